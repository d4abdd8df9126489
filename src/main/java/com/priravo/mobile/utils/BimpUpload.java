/*
 * Decodes an image file at reduced size: album images target 480x800 and camera images target
 * 720x1280.
 */
package com.priravo.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 上传前把图片按比例缩小解码
 */
public class BimpUpload {

    //相册图片
    public static Bitmap getSmallBitmap(String path) {
        return decode(path, 480, 800);
    }

    //拍照图片
    public static Bitmap getSmallBitmap1(String path) {
        return decode(path, 720, 1280);
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while the image, divided by the next size, still meets both
        // targets. Example: 3000x4000 against 480x800 passes at 2 and 4 (750x1000), but at 8 the
        // width of 375 is below 480, so 4 is used. For an unreadable file the loop is skipped and
        // the second decode returns null.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
