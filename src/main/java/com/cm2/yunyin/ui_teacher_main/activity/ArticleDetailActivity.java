/*
 * Shows one article, chosen by the "id" intent extra, together with its comments, related articles
 * and like, favourite, share and comment actions. initView wires the views and listeners and then
 * starts two independent requests: one for the article detail and one for the comment list. Their
 * callbacks fill the WebView, the header counters, a horizontal list of related articles and the
 * comment adapter. Fields shared across the asynchronous callbacks include the article id
 * (replaced by the server's id once the detail arrives), the counters shown in the header, the
 * reply-mode pair isCommitActivity/commentId, and praisePosition, which carries an adapter row
 * into a praise callback. Favourite, comment, report and praise actions first send a user who is
 * not logged in to LoginActivity.
 */
package com.cm2.yunyin.ui_teacher_main.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newactivity.WebViewActivity;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EAttention;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;
import com.cm2.yunyin.ui_musician.circlegroup.enums.ETipoffType;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_teacher_main.adapter.ArticleDetailActivityAdatper;
import com.cm2.yunyin.ui_teacher_main.adapter.ArticleDetailEvaluationAdatper;
import com.cm2.yunyin.ui_teacher_main.bean.ArticleDetailBean;
import com.cm2.yunyin.ui_teacher_main.bean.ArticleDetailEvaluationBean;
import com.cm2.yunyin.ui_teacher_main.bean.CommentResponseBean;
import com.cm2.yunyin.ui_teacher_main.bean.NormalNoDataBean;
import com.cm2.yunyin.ui_teacher_main.widegt.GlideCircleTransform;
import com.cm2.yunyin.ui_teacher_main.widegt.MyNestedScrollView;
import com.cm2.yunyin.ui_user.main.bean.SuccessResponse;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailActivity extends BaseActivity {
    private static final String TAG = "ArticleDetailActivity";
    /**
     * HTML page template used when the article body is markup rather than a link;
     * showArticleDetail swaps {text_content} for the body, the CSS removes default margins, breaks
     * long words, and stretches img and video elements to the full width, with 16px of body
     * padding.
     */
    private static final String webBastText = "<!DOCTYPE html> <html lang=\"en\"> <head>     <meta charset=\"UTF-8\">     <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">     <style type=\"text/css\">         * {             margin: 0;             padding: 0;             word-break: break-all;\n            word-wrap: break-word;\n        }        html{            max-width:100%;           width:100%;           overflow-y: auto;       }       img,video{           max-width:100%;           width:100% !important;       }    </style> </head> <body style=\" padding: 16px !important\"> {text_content} </body> </html>";
    private RecyclerView rv_activity;
    private RelativeLayout rl_title, rl_comment;
    private TextView tv_comment_title, tv_comment_number, tv_send;
    private TextView tv_title, tv_data, tv_data_tow, tv_reader, tv_reader_tow;
    private ImageView iv_back, iv_icon, iv_collect, iv_comment, iv_praise, iv_share;
    private String id;
    private String shareTitle, shareDesc;
    private EditText et_comment;
    /**
     * commentNumber, hits and praise come from the detail response and feed both header lines;
     * commentNumber also sets the badge and lets the comment button scroll only when there is at
     * least one comment.
     */
    private int commentNumber, hits, praise;
    private LinearLayout ll_content;
    // 分享弹出框
    private M_SharePopup sharePopup;
    /**
     * isCommitActivity chooses the send target: true posts a top-level comment on the article,
     * false (set by a reply tap) posts a reply to commentId, and each successful send sets it back
     * to true; isPraise and isLike change only after the server reports errCode 0.
     */
    private boolean isCommitActivity = true, isPraise, isLike;
    private String commentId;
    private View layout_info_tow, layout_info_one;
    private RecyclerView rv_evaluation;
    private ArticleDetailEvaluationAdatper evaluationAdatper;
    /**
     * Holds the list from the latest comment response and is replaced each time the comments
     * reload; the praise callback edits rows in place.
     */
    private List<ArticleDetailEvaluationBean.ListBean> commentLists;
    /**
     * Set by the adapter callbacks just before a comment praise request so the asynchronous
     * success handler knows which row to update.
     */
    private int praisePosition;
    private MyNestedScrollView sv_root;

    @Override
    public void setContentLayout() {
        // Hardware acceleration is requested on the window before the layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_article_detail);
    }

    @Override
    public void onNetChanged(boolean connect, boolean isWIFI) {

    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            // id stays null when the extra is absent, and all later requests are built with it.
            id = getIntent().getStringExtra("id");
        }
        initFindView();
        initListener();
        // The detail and comment requests run independently, so their callbacks may arrive in
        // either order; neither depends on the other.
        getArticleDetail();
        getEvaluationDetail();
        // Posted with a delay rather than run at once so it happens after the first layout pass,
        // leaving the outer scroll view at the top once the nested content has been laid out.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sv_root.setScrollY(0);
            }
        }, 100);

    }
    @SuppressLint("ClickableViewAccessibility")
    private void initFindView() {
        rv_evaluation = this.findViewById(R.id.rv_evaluation);
        rl_comment = this.findViewById(R.id.rl_comment);
        rl_title = this.findViewById(R.id.rl_title);
        this.rv_activity = this.findViewById(R.id.rv_activity);
        this.tv_comment_title = this.findViewById(R.id.tv_comment_title);
        this.sv_root = this.findViewById(R.id.sv_root);
        this.ll_content = findViewById(R.id.ll_content);
        this.tv_data = findViewById(R.id.tv_data);
        this.tv_data_tow = findViewById(R.id.tv_data_tow);
        this.tv_comment_number = findViewById(R.id.tv_comment_number);
        this.tv_send = findViewById(R.id.tv_send);
        this.tv_title = findViewById(R.id.tv_title);
        this.tv_reader = findViewById(R.id.tv_reader);
        this.tv_reader_tow = findViewById(R.id.tv_reader_tow);
        this.layout_info_tow = findViewById(R.id.layout_info_tow);
        this.layout_info_one = findViewById(R.id.layout_info_one);

        this.iv_back = findViewById(R.id.iv_back);
        this.iv_icon = findViewById(R.id.iv_icon);
        this.iv_collect = findViewById(R.id.iv_collect);
        this.iv_comment = findViewById(R.id.iv_comment);
        this.iv_praise = findViewById(R.id.iv_praise);
        this.iv_share = findViewById(R.id.iv_share);

        this.et_comment = findViewById(R.id.et_comment);
        this.mWebView = findViewById(R.id.wv_content);
        // Both lists disable their own nested scrolling so they scroll with sv_root as part of one
        // long page instead of competing with it.
        this.rv_evaluation.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.rv_evaluation.setLayoutManager(linearLayoutManager);
        this.rv_evaluation.setNestedScrollingEnabled(false);


        this.rv_activity.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManagerTwo = new LinearLayoutManager(this);
        // The related-articles list scrolls horizontally as a single row.
        linearLayoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.rv_activity.setLayoutManager(linearLayoutManagerTwo);
        this.rv_activity.setNestedScrollingEnabled(false);
        // Both views use onTouch, which returns false, so every touch continues to the views'
        // normal handling.
        mWebView.setOnTouchListener(this::onTouch);
        sv_root.setOnTouchListener(this::onTouch);


    }

    /**
     * Sets the WebView's height to its full rendered content height so the whole page lies inside
     * sv_root and the outer view does the scrolling; for example, a content height of 1200 at
     * scale 2.0 gives a 2400px tall view.
     */
    private void onWebviewSize() {
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        //内容的高度
        int contentHeight = (int) (mWebView.getContentHeight() * mWebView.getScale());
        params.height = contentHeight;
        mWebView.setLayoutParams(params);
    }

    private WebView mWebView;

    private void initListener() {
        // An initial scale of 1, together with the wide viewport and overview mode below, lets the
        // page fit its content to the view width.
        mWebView.setInitialScale(1);
        WebSettings settings = mWebView.getSettings();
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mWebView.setDrawingCacheEnabled(true);
        //设置编码
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        //设置缓存模式,不使用缓存
        settings.setCacheMode(2);
        // 开启DOM存储功能
        settings.setDomStorageEnabled(true);
        // 禁止文件访问
        settings.setAllowFileAccess(false);

        settings.setAppCacheEnabled(true);
        // 安卓5.0设置混合内容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(2);
        }
        mWebView.setWebContentsDebuggingEnabled(false);
        settings.setSupportZoom(false); // 禁止webview缩放
        settings.setBuiltInZoomControls(false);

        settings.setUseWideViewPort(true); // 把图片调整到适合webview的大小
        //viewport用于适应 移动设备上的浏览器视窗
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        // 链接交给WebViewActivity打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onWebviewSize();
            }
        });
        // A second resize after five seconds picks up any height change that happens after the
        // page has reported it is finished.
        mWebView.postDelayed(this::onWebviewSize, 5000);

        sv_root.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        // While the comment box has focus, the send button takes the place of the favourite,
        // praise and comment controls in the bottom bar; losing focus swaps them back.
        et_comment.setOnFocusChangeListener((view, b) -> {
            if (b) {
                tv_send.setVisibility(View.VISIBLE);
                iv_collect.setVisibility(View.GONE);
                iv_praise.setVisibility(View.GONE);
                rl_comment.setVisibility(View.GONE);
            } else {
                tv_send.setVisibility(View.GONE);
                iv_collect.setVisibility(View.VISIBLE);
                iv_praise.setVisibility(View.VISIBLE);
                rl_comment.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_share://分享
                showsharePop();
                break;
            case R.id.iv_collect://收藏
                // Login gate used by several actions: LoginActivity is opened with isOnlyFinish
                // set to true and the click goes no further.
                if (!SoftApplication.isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOnlyFinish", true);
                    UIManager.turnToAct(this, LoginActivity.class, bundle);
                    return;
                }
                // The favourite request is chosen from the current isLike, and the flag itself
                // only flips inside the success callback.
                if (isLike) {
                    setUnLikeStatus();
                } else {
                    setLikeStatus();
                }
                break;
            case R.id.iv_comment:
                // With no comments there is nothing to scroll to, so the tap is ignored.
                if (commentNumber <= 0) {
                    return;
                }
                // Ending any running scroll animation first keeps two animators from setting
                // scrollY against each other.
                if (mAnimator != null)
                    mAnimator.end();
                // Animates over 300 ms from the current scroll position to the measured height of
                // ll_content, the point where the article content ends and the comments follow.
                mAnimator = ValueAnimator.ofInt(sv_root.getScrollY(), ll_content.getMeasuredHeight());
                mAnimator.addUpdateListener(animation -> {
                    int i = (int) animation.getAnimatedValue();
                    sv_root.setScrollY(i);
                });
                mAnimator.setDuration(300);
                mAnimator.start();
                break;
            case R.id.iv_praise:
                if (!isPraise) {
                    // Article-level praise uses type "4" with the article id; the callback's type
                    // check sends every type other than "1" to the header counters.
                    setPraiseStatus(true, "4", id);
                } else {
                    setPraiseStatus(false, "4", id);
                }
                break;
            case R.id.tv_send: {
                if (!SoftApplication.isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOnlyFinish", true);
                    UIManager.turnToAct(this, LoginActivity.class, bundle);
                    return;
                }
                // Input is trimmed, so a comment made only of whitespace gets the empty-comment
                // toast.
                String send = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(send)) {
                    // Top-level comments target the article id with EEvaluate.Active; replies
                    // target the comment recorded by onRepeat with EEvaluate.Reply.
                    if (isCommitActivity) {
                        sendComment(id, send, EEvaluate.Active);
                    } else {
                        sendComment(commentId, send, EEvaluate.Reply);
                    }

                } else {
                    ToastUtils.showToast("评论不能为空");
                }
                break;
            }
        }
    }

    /**
     * Converts dp to pixels by scaling with screen density and adding 0.5 before truncating, which
     * rounds; for example, 16dp at density 2.75 gives 44.5, which becomes 44.
     */
    private int dp2px(float dpVal) {
        return (int) (getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    /**
     * Sends a praise or cancel-praise request for targetId after the login gate. On success, type
     * "1" updates one comment row and any other type updates the article's praise state and header
     * counters.
     */
    private void setPraiseStatus(Boolean isSetPraise, String type, String targetId) {
        if (!SoftApplication.isLogin) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOnlyFinish", true);
            UIManager.turnToAct(this, LoginActivity.class, bundle);
            return;
        }
        Request request;
        if (isSetPraise) {
            request = RequestMaker.getInstance().setPraiseStatus(targetId, type);
        } else {
            request = RequestMaker.getInstance().setCancelPraiseStatus(targetId, type);
        }
        getNetWorkDate(request, new SubBaseParser(NormalNoDataBean.class), new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean normalNoDataBean, String s) {
                if (normalNoDataBean != null && normalNoDataBean.errCode == 0) {
                    if (type.equals("1")) {
                        // Updates the row at praisePosition: the flag is set and the count moves
                        // by one (7 becomes 8 on praise, 7 becomes 6 on cancel), and only that row
                        // is redrawn.
                        commentLists.get(praisePosition).setIsPraise(isSetPraise);
                        int praise = commentLists.get(praisePosition).getPraise();
                        if (isSetPraise) {
                            praise = praise + 1;
                        } else {
                            praise = praise - 1;
                        }
                        commentLists.get(praisePosition).setPraise(praise);
                        evaluationAdatper.notifyItemChanged(praisePosition);
                    } else {
                        if (isSetPraise) {
                            isPraise = true;
                            iv_praise.setImageResource(R.drawable.btn_good_checked);
                            // Changes the article's praise field, not the local praise in the
                            // other branch, so the header rebuilt below shows the new total.
                            praise++;
                        } else {
                            isPraise = false;
                            iv_praise.setImageResource(R.drawable.btn_good_big);
                            praise--;
                        }
                        // Both header lines are refreshed because only one of layout_info_one and
                        // layout_info_tow is visible, depending on how the content was loaded.
                        tv_reader.setText("阅读 " + hits + "  热评 " + commentNumber + "  获赞 " + praise);
                        tv_reader_tow.setText("阅读 " + hits + "  热评 " + commentNumber + "  获赞 " + praise);
                    }
                }
            }

            @Override
            public void onCodeError(NormalNoDataBean normalNoDataBean) {
                super.onCodeError(normalNoDataBean);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    private void setUnLikeStatus() {
        // Removes the favourite for the current id using EAttention.Activity; the icon and isLike
        // change only when errCode is 0.
        Request request = RequestMaker.getInstance().setUnLikeStaus(id, EAttention.Activity);
        getNetWorkDate(request, new SubBaseParser(NormalNoDataBean.class), new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean normalNoDataBean, String s) {
                if (normalNoDataBean != null && normalNoDataBean.errCode == 0) {
                    isLike = false;
                    iv_collect.setImageResource(R.drawable.btn_uncollect);
                }
            }

            @Override
            public void onCodeError(NormalNoDataBean normalNoDataBean) {
                super.onCodeError(normalNoDataBean);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    private void setLikeStatus() {
        // Adds the favourite for the current id using EAttention.Activity; the icon and isLike
        // change only when errCode is 0.
        Request request = RequestMaker.getInstance().setLikeStaus(id, EAttention.Activity);
        getNetWorkDate(request, new SubBaseParser(NormalNoDataBean.class), new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean normalNoDataBean, String s) {
                if (normalNoDataBean != null && normalNoDataBean.errCode == 0) {
                    isLike = true;
                    iv_collect.setImageResource(R.drawable.btn_collected);
                }
            }

            @Override
            public void onCodeError(NormalNoDataBean normalNoDataBean) {
                super.onCodeError(normalNoDataBean);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    private void showsharePop() {
        // The popup is built once and reused. Its callback dismisses it and shares a link built
        // from the current id, with the title and a shortened intro taken from the detail
        // response, so those values are null until the detail has loaded.
        if (sharePopup == null) {
            sharePopup = new M_SharePopup(getActivity(), (share_type) -> {
                        sharePopup.dismiss();
                        String url = "https://www.share.example/article/toActivitySingle?activeId=" + id;
                        String title = shareTitle;
                        String content = shareDesc;
                        new ShareManager_Utils(this, title, url, content, null, CommonUtil.createShareLogo()).doShare(share_type);

                    }
            );
        }
        sharePopup.showView();
    }

    private ValueAnimator mAnimator = null;
    private float mActionY = 0;

    /**
     * Shows a progress dialog and posts the comment or reply. On success, only top-level comments
     * raise the article's count. Reply mode is then reset, the comment list is fetched again, the
     * input is cleared, the keyboard is hidden and the dialog is dismissed.
     */
    private void sendComment(String id, String content, EEvaluate evaluate) {
        this.showProgressDialog();
        Request request = RequestMaker.getInstance().getComment(id, content, evaluate);
        this.getNetWorkDate(request, new SubBaseParser(CommentResponseBean.class), new OnCompleteListener<CommentResponseBean>(this) {
            @Override
            public void onSuccessed(CommentResponseBean commentResponseBean, String s) {
                if (commentResponseBean != null && commentResponseBean.errCode == 0) {
                    if (isCommitActivity) {
                        // Replies do not change the article's comment count, so only top-level
                        // comments update the counter and title.
                        commentNumber++;
                        tv_comment_title.setText("全部评论(" + commentNumber + ")");
                    }
                    isCommitActivity = true;
                    // The whole list is reloaded, which builds a new adapter, rather than
                    // inserting the new comment locally.
                    getEvaluationDetail();
                    et_comment.setText("");
                    InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    service.hideSoftInputFromWindow(sv_root.getWindowToken(), 0);
                   dismissProgressDialog();
                }
            }

            @Override
            public void onCodeError(CommentResponseBean commentResponseBean) {
                super.onCodeError(commentResponseBean);
                dismissProgressDialog();
            }
        });
    }

    private void getEvaluationDetail() {
        // Always asks for comments on the field id, which by then may have been replaced by the
        // server's id from the detail response.
        Request request = RequestMaker.getInstance().getActiveCommentList(this.id, "5");
        getNetWorkDate(request, new SubBaseParser(ArticleDetailEvaluationBean.class), new OnCompleteListener<ArticleDetailEvaluationBean>(this) {
            @Override
            public void onSuccessed(ArticleDetailEvaluationBean evaluationBean, String s) {
                if (evaluationBean != null && evaluationBean.errCode == 0) {
                    showEvaluationDetail(evaluationBean);
                }
            }

            @Override
            public void onCodeError(ArticleDetailEvaluationBean normalNoDataBean) {
                super.onCodeError(normalNoDataBean);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs the normal dispatch first, then passes every event on to the current comment
        // adapter, and returns the normal result unchanged.
        boolean touchEvent = super.dispatchTouchEvent(ev);
        if (evaluationAdatper != null) {
            evaluationAdatper.onTouchEvent(ev);
        }
        return touchEvent;
    }

    private void showEvaluationDetail(ArticleDetailEvaluationBean evaluationBean) {
        // Each successful load creates a fresh adapter over the new list. Its listener records the
        // row for praise callbacks, switches to reply mode, or starts a report, and any exception
        // while binding is only printed.
        try {
            if (evaluationBean != null && evaluationBean.errCode == 0) {
                if (evaluationBean.getList() != null) {
                    commentLists = evaluationBean.getList();
                    evaluationAdatper = new ArticleDetailEvaluationAdatper(R.layout.item_article_detail_evaluation, commentLists);
                    rv_evaluation.setAdapter(evaluationAdatper);
                    evaluationAdatper.setOnItemClickListener(new ArticleDetailEvaluationAdatper.OnItemClickListener() {
                        @Override
                        public void onPraiseClick(String id, int position) {
                            praisePosition = position;
                            setPraiseStatus(true, "1", id);
                        }

                        @Override
                        public void onCanclePraiseClick(String id, int position) {
                            praisePosition = position;
                            setPraiseStatus(false, "1", id);
                        }

                        @Override
                        public void onRepeat(String id, int position) {
                            // Opens the keyboard on the comment box and records the comment being
                            // replied to, so the next send posts a reply until a send succeeds.
                            showSoftInputFromWindow(et_comment);
                            commentId = id;
                            isCommitActivity = false;
                        }

                        @Override
                        public void goToReport(ArticleDetailEvaluationBean.ListBean listBean) {
                            toReport(listBean);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * item举报接口
     *
     * @param listBean
     */
    private void toReport(ArticleDetailEvaluationBean.ListBean listBean) {
        // After the login gate, reports the comment by its id and content as
        // ETipoffType.EvaluateNormal through the application-wide request path; the only feedback
        // shown is the success toast.
        if (!SoftApplication.isLogin) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOnlyFinish", true);
            UIManager.turnToAct(this, LoginActivity.class, bundle);
            return;
        }
        Request request = RequestMaker.getInstance().goToReport(listBean.getId(), listBean.getContent(), ETipoffType.EvaluateNormal);
        SoftApplication.softApplication.requestNetWork(request, new OnGsonCompleteListener<SuccessResponse>(this) {
            @Override
            public void onSuccessed(SuccessResponse response, String json) {
                ToastUtils.showToast("举报成功");
            }
        });

    }

    public void showSoftInputFromWindow(EditText editText) {
        // The box is made focusable before focus is requested, and toggleSoftInput toggles, so it
        // hides the keyboard if it is already showing.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        service.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void getArticleDetail() {
        // Fetches the article for the intent id; only an errCode of 0 reaches showArticleDetail.
        getNetWorkDate(RequestMaker.getInstance().getActiveInfo(id), new SubBaseParser(ArticleDetailBean.class), new OnCompleteListener<ArticleDetailBean>(this) {
            @Override
            public void onSuccessed(ArticleDetailBean articleDetailBean, String s) {
                if (articleDetailBean != null && articleDetailBean.errCode == 0) {
                    showArticleDetail(articleDetailBean);
                }
            }

            @Override
            public void onCodeError(ArticleDetailBean articleDetailBean) {
                super.onCodeError(articleDetailBean);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    private void showArticleDetail(ArticleDetailBean articleDetailBean) {
        try {
            if (articleDetailBean != null && articleDetailBean.errCode == 0) {
                if (articleDetailBean.getActive() != null) {

                    ArticleDetailBean.ActiveBean activeBean = articleDetailBean.getActive();
                    mWebView.setVisibility(View.VISIBLE);

                    tv_title.setText(activeBean.getTitle());
                    if (activeBean.getContent() != null && (activeBean.getContent().indexOf("http://") == 0 || activeBean.getContent().indexOf("https://") == 0)) {
                        mWebView.loadUrl(activeBean.getContent());
                        layout_info_one.setVisibility(View.GONE);
                        layout_info_tow.setVisibility(View.VISIBLE);
                        tv_title.setVisibility(View.GONE);
                    } else {
                        String bastText = webBastText.replace("{text_content}", activeBean.getContent());
                        mWebView.loadDataWithBaseURL(null, bastText, "text/html", "utf-8", null);
                        layout_info_one.setVisibility(View.VISIBLE);
                        layout_info_tow.setVisibility(View.GONE);
                        tv_title.setVisibility(View.VISIBLE);
                    }

                    tv_data.setText(activeBean.getCreateTime());
                    tv_data_tow.setText(activeBean.getCreateTime());
                    // The id is replaced by the server's id, and later share, favourite, praise
                    // and comment-list requests use it.
                    id = activeBean.getId();
                    shareTitle = activeBean.getTitle();
                    shareDesc = activeBean.getIntro();
                    // Intros longer than 20 characters are cut to their first 19 characters; a
                    // 25-character intro keeps 19, while one of exactly 20 is kept whole.
                    if (shareDesc.length() > 20) {
                        shareDesc = shareDesc.substring(0, 19);
                    }
                    isPraise = activeBean.isIsPraise();
                    isLike = activeBean.isIsLike();
                    // Only the checked icons are set here; an unpraised or unfavourited article
                    // keeps the layout's default icons.
                    if (isPraise) {
                        iv_praise.setImageResource(R.drawable.btn_good_checked);
                    }
                    if (isLike) {
                        iv_collect.setImageResource(R.drawable.btn_collected);
                    }
                    commentNumber = activeBean.getComments();
                    hits = activeBean.getHits();
                    praise = activeBean.getPraise();
                    tv_comment_title.setText("全部评论(" + commentNumber + ")");
                    // The badge is hidden at zero or below, shows "99+" above 99 (150 shows
                    // "99+"), and otherwise shows the exact count (42 shows "42").
                    if (commentNumber <= 0) {
                        tv_comment_number.setVisibility(View.GONE);
                    } else if (commentNumber > 99) {
                        tv_comment_number.setVisibility(View.VISIBLE);
                        tv_comment_number.setText("99+");
                    } else {
                        tv_comment_number.setVisibility(View.VISIBLE);
                        tv_comment_number.setText(commentNumber + "");
                    }

                    tv_reader.setText("阅读 " + hits + "  热评 " + commentNumber + "  获赞 " + praise);
                    tv_reader_tow.setText("阅读 " + hits + "  热评 " + commentNumber + "  获赞 " + praise);
                    // 相关文章：排除当前文章，最多3条
                    List<ArticleDetailBean.ActiveBean.ListBean> list = new ArrayList<>();
                    // Builds the related list in server order, skipping the entry whose id matches
                    // the current article and stopping once three have been collected; for
                    // example, five entries with the second being the current article give entries
                    // 1, 3 and 4.
                    if (activeBean.getList() != null)
                        for (int x = 0; x < activeBean.getList().size(); x++) {
                            if (!TextUtils.equals(activeBean.getList().get(x).getId(), id)) {
                                list.add(activeBean.getList().get(x));
                            }
                            if (list.size() >= 3) {
                                break;
                            }
                        }
                    ArticleDetailActivityAdatper articleDetailActivityAdatper = new ArticleDetailActivityAdatper(R.layout.item_article_detail, list);
                    rv_activity.setAdapter(articleDetailActivityAdatper);
                    // Opening a related article starts a new copy of this screen with that id and
                    // finishes the current one, so the back stack does not grow with each hop.
                    articleDetailActivityAdatper.setOnItemClickListener((adapter, view, position) -> {
                        Intent intent = new Intent(this, ArticleDetailActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        startActivity(intent);
                        finish();
                    });

                    String headIco;
                    // The avatar shown is the logged-in user's head icon, drawn as a circle, with
                    // default_icon used as the error image.
                    if (SoftApplication.softApplication.getUserInfo() != null) {
                        headIco = SoftApplication.softApplication.getUserInfo().headIco;
                    } else {
                        headIco = "";
                    }
                    Glide.with(this)
                            .load(headIco)
                            .error(R.drawable.default_icon)
                            .transform(new GlideCircleTransform(this))
                            .into(iv_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared touch listener for the WebView and sv_root; returning false leaves each event
     * unconsumed.
     */
    private boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
