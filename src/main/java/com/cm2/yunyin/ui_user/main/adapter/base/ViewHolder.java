/*
 * Holds one inflated list row and caches its child views by id, so repeated binds skip
 * findViewById. The holder stores itself as the root view's tag, which lets get recover it from a
 * recycled convertView instead of inflating again. The typed getters and the chainable setters all
 * go through getView.
 */
package com.cm2.yunyin.ui_user.main.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
    private SparseArray<View> mViews;

    //条目的根View
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mViews = new SparseArray<View>();

        // Inflates against parent to get its layout params without attaching, because the list
        // adds the returned view itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        } else {
            // A recycled convertView must come from this class, because its tag has to hold a
            // ViewHolder.
            return (ViewHolder) convertView.getTag();
        }
    }

    /**
     * 通过Id找到对应控件
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong widget type fails with a ClassCastException at the
        // caller, not here.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public LinearLayout getLinearLayout(int viewId) {
        return getView(viewId);
    }

    public RelativeLayout getRelativeLayout(int viewId) {
        return getView(viewId);
    }

    public Button getButton(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public ImageButton getImageButton(int viewId) {
        return getView(viewId);
    }

    /**
     * Returns this so that calls can be chained, e.g. setText followed by setImageResource on the
     * same holder.
     */
    public ViewHolder setText(int viewId, String text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        getImageView(viewId).setImageResource(drawableId);
        return this;
    }
}
