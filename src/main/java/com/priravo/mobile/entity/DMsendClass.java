/*
 * Reply to the send call: only an error string.
 */
package com.priravo.mobile.entity;

/**
 * 发送弹幕接口
 */
public class DMsendClass {
    public String error;
}
