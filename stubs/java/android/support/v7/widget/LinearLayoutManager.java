/* Stand-in for the Android Support Library (not served for this build): LinearLayoutManager, items in one line, vertical or horizontal (optionally reversed), scrolling along it. */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        if (reverseLayout != mReverseLayout) {
            mReverseLayout = reverseLayout;
            requestLayout();
        }
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    /** Lowest adapter position whose view shows (partly) in the list's area; NO_POSITION if none. */
    public int findFirstVisibleItemPosition() {
        int found = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isVisible(child)) {
                int position = getPosition(child);
                if (found == RecyclerView.NO_POSITION || position < found) {
                    found = position;
                }
            }
        }
        return found;
    }

    /** Highest adapter position whose view shows (partly) in the list's area; NO_POSITION if none. */
    public int findLastVisibleItemPosition() {
        int found = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isVisible(child)) {
                found = Math.max(found, getPosition(child));
            }
        }
        return found;
    }

    private boolean isVisible(View child) {
        RecyclerView rv = mRecyclerView;
        if (mOrientation == VERTICAL) {
            return child.getBottom() > rv.getPaddingTop() && child.getTop() < rv.getHeight() - rv.getPaddingBottom();
        }
        return child.getRight() > rv.getPaddingLeft() && child.getLeft() < rv.getWidth() - rv.getPaddingRight();
    }

    @Override
    int layoutOrientation() {
        return mOrientation;
    }

    @Override
    boolean layoutReverse() {
        return mReverseLayout;
    }
}
