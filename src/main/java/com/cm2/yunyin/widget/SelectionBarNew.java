/*
 * Two-option header bar on a RadioGroup whose checked option is shown at 18sp with the
 * title_select_line_new underline, and the other at 16sp with no drawable. The group's
 * checked-change listener turns the checked id into index 0 or 1, passes it to the
 * OnItemChangedListener and restyles both buttons. setItemChecked selects an option from code with
 * performClick, then restyles and calls the listener directly.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.impl.OnItemChangedListener;

public class SelectionBarNew extends LinearLayout implements
		android.view.View.OnClickListener {

	private Context ct;
	RadioGroup s_rg;
	RadioButton rb_i1;

	RadioButton rb_i2;

	public SelectionBarNew(Context context) {
		this(context, null, -1);
	}

	public SelectionBarNew(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SelectionBarNew(Context ct, AttributeSet attrs, int defStyle) {
		super(ct, attrs, defStyle);
		this.ct = ct;
		init();
	}

	private void init() {
		View v = View.inflate(ct, R.layout.m_selection_bar, this);
		s_rg = (RadioGroup) v.findViewById(R.id.s_rg);
		rb_i1 = (RadioButton) v.findViewById(R.id.rb_i1);
		rb_i2 = (RadioButton) v.findViewById(R.id.rb_i2);
		s_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// An unknown id, such as -1 after the group is cleared, reaches no listener call.
				if (onItemChangedListener != null) {
					if (checkedId == R.id.rb_i1) {
						onItemChangedListener.onItemChecked(0);
					} else if (checkedId == R.id.rb_i2) {
						onItemChangedListener.onItemChecked(1);
					}
				}
				// The branch tests rb_i1.isChecked() instead of checkedId, so whenever rb_i1 is
				// not checked, rb_i2 gets the highlight.
				if (rb_i1.isChecked()) {
					rb_i1.setTextSize(18);
					rb_i2.setTextSize(16);
					Drawable drawable = getResources().getDrawable(
							R.mipmap.title_select_line_new);
					// Bounds must be set before setCompoundDrawables, which uses them unchanged; a
					// drawable left with empty bounds would not show.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					rb_i1.setCompoundDrawables(null, null, null, drawable);
					rb_i2.setCompoundDrawables(null, null, null, null);
				} else {
					rb_i1.setTextSize(16);
					rb_i2.setTextSize(18);
					Drawable drawable = getResources().getDrawable(
							R.mipmap.title_select_line_new);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					rb_i2.setCompoundDrawables(null, null, null, drawable);
					rb_i1.setCompoundDrawables(null, null, null, null);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	private OnItemChangedListener onItemChangedListener;

	public void setOnItemChangedListener(
			OnItemChangedListener onItemChangedListener) {
		this.onItemChangedListener = onItemChangedListener;
	}

	public void setTvItems(String[] items) {
		// Children of the group are labelled in order and cast to RadioButton; extra labels or
		// extra children are skipped.
		for (int i = 0; i < Math.min(s_rg.getChildCount(), items.length); i++) {
			RadioButton tv = (RadioButton) s_rg.getChildAt(i);
			tv.setText(items[i]);
		}
	}

	/**
	 * Values other than 0 and 1 change nothing on screen and only reach the listener call.
	 */
	public void setItemChecked(int item) {
		LogUtil.log("1111", "切换到:" + item);
		if (item == 0) {
			rb_i1.performClick();
			rb_i1.setTextSize(18);
			rb_i2.setTextSize(16);
			Drawable drawable = getResources().getDrawable(
					R.mipmap.title_select_line_new);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			rb_i1.setCompoundDrawables(null, null, null, drawable);
			rb_i2.setCompoundDrawables(null, null, null, null);
		} else if (item == 1) {
			// performClick checks rb_i2 only if it was unchecked, firing the group listener. The
			// styling below still applies when no change event fires because rb_i2 was already
			// checked.
			rb_i2.performClick();

			rb_i1.setTextSize(16);
			rb_i2.setTextSize(18);
			Drawable drawable = getResources().getDrawable(
					R.mipmap.title_select_line_new);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			rb_i2.setCompoundDrawables(null, null, null, drawable);
			rb_i1.setCompoundDrawables(null, null, null, null);
		}
		if (onItemChangedListener != null
				&& onItemChangedListener.onItemChecked(item)) {
			return;
		}
	}
}
