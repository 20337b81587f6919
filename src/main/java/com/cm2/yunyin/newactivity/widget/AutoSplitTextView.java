/*
 * TextView that breaks lines greedily, fitting as many characters as possible on each line before
 * wrapping.
 */
package com.cm2.yunyin.newactivity.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按字符自动换行的TextView：每行排满后再换行，避免中英文混排时行尾留白
 */
public class AutoSplitTextView extends TextView {

    public AutoSplitTextView(Context context) {
        this(context, null);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The simple strategy fills each line before moving on, unlike balanced strategies that
        // may break early to even out line lengths. Turning hyphenation off keeps words from being
        // split with hyphens.
        setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
    }
}
