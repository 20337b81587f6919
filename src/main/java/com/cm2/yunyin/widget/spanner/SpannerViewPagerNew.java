/*
 * Shows a looping image banner: a CustomViewPager whose pages are rounded images, plus a row of
 * dot indicators and a title line. Callers pass PhotoBean lists to setPostData, which extracts
 * image URLs and hands them to setData. setData rebuilds the dots, attaches the adapter and starts
 * auto-play when there are at least two images. Auto-play is a Handler loop that increments
 * currentItem every 4000 ms; touching the pager halts it and switches the pager's scroller to a
 * 100 ms duration, and the next automatic tick switches it back to 900 ms. mImgList and
 * mPhotoBeans should have the same length, since a page position is reduced modulo one list and
 * used to index the other.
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
import com.cm2.yunyin.ui_user.view.RoundedImageView_head20;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * viewPager的广告小部件
 */

public class SpannerViewPagerNew extends LinearLayout {

    /**
     * Filled by ViewUtils.inject from the inflated layout, so these fields stay null until a
     * constructor has run its inject call.
     */
    @ViewInject(R.id.subViewPager)
    private CustomViewPager subViewPager;
    @ViewInject(R.id.ll_points)
    private LinearLayout ll_points;
    @ViewInject(R.id.ll_title)
    private LinearLayout ll_title;

    @ViewInject(R.id.banner_title)
    private TextView banner_title;

    /**
     * Image URLs, one per page; instantiateItem reduces each page position modulo its size, so it
     * must be non-empty before any page is built.
     */
    private List<String> mImgList;
    private MyPagerAdapter pagerAdapter;
    /**
     * Only set by the two-argument constructor; while it is 0, each page image gets WRAP_CONTENT
     * layout params.
     */
    private int mHeight;

    private RelativeLayout.LayoutParams img_param;
    private OnClickItemListener onClickItemListener;
    private OnSpannerChangeListener onSpannerChangeListener;
    /**
     * The constructors cast the given Context to Activity, so a non-Activity context throws
     * ClassCastException.
     */
    private Activity mContext;

    public CustomViewPager getSubViewPager() {
        return subViewPager;
    }

    /**
     * Inflates home_haeder_view into this layout and injects the annotated views before init,
     * which uses them.
     */
    public SpannerViewPagerNew(Context context) {
        super(context);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
        ViewUtils.inject(this);
        init();
    }

