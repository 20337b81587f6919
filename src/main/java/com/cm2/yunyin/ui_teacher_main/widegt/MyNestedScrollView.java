/*
 * ScrollView that forwards each change of its scroll position to one optional listener, passing
 * only the new vertical offset in pixels.
 */
package com.cm2.yunyin.ui_teacher_main.widegt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听纵向滑动距离的ScrollView
 */
public class MyNestedScrollView extends ScrollView {

    /**
     * Holds a single listener: setting another replaces it, and setting null stops the callbacks.
     */
    private ScrollInterface scrollInterface;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollInterface != null) {
            // Fires on any scroll change, including horizontal-only ones, and reports t, the new
            // top offset.
            scrollInterface.onScrollY(t);
        }
    }

    /**
     * 滑动回调
     */
    public interface ScrollInterface {
        void onScrollY(int scrollY);
    }
}
