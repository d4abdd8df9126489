/*
 * One comment on a post, read-only. The fields are private, with getters only and no setters or
 * constructor, so values can be set only by reflection, such as a JSON parser filling them by
 * field name.
 */
package com.priravo.mobile.entity;

/**
 * 帖子评论
 */
public class CommentInfo {
    private String id;
    private String cid;
    private String comuserheadimg;
    private String comusername;
    private String comuserprovince;
    private String comusernianfen;
    private String contents;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getComuserheadimg() {
        return comuserheadimg;
    }

    public String getComusername() {
        return comusername;
    }

    public String getComuserprovince() {
        return comuserprovince;
    }

    public String getComusernianfen() {
        return comusernianfen;
    }

    public String getContents() {
        return contents;
    }
}
