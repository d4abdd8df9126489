/*
 * One circle post as returned by the community list call. ArtFragmentPersonnal parses a JSON array
 * of these with Gson, which matches fields by name, so renaming a field breaks parsing. Every
 * value, the counts included, is a String, and with no setters the object cannot be changed after
 * parsing.
 */
package com.priravo.mobile.entity;

/**
 * 艺考圈 帖子
 */
public class Comuser {
    private String communityid;
    private String comuserid;
    private String comusername;
    private String comuserheadimg;
    private String comuserprovince;
    private String comusernianfen;
    private String comcontents;
    private String comimg;
    private String comaddtime;
    private String comrenum;
    private String comtopnum;
    private String comphoto;
    private String comdownnum;
    private String compower;

    /**
     * Sent under the extra "id" when a post is opened from the list.
     */
    public String getCommunityid() {
        return communityid;
    }

    public String getComuserid() {
        return comuserid;
    }

    public String getComusername() {
        return comusername;
    }

    public String getComuserheadimg() {
        return comuserheadimg;
    }

    public String getComuserprovince() {
        return comuserprovince;
    }

    public String getComusernianfen() {
        return comusernianfen;
    }

    public String getComcontents() {
        return comcontents;
    }

    /**
     * May be null; the code that opens a post sends an empty string in its place.
     */
    public String getComimg() {
        return comimg;
    }

    public String getComaddtime() {
        return comaddtime;
    }

    public String getComrenum() {
        return comrenum;
    }

    public String getComtopnum() {
        return comtopnum;
    }

    public String getComphoto() {
        return comphoto;
    }

    public String getComdownnum() {
        return comdownnum;
    }

    public String getCompower() {
        return compower;
    }
}
