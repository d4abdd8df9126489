/*
 * Video list reply: an error string and a list of videos, with counts and times kept as strings.
 */
package com.priravo.mobile.entity;

import java.util.List;

/**
 * 推荐视频 / 分类视频 list
 */
public class GroomClass {
    public String error;
    public List<ContentBean> content;

    public static class ContentBean {
        public String vid;
        public String vname;
        public String vtime;
        public String vpic;
        public String vhit;
    }
}
