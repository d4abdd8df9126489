/*
 * Holds a message reply: an error string next to a list of entries. Each entry carries nine string
 * fields and nothing is parsed here.
 */
package com.priravo.mobile.entity;

import java.util.List;

/**
 * 消息 list
 */
public class VideoMessageClass {
public String error;
    public List<ContentBean> content;

    public static class ContentBean {
        public String id;
        public String userid;
        public String vid;
        public String contents;
        public String addtime;
        public String vusername;
        public String vuserprovince;
        public String vusernianfen;
        public String vuserheadimg;
    }
}
