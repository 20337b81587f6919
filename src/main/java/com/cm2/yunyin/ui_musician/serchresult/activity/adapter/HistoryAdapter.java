/*
 * Lists search history entries, each with a delete icon, and shows at most maxCount of them. The
 * list and the limit are set from outside, and neither setter refreshes the view, so the owner
 * calls notifyDataSetChanged after changing them. A delete tap only passes the entry's id to the
 * setDeleteDate callback. Removing the entry and refreshing are left to that callback's owner.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.serchresult.activity.bean.HistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录：最多显示 maxCount 条，每条可单独删除
 */
public class HistoryAdapter extends BaseAdapter {

    Context context;
    List<HistoryBean> beans = new ArrayList<HistoryBean>();
    /**
     * Defaults to no practical limit. getCount returns the smaller of the list size and this
     * value, e.g. 15 entries with maxCount 10 show the first 10.
     */
    int maxCount = Integer.MAX_VALUE;
    setDeleteDate delete;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setBeans(List<HistoryBean> beans) {
        // A null list is replaced by an empty one, so getCount never fails. A non-null list is
        // kept by reference, so later changes to it appear on the next refresh.
        this.beans = beans == null ? new ArrayList<HistoryBean>() : beans;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDelete(setDeleteDate delete) {
        this.delete = delete;
    }

    @Override
    public int getCount() {
        return Math.min(beans.size(), maxCount);
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.m_adapter_history_user, null);
            holder.history_tv = (TextView) convertView.findViewById(R.id.history_tv);
            holder.delete_img = (ImageView) convertView.findViewById(R.id.delete_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HistoryBean bean = beans.get(position);
        holder.history_tv.setText(bean.name == null ? "" : bean.name);
        // The listener is set on every bind because the row may be reused. The captured bean
        // belongs to this position, so the id sent matches the row on screen.
        holder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delete != null) {
                    delete.itemdelete(bean.id);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView history_tv;
        ImageView delete_img;
    }

    /**
     * 删除单条历史记录
     */
    public interface setDeleteDate {
        /**
         * Receives the id of the tapped row's HistoryBean. It is called only when a callback has
         * been set.
         */
        void itemdelete(int id);
    }
}
