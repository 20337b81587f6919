/*
 * Base ListView adapter that holds a data list and one item layout id, and leaves only row binding
 * to subclasses through convert. getView obtains a possibly recycled ViewHolder for the row and
 * passes it, with the row's item, to convert. addItem, clear and setListDatas change the data
 * without notifying the list, so callers must call refresh afterwards.
 */
package com.cm2.yunyin.ui_user.main.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> listDatas = null;
    protected int mLayoutId;

    public CommonAdapter(Context mContext, List<T> listDatas, int mLayoutId) {
        this.mContext = mContext;
        this.listDatas = listDatas;
        this.mLayoutId = mLayoutId;
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public T getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever items are inserted or removed.
        return position;
    }

    public void addItem(T obj) {
        listDatas.add(obj);
    }

    public void setListDatas(List<T> listDatas) {
        this.listDatas = listDatas;
    }

    public void clear() {
        listDatas.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(viewHolder, position, listDatas.get(position));
        return viewHolder.getConvertView();

    }

    public abstract void convert(ViewHolder viewHolder, int position, T obj);

}
