/*
 * Binds a list of music score beans to grid cells. Each cell shows a cover image, the score name
 * and the author, plus a marker that appears only when a user is logged in and the downloader
 * reports a completed download of that score's PDF. getView reuses inflated cells through a
 * ViewHolder stored in the view tag. It fills null text fields with empty strings and attaches a
 * click handler that opens the detail viewer, or shows a toast when the bean has no PDF link. The
 * list is set in the constructor or through setList and is read live on every bind, so callers
 * must call notifyDataSetChanged after changing it.
 */
package com.cm2.yunyin.ui_musician.musicscore.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.musicscore.activity.MusicScoreDetailViewWatchActivity;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreBean;

import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

public class MusicScoreFragmentGridAdapter extends BaseAdapter {
    Context context;
    List<MusicScoreBean> list;

    public MusicScoreFragmentGridAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MusicScoreBean> list) {
        this.list = list;
    }

    public List<MusicScoreBean> getList() {
        return list;
    }

    public MusicScoreFragmentGridAdapter(Context context, List<MusicScoreBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList is
        // called.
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

            view = View.inflate(context, R.layout.m_item_musicscore_fragment_gridview, null);
            holder.musicscore_grid_img = (ImageView) view.findViewById(R.id.musicscore_grid_img);
            holder.musicscore_grid_name = (TextView) view.findViewById(R.id.musicscore_grid_name);

            holder.musicscore_grid_uname = (TextView) view.findViewById(R.id.musicscore_grid_uname);
            holder.rl_musicscore_grid_downstatus = (RelativeLayout) view.findViewById(R.id.rl_musicscore_grid_downstatus);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Safe to index only because getCount returns zero while the list is null, so getView is
        // never reached then.
        final MusicScoreBean bean = list.get(i);
        holder.musicscore_grid_name.setText(bean.music_name == null ? "" : bean.music_name);
        holder.musicscore_grid_uname.setText(bean.music_author == null ? "" : bean.music_author);
        // A missing image passes an empty string rather than the bare path prefix, so the loader
        // is not pointed at the prefix alone.
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_YuePuImg_Small(bean.music_image == null ? "" : Constants.Image_Doload_Path + bean.music_image,
                holder.musicscore_grid_img);
        // The listener is replaced on every bind, so a recycled cell opens the bean now at
        // position i instead of the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only null is rejected here; an empty link still opens the viewer, while the
                // marker check below also treats empty as absent.
                if (bean.link_pdf == null) {
                    ToastUtils.showToast(context, "乐谱异常");
                    return;
                }
                Bundle b = new Bundle();
                b.putString("link_pdf", bean.link_pdf);
                b.putSerializable("bean", bean);
                ActivitySkipUtil.skip(context, MusicScoreDetailViewWatchActivity.class, b);

            }
        });


        // The marker is hidden first because a recycled cell may still be VISIBLE from its
        // previous item.
        holder.rl_musicscore_grid_downstatus.setVisibility(View.GONE);
        if (SoftApplication.softApplication.getUserInfo() != null && !TextUtils.isEmpty(bean.link_pdf)) {
            // The downloader is queried by the path prefix joined with link_pdf, so the marker
            // appears only if a download was recorded under exactly that string.
            DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(Constants.Image_Doload_Path + bean.link_pdf);
            // status 5: download completed
            if (downloadFileInfo != null && downloadFileInfo.getStatus() == 5) {
                holder.rl_musicscore_grid_downstatus.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    class ViewHolder {
        ImageView musicscore_grid_img;
        TextView musicscore_grid_name, musicscore_grid_uname;
        RelativeLayout rl_musicscore_grid_downstatus;
    }
}
