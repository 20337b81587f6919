/*
 * Frame layout whose height always follows its width times a ratio, with the ratio read from XML
 * or left at 0.56.
 */
package com.cm2.yunyin.ui_musician.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cm2.yunyin.R;

public class RectangleFrameLayout extends FrameLayout {
	
	
	private float aspectRatio = 0.56f;
	
	public RectangleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SquareLayout);
		// Index 0 is the first attribute of the SquareLayout styleable; when it is absent the 0.56
		// default is kept.
		aspectRatio = array.getFloat(0, 0.56f);
		array.recycle();
	}
	
	public RectangleFrameLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth();
		// Width and height are both forced exactly, e.g. a 1000 px width gives (int)(1000 * 0.56)
		// = 560 px of height.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int)(width * aspectRatio), MeasureSpec.EXACTLY));
	}
}
