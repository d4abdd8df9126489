/*
 * Result of a sign-up call: two raw strings, success and error.
 */
package com.priravo.mobile.entity;

/**
 * 直播间报名接口
 */
public class BmClass {
    public String success;
    public String error;
}
