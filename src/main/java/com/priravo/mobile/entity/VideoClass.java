/*
 * Pairs a name string with an int imageResource value for one home item.
 */
package com.priravo.mobile.entity;

/**
 * 首页项 子实体
 */
public class VideoClass {
    public String name;
    public int imageResource;
}
