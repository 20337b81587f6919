/*
 * TextView that toggles, when tapped, between three lines ending in an ellipsis and its full text.
 * The state lives in expanded; refreshText resets it to collapsed, and applyState turns it into a
 * line limit and an ellipsize setting.
 */
package com.cm2.yunyin.newactivity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的TextView：默认显示前几行，点击展开全部/收起
 */
public class MoreTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    private boolean expanded = false;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener; setting another listener replaces this one and stops
        // the toggle.
        setOnClickListener(this);
        refreshText();
    }

    /**
     * 设置文字后调用：恢复为收起状态
     */
    public void refreshText() {
        expanded = false;
        applyState();
    }

    private void applyState() {
        if (expanded) {
            // Unlimited lines with no ellipsis show the whole text.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
        // Asks for a new layout so the height follows the changed line limit.
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        applyState();
    }
}
