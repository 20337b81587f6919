/*
 * Renders a post's comments as a vertical stack of TextViews. Each line reads the name, then " 回复
 * " and the replied-to name if there is one, then ": " and the text, with names in a link colour.
 * Every rebuild removes and recreates every row. Changes made to the list after setDatas therefore
 * appear only after notifyDataSetChanged. Clicks and long clicks report the row's index in that
 * list.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_CommentListBean;

import java.util.List;

/**
 * 评论列表：每条为“张三 回复 李四: 内容”，点击、长按回调评论位置
 */
public class CommentListView extends LinearLayout {

	/**
	 * Colour for commenter and replied-to names.
	 */
	private static final int NAME_COLOR = Color.parseColor("#576B95");

	/**
	 * Kept as given, not copied.
	 */
	private List<CircleList_CommentListBean> mDatas;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;

	public CommentListView(Context context) {
		this(context, null);
	}

	public CommentListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	public void setDatas(List<CircleList_CommentListBean> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Old rows are removed before the null check, so setting a null list clears the view.
		removeAllViews();
		if (mDatas == null) {
			return;
		}
		for (int i = 0; i < mDatas.size(); i++) {
			addView(getView(i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The index is captured in the row's listeners and matches the list only until it changes
	 * without a rebuild.
	 */
	private View getView(final int position) {
		CircleList_CommentListBean bean = mDatas.get(position);
		// Teacher names win over user names, and a missing reply name gives "", which hides the
		// reply part.
		String name = showName(bean.teacher_name, bean.user_name);
		String toReplyName = showName(bean.teacher_name_after, bean.user_name_after);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		appendName(builder, name);
		// Example: names A and B with text "ok" give "A 回复 B: ok"; with no reply name it is "A:
		// ok".
		if (!TextUtils.isEmpty(toReplyName)) {
			builder.append(" 回复 ");
			appendName(builder, toReplyName);
		}
		builder.append(": ");
		builder.append(bean.comment_content == null ? "" : bean.comment_content);

		TextView tv = new TextView(getContext());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(Color.parseColor("#333333"));
		// 3 dp in pixels: at density 2 this is 6 px above and below.
		int padding = (int) (3 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, padding, 0, padding);
		tv.setText(builder);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(position);
				}
			}
		});
		tv.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false when no listener is set leaves the press unhandled, so the
				// normal click can still fire.
				if (onItemLongClickListener != null) {
					onItemLongClickListener.onItemLongClick(position);
					return true;
				}
				return false;
			}
		});
		return tv;
	}

	private String showName(String teacherName, String userName) {
		if (!TextUtils.isEmpty(teacherName)) {
			return teacherName;
		}
		// A null user name becomes "" so appendName always gets a string.
		return userName == null ? "" : userName;
	}

	private void appendName(SpannableStringBuilder builder, String name) {
		int start = builder.length();
		builder.append(name);
		// EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to the text appended right after the
		// name.
		builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(int position);
	}
}
