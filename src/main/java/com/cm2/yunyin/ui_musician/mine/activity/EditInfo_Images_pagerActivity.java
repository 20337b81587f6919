package com.cm2.yunyin.ui_musician.mine.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_musician.mine.bean.AuthImagesBean;
import com.cm2.yunyin.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证证书图片浏览：可删除，以结果码 1237 带回剩下的图片 "imgurls"
 */
public class EditInfo_Images_pagerActivity extends BaseActivity {

    public static final int RESULT_CODE_IMAGES = 1237;

    private ViewPager view_pager;
    private TextView tv_pager_indicator;
    private ArrayList<AuthImagesBean> images = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_image_pager);
        List<AuthImagesBean> list = (List<AuthImagesBean>) getIntent().getSerializableExtra("imgurls");
        if (list != null) {
            images.addAll(list);
        }
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("证书图片");
        titleBar.setBack(true);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tv_pager_indicator = (TextView) findViewById(R.id.tv_pager_indicator);
        findViewById(R.id.ll_pager_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.cb_pager_origin).setVisibility(View.GONE);
        findViewById(R.id.tv_pager_delete).setOnClickListener(this);
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        showPages(getIntent().getIntExtra("position", 0));
    }

    private void showPages(int position) {
        view_pager.setAdapter(new AuthImageAdapter());
        if (position >= 0 && position < images.size()) {
            view_pager.setCurrentItem(position);
        }
        showIndicator(view_pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        tv_pager_indicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pager_delete:
                int position = view_pager.getCurrentItem();
                if (position < images.size()) {
                    images.remove(position);
                }
                Intent intent = new Intent();
                intent.putExtra("imgurls", (Serializable) images);
                setResult(RESULT_CODE_IMAGES, intent);
                if (images.isEmpty()) {
                    finish();
                } else {
                    showPages(Math.min(position, images.size() - 1));
                }
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }

    private class AuthImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(EditInfo_Images_pagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            AuthImagesBean bean = images.get(position);
            String url = bean.isNetImg ? bean.imageurl : "file://" + bean.filepath;
            softApplication.loadImgUrlNyImgLoader(url, imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