    public SpannerViewPagerNew(Context context, int height) {
        super(context);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
        ViewUtils.inject(this);
        mHeight = height;
        init();

    }
    /**
     * Inflation constructor; it differs from the others by using the home_haeder_view_new layout.
     */
    public SpannerViewPagerNew(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view_new, this, true);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Wires touch handling into the pager, creates the adapter and shows a single placeholder
     * page.
     */
    private void init() {
        subViewPager.setOnTouchDeal(new CustomViewPager.OnTouchDeal() {

            @Override
            public boolean onTouDown() {
                // While isOntouch is set, a tick that still fires returns without rescheduling, so
                // together with removing the pending message the loop stops.
                isOntouch = true;
                try {
                    handler.removeMessages(AUTO_PLAY);
                } catch (Exception e) {

                }

                // Replaces the pager's private mScroller by reflection so a manual swipe settles
                // in Anim_time_ontouch (100 ms); failures are only logged.
                try {
                    Field scroller = ViewPager.class.getDeclaredField("mScroller");
                    scroller.setAccessible(true);
                    FixedSpeedScroller mScroller = new FixedSpeedScroller(
                            subViewPager.getContext(), new AccelerateInterpolator());
                    scroller.set(subViewPager, mScroller);
                    mScroller.setmDuration(Anim_time_ontouch);
                } catch (Exception e) {
                    LogUtil.log(e.getMessage());
                }
                // Tells the next auto-play tick to reinstall the slower 900 ms scroller.
                isChangeType = true;
                return false;
            }

            @Override
            public boolean onTouUp() {
                // Releasing restarts the loop only with two or more beans, the same count at which
                // the adapter stops reporting a single page.
                isOntouch = false;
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
        img_param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        try {
            subViewPager.setOffscreenPageLimit(3);
        } catch (Exception e) {
        }
        // A one-entry list with an empty URL gives the widget one placeholder page and one dot
        // before real data arrives; with one entry no auto-play is scheduled.
        List<String> lists = new ArrayList<>();
        lists.add("");
        setData(lists);
    }


    /**
     * Re-registers the page listener on every call, even when imgs is null or empty; in that case
     * it returns with the previous dots, list and adapter untouched.
     */
    public void setData(List<String> imgs) {
        subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // currentItem keeps the raw pager position, which the auto-play tick increments;
                // only the local copy is wrapped.
                currentItem = position;
                if (mImgList != null && !mImgList.isEmpty()) {
                    // With 3 images, raw position 7 becomes 7 % 3 = 1, so the second dot is
                    // highlighted and the second bean's title shown.
                    position = position % mImgList.size();
                }
                ll_points.removeAllViews();
                for (int i = 0; i < mImgList.size(); i++) {
                    View point = View.inflate(mContext, R.layout.point, null);
                    ImageView iv_point = (ImageView) point
                            .findViewById(R.id.iv_point);
                    if (position == i) {
                        // The highlighted dot's image depends on the application's login type:
                        // point_selected_m for type 1, point_unselected otherwise; all other dots
                        // use the gray image.
                        if (SoftApplication.softApplication.getLoginType()==1){
                            iv_point.setImageResource(R.mipmap.point_selected_m);
                        }else {
                            iv_point.setImageResource(R.mipmap.point_unselected);
                        }


                    } else {
                        iv_point.setImageResource(R.mipmap.point_unselected_gray);
                    }
                    ll_points.addView(point);
                }

                // Any failure reading the title, such as an index past the end of mPhotoBeans,
                // falls back to an empty title.
                try {
                    banner_title.setText(mPhotoBeans.get(position).carousel_title == null ? "" : mPhotoBeans.get(position).carousel_title);
                } catch (Exception e) {
                    banner_title.setText("");
                }
                if (onSpannerChangeListener != null) {
                    // Listeners receive the wrapped index, not the raw pager position.
                    onSpannerChangeListener.onChange(position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (imgs == null || imgs.isEmpty()) {
            return;
        }
        ll_points.removeAllViews();
        mImgList = imgs;
        for (int i = 0; i < mImgList.size(); i++) {
            View point = View.inflate(mContext, R.layout.point, null);
            ImageView iv_point = (ImageView) point
                    .findViewById(R.id.iv_point);
            if (0 == i) {

                if (SoftApplication.softApplication.getLoginType()==1){
                    iv_point.setImageResource(R.mipmap.point_selected_m);
                }else {
                    iv_point.setImageResource(R.mipmap.point_unselected);
                }

            } else {
                iv_point.setImageResource(R.mipmap.point_unselected_gray);
            }
            ll_points.addView(point);
        }
        try {
            // Setting the adapter again makes the pager rebuild its pages from the new list, and
            // resetting currentItem to 0 makes auto-play count on from the first page.
            subViewPager.setAdapter(pagerAdapter);
            currentItem = 0;
            subViewPager.setCurrentItem(currentItem);
        } catch (Exception e) {

        }
        try {
            banner_title.setText(mPhotoBeans.get(0).carousel_title == null ? "" : mPhotoBeans.get(0).carousel_title);
        } catch (Exception e) {
            banner_title.setText("");
        }
        // With one image there is nothing to rotate, so no tick is scheduled.
        if (mImgList.size() > 1) {
            startChange();
        }
    }

    public List<PhotoBean> getmPhotoBeans() {
        return mPhotoBeans;
    }

    /**
     * Pause between automatic page changes, in milliseconds.
     */
    private final int DELAYED = 4000;
    /**
     * Scroll duration in ms for automatic page changes; Anim_time_ontouch is the duration
     * installed on touch-down.
     */
    private final int Anim_time = 900;
    private final int Anim_time_ontouch = 100;
    private final int AUTO_PLAY = 1;
    boolean isOntouch = false;
    /**
     * True while the pager's scroller still has the touch duration and must be replaced before the
     * next automatic move; it starts true so the first tick installs the 900 ms scroller.
     */
    boolean isChangeType = true;
    /**
     * Each AUTO_PLAY message advances one page and posts the next message DELAYED ms later,
     * forming a single chain as long as startChange is used to start it.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == AUTO_PLAY) {
                if (isOntouch) {
                    return false;
                }
                // From raw position 4 the pager is asked for 5; with Integer.MAX_VALUE pages the
                // index keeps growing instead of wrapping.
                if (mImgList != null) {
                    currentItem++;
                }
                // Same reflection swap as in onTouDown but with Anim_time; the flag is cleared
                // afterwards, so it runs once per touch.
                if (isChangeType) {
                    try {
                        Field scroller = ViewPager.class.getDeclaredField("mScroller");
                        scroller.setAccessible(true);
                        FixedSpeedScroller mScroller = new FixedSpeedScroller(
                                subViewPager.getContext(), new AccelerateInterpolator());
                        scroller.set(subViewPager, mScroller);
                        mScroller.setmDuration(Anim_time);
                    } catch (Exception e) {
                        LogUtil.log(e.getMessage());
                    }
                    isChangeType = false;
                }
                subViewPager.setCurrentItem(currentItem);
                // The touch branch above returns before this line, which is what ends the loop
                // until startChange is called again.
                handler.sendEmptyMessageDelayed(AUTO_PLAY, DELAYED);
            }
            return false;
        }
    });
    private int currentItem = 0;

    private void startChange() {
        // The hasMessages check keeps repeated calls from setData, touch-up and attach from
        // starting parallel chains that would advance pages faster.
        if (!handler.hasMessages(AUTO_PLAY)) {
            handler.sendEmptyMessageDelayed(AUTO_PLAY, DELAYED);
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
        // Removing pending ticks stops the Handler from driving a pager that is no longer
        // attached; onAttachedToWindow restarts it.
        handler.removeMessages(AUTO_PLAY);
        super.onDetachedFromWindow();
    }

    /**
     * Starts as an empty list so getCount and title lookups work before setPostData is called.
     */
    private List<PhotoBean> mPhotoBeans = new ArrayList<PhotoBean>();
    private boolean isRunning = true;

    /**
     * Stores the beans by reference and builds a URL list of the same length: a bean without an
     * image contributes "" instead of being skipped, keeping indices into both lists aligned.
     */
    public void setPostData(List<PhotoBean> photobeans) {
        mPhotoBeans = photobeans;
        List<String> imgs = new ArrayList<>();
        for (PhotoBean bean : photobeans) {
            if (StringUtil.isNotNull(bean.carousel_image)) {
                imgs.add(bean.carousel_image + "");
                LogUtil.log("1111","=="+bean.carousel_image);
            } else {
                imgs.add("");
            }
        }
        setData(imgs);
    }

    /**
     * Fakes an endless pager: pages are created for very large positions and mapped back into
     * mImgList by modulo.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Fewer than two beans gives one fixed page; otherwise Integer.MAX_VALUE positions let
            // the pager keep moving forward. The count reads mPhotoBeans, not mImgList.
            if (mPhotoBeans.size() < 2) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its view, as returned by instantiateItem.
            return arg0 == arg1;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Position 10 with 4 images maps to 10 % 4 = 2; the negative check adds the size back
            // so the index stays in range.
            int nowpos = position % mImgList.size();
            if (nowpos < 0) {
                nowpos = nowpos + mImgList.size();
            }
            final int nowPosition = nowpos;
            View view;
            ImageView imageView;

            {
                RoundedImageView_head20 ft = new RoundedImageView_head20(
                        mContext);
                ft.setScaleType(ImageView.ScaleType.FIT_XY);
                ft.setPadding(30,  30,  30,  30);
                // Without a height from the constructor, the image gets WRAP_CONTENT
                // RelativeLayout params; otherwise the container's default params apply.
                if(mHeight==0){
                ft.setScaleType(ImageView.ScaleType.FIT_XY);

                ft.setLayoutParams(img_param);
                ft.setPadding(30,  30,  30,  30);
                }
                view = ft;
                imageView = ft;
                SoftApplication.softApplication.loadImg_m_UrlByImgLoader_SpanerImg(mImgList.get(nowPosition)==null?null:mImgList.get(nowPosition), imageView);
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A registered listener takes precedence and receives the wrapped index;
                        // only without one, or with no beans, can the click open
                        // M_MyWebViewActivity.
                        if (onClickItemListener != null && !CommonUtil.isListEmpty(mPhotoBeans)) {
                            onClickItemListener
                                    .onClickItem(nowPosition
                                            % mPhotoBeans.size());
                        } else {
                            // The bean must have a non-null carousel_link, but the value put under
                            // the "url" key is the bean's id.
                            if (mPhotoBeans != null&&mPhotoBeans.size()>0&&mPhotoBeans
                                    .get(nowPosition).carousel_link!=null) {
                                Bundle bundle=new Bundle();
                                bundle.putString("url", mPhotoBeans
                                        .get(nowPosition).id);
                                ActivitySkipUtil.skip(mContext, M_MyWebViewActivity.class,bundle);
                            }
                        }
                    }
                });
            }
            // The added view is returned as the object later passed to destroyItem and
            // isViewFromObject.
            container.addView(view);
            return view;
        }
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        public void onClickItem(int position);
    }

    public void setOnSpannerChangeListener(OnSpannerChangeListener onSpannerChangeListener) {
        this.onSpannerChangeListener = onSpannerChangeListener;
    }

    /**
     * 轮播图发生改变
     */
    public interface OnSpannerChangeListener {
        void onChange(int position);

    }

    /**
     * Takes a View visibility constant such as View.GONE for the title row.
     */
    public void setTitleVisible(int visible) {
        ll_title.setVisibility(visible);
    }

    /**
     * Takes Gravity flags that place the dots within their row.
     */
    public void setPointLocation(int gravity) {
        ll_points.setGravity(gravity);
    }
}
