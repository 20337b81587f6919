/*
 * Title bar with a left text button and a title, inflated from a fixed layout into this
 * RelativeLayout; tapping the left text finishes the hosting activity.
 */
package com.cm2.yunyin.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;

/**
 * 左侧为文字按钮(如“取消”)的标题栏，点击左侧关闭页面
 */
public class TitleBar_LiftText extends RelativeLayout implements View.OnClickListener {

	/**
	 * The constructor's context, kept so a tap can finish it.
	 */
	private Context ct;
	private TextView tv_left;
	private TextView tv_title;

	public TitleBar_LiftText(Context context) {
		this(context, null);
	}

	public TitleBar_LiftText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBar_LiftText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ct = context;
		View v = View.inflate(ct, R.layout.v_title_bar_lift_text, this);
		tv_left = (TextView) v.findViewById(R.id.tv_left);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_left.setOnClickListener(this);
	}

	/**
	 * Sets the left text and makes it visible.
	 */
	public void setBack(String text) {
		tv_left.setText(text);
		tv_left.setVisibility(View.VISIBLE);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Finishes only when the view was created with an Activity context; otherwise the tap does
		// nothing.
		if (v.getId() == R.id.tv_left && ct instanceof Activity) {
			((Activity) ct).finish();
		}
	}
}
