/*
 * A ListView with a pull-down refresh header and a load-more footer, both built in code. Dragging
 * down while the first row is visible grows the header at a reduced rate. On release the header
 * either locks at mRefreshHeight and calls onRefresh, or collapses to zero. Load-more starts from
 * a footer tap or from scrolling to the end. It is refused while a refresh or another load is
 * running. Callers end each phase with stopRefresh or stopLoadMore, which clear the busy flag and
 * restore the hint text.
 */
package com.cm2.yunyin.ui_buy_course.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger movement is divided by this value, so a 90 px drag grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Current header height in px, kept at zero or above by setHeaderHeight.
     */
    private int mHeaderHeight;
    /**
     * 60 dp threshold: a released header must exceed it to start a refresh, and the header is held
     * at this height while refreshing.
     */
    private int mRefreshHeight;

    private TextView mFooterView;

    private IXListViewListener mListViewListener;
    private boolean mPullRefreshing = false;
    private boolean mPullLoadEnable = false;
    private boolean mPullLoading = false;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initWithContext(Context context) {
        // The list registers itself as its own scroll listener, which drives the automatic
        // load-more in onScroll. A caller's setOnScrollListener would replace this listener.
        super.setOnScrollListener(this);
        mRefreshHeight = dp(60);

        // 头部：下拉刷新提示和上次更新时间
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.parseColor("#666666"));
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.parseColor("#999999"));
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        // Height 0 keeps the header hidden until it is dragged. setHeaderHeight later changes only
        // this height value.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as the first, non-selectable row. Because of this, getFirstVisiblePosition() == 0
        // in onTouchEvent means the header is at the top.
        addHeaderView(mHeaderView, null, false);

        // 底部：加载更多
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.parseColor("#666666"));
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterView.setText("查看更多");
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(48)));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /**
     * 是否可以上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable) {
            // The footer is added only on the first enable. Disabling hides it rather than
            // removing it, so it is never added twice.
            if (getFooterViewsCount() == 0) {
                addFooterView(mFooterView, null, false);
            }
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("查看更多");
        } else {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        // Collapses the header to zero and resets its hint whether or not a refresh was running.
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        // Clears the loading flag so that startLoadMore can fire again, and resets the footer
        // text.
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterView.setText("查看更多");
    }

    /**
     * 设置上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void setHeaderHeight(int height) {
        // Negative heights from an upward drag are clamped to 0. The layout params changed here
        // are the ones set in initWithContext.
        mHeaderHeight = Math.max(0, height);
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeaderView.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Returns early while disabled or while a refresh or load is running, so a footer tap and
        // an end-of-list scroll cannot both call onLoadMore.
        if (!mPullLoadEnable || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the anchor when a gesture reaches here without a prior ACTION_DOWN, so the first
        // move gives a delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A pull needs three things: no refresh running, the list at the top, and either
                // an already open header (so it can be pushed back up) or a downward move.
                // Example: a 30 px header with an 18 px upward move becomes 30 - 10 = 20 px.
                // Returning true consumes the move so the list itself does not scroll.
                if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (mHeaderHeight + deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderHeight > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the gesture. Past the threshold the header
                // snaps to mRefreshHeight and a refresh starts; otherwise it closes to 0. For
                // example, a 70 dp header refreshes and a 50 dp header collapses.
                mLastY = -1;
                if (!mPullRefreshing && mHeaderHeight > 0) {
                    if (mHeaderHeight > mRefreshHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        setHeaderHeight(mRefreshHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Reached for down events, for releases, and for moves that do not pull the header, so
        // normal list scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滑到底部时自动加载更多
        if (mPullLoadEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            startLoadMore();
        }
    }

    /**
     * 刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
