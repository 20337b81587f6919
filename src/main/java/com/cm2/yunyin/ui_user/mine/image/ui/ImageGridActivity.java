/*
 * Lets the user pick one photo from the media store, shown newest-first in a grid of square cells.
 * Paths are read synchronously in initView before the adapter is set, so the grid sees the full
 * list from the start. A tap wraps the chosen path in a one-element ImageItem list and returns it
 * with RESULT_CODE_ITEMS under EXTRA_RESULT_ITEMS, the same code and key ImageCropActivity uses. A
 * failed query leaves the list empty, and the empty view is shown.
 */
package com.cm2.yunyin.ui_user.mine.image.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一张手机相册中的图片，以结果码 1004 带回 "extra_result_items"
 */
public class ImageGridActivity extends BaseActivity {

    /**
     * Shared with ImageCropActivity, so a caller can handle both screens' results in one branch.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private GridView gv_images;
    private List<String> imagePaths = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_image_grid_single);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择图片");
        titleBar.setBack(true);
        gv_images = (GridView) findViewById(R.id.gv_images);
        // The empty text view takes the grid's place whenever the adapter reports no items.
        gv_images.setEmptyView((TextView) findViewById(R.id.tv_images_empty));
        // Loading must finish before setAdapter, because the adapter reads imagePaths directly and
        // is not notified of later changes.
        loadImages();
        gv_images.setAdapter(new ImageAdapter());
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item holds only a path; ImageItem is Serializable, so the ArrayList can
                // travel in the Intent as a serializable extra.
                ImageItem imageItem = new ImageItem();
                imageItem.path = imagePaths.get(position);
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(imageItem);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_ITEMS, items);
                setResult(RESULT_CODE_ITEMS, intent);
                finish();
            }
        });
    }

    /**
     * 读取相册中的图片，最新的在前
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    if (path != null) {
                        imagePaths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("ImageGridActivity", "读取相册失败:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells arrive as the ImageView created below, so the cast holds; new cells
            // get their fixed size and crop scaling only once.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each cell is a third of the screen width in both directions; for example 1080 px
                // gives 360x360.
                int size = getScreenWidth() / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            softApplication.loadImgUrlNyImgLoader("file://" + imagePaths.get(position), imageView);
            return imageView;
        }
    }
}
