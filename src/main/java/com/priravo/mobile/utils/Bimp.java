/*
 * One static list shared by every screen for the life of the process; nothing here clears it.
 */
package com.priravo.mobile.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖时选中的图片（最多 PublicWay.num 张）
 */
public class Bimp {
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
