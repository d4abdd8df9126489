/*
 * Course detail holding one text field, readable only through its getter.
 */
package com.priravo.mobile.entity;

/**
 * 机构课程详情
 */
public class CourseInfo {
    private String kcjj;

    public String getKcjj() {
        return kcjj;
    }
}
