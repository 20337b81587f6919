/* Stand-in for the project's PullToRefreshHeadGridView (an add-on to PullToRefresh 2.1.1 that was
 * not committed): the library's pull-to-refresh frame around a HeadGridView, made the way the
 * library makes PullToRefreshGridView (empty view and overscroll handed to the frame). */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshHeadGridView extends PullToRefreshAdapterViewBase<HeadGridView> {

    public PullToRefreshHeadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected final HeadGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeadGridView gridView = new InternalHeadGridView(context, attrs);
        gridView.setId(R.id.gridview);
        return gridView;
    }

    private final class InternalHeadGridView extends HeadGridView implements EmptyViewMethodAccessor {

        InternalHeadGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshHeadGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            // 拉到头时交给下拉刷新处理
            OverscrollHelper.overScrollBy(PullToRefreshHeadGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
            return result;
        }
    }
}
