/*
 * GridView for hot cities that only passes its constructor through to NoSlidingGridView and
 * inherits that class's measuring.
 */
package com.cm2.yunyin.ui_musician.city.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cm2.yunyin.widget.NoSlidingGridView;

/**
 * 高度包裹全部内容的GridView(热门城市)
 */
public class WrapHeightGridView extends NoSlidingGridView {

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
