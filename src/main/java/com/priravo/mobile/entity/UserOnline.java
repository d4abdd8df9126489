/*
 * Wraps one content object whose only field, p_num, is a string.
 */
package com.priravo.mobile.entity;

/**
 * 在线调查与监测接口
 */

public class UserOnline {
    public ContentBean content;

    public static class ContentBean {
        public String p_num;
    }
}
