/*
 * A local image identified by its path, with a downscaled bitmap decoded on first use and cached
 * in memory. Equality and hash use only the path.
 */
package com.cm2.yunyin.ui_user.mine.image.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * 一张本地图片
 */
public class ImageItem implements Serializable {

    /** 图片的最大边长，超过时按比例缩小后再使用 */
    private static final int MAX_SIZE = 1000;

    public String path; // 图片的路径

    /**
     * Transient, so serializing an item carries only the path; the bitmap is decoded again on
     * demand afterwards.
     */
    private transient Bitmap bitmap;

    public String getImagePath() {
        return path;
    }

    public void setImagePath(String imagePath) {
        this.path = imagePath;
        this.bitmap = null;
    }

    /**
     * 读取图片(边长超过 1000 时按比例缩小)，读取失败时返回 null
     */
    public Bitmap getBitmap() {
        if (bitmap == null && path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The first pass read only the dimensions; halving goes on until both sides fit 1000.
            // For example 4000x3000 tries 4000, 2000, then 1000, stopping at sample size 4, about
            // 1000x750.
            int sampleSize = 1;
            while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    /**
     * 路径相同即为同一张图片
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
