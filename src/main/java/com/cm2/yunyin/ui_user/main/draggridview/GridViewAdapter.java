/*
 * Backs the photo picker grid: it shows the chosen image Uris followed by an add cell while fewer
 * than MAX_COUNT are chosen, and lets DragGridView reorder them through isDragEnable and
 * swapItems. Taps start other screens with startActivityForResult on the owning activity, so that
 * activity's onActivityResult must handle the camera, gallery and preview request codes, reading a
 * new photo from the public file field. Deleting does not change the list here but posts an
 * IssueEventBusMessage with the position, leaving removal and refresh to its subscriber. mList is
 * the caller's own list when one is given, so swaps change it in place.
 */
package com.cm2.yunyin.ui_user.main.draggridview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.img.StringListDialog;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.M_MushPhoto_ImageGridActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.SelectImageSufaceActivity;
import com.cm2.yunyin.ui_user.main.bean.IssueEventBusMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布页选择的图片：最多9张，最后一格为添加按钮(拍照/相册)，点击图片预览，每张可删除，长按拖动排序
 */
public class GridViewAdapter extends BaseAdapter {

    /** 最多图片数 */
    public static final int MAX_COUNT = 9;
    /** 拍照 */
    private static final int PHOTO_REQUEST_TAKEPHOTO_110 = 110;
    /** 从相册中选择(多选) */
    private static final int PHOTO_REQUEST_GALLERY_120 = 120;
    /** 预览已选图片 */
    private static final int ChoosePhoto_sendNew = 1001;

    private Activity mActivity;
    private List<Uri> mList;
    private LayoutInflater inflater;
    /** 拍照保存的文件 */
    public File file;

    public GridViewAdapter(Activity activity, List<Uri> list) {
        this.mActivity = activity;
        // Keeps the passed list itself rather than a copy, so swaps here and removals by the page
        // act on one list; null becomes a new empty list so the other methods need no null checks.
        this.mList = list == null ? new ArrayList<Uri>() : list;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        int size = mList.size();
        // Adds one cell for the add button until the limit; for example 4 images give 5 cells,
        // while 9 give exactly 9 and no add cell.
        return size < MAX_COUNT ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell, which has no Uri.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 是否为图片(添加按钮不能拖动) */
    boolean isDragEnable(int position) {
        // Rejects the add cell at mList.size() and any index outside the list, which also keeps
        // swapItems to valid indexes when DragGridView calls it.
        return position >= 0 && position < mList.size();
    }

    /** 交换两张图片的位置 */
    void swapItems(int from, int to) {
        // Both indexes must be valid; DragGridView calls this only after isDragEnable has accepted
        // both.
        Uri temp = mList.get(from);
        mList.set(from, mList.get(to));
        mList.set(to, temp);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.u_item_drag_grid_image, parent, false);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The add cell sits just past the last image and exists only while under MAX_COUNT.
        if (position == mList.size()) {
            // 添加按钮
            holder.iv_img.setImageResource(R.mipmap.m_sendnewcircle_addpic_icon);
            holder.iv_delete.setVisibility(View.GONE);
            // Listeners are set on every bind because a recycled view still holds those of its
            // previous position.
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelectImg();
                }
            });
        } else {
            Uri uri = mList.get(position);
            String scheme = uri.getScheme();
            // Remote http or https Uris are loaded as they are; anything else is turned into a
            // file URL built from its path.
            String url = scheme != null && scheme.startsWith("http") ? uri.toString() : "file:///" + uri.getPath();
            SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ZhaomuImg(url, holder.iv_img);
            // position is captured at bind time; after a swap notifyDataSetChanged rebinds, so
            // each click uses the current index.
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 预览已选图片(预览页可删除，返回新的列表)
                    Intent intent = new Intent(mActivity, SelectImageSufaceActivity.class);
                    // Sends the whole list with the tapped index so the preview opens on that
                    // image.
                    intent.putExtra("uris", (Serializable) mList);
                    intent.putExtra("position", position);
                    mActivity.startActivityForResult(intent, ChoosePhoto_sendNew);
                }
            });
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 由页面删除并刷新
                    IssueEventBusMessage message = new IssueEventBusMessage();
                    // The index into mList of the image whose delete icon was tapped.
                    message.postion = position;
                    EventBus.getDefault().post(message);
                }
            });
        }
        return convertView;
    }

    /**
     * 选择添加方式：拍照或相册
     */
    private void doSelectImg() {
        final StringListDialog dialog = new StringListDialog(mActivity, R.style.MyDialog);
        List<String> stringList = new ArrayList<String>();
        stringList.add("拍照");
        stringList.add("手机相册");
        stringList.add("取消");
        dialog.setData(stringList);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Index 2 (cancel) has no case, so choosing it only closes the dialog.
                switch (position) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        Bundle bundle = new Bundle();
                        // Tells the gallery how many more images may be picked; for example with 6
                        // chosen, 3 remain.
                        bundle.putInt("muchSize", MAX_COUNT - mList.size());
                        UIManager.turnToActForresult(mActivity, M_MushPhoto_ImageGridActivity.class, PHOTO_REQUEST_GALLERY_120, bundle);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 调用相机拍照，照片保存到 file
     */
    private void openCamera() {
        File dir = mActivity.getExternalFilesDir(null);
        // Falls back to internal storage when the external files directory is unavailable; the
        // timestamp name gives each shot a new file, and the field keeps it for the result
        // handler.
        file = new File(dir == null ? mActivity.getFilesDir() : dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, "com.cm2.yunyin.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        mActivity.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO_110);
    }

    /**
     * Caches the two image views of each recycled cell so findViewById runs only when a cell is
     * inflated.
     */
    static class ViewHolder {
        ImageView iv_img;
        ImageView iv_delete;
    }
}
