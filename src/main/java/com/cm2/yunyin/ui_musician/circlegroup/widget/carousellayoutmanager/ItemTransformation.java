/*
 * Immutable scale and translation values that CarouselLayoutManager copies onto a child's scaleX,
 * scaleY, translationX and translationY.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget.carousellayoutmanager;

/**
 * 条目的变换：缩放和平移
 */
public class ItemTransformation {

    final float mScaleX;
    final float mScaleY;
    final float mTranslationX;
    final float mTranslationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
        mTranslationX = translationX;
        mTranslationY = translationY;
    }
}
