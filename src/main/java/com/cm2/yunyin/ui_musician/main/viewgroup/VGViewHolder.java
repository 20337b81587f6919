/*
 * Caches a row's child views by id so repeated lookups during binding skip findViewById; the
 * setters return the holder so calls can be chained.
 */
package com.cm2.yunyin.ui_musician.main.viewgroup;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * VGSingleAdapter 的条目 ViewHolder：按 id 缓存子 View
 */
public class VGViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<View>();

    public VGViewHolder(View convertView) {
        this.mConvertView = convertView;
    }

    /**
     * 按 id 取子 View
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A view that is not found is stored as null and looked up again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public VGViewHolder setText(int viewId, CharSequence text) {
        // The id must belong to a TextView, otherwise the cast throws.
        TextView tv = (TextView) getView(viewId);
        tv.setText(text);
        return this;
    }

    public VGViewHolder setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public VGViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
