/* Stand-in for NineGridImageView (com.jaeger.ninegridimageview, not served by Maven Central): shows
 * up to nine pictures in a grid of three columns (four pictures as 2 x 2, one picture as a larger
 * single cell), each an ImageView made and filled by the adapter; a click on a picture goes to
 * the adapter's onItemImageClick with its index. */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private NineGridImageViewAdapter<T> adapter;
    private List<T> imagesData = new ArrayList<T>();
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private final int gap;
    private int rowCount;
    private int columnCount;
    private int gridSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 4 dp here and the view's XML attributes are not read, unlike
        // NineGridImageView, which takes its gap, maximum count and style from attributes such as
        // imgGap.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> list) {
        removeAllViews();
        imageViews.clear();
        imagesData = new ArrayList<T>();
        if (list == null || list.isEmpty() || adapter == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imagesData.addAll(list.size() > MAX_SIZE ? list.subList(0, MAX_SIZE) : list);
        int count = imagesData.size();
        columnCount = count == 4 ? 2 : Math.min(count, 3);
        rowCount = (count + columnCount - 1) / columnCount;
        for (int i = 0; i < count; i++) {
            final int index = i;
            final ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemImageClick(getContext(), imageView, index, imagesData);
                }
            });
            imageViews.add(imageView);
            addView(imageView, generateDefaultLayoutParams());
            adapter.onDisplayImage(getContext(), imageView, imagesData.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (!imagesData.isEmpty() && contentWidth > 0) {
            int threeColumn = (contentWidth - gap * 2) / 3;
            // 一张图时放大显示
            gridSize = imagesData.size() == 1 ? Math.min(contentWidth, threeColumn * 2 + gap) : threeColumn;
            height = gridSize * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int spec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (ImageView imageView : imageViews) {
                imageView.measure(spec, spec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < imageViews.size(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (gridSize + gap) * column;
            int top = getPaddingTop() + (gridSize + gap) * row;
            imageViews.get(i).layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
