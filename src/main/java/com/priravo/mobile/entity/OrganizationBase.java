/*
 * One organization in a list: id, name, logo, ad text and two tags. They are read only through
 * getters, since the class has no setters or constructor.
 */
package com.priravo.mobile.entity;

/**
 * 机构列表项
 */
public class OrganizationBase {
    private String jgid;
    private String jgname;
    private String jglogo;
    private String jgad;
    private String jgtag1;
    private String jgtag2;

    public String getJgid() {
        return jgid;
    }

    public String getJgname() {
        return jgname;
    }

    public String getJglogo() {
        return jglogo;
    }

    public String getJgad() {
        return jgad;
    }

    public String getJgtag1() {
        return jgtag1;
    }

    public String getJgtag2() {
        return jgtag2;
    }
}
