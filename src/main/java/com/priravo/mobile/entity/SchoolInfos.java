/*
 * School detail reply: the school's own facts, a status string, the majors offered for each
 * direction and four article lists. Nothing is initialised, so a missing part stays null and
 * readers must check before use. Unlike OrganizationInfos, there are no empty defaults.
 */
package com.priravo.mobile.entity;

import java.util.List;

/**
 * 院校详情
 */
public class SchoolInfos {
    public SchoolInfo schoolinfo;
    public String scstatus;
    public List<ListItem> zsjh;
    public FlList fllist;
    public List<ListItem> zslist;
    public List<ListItem> whlist;
    public List<ListItem> xkcjlist;

    /**
     * Contact and summary fields, all strings.
     */
    public static class SchoolInfo {
        public String name;
        public String dir;
        public String xh;
        public String szd;
        public String lx;
        public String xz;
        public String ls;
        public String score;
        public String dh;
        public String dz;
        public String wz;
    }

    /**
     * 文章项（招生计划、招生简章、分数线、成绩查询）
     */
    public static class ListItem {
        public String id;
        public String name;
    }

    /**
     * 各专业方向开设的专业
     */
    public static class FlList {
        public String biandao;
        public String biaoyan;
        public String boyin;
        public String kongcheng;
        public String meishu;
        public String mote;
        public String sheying;
        public String shufa;
        public String wudao;
        public String yinyue;
    }
}
