/*
 * Holds one named group of images with its list and count.
 */
package com.priravo.mobile.utils;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
