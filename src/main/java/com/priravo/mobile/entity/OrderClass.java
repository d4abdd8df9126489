/*
 * Live room list reply. Each ContentBean is one room, with counts, times and status all kept as
 * strings, and content stays null unless it is filled.
 */
package com.priravo.mobile.entity;

import java.util.List;

/**
 * 直播间 list
 */
public class OrderClass {
    public List<ContentBean> content;

    public static class ContentBean {
        public String romid;
        public String romname;
        public String romimg;
        public String userlivenick;
        public String userliveheadimg;
        public String p_num;
        public String target;
        public String duration;
        public String startime;
        public String status;
        public String jgid;
    }
}
