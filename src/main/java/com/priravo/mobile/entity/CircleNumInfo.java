/*
 * Post counts per board, with all and today kept as strings. The three lists start empty and are
 * never null at construction; the two-dimensional array starts null until it is filled.
 */
package com.priravo.mobile.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺考圈 各版块帖子数
 */
public class CircleNumInfo {
    public List<titleItem> titleItem1 = new ArrayList<titleItem>();
    public List<titleItem> titleItem2 = new ArrayList<titleItem>();
    public List<titleItem> titleItem4 = new ArrayList<titleItem>();
    public titleItem[][] tilte_majors;

    public static class titleItem {
        public String all;
        public String today;
        public String titlename;
    }
}
