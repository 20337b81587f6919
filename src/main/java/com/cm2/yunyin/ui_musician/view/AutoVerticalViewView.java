/*
 * Shows a vertically cycling list of titles, one row per data item, and reports which row the user
 * tapped. init sets a 3-second flip interval and loads the marquee in/out animations. setViews
 * then inflates one item_view row per entry, fills its tv_title, and starts flipping. Each row's
 * click is passed to the optional OnItemClickListener as that row's index in the list.
 */
package com.cm2.yunyin.ui_musician.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.main.bean.AutoVerticalViewDataData;

import java.util.List;

/**
 * 垂直循环播放的ViewFlipper
 */
public class AutoVerticalViewView extends ViewFlipper {

    /**
     * Kept from the constructor so setViews can inflate rows with the same context.
     */
    private Context mContext;
    // 间隔时间单位：毫秒
    private int interval = 3 * 1000;
    private int animDuration = 500; // 动画时间
    /**
     * When true, init replaces the duration of both loaded animations with animDuration; otherwise
     * the durations from the animation resources stay.
     */
    private boolean isSetAnimDuration = false; // 是否自定义动画时间

    public AutoVerticalViewView(Context context) {
        super(context);
        this.init(context, null, 0);
    }

    public AutoVerticalViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    /**
     * The flip interval is applied before the animations are loaded, so both are in place before
     * setViews calls startFlipping.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.mContext = context;
        // Update the UI parameters
        setFlipInterval(interval);

        // Load the animations
        Animation animIn = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    public void setViews(List<AutoVerticalViewDataData> dataData) {
        // A null or empty list returns early, so the current rows and flipping state stay as they
        // are.
        if (dataData == null || dataData.size() == 0) return;
        // Clears earlier rows so repeated calls replace the list instead of appending to it.
        removeAllViews();

        for (int i = 0, size = dataData.size(); i < size; i++) {
            // Each listener captures its own final copy of the index, so the third row always
            // reports 2.
            final int position = i;
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_view, null);
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set before or after
                    // setViews.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            TextView tv_title = (TextView) linearLayout.findViewById(R.id.tv_title);
            tv_title.setText(dataData.get(i).getTitle());
            addView(linearLayout);
        }
        startFlipping();

    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
