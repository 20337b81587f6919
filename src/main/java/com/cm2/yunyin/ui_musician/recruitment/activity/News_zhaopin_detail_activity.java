/*
 * Shows the detail page of one recruitment item and lets a logged-in user comment, reply, like,
 * collect and share it. initView reads the item id and type from the intent extras, and bindViews
 * wires the views and listeners before initData fetches the item. The onNext handler of initData
 * fills the header fields and the WebView body, shows the badge counts and hands the comment list
 * to initAdapter. Comment, reply, like and collection actions post JSON built from params.news_id
 * and new_type. After a comment is sent, a local placeholder entry is appended to commentList and
 * the list is rebound; when the current user's id or name is missing, or building the entry
 * throws, initData reloads everything instead. While replying, the comment box's key listener and
 * the comment button's click listener are swapped for reply handlers, and they are restored to the
 * activity once a comment is sent or doComment finishes.
 */
package com.cm2.yunyin.ui_musician.recruitment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.newactivity.CollectionInfo;
import com.cm2.yunyin.newactivity.CommentInfo;
import com.cm2.yunyin.newactivity.PraiseInfo;
import com.cm2.yunyin.newactivity.adapter.NewsCommentAdapter;
import com.cm2.yunyin.newactivity.widget.FullyGridLayoutManager;
import com.cm2.yunyin.newactivity.widget.MoreTextView;
import com.cm2.yunyin.newservice.APIWrapper;
import com.cm2.yunyin.newservice.Bean.GetInfoData;
import com.cm2.yunyin.newservice.Bean.ResultStatusData;
import com.cm2.yunyin.newservice.WebApiConstant;
import com.cm2.yunyin.newservice.util.GsonUtil;
import com.cm2.yunyin.ui_user.view.RoundedImageView;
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
 * 招聘信息
 */
public class News_zhaopin_detail_activity extends BaseActivity implements View.OnKeyListener {
    /**
     * Holds the item id. It is serialized as the query payload in initData and reused as news_id
     * in every comment, like, collection and share URL.
     */
    Params params;
    WebView webView;
    RecyclerView comment_recycler;
    NewsCommentAdapter mNewsCommentAdapter;
    private TitleBar mTitleBar;
    /**
     * Log tag passed to LogUtil by every subscriber in this class.
     */
    private String TAG = "M_Transfer_DetailsActivity";
    /**
     * Body of the most recent initData response. The like and collection branches of onClick and
     * their success handlers read counts and flags from it, so they expect a load to have finished
     * first.
     */
    GetInfoData newsData;
    EditText comment_et;
    RelativeLayout rl_comment, rl_praise, rl_collection;
    ImageView img_comment, img_praise, img_collection;
    TextView tv_recruit_name, tv_money, tv_city, tv_recruit_years, tv_recruit_reducation, tv_recruit_tme, tv_com_name;
    TextView tv_comment, tv_praise, tv_collection;
    LinearLayout ll_parent;
    /**
     * Authorization JSON, read once when the activity is constructed and sent with every request.
     * doComment wraps it in a JSON RequestBody; the query, like and collection calls pass it as a
     * plain string.
     */
    final String auth = SoftApplication.softApplication.getAuthJsonObject("");
    M_SharePopup sharePopup;
    RoundedImageView com_icon;
    MoreTextView com_content;
    /**
     * One-shot gate for the static part of the page. bindViews sets it to true, and the first
     * response that carries news clears it, so later reloads refresh only icons, counts and
     * comments and never reload the header or the WebView.
     */
    boolean onec;
    /**
     * Marks whether the next doPraise call likes a comment (true) or the item itself (false).
     * doPraise copies it into a local when the request starts.
     */
    boolean praiseComment;
    /**
     * Prefix for the company logo URL. The logo file name from the response is appended to it
     * before it is passed to Glide.
     */
    String imagePath = Constants.CircleLinkBaseUrcs + "file/getFile.home?filename=";
    /**
     * Item type sent with every request. It keeps "3" only when the intent has no extras; if
     * extras exist without the key, getInt returns 0 and this becomes "0".
     */
    String new_type = "3";
    /**
     * Opening markup wrapped around the cleaned body. It links a local stylesheet and script from
     * the app assets; Jsoup.parse in getNewContent then builds the full document tree around this
     * fragment and htmlEnd.
     */
    String htmlHeader = "<head>  \n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />  \n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">   \n" +
            "<title> 招聘详情 </title>  \n" +
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/mCss.css\">  \n" +
            "<script src=\"file:///android_asset/js/mJs.js\"></script>  \n" +
            "</head>  \n" +
            "<body>  ";
    String htmlEnd = "</body>  \n" +
            "</html>";

   /**
    * Comments shown in the RecyclerView. Each load replaces it with the server list, posting a
    * comment appends local placeholder entries to it, and initAdapter sorts it in place.
    */
   List<GetInfoData.NewsBean.CommentListBeanX> commentList=new ArrayList<>();

