/*
 * Grid view that adds nothing to NoSlidingGridView; it only exposes the two-argument constructor
 * used when inflating from XML.
 */
package com.cm2.yunyin.newactivity;

import android.content.Context;
import android.util.AttributeSet;

import com.cm2.yunyin.widget.NoSlidingGridView;

/**
 * 高度随内容展开的GridView(嵌套在ScrollView中使用)
 */
public class MyGridView extends NoSlidingGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
