/*
 * The logged-in user's profile, read-only. It has ten private string fields, a getter for each and
 * no setters or constructor, so only reflection, such as a JSON parser, can fill them.
 */
package com.priravo.mobile.entity;

/**
 * 用户信息
 */
public class User {
    private String userid;
    private String userphone;
    private String username;
    private String userheadimg;
    private String usermajor;
    private String userpeixun;
    private String usernianfen;
    private String userwhfsx;
    private String userprovince;
    private String usertoken;

    public String getUserid() {
        return userid;
    }

    public String getUserphone() {
        return userphone;
    }

    public String getUsername() {
        return username;
    }

    public String getUserheadimg() {
        return userheadimg;
    }

    public String getUsermajor() {
        return usermajor;
    }

    public String getUserpeixun() {
        return userpeixun;
    }

    public String getUsernianfen() {
        return usernianfen;
    }

    public String getUserwhfsx() {
        return userwhfsx;
    }

    public String getUserprovince() {
        return userprovince;
    }

    public String getUsertoken() {
        return usertoken;
    }
}
