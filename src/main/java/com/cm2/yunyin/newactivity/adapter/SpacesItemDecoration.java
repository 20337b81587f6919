/*
 * Adds vertical spacing between RecyclerView items.
 */
package com.cm2.yunyin.newactivity.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的间距（第一条之前不留）
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top offset is set. With space 10, item 0 gets 0 and every later item gets 10,
        // so gaps appear between items but not above the first or below the last.
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? 0 : space, 0, 0);
    }
}
