/*
 * Shows a web page inside the app, taking the address and an optional title from the launching
 * Intent. setContentLayout reads the extras and, only when "from" is 0, prepares share text and a
 * title-bar share button. initView then installs the page and chrome clients, applies settings and
 * loads the URL. The page client records each started page in currentPageUrl, which the JavaScript
 * bridge checks before it returns the user id. Share results reaching the PlatformActionListener
 * methods go through a Handler that shows a toast.
 */
package com.cm2.yunyin.ui_musician.m_webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.BasePopup;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.cm2.yunyin.widget.popup.U_SharePopup;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * @describe 自定义的webview
 */
public class M_MyWebViewActivity extends BaseActivity implements PlatformActionListener {
    /**
     * Path returned by CommonUtil.createShareLogo in initImagePath; it is set only when from == 0
     * and is passed to every ShareManager_Utils the share popup creates.
     */
    public String TEST_IMAGE;
    /**
     * Created on the first share tap and reused afterwards; its concrete type depends on the login
     * type at that moment.
     */
    BasePopup sharePopup;
    public WebView webView = null;
    private TitleBar mTitleBar;
    String url;
    private String share_title,share_text,share_image,share_url;
    private ProgressBar load_progressbar = null;
    String title_bundle = null;
    private int from;//从哪个页面跳转过来，0是发现活动，-1是没有
    private String activity_name,activity_pic;
    private final String FILE_NAME = "yunyin.jpg";
    /**
     * Written by onPageStarted and read by isTrustedPage from the bridge methods, which WebView
     * runs on its own background thread; volatile makes the UI-thread write visible there.
     */
    private volatile String currentPageUrl;

