/*
 * Horizontal scrolling tab bar built in code, where each tab is a FrameLayout holding a text label
 * and a small hidden red dot. Subclasses rebuild the bar with clearTabs and addTab. Three parallel
 * lists keep each tab's label, dot and id at the same index. Selecting a tab, by tap or through
 * setTabSelect, recolours and bolds only that label and scrolls to centre it. A tap also reports
 * the id and index to the listener.
 */
package com.cm2.yunyin.ui_musician.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向可滑动的标签栏：每个标签可显示小红点，点击回调标签id和位置，子类按各自的标签数据填充
 */
public abstract class BaseTabLayout extends HorizontalScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#1B223C");

    private LinearLayout tabsContainer;
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<View> redPoints = new ArrayList<>();
    private final List<Integer> tabIds = new ArrayList<>();
    /**
     * -1 means nothing is selected; clearTabs resets it.
     */
    private int selectedIndex = -1;
    private OnTabSelectListener tabSelectListener;

    public BaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setHorizontalScrollBarEnabled(false);
        // Lets the container stretch to the bar's width when the tabs together are narrower than
        // the bar.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Converts dp to pixels and truncates, e.g. 14 dp at density 3 gives 42 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Empties the views and all three lists together so their indexes stay aligned, and clears the
     * selection.
     */
    protected void clearTabs() {
        tabsContainer.removeAllViews();
        tabViews.clear();
        redPoints.clear();
        tabIds.clear();
        selectedIndex = -1;
    }

    /**
     * Appends one tab to the end of the lists. The index argument is used only in the click
     * callback, so callers pass the current tab count for it to match list positions.
     */
    protected void addTab(final int index, final int id, String name) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView tv = new TextView(getContext());
        tv.setText(name);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(COLOR_NORMAL);
        tv.setPadding(dp(14), 0, dp(14), 0);
        tab.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

        View point = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        point.setBackground(dot);
        point.setVisibility(View.GONE);
        FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT);
        pointParams.topMargin = dp(8);
        pointParams.rightMargin = dp(8);
        tab.addView(point, pointParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the tab before notifying, so the listener sees it already highlighted.
                setTabSelect(id, index);
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelect(id, index);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tabViews.add(tv);
        redPoints.add(point);
        tabIds.add(id);
    }

    /**
     * 选中标签
     *
     * @param id    标签id
     * @param index 标签位置
     */
    public void setTabSelect(int id, int index) {
        // An index outside the tabs falls back to looking up the id. For example, index -1 with
        // ids [3, 7, 9] and id 7 selects index 1. If the id is also unknown, nothing changes.
        if (index < 0 || index >= tabViews.size()) {
            index = tabIds.indexOf(id);
        }
        if (index < 0) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
            // Bold is faked on the paint, and invalidate makes the label redraw with the changed
            // paint.
            tabViews.get(i).getPaint().setFakeBoldText(i == selectedIndex);
            tabViews.get(i).invalidate();
        }
        final View tab = tabsContainer.getChildAt(selectedIndex);
        // Runs later on the UI thread and reads the tab's position at that time. It scrolls so the
        // tab's centre lines up with the bar's centre, clamped at 0. For example, left 300, width
        // 100 and bar width 400 scroll to 150.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        });
    }

    /**
     * Out-of-range indexes are ignored, here and in setRedPointGone.
     */
    public void setRedPointVisible(int index) {
        if (index >= 0 && index < redPoints.size()) {
            redPoints.get(index).setVisibility(View.VISIBLE);
        }
    }

    public void setRedPointGone(int index) {
        if (index >= 0 && index < redPoints.size()) {
            redPoints.get(index).setVisibility(View.GONE);
        }
    }

    public void setTabSelectListener(OnTabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public interface OnTabSelectListener {
        /**
         * @param id    标签id
         * @param index 标签位置
         */
        void onTabSelect(int id, int index);
    }
}
