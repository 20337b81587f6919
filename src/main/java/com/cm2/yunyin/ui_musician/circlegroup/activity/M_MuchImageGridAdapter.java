/*
 * Grid adapter for picking several local images. The selection state lives in ImagePicker, not in
 * the adapter. Each cell shows the file thumbnail plus a check mark and mask, depending on whether
 * the picker's selected list contains the item. A tap goes first to the optional listener, which
 * can claim it by returning true. Otherwise the tap toggles selection and refuses a new pick once
 * the picker's limit is reached. refreshData swaps in a new list and redraws.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_user.mine.image.ImagePicker;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片界面的图片网格：点击图片选中/取消，选中数量不超过上限
 */
public class M_MuchImageGridAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ImagePicker imagePicker;
    private List<ImageItem> images = new ArrayList<ImageItem>();
    private int mImageSize;
    private OnImageItemClickListener listener;

    public M_MuchImageGridAdapter(Activity activity, List<ImageItem> images) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
        // The picker holds the selected images and the limit that getView reads and changes.
        this.imagePicker = ImagePicker.getInstance(activity);
        // 每行3张
        this.mImageSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
        if (images != null) {
            // The caller's list is kept by reference, not copied. A null argument keeps the empty
            // list, so getCount never dereferences null.
            this.images = images;
        }
    }

    public void refreshData(List<ImageItem> images) {
        // The same null rule as the constructor: null becomes an empty list, so the grid shows
        // nothing rather than failing.
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.m_item_much_image_grid, parent, false);
            // The height is fixed only when the view is inflated. Recycled views keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize));
            holder = new ViewHolder();
            holder.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.mask = convertView.findViewById(R.id.mask);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageItem imageItem = getItem(position);
        SoftApplication.softApplication.loadImgUrlNyImgLoader("file://" + imageItem.path, holder.iv_thumb);
        // Check state is recomputed on every bind, since a recycled view may still show another
        // item's state.
        showChecked(holder, imagePicker.getSelectedImages().contains(imageItem));

        // A new listener on every bind captures this position and item, replacing the one left
        // from the view's previous use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener that returns true consumes the tap, for single picks. False, or no
                // listener, falls through to multi-select.
                if (listener != null && listener.onImageItemClick(v, imageItem, position)) {
                    return;
                }
                // 多选：切换选中状态
                boolean checked = imagePicker.getSelectedImages().contains(imageItem);
                // Only adding is limited, and unchecking always works. With a limit of 9 and 9
                // selected, tapping a tenth image shows the toast, while tapping a selected one
                // removes it.
                if (!checked && imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit()) {
                    ToastUtils.showToast("最多选择" + imagePicker.getSelectLimit() + "张图片");
                    return;
                }
                // The picker is updated first, then this cell alone is redrawn directly instead of
                // calling notifyDataSetChanged.
                imagePicker.addSelectedImageItem(position, imageItem, !checked);
                showChecked(holder, !checked);
            }
        });
        return convertView;
    }

    private void showChecked(ViewHolder holder, boolean checked) {
        // A checked image gets the filled circle and the visible mask. An unchecked one gets the
        // empty circle and no mask.
        holder.iv_check.setImageResource(checked ? R.mipmap.checked_circle : R.mipmap.checkno_circle);
        holder.mask.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Caches the cell's views in the row tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView iv_thumb;
        ImageView iv_check;
        View mask;
    }

    /**
     * 点击图片的回调，返回true表示已处理(单选)
     */
    public interface OnImageItemClickListener {
        boolean onImageItemClick(View view, ImageItem imageItem, int position);
    }
}
