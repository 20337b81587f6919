/*
 * Builds an auto-playing image carousel with a row of indicator dots and a title line. setPostData
 * turns PhotoBean records into an image URL list and passes it to setData, which rebuilds the
 * dots, installs the adapter and starts a Handler timer that moves currentItem forward every
 * DELAYED ms. With two or more beans the adapter reports Integer.MAX_VALUE pages and maps each raw
 * page position back to a list index by modulo, so paging wraps around. Touch callbacks from the
 * inner pager pause the timer, and swap ViewPager's scroller between a fast swipe speed and a
 * slower auto-play speed.
 */
package com.cm2.yunyin.widget.spanner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_musician.m_webview.M_MyWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SpannerViewPager extends LinearLayout {

    /**
     * Filled by ViewUtils.inject from home_haeder_view; only setTitleVisible changes it.
     */
    @ViewInject(R.id.ll_title)
    private LinearLayout ll_title;

    /**
     * Its touch-down and touch-up callbacks pause and resume auto-play in init.
     */
    @ViewInject(R.id.subViewPager)
    private CustomViewPager subViewPager;
    @ViewInject(R.id.ll_points)
    private LinearLayout ll_points;
    @ViewInject(R.id.banner_title)
    private TextView banner_title;
    /**
     * Delay in ms between auto-advances; it is also the first wait after setData, touch-up or
     * reattach.
     */
    private final int DELAYED = 4000;
    /**
     * Scroller duration installed by the first timer tick after a touch, against Anim_time_ontouch
     * (100) installed on touch-down.
     */
    private final int Anim_time = 900;
    private final int Anim_time_ontouch = 100;
    private List<PhotoBean> mPhotoBeans = new ArrayList<>();
    private OnClickItemListener onClickItemListener;
    private OnSpannerChangeListener onSpannerChangeListener;
    /**
     * Raw adapter position, which can grow far past the list size; modulo is applied only when it
     * is mapped to an image or bean.
     */
    private int currentItem = 0;
    private MyPagerAdapter pagerAdapter;
    /**
     * Assigned only in setData; the locals of the same name in init and setPostData shadow it and
     * reach it only through that call.
     */
    private List<String> mImgList;
    /**
     * True between touch-down and touch-up; a timer tick that arrives while it is set is dropped
     * without being rescheduled.
     */
    boolean isOntouch = false;
    /**
     * True means the next timer tick must put the slower Anim_time scroller back, because
     * touch-down replaced it with the fast one.
     */
    boolean isChangeType = true;
    private boolean isRunning = true;
    private Activity mContext;
    private RelativeLayout.LayoutParams img_param;
    /**
     * Stays 0 unless the height constructor is used; with 0, each page image gets WRAP_CONTENT
     * params.
     */
    private int mHeight;

    public SpannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mContext = (Activity) context;
        // attachToRoot is true, so the layout's views become children of this LinearLayout; inject
        // has to run after this so the annotated fields can be found.
        LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
        ViewUtils.inject(this);
        // init uses subViewPager and ll_points, so it must come after injection.
        init();
    }

    public CustomViewPager getSubViewPager() {
        return subViewPager;
    }

    public SpannerViewPager(Context context) {
        super(context);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
        ViewUtils.inject(this);
        init();
    }

    public SpannerViewPager(Context context, int height) {
        super(context);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
        ViewUtils.inject(this);
        this.mHeight = height;
        init();
    }

    private void init() {
        subViewPager.setOnTouchDeal(new CustomViewPager.OnTouchDeal() {
            @Override
            public boolean onTouDown() {
                isOntouch = true;
                try {
                    // Cancels the pending tick so no auto-advance fires while the finger is down.
                    handler.removeMessages(AUTO_PLAY);
                } catch (Exception e) {
                }
                try {
                    // Reflection swaps ViewPager's private mScroller so a swipe settles at the
                    // short duration; if this fails, the message is logged and the current
                    // scroller stays.
                    Field mField = ViewPager.class.getDeclaredField("mScroller");
                    mField.setAccessible(true);
                    FixedSpeedScroller mScroller = new FixedSpeedScroller(subViewPager.getContext(),
                            new AccelerateInterpolator());
                    mField.set(subViewPager, mScroller);
                    mScroller.setmDuration(Anim_time_ontouch);
                } catch (Exception e) {
                    LogUtil.log(e.getMessage());
                }
                // Tells the next timer tick to restore the slower scroller.
                isChangeType = true;
                return false;
            }

            @Override
            public boolean onTouUp() {
                isOntouch = false;
                // Resumes only when there is more than one bean; startChange will not add a second
                // timer.
                if (mPhotoBeans != null && mPhotoBeans.size() > 1) {
                    startChange();
                }
                return false;
            }

            @Override
            public boolean onTouMove() {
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
        // Placeholder list with one empty URL, so the view shows a single blank page before real
        // data arrives; getCount is 1 because mPhotoBeans is still empty.
        List<String> mImgList = new ArrayList<>();
        mImgList.add("");
        setData(mImgList);
    }

    public void setData(List<String> imgList) {
        // Replaced on every call, so only the newest listener is active; it is installed even when
        // the list turns out to be empty.
        subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the raw position, so auto-play continues from wherever the user swiped.
                currentItem = position;
                if (mImgList != null && !mImgList.isEmpty()) {
                    // Maps the raw page to a list index; for example, with 5 images, raw position
                    // 12 becomes 2.
                    position %= mImgList.size();
                }

                // The dots are rebuilt on each selection; the highlighted dot's image depends on
                // whether getLoginType() is 1.
                ll_points.removeAllViews();
                for (int i = 0; i < mImgList.size(); i++) {
                    View point = View.inflate(mContext, R.layout.point, null);
                    ImageView iv_point = (ImageView) point.findViewById(R.id.iv_point);
                    if (position == i) {
                        if (SoftApplication.softApplication.getLoginType() == 1) {
                            iv_point.setImageResource(R.mipmap.point_selected_m);
                        } else {
                            iv_point.setImageResource(R.mipmap.point_unselected);
                        }
                    } else {
                        iv_point.setImageResource(R.mipmap.point_unselected_gray);
                    }
                    ll_points.addView(point);
                }
                try {
                    // mPhotoBeans can be shorter than mImgList, for example with the placeholder
                    // page; the IndexOutOfBoundsException is caught and the title is left blank.
                    banner_title.setText(mPhotoBeans.get(position).carousel_title == null ? ""
                            : mPhotoBeans.get(position).carousel_title);
                } catch (Exception e) {
                    banner_title.setText("");
                }
                if (onSpannerChangeListener != null) {
                    // The listener receives the mapped index, not the raw page.
                    onSpannerChangeListener.onChange(position);
                }
            }
        });
        // viewPager显示数据
        if (imgList == null || imgList.isEmpty()) {
            // A null or empty list leaves the previous images, dots and adapter in place.
            return;
        } else {
            ll_points.removeAllViews();
            // The adapter reads this field, so it must be set before setAdapter.
            mImgList = imgList;
            for (int i = 0; i < imgList.size(); i++) {
                View point = View.inflate(mContext, R.layout.point, null);
                ImageView iv_point = (ImageView) point.findViewById(R.id.iv_point);
                if (i == 0) {
                    if (SoftApplication.softApplication.getLoginType() == 1) {
                        iv_point.setImageResource(R.mipmap.point_selected_m);
                    } else {
                        iv_point.setImageResource(R.mipmap.point_unselected);
                    }
                } else {
                    iv_point.setImageResource(R.mipmap.point_unselected_gray);
                }
                ll_points.addView(point);
            }
            try {
                // Setting the adapter again makes the pager query getCount for the current bean
                // list; the position is reset to the first image.
                subViewPager.setAdapter(pagerAdapter);
                currentItem = 0;
                subViewPager.setCurrentItem(0);
            } catch (Exception e) {
            }
            try {
                banner_title.setText(mPhotoBeans.get(0).carousel_title == null ? ""
                        : mPhotoBeans.get(0).carousel_title);
            } catch (Exception e) {
                banner_title.setText("");
            }
            // The timer runs only when there is more than one image to cycle through.
            if (imgList.size() > 1) {
                startChange();
            }
        }
    }

    private void startChange() {
        // The hasMessages check stops setData, onTouUp and onAttachedToWindow from stacking
        // parallel timers.
        if (!handler.hasMessages(AUTO_PLAY)) {
            handler.sendEmptyMessageDelayed(AUTO_PLAY, DELAYED);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer that onDetachedFromWindow cancelled.
        if (mImgList != null && mImgList.size() > 1) {
            startChange();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so the self-rescheduling loop stops while the view is off
        // screen.
        handler.removeMessages(AUTO_PLAY);
        super.onDetachedFromWindow();
    }

    private final int AUTO_PLAY = 1;
    /**
     * The Handler binds to the Looper of the thread that constructs the view.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            if (arg0.what == AUTO_PLAY) {
                // The tick is dropped without being reposted; onTouUp starts a new one.
                if (isOntouch) {
                    return false;
                }
                if (mImgList != null) {
                    // For example, with 4 images, currentItem going from 7 to 8 shows index 0.
                    currentItem++;
                }
                // Restores the slower scroller once after each touch, then clears the flag so
                // later ticks skip the reflection.
                if (isChangeType) {
                    try {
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
                // Each tick posts the next one, which forms a loop that only removeMessages or a
                // touch breaks.
                handler.sendEmptyMessageDelayed(AUTO_PLAY, DELAYED);
            }
            return false;
        }
    });

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With fewer than two beans there is a single page and no paging; otherwise the huge
            // count lets raw positions run on while modulo wraps them around.
            if (mPhotoBeans.size() < 2) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Java's % keeps the sign, so this guard fixes negative results; for example, -1 % 5 =
            // -1, which becomes 4.
            position %= mImgList.size();
            if (position < 0) {
                position = mImgList.size() + position;
            }
            final int nowPosition = position;
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // With a height given, the image keeps whatever params the container gives it.
            if (mHeight == 0) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(img_param);
            }
            SoftApplication.softApplication.loadImg_m_UrlByImgLoader_SpanerImg(
                    mImgList.get(position) == null ? null : mImgList.get(position),
                    image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, it gets the index; otherwise, a bean with a non-null
                    // carousel_link opens M_MyWebViewActivity with that bean's id under "url".
                    if (!CommonUtil.isListEmpty(mPhotoBeans)) {
                        if (onClickItemListener != null) {
                            // nowPosition is already reduced modulo the image count; reducing
                            // again by the bean count keeps the index inside mPhotoBeans if the
                            // two sizes differ.
                            onClickItemListener.onClickItem(nowPosition % mPhotoBeans.size());
                        } else {
                            if (mPhotoBeans.get(nowPosition).carousel_link != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", mPhotoBeans.get(nowPosition).id);
                                ActivitySkipUtil.skip(mContext, M_MyWebViewActivity.class, bundle);
                            }
                        }
                    }
                }
            });
            // The view is added to the container and returned, which matches the identity check in
            // isViewFromObject.
            container.addView(image);
            return image;
        }
    }

    public List<PhotoBean> getmPhotoBeans() {
        // Returns the live list, not a copy.
        return mPhotoBeans;
    }

    /**
     * Stores the beans, then builds one URL per bean before calling setData; an empty list updates
     * mPhotoBeans but setData returns early, and a null list throws NullPointerException in the
     * loop.
     */
    public void setPostData(List<PhotoBean> photoBeans) {
        mPhotoBeans = photoBeans;
        List<String> mImgList = new ArrayList<>();
        for (PhotoBean pb : photoBeans) {
            if (StringUtil.isNotNull(pb.carousel_image)) {
                mImgList.add("" + pb.carousel_image);
                LogUtil.log("1111", "==" + pb.carousel_image);
            } else {
                // An empty entry keeps image indexes aligned with bean indexes for the click and
                // title lookups.
                mImgList.add("");
            }

        }

        setData(mImgList);
    }

    public interface OnClickItemListener {
        /**
         * 传递p的索引
         */
        public void onClickItem(int position);
    }

    public interface OnSpannerChangeListener {
        /**
         * Called on each page selection with the index already reduced modulo the image count.
         */
        public void onChange(int position);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setOnSpannerChangeListener(
            OnSpannerChangeListener onSpannerChangeListener) {
        this.onSpannerChangeListener = onSpannerChangeListener;
    }

    /**
     * 设置标题栏是否显示
     */
    public void setTitleVisible(int visibility) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        ll_title.setVisibility(visibility);
    }

    public void setPointLocation(int gravity) {
        // Applies a Gravity value to the row of indicator dots.
        ll_points.setGravity(gravity);
    }
}
