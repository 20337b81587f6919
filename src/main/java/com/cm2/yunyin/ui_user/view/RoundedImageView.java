/*
 * Draws the image clipped to a rounded rectangle that fills the area inside the padding. onDraw
 * rebuilds the clip path on every draw from the current size, padding and mRadius, so a radius set
 * through setRadius takes effect at the next redraw.
 */
package com.cm2.yunyin.ui_user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 5 dp converted to pixels; on a screen with density 3 that is 15
        // px.
        mRadius = 5 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 圆角半径(像素)
     */
    protected void setRadius(float radius) {
        mRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Before layout, or when padding takes up the whole view, the rectangle is empty and the
        // image is drawn without clipping.
        if (mRect.width() <= 0 || mRect.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and restoring around the clip keeps the rounded clip from affecting anything
        // drawn on this canvas after the image.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
