package com.cm2.yunyin.ui_musician.circlegroup.widget.carousellayoutmanager;

import android.view.View;

/**
 * 排列后按条目离中心的距离给出变换(缩放、平移)
 */
public interface CarouselZoomPostLayoutListener {

    /**
     * @param child                    条目
     * @param itemPositionToCenterDiff 条目离中心的距离(以条目宽/高为单位，左/上为负)
     * @param orientation              CarouselLayoutManager 的方向
     */
    ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
}
