/*
 * Wraps an ImageView in a Glide BitmapImageViewTarget, so a loaded Bitmap is set on that view.
 */
package com.cm2.yunyin.framework.util;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide 加载图片的目标
 */
public class ImageUtil {

	/**
	 * 把加载到的 Bitmap 显示到 imageView
	 */
	public static BitmapImageViewTarget ImageTarget(ImageView imageView) {
		return new BitmapImageViewTarget(imageView);
	}
}