    @Override
    public void setContentLayout() {
        // Login type 1 gets the m_ layout and any other value gets the user layout; mTitleBar can
        // only be looked up after setContentView.
        if(softApplication.getLoginType()==1){
            setContentView(R.layout.m_activity_mywebview);
        }else{
            setContentView(R.layout.m_activity_mywebview_user);
        }
        this.url = getIntent().getStringExtra("url");
        this.title_bundle = getIntent().getStringExtra("title_bundle");
        if (this.url != null && !this.url.startsWith("http")) {
            this.url = "http://" + this.url;
        }
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        // Defaults to -1 when the extra is absent, so only an explicit 0 turns on sharing here and
        // the bridge in setJavascript.
        from = getIntent().getIntExtra("from",-1);
        if(from==0){//等于0的时候就显示右边的分享图片
            activity_name = getIntent().getStringExtra("activity_name");
            activity_pic = getIntent().getStringExtra("activity_pic");
            // initShare copies url into share_url, so the prefixing above must already have run.
            initShare();
            if(softApplication.getLoginType()==1) {
                mTitleBar.setRightBg(R.mipmap.m_share_icon);
            }else{
                mTitleBar.setRightBg(R.mipmap.u_share);
            }
            mTitleBar.setOnClickRightImg(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showsharePop();
                }
            });
        }
    }

    @Override
    public void initView() {
        //如果 传递过来的有标题，这使用，传递过来的
        if (!TextUtils.isEmpty(title_bundle)) {
            mTitleBar.setTitle(title_bundle);
        } else {
            //不然就有网页本身的来决定显示标题
            mTitleBar.setTitle("");
        }
        mTitleBar.setBack(true);
        this.webView = ((WebView) findViewById(R.id.webview));
        this.load_progressbar = ((ProgressBar) findViewById(R.id.load_progressbar));
        // Stays hidden until the first progress callback, after which onProgressChanged controls
        // it.
        this.load_progressbar.setVisibility(View.INVISIBLE);
        this.webView.requestFocus();
        this.webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                // Every navigation is loaded again into this same WebView instead of leaving the
                // activity.
                view.loadUrl(requestUrl);
                return super.shouldOverrideUrlLoading(view, requestUrl);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Swaps the failed page for a fixed local error message; its title of spaces then
                // reaches onReceivedTitle, so the bar shows a blank title when no title_bundle was
                // given.
                view.loadDataWithBaseURL("about:blank", "<html><head><title>  </title></head><body><h1>请求失败!</h1></body></html>", "text/html", "UTF-8", null);
            }

            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // Stored before super so the bridge compares against the page now loading, not the
                // previous one.
                currentPageUrl = pageUrl;
                super.onPageStarted(view, pageUrl, favicon);
            }

            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is removed; any lower value shows it, e.g. 40 shows it 40%
                // filled.
                if (newProgress == 100) {
                    M_MyWebViewActivity.this.load_progressbar.setVisibility(View.GONE);
                } else {
                    M_MyWebViewActivity.this.load_progressbar.setVisibility(View.VISIBLE);
                }
                M_MyWebViewActivity.this.load_progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title_bundle)) {
                    mTitleBar.setTitle(title_bundle);
                } else {
                    mTitleBar.setTitle(title == null ? " " : title);
                }
            }
        });
        // With a null url no settings are applied and nothing loads; only an error toast is shown.
        if (this.url != null) {
            Log.i("url", this.url);
            // Must run after setContentLayout has read "from", since that value decides whether
            // the bridge is registered.
            setJavascript(true);
            setZoom(true);
            setBlockPicture(false);
            // setCache(false) selects mode 2 (LOAD_NO_CACHE), but setCacheMode(-1) two lines below
            // replaces it with LOAD_DEFAULT, so the later call is the one in effect.
            setCache(false);
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            this.webView.getSettings().setCacheMode(-1);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.loadUrl(this.url);
        }else{
            ToastUtils.showToast("请求出错");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK: it steps back through the WebView history and consumes the
        // event while history exists, otherwise finishes the activity. Other keys go straight to
        // super.
        if (keyCode == 4) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stops loading and clears history, form data, cache and child views before destroy(); webView
     * is null afterwards, so nothing that touches it may run after this.
     */
    protected void onDestroy() {
        //清理webview内存
        this.webView.stopLoading();
        this.webView.clearHistory();           //清除历史记录
        this.webView.clearFormData();
        this.webView.clearCache(true);
        this.webView.clearView();
        this.webView.removeAllViews();
        this.webView.stopLoading();
        this.webView.destroy();        //销毁Webview
        this.webView = null;
        super.onDestroy();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void setJavascript(boolean enable) {
        this.webView.getSettings().setJavaScriptEnabled(enable);

        // The bridge is exposed to page scripts under the name "cm2_yunyin_web"; the enable flag
        // controls only JavaScript, not this registration.
        if(from==0){//只有从发现活动进入时才注册js接口
            this.webView.addJavascriptInterface(new PayJavaScriptInterface(), "cm2_yunyin_web");
        }
    }

    private boolean isTrustedPage() {
        String page = currentPageUrl;
        if (page == null || url == null) {
            return false;
        }
        Uri pageUri = Uri.parse(page);
        String baseHost = Uri.parse(url).getHost();
        String scheme = pageUri.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(pageUri.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }


    /**
     * 模拟标准的javascript对象
     * JavaScript 接口类必须在导入 WebView 对象或重载 WebView 视图时激活，
     * 因为系统不允许以远程的方式在执行任意 Java 语言代码时调用。请注意，如果网页通过 Javascript 操作window.location 塞入一个URL，
     * 原加载的URL回话被移出，新的执行代码可能不再有权操作你的 JavaScript 接口。
     */
    class PayJavaScriptInterface {

        /**
         * Always returns JSON with one userId key. Pages failing isTrustedPage get an empty id.
         * Status empty, "1" or any unknown value requires both a user id and auth status 7; "0"
         * needs only a user id. Example: id set with auth status 3 returns the id for "0" but ""
         * for "1".
         */
        @JavascriptInterface
        public String getUserInfo(String status){
            if(!isTrustedPage()){
                JSONObject emptyObject = new JSONObject();
                emptyObject.put("userId","");
                return emptyObject.toJSONString();
            }
            if(TextUtils.isEmpty(status)||status.equals("1")) {
                //判断登录状态
                JSONObject jsonObject = new JSONObject();
                if (softApplication.getUserInfo() != null && softApplication.getUserInfo().id != null && softApplication.getAuthStatus()==7) {//已经登录
                    jsonObject.put("userId",softApplication.getUserInfo().id);
                }else{
                    jsonObject.put("userId","");
                }
                Log.e("获取信息",":获取信息，"+jsonObject.toJSONString());
                return jsonObject.toJSONString();
            }else if(status.equals("0")) {
                //判断登录状态
                JSONObject jsonObject = new JSONObject();
                if (softApplication.getUserInfo() != null && softApplication.getUserInfo().id != null) {//已经登录
                    jsonObject.put("userId",softApplication.getUserInfo().id);
                }else{
                    jsonObject.put("userId","");
                }
                Log.e("获取信息",":获取信息0，"+jsonObject.toJSONString());
                return jsonObject.toJSONString();
            }else{
                //判断登录状态
                JSONObject jsonObject = new JSONObject();
                if (softApplication.getUserInfo() != null && softApplication.getUserInfo().id != null&&softApplication.getAuthStatus()==7) {//已经登录
                    jsonObject.put("userId",softApplication.getUserInfo().id);
                }else{
                    jsonObject.put("userId","");
                }
                Log.e("获取信息",":获取信息，"+jsonObject.toJSONString());
                return jsonObject.toJSONString();
            }
        }

        @JavascriptInterface
        public boolean needLogin(String status){
            if(TextUtils.isEmpty(status)||status.equals("1")) {//是否是用户的
                //判断登录状态
                if(!isLoginAndAuthOk()){
                    Log.e("获取信息",":获取信息，isLoginAndAuthOk true");
                    return true;
                }else{
                    Log.e("获取信息",":获取信息，isLoginAndAuthOk false");
                    return false;
                }
            }else if(status.equals("0")){//是否是乐器人
                if(!isLoginOK_M()){
                    Log.e("获取信息",":获取信息0，needLogin true");
                    return true;
                }else{
                    Log.e("获取信息",":获取信息0，needLogin false");
                    return false;
                }
            }else{
                if(!isLoginAndAuthOk()){
                    Log.e("获取信息",":获取信息else，isLoginAndAuthOk true");
                    return true;
                }else{
                    Log.e("获取信息",":获取信息else，isLoginAndAuthOk false");
                    return false;
                }
            }
        }

    }

    /**
     * The flag sets zoom support, while built-in controls are always hidden; wide viewport plus
     * overview mode scales the page to the screen width.
     */
    public void setZoom(boolean enable) {
        Log.e("my_set_zoom", ":" + enable);
        this.webView.getSettings().setSupportZoom(enable);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.getSettings().setLoadWithOverviewMode(true);
    }

    public void setBlockPicture(boolean block) {
        Log.e("my_set_pic", ":" + block);
        // Passing false lets network images load with the page.
        this.webView.getSettings().setBlockNetworkImage(block);
    }

    /**
     * true selects mode 3 (LOAD_CACHE_ONLY), false selects mode 2 (LOAD_NO_CACHE).
     */
    public void setCache(boolean useCache) {
        Log.e("my_set_cache", ":" + useCache);
        if (useCache) {
            this.webView.getSettings().setCacheMode(3);
            return;
        } else {
            this.webView.getSettings().setCacheMode(2);
            return;
        }
    }

    @Override
    public void onNetChanged(boolean netAviliable, boolean isWifi) {//网络发生改变

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Login type 1 gets M_SharePopup, any other gets U_SharePopup; both dismiss themselves and
     * hand the chosen index to a new ShareManager_Utils built from the fields set in initShare.
     * Because the popup is cached, its type stays fixed after the first tap.
     */
    private void showsharePop() {
        if (sharePopup == null) {
            if(softApplication.getLoginType()==1) {
                sharePopup = new M_SharePopup(getActivity(), new M_SharePopup.SelectCallBack() {
                    @Override
                    public void onSelected(int index) {
                        sharePopup.dismiss();
                        new ShareManager_Utils(M_MyWebViewActivity.this,share_title,share_url,share_text,share_image,TEST_IMAGE).doShare(index);
                    }

                });
            }else{
                sharePopup = new U_SharePopup(getActivity(), new U_SharePopup.SelectCallBack() {
                    @Override
                    public void onSelected(int index) {
                        sharePopup.dismiss();
                        new ShareManager_Utils(M_MyWebViewActivity.this,share_title,share_url,share_text,share_image,TEST_IMAGE).doShare(index);
                    }

                });
            }
        }
        sharePopup.showView();
    }

    private void initShare() {
        // Runs first so TEST_IMAGE is ready before any share can start.
        initImagePath();
        ShareSDK.initSDK(getActivity());
        //分享内容
        share_text="云音古典乐为你推荐精彩文章";
        // Without an activity name a fixed recommendation title is used; without an activity
        // picture share_image stays null.
        if(StringUtil.isNotNull(activity_name)) {
            share_title = activity_name;
        }else{
            share_title = "云音古典乐为你推荐精彩文章";
        }
        if(StringUtil.isNotNull(activity_pic)) {
            share_image = activity_pic;
        }
        share_url = url;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Posting to handler shows the toast on the main thread, where the Handler was created
        // along with the activity.
        handler.sendEmptyMessage(SHARE_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        handler.sendEmptyMessage(SHARE_FAIL);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(SHARE_CANCEL);
    }
    /**
     * Message codes for handler; each of the three listener methods sends exactly one of them.
     */
    private static final int SHARE_FAIL = 1;
    private static final int SHARE_SUCCESS = 2;
    private static final int SHARE_CANCEL = 3;
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    ToastUtils.showToast("分享成功");
                    break;
                case SHARE_FAIL:
                    ToastUtils.showToast("分享失败");
                    break;
                case SHARE_CANCEL:
                    ToastUtils.showToast("取消分享");
                    break;
                // Any other code is ignored.
                default:
                    break;
            }
        }
    };
    private void initImagePath() {
        TEST_IMAGE = CommonUtil.createShareLogo();
    }

    /**
     * Builds a WeChat API client registered with Constants.APP_ID and returns true only when
     * WeChat is installed and supports the API.
     */
    public boolean isWXAppInstalledAndSupported()
    {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(),
                null);
        msgApi.registerApp(Constants.APP_ID);
        boolean b = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return b;
    }

}
