/*
 * Image pager for certificate pictures built on BaseImagePagerActivity. It reads the image list
 * from extra "imgurls", opens at the page given by extra "position" and lets the user delete
 * images, sending the remaining list back to the caller.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.circlegroup.activity.BaseImagePagerActivity;
import com.cm2.yunyin.ui_musician.mine.bean.AuthImagesBean;

import java.io.Serializable;

/**
 * 认证证书图片浏览：可删除，以结果码 1237 带回剩下的图片 "imgurls"
 */
public class EditInfo_Images_pagerActivity extends BaseImagePagerActivity<AuthImagesBean> {

    public static final int RESULT_CODE_IMAGES = 1237;

    @Override
    public void setContentLayout() {
        super.setContentLayout();
        readImages("imgurls");
    }

    @Override
    public void initView() {
        initPager("证书图片");
        showDeleteButton();
        showPages(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void showImage(ImageView imageView, AuthImagesBean bean) {
        String url = bean.isNetImg ? bean.imageurl : "file://" + bean.filepath;
        softApplication.loadImgUrlNyImgLoader(url, imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pager_delete:
                int position = deleteCurrentImage();
                Intent intent = new Intent();
                intent.putExtra("imgurls", (Serializable) images);
                // The result is set on every delete, so the caller receives the shortened list no
                // matter how the screen is later closed.
                setResult(RESULT_CODE_IMAGES, intent);
                if (images.isEmpty()) {
                    finish();
                } else {
                    // The page index is clamped to the new last index: with 3 images, deleting
                    // index 2 leaves 2 images and shows index 1.
                    showPages(Math.min(position, images.size() - 1));
                }
                break;
        }
    }
}
