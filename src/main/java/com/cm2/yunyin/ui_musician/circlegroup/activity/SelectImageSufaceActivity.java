package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.content.Intent;
import android.net.Uri;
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
 * 已选图片预览：浏览发布前选好的图片，可删除；
 * 以结果码 1111 带回剩下的图片 "uris"
 */
public class SelectImageSufaceActivity extends BaseActivity {

    public static final int RESULT_CODE_URIS = 1111;

    private ViewPager view_pager;
    private TextView tv_pager_indicator;
    private ArrayList<Uri> uris = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_image_pager);
        List<Uri> list = (List<Uri>) getIntent().getSerializableExtra("uris");
        if (list != null) {
            uris.addAll(list);
        }
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("预览");
        titleBar.setBack(true);
        titleBar.setTitleRight("完成");
        titleBar.setOnRightclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithResult();
            }
        });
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
        view_pager.setAdapter(new UriAdapter());
        if (position >= 0 && position < uris.size()) {
            view_pager.setCurrentItem(position);
        }
        showIndicator(view_pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        tv_pager_indicator.setText(uris.isEmpty() ? "" : (position + 1) + "/" + uris.size());
    }

    private void backWithResult() {
        Intent intent = new Intent();
        intent.putExtra("uris", (Serializable) uris);
        setResult(RESULT_CODE_URIS, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pager_delete:
                int position = view_pager.getCurrentItem();
                if (position < uris.size()) {
                    uris.remove(position);
                }
                if (uris.isEmpty()) {
                    backWithResult();
                } else {
                    showPages(Math.min(position, uris.size() - 1));
                }
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }

    private class UriAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(SelectImageSufaceActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageURI(uris.get(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
