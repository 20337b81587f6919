/*
 * Lays out inflated label views left to right, wrapping to a new row when the next label would
 * pass the inner width, and reports taps by label index. setLables fills mLables and the child
 * views in step, so child i shows mLables.get(i). onMeasure and onLayout then walk the children in
 * the same order with the same gaps, so the measured height matches the rows that get laid out.
 * The gaps are fixed at construction from the screen density.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cm2.yunyin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签列表，点击标签回调其位置
 */
public class LineBreakLayout extends ViewGroup {

	/**
	 * Texts in child order; its size before an add is the index the new label gets.
	 */
	private List<String> mLables = new ArrayList<String>();
	/** 左右间距和行间距 */
	private int LEFT_RIGHT_SPACE;
	/**
	 * Both gaps are 10 dp in pixels, e.g. 30 px at density 3.0, set once in the constructor.
	 */
	private int ROW_SPACE;

	private AdapterView.OnItemClickListener onItemClickListener;

	public LineBreakLayout(Context context) {
		this(context, null);
	}

	public LineBreakLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		LEFT_RIGHT_SPACE = (int) (10 * density);
		ROW_SPACE = (int) (10 * density);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * @param lables 标签文字
	 * @param add    true为追加，false为替换
	 */
	public void setLables(List<String> lables, boolean add) {
		// Replacing clears texts and views together so indexes restart at 0; appending keeps both,
		// so new labels continue the numbering.
		if (!add) {
			mLables.clear();
			removeAllViews();
		}
		if (lables == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (String lable : lables) {
			// Captured per label for the click handler; with two labels already present the next
			// one gets position 2.
			final int position = mLables.size();
			mLables.add(lable);
			View view = inflater.inflate(R.layout.personal_linebreaklayout_item_lable, this, false);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_name.setText(lable);
			View img_selected = view.findViewById(R.id.img_selected);
			if (img_selected != null) {
				img_selected.setVisibility(View.GONE);
			}
			// The listener field is read at tap time, so a listener set after setLables still
			// receives taps; the AdapterView argument is null and the id equals the position.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(null, v, position, position);
					}
				}
			});
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int maxWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// A row breaks only when it already holds a label, so a label wider than maxWidth
			// still gets a row of its own instead of leaving an empty one. Example: maxWidth 300,
			// gap 30, widths 120, 120, 120 give 120, then 270, then 270 + 30 + 120 > 300 starts a
			// second row.
			if (lineWidth > 0 && lineWidth + LEFT_RIGHT_SPACE + cw > maxWidth) {
				// 剩余宽度不够，换行
				totalHeight += lineHeight + ROW_SPACE;
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth += (lineWidth > 0 ? LEFT_RIGHT_SPACE : 0) + cw;
				lineHeight = Math.max(lineHeight, ch);
			}
		}
		// Adds the last row, which the loop never closes; with no children the height is just the
		// padding.
		totalHeight += lineHeight;
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		// Width takes the spec size as given, so the layout fills the width it is offered.
		setMeasuredDimension(sizeWidth, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int left = 0;
		int top = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// left already includes the gap after the previous label, so this test matches the
			// measure pass's lineWidth + gap + cw check.
			if (left > 0 && left + cw > maxWidth) {
				// 折行
				top += lineHeight + ROW_SPACE;
				left = 0;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + left, top, getPaddingLeft() + left + cw, top + ch);
			left += cw + LEFT_RIGHT_SPACE;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
