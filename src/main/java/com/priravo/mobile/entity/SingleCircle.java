/*
 * One post opened on its own, read-only through getters. It carries the author's id, name,
 * province and head image, the post text and its counts, much like a list entry. The field names
 * differ from Comuser (username instead of comusername), so the two shapes use different JSON
 * keys.
 */
package com.priravo.mobile.entity;

/**
 * 艺考圈 单个帖子
 */
public class SingleCircle {
    private String comuserid;
    private String username;
    private String userprovince;
    private String usernianfen;
    private String userheadimg;
    private String comcontents;
    private String comtopnum;
    private String comrenum;
    private String comimg;
    private String comaddtime;

    public String getComuserid() {
        return comuserid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserprovince() {
        return userprovince;
    }

    public String getUsernianfen() {
        return usernianfen;
    }

    public String getUserheadimg() {
        return userheadimg;
    }

    public String getComcontents() {
        return comcontents;
    }

    public String getComtopnum() {
        return comtopnum;
    }

    public String getComrenum() {
        return comrenum;
    }

    public String getComimg() {
        return comimg;
    }

    public String getComaddtime() {
        return comaddtime;
    }
}
