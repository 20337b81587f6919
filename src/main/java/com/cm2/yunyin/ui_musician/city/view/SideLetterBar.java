/*
 * Vertical index bar that draws LETTERS evenly spaced, the first entry being the hot-city marker,
 * and maps the touch Y position to an entry. On down and move it highlights the touched entry,
 * reports each change to the listener and shows the entry in an optional overlay TextView. On up
 * or cancel it clears the highlight and hides the overlay. It consumes every touch event it
 * receives.
 */
package com.cm2.yunyin.ui_musician.city.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：触摸时回调所触摸的字母，并在浮层中显示
 */
public class SideLetterBar extends View {

    public static final String[] LETTERS = {"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Index into LETTERS of the highlighted entry, or -1 when nothing is being touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    /**
     * True while a finger is down, which makes onDraw paint a translucent background.
     */
    private boolean showBg = false;
    private OnLetterChangedListener onLetterChangedListener;
    private TextView overlay;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置显示当前字母的浮层
     */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBg) {
            canvas.drawColor(Color.parseColor("#20000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division, so leftover pixels end up below the last entry. For example, height
        // 540 and 27 entries give 20 px per entry.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (i == choose) {
                paint.setColor(Color.parseColor("#333333"));
            }
            float xPos = width / 2f;
            // The baseline is placed so the text's vertical middle sits on the slot's center.
            // ascent is negative, so -(descent+ascent)/2 moves the baseline down by about half the
            // glyph height.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // The cast truncates. With height 540, y 250 gives 250/540*27 = 12.5, which is entry 12
        // ("L"). Touches well above or below the view give out-of-range values, which the bounds
        // check skips.
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBg = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Only a change of entry notifies, so moving within one slot does not repeat the
                // callback or overlay update.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[c]);
                    }
                    if (overlay != null) {
                        overlay.setVisibility(VISIBLE);
                        overlay.setText(LETTERS[c]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBg = false;
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
