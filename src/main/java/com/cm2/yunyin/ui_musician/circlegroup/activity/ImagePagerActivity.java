package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：左右滑动浏览图片
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    private ViewPager view_pager;
    private TextView tv_pager_indicator;
    private List<String> imgUrls = new ArrayList<>();
    private int startPosition;
    private ImageSize imageSize;

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_image_pager);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        if (urls != null) {
            imgUrls = urls;
        }
        startPosition = getIntent().getIntExtra(INTENT_POSITION, 0);
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("查看图片");
        titleBar.setBack(true);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tv_pager_indicator = (TextView) findViewById(R.id.tv_pager_indicator);
        view_pager.setAdapter(new ImageAdapter());
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        if (startPosition >= 0 && startPosition < imgUrls.size()) {
            view_pager.setCurrentItem(startPosition);
        }
        showIndicator(view_pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        tv_pager_indicator.setText(imgUrls.isEmpty() ? "" : (position + 1) + "/" + imgUrls.size());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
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

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (imageSize != null) {
                imageView.setMinimumWidth(imageSize.getWidth());
                imageView.setMinimumHeight(imageSize.getHeight());
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            softApplication.loadImgUrlNyImgLoader(imgUrls.get(position), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
