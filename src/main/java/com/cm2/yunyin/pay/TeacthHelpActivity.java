/*
 * Shows a help page bundled as an HTML asset inside a WebView, under a fixed title bar.
 * setContentLayout sets the layout first, and initView then looks up the title bar and WebView in
 * it, switches zooming off and loads the page. The static creatIntent builds the explicit intent
 * that opens this screen.
 */
package com.cm2.yunyin.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

public class TeacthHelpActivity extends BaseActivity {
    private static final String TAG = "TeacthHelpActivity";
    /**
     * Found in initView by the id webview; it stays null until initView has run.
     */
    private WebView mWebView;
    private TitleBar mTitleBar;

    /**
     * Left empty: initView registers no click listeners on this activity.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentLayout() {
        // initView looks its views up by id in this layout, so the layout must be set before those
        // lookups run; otherwise findViewById would return null.
        setContentView(R.layout.activity_teacth_standard);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        // Fixed title text; the screen shows only this one help page.
        mTitleBar.setTitle("云音平台教师端使用指南");
        mTitleBar.setBack(true);
        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false);// 设置是否出现缩放工具
        mWebView.loadUrl("file:///android_asset/TeacherHelp.html");
    }

    /**
     * Nothing to refresh on connectivity changes, because the page is read from local assets and
     * not from the network.
     */
    @Override
    public void onNetChanged(boolean hasNet, boolean isWifi) {

    }
    float x, y;
    private void init() {
        mWebView = findViewById(R.id.webview);

        mWebView.setOnTouchListener((v, event) -> true); //设置webview不能滚动，总之就是不能拖拽

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE && event.getX() != 0) {
                    mWebView.setScrollX(0); //自动返回默认位置

                    return false;
                }
                return false;
            }
        });

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        webSettings.setUseWideViewPort(true);// 关键点
        webSettings.setLoadWithOverviewMode(true);       //进入页面首先是看到缩小后的页面的显示状态  即最小自适应

        webSettings.setDisplayZoomControls(false);       //隐藏缩放控制键
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setPluginState(WebSettings.PluginState.ON); //支持插件
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false);// 设置是否出现缩放工具

        webSettings.setUseWideViewPort(true);// 关键点
        // 适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //页面初始缩放比例
        mWebView.setInitialScale(300);

        Log.i(TAG, "init: w="+ getScreenWidth());
        Log.i(TAG, "init: h="+getScreenHeight());


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;

        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }


        mWebView.loadUrl("file:///android_asset/TeacherHelp.html");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); // 在当前浏览框中加载
                return true;
            }
        });
    }

    /**
     * Only an explicit intent aimed at this class, with no extras, since the page shown is fixed;
     * the caller must start it itself.
     */
    public static Intent creatIntent(FragmentActivity activity) {
        return new Intent(activity, TeacthHelpActivity.class);
    }
}
