/*
 * Vertical layout with a description text and a toggle label under it that folds text longer than
 * three lines. setDesc first shows the text in full, then posts updateStatus, which runs after
 * layout when the line count is known. Open status shows all lines with 收起; closed status cuts the
 * text to three lines with an ellipsis and shows 展开. Tapping the label flips the status, reapplies
 * it and reports the new state to OnStatusClickListener.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的文字：超过限定行数时显示“展开/收起”
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	/** 展开状态 */
	public static final int STATUS_OPEN = 1;
	/** 收起状态 */
	public static final int STATUS_CLOSE = 2;

	private static final int MAX_LINES = 3;

	private TextView tv_desc;
	private TextView tv_op;
	private int status = STATUS_CLOSE;
	private int tv_op_color_resouseid;
	private int tv_close_color_resouseid;
	private OnStatusClickListener onStatusClickListener;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		tv_desc = new TextView(context);
		addView(tv_desc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv_op = new TextView(context);
		tv_op.setGravity(Gravity.RIGHT);
		tv_op.setVisibility(View.GONE);
		tv_op.setOnClickListener(this);
		addView(tv_op, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param desc   文字
	 * @param status 1展开 2收起
	 * @param style  文字样式
	 */
	public void setDesc(CharSequence desc, int status, int style) {
		// status takes any int; only STATUS_OPEN expands, and every other value is treated as
		// closed.
		this.status = status;
		if (style != 0) {
			tv_desc.setTextAppearance(style);
		}
		tv_desc.setText(desc);
		// The limits are lifted before layout so that getLineCount() later reports the full line
		// count.
		tv_desc.setMaxLines(Integer.MAX_VALUE);
		tv_desc.setEllipsize(null);
		tv_op.setVisibility(View.GONE);
		// 排版完成后才知道行数
		tv_desc.post(new Runnable() {
			@Override
			public void run() {
				updateStatus();
			}
		});
	}

	private void updateStatus() {
		// The toggle is hidden only when the full text fits in three lines. While the text is
		// collapsed the line count is capped at three, so maxLines is checked too; without that
		// check a folded long text would lose its toggle.
		if (tv_desc.getLineCount() <= MAX_LINES && tv_desc.getMaxLines() == Integer.MAX_VALUE) {
			tv_op.setVisibility(View.GONE);
			return;
		}
		tv_op.setVisibility(View.VISIBLE);
		if (status == STATUS_OPEN) {
			tv_desc.setMaxLines(Integer.MAX_VALUE);
			tv_desc.setEllipsize(null);
			tv_op.setText("收起");
			// Colors are resource ids; 0 means none was set, and the label keeps its current
			// color.
			if (tv_close_color_resouseid != 0) {
				tv_op.setTextColor(getResources().getColor(tv_close_color_resouseid));
			}
		} else {
			tv_desc.setMaxLines(MAX_LINES);
			tv_desc.setEllipsize(TextUtils.TruncateAt.END);
			tv_op.setText("展开");
			if (tv_op_color_resouseid != 0) {
				tv_op.setTextColor(getResources().getColor(tv_op_color_resouseid));
			}
		}
	}

	public void setTv_op_color_resouseid(int tv_op_color_resouseid) {
		this.tv_op_color_resouseid = tv_op_color_resouseid;
	}

	public void setTv_close_color_resouseid(int tv_close_color_resouseid) {
		this.tv_close_color_resouseid = tv_close_color_resouseid;
	}

	public void setOnStatusClickListener(OnStatusClickListener onStatusClickListener) {
		this.onStatusClickListener = onStatusClickListener;
	}

	@Override
	public void onClick(View v) {
		// Flipping before updateStatus means the listener below receives the state that is now
		// shown.
		status = status == STATUS_OPEN ? STATUS_CLOSE : STATUS_OPEN;
		updateStatus();
		if (onStatusClickListener != null) {
			onStatusClickListener.onStatusClick(status == STATUS_OPEN);
		}
	}

	public interface OnStatusClickListener {
		/**
		 * @param isShowMatch 是否展开全部
		 */
		void onStatusClick(boolean isShowMatch);
	}
}
