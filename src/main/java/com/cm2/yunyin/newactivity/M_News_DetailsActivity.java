/*
 * Shows one news item with its comments and lets the user comment, reply, like, collect and share
 * it. initView reads the item id and type from the intent, bindViews wires the views and both web
 * views, and initData fetches the item. The first successful result either loads the item's link
 * URL in a full-screen web view or fills the title fields and renders sanitized HTML content, and
 * every result refreshes the like, collect and comment counters and the comment list. Comment,
 * like and collect requests send JSON built from the shared Params id and new_type, together with
 * the auth string. Replying swaps in reply-specific key and send listeners, which doComment's
 * completion or a focus loss swap back, and each sent comment is also appended locally and
 * re-sorted newest-first, with a full refetch when that local copy cannot be built.
 */
package com.cm2.yunyin.newactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.newactivity.adapter.NewsCommentAdapter;
import com.cm2.yunyin.newactivity.widget.FullyGridLayoutManager;
import com.cm2.yunyin.newservice.APIWrapper;
import com.cm2.yunyin.newservice.Bean.GetInfoData;
import com.cm2.yunyin.newservice.Bean.ResultStatusData;
import com.cm2.yunyin.newservice.WebApiConstant;
import com.cm2.yunyin.newservice.util.GsonUtil;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.easemob.chatuis.utils.CommonUtils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.reactivestreams.Subscription;

import retrofit2.adapter.rxjava2.Result;

/**
 * Registered as the comment box's key listener, so pressing Enter posts a top-level comment;
 * onClick, passed as this to setOnClickListener, handles the send, like and collect buttons.
 */
public class M_News_DetailsActivity extends BaseActivity implements View.OnKeyListener {
    private String TAG = "M_Personal_ReleaseActivity";

    WebView webView;
    WebView fullWebView;
    ImageView img_comment;
    ImageView img_praise;
    ImageView img_collection;
    TextView tv_comment;
    TextView tv_praise;
    TextView tv_collection;
    TextView tv_title;
    TextView tv_title_author;
    TextView tv_title_datetime;
    TextView tv_title_scan;
    private TitleBar mTitleBar;
    TextView tv_content;
    EditText comment_et;
    RelativeLayout rl_comment;
    RelativeLayout rl_praise;
    RelativeLayout rl_collection;
    LinearLayout ll_parent;
    LinearLayout edittext_layout;

    GetInfoData newsData;
    /**
     * Read once when the activity is constructed and reused as-is for every request this class
     * sends, so a login change in SoftApplication after that point is not picked up by this field.
     */
    final String auth = SoftApplication.softApplication.getAuthJsonString();
    /**
     * Holds the news id for every request this class sends; initView creates it and fills it from
     * the intent before bindViews or initData run.
     */
    Params p;
    private static final String FILE_NAME = "yunyin.jpg";
    /**
     * Static path of the share image, set by initImagePath during initShare and passed to
     * ShareManager_Utils when a share target is picked.
     */
    public static String TEST_IMAGE;

