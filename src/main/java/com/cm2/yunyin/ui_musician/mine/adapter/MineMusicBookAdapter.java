/*
 * Shows downloaded music scores from a DownItemBean: its names list drives the rows, and per-file
 * details (author, cover) are looked up in fileItems by each name's fileId. Each row owns a
 * DownLoadItem that is pointed at the row's url on every bind to show size, progress and status.
 * In check mode a tap on a row toggles its bean in checkedList and updates the check icon in
 * place. setDownItemBean and setCheckMode both clear the selection so stale checks never carry
 * over.
 */
package com.cm2.yunyin.ui_musician.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.downloadmanager.bean.DownItemBean;
import com.cm2.yunyin.framework.downloadmanager.bean.DownloadFileInfoBean;
import com.cm2.yunyin.framework.downloadmanager.bean.DownloadFileNamesBean;
import com.cm2.yunyin.ui_musician.mine.bean.DownLoadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的乐谱(已下载的乐谱)：名称、作者、下载进度和状态；编辑状态下可勾选删除
 */
public class MineMusicBookAdapter extends BaseAdapter {

    Context context;
    /**
     * Source of both the row list and the fileItems lookup; while null, rows show no author and an
     * empty cover.
     */
    private DownItemBean downItemBean;
    /**
     * setDownItemBean swaps in an empty list when the bean or its names are missing, so getCount
     * and getView never see null here.
     */
    private List<DownloadFileNamesBean> names = new ArrayList<DownloadFileNamesBean>();
    /** 编辑(勾选)状态 */
    private boolean checkMode = false;
    /**
     * Selected beans, tested with contains and remove, so membership depends on how
     * DownloadFileNamesBean defines equality.
     */
    private List<DownloadFileNamesBean> checkedList = new ArrayList<DownloadFileNamesBean>();

    public MineMusicBookAdapter(Context context) {
        this.context = context;
    }

    public void setDownItemBean(DownItemBean downItemBean) {
        this.downItemBean = downItemBean;
        this.names = downItemBean == null || downItemBean.names == null
                ? new ArrayList<DownloadFileNamesBean>() : downItemBean.names;
        // Unlike setCheckMode, this does not call notifyDataSetChanged, so the caller has to
        // refresh the list after swapping data.
        checkedList.clear();
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // Entering or leaving check mode drops earlier selections, and notifyDataSetChanged
        // rebinds every row to show or hide its check icon.
        checkedList.clear();
        notifyDataSetChanged();
    }

    public List<DownloadFileNamesBean> getCheckedList() {
        // Returns the field itself, so changes made by the caller alter the adapter's selection
        // directly.
        return checkedList;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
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
            convertView = View.inflate(context, R.layout.m_item_mine_music_book, null);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.iv_music_img = (ImageView) convertView.findViewById(R.id.iv_music_img);
            holder.tv_music_name = (TextView) convertView.findViewById(R.id.tv_music_name);
            holder.tv_music_author = (TextView) convertView.findViewById(R.id.tv_music_author);
            holder.tv_down_size = (TextView) convertView.findViewById(R.id.tv_down_size);
            holder.pb_down = (ProgressBar) convertView.findViewById(R.id.pb_down);
            holder.iv_down_status = (ImageView) convertView.findViewById(R.id.iv_down_status);
            holder.tv_down_status = (TextView) convertView.findViewById(R.id.tv_down_status);
            // Built once per inflated row and kept in the holder, tied to that row's size, status
            // and progress views.
            holder.downLoadItem = new DownLoadItem(context, holder.tv_down_size, holder.iv_down_status,
                    holder.tv_down_status, holder.pb_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DownloadFileNamesBean bean = names.get(position);
        holder.tv_music_name.setText(bean.name == null ? "" : bean.name);
        // A null downItemBean, a null fileItems or no entry for bean.fileId all give null here and
        // fall to the else branch.
        Object info = downItemBean == null || downItemBean.fileItems == null ? null : downItemBean.fileItems.get(bean.fileId);
        // instanceof also sends entries of any other type to the else branch.
        if (info instanceof DownloadFileInfoBean) {
            DownloadFileInfoBean fileInfo = (DownloadFileInfoBean) info;
            holder.tv_music_author.setText(fileInfo.autherName == null ? "" : fileInfo.autherName);
            SoftApplication.softApplication.loadImg_m_UrlByImgLoader_YuePuImg_Small(fileInfo.fileImage == null ? "" : fileInfo.fileImage,
                    holder.iv_music_img);
        } else {
            // Author and image are both reset so a recycled row does not keep another score's
            // data.
            holder.tv_music_author.setText("");
            SoftApplication.softApplication.loadImg_m_UrlByImgLoader_YuePuImg_Small("", holder.iv_music_img);
        }
        // 下载进度和状态
        holder.downLoadItem.setUrl(bean.url);

        // Final copy so the click listener below can update this row's check icon without a full
        // refresh.
        final ViewHolder finalHolder = holder;
        if (checkMode) {
            holder.iv_check.setVisibility(View.VISIBLE);
            holder.iv_check.setImageResource(checkedList.contains(bean) ? R.mipmap.m_checkbox_icon : R.mipmap.m_uncheckbox_icon);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the same row removes it again.
                    if (checkedList.contains(bean)) {
                        checkedList.remove(bean);
                    } else {
                        checkedList.add(bean);
                    }
                    finalHolder.iv_check.setImageResource(checkedList.contains(bean) ? R.mipmap.m_checkbox_icon : R.mipmap.m_uncheckbox_icon);
                }
            });
        } else {
            holder.iv_check.setVisibility(View.GONE);
            // Clearing the listener and clickable flag keeps a row recycled from check mode from
            // toggling selection or staying clickable.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_check;// 勾选
        ImageView iv_music_img;// 乐谱图片
        TextView tv_music_name;// 名称
        TextView tv_music_author;// 作者
        TextView tv_down_size;// 大小/进度
        ProgressBar pb_down;// 进度条
        ImageView iv_down_status;// 状态图标(暂停/继续)
        TextView tv_down_status;// 状态文字
        DownLoadItem downLoadItem;
    }
}
