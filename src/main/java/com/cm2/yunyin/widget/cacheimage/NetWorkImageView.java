/*
 * ImageView subclass that forwards all three constructors and adds no behavior of its own.
 */
package com.cm2.yunyin.widget.cacheimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 网络图片控件：图片由 SoftApplication 的 ImageLoader 加载到此控件
 */
public class NetWorkImageView extends ImageView {

	public NetWorkImageView(Context context) {
		super(context);
	}

	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
