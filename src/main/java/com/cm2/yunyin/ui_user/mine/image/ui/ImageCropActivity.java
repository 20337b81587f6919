/*
 * Shows the first selected image from the shared ImagePicker and, on confirm, saves its center
 * square as a JPEG in the cache directory. The cropped image replaces the picker's selection. It
 * is also returned to the caller under ImageGridActivity's result code and extra, so callers can
 * read it either way. If the image cannot be loaded, the screen closes with a toast before any
 * crop is possible.
 */
package com.cm2.yunyin.ui_user.mine.image.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.newactivity.ClipImageActivity;
import com.cm2.yunyin.ui_user.mine.image.ImagePicker;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 裁剪选中的图片(ImagePicker 中第一张)：取中间的正方形区域，
 * 保存后以结果码 1004 带回 "extra_result_items"
 */
public class ImageCropActivity extends BaseActivity {

    /**
     * Upper bound on the saved square's side in pixels; smaller images keep their shorter side
     * instead.
     */
    private static final int CROP_SIZE = 800;

    private ImagePicker imagePicker;
    private Bitmap sourceBitmap;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_clip_image);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("裁剪图片");
        titleBar.setBack(true);
        findViewById(R.id.tv_clip_cancel).setOnClickListener(this);
        findViewById(R.id.tv_clip_ok).setOnClickListener(this);

        imagePicker = ImagePicker.getInstance(this);
        List<ImageItem> selected = imagePicker.getSelectedImages();
        if (selected != null && selected.size() > 0 && selected.get(0).path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selected.get(0).path, options);
            int sample = 1;
            // Same halving as ImageItem but with a 2048 limit; for example 5000x3000 needs sample
            // 4, decoding to 1250x750.
            while (options.outWidth / sample > 2048 || options.outHeight / sample > 2048) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            sourceBitmap = BitmapFactory.decodeFile(selected.get(0).path, options);
        }
        // Covers no selection, a null path and a file that fails to decode; finishing here means
        // crop never runs with a null bitmap.
        if (sourceBitmap == null) {
            ToastUtils.showToast("图片加载失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip_image)).setImageBitmap(sourceBitmap);
    }

    private void crop() {
        // For example a 1250x750 bitmap gives min(800, 750) = 750, so a 750x750 center square is
        // requested from clipCenter.
        int size = Math.min(CROP_SIZE, Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight()));
        Bitmap cropped = ClipImageActivity.clipCenter(sourceBitmap, size, size);
        // A millisecond timestamp in the name keeps a new crop from overwriting an earlier one.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // An IOException, such as failing to open the file, shows a toast and returns without
            // setting a result; the finally block still closes any opened stream.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.showToast("图片保存失败");
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ImageItem imageItem = new ImageItem();
        imageItem.path = file.getAbsolutePath();
        // Clearing first makes the cropped image the only selection, and listeners registered on
        // the picker are told of the addition at position 0.
        imagePicker.clearSelectedImages();
        imagePicker.addSelectedImageItem(0, imageItem, true);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(imageItem);
        Intent intent = new Intent();
        intent.putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, items);
        setResult(ImageGridActivity.RESULT_CODE_ITEMS, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clip_cancel:
                finish();
                break;
            case R.id.tv_clip_ok:
                crop();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
