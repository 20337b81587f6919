/*
 * Builds upload list rows from two lists placed end to end: positions below the upload list's size
 * show upload tasks, and the rest show video compression jobs. Each row reuses its views through a
 * ViewHolder kept on the row's tag. It also gets a fresh AliyunFileUploadLoadItem that binds the
 * progress views to its task or job. The title and thumbnail depend on the item kind, and any
 * failure while reading an item falls back to an empty image.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.aliyunoss.sample.AliyunFileUploadLoadItem;
import com.cm2.yunyin.ui_musician.aliyunoss.sample.ResuambleUploadSamples;
import com.pelredex.VideoCompress;

import java.util.List;

/**
 * @ClassName: AliYun_SendListAdapter
 * @Description: 上传列表
 */
public class AliYun_SendListAdapter extends BaseAdapter {

    Context context;

    List<ResuambleUploadSamples> list;
    List<VideoCompress> videoCompressList;

    public AliYun_SendListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stores the caller's lists by reference, so later changes to them show up after
     * notifyDataSetChanged; either list may be null.
     */
    public void setList(List<ResuambleUploadSamples> list, List<VideoCompress> videoCompressList) {
        this.list = list;
        this.videoCompressList = videoCompressList;
    }

    public List<ResuambleUploadSamples> getList() {
        return list;
    }

    public List<VideoCompress> getVideoCompressList() {
        return videoCompressList;
    }

    @Override
    public int getCount() {
        // Counts both lists and treats null as empty; for 3 upload tasks and 2 compression jobs
        // the list shows 5 rows.
        int listCount = 0;
        int videoCompressListCount = 0;
        listCount = list == null ? 0 : list.size();
        videoCompressListCount = videoCompressList == null ? 0 : videoCompressList.size();
        return listCount + videoCompressListCount;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or stable ids are exposed; getView resolves each row from its position
        // alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * One holder field is shared by the whole adapter and reassigned on each getView call, so it
     * is only meaningful within that call.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 缓存的convertView为空 需要重新新建
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.m_item_aliyun_send_listview, null);
            holder.layout_all = (LinearLayout) convertView.findViewById(R.id.layout_all);
            holder.iv_mine_musicbook_img = (ImageView) convertView.findViewById(R.id.iv_mine_musicbook_img);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
            holder.tv_mine_musicbook_name = (TextView) convertView.findViewById(R.id.tv_mine_musicbook_name);
            holder.tv_mine_musicbook_person = (TextView) convertView.findViewById(R.id.tv_mine_musicbook_person);

            /** 进度 */
            // 进度大小
            holder.download_tv_size = (TextView) convertView.findViewById(R.id.download_tv_size);
            // 进度状态
            holder.download_iv_status = (ImageView) convertView.findViewById(R.id.download_iv_status);
            holder.download_tv_status = (TextView) convertView.findViewById(R.id.download_tv_status);
            // 进度
            holder.download_progress = (ProgressBar) convertView.findViewById(R.id.download_progress);

            // The holder is stored on the row, so a recycled row returns it from getTag instead of
            // repeating the lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows at or past the upload list's size are compression jobs; with 3 upload tasks,
        // position 4 maps to compression index 4 - 3 = 1.
        if (position >= (list == null ? 0 : list.size())) {
            /** 进度 */// 进度大小
            holder.downLoadItem = new AliyunFileUploadLoadItem(context,
                    holder.download_tv_size, holder.download_iv_status,
                    holder.download_tv_status, holder.download_progress);

            // Compression rows get the video title even if the lookup below fails.
            holder.tv_mine_musicbook_name.setText("上传视频");
            try {

                // 压缩项排在上传项之后
                VideoCompress videoCompress = videoCompressList.get(position - (list == null ? 0 : list.size()));
                // Only the compression job is passed, and the upload task slot is left null.
                holder.downLoadItem.setUrl(null, videoCompress);

                // 视频
                String url2 = videoCompress.getVideoImage();
                // An empty or null thumbnail address becomes an empty string before it reaches the
                // image loader.
                if (TextUtils.isEmpty(url2)) {
                    url2 = "";
                }

                SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ZhaomuImg(url2, holder.iv_mine_musicbook_img);

            } catch (Exception e) {
                // Any exception from the lookup or the binding, including an index beyond the
                // compression list, leaves the row with an empty image.
                SoftApplication.softApplication
                        .loadImg_m_UrlByImgLoader_ZhaomuImg("", holder.iv_mine_musicbook_img);
            }

        } else {

            /** 进度 */// 进度大小
            holder.downLoadItem = new AliyunFileUploadLoadItem(context,
                    holder.download_tv_size, holder.download_iv_status,
                    holder.download_tv_status, holder.download_progress);

            // Positions below the upload list's size index the upload list directly.
            ResuambleUploadSamples iteam = list.get(position);
            holder.downLoadItem.setUrl(iteam, null);


            try {

                String fileType = iteam.getFileInfo().getFileType();
                // Type "2" rows show the stored video image; any other type shows the local file
                // itself as the thumbnail.
                if (fileType.equals("2")) {
                    holder.tv_mine_musicbook_name.setText("上传视频");
                    try {
                        String url = (!TextUtils.isEmpty(iteam.getFileInfo().getFileImage())) ? iteam
                                .getFileInfo().getFileImage() : "";
                        SoftApplication.softApplication
                                .loadImg_m_UrlByImgLoader_ZhaomuImg(url, holder.iv_mine_musicbook_img);

                    } catch (Exception e) {
                        SoftApplication.softApplication
                                .loadImg_m_UrlByImgLoader_ZhaomuImg("", holder.iv_mine_musicbook_img);
                    }
                } else {
                    holder.tv_mine_musicbook_name.setText("上传照片");

                    try {
                        String url = (!TextUtils.isEmpty(iteam.getFileInfo().getFilePath())) ? "file:///" + iteam
                                .getFileInfo().getFilePath() : "";
                        SoftApplication.softApplication
                                .loadImg_m_UrlByImgLoader_ZhaomuImg(url, holder.iv_mine_musicbook_img);
                    } catch (Exception e) {
                        SoftApplication.softApplication
                                .loadImg_m_UrlByImgLoader_ZhaomuImg("", holder.iv_mine_musicbook_img);
                    }
                }
            } catch (Exception e) {
                // If the file info or its type cannot be read, for example a null type failing the
                // equals call, the title is cleared and a blank image is shown.
                holder.tv_mine_musicbook_name.setText("");
                SoftApplication.softApplication
                        .loadImg_m_UrlByImgLoader_ZhaomuImg("", holder.iv_mine_musicbook_img);
            }
        }

        return convertView;
    }


    /**
     * Holds a row's child views so rebinding avoids repeated findViewById calls; downLoadItem is
     * replaced with a new instance on every bind.
     */
    class ViewHolder {
        /**
         * 点击区域
         */
        LinearLayout layout_all;

        /**
         * 图片
         */
        ImageView iv_mine_musicbook_img;
        /**
         * 勾选状态图片
         */
        ImageView checkbox;
        /**
         * 乐谱名称
         */
        TextView tv_mine_musicbook_name;
        /**
         * 乐谱作者名称
         */
        TextView tv_mine_musicbook_person;

        /**
         * 进度条
         */
        AliyunFileUploadLoadItem downLoadItem;
        /**
         * 进度大小
         */
        TextView download_tv_size;
        /**
         * 状态图片
         */
        ImageView download_iv_status;
        /**
         * 状态
         */
        TextView download_tv_status;
        /**
         * 进度
         */
        ProgressBar download_progress;
    }

}
