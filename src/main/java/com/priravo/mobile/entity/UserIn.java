/*
 * Holds a sign-in reply as two plain strings, success and error.
 */
package com.priravo.mobile.entity;

/**
 * 签到接口
 */

public class UserIn {
    public String success;
    public String error;
}
