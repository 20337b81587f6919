/*
 * Full-screen viewer for a list of image URLs. startImagePagerActivity packs the URLs, a start
 * index and an optional thumbnail size into the Intent. setContentLayout unpacks them before
 * initView builds the pager and opens the start page. Tapping any image closes the screen.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：左右滑动浏览图片
 */
public class ImagePagerActivity extends BaseImagePagerActivity<String> {

    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    private int startPosition;
    private ImageSize imageSize;

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // putStringArrayListExtra needs an ArrayList, so the given List is copied into one. A null
        // imgUrls throws here.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        // Android requires NEW_TASK when an activity is started from a non-Activity context such
        // as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentLayout() {
        super.setContentLayout();
        ArrayList<String> urls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        if (urls != null) {
            // Replaces the base list outright instead of appending. Without the extra the list
            // stays empty and the page label is blank.
            images = urls;
        }
        // Defaults to the first image. showPages ignores an index outside the list.
        startPosition = getIntent().getIntExtra(INTENT_POSITION, 0);
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
    }

    @Override
    public void initView() {
        initPager("查看图片");
        showPages(startPosition);
    }

    @Override
    protected void showImage(ImageView imageView, String url) {
        if (imageSize != null) {
            // The thumbnail size becomes a minimum size, so a page keeps that footprint before the
            // full image arrives. Without a size, nothing is set.
            imageView.setMinimumWidth(imageSize.getWidth());
            imageView.setMinimumHeight(imageSize.getHeight());
        }
        // A tap anywhere on an image closes the viewer.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        softApplication.loadImgUrlNyImgLoader(url, imageView);
    }

    /**
     * 点击的缩略图尺寸，大图加载出来前按此尺寸占位
     */
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
