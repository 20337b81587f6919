/* Stand-in for the project's MyRecycleView (pull-to-refresh for a RecyclerView, written on top of
 * PullToRefresh 2.1.1, not committed): the library's pull-to-refresh frame around a RecyclerView.
 * Pulling from the start is possible when the list cannot scroll further up, pulling from the end
 * when it cannot scroll further down (an empty list allows both). */
package pullrecyecleviewtorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class MyRecycleView extends PullToRefreshBase<RecyclerView> {

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    private boolean isEmpty() {
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isEmpty() || !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isEmpty() || !getRefreshableView().canScrollVertically(1);
    }
}
