/*
 * Organization detail reply, split into five row lists: top facts, teachers, courses, environment
 * photos and bottom items. Each list starts as an empty ArrayList, so code reading a newly built
 * object does not need to check for null.
 */
package com.priravo.mobile.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构详情
 */
public class OrganizationInfos {
    public List<topInfo> tops = new ArrayList<topInfo>();
    public List<teacherInfo> teachers = new ArrayList<teacherInfo>();
    public List<coursesInfo> cousers = new ArrayList<coursesInfo>();
    public List<environmentInfo> environments = new ArrayList<environmentInfo>();
    public List<bottomItem> bottoms = new ArrayList<bottomItem>();

    /**
     * Every figure here, money and score included, is a string.
     */
    public static class topInfo {
        public String jgaddress;
        public String jgcity;
        public String jgid;
        public String jgjj;
        public String jgjjdate;
        public String jgjjdateze;
        public String jgjjmoney;
        public String jgjjxe;
        public String jglogo;
        public String jgmajor;
        public String jgmoney;
        public String jgname;
        public String jgprovence;
        public String jgscore;
    }

    /**
     * Along with topInfo, coursesInfo and environmentInfo, this row carries a jgid field;
     * bottomItem has id instead.
     */
    public static class teacherInfo {
        public String jgid;
        public String jsid;
        public String jsname;
        public String jsphoto;
    }

    public static class coursesInfo {
        public String jgid;
        public String kcid;
        public String kcjj;
        public String kcname;
    }

    public static class environmentInfo {
        public String jgid;
        public String zpid;
        public String zpphoto;
    }

    public static class bottomItem {
        public String id;
        public String jgad;
        public String jgtag1;
        public String jgtag2;
        public String jgyh;
    }
}
