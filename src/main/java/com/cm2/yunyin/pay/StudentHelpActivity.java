/*
 * Shows the student usage guide from a bundled HTML asset in a WebView, under a title bar with a
 * back button.
 */
package com.cm2.yunyin.pay;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

public class StudentHelpActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private WebView mWebView;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_student_protocol);
    }

    @Override
    public void initView() {

        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("云音平台学生端使用指南");
        mTitleBar.setBack(true);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        // Zoom is off, both by gesture and by on-screen controls.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        mWebView.loadUrl("file:///android_asset/StudentHelp.html");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean connected, boolean noWifiNoMobile) {

    }

    /**
     * Adds no extras because the page it shows is fixed.
     */
    public static Intent creatIntent(FragmentActivity context) {
        return new Intent(context, StudentHelpActivity.class);
    }

}
