/*
 * Binds music score search results to list rows. Each row shows a cover, the score name, the
 * author and the English author name. It follows the same ViewHolder reuse and live-list rules as
 * the grid adapter: the list comes from the constructor or setList, and null fields become empty
 * text. There is no download marker here, and the image goes through a different SoftApplication
 * loader. A row tap always opens the detail viewer and passes the link as it is, even when it is
 * null.
 */
package com.cm2.yunyin.ui_musician.musicscore.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.ui_musician.musicscore.activity.MusicScoreDetailViewWatchActivity;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreBean;

import java.util.List;

public class MusicScoreSerchListAdapter extends BaseAdapter {
    Context context;
    List<MusicScoreBean> list;

    public MusicScoreSerchListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MusicScoreBean> list) {
        this.list = list;
    }

    public List<MusicScoreBean> getList() {
        return list;
    }

    public MusicScoreSerchListAdapter(Context context, List<MusicScoreBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be set on a view before any results
        // arrive.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();

            view = View.inflate(context, R.layout.m_item_musicscore_serch_activity_listview, null);
            holder.musicscore_serch_lv_img = (ImageView) view.findViewById(R.id.musicscore_serch_lv_img);
            holder.musicscore_serch_lv_name = (TextView) view.findViewById(R.id.musicscore_serch_lv_name);

            holder.musicscore_serch_lv_uname = (TextView) view.findViewById(R.id.musicscore_serch_lv_uname);
            holder.content_tv_autor_en = (TextView) view.findViewById(R.id.content_tv_autor_en);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Indexing is reached only when getCount is positive, which requires a non-null list.
        final MusicScoreBean bean = list.get(i);
        holder.musicscore_serch_lv_name.setText(bean.music_name == null ? "" : bean.music_name);
        holder.musicscore_serch_lv_uname.setText(bean.music_author == null ? "" : bean.music_author);
        holder.content_tv_autor_en.setText(bean.music_author_en == null ? "" : bean.music_author_en);
        // A null image name becomes an empty URL instead of the bare prefix.
        SoftApplication.softApplication.loadImgUrlNyImgLoader(bean.music_image == null ? "" : Constants.Image_Doload_Path + bean.music_image,
                holder.musicscore_serch_lv_img);
        // The listener is rebound on every call, so the captured bean always matches the row's
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the grid adapter, there is no null check, so a bean without a link still
                // opens the viewer with a null "link_pdf" entry.
                Bundle b = new Bundle();
                b.putString("link_pdf", bean.link_pdf);
                b.putSerializable("bean", bean);
                ActivitySkipUtil.skip(context, MusicScoreDetailViewWatchActivity.class, b);

            }
        });
        return view;
    }

    /**
     * Caches the looked-up child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView musicscore_serch_lv_img;
        TextView musicscore_serch_lv_name, musicscore_serch_lv_uname, content_tv_autor_en;
    }
}
