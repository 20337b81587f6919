/*
 * Shows an auto-scrolling image carousel with an optional title line, built from a list of photo
 * beans. setPostData turns the beans into a parallel list of image URLs and passes it to setData,
 * which resets the adapter and starts the auto-play loop. The adapter presents a virtual endless
 * page range and maps each page back to a real image by modulo. A handler message posted every 4
 * seconds advances the pager. Touch events pause the loop and swap in a fast scroller, and attach
 * and detach events start and stop the loop.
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

public class SpannerViewPagerNoPoints extends LinearLayout {
    /**
     * Set while a finger is down; the auto-play handler skips advancing while it is true.
     */
    boolean isOntouch = false;
    /**
     * True when the next auto step must reinstall the slow 900 ms scroller, for example after a
     * touch has installed the 100 ms one.
     */
    boolean isChangeType = true;
    @ViewInject(R.id.subViewPager)
    private CustomViewPager subViewPager;
    private MyPagerAdapter pagerAdapter;
    private RelativeLayout.LayoutParams img_param;
    private Activity mContext;
    private List<String> mImgList;
    /**
     * Each AUTO_PLAY message moves one page forward and posts the next message 4 seconds later, so
     * one message keeps the loop running until it is removed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == AUTO_PLAY) {
                // 若手指触摸图片时，就不去执行切换图片
                if (isOntouch) {
                    return false;
                }
                if (mImgList != null) {
                    currentItem += 1;
                }
                if (isChangeType) {
                    try {
                        Field mScroller = null;
                        // Replaces ViewPager's private mScroller field through reflection so that
                        // setCurrentItem animates over Anim_time. A failure is only logged, and
                        // the default scroll speed stays.
                        mScroller = ViewPager.class.getDeclaredField("mScroller");
                        mScroller.setAccessible(true);
                        FixedSpeedScroller scroller = new FixedSpeedScroller(
                                subViewPager.getContext(),
                                new AccelerateInterpolator());
                        mScroller.set(subViewPager, scroller);
                        scroller.setmDuration(Anim_time);// 动画处理时间
                    } catch (Exception e) {
                        LogUtil.log(e.getMessage());
                    }
                    isChangeType = false;
                }
                subViewPager.setCurrentItem(currentItem);// 切换当前显示的图片
                handler.sendEmptyMessageDelayed(AUTO_PLAY, DELAYED);// 每隔4秒给handler发送一个空消息
            }
            return false;
        }
    });
    private OnClickItemListener onClickItemListener;
    private final int DELAYED = 4000;
    private final int Anim_time = 900;
    private final int Anim_time_ontouch = 100;
    private final int AUTO_PLAY = 1;
    private List<PhotoBean> mPhotoBeans = new ArrayList<>();
    private OnSpannerChangeListener onSpannerChangeListener;
    private int currentItem = 0; // 当前图片的索引号
    private int mHeight;
    private boolean isRunning = true;

    @ViewInject(R.id.banner_title)
    // 标题
    private TextView banner_title;
    @ViewInject(R.id.ll_title)
    private LinearLayout ll_title;


    public CustomViewPager getSubViewPager() {
        return subViewPager;
    }

    public SpannerViewPagerNoPoints(Context context) {
        super(context);
        // The cast requires an Activity context and throws ClassCastException for any other
        // context.
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(
                R.layout.home_haeder_view, this, true);
        // Injection must run after inflating so that the annotated fields are bound before init
        // uses them.
        ViewUtils.inject(this);
        init();
    }

    /**
     * Stores a height; when it is 0, pages get wrap_content layout params in instantiateItem.
     */
    public SpannerViewPagerNoPoints(Context context, int HomePageTopHeight) {
        super(context);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(
                R.layout.home_haeder_view, this, true);
        ViewUtils.inject(this);
        mHeight = HomePageTopHeight;
        init();
    }

    public SpannerViewPagerNoPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        // This XML constructor inflates a different layout from the two code constructors.
        LayoutInflater.from(mContext).inflate(
                R.layout.home_haeder_view_nopoints, this, true);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Must run after injection, because it uses subViewPager.
     */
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
                    // Removes any pending auto-play message, since the literal 1 equals AUTO_PLAY,
                    // so the pager does not advance under the finger.
                    handler.removeMessages(1);//清除该轮回调
                } catch (Exception e) {

                }
                try {
                    Field mScroller = null;
                    mScroller = ViewPager.class.getDeclaredField("mScroller");
                    mScroller.setAccessible(true);
                    FixedSpeedScroller scroller = new FixedSpeedScroller(
                            subViewPager.getContext(),
                            new AccelerateInterpolator());
                    mScroller.set(subViewPager, scroller);
                    scroller.setmDuration(Anim_time_ontouch);//动画处理时间
                } catch (Exception e) {
                    LogUtil.log(e.getMessage());
                }
                // Marks the fast scroller as installed, so that the next auto step restores the
                // 900 ms one.
                isChangeType = true;
                return false;
            }

            @Override
            public boolean onTouUp() {
                isOntouch = false;
                // Restarts auto-play only when there are at least two beans; startChange will not
                // post a second message if one is pending.
                if (mPhotoBeans != null && mPhotoBeans.size() > 1) {
                    startChange();
                }
                return false;
            }
        });

        pagerAdapter = new MyPagerAdapter();
        img_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        try {
            subViewPager.setOffscreenPageLimit(3);
        } catch (Exception e) {

        }
        // A one-item placeholder gives the pager a single page before real data arrives. Because
        // its size is 1, auto-play does not start.
        List<String> li = new ArrayList<>();
        li.add("");
        setData(li);
    }

    public void setData(List<String> t) {
        // The listener is replaced on every call, so it always reads the current mImgList and
        // mPhotoBeans.
        subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                int index;
                if (mImgList != null && !mImgList.isEmpty()) {
                    // Maps the virtual position to a real index, for example position 7 with 3
                    // images gives index 1.
                    index = position % mImgList.size();
                } else {
                    index = position;
                }

                for (int i = 0; i < mImgList.size(); i++) {
                    View view = View.inflate(mContext, R.layout.point, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv_point);

                    if (index == i) {
                        if (SoftApplication.softApplication.getLoginType() == 1) {
                            iv.setImageResource(R.mipmap.point_selected_m);
                        } else {
                            iv.setImageResource(R.mipmap.point_unselected); // 选中的点
                        }
                    } else {
                        iv.setImageResource(R.mipmap.point_unselected_gray); //非选中的点
                    }
                }

                try {
                    // If the beans list is shorter than the image list, get throws and the title
                    // is cleared instead.
                    banner_title.setText(mPhotoBeans.get(index).carousel_title == null ? "" : mPhotoBeans.get(index).carousel_title);
                } catch (Exception e) {
                    banner_title.setText("");
                }

                // The listener receives the real index, not the virtual pager position.
                if (onSpannerChangeListener != null)
                    onSpannerChangeListener.onChange(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // On null or empty input, only the page listener is updated, and the previous images stay
        // in place.
        if (t == null || t.isEmpty()) {
            return;
        }

        mImgList = t;
        for (int i = 0; i < t.size(); i++) {
            View view = View.inflate(mContext, R.layout.point, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
            if (i == 0) {
                if (SoftApplication.softApplication.getLoginType() == 1) {
                    iv.setImageResource(R.mipmap.point_selected_m);
                } else {
                    iv.setImageResource(R.mipmap.point_unselected); // 选中的点
                }
            } else {
                iv.setImageResource(R.mipmap.point_unselected_gray); //非选中的点
            }
        }
        try {
            // Setting the adapter again rebuilds the pages and resets the position to 0.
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
        // A single image does not scroll automatically.
        if (t.size() > 1) {
            startChange();
        }
    }

    private void startChange() {
        // Posts only when no AUTO_PLAY message is pending, so repeated calls never start two
        // loops.
        if (handler.hasMessages(AUTO_PLAY)) {

        } else {
            handler.sendEmptyMessageDelayed(AUTO_PLAY, DELAYED);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop when the view returns to a window, if there is more than one image.
        if (mImgList != null && mImgList.size() > 1) {
            startChange();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting loop while the view is off-window.
        handler.removeMessages(AUTO_PLAY);
        super.onDetachedFromWindow();
    }

    public List<PhotoBean> getmPhotoBeans() {
        return mPhotoBeans;
    }

    public void setPostData(List<PhotoBean> list) {
        mPhotoBeans = list;
        List<String> listImg = new ArrayList<>();
        // Builds a URL list the same length as the beans, with "" for a missing image, so an index
        // into one list matches the other.
        for (PhotoBean bean : list) {
            if (StringUtil.isNotNull((bean.carousel_image))) {
                listImg.add("" + bean.carousel_image);
                LogUtil.log("1111", "==" + bean.carousel_image);
            } else {
                listImg.add("");
            }
        }
        setData(listImg);
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With two or more beans, the adapter reports Integer.MAX_VALUE pages so the user can
            // keep swiping forward. Otherwise it reports a single page. The count comes from
            // mPhotoBeans, while positions map through mImgList, and setPostData keeps both lists
            // the same size.
            return (mPhotoBeans.size() < 2) ? 1 : Integer.MAX_VALUE;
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
            // Reduces the virtual position to an index in the image list; the negative branch
            // wraps a negative remainder back into range.
            position %= mImgList.size();
            if (position < 0) {
                position = mImgList.size() + position;
            }
            ImageView view = new ImageView(mContext);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY is already set above; when no height was given, wrap_content params are
            // applied as well.
            if (mHeight == 0) {
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setLayoutParams(img_param);
            }
            SoftApplication.softApplication.loadImg_m_UrlByImgLoader_SpanerImg(mImgList.get(position) == null ? null : mImgList.get(position), view);

            // Captured after the modulo, so it is already a real index into the list.
            final int nowPosition = position;
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isListEmpty(mPhotoBeans)) {
                        if (onClickItemListener != null) {
                            // A listener, when set, handles the tap instead of the default
                            // navigation.
                            onClickItemListener.onClickItem(nowPosition % mPhotoBeans.size());
                        } else {
                            // Without a listener, a bean that has a link opens the web view
                            // activity, which receives the bean's id under the "url" key.
                            if (mPhotoBeans.get(nowPosition).carousel_link != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", mPhotoBeans.get(nowPosition).id);
                                ActivitySkipUtil.skip((Activity) mContext,
                                        M_MyWebViewActivity.class,
                                        bundle);
                            }
                        }
                    }
                }
            });
            container.addView(view);
            return view;
        }

    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setOnSpannerChangeListener(OnSpannerChangeListener onSpannerChangeListener) {
        this.onSpannerChangeListener = onSpannerChangeListener;
    }

    public interface OnClickItemListener {
        void onClickItem(int pos);
    }

    public interface OnSpannerChangeListener {
        void onChange(int pos);
    }

    public void setTitleVisible(int i) {
        ll_title.setVisibility(i);
    }

    public void setPointLocation(int location) {

    }

}
