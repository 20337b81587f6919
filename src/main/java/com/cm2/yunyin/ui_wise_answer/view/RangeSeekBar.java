/*
 * Custom view with two draggable thumbs on a horizontal track that selects a range between
 * minValue and maxValue. setRules fixes the bounds, the minimum gap (reserve) and the step count
 * (cells), and setValue places the thumbs. Both keep minValue ≤ leftValue, leftValue + reserve ≤
 * rightValue and rightValue ≤ maxValue. On ACTION_DOWN the touch code picks the nearer thumb and
 * moves only that thumb until release, snapping to steps and notifying OnRangeChangedListener
 * after each move. Values map linearly to pixels between track ends inset by the thumb radius.
 */
package com.cm2.yunyin.ui_wise_answer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range seek bar with two thumbs: reports the selected [left, right] range
 */
public class RangeSeekBar extends View {

    private float minValue = 0;
    private float maxValue = 100;
    /** minimum distance between the two values */
    private float reserve = 0;
    /** number of steps the range is split into (1 = continuous) */
    private int cells = 1;

    private float leftValue = 0;
    private float rightValue = 100;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;

    /** 0 none, 1 left thumb, 2 right thumb */
    private int touching = 0;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The thumb radius (12 dp) and track thickness (3 dp) are converted to pixels once, here.
        thumbRadius = 12 * density;
        lineHeight = 3 * density;
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, density, Color.parseColor("#40000000"));
        // A software layer is used because setShadowLayer shadows on shapes are not drawn under
        // hardware acceleration on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * @param min     minimum value
     * @param max     maximum value
     * @param reserve minimum distance between left and right value
     * @param cells   number of steps (values snap to them when greater than 1)
     */
    public void setRules(float min, float max, float reserve, int cells) {
        this.minValue = min;
        // A max not above min is replaced by min + 1, so the range is never zero; valueToX divides
        // by that range.
        this.maxValue = max > min ? max : min + 1;
        // The gap is kept between 0 and the full range; with min 0 and max 100, a reserve of 150
        // becomes 100.
        this.reserve = Math.max(0, Math.min(reserve, this.maxValue - this.minValue));
        this.cells = Math.max(1, cells);
        // Re-applies the current thumb values so they obey the new bounds and gap.
        setValue(leftValue, rightValue);
    }

    public void setValue(float left, float right) {
        // Arguments may come in either order; the smaller one becomes the left value.
        float l = clamp(Math.min(left, right));
        float r = clamp(Math.max(left, right));
        // When the gap is too small, the right value is pushed up by reserve and the pair is
        // pulled back from maxValue if needed. With 0..100, reserve 10 and (95, 98), r becomes 100
        // and l becomes 90.
        if (r - l < reserve) {
            r = Math.min(maxValue, l + reserve);
            l = r - reserve;
        }
        leftValue = l;
        rightValue = r;
        invalidate();
    }

    /**
     * Returns a new two-element array [left, right] on each call, so changing it does not change
     * the view.
     */
    public float[] getCurrentRange() {
        return new float[]{leftValue, rightValue};
    }

    private float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private float snap(float v) {
        if (cells <= 1) {
            return v;
        }
        // Rounds to the nearest of cells equal steps from minValue. With 0..100 and 4 cells the
        // step is 25, so 37 snaps to 25 and 40 snaps to 50.
        float step = (maxValue - minValue) / cells;
        return minValue + Math.round((v - minValue) / step) * step;
    }

    private float lineLeft() {
        // The track ends sit one thumb radius inside the padding, so a thumb at either end is
        // fully visible.
        return getPaddingLeft() + thumbRadius;
    }

    private float lineRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(float value) {
        return lineLeft() + (value - minValue) / (maxValue - minValue) * (lineRight() - lineLeft());
    }

    private float xToValue(float x) {
        // The divisor is at least 1 px, so a view that is not laid out or is too narrow does not
        // divide by zero. Clamping maps touches beyond the track ends to min or max.
        float ratio = (x - lineLeft()) / Math.max(1, lineRight() - lineLeft());
        return clamp(minValue + ratio * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired height fits one thumb plus vertical padding and 8 dp of room; the width
        // follows the parent's measure spec.
        int desired = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        // The gray full track is drawn first, then the orange selected segment between the thumbs,
        // then both thumbs on top.
        canvas.drawRect(lineLeft(), cy - lineHeight / 2, lineRight(), cy + lineHeight / 2, linePaint);
        float lx = valueToX(leftValue);
        float rx = valueToX(rightValue);
        linePaint.setColor(Color.parseColor("#FFB400"));
        canvas.drawRect(lx, cy - lineHeight / 2, rx, cy + lineHeight / 2, linePaint);
        canvas.drawCircle(lx, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(rx, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - valueToX(leftValue));
                float dr = Math.abs(x - valueToX(rightValue));
                // A press farther than two thumb radii from both thumbs is refused. The event goes
                // back to the parent, and the rest of that gesture is not delivered here.
                if (Math.min(dl, dr) > thumbRadius * 2) {
                    touching = 0;
                    return false;
                }
                // The nearer thumb wins. At equal distance, as when the thumbs overlap, a press
                // left of the left thumb takes the left thumb and any other press takes the right,
                // so an overlapping pair can still be pulled apart.
                touching = dl < dr || (dl == dr && x < valueToX(leftValue)) ? 1 : 2;
                if (getParent() != null) {
                    // This stops scrolling parents from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching != 0) {
                    // The final position is applied on release, so the listener fires once more at
                    // the end of a drag.
                    moveThumb(x);
                }
                touching = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float value = snap(xToValue(x));
        if (touching == 1) {
            // The left thumb can't pass rightValue - reserve and the right thumb can't pass
            // leftValue + reserve. These limits apply after snapping, so a thumb pushed against
            // the other may rest off the step grid.
            leftValue = Math.max(minValue, Math.min(value, rightValue - reserve));
        } else if (touching == 2) {
            rightValue = Math.min(maxValue, Math.max(value, leftValue + reserve));
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue);
        }
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue);
    }
}
