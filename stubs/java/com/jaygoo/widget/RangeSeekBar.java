/* Stand-in for RangeSeekBar (com.jaygoo.widget, not served by Maven Central): a bar with two
 * thumbs choosing a range between min and max. setRules(min, max, reserve, cells): the thumbs keep
 * at least "reserve" apart, and with more than one cell the values snap to (max-min)/cells steps.
 * setRules puts the thumbs at min and max. Dragging a thumb reports the range to the
 * OnRangeChangedListener (isFromUser true); setValue reports it with isFromUser false. */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private float min = 0;
    private float max = 100;
    private float reserve = 0;
    private int cells = 1;
    private float left = 0;
    private float right = 100;
    private boolean draggingLeft;
    private boolean dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes are not read here, so the range and colours are fixed until setRules
        // is called. RangeSeekBar instead reads its range, mode and colours from its rsb_
        // attributes.
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xFFD7D7D7);
    }

    public void setRules(float min, float max, float reserve, int cells) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        this.min = min;
        this.max = max;
        this.reserve = Math.max(0, Math.min(reserve, max - min));
        this.cells = cells;
        left = min;
        right = max;
        invalidate();
    }

    public void setValue(float leftValue, float rightValue) {
        float l = Math.max(min, Math.min(max, snap(leftValue)));
        float r = Math.max(min, Math.min(max, snap(rightValue)));
        if (r < l) {
            float t = l;
            l = r;
            r = t;
        }
        if (r - l < reserve) {
            r = Math.min(max, l + reserve);
            l = r - reserve;
        }
        left = l;
        right = r;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    public float[] getCurrentRange() {
        return new float[]{left, right};
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float snap(float value) {
        if (cells > 1) {
            float step = (max - min) / cells;
            return min + Math.round((value - min) / step) * step;
        }
        return value;
    }

    private float clampLeft(float value) {
        return Math.max(min, Math.min(snap(value), right - reserve));
    }

    private float clampRight(float value) {
        return Math.min(max, Math.max(snap(value), left + reserve));
    }

    private float thumbRadius() {
        return Math.min(12 * density, getHeight() / 2f - density);
    }

    private float xOf(float value) {
        float r = thumbRadius() + density;
        return getPaddingLeft() + r + (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r) * (value - min) / (max - min);
    }

    private float valueOf(float x) {
        float r = thumbRadius() + density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        if (width <= 0) {
            return min;
        }
        return min + (x - getPaddingLeft() - r) / width * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float startX = xOf(min);
        float endX = xOf(max);
        float lx = xOf(left);
        float rx = xOf(right);
        linePaint.setColor(0xFFD7D7D7);
        canvas.drawLine(startX, cy, endX, cy, linePaint);
        linePaint.setColor(0xFF4BD962);
        canvas.drawLine(lx, cy, rx, cy, linePaint);
        float radius = thumbRadius();
        canvas.drawCircle(lx, cy, radius, thumbPaint);
        canvas.drawCircle(lx, cy, radius, borderPaint);
        canvas.drawCircle(rx, cy, radius, thumbPaint);
        canvas.drawCircle(rx, cy, radius, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - xOf(left));
                float dr = Math.abs(x - xOf(right));
                // 两个滑块重叠时，往哪边拖就动哪个
                draggingLeft = dl < dr || (dl == dr && x < xOf(left));
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, draggingLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = valueOf(x);
        float oldLeft = left;
        float oldRight = right;
        if (draggingLeft) {
            left = clampLeft(value);
        } else {
            right = clampRight(value);
        }
        if (left != oldLeft || right != oldRight) {
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, left, right, true);
            }
        }
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }
}
