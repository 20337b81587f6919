/*
 * Shows a list of praise entries as one line of text: a heart symbol, then comma-separated names.
 * Each name is a clickable span that reports its index in the list. setDatas stores the list and
 * rebuilds the text. notifyDataSetChanged rebuilds it again from the same list after the caller
 * changes it.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_PraiseListBean;

import java.util.List;

/**
 * 点赞人列表：“♥ 张三, 李四”，点击名字回调其位置
 */
public class PraiseListView extends TextView {

	/**
	 * Color applied to every name span in updateDrawState.
	 */
	private static final int NAME_COLOR = Color.parseColor("#576B95");

	private List<CircleList_PraiseListBean> datas;
	private OnItemClickListener onItemClickListener;

	public PraiseListView(Context context) {
		this(context, null);
	}

	public PraiseListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PraiseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setDatas(List<CircleList_PraiseListBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (datas != null && datas.size() > 0) {
			builder.append("\u2665 ");
			for (int i = 0; i < datas.size(); i++) {
				CircleList_PraiseListBean item = datas.get(i);
				// Uses teacher_name when it is non-empty and falls back to user_name. If both are
				// missing, the name is an empty string.
				String name = !TextUtils.isEmpty(item.teacher_name) ? item.teacher_name
						: (item.user_name == null ? "" : item.user_name);
				int start = builder.length();
				builder.append(name);
				// The span covers exactly the name just appended, and index i lets a click map
				// back to datas.get(i). For names [A, B] the text is "♥ A, B", with spans over 2-3
				// and 5-6.
				builder.setSpan(new NameClickSpan(i), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (i != datas.size() - 1) {
					builder.append(", ");
				}
			}
		}
		// Null or empty data gives empty text. LinkMovementMethod is what delivers clicks to the
		// ClickableSpans.
		setText(builder);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	private class NameClickSpan extends ClickableSpan {
		private final int position;

		NameClickSpan(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View widget) {
			if (onItemClickListener != null) {
				onItemClickListener.onClick(position);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(NAME_COLOR);
			// Names keep the custom color but lose the default link underline.
			ds.setUnderlineText(false);
		}
	}

	public interface OnItemClickListener {
		void onClick(int position);
	}
}
