/*
 * Shows a carousel item's detail in a WebView. Inline HTML from the content extra is used when
 * present; otherwise the carousel_link URL is loaded. The title is new_name, or a default when
 * that is empty. Nothing loads when both content and link are empty.
 */
package com.cm2.yunyin.newactivity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 轮播图详情：显示轮播图的图文内容(content)，没有内容时打开链接(carousel_link)
 */
public class M_zb_infoActivity extends BaseActivity {

    private WebView mWebView;
    private String content;
    private String carouselLink;
    private String newName;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_webview);
        content = getIntent().getStringExtra("content");
        carouselLink = getIntent().getStringExtra("carousel_link");
        newName = getIntent().getStringExtra("new_name");
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBack(true);
        titleBar.setTitle(TextUtils.isEmpty(newName) ? "详情" : newName);
        ((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(content)) {
            // With a null base URL, relative paths inside the HTML have no page address to resolve
            // against.
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(carouselLink)) {
            mWebView.loadUrl(carouselLink);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen closes.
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
