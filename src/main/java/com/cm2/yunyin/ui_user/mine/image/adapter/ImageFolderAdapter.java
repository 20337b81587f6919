/*
 * List adapter for image folders, each row showing the first image as a cover, the folder name, an
 * image count and a check mark on one selected row. The selected row is tracked by index in
 * lastSelected and set through setSelectIndex, which redraws only when the index changes.
 * getItemViewHeight converts the fixed row height to pixels so callers can size a popup from the
 * row count. Rows reuse their views through a ViewHolder stored as the view's tag.
 */
package com.cm2.yunyin.ui_user.mine.image.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹列表：封面、名称、张数，当前文件夹带选中标记
 */
public class ImageFolderAdapter extends BaseAdapter {

    /** 条目高度(dp)，与布局一致 */
    private static final int ITEM_HEIGHT_DP = 72;

    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<ImageFolder> imageFolders = new ArrayList<ImageFolder>();
    /**
     * Index of the row showing the check mark; it starts at 0, which is the all-images folder when
     * the list comes from ImageDataSource.
     */
    private int lastSelected = 0;

    public ImageFolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
        // A null list is ignored, so the adapter keeps its empty list and getCount never sees
        // null; the given list itself is kept, not copied.
        if (folders != null) {
            this.imageFolders = folders;
        }
    }

    public void refreshData(List<ImageFolder> folders) {
        // Unlike the constructor, null here replaces the data with a new empty list. lastSelected
        // is kept, and if it lies past the new end, no row shows the check.
        this.imageFolders = folders == null ? new ArrayList<ImageFolder>() : folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates with the parent for layout params but without attaching; the view lookups
        // happen once per new view and come from the tag afterwards.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.u_item_image_folder, parent, false);
            holder = new ViewHolder();
            holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.tv_folder_name = (TextView) convertView.findViewById(R.id.tv_folder_name);
            holder.tv_image_count = (TextView) convertView.findViewById(R.id.tv_image_count);
            holder.iv_folder_check = (ImageView) convertView.findViewById(R.id.iv_folder_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageFolder folder = getItem(position);
        holder.tv_folder_name.setText(folder.name);
        // A folder whose images list is null shows 0 images and no cover instead of throwing.
        int count = folder.images == null ? 0 : folder.images.size();
        holder.tv_image_count.setText("共" + count + "张");
        if (count > 0) {
            // The cover is the folder's first image, which is the newest under ImageDataSource's
            // order. Clearing the drawable in the else branch stops a recycled row from keeping
            // another folder's cover.
            SoftApplication.softApplication.loadImgUrlNyImgLoader("file://" + folder.images.get(0).path, holder.iv_cover);
        } else {
            holder.iv_cover.setImageDrawable(null);
        }
        // INVISIBLE rather than GONE keeps the check mark's space, so rows line up whether checked
        // or not.
        holder.iv_folder_check.setVisibility(lastSelected == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /** 条目高度(px)，用于计算弹出列表的高度 */
    public int getItemViewHeight() {
        // Scales the dp value by screen density; for example a density of 2.0 gives 72 * 2 = 144
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                mActivity.getResources().getDisplayMetrics());
    }

    public void setSelectIndex(int i) {
        // Returns early for the same index, so choosing the already selected folder does not
        // redraw the whole list.
        if (lastSelected == i) {
            return;
        }
        lastSelected = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return lastSelected;
    }

    static class ViewHolder {
        ImageView iv_cover;
        TextView tv_folder_name;
        TextView tv_image_count;
        ImageView iv_folder_check;
    }
}
