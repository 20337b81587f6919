/*
 * Grid layout manager that refuses vertical scrolling, leaving it to an enclosing scroll
 * container.
 */
package com.cm2.yunyin.newactivity.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌在 ScrollView 中使用的网格布局：列表自身不滚动，按全部内容的高度显示，由外层页面滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
