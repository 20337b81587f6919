/*
 * Shows the about screen with a titled back bar and a version label read from the package manager
 * when the view is built. Its click and network callbacks do nothing.
 */
package com.cm2.yunyin.ui_musician.setting.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 关于我们：应用名称、版本号与简介
 */
public class AboutusActivity extends BaseActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.musicial_about);
        titleBar.setBack(true);
        TextView tv_about_version = (TextView) findViewById(R.id.tv_about_version);
        String versionName = "";
        try {
            // Reads this app's own package info. If the lookup throws or versionName is null, the
            // label ends with a bare V.
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_about_version.setText("版本号：V" + (versionName == null ? "" : versionName));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
