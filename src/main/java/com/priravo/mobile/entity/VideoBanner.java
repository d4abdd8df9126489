/*
 * Holds a list of banner video entries. Each ContentBean keeps twelve fields, all as plain
 * strings, so no value is converted or checked here.
 */
package com.priravo.mobile.entity;

import java.util.List;

/**
 * 首页轮播图 组实体
 */

public class VideoBanner {
    public List<ContentBean> content;

    public static class ContentBean {
        public String vid;
        public String vbclass;
        public String vsclass;
        public String vuid;
        public String vname;
        public String vre;
        public String vtime;
        public String vaddtime;
        public String vpic;
        public String vurl;
        public String vhit;
        public String vzan;
    }
}