    /**
     * Kept as a string because it is sent as-is in the query path argument and the JSON bodies;
     * initView overwrites this default with the intent's int extra.
     */
    String new_type = "1";
    String htmlHeader = "<head>  \n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />  \n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">   \n" +
            "<title> 新闻详情 </title>  \n" +
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/mCss.css\">  \n" +
            "<script src=\"file:///android_asset/js/mJs.js\"></script>  \n" +
            "</head>  \n" +
            "<body>  ";
    String htmlEnd = "</body>  \n" +
            "</html>";
    /**
     * The only message code the handler reacts to; any other what value is ignored.
     */
    private final int SHOW_COMMENT_RECYCLER = 0;
    // 延迟显示评论列表
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_COMMENT_RECYCLER) {
                comment_recycler.setVisibility(View.VISIBLE);
            }
        }

        ;
    };
    RecyclerView comment_recycler;
    NewsCommentAdapter mNewsCommentAdapter;
    /**
     * Replaced by the server's list on every fetch and then appended to locally when the user
     * posts; it can be null when the server sends no list, which is why sort and add both check
     * it.
     */
    List<GetInfoData.NewsBean.CommentListBeanX> commentList = new ArrayList<>();
    private int TOTAL_COUNTER = 18;
    private int PAGE_SIZE = 10;
    private int mCurrentCounter = 0;
    private int mCurrentPage = 1;

    M_SharePopup sharePopup;
    private String share_url;
    private String share_text;
    private String share_title;
    /**
     * True from bindViews until the first successful fetch renders the body; later fetches, such
     * as the refetches after a comment fails locally, see false and only refresh counters and
     * comments, so the web content is not reloaded.
     */
    boolean onec;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_news_details_activity);
    }

    @Override
    public void initView() {
        //携带参数
        p = new Params();
        // Fallback id used only when the intent carries no extras at all; with extras present, a
        // missing "new_id" key yields 0 instead.
        p.news_id = 8;
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            p.news_id = mBundle.getInt("new_id", 0);
            // The type arrives as an int and is stringified, e.g. an extra of 3 becomes "3"; a
            // missing key gives "0".
            new_type = mBundle.getInt("new_type", 0) + "";
        }

        // bindViews must run first: it finds the views initData's callback writes to and sets onec
        // to true.
        bindViews();
        initData();
        // Keeps the comment list hidden for 1.5 seconds after start so it appears only after the
        // article area has had time to load above it.
        mHandler.sendEmptyMessageDelayed(SHOW_COMMENT_RECYCLER, 1500);

    }

    /**
     * Fetches the item for the current Params and new_type and applies the result on the main
     * thread. The progress dialog shown here is dismissed in onError or onComplete; a null
     * response or a missing news object instead toasts and finishes the activity.
     */
    private void initData() {
        String data = GsonUtil.toJson(p);
        showProgressDialog();
        APIWrapper.getInstance().queryGetInfo(new_type, auth, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<GetInfoData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Requests unbounded demand so every emitted result is delivered without
                        // further request calls.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<GetInfoData> result) {
                        if (result != null && result.response() != null) {
                            newsData = result.response().body();
                            if (newsData != null && newsData.getNews() != null) {
                                // Body rendering happens only once per activity; clearing the flag
                                // here also skips it for later fetches.
                                if (onec) {
                                    onec = false;
                                    if (newsData.getErrCode() == 0) {
                                        String temp = newsData.getNews().getLinkurl();
                                        // The server may send the text "null" for a missing link,
                                        // so that string is treated the same as empty; a real URL
                                        // switches to the full-screen web view and hides the
                                        // native title block.
                                        if (!TextUtils.isEmpty(temp) && !temp.equals("null")) {//加载网页
                                            ll_parent.setVisibility(View.GONE);
                                            edittext_layout.setVisibility(View.VISIBLE);
                                            fullWebView.setVisibility(View.VISIBLE);
                                            fullWebView.loadUrl(temp);
                                        } else {//加载布局
                                            ll_parent.setVisibility(View.VISIBLE);
                                            edittext_layout.setVisibility(View.VISIBLE);
                                            fullWebView.setVisibility(View.GONE);
                                            tv_title.setText(newsData.getNews().getTitle());
                                            tv_title_author.setText(newsData.getNews().getAuthor());
                                            tv_title_datetime.setText(newsData.getNews().getPublish_time());
                                            tv_title_scan.setText("浏览" + newsData.getNews().getScan_num() + "次");
                                            String content = newsData.getNews().getContent();
                                            if (content != null) {
                                                // Jsoup's relaxed whitelist keeps common formatting,
                                                // links and images but drops scripts and event
                                                // attributes from the server HTML; the local asset
                                                // script in htmlHeader is added after cleaning, so
                                                // it survives.
                                                content = Jsoup.clean(content, Whitelist.relaxed());
                                            }
                                            // Header and footer are added before getNewContent so
                                            // the image resizing runs over the whole parsed
                                            // document.
                                            String newContent = getNewContent(htmlHeader + content + htmlEnd);
                                            webView.loadDataWithBaseURL(null, newContent, "text/html", "UTF-8", null);
                                        }
                                    }
                                }

                                // Like and collect icons show the highlighted image when the
                                // server reports 1 (or any non-zero value) for the current user.
                                img_praise.setBackgroundResource(newsData.getNews().getHasPraise() == 0 ? R.mipmap.icon_like_big : R.mipmap.icon_like_big_click);
                                img_collection.setBackgroundResource(newsData.getNews().getHasCollection() == 0 ? R.mipmap.icon_collect_big : R.mipmap.icon_collect_big_click);
                                // Each counter is padded with spaces, e.g. 7 comments shows " 7 ";
                                // a zero count hides the badge with INVISIBLE, which keeps its
                                // layout space so the icons do not shift.
                                if (newsData.getNews().getCommentCount() > 0) {
                                    tv_comment.setVisibility(View.VISIBLE);
                                    tv_comment.setText(" " + newsData.getNews().getCommentCount() + " ");
                                } else {
                                    tv_comment.setVisibility(View.INVISIBLE);
                                }

                                if (newsData.getNews().getPraiseCount() > 0) {
                                    tv_praise.setVisibility(View.VISIBLE);
                                    tv_praise.setText(" " + newsData.getNews().getPraiseCount() + " ");
                                } else {
                                    tv_praise.setVisibility(View.INVISIBLE);
                                }

                                if (newsData.getNews().getCollectionCount() > 0) {
                                    tv_collection.setVisibility(View.VISIBLE);
                                    tv_collection.setText(" " + newsData.getNews().getCollectionCount() + " ");
                                } else {
                                    tv_collection.setVisibility(View.INVISIBLE);
                                }

                                // The server list replaces any comments added locally, so a
                                // refetch discards optimistic entries that the server does not
                                // return.
                                commentList = newsData.getNews().getCommentList();

                                // Sorts the new list and either creates the adapter on the first
                                // result or pushes the list into the existing one.
                                initAdapter();

                            } else {
                                // Reached when the body cannot be parsed or carries no news
                                // object; the activity closes since every later action reads
                                // newsData.getNews().
                                ToastUtils.showToast("查询详情失败");
                                finish();
                            }
                        } else {
                            ToastUtils.showToast("请求服务器失败");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network or parse failure only logs and hides the progress dialog; the
                        // content areas stay hidden as bindViews left them.
                        LogUtil.log(TAG, t.toString());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "---- onComplete");
                        dismissProgressDialog();
                    }
                });
    }


    /**
     * Applies the same settings to both web views: single-column layout fitted to the screen,
     * JavaScript on, pinch zoom without on-screen buttons, and a transparent background so the
     * page shows the activity's own background.
     */
    private void initWebView(WebView mWebView) {
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.requestFocus();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same view rather than handed to an external
                // browser.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with a small inline HTML message instead of the
                // system error page.
                view.loadDataWithBaseURL("about:blank", "<html><head><title>  </title></head><body><h1>请求失败!</h1></body></html>", "text/html", "UTF-8", null);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);

            }

        });


        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode exists from API 21; it lets an HTTPS page load HTTP images or
        // scripts, which older versions allowed without this call.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.resumeTimers();
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        mWebView.buildLayer();
        // 开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        mWebView.getSettings().setDatabaseEnabled(true);
        // 开启 Application Caches 功能
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 使用默认缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);

        // The app-private "cache" directory is given to the WebView's application cache enabled
        // just above.
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(cacheDirPath);
    }

    /**
     * Parses the wrapped HTML with Jsoup and forces every img to fill the width while keeping its
     * aspect ratio, e.g. an img with width="800" becomes width="100%" height="auto"; the
     * serialized document is then loaded into webView.
     */
    private String getNewContent(String htmltext) {

        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {

            element.attr("width", "100%").attr("height", "auto");

        }
        return doc.toString();
    }

    private void bindViews() {
        // Set here, before initData is called, so the first successful fetch renders the body.
        onec = true;
        webView = (WebView) findViewById(R.id.webView_content);
        fullWebView = (WebView) findViewById(R.id.full_webview);
        edittext_layout = (LinearLayout) findViewById(R.id.edittext_layout);
        initWebView(webView);
        initWebView(fullWebView);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        // Both content areas and the comment input stay hidden until initData's callback decides
        // which one to show.
        ll_parent.setVisibility(View.GONE);
        fullWebView.setVisibility(View.GONE);
        edittext_layout.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_news_title);
        tv_title_author = (TextView) findViewById(R.id.tv_title_author);
        tv_title_datetime = (TextView) findViewById(R.id.tv_title_datetime);
        tv_title_scan = (TextView) findViewById(R.id.tv_title_scan);
        comment_et = (EditText) findViewById(R.id.comment_et);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        img_comment = (ImageView) findViewById(R.id.img_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        rl_praise = (RelativeLayout) findViewById(R.id.rl_praise);
        img_praise = (ImageView) findViewById(R.id.img_praise);
        tv_praise = (TextView) findViewById(R.id.tv_praise);

        rl_collection = (RelativeLayout) findViewById(R.id.rl_collection);
        img_collection = (ImageView) findViewById(R.id.img_collection);
        tv_collection = (TextView) findViewById(R.id.tv_collection);

        tv_content = (TextView) findViewById(R.id.tv_content);

        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("新闻详情");
        mTitleBar.setBack(true);
        mTitleBar.setRightBg(R.mipmap.more);
        // The icon and the right title action both open the same share popup.
        mTitleBar.setOnClickRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showsharePop();
            }
        });
        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                showsharePop();
            }
        });
        initShare();

        comment_recycler = (RecyclerView) findViewById(R.id.comment_recycler);
        // A one-column grid manager is what the RecyclerView uses.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 1);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        comment_recycler.setLayoutManager(layoutManager);
        comment_recycler.setVisibility(View.GONE);

        initEvent();
    }

    /**
     * Makes the activity the default click and key handler for the send button and comment box;
     * reply mode later replaces these two listeners.
     */
    private void initEvent() {
        rl_comment.setOnClickListener(this);
        comment_et.setOnKeyListener(this);
        rl_praise.setOnClickListener(this);
        rl_collection.setOnClickListener(this);

        comment_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus cancels any pending reply mode by restoring the activity's
                // top-level comment handlers; the reply hint is only reset in doComment's
                // callbacks.
                if (!hasFocus) {
                    rl_comment.setOnClickListener(M_News_DetailsActivity.this);
                    comment_et.setOnKeyListener(M_News_DetailsActivity.this);
                }
            }
        });
    }

    /**
     * Orders comments newest first by comparing the time strings in reverse. The comparison is
     * lexical, which matches time order when all strings share a zero-padded layout like the
     * yyyy-MM-dd HH:mm:ss used for local comments, e.g. "... 10:05:00" sorts ahead of "...
     * 09:59:00".
     */
    public class SortComment implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            GetInfoData.NewsBean.CommentListBeanX s1 = (GetInfoData.NewsBean.CommentListBeanX) o1;
            GetInfoData.NewsBean.CommentListBeanX s2 = (GetInfoData.NewsBean.CommentListBeanX) o2;
            return s2.getComment_time().compareTo(s1.getComment_time());
        }
    }

    /**
     * Called after each fetch and after each locally added comment. The first call builds the
     * adapter with the like and reply callbacks and attaches it; later calls only hand over the
     * re-sorted list, so the callbacks stay those made on the first call.
     */
    private void initAdapter() {
        SortComment sc = new SortComment();
        if (commentList != null) {
            Collections.sort(commentList, sc);
        }

        if (mNewsCommentAdapter == null) {
            mNewsCommentAdapter = new NewsCommentAdapter(R.layout.activity_news_item, commentList, softApplication,
                    new NewsCommentAdapter.CommentItemOnClickListener() {
                        @Override
                        public void itemLike(GetInfoData.NewsBean.CommentListBeanX temp, TextView tv) {
                            // isLoginOK_M returns false when the user is not logged in, and the
                            // action is then dropped.
                            if (!isLoginOK_M()) {
                                return;
                            }

                            // comment_id marks the like as targeting a comment rather than the
                            // item itself, which onClick signals with comment_id 0.
                            PraiseInfo mPraiseInfo = new PraiseInfo();
                            mPraiseInfo.setNews_id(p.news_id);
                            mPraiseInfo.setNews_type(new_type);
                            mPraiseInfo.setComment_id(temp.getId());
                            // The like is shown immediately: the flag is set and the row shows
                            // count plus one, e.g. 4 becomes " 5 ", before the request is sent;
                            // doPraise with false leaves the item's own counter untouched.
                            if (temp.getHasPraise() == 0) {
                                temp.setHasPraise(1);
                                tv.setText(" " + (temp.getPraiseCount() + 1) + " ");
                                doPraise(GsonUtil.toJson(mPraiseInfo), false);
                            } else {
                                ToastUtils.showToast("您已经点过赞了");
                            }
                        }

                        @Override
                        public void itemReply(GetInfoData.NewsBean.CommentListBeanX temp) {
                            if (!isLoginOK_M()) {
                                return;
                            }

                            // Enters reply mode: the hint names the target user and new key and
                            // send listeners are installed that post with this comment as parent.
                            comment_et.setHint("回复" + temp.getUser_name());
                            comment_et.setFocusable(true);
                            comment_et.setOnKeyListener(new android.view.View.OnKeyListener() {
                                @Override
                                public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                                    if (KeyEvent.KEYCODE_ENTER == keyCode
                                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        String text = comment_et.getText().toString();
                                        if (TextUtils.isEmpty(text)) {
                                            ToastUtils.showToast("内容不能为空");
                                            return true;
                                        }

                                        CommentInfo mCommentInfo = new CommentInfo();
                                        mCommentInfo.setNews_id(p.news_id);
                                        mCommentInfo.setNews_type(new_type);
                                        // The parent id is the tapped comment's id, which makes
                                        // the server record this as a reply to it.
                                        mCommentInfo.setParent_id(temp.getId());
                                        mCommentInfo.setContent(text);
                                        // The text is read before clearing the box, so the request
                                        // and the local copy both carry the typed text.
                                        doComment(GsonUtil.toJson(mCommentInfo));
                                        comment_et.setText("");
                                        // Restores the top-level key handler at once, so the next
                                        // Enter press posts a normal comment.
                                        comment_et.setOnKeyListener(M_News_DetailsActivity.this);

                                        if (softApplication.getUserInfo() != null) {
                                            String id = softApplication.getUserInfo().id;
                                            String name = softApplication.getUserInfo().name;
                                            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                                                try {
                                                    GetInfoData.NewsBean.CommentListBeanX mCommentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
                                                    mCommentListBeanX.setNews_id(p.news_id);
                                                    mCommentListBeanX.setContent(text);
                                                    // Local time in the same layout the sorter compares,
                                                    // so the new comment sorts to the top.
                                                    mCommentListBeanX.setComment_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                                    mCommentListBeanX.setParent_id(0);
                                                    // Integer.valueOf throws on a non-numeric id; the
                                                    // catch then falls back to a full refetch.
                                                    mCommentListBeanX.setUser_id(Integer.valueOf(id));
                                                    mCommentListBeanX.setUser_name(name);

                                                    // The nested bean holds the quoted comment, filled
                                                    // from the replied-to comment's user, id and
                                                    // content.
                                                    mCommentListBeanX.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                                    mCommentListBeanX.getCommentList().setUser_name(temp.getUser_name());
                                                    mCommentListBeanX.getCommentList().setUser_id(temp.getUser_id());
                                                    mCommentListBeanX.getCommentList().setParent_id(temp.getParent_id());
                                                    mCommentListBeanX.getCommentList().setContent(temp.getContent());
                                                    if (commentList != null) {
                                                        commentList.add(mCommentListBeanX);
                                                    }
                                                    // Re-sorts so the appended comment moves to the top
                                                    // and refreshes the list without waiting for the
                                                    // server.
                                                    initAdapter();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // When the local copy cannot be built, the list is
                                                    // refreshed from the server instead.
                                                    initData();
                                                }
                                            } else {
                                                // No user id or name means no local copy, so the
                                                // server is asked for the current list.
                                                initData();
                                            }
                                        } else {
                                            initData();
                                        }

                                        // 隐藏软键盘
                                        hideSoftKeyboard();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // 显示软键盘
                            showKeyboard();
                            // The send button gets the same reply behaviour as Enter; it is
                            // swapped back to the activity by doComment's completion or a focus
                            // loss.
                            rl_comment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String text = comment_et.getText().toString();
                                    if (TextUtils.isEmpty(text)) {
                                        ToastUtils.showToast("内容不能为空");
                                        return;
                                    }

                                    CommentInfo mCommentInfo = new CommentInfo();
                                    mCommentInfo.setNews_id(p.news_id);
                                    mCommentInfo.setNews_type(new_type);
                                    mCommentInfo.setParent_id(temp.getId());
                                    mCommentInfo.setContent(text);
                                    doComment(GsonUtil.toJson(mCommentInfo));
                                    comment_et.setText("");
                                    comment_et.setOnKeyListener(M_News_DetailsActivity.this);

                                    if (softApplication.getUserInfo() != null) {
                                        String id = softApplication.getUserInfo().id;
                                        String name = softApplication.getUserInfo().name;
                                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                                            try {
                                                GetInfoData.NewsBean.CommentListBeanX mCommentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
                                                mCommentListBeanX.setNews_id(p.news_id);
                                                mCommentListBeanX.setContent(text);
                                                mCommentListBeanX.setComment_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                                mCommentListBeanX.setParent_id(0);
                                                mCommentListBeanX.setUser_id(Integer.valueOf(id));
                                                mCommentListBeanX.setUser_name(name);

                                                mCommentListBeanX.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                                mCommentListBeanX.getCommentList().setUser_name(temp.getUser_name());
                                                mCommentListBeanX.getCommentList().setUser_id(temp.getUser_id());
                                                mCommentListBeanX.getCommentList().setParent_id(temp.getParent_id());
                                                mCommentListBeanX.getCommentList().setContent(temp.getContent());
                                                if (commentList != null) {
                                                    commentList.add(mCommentListBeanX);
                                                }
                                                initAdapter();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                initData();
                                            }
                                        } else {
                                            initData();
                                        }
                                    } else {
                                        initData();
                                    }

                                    // 隐藏软键盘
                                    hideSoftKeyboard();
                                    return;
                                }

                            });
                        }

                        @Override
                        public void itemReplyToReply(GetInfoData.NewsBean.CommentListBeanX temp) {
                            if (!isLoginOK_M()) {
                                return;
                            }

                            // Replying to a reply targets the quoted comment held in the nested
                            // bean, not the outer row.
                            comment_et.setHint("回复" + temp.getCommentList().getUser_name());
                            comment_et.setFocusable(true);
                            comment_et.setOnKeyListener(new android.view.View.OnKeyListener() {
                                @Override
                                public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                                    if (KeyEvent.KEYCODE_ENTER == keyCode
                                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        String text = comment_et.getText().toString();
                                        if (TextUtils.isEmpty(text)) {
                                            ToastUtils.showToast("内容不能为空");
                                            return true;
                                        }

                                        CommentInfo mCommentInfo = new CommentInfo();
                                        mCommentInfo.setNews_id(p.news_id);
                                        mCommentInfo.setNews_type(new_type);
                                        // Parent id here is the nested reply's own id, so the
                                        // server links the new text to that reply.
                                        mCommentInfo.setParent_id(temp.getCommentList().getId());
                                        mCommentInfo.setContent(text);
                                        doComment(GsonUtil.toJson(mCommentInfo));
                                        comment_et.setText("");
                                        comment_et.setOnKeyListener(M_News_DetailsActivity.this);

                                        if (softApplication.getUserInfo() != null) {
                                            String id = softApplication.getUserInfo().id;
                                            String name = softApplication.getUserInfo().name;
                                            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                                                try {
                                                    GetInfoData.NewsBean.CommentListBeanX mCommentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
                                                    mCommentListBeanX.setNews_id(p.news_id);
                                                    mCommentListBeanX.setContent(text);
                                                    mCommentListBeanX.setComment_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                                    mCommentListBeanX.setParent_id(0);
                                                    mCommentListBeanX.setUser_id(Integer.valueOf(id));
                                                    mCommentListBeanX.setUser_name(name);

                                                    mCommentListBeanX.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                                    mCommentListBeanX.getCommentList().setUser_name(temp.getCommentList().getUser_name());
                                                    mCommentListBeanX.getCommentList().setUser_id(temp.getCommentList().getUser_id());
                                                    // The local quote uses the nested reply's id as its
                                                    // parent id, mirroring the request sent just above.
                                                    mCommentListBeanX.getCommentList().setParent_id(temp.getCommentList().getId());
                                                    mCommentListBeanX.getCommentList().setContent(temp.getCommentList().getContent());
                                                    if (commentList != null) {
                                                        commentList.add(mCommentListBeanX);
                                                    }
                                                    initAdapter();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    initData();
                                                }
                                            } else {
                                                initData();
                                            }
                                        } else {
                                            initData();
                                        }

                                        // 隐藏软键盘
                                        hideSoftKeyboard();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // 显示软键盘
                            showKeyboard();
                            // Same send-button behaviour as the Enter handler above, written as a
                            // lambda.
                            rl_comment.setOnClickListener(view -> {
                                String text = comment_et.getText().toString();
                                if (TextUtils.isEmpty(text)) {
                                    ToastUtils.showToast("内容不能为空");
                                    return;
                                }

                                CommentInfo mCommentInfo = new CommentInfo();
                                mCommentInfo.setNews_id(p.news_id);
                                mCommentInfo.setNews_type(new_type);
                                mCommentInfo.setParent_id(temp.getCommentList().getId());
                                mCommentInfo.setContent(text);
                                doComment(GsonUtil.toJson(mCommentInfo));
                                comment_et.setText("");
                                comment_et.setOnKeyListener(M_News_DetailsActivity.this);

                                if (softApplication.getUserInfo() != null) {
                                    String id = softApplication.getUserInfo().id;
                                    String name = softApplication.getUserInfo().name;
                                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                                        try {
                                            GetInfoData.NewsBean.CommentListBeanX mCommentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
                                            mCommentListBeanX.setNews_id(p.news_id);
                                            mCommentListBeanX.setContent(text);
                                            mCommentListBeanX.setComment_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                            mCommentListBeanX.setParent_id(0);
                                            mCommentListBeanX.setUser_id(Integer.valueOf(id));
                                            mCommentListBeanX.setUser_name(name);

                                            mCommentListBeanX.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                            mCommentListBeanX.getCommentList().setUser_name(temp.getCommentList().getUser_name());
                                            mCommentListBeanX.getCommentList().setUser_id(temp.getCommentList().getUser_id());
                                            mCommentListBeanX.getCommentList().setParent_id(temp.getCommentList().getId());
                                            mCommentListBeanX.getCommentList().setContent(temp.getCommentList().getContent());
                                            if (commentList != null) {
                                                commentList.add(mCommentListBeanX);
                                            }
                                            initAdapter();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            initData();
                                        }
                                    } else {
                                        initData();
                                    }
                                } else {
                                    initData();
                                }

                                // 隐藏软键盘
                                hideSoftKeyboard();
                                return;
                            });
                        }
                    });
            // Attached only once; later calls reuse this adapter instance.
            comment_recycler.setAdapter(mNewsCommentAdapter);
        } else {
            // setNewData hands the current list to the adapter, and notifyDataSetChanged redraws
            // every row.
            mNewsCommentAdapter.setNewData(commentList);
            mNewsCommentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Makes the box focusable in touch mode and focuses it before asking the input method to
        // show, so the keyboard opens for this box.
        if (comment_et != null) {
            comment_et.setFocusable(true);
            comment_et.setFocusableInTouchMode(true);
            comment_et.requestFocus();
            InputMethodManager mInputMgr = (InputMethodManager) comment_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMgr.showSoftInput(comment_et, 0);
        }
    }


    /**
     * 隐藏键盘
     */
    @Override
    public void hideSoftKeyboard() {
        // Hides the keyboard through the chat utility using the comment box's context and window.
        if (comment_et != null) {
            CommonUtils.hideSoftInput(comment_et.getContext(), comment_et);
        }
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    @Override
    public void onClick(View v) {
        // Handles the three action buttons; each path first requires a logged-in user.
        switch (v.getId()) {

            case R.id.rl_comment:
                if (!isLoginOK_M()) {
                    return;
                }

                // Empty text is rejected with a toast and nothing is sent.
                String text = comment_et.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast("内容不能为空");
                    return;
                }

                CommentInfo mCommentInfo = new CommentInfo();
                mCommentInfo.setNews_id(p.news_id);
                mCommentInfo.setNews_type(new_type);
                // Parent id 0 marks a top-level comment on the item.
                mCommentInfo.setParent_id(0);
                mCommentInfo.setContent(text);
                doComment(GsonUtil.toJson(mCommentInfo));

                // Without a user id and name, or if the id is not numeric, no local copy is made
                // and initData refetches the list instead.
                if (softApplication.getUserInfo() != null) {
                    String id = softApplication.getUserInfo().id;
                    String name = softApplication.getUserInfo().name;
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        try {
                            GetInfoData.NewsBean.CommentListBeanX mCommentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
                            mCommentListBeanX.setNews_id(p.news_id);
                            mCommentListBeanX.setContent(text);
                            mCommentListBeanX.setComment_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            mCommentListBeanX.setParent_id(0);
                            mCommentListBeanX.setUser_id(Integer.valueOf(id));
                            mCommentListBeanX.setUser_name(name);
                            mCommentListBeanX.setContent(text);
                            if (commentList != null) {
                                commentList.add(mCommentListBeanX);
                            }
                            initAdapter();
                        } catch (Exception e) {
                            e.printStackTrace();
                            initData();
                        }
                    } else {
                        initData();
                    }
                } else {
                    initData();
                }
                // Cleared only after the local copy is built, since the text was captured into
                // locals above.
                comment_et.setText("");

                hideSoftKeyboard();
                break;
            case R.id.rl_praise:
                if (!isLoginOK_M()) {
                    return;
                }
                PraiseInfo mPraiseInfo = new PraiseInfo();
                mPraiseInfo.setNews_id(p.news_id);
                mPraiseInfo.setNews_type(new_type);
                mPraiseInfo.setComment_id(0);
                // Reads the like state from the last fetched item; only an unliked item sends a
                // request, whose success handler updates the counter and icon.
                if (newsData.getNews().getHasPraise() == 0) {
                    doPraise(GsonUtil.toJson(mPraiseInfo));
                } else {
                    ToastUtils.showToast("您已经点过赞了");
                }
                break;
            case R.id.rl_collection:
                if (!isLoginOK_M()) {
                    return;
                }
                CollectionInfo mCollectionInfo = new CollectionInfo();
                mCollectionInfo.setNews_id(p.news_id);
                mCollectionInfo.setNews_type(new_type);
                // Collect follows the same pattern: a request only when the last fetched state is
                // not collected.
                if (newsData.getNews().getHasCollection() == 0) {
                    doCollection(GsonUtil.toJson(mCollectionInfo));
                } else {
                    ToastUtils.showToast("您已经收藏了");
                }
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the Enter key-down is handled; the key-up of the same press and every other key
        // return false and reach the EditText as usual.
        if (KeyEvent.KEYCODE_ENTER == keyCode
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isLoginOK_M()) {
                // Consumes the key even when login fails, so Enter does not insert a newline.
                return true;
            }

            String text = comment_et.getText().toString();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast("内容不能为空");
                return true;
            }

            CommentInfo mCommentInfo = new CommentInfo();
            mCommentInfo.setNews_id(p.news_id);
            mCommentInfo.setNews_type(new_type);
            mCommentInfo.setParent_id(0);
            mCommentInfo.setContent(text);
            doComment(GsonUtil.toJson(mCommentInfo));
            if (softApplication.getUserInfo()!=null){
                String id = softApplication.getUserInfo().id;
                String name = softApplication.getUserInfo().name;
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)){
                    try {
                        GetInfoData.NewsBean.CommentListBeanX mCommentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
                        mCommentListBeanX.setNews_id(p.news_id);
                        mCommentListBeanX.setContent(text);
                        mCommentListBeanX.setComment_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        mCommentListBeanX.setParent_id(0);
                        mCommentListBeanX.setUser_id(Integer.valueOf(id));
                        mCommentListBeanX.setUser_name(name);
                        mCommentListBeanX.setContent(text);
                        if (commentList!=null) {
                            commentList.add(mCommentListBeanX);
                        }
                        initAdapter();
                    }catch (Exception e){
                        e.printStackTrace();
                        initData();
                    }
                }else {
                    initData();
                }
            }else {
                initData();
            }
            comment_et.setText("");
            // Re-registers this activity as key listener, so reply mode set elsewhere ends after a
            // send.
            comment_et.setOnKeyListener(this);
            hideSoftKeyboard();

            return true;
        }
        return false;
    }

    /**
     * Shows a confirm dialog with the message set here; both buttons only dismiss it.
     */
    public void showDeletePraiseDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定要取消点赞吗？");
        builder.setTitle("");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create(true).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once data has loaded, onec is forced off so a later fetch never re-renders the body.
        if (newsData != null) {
            onec = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy on both web views.
        fullWebView.removeAllViews();
        fullWebView.destroy();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 评论 :body
     *
     * @param body
     */
    public void doComment(String body) {
        // Unlike the like and collect calls, comment sends both the auth string and the body as
        // JSON request bodies.
        RequestBody requestAuth = RequestBody.create(WebApiConstant.JSON, auth);
        RequestBody requestBody = RequestBody.create(WebApiConstant.JSON, body);
        APIWrapper.getInstance().doComment(requestAuth, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<ResultStatusData> result) {
                        // A response with no body shows nothing; only a missing response toasts
                        // and refetches.
                        if (result != null && result.response() != null) {
                            ResultStatusData data = result.response().body();
                            if (data != null) {
                                if (data.getErrCode() == 0) {
                                    ToastUtils.showToast("评论成功");
                                } else {
                                    ToastUtils.showToast("评论失败");
                                }
                            }
                        } else {
                            // Refetching here drops the optimistic local comment if the server did
                            // not store it.
                            ToastUtils.showToast("评论失败");
                            initData();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.log(TAG, t.toString());

                        // Whether the call fails or completes, the send button, Enter key and hint
                        // return to top-level comment mode, ending any reply mode.
                        rl_comment.setOnClickListener(M_News_DetailsActivity.this);
                        comment_et.setOnKeyListener(M_News_DetailsActivity.this);
                        comment_et.setHint("我想说两句...");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "---- onComplete");

                        rl_comment.setOnClickListener(M_News_DetailsActivity.this);
                        comment_et.setOnKeyListener(M_News_DetailsActivity.this);
                        comment_et.setHint("我想说两句...");
                    }
                });
    }

    /**
     * 点赞 : body
     *
     * @param body
     */
    public void doPraise(String body) {
        // Public entry for liking the item itself; true lets the success handler update the item's
        // counter and icon.
        doPraise(body, true);
    }

    /**
     * Posts a like for the item or for a comment. With isNews false only a toast is shown on
     * success, because the comment row was already updated before sending.
     */
    private void doPraise(String body, boolean isNews) {
        APIWrapper.getInstance().doPraise(auth, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<ResultStatusData> result) {
                        if (result != null && result.response() != null) {
                            ResultStatusData data = result.response().body();
                            if (data != null) {
                                if (data.getErrCode() == 0) {
                                    ToastUtils.showToast("点赞成功");
                                    if (isNews) {
                                        // The shown count is the fetched count plus one, e.g. 9
                                        // shows " 10 "; newsData is not changed, so a refetch
                                        // shows the server's number.
                                        int num = newsData.getNews().getPraiseCount()+1;
                                        tv_praise.setText(" " + num + " ");
                                        tv_praise.setVisibility(View.VISIBLE);
                                        img_praise.setImageResource(R.mipmap.icon_like_big_click);
                                    }
                                } else {
                                    ToastUtils.showToast("点赞失败");
                                }
                            } else {
                                ToastUtils.showToast("请求服务器失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.log(TAG, t.toString());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "---- onComplete");
                    }
                });
    }

    /**
     * 收藏 : body
     *
     * @param body
     */
    public void doCollection(String body) {
        APIWrapper.getInstance().doCollection(auth, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<ResultStatusData> result) {
                        if (result != null && result.response() != null) {
                            ResultStatusData data = result.response().body();
                            if (data != null) {
                                if (data.getErrCode() == 0) {
                                    ToastUtils.showToast("收藏成功");
                                    // Same rule as likes: the badge shows the fetched collect
                                    // count plus one and the icon switches to its highlighted
                                    // image.
                                    int num = newsData.getNews().getCollectionCount()+1;
                                    tv_collection.setText(" " + num + " ");
                                    tv_collection.setVisibility(View.VISIBLE);
                                    img_collection.setImageResource(R.mipmap.icon_collect_big_click);
                                } else {
                                    ToastUtils.showToast("收藏失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.log(TAG, t.toString());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "---- onComplete");
                    }
                });
    }

    /**
     * Serialized by GsonUtil into the JSON query sent by initData; news_id is its only field.
     */
    class Params implements Serializable {
        public int news_id;
    }

    /**
     * 创建分享图片的路径
     */
    private void initImagePath() {
        // Creates the share logo image and keeps its path for the share call.
        TEST_IMAGE = CommonUtil.createShareLogo();
    }

    // 分享
    private void showsharePop() {
        // Sharing waits for a loaded item, since the title and user name are taken from it.
        if (newsData == null || newsData.getNews() == null) {
            return;
        }
        if (sharePopup == null) {
            // The popup and its callback are created once; the share values are still read at pick
            // time, so they reflect the current newsData.
            sharePopup = new M_SharePopup(getActivity(), shareType -> {
                sharePopup.dismiss();
                // The share link part is the type plus the id parameter, e.g. type "2" and id 15
                // give "2&news_id=15".
                share_url = new_type + "&news_id=" + p.news_id;
                share_text = newsData.getNews().getUser_name();
                share_title = newsData.getNews().getTitle();
                ShareManager_Utils mShareManager_Utils = new ShareManager_Utils(M_News_DetailsActivity.this, share_title, share_url, share_text, null, TEST_IMAGE);
                mShareManager_Utils.doShare(shareType);
            });
        }
        sharePopup.showView();
    }

    /**
     * init 分享
     */
    private void initShare() {
        initImagePath();
        // ShareSDK is initialized when the title bar is wired, before any share can be picked.
        ShareSDK.initSDK(getActivity());
    }

}
