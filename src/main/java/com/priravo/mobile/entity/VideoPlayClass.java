/*
 * Holds a list of video entries. Each ContentEntity carries fifteen string fields: the twelve of a
 * VideoBanner entry plus vuintro, vuname and vuserheadimg. None of them is converted here.
 */
package com.priravo.mobile.entity;

import java.util.List;

/**
 * 视频 组实体
 */

public class VideoPlayClass {
    public List<ContentEntity> content;

    public static class ContentEntity {
        public String vid;
        public String vbclass;
        public String vsclass;
        public String vuid;
        public String vname;
        public String vuintro;
        public String vre;
        public String vtime;
        public String vaddtime;
        public String vpic;
        public String vurl;
        public String vhit;
        public String vzan;
        public String vuname;
        public String vuserheadimg;
    }
}
