/*
 * Nine-grid image view that redoes its layout only when its bounds changed or a caller set
 * needRefreshUI. The flag is cleared in that pass, so each setNeedRefreshUI(true) forces one
 * layout.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.jaeger.ninegridimageview.NineGridImageView;

public class MNineGridImageView extends NineGridImageView {

    private boolean needRefreshUI = false;
    public MNineGridImageView(Context context) {
        super(context);
    }

    public MNineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(needRefreshUI||changed) {
            needRefreshUI = false;
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * 设置是否需要更新
     */
    public void setNeedRefreshUI(boolean needRefreshUI) {
        this.needRefreshUI = needRefreshUI;

    }
}
