/*
 * Shows one recruitment as a web page inside a WebView, with a share button in the title bar. The
 * id, name and image from the launching intent feed both the page URL and the share content. The
 * page loads with the signed-in user's id and the recruit id as query parameters. Its script can
 * call back through the bridge object registered as cm2_yunyin_web, whose getUserInfo answers only
 * while the current page is on the recruitment base URL's host over http or https. Back steps
 * through web history before closing, and the WebView is torn down on destroy.
 */
package com.cm2.yunyin.ui_musician.recruitment.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.M_SharePopup;

/**
 * 招募详情
 */
@SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
public class RecruitmentDetail_WebviewActivity extends BaseActivity {

    private TitleBar mTitleBar;
    public WebView webView = null;
    private ProgressBar load_progressbar = null;
    String id;
    String name;
    String image;
    // Written on the UI thread in onPageStarted and read by the JavaScript bridge methods, which
    // the WebView calls on a background thread; volatile makes the latest URL visible there.
    private volatile String currentPageUrl;

    @Override
    public void setContentLayout() {
        // initView uses name for the title and id for the page URL, so the extras are read here
        // when the layout is set; any missing extra stays null.
        setContentView(R.layout.m_activity_recruitdetail_webview);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");

    }

    @Override
    public void initView() {
        mTitleBar = ((TitleBar) findViewById(R.id.mTitleBar));
        // The intent name is only a first title; onReceivedTitle replaces it with the page's own
        // title once that arrives.
        mTitleBar.setTitle(name == null ? "招募详情" : name);
        mTitleBar.setBack(true);



        mTitleBar.setRightBg(R.mipmap.m_share_icon);
        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                showsharePop();
            }
        });

        // Fills default share fields and the static TEST_IMAGE path; the popup callback overwrites
        // those fields each time a share target is chosen.
        initShare();



        webView = (WebView) findViewById(R.id.webview);
        load_progressbar = (ProgressBar) findViewById(R.id.load_progressbar);
        load_progressbar.setVisibility(View.INVISIBLE);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String view_url) {
                // Keeps navigation inside this WebView: the link is loaded here rather than handed
                // to an outside app.
                view.loadUrl(view_url);
                return super.shouldOverrideUrlLoading(view, view_url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load is replaced by a fixed error page loaded against about:blank, so
                // the broken page is not shown.
                String errorHtml = "<html><head><title>  </title></head><body><h1>请求失败!</h1></body></html>";
                view.loadDataWithBaseURL("about:blank", errorHtml, "text/html", "UTF-8", null);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recording the URL as each page starts is what isRecruitPage checks before the
                // bridge hands out a user id.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows for any progress below 100 and is removed from layout at 100, so a
                // new navigation makes it reappear.
                if (newProgress == 100) {
                    load_progressbar.setVisibility(View.GONE);
                } else {
                    load_progressbar.setVisibility(View.VISIBLE);
                }
                load_progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title becomes a single space, which still clears the name shown before.
                mTitleBar.setTitle(title == null ? " " : title);
            }
        });
        setJavascript(true);
        setZoom(false);
        setBlockPicture(false);
        setCache(false);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        UserInfo u = softApplication.getUserInfo();
        // Overrides the LOAD_NO_CACHE mode set by setCache(false) above, so pages load with the
        // default cache mode.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // With no signed-in user the userId parameter is empty; for example, recruit id 15 gives
        // Webview_Zhaomu_Path + "?userId=&recruitId=15".
        webView.loadUrl(Constants.Webview_Zhaomu_Path +"?userId="+(u!=null&&u.id!=null?u.id:"")+"&recruitId="+id);

    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and consumes the key; only with no history left
        // does it finish the activity, and the key still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        /***onDestroy之前记得把Webview里面的这些资源给真正的释放掉！！！！！！***/
        webView.stopLoading();
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
    // 设置是否支持Javascript
    public void setJavascript(boolean flag) {
        webView.getSettings().setJavaScriptEnabled(flag);
        // The bridge is registered whatever flag is passed, and pages reach it under the name
        // cm2_yunyin_web.
        webView.addJavascriptInterface(new PayJavaScriptInterface(), "cm2_yunyin_web");
    }

    // 设置是否支持变焦
    public void setZoom(boolean flag) {
        Log.e("my_set_zoom", ":" + flag);
        webView.getSettings().setSupportZoom(flag);
        webView.getSettings().setBuiltInZoomControls(flag);
        // Wide viewport, single-column layout and overview mode are set regardless of flag,
        // fitting the page to screen width; flag only controls zoom support and the built-in zoom
        // controls.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    // 是否禁止显示图片
    public void setBlockPicture(boolean flag) {
        Log.e("my_set_pic", ":" + flag);
        webView.getSettings().setBlockNetworkImage(flag);
    }

    // 是否只使用缓存（否则不使用缓存）
    public void setCache(boolean flag) {
        Log.e("my_set_cache", ":" + flag);
        // True restricts loading to the cache alone; false bypasses the cache entirely.
        if (flag) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

    }

    private boolean isRecruitPage() {
        // Copied to a local so the null check and the parse read the same value even if a new page
        // starts meanwhile.
        String url = currentPageUrl;
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(Constants.Webview_Zhaomu_Path);
        String scheme = page.getScheme();
        // Passes only when the base URL has a host, the page host matches it ignoring case, and
        // the scheme is http or https; about:blank has no host, so the error page fails.
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    // 供网页 JS 通过 cm2_yunyin_web 调用
    class PayJavaScriptInterface {
        @JavascriptInterface
        public  String getUserInfo(String params) {
            if (!isRecruitPage()) {
                JSONObject obj = new JSONObject();
                obj.put("userId", "");
                return obj.toJSONString();
            }
            if(TextUtils.isEmpty(params)||params.equals("1")){
                JSONObject obj = new JSONObject();
                if (softApplication.getUserInfo()!=null&&softApplication.getUserInfo().id!=null && softApplication.getAuthStatus()==7) {
                    obj.put("userId", softApplication.getUserInfo().id);
                } else {
                    obj.put("userId", "");
                }
                Log.e("获取信息", ":获取信息，"+obj.toJSONString());
                return obj.toJSONString();
            }else {
                if (params.equals("0")) {
                    JSONObject obj = new JSONObject();
                    if (softApplication.getUserInfo()!=null&&softApplication.getUserInfo().id!=null) {
                        obj.put("userId", softApplication.getUserInfo().id);
                    } else {
                        obj.put("userId", "");
                    }
                    Log.e("获取信息", ":获取信息0，"+obj.toJSONString());
                    return obj.toJSONString();
                } else {
                    JSONObject obj = new JSONObject();
                    if (softApplication.getUserInfo()!=null&&softApplication.getUserInfo().id!=null && softApplication.getAuthStatus()==7) {
                        obj.put("userId", softApplication.getUserInfo().id);
                    } else {
                        obj.put("userId", "");
                    }
                    Log.e("获取信息", ":获取信息，"+obj.toJSONString());
                    return obj.toJSONString();
                }
            }
        }

        @JavascriptInterface
        public  boolean needLogin(String params) {
            if(TextUtils.isEmpty(params)||params.equals("1")){
                if(isLoginAndAuthOk()) {
                    Log.e("获取信息", ":获取信息，isLoginAndAuthOk false");
                    return false;
                }
                Log.e("获取信息", ":获取信息，isLoginAndAuthOk true");
                return true;
            }else {
                if (params.equals("0")) {
                    if(isLoginOK_M()) {
                        Log.e("获取信息", ":获取信息0，needLogin false");
                        return false;
                    }
                    Log.e("获取信息", ":获取信息0，needLogin true");
                    return true;
                } else {
                    if(isLoginAndAuthOk()) {
                        Log.e("获取信息", ":获取信息else，isLoginAndAuthOk false");
                        return false;
                    }
                    Log.e("获取信息", ":获取信息else，isLoginAndAuthOk true");
                    return true;
                }
            }
        }
    }

    // Created on first share tap and reused afterward, so its callback is registered once.
    M_SharePopup sharePopup;

    private String share_image;//image string(分享的图片)
    private String share_url;//url string(分享链接)
    private String share_title;
    private String share_text;

    private void showsharePop() {
        if (sharePopup == null) {
            sharePopup = new M_SharePopup(getActivity(), new M_SharePopup.SelectCallBack() {
                @Override
                public void onSelected(int position) {
                    // Cleared first so a recruitment without an image shares no remote image left
                    // from an earlier setting.
                    share_image = null;

                    sharePopup.dismiss();
                    // The shared link always carries an empty userId, so only the recruit id
                    // identifies the page.
                    share_url = Constants.Webview_Zhaomu_Path+"?userId="+""+"&recruitId="+id;
                    share_text = name == null ? "招募音乐人" : name;
                    share_title = "招募音乐人";
                    // The image extra is a path relative to the download base; for example "a.jpg"
                    // becomes Constants.Image_Doload_Path + "a.jpg".
                    if (!TextUtils.isEmpty(image)) {
                        share_image = Constants.Image_Doload_Path + image;
                    }

                    // TEST_IMAGE, filled by initImagePath, goes along as the last argument beside
                    // the remote image, which may be null.
                    ShareManager_Utils utils = new ShareManager_Utils(RecruitmentDetail_WebviewActivity.this, share_title, share_url, share_text, share_image, TEST_IMAGE);
                    utils.doShare(position);
                }
            });
        }
        sharePopup.showView();
    }


    private void initShare() {
        // The share logo path is prepared before ShareSDK is initialised; the text, title and
        // app-store link set here are defaults that onSelected replaces.
        initImagePath();
        ShareSDK.initSDK(getActivity());
        share_text = "古典音乐专业人士垂直移动社区";
        share_title = name == null ? "招募详情" : name;
        share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";
    }

    private static final String FILE_NAME = "yunyin.jpg";
    public static String TEST_IMAGE;

    private void initImagePath() {
        TEST_IMAGE = CommonUtil.createShareLogo();

    }
}
