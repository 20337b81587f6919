/*
 * Compound view that shows images in an endlessly wrapping ViewPager, with a "current/total" label
 * and an auto-advance timer. setData stores the list and sets the label. It then attaches an
 * adapter whose count is Integer.MAX_VALUE, so each page position maps to an image by position
 * modulo the list size. A handler re-posts a runnable every TIME milliseconds to move one page
 * forward. Each scroll callback cancels that runnable, and attaching to a window restarts it. Page
 * taps are forwarded to an OnClickItemListener with the image index.
 */
package com.cm2.yunyin.framework.img;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.img.photoview.PhotoView;
import com.cm2.yunyin.framework.img.photoview.PhotoViewAttacher;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ScreenUtils;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.cm2.yunyin.widget.spanner.CustomViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有分页显示的viewPager
 * 
 */
public class MyViewPagerWithPageNum extends LinearLayout {

	@ViewInject(R.id.subViewPager)
	private CustomViewPager subViewPager;
	@ViewInject(R.id.tv_pageNum)
	private TextView tv_pageNum;
	/**
	 * Kept from setPostData; only their carousel_image strings are shown.
	 */
	private List<com.cm2.yunyin.widget.spanner.PhotoBean> mPhotoBeans;
	private OnClickItemListener onClickItemListener;
	private MyPagerAdapter pagerAdapter;
	/**
	 * Shared by every page the adapter creates: wrap-content size with 10dp side margins.
	 */
	private RelativeLayout.LayoutParams img_param;// 图片大小
	/**
	 * NO_SCAPE skips the FIT_XY scale in instantiateItem; any other value applies it.
	 */
	private int mType = 0;
	public static final int NO_SCAPE = 10; // 不使用缩放

	private Activity activity;
	/**
	 * One entry per image; only its size is used, as the modulus for page positions.
	 */
	private List<NetWorkImageView> list = new ArrayList<NetWorkImageView>();
	private List<String> img_list; // 图片列表
	private int type = 0; // 轮播图类型
	/**
	 * Denominator of the page label; setData replaces it with the image count.
	 */
	private int totalNum = 3; // 总页数目
	private int currentItem = 0; // 当前图片
	/**
	 * Auto-advance delay in milliseconds.
	 */
	public static final int TIME = 5000; // 切换时间
	private boolean isRunning = true;

