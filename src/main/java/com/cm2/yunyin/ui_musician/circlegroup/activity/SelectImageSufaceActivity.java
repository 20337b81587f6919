/*
 * Preview screen for chosen images, held as Uris. It reads them from the "uris" extra and opens at
 * the "position" extra. The title-bar button and deleting the final image both end in
 * backWithResult, so the caller always receives the current list, which may be empty.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.widget.TitleBar;

import java.io.Serializable;

/**
 * 已选图片预览：浏览发布前选好的图片，可删除；
 * 以结果码 1111 带回剩下的图片 "uris"
 */
public class SelectImageSufaceActivity extends BaseImagePagerActivity<Uri> {

    public static final int RESULT_CODE_URIS = 1111;

    @Override
    public void setContentLayout() {
        super.setContentLayout();
        readImages("uris");
    }

    @Override
    public void initView() {
        TitleBar titleBar = initPager("预览");
        titleBar.setTitleRight("完成");
        titleBar.setOnRightclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithResult();
            }
        });
        showDeleteButton();
        showPages(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void showImage(ImageView imageView, Uri uri) {
        imageView.setImageURI(uri);
    }

    private void backWithResult() {
        Intent intent = new Intent();
        // The base class stores an ArrayList, which is Serializable, so this cast holds.
        intent.putExtra("uris", (Serializable) images);
        setResult(RESULT_CODE_URIS, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pager_delete:
                int position = deleteCurrentImage();
                // Deleting the only image leaves nothing to show, so the screen returns the empty
                // list at once.
                if (images.isEmpty()) {
                    backWithResult();
                } else {
                    // After index p is removed, the next image moves into p. If p was the last
                    // index, step back one: with 3 images, deleting index 2 leaves 2 and shows
                    // index 1.
                    showPages(Math.min(position, images.size() - 1));
                }
                break;
        }
    }
}
