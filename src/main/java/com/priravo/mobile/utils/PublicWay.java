/*
 * Holds app-wide static lists of Activity instances and a shared int, readable and writable from
 * any class.
 */
package com.priravo.mobile.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    /*
     * 管理Activity
     */
    public static List<Activity> activityList = new ArrayList<>();
    public static List<Activity> LoginoutList = new ArrayList<>();
    public static List<Activity> SignupList = new ArrayList<>();

    public static int num = 9;
}
