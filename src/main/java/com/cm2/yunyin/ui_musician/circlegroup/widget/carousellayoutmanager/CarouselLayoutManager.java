/*
 * LayoutManager that scrolls in one orientation and scales and translates each child by how far
 * its center is from the parent's center, measured in child sizes. It does this after layout and
 * on every scroll. Transformations come from an optional CarouselZoomPostLayoutListener; without
 * one, or when it returns null, the child is reset to identity. The first time transformations
 * run, it registers its own scroll listener on the RecyclerView that holds the children.
 * getOffsetCenterView gives the distance CenterScrollListener scrolls to snap the nearest child
 * into the center.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 轮播式排列：条目排成一行(列)，离中心越近的条目越突出(由 CarouselZoomPostLayoutListener 给出变换)
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mOrientation;
    private CarouselZoomPostLayoutListener mPostLayoutListener;
    /**
     * The RecyclerView that currently holds mTransformOnScroll. It is tracked so the listener
     * moves over when the children turn up in a different RecyclerView.
     */
    private RecyclerView mAttachedView;

    /**
     * 排列或滚动后重新计算每个条目的变换
     */
    private final RecyclerView.OnScrollListener mTransformOnScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            applyTransformations();
        }
    };

    /**
     * @param orientation HORIZONTAL 或 VERTICAL
     */
    public CarouselLayoutManager(int orientation) {
        if (HORIZONTAL != orientation && VERTICAL != orientation) {
            throw new IllegalArgumentException("orientation should be HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setPostLayoutListener(CarouselZoomPostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        // Requests a relayout so the new listener's transformations get applied through
        // onLayoutCompleted.
        requestLayout();
    }

    @Override
    public boolean canScrollHorizontally() {
        return HORIZONTAL == mOrientation;
    }

    @Override
    public boolean canScrollVertically() {
        return VERTICAL == mOrientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * RecyclerView 排列完条目后调用
     */
    public void onLayoutCompleted(RecyclerView.State state) {
        applyTransformations();
    }

    /**
     * 中心条目离中心的距离(像素)，滚动这么多可让它居中
     */
    public int getOffsetCenterView() {
        View center = findCenterChild();
        if (center == null) {
            return 0;
        }
        // Positive when the nearest child lies right of or below the center. Example: width 1000
        // and a center child spanning 550-750 give 650 - 500 = 150, so scrolling by 150 centers
        // it. With no children the result is 0.
        return Math.round(childCenter(center) - parentCenter());
    }

    /**
     * 按每个条目离中心的距离应用变换
     */
    void applyTransformations() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        attachScrollListener();
        float parentCenter = parentCenter();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int size = HORIZONTAL == mOrientation ? child.getWidth() : child.getHeight();
            // Children with zero size are skipped to avoid dividing by zero, and they keep
            // whatever transformation they had.
            if (size <= 0) {
                continue;
            }
            // diff is measured in child sizes. A 200 px child whose center is 300 px left of the
            // parent center gives -1.5.
            float diff = (childCenter(child) - parentCenter) / size;
            if (mPostLayoutListener == null) {
                resetTransformation(child);
                continue;
            }
            ItemTransformation transformation = mPostLayoutListener.transformChild(child, diff, mOrientation);
            if (transformation == null) {
                resetTransformation(child);
            } else {
                child.setScaleX(transformation.mScaleX);
                child.setScaleY(transformation.mScaleY);
                child.setTranslationX(transformation.mTranslationX);
                child.setTranslationY(transformation.mTranslationY);
            }
        }
    }

    private void attachScrollListener() {
        // getChildAt(0) exists here because applyTransformations returns early when the child
        // count is 0.
        ViewParent parent = getChildAt(0).getParent();
        if (parent instanceof RecyclerView && parent != mAttachedView) {
            if (mAttachedView != null) {
                mAttachedView.removeOnScrollListener(mTransformOnScroll);
            }
            mAttachedView = (RecyclerView) parent;
            mAttachedView.addOnScrollListener(mTransformOnScroll);
        }
    }

    private static void resetTransformation(View child) {
        child.setScaleX(1f);
        child.setScaleY(1f);
        child.setTranslationX(0f);
        child.setTranslationY(0f);
    }

    private View findCenterChild() {
        float parentCenter = parentCenter();
        View center = null;
        float minDistance = Float.MAX_VALUE;
        // On a tie the earlier child wins, because only a strictly smaller distance replaces it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(childCenter(child) - parentCenter);
            if (distance < minDistance) {
                minDistance = distance;
                center = child;
            }
        }
        return center;
    }

    private float parentCenter() {
        // Half of the layout manager's full width or height; padding is not subtracted.
        return (HORIZONTAL == mOrientation ? getWidth() : getHeight()) / 2f;
    }

    private float childCenter(View child) {
        return HORIZONTAL == mOrientation
                ? (child.getLeft() + child.getRight()) / 2f
                : (child.getTop() + child.getBottom()) / 2f;
    }
}
