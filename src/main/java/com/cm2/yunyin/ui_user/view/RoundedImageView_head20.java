package com.cm2.yunyin.ui_user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片(圆角半径20)，用于轮播图
 */
public class RoundedImageView_head20 extends ImageView {

    private static final float RADIUS = 20;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView_head20(Context context) {
        super(context);
    }

    public RoundedImageView_head20(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView_head20(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mRect.width() <= 0 || mRect.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, RADIUS, RADIUS, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