	public MyViewPagerWithPageNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means this view must be created with an Activity context.
		activity = (Activity) context;
		LayoutInflater.from(activity).inflate(R.layout.viewpager_withnum, this, true);
		ViewUtils.inject(this);
		init();
	}

	private int mHeight;

	public MyViewPagerWithPageNum(Context context) {
		super(context);
		activity = (Activity) context;
		// Inflates a different layout from the attribute-set constructor, and ViewUtils injects
		// subViewPager and tv_pageNum from it, so that layout must define both ids.
		LayoutInflater.from(activity).inflate(R.layout.home_haeder_view, this, true);
		ViewUtils.inject(this);
		init();
	}

	public MyViewPagerWithPageNum(Context context, int height) {
		super(context);
		activity = (Activity) context;
		LayoutInflater.from(activity).inflate(R.layout.home_haeder_view, this, true);
		ViewUtils.inject(this);
		mHeight = height;
		init();
	}

	private void init() {
		pagerAdapter = new MyPagerAdapter();
		img_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 设置左右边距
		img_param.leftMargin = DensityUtil.dip2px(activity, 10);
		img_param.rightMargin = DensityUtil.dip2px(activity, 10);
		ScreenUtils.getScreenWidth(activity);

		// Three empty strings give the pager placeholder pages until real data is set.
		List<String> list = new ArrayList<>();
		list.add("");
		list.add("");
		list.add("");
		setData(list);

		subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				if (img_list != null && !img_list.isEmpty()) {
					// Folds the large adapter position back into the image range, e.g. position 7
					// with 3 images shows "2/3".
					index = index % img_list.size();
				}
				tv_pageNum.setText((index + 1) + "/" + totalNum);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Each scroll callback removes the pending auto-advance.
				stopChangeImg();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				stopChangeImg();
			}
		});
	}

	public void setData(List<String> mData) {
		// Null or empty input is ignored and the previous pages stay.
		if (mData != null && !mData.isEmpty()) {
			list.clear();
			img_list = mData;
			totalNum = img_list.size();
			tv_pageNum.setText("1/" + totalNum);
			for (int i = 0; i < mData.size(); i++) {
				NetWorkImageView imageView = new NetWorkImageView(activity);
				list.add(imageView);
			}
			// Setting the adapter again makes the pager rebuild its pages from the new list.
			subViewPager.setAdapter(pagerAdapter);
			startChangeImg();
		}
	}
	public void setData(List<String> mData,int startPosition) {
		if (mData != null && !mData.isEmpty()) {
			list.clear();
			img_list = mData;
			totalNum = img_list.size();
			tv_pageNum.setText((startPosition+1) + "/" + totalNum);
			for (int i = 0; i < mData.size(); i++) {
				NetWorkImageView imageView = new NetWorkImageView(activity);
				list.add(imageView);
			}
			subViewPager.setAdapter(pagerAdapter);

			// The start position is used directly as the adapter position, which maps to the same
			// image index, so the label set above matches.
			subViewPager.setCurrentItem(startPosition);
			startChangeImg();
		}
	}
	public void setPostData(List<com.cm2.yunyin.widget.spanner.PhotoBean> photoBeans) {
		mPhotoBeans = photoBeans;
		List<String> list = new ArrayList<>();
		for (com.cm2.yunyin.widget.spanner.PhotoBean bean : photoBeans
				) {
			// Only beans with a carousel image are kept; if none pass, setData gets an empty list
			// and the current pages stay.
			if (StringUtil.isNotNull(bean.carousel_image)){
				list.add(bean.carousel_image);
				LogUtil.log("1111","=="+bean.carousel_image);
			}
		}
		setData(list);
	}
	public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
		this.onClickItemListener = onClickItemListener;
	}
	/**
	 * 开启轮播图切换
	 */
	public void startChangeImg() {
		handler.postDelayed(runnable, TIME);
	}

	private Handler handler = new Handler();

	/**
	 * 重置轮播计时
	 */
	public void pauseChangeImg() {
		// Removing first and then re-posting restarts the full TIME delay instead of queuing a
		// second advance.
		handler.removeCallbacks(runnable);
		startChangeImg();
	}

	public void stopChangeImg() {
		handler.removeCallbacks(runnable);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		pauseChangeImg();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending advance so the handler no longer runs it after the view leaves the
		// window.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// With no images set, currentItem keeps its previous value.
			if (img_list != null) {
				currentItem = subViewPager.getCurrentItem();
				currentItem++;
			}
			// 切换到下一张图片
			subViewPager.setCurrentItem(currentItem);
			// Re-posts itself, so the advance repeats until the callback is removed.
			handler.postDelayed(this, TIME);
		}
	};

	public interface OnClickItemListener {
		void onClickItem(int position);
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The very large count lets the user keep swiping forward; positions are mapped back
			// to images with a modulus.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps a position to an image, e.g. position 5 with 3 images gives index 2; the branch
			// below wraps any negative remainder.
			int index = position % list.size();
			if (index < 0) {
				index = list.size() + index;
			}
			// A new PhotoView is built for each page and removed again in destroyItem.
			PhotoView view = new PhotoView(activity);
			view.setLayoutParams(img_param);
			if (mType != NO_SCAPE) {
				view.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// list and img_list are filled together in setData, so an index that is in range for
			// list is also in range here.
			SoftApplication.softApplication.loadImgUrlNyImgLoader(img_list.get(index), view);
			final int nowPosition = index;
			view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					if (onClickItemListener!=null)
						onClickItemListener.onClickItem(nowPosition%list.size());
				}
			});
			container.addView(view);
			return view;
		}

	}

	public void setType(int type) {
		mType = type;
	}
}
