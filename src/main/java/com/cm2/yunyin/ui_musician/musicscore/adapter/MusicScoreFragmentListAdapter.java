/*
 * Each row groups scores by one author: name, count, and a grid of that author's scores. Every row
 * keeps its own grid adapter in the holder, created once when the row is inflated and refilled
 * with bean.pageList on each bind.
 */
package com.cm2.yunyin.ui_musician.musicscore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreListBean;
import com.cm2.yunyin.widget.NoSlidingGridView;

/**
 * 琴谱列表：按作者分组，每组为作者名、数量和该作者的琴谱网格
 */
public class MusicScoreFragmentListAdapter extends MyBaseAdapter<MusicScoreListBean> {
    public MusicScoreFragmentListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(ct, R.layout.m_item_musicscore_fragment_list, null);
            holder.musicscore_list_author = (TextView) view.findViewById(R.id.musicscore_list_author);
            holder.musicscore_list_count = (TextView) view.findViewById(R.id.musicscore_list_count);
            holder.musicscore_list_grid = (NoSlidingGridView) view.findViewById(R.id.musicscore_list_grid);
            // The grid adapter lives with the row, so a recycled row reuses it and only its data
            // changes.
            holder.gridAdapter = new MusicScoreFragmentGridAdapter(ct);
            holder.musicscore_list_grid.setAdapter(holder.gridAdapter);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MusicScoreListBean bean = getItem(i);
        holder.musicscore_list_author.setText(bean.musicAuthor == null ? "" : bean.musicAuthor);
        // A missing count shows as "0首" rather than "null首".
        holder.musicscore_list_count.setText((bean.musicAuthorCount == null ? "0" : bean.musicAuthorCount) + "首");
        holder.gridAdapter.setList(bean.pageList);
        // The explicit refresh makes the grid redraw with the new author's scores when a row is
        // recycled.
        holder.gridAdapter.notifyDataSetChanged();
        return view;
    }

    class ViewHolder {
        TextView musicscore_list_author;// 作者
        TextView musicscore_list_count;// 琴谱数量
        NoSlidingGridView musicscore_list_grid;// 该作者的琴谱
        MusicScoreFragmentGridAdapter gridAdapter;
    }
}
