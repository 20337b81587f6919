/*
 * Subclass of MultiImageView that uses the maximum images per row in every case and turns server
 * file names into full image URLs.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cm2.yunyin.framework.contant.Constants;

/**
 * 多图显示(新接口，图片为服务器文件名)：一张图时单独放大显示，多张时每行3张，点击回调位置
 */
public class MultiImageView2 extends MultiImageView {

	public MultiImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getPerRow(int count, boolean isGrid) {
		// Ignores count and grid mode, so each row holds MAX_PER_ROW images no matter how many
		// images there are.
		return MAX_PER_ROW;
	}

	@Override
	protected String getImageUrl(String image) {
		String name = image == null ? "" : image.trim();
		// A value that already starts with "http" is kept as is; anything else is appended to
		// Constants.Image_Doload_Path, including null, which is first turned into an empty string.
		return name.startsWith("http") ? name : Constants.Image_Doload_Path + name;
	}
}
