/*
 * ImageView that creates its own PhotoViewAttacher and passes every touch event to it, returning
 * its result, so the attacher consumes all touches. All constructors chain to the three-argument
 * one, and tap listeners pass straight through.
 */
package com.cm2.yunyin.framework.img.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放查看的图片控件，单击通过 OnViewTapListener 回调
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mAttacher.onTouch(this, event);
	}
}
