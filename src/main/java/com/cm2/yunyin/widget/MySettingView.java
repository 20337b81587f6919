/*
 * One settings row: the constructor inflates a fixed layout into this LinearLayout and keeps its
 * four child views, which setResInit and the setters then fill. The row is made clickable, so a
 * click listener set on it reacts to taps anywhere in the row.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;

/**
 * 设置页的一行：左图标、名称、右侧文字、右箭头
 */
public class MySettingView extends LinearLayout {

	private ImageView iv_left;
	private TextView tv_title;
	private TextView tv_right;
	private ImageView iv_right;

	public MySettingView(Context context) {
		this(context, null);
	}

	public MySettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflates with this as root, so the layout's views become children of this row and
		// findViewById on v finds them.
		View v = View.inflate(context, R.layout.v_my_setting_view, this);
		iv_left = (ImageView) v.findViewById(R.id.iv_left);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_right = (TextView) v.findViewById(R.id.tv_right);
		iv_right = (ImageView) v.findViewById(R.id.iv_right);
		setClickable(true);
	}

	/**
	 * 初始化一行，资源为-1时不显示对应控件
	 *
	 * @param titleRes      名称
	 * @param leftIconRes   左图标
	 * @param rightTextRes  右侧文字
	 * @param rightIconRes  右箭头
	 * @param titleColorRes 名称颜色
	 */
	public void setResInit(int titleRes, int leftIconRes, int rightTextRes, int rightIconRes, int titleColorRes) {
		// -1 leaves the layout's own title text unchanged.
		if (titleRes != -1) {
			tv_title.setText(titleRes);
		}
		if (leftIconRes != -1) {
			iv_left.setImageResource(leftIconRes);
			iv_left.setVisibility(View.VISIBLE);
		} else {
			iv_left.setVisibility(View.GONE);
		}
		// Unlike the two icons, -1 here does not hide the right text; it keeps whatever text and
		// visibility it already had.
		if (rightTextRes != -1) {
			tv_right.setText(rightTextRes);
			tv_right.setVisibility(View.VISIBLE);
		}
		if (rightIconRes != -1) {
			iv_right.setImageResource(rightIconRes);
			iv_right.setVisibility(View.VISIBLE);
		} else {
			iv_right.setVisibility(View.GONE);
		}
		// Takes a color resource id, not a color value.
		if (titleColorRes != -1) {
			tv_title.setTextColor(getResources().getColor(titleColorRes));
		}
	}

	/** 右侧文字 */
	public void setRight(String text) {
		tv_right.setText(text);
		tv_right.setVisibility(View.VISIBLE);
	}

	/** 右侧文字颜色 */
	public void setColorRight(int colorRes) {
		tv_right.setTextColor(getResources().getColor(colorRes));
	}

	/** 背景颜色 */
	public void setmvBg(int colorRes) {
		// Takes a resource id; a color resource works as a background drawable.
		setBackgroundResource(colorRes);
	}
}
