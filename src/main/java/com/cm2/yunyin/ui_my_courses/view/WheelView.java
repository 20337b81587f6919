/*
 * Shows a list of strings as a vertical wheel whose middle row is the selection. rebuild fills an
 * inner LinearLayout with `offset` blank rows, then the items, then `offset` more blank rows.
 * Because of those blank rows, a scroll of index × itemHeight puts item `index` in the middle.
 * onScrollChanged turns the scroll position into selectedIndex and recolours the rows. After a
 * touch ends, snapTask waits for the fling to settle and then aligns the scroll to a whole row.
 * onDraw draws two lines that frame the middle row.
 */
package com.cm2.yunyin.ui_my_courses.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel selector: a vertical list of items where the middle one is selected.
 * Scrolling stops on the nearest item.
 */
public class WheelView extends ScrollView {

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");

    private LinearLayout itemsLayout;
    private final List<String> items = new ArrayList<>();
    /** Number of items shown above and below the selected one */
    private int offset = 1;
    /** Index in items (without the empty padding items) */
    private int selectedIndex = 0;
    /**
     * Row height in pixels, from 40dp at the screen density, such as 120 at density 3. All rows
     * and all snapping use this value.
     */
    private int itemHeight;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP, getResources().getDisplayMetrics());
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // The single child a ScrollView allows. All rows, blank ones included, live inside it.
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
        // A ScrollView is a ViewGroup and skips onDraw by default. Without this call the selection
        // lines would not appear.
        setWillNotDraw(false);
    }

    /**
     * Rebuilds the rows but keeps selectedIndex. A larger offset also makes the view taller, as
     * onMeasure shows.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        rebuild();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Keeps the selection inside the new list. An empty list leaves it at 0, and
        // getSeletedItem then returns "".
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        rebuild();
    }

    public void setSeletion(final int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        // selectedIndex is set before the scroll, so the scroll that follows finds no change in
        // onScrollChanged and onSelectedChanged is not called.
        selectedIndex = position;
        updateItemColors();
        // The scroll is posted to run after the pending layout, so it is not clamped against rows
        // that have no height yet. Example: position 3 with itemHeight 120 scrolls to y 360.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return "";
        }
        return items.get(selectedIndex);
    }

    /** Called when the selected item changes */
    protected void onSelectedChanged(int index) {
    }

    /**
     * The blank rows at both ends let the first and last real items reach the middle row.
     */
    private void rebuild() {
        itemsLayout.removeAllViews();
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItem(""));
        }
        for (String item : items) {
            itemsLayout.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItem(""));
        }
        updateItemColors();
        requestLayout();
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        return tv;
    }

    private void updateItemColors() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView tv = (TextView) itemsLayout.getChildAt(i);
            // Child positions are shifted by the leading blank rows. With offset 1, item 0 is
            // child 1.
            tv.setTextColor(i == selectedIndex + offset ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always forced to show exactly 2 × offset + 1 rows, whatever the parent asks.
        // Offset 1 with 120px rows gives 360px.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row. With rows of 120, t 170 gives 1.42, rounding to 1, and t 190
        // gives 1.58, rounding to 2. The result is then clamped into the list.
        int index = Math.round(t / (float) itemHeight);
        index = Math.max(0, Math.min(items.size() - 1, index));
        // The empty check matters because clamping an empty list still gives 0.
        if (index != selectedIndex && !items.isEmpty()) {
            selectedIndex = index;
            updateItemColors();
            onSelectedChanged(selectedIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Delays the first check so a fling has started moving before snapTask compares
            // positions.
            postDelayed(snapTask, 100);
        }
        return result;
    }

    /** Waits until scrolling stops, then aligns to the nearest item */
    private final Runnable snapTask = new Runnable() {
        // Scroll position at the previous check, with -1 meaning no check yet. It is reset after
        // each snap so the next touch starts a new wait.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // Checks every 50ms until two checks read the same y, which means scrolling has
            // stopped.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            // Example with rows of 120: y 170 leaves 50, which is not over 60, so it snaps back to
            // 120; y 190 leaves 70 and snaps to 240.
            int remainder = y % itemHeight;
            if (remainder != 0) {
                smoothScrollTo(0, remainder > itemHeight / 2 ? y - remainder + itemHeight : y - remainder);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas coordinates here include the scroll, so adding getScrollY keeps the lines fixed
        // around the middle row on screen.
        float top = getScrollY() + itemHeight * offset;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
