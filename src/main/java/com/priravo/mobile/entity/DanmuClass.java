/*
 * Bullet-comment list reply. Nothing is initialised, so content, maxindex and the list stay null
 * unless a parser fills them.
 */
package com.priravo.mobile.entity;

import java.util.List;

/**
 * 弹幕 list
 */
public class DanmuClass {
    public ContentBean content;

    public static class ContentBean {
        public String maxindex;
        public List<ListBean> list;

        /**
         * 一条弹幕：ui 发送者, c 内容
         */
        public static class ListBean {
            public String ui;
            public String c;
        }
    }
}
