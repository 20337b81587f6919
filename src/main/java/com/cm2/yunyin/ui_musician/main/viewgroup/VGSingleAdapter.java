/*
 * Base adapter whose rows all use one layout. getView inflates or reuses a row, keeps a
 * VGViewHolder in the row's tag and calls the subclass's onBindViewHolder with the item and its
 * position. It serves list views and also VGUtil, which requests each row with no recycled view.
 */
package com.cm2.yunyin.ui_musician.main.viewgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的适配器：每项用同一个布局，子类在 onBindViewHolder 中绑定数据
 * (配合 VGUtil 把条目直接添加到 ViewGroup 中)
 */
public abstract class VGSingleAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public VGSingleAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mLayoutId = layoutId;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VGViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent to get layout params but not attached; the caller adds
            // the view.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new VGViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VGViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so onBindViewHolder must set every view it
        // changes.
        onBindViewHolder(parent, holder, getItem(position), position);
        return convertView;
    }

    /**
     * 绑定一项数据
     */
    public abstract void onBindViewHolder(ViewGroup parent, VGViewHolder holder, T t, int position);
}
