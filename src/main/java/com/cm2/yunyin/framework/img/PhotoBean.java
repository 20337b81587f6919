/*
 * Mutable holder for one grid entry: its file path, whether it is ticked, and whether it was just
 * captured.
 */
package com.cm2.yunyin.framework.img;

import android.graphics.Bitmap;

/**
 * 相片
 * 
 */
public class PhotoBean {

	public String path;
	public boolean isSelect;
	public boolean isPhoto;
	public Bitmap bitMap;

	@Override
	public String toString() {
		return "PhotoBean [path=" + path + ", isSelect=" + isSelect + "]";
	}

}
