/* Stand-in for the Android Support Library (not served for this build): RecyclerView, a ViewGroup that creates and binds one child view per adapter item (re-binding on the adapter's notify calls) and lays them out in a line, grid or staggered lanes as its LayoutManager says, with item decorations, scrolling and scroll listeners. */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {

    private static final String TAG = "RecyclerView";

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * 条目多于此数时只绑定从滚动位置起的这么多条（无限轮播的适配器会报出极大的条目数）；
     * 少于此数时每个条目都有自己的子 View。
     */
    static final int MAX_BOUND_ITEMS = 200;

    private static final int MAX_RECYCLED_PER_TYPE = 5;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    /** bound holders, in adapter order: holder i shows position mFirstPosition + i */
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final SparseArray<ArrayList<ViewHolder>> mRecycled = new SparseArray<>();
    private final State mState = new State();
    private final AdapterDataObserver mObserver = new RecyclerViewDataObserver();

    private List<OnScrollListener> mScrollListeners;

    private int mFirstPosition;
    private int mPendingScrollPosition = NO_POSITION;
    /** how far the content is scrolled along the layout direction */
    private int mScrollOffset;
    /** content length along the layout direction, without padding */
    private int mContentSize;
    private boolean mBinding;
    private boolean mRebindPending;
    private int mScrollState = SCROLL_STATE_IDLE;

    private final Rect mTmpRect = new Rect();

    // touch
    private final int mTouchSlop;
    private boolean mDragging;
    private float mInitialX;
    private float mInitialY;
    private float mLastTouch;

    /**
     * The library also has a RecyclerView(Context) constructor; this stub needs an AttributeSet.
     */
    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(true);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- adapter and layout manager ----

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        while (!mHolders.isEmpty()) {
            recycleHolder(mHolders.remove(mHolders.size() - 1));
        }
        mRecycled.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        rebind();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        if (layout != null && layout.mRecyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout
                    + " is already attached to a RecyclerView: " + layout.mRecyclerView);
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        mScrollOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** Only a hint for the real list; this one measures its items at every layout anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (mItemDecorations.isEmpty()) {
            setWillNotDraw(false);
        }
        if (index < 0) {
            mItemDecorations.add(decor);
        } else {
            mItemDecorations.add(index, decor);
        }
        requestLayout();
    }

    // ---- holders ----

    public ViewHolder getChildViewHolder(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    /**
     * Any position inside the bound window of up to MAX_BOUND_ITEMS items gets its holder, even an
     * item scrolled far out of view, whereas the library returns only holders whose views are
     * currently laid out.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        int index = position - mFirstPosition;
        return index >= 0 && index < mHolders.size() ? mHolders.get(index) : null;
    }

    /** Brings the child views in line with the adapter: one bound holder per item (in the bound window). */
    void rebind() {
        if (mBinding) {
            mRebindPending = true;
            return;
        }
        mBinding = true;
        try {
            do {
                mRebindPending = false;
                bindWindow();
            } while (mRebindPending);
        } finally {
            mBinding = false;
        }
        requestLayout();
        invalidate();
    }

    private void bindWindow() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        mState.mItemCount = count;
        int first = 0;
        if (count > MAX_BOUND_ITEMS) {
            int anchor = mPendingScrollPosition != NO_POSITION ? mPendingScrollPosition : mFirstPosition;
            first = Math.max(0, Math.min(anchor, count - MAX_BOUND_ITEMS));
        }
        int n = Math.min(count - first, MAX_BOUND_ITEMS);
        mFirstPosition = first;
        for (int i = 0; i < n; i++) {
            int position = first + i;
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = i < mHolders.size() ? mHolders.get(i) : null;
            if (holder == null || holder.mItemViewType != type) {
                if (holder != null) {
                    recycleHolder(holder);
                }
                ViewHolder fresh = obtainHolder(type);
                if (holder != null) {
                    mHolders.set(i, fresh);
                } else {
                    mHolders.add(fresh);
                }
                addHolderView(fresh, i);
                holder = fresh;
            }
            bindHolder(holder, position, Collections.emptyList());
        }
        while (mHolders.size() > n) {
            recycleHolder(mHolders.remove(mHolders.size() - 1));
        }
    }

    private ViewHolder obtainHolder(int type) {
        ArrayList<ViewHolder> scrap = mRecycled.get(type);
        if (scrap != null && !scrap.isEmpty()) {
            return scrap.remove(scrap.size() - 1);
        }
        return mAdapter.createViewHolder(this, type);
    }

    private void bindHolder(ViewHolder holder, int position, List<Object> payloads) {
        holder.mOwnerRecyclerView = this;
        holder.mPosition = position;
        mAdapter.onBindViewHolder(holder, position, payloads);
        ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
        if (p != null && !(p instanceof LayoutParams)) {
            // 绑定时换了 LayoutParams：换回 RecyclerView 的
            LayoutParams lp = (LayoutParams) generateLayoutParams(p);
            lp.mViewHolder = holder;
            holder.itemView.setLayoutParams(lp);
        } else if (p != null) {
            ((LayoutParams) p).mViewHolder = holder;
        }
    }

    private void addHolderView(ViewHolder holder, int index) {
        View view = holder.itemView;
        ViewGroup.LayoutParams p = view.getLayoutParams();
        LayoutParams lp;
        if (p instanceof LayoutParams) {
            lp = (LayoutParams) p;
        } else if (p == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        } else {
            lp = (LayoutParams) generateLayoutParams(p);
        }
        lp.mViewHolder = holder;
        addView(view, index, lp);
        mAdapter.onViewAttachedToWindow(holder);
    }

    private void recycleHolder(ViewHolder holder) {
        if (holder.itemView.getParent() == this) {
            mAdapter.onViewDetachedFromWindow(holder);
            removeView(holder.itemView);
        }
        mAdapter.onViewRecycled(holder);
        holder.mPosition = NO_POSITION;
        holder.mOwnerRecyclerView = null;
        ArrayList<ViewHolder> scrap = mRecycled.get(holder.mItemViewType);
        if (scrap == null) {
            scrap = new ArrayList<>();
            mRecycled.put(holder.mItemViewType, scrap);
        }
        if (scrap.size() < MAX_RECYCLED_PER_TYPE) {
            scrap.add(holder);
        }
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            // Here the whole bound window is re-bound at once, inside the notify call, while the
            // library only marks its data as changed and binds items in its next layout pass.
            rebind();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mBinding) {
                mRebindPending = true;
                return;
            }
            List<Object> payloads = payload == null ? Collections.emptyList() : Collections.singletonList(payload);
            for (int pos = positionStart; pos < positionStart + itemCount; pos++) {
                ViewHolder holder = findViewHolderForAdapterPosition(pos);
                if (holder == null) {
                    continue;
                }
                if (holder.mItemViewType != mAdapter.getItemViewType(pos)) {
                    rebind();
                    return;
                }
                // The changed item is bound right away, inside notifyItemChanged, while the
                // library waits for its next layout.
                bindHolder(holder, pos, payloads);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // An insert or removal re-binds every bound item, calling onBindViewHolder for each,
            // and runs no item animations, whereas the library binds only new or shifted items and
            // animates the change.
            rebind();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebind();
        }
    }

    // ---- layout ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (mLayout != null) {
            return mLayout.generateDefaultLayoutParams();
        }
        // With no LayoutManager this returns WRAP_CONTENT params, while the library throws
        // IllegalStateException.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private boolean isVerticalLayout() {
        return mLayout == null || mLayout.layoutOrientation() == VERTICAL;
    }

    private static int resolve(int spec, int desired) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(desired, size);
        }
        return desired;
    }

    /**
     * Measures every bound item and works out where it goes: along the layout direction one after another
     * (linear), in rows of span cells (grid) or into the shortest lane (staggered).
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        if (mLayout == null) {
            setMeasuredDimension(resolve(widthSpec, padH), resolve(heightSpec, padV));
            return;
        }
        boolean vertical = isVerticalLayout();
        int spans = Math.max(1, mLayout.layoutSpanCount());
        boolean staggered = mLayout.layoutStaggered();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPad = vertical ? padH : padV;
        int mainPad = vertical ? padV : padH;
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossAvail = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int mainMode = MeasureSpec.getMode(mainSpec);
        int mainAvail = Math.max(0, MeasureSpec.getSize(mainSpec) - mainPad);

        for (ViewHolder holder : mHolders) {
            computeInsets(holder.itemView);
        }
        if (crossMode == MeasureSpec.UNSPECIFIED && spans > 1) {
            // 交叉方向没有限制：先按内容量一遍，以最宽的格子定格宽
            int widest = 0;
            for (ViewHolder holder : mHolders) {
                View child = holder.itemView;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                measureItem(child, lp, vertical, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        mainMode, mainAvail);
                int spanSize = staggered ? 1 : clampSpan(mLayout.layoutSpanSize(holder.mPosition), spans);
                widest = Math.max(widest, crossSizeOf(child, lp, vertical) / spanSize);
            }
            crossAvail = widest * spans;
            crossMode = MeasureSpec.EXACTLY;
        }

        int[] lanes = new int[spans];
        int cursor = 0;
        int rowSize = 0;
        int spanIndex = 0;
        int maxCross = 0;
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int spanSize = staggered ? 1 : clampSpan(mLayout.layoutSpanSize(holder.mPosition), spans);
            if (!staggered && spanIndex + spanSize > spans) {
                cursor += rowSize;
                rowSize = 0;
                spanIndex = 0;
            }
            int lane = 0;
            if (staggered) {
                for (int i = 1; i < spans; i++) {
                    if (lanes[i] < lanes[lane]) {
                        lane = i;
                    }
                }
            }
            int cell = staggered ? lane : spanIndex;
            int cellStart = spans == 1 ? 0 : crossAvail * cell / spans;
            int childCrossSpec;
            if (spans == 1) {
                childCrossSpec = MeasureSpec.makeMeasureSpec(crossAvail, crossMode);
            } else {
                int cellSize = crossAvail * (cell + spanSize) / spans - cellStart;
                childCrossSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            }
            measureItem(child, lp, vertical, childCrossSpec, mainMode, mainAvail);
            int childMain = mainSizeOf(child, lp, vertical);
            int childCross = crossSizeOf(child, lp, vertical);
            int mainPos;
            if (staggered) {
                mainPos = lanes[lane];
                lanes[lane] += childMain;
            } else if (spans == 1) {
                mainPos = cursor;
                cursor += childMain;
            } else {
                mainPos = cursor;
                rowSize = Math.max(rowSize, childMain);
                spanIndex += spanSize;
            }
            lp.mMainPos = mainPos;
            lp.mCrossPos = cellStart;
            lp.mMainSize = childMain;
            maxCross = Math.max(maxCross, cellStart + childCross);
        }
        int content;
        if (staggered) {
            content = 0;
            for (int laneEnd : lanes) {
                content = Math.max(content, laneEnd);
            }
        } else {
            content = spans == 1 ? cursor : cursor + rowSize;
        }
        if (mLayout.layoutReverse()) {
            for (ViewHolder holder : mHolders) {
                LayoutParams lp = (LayoutParams) holder.itemView.getLayoutParams();
                lp.mMainPos = content - lp.mMainPos - lp.mMainSize;
            }
        }
        mContentSize = content;
        int crossContent = spans == 1 ? maxCross : crossAvail;
        int measuredCross = resolve(crossSpec, crossContent + crossPad);
        int measuredMain = resolve(mainSpec, content + mainPad);
        setMeasuredDimension(vertical ? measuredCross : measuredMain, vertical ? measuredMain : measuredCross);
    }

    private static int clampSpan(int spanSize, int spans) {
        return Math.max(1, Math.min(spans, spanSize));
    }

    /** Sum of the decorations' offsets for this item, kept in its LayoutParams. */
    private void computeInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        for (ItemDecoration decor : mItemDecorations) {
            mTmpRect.set(0, 0, 0, 0);
            decor.getItemOffsets(mTmpRect, child, this, mState);
            insets.left += mTmpRect.left;
            insets.top += mTmpRect.top;
            insets.right += mTmpRect.right;
            insets.bottom += mTmpRect.bottom;
        }
    }

    private void measureItem(View child, LayoutParams lp, boolean vertical, int crossSpec, int mainMode, int mainAvail) {
        Rect ins = lp.mDecorInsets;
        int insH = ins.left + ins.right + lp.leftMargin + lp.rightMargin;
        int insV = ins.top + ins.bottom + lp.topMargin + lp.bottomMargin;
        int crossIns = vertical ? insH : insV;
        int mainIns = vertical ? insV : insH;
        int crossLp = vertical ? lp.width : lp.height;
        int mainLp = vertical ? lp.height : lp.width;
        int cs = getChildMeasureSpec(crossSpec, crossIns, crossLp);
        int ms;
        if (mainLp >= 0) {
            ms = MeasureSpec.makeMeasureSpec(mainLp, MeasureSpec.EXACTLY);
        } else if (mainLp == ViewGroup.LayoutParams.MATCH_PARENT && mainMode != MeasureSpec.UNSPECIFIED) {
            ms = MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - mainIns), MeasureSpec.EXACTLY);
        } else {
            ms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(vertical ? cs : ms, vertical ? ms : cs);
    }

    private static int mainSizeOf(View child, LayoutParams lp, boolean vertical) {
        Rect ins = lp.mDecorInsets;
        return vertical
                ? child.getMeasuredHeight() + ins.top + ins.bottom + lp.topMargin + lp.bottomMargin
                : child.getMeasuredWidth() + ins.left + ins.right + lp.leftMargin + lp.rightMargin;
    }

    private static int crossSizeOf(View child, LayoutParams lp, boolean vertical) {
        Rect ins = lp.mDecorInsets;
        return vertical
                ? child.getMeasuredWidth() + ins.left + ins.right + lp.leftMargin + lp.rightMargin
                : child.getMeasuredHeight() + ins.top + ins.bottom + lp.topMargin + lp.bottomMargin;
    }

    private int viewportSize() {
        return isVerticalLayout()
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        if (mPendingScrollPosition != NO_POSITION) {
            ViewHolder holder = findViewHolderForAdapterPosition(mPendingScrollPosition);
            if (holder != null) {
                mScrollOffset = ((LayoutParams) holder.itemView.getLayoutParams()).mMainPos;
            }
            mPendingScrollPosition = NO_POSITION;
        }
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, Math.max(0, mContentSize - viewportSize())));
        boolean vertical = isVerticalLayout();
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect ins = lp.mDecorInsets;
            int left;
            int top;
            if (vertical) {
                left = getPaddingLeft() + lp.mCrossPos + ins.left + lp.leftMargin;
                top = getPaddingTop() + lp.mMainPos - mScrollOffset + ins.top + lp.topMargin;
            } else {
                left = getPaddingLeft() + lp.mMainPos - mScrollOffset + ins.left + lp.leftMargin;
                top = getPaddingTop() + lp.mCrossPos + ins.top + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        mLayout.onLayoutCompleted(mState);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        // Unlike the library, this stub draws no overscroll edge glow after the decorations.
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    // ---- scrolling ----

    /** Puts the item at the start of the visible area (at the next layout). */
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        if (mState.mItemCount > MAX_BOUND_ITEMS
                && (position < mFirstPosition || position >= mFirstPosition + mHolders.size())) {
            rebind();
        }
        requestLayout();
    }

    @Override
    public void scrollTo(int x, int y) {
        Log.w(TAG, "RecyclerView does not support scrolling to an absolute position. Use scrollToPosition instead");
    }

    @Override
    public void scrollBy(int x, int y) {
        // Without a LayoutManager this returns silently, while the library logs an error first.
        // The distance on the axis across the layout is ignored even when the manager reports it
        // can scroll that way.
        if (mLayout == null) {
            return;
        }
        if (isVerticalLayout()) {
            if (mLayout.canScrollVertically()) {
                scrollContentBy(y);
            }
        } else if (mLayout.canScrollHorizontally()) {
            scrollContentBy(x);
        }
    }

    private int scrollContentBy(int delta) {
        int maxOffset = Math.max(0, mContentSize - viewportSize());
        int newOffset = Math.max(0, Math.min(mScrollOffset + delta, maxOffset));
        int consumed = newOffset - mScrollOffset;
        if (consumed == 0) {
            return 0;
        }
        mScrollOffset = newOffset;
        boolean vertical = isVerticalLayout();
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) {
                getChildAt(i).offsetTopAndBottom(-consumed);
            } else {
                getChildAt(i).offsetLeftAndRight(-consumed);
            }
        }
        invalidate();
        int dx = vertical ? 0 : consumed;
        int dy = vertical ? consumed : 0;
        // In this stub, onScrolled and the listeners fire only when the offset really changes,
        // while the library also calls them with 0, 0 after a layout changes the visible range.
        onScrolled(dx, dy);
        if (mScrollListeners != null) {
            for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                l.onScrolled(this, dx, dy);
            }
        }
        return consumed;
    }

    public void onScrolled(int dx, int dy) {
    }

    public void onScrollStateChanged(int state) {
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        onScrollStateChanged(state);
        if (mScrollListeners != null) {
            for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                l.onScrollStateChanged(this, state);
            }
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (mScrollListeners == null) {
            mScrollListeners = new ArrayList<>();
        }
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        if (mScrollListeners != null) {
            mScrollListeners.remove(listener);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return canScrollContent(true) ? mContentSize : 0;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return canScrollContent(true) ? mScrollOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return canScrollContent(true) ? viewportSize() : 0;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return canScrollContent(false) ? mContentSize : 0;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return canScrollContent(false) ? mScrollOffset : 0;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return canScrollContent(false) ? viewportSize() : 0;
    }

    private boolean canScrollContent(boolean vertical) {
        if (mLayout == null || isVerticalLayout() != vertical) {
            return false;
        }
        return vertical ? mLayout.canScrollVertically() : mLayout.canScrollHorizontally();
    }

    // ---- touch: drag the content along the layout direction ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return trackDrag(e) && mDragging;
    }

    /**
     * Unlike the library, which acts as a NestedScrollingChild, this stub passes no scroll on to
     * nested-scrolling parents.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!trackDrag(e)) {
            return false;
        }
        if (mDragging && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float now = isVerticalLayout() ? e.getY() : e.getX();
            int delta = (int) (mLastTouch - now);
            if (delta != 0) {
                scrollContentBy(delta);
                mLastTouch -= delta;
            }
        }
        return true;
    }

    /** Follows a touch: where it went down, whether it has become a drag, when it ends. False if the list cannot scroll. */
    private boolean trackDrag(MotionEvent e) {
        if (mLayout == null || !(canScrollContent(true) || canScrollContent(false))) {
            return false;
        }
        // Only the first pointer is followed here, and ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // are ignored, while the library switches its active pointer.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = e.getX();
                mInitialY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Lifting the finger ends the scroll at once, with no fling and no
                // SCROLL_STATE_SETTLING, which the library enters after a fast drag.
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return true;
    }

    private void checkStartDrag(MotionEvent e) {
        boolean vertical = isVerticalLayout();
        float along = vertical ? e.getY() - mInitialY : e.getX() - mInitialX;
        float across = vertical ? e.getX() - mInitialX : e.getY() - mInitialY;
        // A drag here also needs more travel along the layout direction than across it, while the
        // library starts once travel on a scrollable axis passes the touch slop.
        if (Math.abs(along) > mTouchSlop && Math.abs(along) > Math.abs(across)) {
            mDragging = true;
            mLastTouch = vertical ? e.getY() : e.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    // ---- nested types ----

    /** What a RecyclerView is laying out: the item count. */
    public static class State {
        /**
         * The library's State exposes getItemCount publicly, but here the count is only a package
         * field, set on each rebind.
         */
        int mItemCount;
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();
        // 内容坐标（不含 padding 与滚动）：沿布局方向的起点、长度，交叉方向的起点
        int mMainPos;
        int mMainSize;
        int mCrossPos;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder != null ? mViewHolder.getLayoutPosition() : NO_POSITION;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        RecyclerView mOwnerRecyclerView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getAdapterPosition() {
            return mOwnerRecyclerView == null ? NO_POSITION : mPosition;
        }

        /** no adapter here has stable ids */
        public final long getItemId() {
            // This stub's Adapter has neither getItemId nor setHasStableIds, unlike the library's,
            // so the value is always NO_ID.
            return NO_ID;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    /**
     * Unlike the library's Adapter, this one has no notifyItemMoved, no notifyItemChanged with a
     * payload and no notifyItemRangeChanged without one.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created. "
                        + "Ensure that you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Registering the same observer twice adds it twice here, and unregistering one that
            // is not registered does nothing, while the library throws IllegalStateException in
            // both cases.
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            // Observers here hear of changes in the order they registered, while the library goes
            // from the last one registered to the first.
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    /**
     * Places and scrolls a RecyclerView's items. The RecyclerView itself does the arranging from what its
     * manager reports (direction, spans); a manager that only says in which direction it scrolls gets one
     * line of items in that direction.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /**
         * In the library this method is abstract, while here a manager that does not override it
         * gets WRAP_CONTENT params.
         */
        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /** Called after the items are laid out. */
        public void onLayoutCompleted(State state) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        public int getWidth() {
            return mRecyclerView != null ? mRecyclerView.getWidth() : 0;
        }

        public int getHeight() {
            return mRecyclerView != null ? mRecyclerView.getHeight() : 0;
        }

        public View findViewByPosition(int position) {
            ViewHolder holder = mRecyclerView != null ? mRecyclerView.findViewHolderForAdapterPosition(position) : null;
            return holder != null ? holder.itemView : null;
        }

        // 供 RecyclerView 排列条目用
        int layoutOrientation() {
            return canScrollHorizontally() && !canScrollVertically() ? HORIZONTAL : VERTICAL;
        }

        int layoutSpanCount() {
            return 1;
        }

        int layoutSpanSize(int position) {
            return 1;
        }

        boolean layoutStaggered() {
            return false;
        }

        boolean layoutReverse() {
            return false;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            onDrawOver(c, parent);
        }

        @Deprecated
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
