/*
 * Holds a like reply as three plain strings: error, msg and success.
 */
package com.priravo.mobile.entity;

/**
 *点赞接口
 */

public class Zan{
    public String error;
    public String msg;
    public String success;
}
