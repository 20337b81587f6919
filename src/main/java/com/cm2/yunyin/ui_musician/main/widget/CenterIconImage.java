/*
 * ImageView that crops its image to fill the view and, after setCenterIconVisible(true), paints a
 * play icon centered on top of the image.
 */
package com.cm2.yunyin.ui_musician.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cm2.yunyin.R;

/**
 * 中间带播放图标的图片(视频缩略图)
 */
public class CenterIconImage extends ImageView {

    private boolean centerIconVisible = false;
    private Drawable mCenterIcon;

    public CenterIconImage(Context context) {
        this(context, null);
    }

    public CenterIconImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterIconImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setCenterIconVisible(boolean visible) {
        this.centerIconVisible = visible;
        // Redraws right away so the icon appears or disappears without waiting for another change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!centerIconVisible) {
            return;
        }
        if (mCenterIcon == null) {
            // Loaded lazily, on the first draw that shows the icon.
            mCenterIcon = getResources().getDrawable(R.mipmap.play);
        }
        // The icon is at most a third of the smaller side and never larger than its own size. For
        // a 300x200 view and a 48x48 icon, size is 66 and the icon stays 48x48 at left 126, top
        // 76. A drawable with no intrinsic size gets the full third.
        int size = Math.min(getWidth(), getHeight()) / 3;
        int iw = mCenterIcon.getIntrinsicWidth() > 0 ? Math.min(mCenterIcon.getIntrinsicWidth(), size) : size;
        int ih = mCenterIcon.getIntrinsicHeight() > 0 ? Math.min(mCenterIcon.getIntrinsicHeight(), size) : size;
        int left = (getWidth() - iw) / 2;
        int top = (getHeight() - ih) / 2;
        mCenterIcon.setBounds(left, top, left + iw, top + ih);
        mCenterIcon.draw(canvas);
    }
}
