package com.priravo.mobile.entity;

/**
 * 发送弹幕接口（回复内容不读）
 */
public class DMsendClass {
}
