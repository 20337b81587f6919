/*
 * Lays out a post's images as rows of ImageViews sized from the view's own width. The width is
 * learned in the first onMeasure with a positive size; until then setList only stores the list,
 * and onMeasure builds the rows once the width is known. After that, each setList rebuilds all
 * children at once. A single image outside grid mode is shown at two thirds of the width.
 * Otherwise images go in rows of getPerRow, each cell a third of the width minus gaps, and a click
 * reports the image's index.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cm2.yunyin.framework.application.SoftApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈多图显示：一张图时单独放大显示，多张时每行3张(4张时每行2张)，点击回调位置
 */
public class MultiImageView extends LinearLayout {

	/** 每行最多图片数 */
	protected static final int MAX_PER_ROW = 3;

	/**
	 * 0 means not measured yet; it is set only once, from the first positive measured width.
	 */
	private int maxWidth = 0;
	private int pxImagePadding;
	private List<String> imagesList = new ArrayList<String>();
	/** true: 始终按九宫格显示，不放大单张 */
	private boolean isGrid = false;
	private OnItemClickListener mOnItemClickListener;

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 3 dp gap in pixels, used between cells and between rows.
		pxImagePadding = (int) (3 * getResources().getDisplayMetrics().density);
		setOrientation(VERTICAL);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * @param lists  图片地址
	 * @param isGrid true为始终按每行3张显示
	 */
	public void setList(List<String> lists, boolean isGrid) {
		// A null list becomes empty, so the next build removes every image.
		this.imagesList = lists == null ? new ArrayList<String>() : lists;
		this.isGrid = isGrid;
		// Before the first measure the width is unknown, so the build waits for onMeasure.
		if (maxWidth > 0) {
			initView();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxWidth == 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
			if (width > 0) {
				maxWidth = width;
				// The rows are built inside onMeasure and before super.onMeasure, so the new
				// children are measured in this same pass.
				if (imagesList != null && imagesList.size() > 0) {
					initView();
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initView() {
		removeAllViews();
		if (imagesList == null || imagesList.size() == 0) {
			return;
		}
		if (imagesList.size() == 1 && !isGrid) {
			// Example: a width of 900 px gives one 600 px square.
			int size = maxWidth * 2 / 3;
			addView(createImageView(0, size, size));
			return;
		}
		int count = imagesList.size();
		int perRow = getPerRow(count, isGrid);
		// The cell size always assumes 3 per row, even when a row holds 2, so four images form a
		// 2x2 block of normal cells: width 900 with 9 px gaps gives (900 - 18) / 3 = 294 px.
		int imageSize = (maxWidth - pxImagePadding * (MAX_PER_ROW - 1)) / MAX_PER_ROW;
		// Rounds up: 5 images at 3 per row take 2 rows, and 4 images outside grid mode take 2 rows
		// of 2.
		int rows = (count + perRow - 1) / perRow;
		for (int row = 0; row < rows; row++) {
			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setOrientation(HORIZONTAL);
			LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (row > 0) {
				rowParams.topMargin = pxImagePadding;
			}
			addView(rowLayout, rowParams);
			for (int column = 0; column < perRow; column++) {
				int position = row * perRow + column;
				// The last row may be short, so the loop stops at the image count.
				if (position >= count) {
					break;
				}
				ImageView iv = createImageView(position, imageSize, imageSize);
				// The gap goes only between cells, never before the first one in a row.
				if (column > 0) {
					((LayoutParams) iv.getLayoutParams()).leftMargin = pxImagePadding;
				}
				rowLayout.addView(iv);
			}
		}
	}

	/** 每行显示的图片数：4张时每行2张 */
	protected int getPerRow(int count, boolean isGrid) {
		// Example: 4 images outside grid mode give 2 per row; any other count, or grid mode, gives
		// 3.
		return (count == 4 && !isGrid) ? 2 : MAX_PER_ROW;
	}

	/** 图片的加载地址 */
	protected String getImageUrl(String image) {
		// Returns the stored address unchanged; subclasses may override it to change the address
		// that is loaded.
		return image;
	}

	private ImageView createImageView(final int position, int width, int height) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		imageView.setLayoutParams(new LayoutParams(width, height));
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		// Images load through the application's loader, using the address that getImageUrl
		// returns.
		SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(getImageUrl(imagesList.get(position)), imageView);
		return imageView;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