    @Override
    public void setContentLayout() {
        // Inflates the layout whose ids bindViews looks up.
        setContentView(R.layout.m_activity_zhaopin_detail);
    }


    @Override
    public void initView() {
        // The id falls back to 5 only when there are no extras; with extras, a missing key yields
        // 0. Example: extras new_id=12 and new_type=2 give news_id 12 and new_type "2".
        params = new Params();
        params.news_id = 5;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            params.news_id = bundle.getInt("new_id", 0);
            new_type = bundle.getInt("new_type", 0) + "";
        }
        // Order matters here: bindViews finds the views that onNext writes to and sets onec to
        // true, so it must run before initData starts the request.
        bindViews();
        initData();
    }

    /**
     * 请求数据初始化
     */
    private void initData() {
        // Request payload: the Params object serialized to JSON, carrying only news_id.
        String jsonInfo = GsonUtil.toJson(params);
        // The dialog is dismissed only in onError or onComplete, not in onNext.
        showProgressDialog();
        // The query runs on the IO scheduler and delivers on the main thread, so onNext can touch
        // views directly.
        APIWrapper.getInstance().queryGetInfo(new_type, auth, jsonInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<GetInfoData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Requests an unbounded number of items, so the Flowable delivers every
                        // emission without backpressure limits.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<GetInfoData> tokenDataResult) {
                        // A Retrofit Result carries either a response or an error. A null response
                        // means the call itself failed, and the page closes with a toast.
                        if (tokenDataResult != null&&tokenDataResult.response()!=null) {
                            newsData = tokenDataResult.response().body();
                            if (newsData != null && newsData.getNews() != null) {
                                // The static fields and the HTML body are filled on the first
                                // successful response only; see onec.
                                if(onec) {
                                    onec=false;
                                    // An error code of 0 means success. With any other code the
                                    // header stays empty, but the icons, counts and comments below
                                    // are still updated.
                                    if (newsData.getErrCode() == 0) {
                                        tv_recruit_name.setText(newsData.getNews().getRecruit_name());
                                        tv_money.setText(newsData.getNews().getSalary());
                                        tv_city.setText(newsData.getNews().getWork_city());
                                        tv_recruit_years.setText(newsData.getNews().getWork_time());
                                        tv_recruit_reducation.setText(newsData.getNews().getEducation());
                                        tv_recruit_tme.setText(newsData.getNews().getJob_type());
                                        tv_com_name.setText(newsData.getNews().getCom_name());
                                        com_content.setText(newsData.getNews().getCom_synopsis());
                                        com_content.refreshText();
                                        // Logo URL is imagePath plus the file name from the
                                        // response. DiskCacheStrategy.RESULT caches the
                                        // center-cropped image rather than the source.
                                        Glide.with(News_zhaopin_detail_activity.this).load(imagePath + newsData.getNews().getCom_logo()).centerCrop()
                                                .crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(com_icon);
                                        // Body pipeline: cleanContent strips disallowed tags, the
                                        // result is wrapped in htmlHeader and htmlEnd, and
                                        // getNewContent stretches the images. It is loaded with a
                                        // null base URL as UTF-8 HTML.
                                        webView.loadDataWithBaseURL(null, getNewContent(htmlHeader + cleanContent(newsData.getNews().getContent()) + htmlEnd), "text/html", "UTF-8", null);
                                    }
                                }
                                // A flag of 0 means the user has not liked or collected the item;
                                // any other value shows the highlighted icon.
                                img_praise.setBackgroundResource(newsData.getNews().getHasPraise() == 0 ? R.mipmap.icon_like_big : R.mipmap.icon_like_big_click);
                                img_collection.setBackgroundResource(newsData.getNews().getHasCollection() == 0 ? R.mipmap.icon_collect_big : R.mipmap.icon_collect_big_click);
                                // A badge is shown only for a count above zero, padded with spaces
                                // (3 becomes " 3 "). Otherwise it is INVISIBLE, so it keeps its
                                // layout space.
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
                                // Replaces the whole list, which also drops any local placeholder
                                // entries added after posting.
                                commentList=newsData.getNews().getCommentList();
                                initAdapter();
                                // The content container was hidden in bindViews and becomes
                                // visible only once news data has arrived.
                                ll_parent.setVisibility(View.VISIBLE);
                            } else {
                                // The body or its news part is missing, so the screen closes after
                                // a toast.
                                showToast("查询详情失败");
                                finish();
                            }
                        } else {
                            showToast("请求服务器失败");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are only logged and the dialog dismissed; the content container
                        // stays hidden.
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
     * 初始化WebView设置
     */
    private void initWebView() {
        // Lays text out in a single column and loads pages zoomed out to fit the screen width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置在布局发生改变后的单一显示方式
        webView.getSettings().setLoadWithOverviewMode(true);//以概览的方式载入页面
        webView.getSettings().setJavaScriptEnabled(true);//设置为支持js脚本语言的解析
        webView.getSettings().setBuiltInZoomControls(true);//设置是否出现缩放工具
        webView.getSettings().setDisplayZoomControls(false);//设置缩放工具中的 +/- 控件是否隐藏
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);  //允许加载网络图片

        // Lets an HTTPS page load HTTP resources on API 21 and above; older WebViews allow mixed
        // content by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //判读版本是否在21以上
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // resumeTimers resumes JavaScript timers for all WebViews in the process, not only this
        // one.
        webView.resumeTimers();
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        webView.buildLayer();

        // Enables DOM storage, the database and the application cache. The cache lives in the
        // app's private directory returned by getDir("cache"), which Android creates with an app_
        // prefix.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        String appCaceDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCaceDir);
    }

    /**
     * 过滤正文中的脚本及事件属性，保留排版标签
     */
    private String cleanContent(String content) {
        // A null body is returned unchanged, without going through Jsoup.
        if (content == null) {
            return null;
        }
        // The relaxed whitelist keeps common formatting, list, table, link and image tags. It
        // drops script elements and event-handler attributes; style and class are additionally
        // allowed on every tag.
        return Jsoup.clean(content, Whitelist.relaxed().addAttributes(":all", "style", "class"));
    }

    /**
     * 动态设置webview图片大小
     */
    private String getNewContent(String htmltext) {

        // Parses the wrapped fragment into a full document with html, head and body elements.
        Document doc = Jsoup.parse(htmltext);

        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {

            // Overrides any width or height sent by the server. For example, an image with
            // width="800" becomes width="100%" height="auto", so it scales to the WebView width.
            element.attr("width", "100%").attr("height", "auto");

        }

        // Serializes the modified document back to HTML for loadDataWithBaseURL.
        return doc.toString();
    }

    private void bindViews() {
        // Arms the one-shot header fill before initData's response can arrive.
        onec=true;
        webView = (WebView) findViewById(R.id.webView_content);
        // Settings are applied before anything is loaded into the WebView.
        initWebView();
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        // Stays hidden until initData receives news data.
        ll_parent.setVisibility(View.GONE);
        tv_recruit_name = (TextView) findViewById(R.id.tv_recruit_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_recruit_years = (TextView) findViewById(R.id.tv_recruit_years);

        tv_recruit_reducation = (TextView) findViewById(R.id.tv_recruit_reducation);
        tv_recruit_tme = (TextView) findViewById(R.id.tv_recruit_tme);
        tv_com_name = (TextView) findViewById(R.id.tv_com_name);
        com_icon = (RoundedImageView) findViewById(R.id.com_icon);
        com_content = (MoreTextView) findViewById(R.id.com_content);

        comment_et = (EditText) findViewById(R.id.comment_et);
        // The activity itself is the default key listener, which posts a top-level comment on
        // Enter. Reply mode replaces it temporarily.
        comment_et.setOnKeyListener(this);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        img_comment = (ImageView) findViewById(R.id.img_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        rl_praise = (RelativeLayout) findViewById(R.id.rl_praise);
        img_praise = (ImageView) findViewById(R.id.img_praise);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        rl_collection = (RelativeLayout) findViewById(R.id.rl_collection);
        img_collection = (ImageView) findViewById(R.id.img_collection);
        tv_collection = (TextView) findViewById(R.id.tv_collection);

        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("职位详情");
        mTitleBar.setBack(true);
        mTitleBar.setRightBg(R.mipmap.more);
        // Both the right image and the right title click open the share popup.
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
        // Prepares the share image path and initializes ShareSDK before the share popup can be
        // opened.
        initShare();

        comment_recycler = (RecyclerView) findViewById(R.id.comment_recycler);
        // One span in vertical orientation gives a single-column list.
        FullyGridLayoutManager comment_content = new FullyGridLayoutManager(this, 1);
        comment_content.setOrientation(LinearLayoutManager.VERTICAL);
        comment_recycler.setLayoutManager(comment_content);
        initEvent();

    }

    private void initEvent() {
        // All three buttons are routed to onClick, which dispatches by view id.
        rl_comment.setOnClickListener(this);
        rl_praise.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        // When the box loses focus, any reply-mode listeners are replaced by the activity's
        // defaults, so the next send is a top-level comment again.
        comment_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    rl_comment.setOnClickListener(News_zhaopin_detail_activity.this);
                    comment_et.setOnKeyListener(News_zhaopin_detail_activity.this);
                }
            }
        });
    }


    private void initAdapter() {
        // Sorts newest first before every bind, so locally added entries, stamped with the current
        // time, appear at the top.
        SortComment mSortComment=new SortComment();
        if(commentList!=null) {
            Collections.sort(commentList, mSortComment);
        }
        // The adapter is created once. Later calls only hand it the current list and refresh it.
        if (mNewsCommentAdapter == null) {
            mNewsCommentAdapter = new NewsCommentAdapter(R.layout.activity_news_item, commentList,
                    softApplication, new NewsCommentAdapter.CommentItemOnClickListener() {
                @Override
                public void itemLike(GetInfoData.NewsBean.CommentListBeanX item,TextView tv_like_sum) {
                    if (isLoginOK_M()) {
                        PraiseInfo mPraiseInfo = new PraiseInfo();
                        mPraiseInfo.setNews_id(params.news_id);
                        mPraiseInfo.setNews_type(new_type);
                        mPraiseInfo.setComment_id(item.getId());
                        // A flag of 0 means this user has not liked the comment yet; a second tap
                        // only shows a toast.
                        if (item.getHasPraise() == 0) {
                            item.setHasPraise(1);
                            tv_like_sum.setText(" "+(item.getPraiseCount()+1)+" ");
                            // Tells doPraise that this is a comment like, so its success handler
                            // leaves the item's like badge alone.
                            praiseComment = true;
                            doPraise(GsonUtil.toJson(mPraiseInfo));
                        } else {
                            showToast("您已经点过赞了");
                        }

                    }
                }

                @Override
                public void itemReply(GetInfoData.NewsBean.CommentListBeanX item) {
                    if (isLoginOK_M()) {
                        comment_et.setHint("回复" + item.getUser_name());
                        comment_et.setFocusable(true);
                        comment_et.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Only the Enter key on its down event sends; the up event and
                                // every other key are passed through.
                                if ((KeyEvent.KEYCODE_ENTER == keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    String content = comment_et.getText().toString();
                                    if(TextUtils.isEmpty(content))
                                    {
                                        showToast("内容不能为空");
                                    }
                                    else
                                    {
                                        CommentInfo mCommentInfo = new CommentInfo();
                                        mCommentInfo.setNews_id(params.news_id);
                                        mCommentInfo.setNews_type(new_type);
                                        // The tapped comment becomes the parent of the reply.
                                        mCommentInfo.setParent_id(item.getId());
                                        mCommentInfo.setContent(content);
                                        doComment(GsonUtil.toJson(mCommentInfo));
                                        comment_et.setText("");
                                        // Restores the default top-level key handler right after
                                        // sending. The click handler is restored when doComment
                                        // finishes.
                                        comment_et.setOnKeyListener(News_zhaopin_detail_activity.this);
                                       // Shows the reply locally when the current user's id and
                                       // name are both known; otherwise the whole page is
                                       // reloaded.
                                       if (softApplication.getUserInfo() != null) {
                                            String userId = softApplication.getUserInfo().id;
                                            String userName = softApplication.getUserInfo().user_name;
                                            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                                                try {
                                                    // Builds the placeholder: top-level parent_id 0,
                                                    // stamped with the current time, and a nested
                                                    // commentList that quotes the replied-to comment's
                                                    // author, id, parent and text.
                                                    GetInfoData.NewsBean.CommentListBeanX tempReply = new GetInfoData.NewsBean.CommentListBeanX();
                                                    tempReply.setNews_id(params.news_id);
                                                    tempReply.setContent(content);
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                    tempReply.setComment_time(sdf.format(new Date()));
                                                    tempReply.setParent_id(0);
                                                    // Integer.valueOf throws NumberFormatException for a
                                                    // non-numeric id. The catch below then falls back to
                                                    // a full reload.
                                                    tempReply.setUser_id(Integer.valueOf(userId));
                                                    tempReply.setUser_name(userName);
                                                    tempReply.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                                    tempReply.getCommentList().setUser_name(item.getUser_name());
                                                    tempReply.getCommentList().setUser_id(item.getUser_id());
                                                    tempReply.getCommentList().setParent_id(item.getParent_id());
                                                    tempReply.getCommentList().setContent(item.getContent());
                                                    if(commentList!=null) {
                                                        commentList.add(tempReply);
                                                    }
                                                    // Sorts again and rebinds, so the new entry appears
                                                    // first.
                                                    initAdapter();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    initData();
                                                }
                                            } else
                                            {
                                                initData();
                                            }
                                       } else
                                        {
                                            initData();
                                        }
                                        hideSoftKeyboard();
                                    }
                                    // Returning true consumes Enter, so the EditText does not
                                    // insert a line break.
                                    return true;
                                }
                                return false;
                            }
                        });
                        // Focuses the box and raises the soft keyboard so the user can type the
                        // reply.
                        showKeyboard();
                        // In reply mode the send button does the same as Enter, posting to the
                        // same parent.
                        rl_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content = comment_et.getText().toString();
                                if(TextUtils.isEmpty(content))
                                {
                                    showToast("内容不能为空");
                                }
                                else
                                {
                                    CommentInfo mCommentInfo = new CommentInfo();
                                    mCommentInfo.setNews_id(params.news_id);
                                    mCommentInfo.setNews_type(new_type);
                                    mCommentInfo.setParent_id(item.getId());
                                    mCommentInfo.setContent(content);
                                    doComment(GsonUtil.toJson(mCommentInfo));
                                    comment_et.setText("");
                                    comment_et.setOnKeyListener(News_zhaopin_detail_activity.this);
                                    if (softApplication.getUserInfo() != null) {
                                        String userId = softApplication.getUserInfo().id;
                                        String userName = softApplication.getUserInfo().user_name;

                                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                                            try {
                                                GetInfoData.NewsBean.CommentListBeanX tempReply = new GetInfoData.NewsBean.CommentListBeanX();
                                                tempReply.setNews_id(params.news_id);
                                                tempReply.setContent(content);
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                tempReply.setComment_time(sdf.format(new Date()));
                                                tempReply.setParent_id(0);
                                                tempReply.setUser_id(Integer.valueOf(userId));
                                                tempReply.setUser_name(userName);
                                                tempReply.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                                tempReply.getCommentList().setUser_name(item.getUser_name());
                                                tempReply.getCommentList().setUser_id(item.getUser_id());
                                                tempReply.getCommentList().setParent_id(item.getParent_id());
                                                tempReply.getCommentList().setContent(item.getContent());
                                                if (commentList != null) {
                                                    commentList.add(tempReply);
                                                }
                                                initAdapter();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                initData();
                                            }
                                        } else {
                                            initData();
                                        }
                                    }else {
                                        initData();
                                    }
                                    hideSoftKeyboard();
                                }
                            }
                        });
                    }
                }

                @Override
                public void itemReplyToReply(GetInfoData.NewsBean.CommentListBeanX item) {
                    if (isLoginOK_M()) {
                        comment_et.setHint("回复" + item.getCommentList().getUser_name());
                        comment_et.setFocusable(true);
                        comment_et.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if ((KeyEvent.KEYCODE_ENTER == keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    String content = comment_et.getText().toString();
                                    if(TextUtils.isEmpty(content))
                                    {
                                        showToast("内容不能为空");
                                    }
                                    else
                                    {
                                        CommentInfo mCommentInfo = new CommentInfo();
                                        mCommentInfo.setNews_id(params.news_id);
                                        mCommentInfo.setNews_type(new_type);
                                        // The nested reply's own id becomes the parent of the new
                                        // reply.
                                        mCommentInfo.setParent_id(item.getCommentList().getId());
                                        mCommentInfo.setContent(content);
                                        doComment(GsonUtil.toJson(mCommentInfo));
                                        comment_et.setText("");
                                        comment_et.setOnKeyListener(News_zhaopin_detail_activity.this);
                                         if (softApplication.getUserInfo() != null) {
                                            String userId = softApplication.getUserInfo().id;
                                            String userName = softApplication.getUserInfo().user_name;
                                            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                                                try {
                                                    GetInfoData.NewsBean.CommentListBeanX tempReply = new GetInfoData.NewsBean.CommentListBeanX();
                                                    tempReply.setNews_id(params.news_id);
                                                    tempReply.setContent(content);
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                    tempReply.setComment_time(sdf.format(new Date()));
                                                    tempReply.setParent_id(0);
                                                    tempReply.setUser_id(Integer.valueOf(userId));
                                                    tempReply.setUser_name(userName);
                                                    tempReply.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                                    tempReply.getCommentList().setUser_name(item.getCommentList().getUser_name());
                                                    tempReply.getCommentList().setUser_id(item.getCommentList().getUser_id());
                                                    // Here the quoted parent id is the nested reply's
                                                    // id, whereas itemReply copies the tapped comment's
                                                    // parent_id.
                                                    tempReply.getCommentList().setParent_id(item.getCommentList().getId());
                                                    tempReply.getCommentList().setContent(item.getCommentList().getContent());
                                                    if(commentList!=null) {
                                                        commentList.add(tempReply);
                                                    }
                                                    initAdapter();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    initData();
                                                }
                                            } else
                                            {
                                                initData();
                                            }
                                         }else
                                        {
                                            initData();
                                        }
                                        hideSoftKeyboard();
                                    }
                                    // Consumes Enter so no line break is added to the box.
                                    return true;
                                }
                                return false;
                            }
                        });

                        // Brings up the keyboard on the comment box for the reply.
                        showKeyboard();
                        // The send button posts a reply to the same nested target as Enter.
                        rl_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content = comment_et.getText().toString();
                                if(TextUtils.isEmpty(content))
                                {
                                    showToast("内容不能为空");
                                }
                                else
                                {
                                    CommentInfo mCommentInfo = new CommentInfo();
                                    mCommentInfo.setNews_id(params.news_id);
                                    mCommentInfo.setNews_type(new_type);
                                    mCommentInfo.setParent_id(item.getCommentList().getId());
                                    mCommentInfo.setContent(content);
                                    doComment(GsonUtil.toJson(mCommentInfo));
                                    comment_et.setText("");
                                    comment_et.setOnKeyListener(News_zhaopin_detail_activity.this);
                                    if (softApplication.getUserInfo() != null) {
                                        String userId = softApplication.getUserInfo().id;
                                        String userName = softApplication.getUserInfo().user_name;
                                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                                            try {
                                                GetInfoData.NewsBean.CommentListBeanX tempReply = new GetInfoData.NewsBean.CommentListBeanX();
                                                tempReply.setNews_id(params.news_id);
                                                tempReply.setContent(content);
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                tempReply.setComment_time(sdf.format(new Date()));
                                                tempReply.setParent_id(0);
                                                tempReply.setUser_id(Integer.valueOf(userId));
                                                tempReply.setUser_name(userName);
                                                tempReply.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                                tempReply.getCommentList().setUser_name(item.getCommentList().getUser_name());
                                                tempReply.getCommentList().setUser_id(item.getCommentList().getUser_id());
                                                tempReply.getCommentList().setParent_id(item.getCommentList().getId());
                                                tempReply.getCommentList().setContent(item.getCommentList().getContent());
                                                if (commentList != null) {
                                                    commentList.add(tempReply);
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
                                    hideSoftKeyboard();
                                }
                            }
                        });
                    }
                }

            });
            // Attached only on first creation; later calls reuse this adapter.
            comment_recycler.setAdapter(mNewsCommentAdapter);
        } else {
            // Rebinds with the current list, which may be a new instance after a reload.
            mNewsCommentAdapter.setNewData(commentList);
            mNewsCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Top-level comment via the send button; parent_id 0 marks a comment on the item
            // itself.
            case R.id.rl_comment:
                if (isLoginOK_M()) {
                    String content = comment_et.getText().toString();
                    if(TextUtils.isEmpty(content))
                    {
                        showToast("内容不能为空");
                        // An empty box leaves the switch without sending a request.
                        break;
                    }
                    CommentInfo mCommentInfo = new CommentInfo();
                    mCommentInfo.setNews_id(params.news_id);
                    mCommentInfo.setNews_type(new_type);
                    mCommentInfo.setParent_id(0);
                    mCommentInfo.setContent(content);
                    doComment(GsonUtil.toJson(mCommentInfo));
                    comment_et.setText("");
                    if (softApplication.getUserInfo() != null) {
                        String userId = softApplication.getUserInfo().id;
                        String userName = softApplication.getUserInfo().user_name;
                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                            try {
                                GetInfoData.NewsBean.CommentListBeanX tempReply = new GetInfoData.NewsBean.CommentListBeanX();
                                tempReply.setNews_id(params.news_id);
                                tempReply.setContent(content);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                tempReply.setComment_time(sdf.format(new Date()));
                                tempReply.setParent_id(0);
                                tempReply.setUser_id(Integer.valueOf(userId));
                                tempReply.setUser_name(userName);
                                // Unlike reply placeholders, a top-level entry has no nested
                                // commentList.
                                tempReply.setContent(content);
                                if(commentList!=null) {
                                    commentList.add(tempReply);
                                }
                                initAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                                initData();
                            }
                        }
                        else {
                            initData();
                        }
                    }else {
                        initData();
                    }
                    // The box is cleared a second time here, after the local list has been
                    // updated.
                    comment_et.setText("");
                    hideSoftKeyboard();
                }
                break;
            case R.id.rl_praise:
                if (isLoginOK_M()) {
                    PraiseInfo mPraiseInfo = new PraiseInfo();
                    mPraiseInfo.setNews_id(params.news_id);
                    mPraiseInfo.setNews_type(new_type);
                    mPraiseInfo.setComment_id(0);
                    // Reads the like flag from the last loaded data, so it expects initData to
                    // have succeeded.
                    if (newsData.getNews().getHasPraise() == 0) {
                        // Marks this as an item like, so a successful response updates the item's
                        // like badge and icon.
                        praiseComment = false;
                        doPraise(GsonUtil.toJson(mPraiseInfo));
                    } else {
                        showToast("您已经点过赞了");
                    }
                }
                break;
            case R.id.rl_collection:
                if (isLoginOK_M()) {
                    CollectionInfo mCollectionInfo = new CollectionInfo();
                    mCollectionInfo.setNews_id(params.news_id);
                    mCollectionInfo.setNews_type(new_type);
                    // Collection is one-way here: an already collected item only shows a toast.
                    if (newsData.getNews().getHasCollection() == 0) {
                        doCollection(GsonUtil.toJson(mCollectionInfo));
                    } else {
                        showToast("您已经收藏了");
                    }
                }
                break;
        }
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    /**
     * Default key handler for the comment box: Enter posts a top-level comment. Enter is consumed
     * even when the user is not logged in or the box is empty.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_ENTER == keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isLoginOK_M()) {
                String content = comment_et.getText().toString();
                if(TextUtils.isEmpty(content))
                {
                    showToast("内容不能为空");
                }
                else
                {
                    CommentInfo mCommentInfo = new CommentInfo();
                    mCommentInfo.setNews_id(params.news_id);
                    mCommentInfo.setNews_type(new_type);
                    mCommentInfo.setParent_id(0);
                    mCommentInfo.setContent(content);
                    doComment(GsonUtil.toJson(mCommentInfo));
                    // Shows the new comment locally when user info is complete; otherwise the page
                    // is reloaded from the server.
                    if (softApplication.getUserInfo() != null) {
                        String userId = softApplication.getUserInfo().id;
                        String userName = softApplication.getUserInfo().user_name;

                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                            try {
                                GetInfoData.NewsBean.CommentListBeanX tempReply = new GetInfoData.NewsBean.CommentListBeanX();
                                tempReply.setNews_id(params.news_id);
                                tempReply.setContent(content);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                tempReply.setComment_time(sdf.format(new Date()));
                                tempReply.setParent_id(0);
                                tempReply.setUser_id(Integer.valueOf(userId));
                                tempReply.setUser_name(userName);
                                tempReply.setContent(content);
                                if(commentList!=null) {
                                    commentList.add(tempReply);
                                }
                                initAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                                initData();
                            }
                        }
                        else {
                            initData();
                        }
                    }else {
                        initData();
                    }
                    comment_et.setText("");
                    // Reinstalls this handler, ending any reply mode that replaced it.
                    comment_et.setOnKeyListener(this);
                    hideSoftKeyboard();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Makes the box focusable, requests focus and asks the input method to show the keyboard; it
     * does nothing if the box has not been bound yet.
     */
    public void showKeyboard() { //弹出键盘
        if (comment_et != null) {
            //设置可获得焦点
            comment_et.setFocusable(true);
            comment_et.setFocusableInTouchMode(true);
            //请求获得焦点
            comment_et.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) comment_et.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(comment_et, 0);
        }
    }

    @Override
    public void hideSoftKeyboard() {
        if (comment_et != null)
        {
            // Hides the keyboard through the chat library helper, using the comment box's window.
            CommonUtils.hideSoftInput(comment_et.getContext(),comment_et);
        }
    }

    /**
     * Builds a confirmation dialog with an empty title; both buttons only dismiss it.
     */
    public void showDeletePraiseDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定要取消点赞吗？");
        builder.setTitle("");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create(true).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once data has loaded, this keeps later initData calls from refilling the header and
        // reloading the WebView.
        if (newsData != null) {
            onec=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before the WebView is destroyed after the activity itself is
        // torn down.
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 评论
     */
    public void doComment(String jsonInfo) {
        // Both the auth JSON and the payload are sent as request bodies with the JSON media type
        // from WebApiConstant.
        RequestBody authtBody = RequestBody.create(WebApiConstant.JSON, auth);
        RequestBody infotBody = RequestBody.create(WebApiConstant.JSON, jsonInfo);
        APIWrapper.getInstance().doComment(authtBody, infotBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<ResultStatusData> tokenDataResult) {
                        // With a missing response the page is reloaded; with an error code only a
                        // toast is shown, and any local placeholder stays until the next load.
                        if (tokenDataResult != null&&tokenDataResult.response()!=null) {
                            ResultStatusData tempStatus = tokenDataResult.response().body();
                            if (tempStatus != null) {
                                // Success only shows a toast, because the list was already updated
                                // locally.
                                if (tempStatus.getErrCode() == 0) {
                                    showToast("评论成功");
                                } else {
                                    showToast("评论失败");
                                }
                            } else {
                                showToast("请求服务器失败");
                            }
                        } else {
                            showToast("评论失败");
                            initData();
                        }

                    }


                    @Override
                    public void onError(Throwable t) {
                        LogUtil.log(TAG, t.toString());
                        // Whether the request fails or completes, both default handlers and the
                        // default hint are restored, ending reply mode.
                        rl_comment.setOnClickListener(News_zhaopin_detail_activity.this);
                        comment_et.setOnKeyListener(News_zhaopin_detail_activity.this);
                        comment_et.setHint("我想说两句...");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "---- onComplete");
                        rl_comment.setOnClickListener(News_zhaopin_detail_activity.this);
                        comment_et.setOnKeyListener(News_zhaopin_detail_activity.this);
                        comment_et.setHint("我想说两句...");
                    }
                });
    }

    /**
     * 点赞
     */
    public void doPraise(String jsonInfo) {
        // Captured when the request starts, so a later like cannot change how this response is
        // handled.
        final boolean commentPraise = praiseComment;
        APIWrapper.getInstance().doPraise(auth, jsonInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<ResultStatusData> tokenDataResult) {
                        if (tokenDataResult != null&&tokenDataResult.response()!=null) {
                            ResultStatusData tempStatus = tokenDataResult.response().body();
                            if (tempStatus != null) {
                                if (tempStatus.getErrCode() == 0) {
                                    showToast("点赞成功");
                                    // Only item likes touch the badge. The count is the loaded
                                    // count plus one, not a fresh server value; a loaded count of
                                    // 7 shows " 8 ".
                                    if (!commentPraise) {
                                        int praiseCount = newsData.getNews().getPraiseCount() + 1;
                                        tv_praise.setText(" " + praiseCount + " ");
                                        tv_praise.setVisibility(View.VISIBLE);
                                        img_praise.setImageResource(R.mipmap.icon_like_big_click);
                                    }
                                } else {
                                    showToast("点赞失败");
                                }
                            } else {
                                showToast("请求服务器失败");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are only logged; the item badge and icon stay unchanged.
                        LogUtil.log(TAG, t.toString());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "---- onComplete");
                    }
                });
    }

    /**
     * 收藏
     */
    public void doCollection(String jsonInfo) {
        // Sends the collection request; on success the badge shows the loaded collection count
        // plus one, for example 2 becomes " 3 ", with the highlighted icon.
        APIWrapper.getInstance().doCollection(auth, jsonInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<ResultStatusData> tokenDataResult) {
                        if (tokenDataResult != null&&tokenDataResult.response()!=null) {
                            ResultStatusData tempStatus = tokenDataResult.response().body();
                            if (tempStatus != null) {
                                if (tempStatus.getErrCode() == 0) {
                                    showToast("收藏成功");
                                    // The new count comes from newsData, so this too expects
                                    // initData to have loaded the item.
                                    int collectionCount = newsData.getNews().getCollectionCount() + 1;
                                    tv_collection.setText(" " + collectionCount + " ");
                                    tv_collection.setVisibility(View.VISIBLE);
                                    img_collection.setImageResource(R.mipmap.icon_collect_big_click);
                                } else {
                                    showToast("收藏失败");
                                }
                            } else {
                                showToast("请求服务器失败");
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


    private static final String FILE_NAME = "yunyin.jpg";
    /**
     * Image path returned by CommonUtil.createShareLogo and passed to ShareManager_Utils as the
     * share image.
     */
    public static String TEST_IMAGE;

    private void initImagePath() {
        // Called from initShare, before the share popup can be shown.
        TEST_IMAGE = CommonUtil.createShareLogo();
    }

    /**
     * Refilled from newsData each time a share target is picked.
     */
    private String share_title, share_text, share_url;

    /**
     * 设置分享界面
     */
    private void showsharePop() {
        // The popup is created once. Its callback reads newsData when a target is picked, so it
        // always shares the latest loaded data.
        if (sharePopup == null) {
            sharePopup = new M_SharePopup(getActivity(), new M_SharePopup.SelectCallBack() {
                @Override
                public void onSelected(int position) {
                    sharePopup.dismiss();
                    // Before any data has loaded, picking a target only closes the popup.
                    if (newsData == null || newsData.getNews() == null) {
                        return;
                    }
                    // Example: new_type "3" and news_id 12 give the path
                    // htmlPlay/news.html?news_type=3&news_id=12 under the base URL.
                    share_url = Constants.CircleLinkBaseUrcs + "htmlPlay/news.html?news_type=" + new_type + "&news_id=" + params.news_id;
                    share_text = newsData.getNews().getUser_name();
                    // Title is the company name and the job name joined by a space; the share text
                    // is the user_name field of the item.
                    share_title = newsData.getNews().getCom_name() + " " + newsData.getNews().getRecruit_name();
                    ShareManager_Utils utils = new ShareManager_Utils(News_zhaopin_detail_activity.this, share_title, share_url, share_text, null, TEST_IMAGE);
                    // The selected position is passed straight to ShareManager_Utils, which
                    // chooses the platform.
                    utils.doShare(position);

                }
            });
        }
        sharePopup.showView();
    }

    private void initShare() {
        initImagePath();
        // ShareSDK is initialized with this activity before any share runs.
        ShareSDK.initSDK(getActivity());
    }

    /**
     * Serializable holder for the query payload; the id is its only field.
     */
    class Params implements Serializable {

        public int news_id;


    }


    /**
     * Raw Comparator for commentList entries. Each argument is cast to CommentListBeanX, and the
     * comparison assumes every entry has a non-null comment_time.
     */
    public class SortComment implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            GetInfoData.NewsBean.CommentListBeanX user1 = (GetInfoData.NewsBean.CommentListBeanX) o1;
            GetInfoData.NewsBean.CommentListBeanX user2 = (GetInfoData.NewsBean.CommentListBeanX) o2;
            //日期排序
            int flag = user2.getComment_time().compareTo(user1.getComment_time());
            return flag;
        }

    }

}
