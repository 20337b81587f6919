/*
 * Lets a list measure itself tall enough for every row, so it can sit inside a scrolling parent
 * that does the scrolling instead.
 */
package com.cm2.yunyin.ui_musician.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ContainerListView extends ListView {

    public ContainerListView(final Context context, final AttributeSet attrs,
                             final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContainerListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measure with an unbounded height so every row is laid out inside a scrolling parent
        final int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 stays within the size bits a MeasureSpec can hold; with AT_MOST
        // the list reports the summed height of its rows up to that limit.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
