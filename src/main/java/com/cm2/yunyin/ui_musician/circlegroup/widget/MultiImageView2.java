package com.cm2.yunyin.ui_musician.circlegroup.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图显示(新接口，图片为服务器文件名)：一张图时单独放大显示，多张时每行3张，点击回调位置
 */
public class MultiImageView2 extends LinearLayout {

	/** 每行最多图片数 */
	private static final int MAX_PER_ROW = 3;

	private int maxWidth = 0;
	private int pxImagePadding;
	private List<String> imagesList = new ArrayList<String>();
	/** true: 始终按每行3张显示，不放大单张 */
	private boolean isGrid = false;
	private OnItemClickListener mOnItemClickListener;

	public MultiImageView2(Context context) {
		this(context, null);
	}

	public MultiImageView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		pxImagePadding = (int) (3 * getResources().getDisplayMetrics().density);
		setOrientation(VERTICAL);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * @param lists  图片文件名
	 * @param isGrid true为始终按每行3张显示
	 */
	public void setList(List<String> lists, boolean isGrid) {
		this.imagesList = lists == null ? new ArrayList<String>() : lists;
		this.isGrid = isGrid;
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
			int size = maxWidth * 2 / 3;
			addView(createImageView(0, size, size));
			return;
		}
		int count = imagesList.size();
		int imageSize = (maxWidth - pxImagePadding * (MAX_PER_ROW - 1)) / MAX_PER_ROW;
		int rows = (count + MAX_PER_ROW - 1) / MAX_PER_ROW;
		for (int row = 0; row < rows; row++) {
			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setOrientation(HORIZONTAL);
			LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (row > 0) {
				rowParams.topMargin = pxImagePadding;
			}
			addView(rowLayout, rowParams);
			for (int column = 0; column < MAX_PER_ROW; column++) {
				int position = row * MAX_PER_ROW + column;
				if (position >= count) {
					break;
				}
				ImageView iv = createImageView(position, imageSize, imageSize);
				if (column > 0) {
					((LayoutParams) iv.getLayoutParams()).leftMargin = pxImagePadding;
				}
				rowLayout.addView(iv);
			}
		}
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
		String name = imagesList.get(position) == null ? "" : imagesList.get(position).trim();
		String url = name.startsWith("http") ? name : Constants.Image_Doload_Path + name;
		SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(url, imageView);
		return imageView;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
