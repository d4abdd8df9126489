/*
 * One school in a list, read-only through getters. Score and the two fields with 2016 in their
 * names are strings like the rest, so numeric sorting needs parsing first.
 */
package com.priravo.mobile.entity;

/**
 * 院校列表项
 */
public class SchoolBase {
    private String id;
    private String name;
    private String dir;
    private String xh;
    private String jianzhang2016;
    private String chengji2016;
    private String score;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDir() {
        return dir;
    }

    public String getXh() {
        return xh;
    }

    public String getJianzhang2016() {
        return jianzhang2016;
    }

    public String getChengji2016() {
        return chengji2016;
    }

    public String getScore() {
        return score;
    }
}
