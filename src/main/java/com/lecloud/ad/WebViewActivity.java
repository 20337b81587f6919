/*
 * Shows a web page in a WebView under a title bar with a back button, taking the page address and
 * title from the "url" and "title" extras of the launching intent. Layout and view ids are looked
 * up by resource name through ReUtils. onCreate calls initView before setListener and initData,
 * because both of those use the views that initView finds.
 */
package com.lecloud.ad;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lecloud.leutils.ReUtils;

@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {
    private WebView webView;
    private ImageView ivBack;
    private TextView tvTitle;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReUtils.getLayoutId(this, "activity_web_view"));
        initView();
        setListener();
        initData();
    }

    protected void initView() {
        webView = (WebView) findViewById(ReUtils.getId(this, "webView"));
        tvTitle = (TextView) findViewById(ReUtils.getId(this, "tv_title"));
        ivBack = (ImageView) findViewById(ReUtils.getId(this, "iv_back"));
        // Wide viewport with overview mode fits the page to the screen width, zoom uses the
        // built-in controls, and LOAD_NO_CACHE makes every load go to the network.
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearHistory();
    }

    protected void initData() {
        // Without extras nothing is loaded and the title stays as the layout sets it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An exception while reading the title leaves an empty title instead of stopping the
            // activity.
            try {
                title = bundle.getString("title");
            } catch (Exception e) {
                title = "";
            }
            tvTitle.setText(title);
            url = bundle.getString("url");
            webView.loadUrl(url);
        }
    }

    protected void setListener() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        // Returns the default result, so the WebView loads followed links itself and does not hand
        // them to another app.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        ivBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the activity at once; it does not step back through the WebView's page
                // history.
                finish();
            }
        });
    }

}
