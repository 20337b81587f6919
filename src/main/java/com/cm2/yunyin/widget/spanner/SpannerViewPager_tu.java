/*
 * Shows an endlessly looping image banner with a row of indicator dots, an optional title row and
 * per-image clicks. setData or setPostData fills the dots and an adapter that claims
 * Integer.MAX_VALUE pages, so each page maps to an image by position modulo the list size. A
 * Handler message with what 1 advances currentItem every DELAYED ms and re-posts itself; touch
 * down cancels it, touch up and attaching to a window restart it, and detaching removes it. Scroll
 * speed is set by swapping the ViewPager's private scroller by reflection: 900 ms for auto-play
 * and 100 ms after a touch, with isChangeType recording which one is due.
 */
package com.cm2.yunyin.widget.spanner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.home.bean.HomeRecomendBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SpannerViewPager_tu extends LinearLayout {
    public static final int TIME = 5000;
    @ViewInject(R.id.subViewPager)
    private CustomViewPager subViewPager;
    @ViewInject(R.id.ll_points)
    private LinearLayout ll_points;

    @ViewInject(R.id.banner_title)
	private TextView banner_title;
	@ViewInject(R.id.ll_title)
	private LinearLayout ll_title;
    private MyPagerAdapter pagerAdapter;
    private Activity mContext;
    private List<String> mImgList;
    private int mHeight;
    private RelativeLayout.LayoutParams img_param;
    /**
     * Gap between auto-play ticks, and also the first delay after startChange.
     */
    private final int DELAYED = 4000;//延迟时间
    private final int Anim_time = 900;//自动切换动画时长
    private final int Anim_time_ontouch = 100;//触摸时切换动画时长
    private final int AUTO_PLAY = 1;
    /**
     * Raw page index in the adapter's huge range, not an image index; onPageSelected overwrites it
     * and each tick increments it.
     */
    private int currentItem = 0;
    private boolean isRunning = true;
    private List<HomeRecomendBean> mPhotoBeans;
    private OnClickItemListener onClickItemListener;

    public CustomViewPager getSubViewPager() {
		return subViewPager;
	}

	/**
	 * While true, a tick that fires returns without advancing or re-posting, so the loop stays
	 * stopped until onTouUp calls startChange.
	 */
	boolean isOntouch = false;
    /**
     * True when the installed scroller is not the 900 ms one, meaning the default at start or the
     * 100 ms one after a touch; the next tick swaps it once and then clears the flag.
     */
    boolean isChangeType = true;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if(isOntouch)return false;
                // init always sets a three-item list, so this is non-null once the view is built.
                if (mImgList != null) {
                    currentItem++;
                }
                if (isChangeType) {
                    // 通过反射替换 ViewPager 的 Scroller 以控制切换速度
                    try {
                        // If the reflective swap fails, the error is logged, the default scroller
                        // stays, and the flag below is still cleared, so the swap is not retried
                        // on later ticks.
                        Field mField = ViewPager.class.getDeclaredField("mScroller");
                        mField.setAccessible(true);
                        FixedSpeedScroller mScroller = new FixedSpeedScroller(subViewPager.getContext(),
                                new AccelerateInterpolator());
                        mField.set(subViewPager, mScroller);
                        mScroller.setmDuration(Anim_time);
                    } catch (Exception e) {
                        LogUtil.log(e.getMessage());
                    }
                    isChangeType = false;
                }
                subViewPager.setCurrentItem(currentItem);
                // Re-posting keeps the loop going; startChange's hasMessages check stops a second
                // chain from starting.
                handler.sendEmptyMessageDelayed(1, DELAYED);

            }

            return false;

        }
    });

    /**
     * The context must be an Activity or the cast throws; views are inflated and injected before
     * init because init uses the injected fields.
     */
    public SpannerViewPager_tu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
        ViewUtils.inject(this);
        init();
    }

    public SpannerViewPager_tu(Context context) {
        super(context);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
        ViewUtils.inject(this);
        init();
    }

    /**
     * A non-zero height stops instantiateItem from giving each image wrap_content layout params.
     */
    public SpannerViewPager_tu(Context context, int mHeight) {
        super(context);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
        ViewUtils.inject(this);
        this.mHeight = mHeight;
        init();
    }


    private void init() {

        subViewPager.setOnTouchDeal(new CustomViewPager.OnTouchDeal() {

            @Override
            public boolean onTouMove() {
                return false;
            }

            @Override
            public boolean onTouDown() {
            	isOntouch = true;
                try {
                    handler.removeMessages(1);
                } catch (Exception e) {
                }
                try {
                    Field mField = ViewPager.class.getDeclaredField("mScroller");
                    mField.setAccessible(true);
                    FixedSpeedScroller mScroller = new FixedSpeedScroller(subViewPager.getContext(),
                            new AccelerateInterpolator());
                    mField.set(subViewPager, mScroller);
                    mScroller.setmDuration(Anim_time_ontouch);
                } catch (Exception e) {
                    LogUtil.log(e.getMessage());
                }
                isChangeType = true;
                return false;
            }

            @Override
            public boolean onTouUp() {
            	isOntouch = false;
                // Only beans given through setPostData count here, so after plain setData a touch
                // stops auto-play until the view is attached again.
                if (mPhotoBeans != null && mPhotoBeans.size() > 1) {
                    startChange();
                }
                return false;
            }
        });

        pagerAdapter = new MyPagerAdapter();
        img_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        try {
            // Keeps three pages on each side of the current one alive.
            subViewPager.setOffscreenPageLimit(3);
        } catch (Exception e) {
        }



        // Three empty strings give three placeholder pages and dots, and because the size is over
        // one, auto-play starts before real data arrives.
        List<String> datas = new ArrayList<>();
        datas.add("");
        datas.add("");
        datas.add("");
        setData(datas);
    }

    public void setData(final List<String> datas) {
        // The listener is replaced on every call and reads mImgList when a page is selected, so it
        // always follows the latest list that was accepted.
        subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                currentItem = position;
                if (mImgList != null && !mImgList.isEmpty()) {
                    // For example page 7 with 3 images gives dot index 1.
                    position = position % mImgList.size();
                }
                /**
                 * 移除所有的小圆点
                 */
                ll_points.removeAllViews();
                for (int i = 0; i < mImgList.size(); i++) {
                    View view = View.inflate(mContext, R.layout.point, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
                    // The selected dot gets point_unselected and the others get
                    // point_unselected_gray.
                    if (position == i) {
                        iv.setImageResource(R.mipmap.point_unselected);
                    } else {
                        iv.setImageResource(R.mipmap.point_unselected_gray);
                    }
                    ll_points.addView(view);
                }
                banner_title.setText("");
                if(onSpannerChangeListener!=null){
                	// The listener receives the image index, not the raw page position.
                	onSpannerChangeListener.onChange(position);
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // A null or empty list keeps the previous images, dots and adapter.
        if (datas == null || datas.isEmpty())
            return;
        ll_points.removeAllViews();
        mImgList = datas;
        for (int i = 0; i < datas.size(); i++) {
            View view = View.inflate(mContext, R.layout.point, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
            if (i == 0) {
                iv.setImageResource(R.mipmap.point_unselected);
            } else {
                iv.setImageResource(R.mipmap.point_unselected_gray);
            }
            ll_points.addView(view);
        }
        try {
            // Setting the adapter again rebuilds the pages; starting at page 0 leaves no pages to
            // the left, so the banner can only move forward from the start.
            subViewPager.setAdapter(pagerAdapter);
            currentItem = 0;
            subViewPager.setCurrentItem(0);
        } catch (Exception e) {
        }
        banner_title.setText("");

        // A single image gets no auto-play chain from this call.
        if (datas.size() > 1) {
            startChange();
        }
    }


    private void startChange() {
        // Without this check, repeated calls would queue parallel chains and the banner would
        // advance more often than DELAYED.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, DELAYED);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mImgList != null && mImgList.size() > 1) {
            startChange();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick when detached stops the handler from advancing a banner that
        // is off screen.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }


    /**
     * Builds one ImageView per visible page, loading the image that the page position maps to.
     */
    private class MyPagerAdapter extends PagerAdapter {

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // For example position 5 with 3 images gives image 2; the negative check covers a
            // negative position.
            position = position % mImgList.size();
            if (position < 0) {
                position = position + mImgList.size();
            }
            ImageView iv = new ImageView(mContext);

            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            // FIT_XY is already set above; this branch only adds the wrap_content RelativeLayout
            // params.
            if (mHeight == 0) {
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(img_param);
            }

            // A null entry is passed to the loader as null.
            SoftApplication.softApplication.loadImg_m_UrlByImgLoader_SpanerImg(((mImgList.get(position)) == null) ? null : (
                    mImgList.get(position)), iv);
            final int nowPosition = position;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickItemListener != null && mPhotoBeans != null && !mPhotoBeans.isEmpty()) {
                        // nowPosition is already an image index; taking it modulo the bean count
                        // leaves it unchanged when both lists come from setPostData, since they
                        // are then the same length.
                        onClickItemListener.onClickItem(nowPosition % mPhotoBeans.size());
                    }
                }
            });
            container.addView(iv);

            return iv;
        }

        public int getCount() {
            // The huge count lets the banner scroll forward without an end; instantiateItem
            // reduces each position with modulo.
            return Integer.MAX_VALUE;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public List<HomeRecomendBean> getmPhotoBeans() {
        return mPhotoBeans;
    }

    /**
     * Each bean yields exactly one URL, an empty string when teacher_pic fails
     * StringUtil.isNotNull, so image indices stay aligned with bean indices for clicks; a null
     * list throws in the loop.
     */
    public void setPostData(List<HomeRecomendBean> mPhotoBeans) {
        this.mPhotoBeans = mPhotoBeans;
        List<String> imgCovers = new ArrayList<>();
        for (HomeRecomendBean photoBean : mPhotoBeans) {
            if (StringUtil.isNotNull(photoBean.teacher_pic)) {
                imgCovers.add("" + photoBean.teacher_pic);
            } else {
                imgCovers.add("");
            }
        }
        setData(imgCovers);
    }

    public void setOnClickItemListener(OnClickItemListener itemListener) {
        onClickItemListener = itemListener;
    }
    
    
    private OnSpannerChangeListener onSpannerChangeListener;
    
    public void setOnSpannerChangeListener(OnSpannerChangeListener onSpannerChangeListener) {
        this.onSpannerChangeListener = onSpannerChangeListener;
    }
    public interface OnClickItemListener {
        void onClickItem(int nowPosition);
    }
    
    public interface OnSpannerChangeListener {
    	void onChange(int position);
    }
    
    /**
     * Takes a View visibility constant for the title row.
     */
    public void setTitleVisible(int visibility){
    	ll_title.setVisibility(visibility);
    }
    
    /**
     * Takes a Gravity value that positions the dots within their row.
     */
    public void setPointLocation(int location){
    	ll_points.setGravity(location);
    }
}
