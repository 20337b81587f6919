/*
 * Shows the teacher agreement from a bundled HTML asset in a WebView, under a titled bar with a
 * back button; creatIntent builds the launch intent.
 */
package com.cm2.yunyin.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 教师端协议
 */
public class TeacherProtocolActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private WebView mWebView;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_teacher_protocol);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("云音平台教师端协议");
        mTitleBar.setBack(true);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        // Zoom is off, both by gesture and by on-screen controls.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Loaded from the app's assets folder, so no network access is needed.
        mWebView.loadUrl("file:///android_asset/TeacherProtocol.html");
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean connected, boolean noWifiNoMobile) {

    }

    /**
     * Adds no extras because the page it loads is always the same asset.
     */
    public static Intent creatIntent(Activity context) {
        return new Intent(context, TeacherProtocolActivity.class);
    }
}
