/*
 * Holds a sign-out reply as two plain strings, success and error.
 */
package com.priravo.mobile.entity;

/**
 * 签退接口
 */

public class UserOut {
    public String success;
    public String error;
}
