/*
 * Pages through images passed in the intent and lets the user toggle an original-size flag. The
 * flag starts from the isOrigin extra and is written back as the result after each change, so the
 * caller gets the current value with RESULT_CODE_PREVIEW.
 */
package com.cm2.yunyin.ui_user.mine.image.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.circlegroup.activity.BaseImagePagerActivity;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;

import java.io.File;

/**
 * 预览已选图片，可勾选“原图”；以结果码 1005 带回 "isOrigin"
 */
public class ImagePreviewActivity extends BaseImagePagerActivity<ImageItem> {

    public static final int RESULT_CODE_PREVIEW = 1005;

    private boolean isOrigin;

    @Override
    public void setContentLayout() {
        super.setContentLayout();
        // Images come from the extra_image_items key; the starting page comes from
        // selected_image_position, defaulting to the first.
        readImages("extra_image_items");
        isOrigin = getIntent().getBooleanExtra("isOrigin", false);
    }

    @Override
    public void initView() {
        initPager("预览");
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
        // Setting the result once up front means leaving without touching the box still returns
        // the starting flag.
        setPreviewResult();
        showPages(getIntent().getIntExtra("selected_image_position", 0));
    }

    private void setPreviewResult() {
        Intent intent = new Intent();
        intent.putExtra("isOrigin", isOrigin);
        setResult(RESULT_CODE_PREVIEW, intent);
    }

    @Override
    protected void showImage(ImageView imageView, ImageItem image) {
        String path = image.path;
        // An item without a path leaves that page's image view unchanged.
        if (path != null) {
            imageView.setImageURI(Uri.fromFile(new File(path)));
        }
    }
}
