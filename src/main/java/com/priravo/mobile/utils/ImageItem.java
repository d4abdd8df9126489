/*
 * A changeable pair of a file path and a bitmap, kept in Bimp's shared list; both fields stay null
 * until their setters are called.
 */
package com.priravo.mobile.utils;

import android.graphics.Bitmap;

/**
 * 一张选中或拍摄的图片：路径和缩略图
 */
public class ImageItem {
    private String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
