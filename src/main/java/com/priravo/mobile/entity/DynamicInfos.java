/*
 * One school news entry; SchoolDynamicFragment opens its article by id.
 */
package com.priravo.mobile.entity;

/**
 * 院校动态
 */
public class DynamicInfos {
    public String id;
    public String name;
    public String modtime;
}
