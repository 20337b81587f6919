/*
 * Opens the URL extra in a WebView with JavaScript and DOM storage on. http and https navigation
 * stays inside the view, a progress bar shows while loading, and the page title fills the title
 * bar. Back steps through the page history before leaving the screen.
 */
package com.cm2.yunyin.newactivity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 网页：打开 Intent 中 "URL" 指定的链接，标题取网页标题
 */
public class WebViewActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String url;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_webview);
        url = getIntent().getStringExtra("URL");
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setBack(true);
        // The title stays empty until the page reports one in onReceivedTitle.
        mTitleBar.setTitle("");
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport plus overview mode lays the page out at its own width and zooms it out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded in this same WebView. For any other scheme,
                // false is returned, which leaves the load to the WebView itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows while progress is under 100 and hides once it reaches 100.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the last non-empty title stays.
                if (!TextUtils.isEmpty(title)) {
                    mTitleBar.setTitle(title);
                }
            }
        });
        // With no URL the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and only closes the screen when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
