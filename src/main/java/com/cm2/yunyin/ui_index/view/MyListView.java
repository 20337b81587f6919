/*
 * Adds no behaviour of its own. The two-argument constructor passes the context and XML attributes
 * to NoSlidingListView so the view can be inflated from layouts.
 */
package com.cm2.yunyin.ui_index.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cm2.yunyin.widget.NoSlidingListView;

/**
 * 高度随内容展开的ListView(嵌套在ScrollView中使用)
 */
public class MyListView extends NoSlidingListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
