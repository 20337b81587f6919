package com.cm2.yunyin.ui_user.mine.image.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览已选图片，可勾选“原图”；以结果码 1005 带回 "isOrigin"
 */
public class ImagePreviewActivity extends BaseActivity {

    public static final int RESULT_CODE_PREVIEW = 1005;

    private ViewPager view_pager;
    private TextView tv_pager_indicator;
    private List<ImageItem> images = new ArrayList<>();
    private boolean isOrigin;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_image_pager);
        List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        if (list != null) {
            images.addAll(list);
        }
        isOrigin = getIntent().getBooleanExtra("isOrigin", false);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("预览");
        titleBar.setBack(true);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tv_pager_indicator = (TextView) findViewById(R.id.tv_pager_indicator);
        findViewById(R.id.ll_pager_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_pager_delete).setVisibility(View.GONE);
        CheckBox cb_pager_origin = (CheckBox) findViewById(R.id.cb_pager_origin);
        cb_pager_origin.setChecked(isOrigin);
        cb_pager_origin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOrigin = isChecked;
                setPreviewResult();
            }
        });
        setPreviewResult();

        view_pager.setAdapter(new PreviewAdapter());
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int position = getIntent().getIntExtra("selected_image_position", 0);
        if (position >= 0 && position < images.size()) {
            view_pager.setCurrentItem(position);
        }
        showIndicator(view_pager.getCurrentItem());
    }

    private void setPreviewResult() {
        Intent intent = new Intent();
        intent.putExtra("isOrigin", isOrigin);
        setResult(RESULT_CODE_PREVIEW, intent);
    }

    private void showIndicator(int position) {
        tv_pager_indicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }

    private class PreviewAdapter extends PagerAdapter {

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
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = images.get(position).path;
            if (path != null) {
                imageView.setImageURI(Uri.fromFile(new File(path)));
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
