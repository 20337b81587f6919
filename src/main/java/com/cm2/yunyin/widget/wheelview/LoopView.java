/*
 * Wheel picker that reports selection changes to one listener and starts at the first item
 * whenever its items are set.
 */
package com.cm2.yunyin.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.cm2.yunyin.ui_my_courses.view.WheelView;

import java.util.List;

/**
 * 滚轮选择控件：显示一列选项，中间为选中项，滚动停止时回调选中位置
 */
public class LoopView extends WheelView {

	private OnItemSelectedListener listener;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Passes 2 to the parent's setOffset for every instance.
		setOffset(2);
	}

	@Override
	public void setItems(List<String> items) {
		super.setItems(items);
		// Each new item list resets the selection to index 0, so an earlier choice never carries
		// over.
		setSeletion(0);
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSelectedChanged(int index) {
		if (listener != null) {
			listener.onItemSelected(index);
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int index);
	}
}
