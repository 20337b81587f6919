/* Stand-in for the Android Support Library (not served for this build): StaggeredGridLayoutManager, spanCount lanes, each item going to the shortest lane. */
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * The span count and orientation are fixed at construction here; unlike the support library
     * class, this stub has no getSpanCount, setSpanCount or setOrientation.
     */
    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation.");
        }
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mOrientation = orientation;
        mSpanCount = spanCount;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    int layoutSpanCount() {
        return mSpanCount;
    }

    @Override
    boolean layoutStaggered() {
        return true;
    }
}
