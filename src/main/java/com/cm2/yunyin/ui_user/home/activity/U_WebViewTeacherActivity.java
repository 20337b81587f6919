/*
 * Shows a teacher's introduction page in a WebView. setContentLayout reads teacher_id,
 * teacher_name and url from the extras. initView titles the screen with the name, shows the
 * right-hand 老师主页 button only when an id is present, and loads the url with JavaScript on. That
 * button opens TeacherDetailAct with a TeacherBean built from the id and name under the key
 * "bean".
 */
package com.cm2.yunyin.ui_user.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 推荐老师的介绍网页，右上角可进入老师详情
 */
public class U_WebViewTeacherActivity extends BaseActivity {

    private WebView mWebView;
    private String teacherId;
    private String teacherName;
    private String url;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_webview);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            teacherId = extras.getString("teacher_id");
            teacherName = extras.getString("teacher_name");
            url = extras.getString("url");
        }
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBack(true);
        titleBar.setTitle(TextUtils.isEmpty(teacherName) ? "老师介绍" : teacherName);
        if (!TextUtils.isEmpty(teacherId)) {
            titleBar.setTitleRight("老师主页");
            titleBar.setOnRightclickListener(this);
        }
        ((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity is torn down, releasing its resources.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", new TeacherBean(teacherId, teacherName));
        UIManager.turnToAct(this, TeacherDetailAct.class, bundle);
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
