/*
 * Shows the detail page for one concert live stream or replay, picked by the id and live flag in
 * the launching intent. On start it requests three things: the live info, a list of other lives of
 * the same kind, and the first page of comments. Every request goes through getNetWorkDate, which
 * skips the request when there is no network. The fetched LiveInfo is kept in liveInfo and shared
 * by the display helpers and by the praise, flower, like, appointment, share and comment handlers,
 * which change it locally only after the server reports success. The player area shows one of four
 * things: a head clip, a countdown to the start time, a placeholder for an ended show with no
 * playback, or the live or playback stream. Pulling down reloads everything, and pulling up pages
 * further comments by the id of the last one shown.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.Cloud_Music_LiveListAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CommentListAdatper;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.LiveListAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.LiveListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentLiveInfoBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.TLive;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EAttention;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;
import com.cm2.yunyin.ui_musician.circlegroup.enums.ELiveStatus;
import com.cm2.yunyin.ui_musician.circlegroup.enums.ELiveType;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EPraiseParentType;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.circlegroup.view.AliPlayerView;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tyrantgit.widget.HeartLayout;

/**
 * Screen state is spread over fields declared near the code that uses them. Views are bound once
 * in initView, and data arrives asynchronously from the request callbacks.
 */
public class LiveInfoActivity extends BaseActivity {

    /**
     * Intent extra keys. createIntent writes both, and initView reads them back; the live flag
     * defaults to true when the extra is absent.
     */
    public static final String LIVE_ID = "LiveInfo_Id";
    public static final String LIVE_ISLIVE = "LiveInfo_isLive";

    /**
     * Builds the intent this activity expects. onActivityResult also uses it to reopen the screen
     * after a login.
     */
    public static Intent createIntent(Context context,String id,Boolean isLive){
        Intent intent = new Intent(context, LiveInfoActivity.class);
        intent.putExtra(LIVE_ID, id);
        intent.putExtra(LIVE_ISLIVE, isLive);
        return intent;
    }

    /**
     * Target id for every request on this screen. It is also substituted into the share link.
     */
    private String liveId;

    /**
     * Selects the section label text, the list type requested in getLiveListData, the adapter
     * mode, the share link template, and the tab index passed to Cloud_MusicActivity.
     */
    private boolean mIsLive = true;
    private LinearLayout mFootLayout;
    private LinearLayout layout_content;
    private LinearLayout layout_not_comment;
    private RecyclerView team_recyclerview, live_recyclerview;
    private LiveListAdapter FollowAdapter;
    private Cloud_Music_LiveListAdapter liveAdapter;
    private ImageView btn_cloud_music_good, btn_cloud_music_flower, btn_cloud_music_like;
    private TextView live_title_txt, live_date, live_comment_txt, music_comment_num, music_good_num, music_flower_num;
    /**
     * Null until the first getData success. The flower, like-callback and praise handlers check
     * for null; the appointment, share and send handlers assume it is loaded.
     */
    private MomentLiveInfoBean.LiveInfo liveInfo = null;
    private CommentListAdatper evaluationAdapter;
    private LinearLayout mLiveRel;
    private TextView mLiveText;
    /**
     * Hosts the floating flower animation started by the flower button.
     */
    private HeartLayout mHeartLayout;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_live_info);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * dp到px转换
     */
    public int dpToPx(int dp) {
        // Converts density-independent pixels to device pixels for the current display; the cast
        // truncates. Example: at density 3.0, dpToPx(30) = 90 and dpToPx(200) = 600.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Send button. It is also the focus target that closeInputMethod uses to pull focus off the
     * comment field. Its text switches between send and reply mode.
     */
    private TextView mSend;
    /**
     * Comment input field. Its text is the body of the comment or reply that sendClickListener
     * posts.
     */
    private TextView mComment;

    @Override
    public void initView() {
        // The id and mode must be read first, because the label, the adapter and the requests
        // below all depend on them.
        liveId = getIntent().getStringExtra(LIVE_ID);
        mIsLive = getIntent().getBooleanExtra(LIVE_ISLIVE, true);
        mLiveRel = (LinearLayout) findViewById(R.id.cloud_music_live_rel);
        mLiveText = (TextView) findViewById(R.id.cloud_music_live_txt);
        // Initial label with no count; getLiveListData later rewrites it with the number of items
        // kept.
        if (mIsLive)
            mLiveText.setText("正在直播");
        else
            mLiveText.setText("精彩回放");

        live_title_txt = (TextView) findViewById(R.id.live_title_txt);
        live_comment_txt = (TextView) findViewById(R.id.live_comment_txt);

        live_date = (TextView) findViewById(R.id.live_date);
        music_comment_num = (TextView) findViewById(R.id.btn_cloud_music_comment_num);

        layout_content = (LinearLayout) findViewById(R.id.layout_content_show);
        // The counter frame and the checkbox share one listener. Only the frame needs to flip the
        // checkbox by hand, because a checkbox toggles itself before its click fires.
        findViewById(R.id.btn_cloud_music_comment_fram).setOnClickListener(onCommentNumClickListener);

        btn_cloud_music_good = (ImageView) findViewById(R.id.btn_cloud_music_good);
        music_good_num = (TextView) findViewById(R.id.btn_cloud_music_good_num);
        btn_cloud_music_good.setOnClickListener(goodNumClickListener);

        music_flower_num = (TextView) findViewById(R.id.btn_cloud_music_flower_num);
        btn_cloud_music_flower = (ImageView) findViewById(R.id.btn_cloud_music_flower);
        btn_cloud_music_flower.setOnClickListener(onFlowerClickListener);


        findViewById(R.id.cloud_music_live_to_all).setOnClickListener(mOnToAllClickListener);

        btn_cloud_music_like = (ImageView) findViewById(R.id.btn_cloud_music_like);
        btn_cloud_music_like.setOnClickListener(onLikeClickListener);


        tv_comment_title = (CheckBox) findViewById(R.id.tv_comment_title);
        tv_comment_title.setOnClickListener(onCommentNumClickListener);
        text_open_content = (TextView) findViewById(R.id.text_open_content);
        open_live_content = (LinearLayout) findViewById(R.id.open_live_content);
        open_live_content.setOnClickListener(mOnOepnContentClickListener);

        layout_not_comment = (LinearLayout) findViewById(R.id.layout_not_comment);

        team_recyclerview = (RecyclerView) findViewById(R.id.cloud_music_team_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        team_recyclerview.setLayoutManager(linearLayoutManager);
        team_recyclerview.addItemDecoration(new RecyclerViewDivider(1
                , ContextCompat.getDrawable(this, R.drawable.divide_gray_line)));


        live_recyclerview = (RecyclerView) findViewById(R.id.cloud_music_live_recyclerview);
        LinearLayoutManager linearLayoutLiveManager = new LinearLayoutManager(getActivity());
        linearLayoutLiveManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        live_recyclerview.setLayoutManager(linearLayoutLiveManager);
        live_recyclerview.addItemDecoration(new RecyclerViewDivider(1
                , ContextCompat.getDrawable(this, R.drawable.divide_white_color)));
        // Created once here. getLiveListData only replaces its data, so the live flag given now
        // fixes the adapter's mode for the life of the screen.
        liveAdapter = new Cloud_Music_LiveListAdapter(getActivity(), mIsLive);
        live_recyclerview.setAdapter(liveAdapter);

        mFootLayout = (LinearLayout) findViewById(R.id.foot_public_layout);

        mHeartLayout = (HeartLayout) findViewById(R.id.heart_layout);


        // Shows the live's HTML description. JavaScript is off, and caching is disabled so a
        // refresh reloads the content.
        mWebView = (WebView) findViewById(R.id.live_content);

        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setTextZoom(100);
        settings.setBuiltInZoomControls(false);
        // Wide viewport plus overview mode let the page scale to the view width, together with the
        // viewport meta in WEB_BASE_TEXT.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opens followed links inside the same WebView instead of handing them to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The rendered height is not settled yet at onPageFinished, so the check waits 300
                // ms. The expand toggle is shown only if content height times scale exceeds the 30
                // dp collapsed height. Example: at density 3 the threshold is 90 px, so 100 px of
                // content shows the toggle and 80 px hides it.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        open_live_content.setVisibility((mWebView.getContentHeight() * mWebView.getScale()) > dpToPx(30) ? View.VISIBLE : View.GONE);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }
        });

        mLayoutConment = (FrameLayout) findViewById(R.id.layout_conment);

        mPlayerView = (AliPlayerView) findViewById(R.id.video_view);
        mPlayerView.setOnPlayerControlListener(onPlayerControlListener);

        evaluation = (RecyclerView) findViewById(R.id.rv_evaluation);
        // Vertical scrolling is disabled so the outer pull-to-refresh scroll view scrolls the
        // comments. Its pull-up gesture is what loads more.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        evaluation.setLayoutManager(layout);
        evaluationAdapter = new CommentListAdatper(this);
        evaluation.setAdapter(evaluationAdapter);

        // Replies go through onReplyClickListener, which switches the send box into reply mode.
        evaluationAdapter.setOnReplyClickListener(onReplyClickListener);

        mSend = (TextView) findViewById(R.id.tv_send);
        mSend.setOnClickListener(sendClickListener);
        mComment = (TextView) findViewById(R.id.et_comment);

        reviewRefresh = (PullToRefreshScrollView) findViewById(R.id.pull_live_info_refresh);
        // BOTH enables pull-down to reload all sections and pull-up to page comments; see
        // onRefreshListener.
        reviewRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        reviewRefresh.setOnRefreshListener(onRefreshListener);


        mCountDownEditing = (FrameLayout) findViewById(R.id.layout_player_editing);
        mCountDownLayout = (FrameLayout) findViewById(R.id.layout_player_count_down);
        mCountDown = (FrameLayout) findViewById(R.id.player_count_down);
        mCountDownImage = (ImageView) findViewById(R.id.player_count_down_back);
        mCountDownTitle = (TextView) findViewById(R.id.player_count_down_title);
        mCountDownDay = (TextView) findViewById(R.id.player_count_down_day);
        mCountDownHour = (TextView) findViewById(R.id.player_count_down_hour);
        mCountDownMinute = (TextView) findViewById(R.id.player_count_down_minute);
        mCountDownSecond = (TextView) findViewById(R.id.player_count_down_second);
        mCountDownButton = (Button) findViewById(R.id.player_count_down_button);
        // The countdown button toggles the viewer's appointment for this live; the return control
        // closes the screen.
        mCountDownButton.setOnClickListener(onLiveAppointment);
        findViewById(R.id.player_count_down_return).setOnClickListener(onGoBack);


        findViewById(R.id.btn_cloud_music_share).setOnClickListener(onShareClickListener);

        // Shows the current user's avatar. A null URL is passed when nobody is logged in.
        GlideUtil.loadAvatorImage(this, softApplication.getUserInfo() == null ? null : softApplication.getUserInfo().headIco, (ImageView) findViewById(R.id.iv_icon));
        //默认关闭键盘
        closeInputMethod();
        // false marks the first load, so showData also sets up the player and countdown; a
        // pull-down refresh passes true to skip that.
        getData(false);
        //获取精彩推荐
        getLiveListData();
        //精彩热评
        getCommentList(liveId, EEvaluate.Live, null);
    }

    /**
     * Requesting focus on the send button takes it away from the comment field, so the keyboard
     * does not reopen. Called at start and after each successful send.
     */
    private void closeInputMethod() {
        mSend.setFocusable(true);
        mSend.setFocusableInTouchMode(true);
        mSend.requestFocus();
        //关闭键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSend.getWindowToken(), 0);
    }

    @Override
    public <T extends BaseResponse> void getNetWorkDate(Request request, OnGsonCompleteListener<T> onGsonCompleteListener) {
        if (NetUtil.isNetDeviceAvailable(softApplication)) {
            softApplication.requestNetWork(request, onGsonCompleteListener, onGsonCompleteListener.getParser());
        } else {
            Toast.makeText(getActivity(), R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            reviewRefresh.onRefreshComplete();
        }
    }

    /**
     * A checked box means the comments are collapsed and layout_content is hidden. The frame
     * branch flips the box first, so both click sources read the new state.
     */
    private View.OnClickListener onCommentNumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (R.id.btn_cloud_music_comment_fram == i) {
                tv_comment_title.setChecked(!tv_comment_title.isChecked());
            }
            if (tv_comment_title.isChecked())
                layout_content.setVisibility(View.GONE);
            else {
                layout_content.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * 返回
     */
    private View.OnClickListener onGoBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * 预约直播
     */
    private View.OnClickListener onLiveAppointment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isLogin opens the login screen for a result and returns false when there is no user,
            // so no request is sent.
            if (!isLogin()) {
                return;
            }
            // Branches on the current appointment flag to either cancel or book. This needs
            // liveInfo to be loaded.
            if (liveInfo.getAppointment()) {
                dismissProgressDialog();
                Request request = RequestMaker.getInstance().liveCancalAppointment(liveId);
                getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(SubBaseResponse response, String paramString) {
                        // On a successful cancel, clears the flag, restores the apply-button image
                        // and sets the countdown title without an icon.
                        liveInfo.setAppointment(false);
                        mCountDownButton.setBackgroundResource(R.mipmap.btn_apply_live);
                        mCountDownTitle.setText("直播倒计时");
                        mCountDownTitle.setCompoundDrawables(null, null, null, null);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCodeError(SubBaseResponse response) {
                        super.onCodeError(response);
                        dismissProgressDialog();
                    }

                });
            } else {
                dismissProgressDialog();
                Request request = RequestMaker.getInstance().liveAppointment(liveId);
                getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(SubBaseResponse response, String paramString) {
                        // On a successful booking, sets the flag, shows the already-applied image
                        // and the waiting title with an icon on its left.
                        liveInfo.setAppointment(true);
                        mCountDownButton.setBackgroundResource(R.mipmap.btn_already_apply);
                        mCountDownTitle.setText("直播未开始，请稍后...");
                        mCountDownTitle.setCompoundDrawables(ContextCompat.getDrawable(getActivity(), R.mipmap.waiting_play), null, null, null);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCodeError(SubBaseResponse response) {
                        super.onCodeError(response);
                        dismissProgressDialog();
                    }
                });

            }
        }
    };
    /**
     * Remembers the tapped comment and the list that holds its replies, switches the button to
     * reply mode, focuses the input and opens the keyboard. sendClickListener reads and clears
     * this state.
     */
    private CommentListAdatper.OnReplyClickListener onReplyClickListener = new CommentListAdatper.OnReplyClickListener() {
        @Override
        public void onRepeat(CommentListBean.Evaluate bean, List<CommentListBean.Evaluate> beans) {
            mReplyData = bean;
            mReplBean = beans;
            mSend.setText("回复");
            mComment.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mComment, 0);
        }
    };
    /**
     * 查看所有
     */
    private View.OnClickListener mOnToAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Cloud_MusicActivity.class);
            // Tab 0 for live and 1 for replay. This screen closes after opening the list.
            intent.putExtra("current", mIsLive ? 0 : 1);
            startActivity(intent);
            finish();
        }
    };
    View.OnClickListener onShareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The popup is built lazily once and reused. Its callback reads mIsLive, liveId and
            // liveInfo when the share target is tapped, not when the popup is built.
            if (mSharePopup == null) {
                mSharePopup = new M_SharePopup(getActivity(), new M_SharePopup.IOnClick() {

                    @Override
                    public void onShareClick(M_SharePopup.ETypeMoney type) {
                        mSharePopup.dismiss();
                        String videoUrl;
                        if (mIsLive)
                            videoUrl = SHARE_LIVE_URL;
                        else
                            videoUrl = SHARE_BACK_URL;
                        // Chooses the live or playback template and fills its {share_host} and
                        // {liveId} placeholders.
                        videoUrl = videoUrl.replace("{share_host}", "https://share.example/app").replace("{liveId}", liveId);

                        // The share card uses the live's name and poster from liveInfo, a fixed
                        // description and the app's share logo.
                        ShareManager_Utils shareManager = new ShareManager_Utils((BaseActivity) LiveInfoActivity.this.getActivity(),
                                liveInfo.getLiveName(),
                                videoUrl,
                                "来云音APP看音乐会直播回放", liveInfo.getPosterImg(), CommonUtil.createShareLogo());
                        shareManager.doShare(type);
                    }
                });
            }
            mSharePopup.showView();

        }
    };
    private TextView text_open_content;
    private LinearLayout open_live_content;
    /**
     * 展开直播内容
     */
    private View.OnClickListener mOnOepnContentClickListener = new View.OnClickListener() {
        // Writes each animated integer into the WebView's layout height, so the view grows or
        // shrinks frame by frame.
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                mWebView.setLayoutParams(layoutParams);
            }
        };
        ValueAnimator anim = null;

        @Override
        public void onClick(View v) {
            // end() jumps a running animation to its final value before the opposite one starts.
            // Without it, rapid taps would leave two animators writing the same height.
            if (anim != null)
                anim.end();
            Drawable drawable;

            if (isLiveContentOpen) {
                anim = ValueAnimator.ofInt((int) (mWebView.getContentHeight() * mWebView.getScale()), dpToPx(30));
                drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.pack_down);
                text_open_content.setText(" 展开");
                isLiveContentOpen = false;
            } else {
                anim = ValueAnimator.ofInt(dpToPx(30), (int) (mWebView.getContentHeight() * mWebView.getScale()));
                drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.pack_up);
                text_open_content.setText(" 收起");
                isLiveContentOpen = true;
            }
            anim.setDuration(300);
            anim.addUpdateListener(updateListener);
            anim.start();

            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the icon is not drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            text_open_content.setCompoundDrawables(drawable, null, null, null);
        }
    };
    /**
     * Tracks whether the description is expanded; it starts collapsed.
     */
    private boolean isLiveContentOpen = false;

    /**
     * reviewRefresh is the pull-to-refresh scroll view bound in initView; getNetWorkDate and the
     * comment callbacks end its refresh.
     */
    private PullToRefreshScrollView pullRefresh, reviewRefresh;

    private final PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Passing true refreshes texts and counters without resetting the player or restarting
            // the countdown.
            getData(true);
            getLiveListData();
            getCommentList(liveId, EEvaluate.Live, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // The next page is keyed by the id of the last comment shown. With no comments there
            // is nothing to page, so the refresh ends at once.
            if (evaluationAdapter.getItemCount() > 0)
                getCommentList(liveId, EEvaluate.Live, evaluationAdapter.getData().get(evaluationAdapter.getItemCount() - 1).getId());
            else {
                reviewRefresh.onRefreshComplete();
            }
        }
    };


    /**
     * Requests comments in pages of 20. A null lastId replaces the adapter data with the first
     * page; any other id appends. An empty later page leaves the list as it is.
     */
    private void getCommentList(String targetId, EEvaluate targetType, final String lastId) {
        dismissProgressDialog();
        Request request = RequestMaker.getInstance().getCommentList(targetId, targetType, lastId, 20);
        getNetWorkDate(request, new OnGsonCompleteListener<CommentListBean>(getActivity()) {
            @Override
            public void onSuccessed(CommentListBean commentListBean, String s) {
                if (!commentListBean.getList().isEmpty()) {
                    if (lastId == null)
                        evaluationAdapter.setData(commentListBean.getList());
                    else
                        evaluationAdapter.addData(commentListBean.getList());
                }
                // Example: a first page with 0 items hides the footer and shows the empty
                // placeholder. A page of 7 shows the footer and hides the placeholder. A full page
                // of 20 matches neither branch and leaves the visibilities unchanged.
                if (lastId == null && commentListBean.getList().isEmpty()) {
                    mFootLayout.setVisibility(View.GONE);
                    layout_not_comment.setVisibility(View.VISIBLE);
                } else if (20 > commentListBean.getList().size()) {
                    reviewRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                    mFootLayout.setVisibility(View.VISIBLE);
                    layout_not_comment.setVisibility(View.GONE);
                }
                // The refresh indicator is ended on every outcome, whether the page was empty,
                // partial or full.
                reviewRefresh.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(CommentListBean commentListBean) {
                super.onCodeError(commentListBean);
                reviewRefresh.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }


    /**
     * Shows the progress dialog, fetches the live info, stores it in liveInfo and renders it.
     * isRefresh is passed through to showData.
     */
    private void getData(final boolean isRefresh) {
        showProgressDialog();
        Request request = RequestMaker.getInstance().getLiveInfo(liveId);
        getNetWorkDate(request, new OnGsonCompleteListener<MomentLiveInfoBean>(getActivity()) {
            @Override
            public void onSuccessed(MomentLiveInfoBean momentLiveInfoBean, String s) {
                // Replaces the shared object, so every handler from now on works on the fresh
                // copy.
                liveInfo = momentLiveInfoBean.getLive();
                showData(liveInfo, isRefresh);
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(MomentLiveInfoBean momentLiveInfoBean) {
                super.onCodeError(momentLiveInfoBean);
                // A server error also shows the message carried in the response.
                Toast.makeText(getActivity(), momentLiveInfoBean.msg, Toast.LENGTH_LONG).show();
                dismissProgressDialog();
            }
        });
    }


    /**
     * Fills the title, counters, date, HTML description and performer list. When isRefresh is true
     * it returns before the player and countdown setup, so a pull-down does not restart playback.
     */
    private void showData(MomentLiveInfoBean.LiveInfo info, boolean isRefresh) {
        live_title_txt.setText(info.getLiveName());
        showComment();
        showPraise(info);
        showFlowerNum(info);
        showlive(info);

        // The date is printed as year.month.day separated by dots; the row is left untouched when
        // the date is missing.
        if (info.getPayDate() != null) {
            SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            live_date.setText(oSimpleDateFormat.format(info.getPayDate()));
        }


        // A null description becomes an empty body inside the styled template. The base URL is
        // null because the content comes as a string.
        mWebView.loadDataWithBaseURL(null,
                WEB_BASE_TEXT.replace("{text_content}", info.getContent() == null ? "" : info.getContent())
                , "text/html", "utf-8", null);

        // The performer row is hidden when the list is empty. Otherwise a new adapter is built on
        // each call with the current list.
        if (info.getActor().size() == 0)
            team_recyclerview.setVisibility(View.GONE);
        else {
            FollowAdapter = new LiveListAdapter(getActivity(), info.getActor());
            team_recyclerview.setAdapter(FollowAdapter);
            team_recyclerview.setVisibility(View.VISIBLE);
        }


        if (isRefresh) {
            return;
        }
        // Sets the countdown title to the live's name. showPlayerCountDown overwrites it when the
        // countdown is actually shown.
        mCountDownTitle.setText(info.getName());
        Glide.with(getActivity())
                .load(info.getIsVertical() ? info.getPosterImg2() : info.getPosterImg())
                .into(mCountDownImage);
        // A non-blank head URL is played first, with autoplay and no time display. When that clip
        // completes, onCompleted calls setLiveAndPalyUrl to move on to the main stream.
        if (null != info.getHeadUrl() && info.getHeadUrl().trim().length() > 0) {
            mPlayerView.setUrl(info.getHeadUrl());
            mPlayerView.showTime(false);
            mPlayerView.setAutoPlayer(true);
            mPlayerView.setVisibility(View.VISIBLE);
        } else {
            setLiveAndPalyUrl(info);
        }
    }

    /**
     * Chooses the stream for the current status, then lets showPlayerCountDown decide between the
     * countdown and the player.
     */
    private void setLiveAndPalyUrl(MomentLiveInfoBean.LiveInfo info) {
        // The show has ended and has no playback URL, so the editing placeholder replaces the
        // player and the method stops here.
        if (isEndLive() && (info.getPlaybackUrl() == null || info.getPlaybackUrl().trim().length() == 0)) {
            mCountDownEditing.setVisibility(View.VISIBLE);
            mCountDownLayout.setVisibility(View.GONE);
            mCountDown.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);
            return;
        }
        // Live status plays the live URL without a time display, and playback status plays the
        // playback URL with one. Any other status leaves the player URL as it was.
        if (ELiveStatus.Live == info.getLiveStatus()) {
            if (mPlayerView != null) {
                mPlayerView.setUrl(info.getPayUrl());
                mPlayerView.showTime(false);
            }
        } else if (ELiveStatus.Playback == info.getLiveStatus()) {
            if (mPlayerView != null) {
                mPlayerView.setUrl(info.getPlaybackUrl());
                mPlayerView.showTime(true);
            }
        }
        showPlayerCountDown();
    }

    /**
     * Builds the end moment from the day of payDate and the time of day of endTime, then compares
     * it with now. Example: payDate on day D and endTime 21:30:00 give D 21:30:00, so any later
     * moment returns true. If either value is missing, the show is treated as not ended.
     */
    private boolean isEndLive() {
        if (liveInfo.getPayDate() == null || liveInfo.getEndTime() == null)
            return false;
        Calendar calendar = Calendar.getInstance();
        long nowTime = calendar.getTimeInMillis();

        calendar.setTime(liveInfo.getPayDate());

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(liveInfo.getEndTime());

        calendar.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, startTime.get(Calendar.SECOND));
        if (nowTime > calendar.getTimeInMillis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the countdown while the start moment lies in the future and re-renders it every second
     * through mShowTomeHandler. Once the start is reached, or there is no start time, it hides the
     * countdown and shows the player with autoplay.
     */
    @SuppressLint("HandlerLeak")
    private void showPlayerCountDown() {
        Long palyTime = getPalyTime();
        if (null != palyTime) {
            // Milliseconds left until the start. Zero or a negative value falls through to showing
            // the player.
            Long downTime = palyTime - new Date().getTime();
            if (0 < downTime) {
                mCountDownEditing.setVisibility(View.GONE);
                mCountDownLayout.setVisibility(View.VISIBLE);

                // The appointment flag picks the button image and the title shown during the
                // countdown.
                if (liveInfo.getAppointment()) {
                    mCountDownButton.setBackgroundResource(R.mipmap.btn_already_apply);
                    mCountDownTitle.setText("直播倒计时");
                    mCountDownTitle.setCompoundDrawables(null, null, null, null);
                } else {
                    mCountDownButton.setBackgroundResource(R.mipmap.btn_apply_live);
                    mCountDownTitle.setText("直播未开始，请稍后...");
                    mCountDownTitle.setCompoundDrawables(ContextCompat.getDrawable(getActivity(), R.mipmap.waiting_play), null, null, null);
                }
                // Created once. dispatchMessage calls showPlayerCountDown again, and each render
                // posts the next message, which forms the one-second tick loop.
                if (null == mShowTomeHandler)
                    mShowTomeHandler = new Handler() {
                        @Override
                        public void dispatchMessage(Message msg) {
                            super.dispatchMessage(msg);
                            showPlayerCountDown();
                        }
                    };
                // Splits the remaining time into fields. Example: 90,061,000 ms is 90,061 s, which
                // gives seconds 1, minutes 1501 % 60 = 1, hours 25 % 24 = 1 and days 25 / 24 = 1.
                mCountDownSecond.setText("" + downTime / 1000 % 60);
                mCountDownMinute.setText("" + downTime / 1000 / 60 % 60);
                mCountDownHour.setText("" + downTime / 1000 / 60 / 60 % 24);
                mCountDownDay.setText("" + downTime / 1000 / 60 / 60 / 24);

                // Schedules the next tick; the loop stops by itself once the start time has
                // passed.
                mShowTomeHandler.sendEmptyMessageDelayed(0, 1000);

                mCountDown.setVisibility(View.VISIBLE);
                mPlayerView.setVisibility(View.GONE);
                return;
            }
        }
        // Reached when there is no start time or it has passed. The tick loop ends here because no
        // new message is posted.
        mCountDown.setVisibility(View.GONE);
        if (null != mPlayerView) {
            mPlayerView.setVisibility(View.VISIBLE);
            mPlayerView.setAutoPlayer(true);
        }
    }


    /**
     * Start moment built like isEndLive: the day from payDate and the hour, minute and second from
     * startTime. Returns null if either is missing, which disables the countdown.
     */
    private Long getPalyTime() {
        if (liveInfo.getPayDate() == null || liveInfo.getStartTime() == null)
            return null;
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(liveInfo.getPayDate());

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(liveInfo.getStartTime());

        calendar.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, startTime.get(Calendar.SECOND));

        return calendar.getTimeInMillis();
    }


    /**
     * A null comment count is shown as 0 in the checkbox title, the summary line and the counter
     * badge. The method reads the shared liveInfo, not a parameter.
     */
    private void showComment() {
        int i = (null != liveInfo.getComments() ? liveInfo.getComments() : 0);
        tv_comment_title.setText("精彩热评(" + i + ")");
        live_comment_txt.setText(liveInfo.getPayCount() + "播放   收到鲜花" + liveInfo.getFlower() + "朵   热评" + i);
        music_comment_num.setText(liveInfo.getComments() == null ? "0" : liveInfo.getComments().toString());
    }

    /**
     * getFlower() is expected to be non-null here; showComment and the flower handler also read it
     * directly.
     */
    private void showFlowerNum(MomentLiveInfoBean.LiveInfo info) {
        music_flower_num.setText(info.getFlower().toString());
    }

    /**
     * Asks for up to 11 lives of the same kind. It removes the one being viewed, keeps at most 10,
     * shows the section with the kept count, and hides the section when the response has at most
     * one item. This can finish before getData; liveInfo is then still null and nothing is
     * filtered out.
     */
    private void getLiveListData() {
        dismissProgressDialog();
        Request request = RequestMaker.getInstance().getMomentLiveList(
                mIsLive ? ELiveType.Live.ordinal() : ELiveType.Review.ordinal(), null, 11, "", "");
        getNetWorkDate(request, new OnGsonCompleteListener<LiveListBean>(getActivity()) {
            @Override
            public void onSuccessed(LiveListBean liveListBean, String s) {
                // A response of zero or one item hides the section without filtering.
                if (1 < liveListBean.getList().size()) {
                    List<TLive> mBeans = new ArrayList<>();
                    int i = 0;
                    for (TLive live : liveListBean.getList()) {
                        // i counts only the kept items, so the cap is 10 items actually shown.
                        // Example: 11 returned with the current live among them gives 10 kept.
                        if (10 > i && (liveInfo == null || !live.getId().equals(liveInfo.getId()))) {
                            mBeans.add(live);
                            i++;
                        }
                    }
                    liveAdapter.setLiveData(mBeans);
                    if (mIsLive)
                        mLiveText.setText("正在直播(" + mBeans.size() + ")");
                    else
                        mLiveText.setText("精彩回放(" + mBeans.size() + ")");
                    mLiveRel.setVisibility(View.VISIBLE);
                } else {
                    mLiveRel.setVisibility(View.GONE);
                }
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(LiveListBean liveListBean) {
                super.onCodeError(liveListBean);
                dismissProgressDialog();
            }

        });
    }


    /**
     * Checked means the comment area is collapsed; see onCommentNumClickListener.
     */
    private CheckBox tv_comment_title;

    private FrameLayout mCountDownEditing;
    private FrameLayout mCountDownLayout;
    private ImageView mCountDownImage;
    private FrameLayout mCountDown;
    private TextView mCountDownTitle;
    private TextView mCountDownDay;
    private TextView mCountDownHour;
    private TextView mCountDownMinute;
    private TextView mCountDownSecond;
    private Button mCountDownButton;
    /**
     * Drives the one-second countdown ticks. onDestroy clears its pending messages.
     */
    private Handler mShowTomeHandler;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (10010 == requestCode) {
            if (softApplication.getUserInfo() == null) {
                return;
            }
            startActivity(createIntent(this,liveId,mIsLive));
            finish();
        }
    }

    @Override
    public boolean isLogin() {
        if (softApplication.getUserInfo() == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), 10010);
            return false;
        }
        return true;
    }

    /**
     * The page's views: the player, the comment area hidden in full screen, the comment list and
     * the description WebView.
     */
    private AliPlayerView mPlayerView;
    private FrameLayout mLayoutConment;
    private RecyclerView evaluation;
    private WebView mWebView;


    @Override
    public void onBackPressed() {
        if (mPlayerView.getFullScreen()) {
            mPlayerView.setFullScreen(false);
            return;
        }
        finish();
    }


    /**
     * Page template for the description. {text_content} is replaced with the server HTML. The
     * styles force 14 px grey text with no margins and make every image span the full width.
     */
    private static final String WEB_BASE_TEXT = "<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            "<head>\n" +
            "    <meta charset=\"UTF-8\">\n" +
            "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n" +
            "    <style type=\"text/css\">\n" +
            "        * {\n" +
            "            font-size: 14px !important;\n" +
            "            color: #999999 !important;\n" +
            "            margin: 0;\n" +
            "            padding: 0;\n" +
            "            line-height: 17px;\n" +
            "            word-break: break-all;\n" +
            "            word-wrap: break-word;\n" +
            "        }\n" +
            "\n" +
            "        img {\n" +
            "            width: 100% !important;\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "{text_content}\n" +
            "</body>\n" +
            "</html>";
    /**
     * Share link templates for live and playback; the share handler fills both placeholders.
     */
    protected static final String SHARE_LIVE_URL = "{share_host}/wechar/toLiveSingle?liveId={liveId}";
    protected static final String SHARE_BACK_URL = "{share_host}/wechar/toPlaybackSingle?playbackId={liveId}";

    /**
     * Switches the like (follow) icon between its highlighted and normal images from the like
     * flag.
     */
    private void showlive(MomentLiveInfoBean.LiveInfo info) {

        if (info.isLike()) {
            btn_cloud_music_like.setImageResource(R.mipmap.btn_cloud_music_follow_h);
        } else {
            btn_cloud_music_like.setImageResource(R.mipmap.btn_cloud_music_follow);
        }
    }

    /**
     * Shows the praise count and picks the highlighted or normal thumb icon from the praise flag.
     */
    private void showPraise(MomentLiveInfoBean.LiveInfo info) {
        music_good_num.setText(info.getPraise().toString());
        if (info.isPraise()) {
            btn_cloud_music_good.setImageResource(R.mipmap.btn_cloud_music_good_h);
        } else {
            btn_cloud_music_good.setImageResource(R.mipmap.btn_cloud_music_good);
        }
    }

    /**
     * 鲜花
     */
    private View.OnClickListener onFlowerClickListener = new View.OnClickListener() {
        // Starts three coloured flower animations at once, then sends the flower with the device
        // IMEI. There is no login check. On success the local count goes up by one and both the
        // counter and the summary line are redrawn.
        @Override
        public void onClick(View v) {
            mHeartLayout.addHeart(0xffffedae, R.mipmap.flower_amin, R.mipmap.flower_amin);
            mHeartLayout.addHeart(0xffd3f1ff, R.mipmap.flower_amin, R.mipmap.flower_amin);
            mHeartLayout.addHeart(0xffff00dd, R.mipmap.flower_amin, R.mipmap.flower_amin);
            Request request = RequestMaker.getInstance().giveFlower(liveId, EPraiseParentType.Live, NetUtil.getIMEI(LiveInfoActivity.this));
            getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(getActivity()) {

                @Override
                public void onSuccessed(SubBaseResponse subBaseResponse, String s) {

                    if (null != liveInfo) {
                        liveInfo.setFlower(liveInfo.getFlower() + 1);
                        showFlowerNum(liveInfo);
                        // Rebuilds the same summary line as showComment, using the new flower
                        // total.
                        live_comment_txt.setText(liveInfo.getPayCount() + "播放   收到鲜花" + liveInfo.getFlower() + "朵   热评" + (null == liveInfo.getComments() ? 0 : liveInfo.getComments()));
                        btn_cloud_music_flower.setImageResource(R.mipmap.cocert_btn_flower);
                    }
                }

            });
        }
    };
    /**
     * 收藏
     */
    private View.OnClickListener onLikeClickListener = new View.OnClickListener() {
        // Requires login, then toggles the like based on the current flag. The local flag and icon
        // change only after the server reports success; errors leave them unchanged.
        @Override
        public void onClick(View v) {
            if (!isLogin()) {
                return;
            }
            if (liveInfo.isLike()) {
                Request request = RequestMaker.getInstance().setUnLikeStaus(liveId, EAttention.Live);
                getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(SubBaseResponse subBaseResponse, String s) {
                        if (null != liveInfo) {
                            liveInfo.setLike(false);
                            showlive(liveInfo);
                        }
                    }
                });
            } else {

                Request request = RequestMaker.getInstance().setLikeStaus(liveId, EAttention.Live);
                getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(SubBaseResponse subBaseResponse, String s) {
                        if (null != liveInfo) {
                            liveInfo.setLike(true);
                            showlive(liveInfo);
                        }
                    }

                });
            }
        }
    };

    /**
     * 赞
     */
    private View.OnClickListener goodNumClickListener = new View.OnClickListener() {
        // Does nothing until liveInfo is loaded. Sends a praise or cancel request based on the
        // current flag; the type is passed as the ordinal in string form.
        @Override
        public void onClick(View v) {
            if (null == liveInfo) {
                return;
            }
            if (liveInfo.isPraise()) {
                Request request = RequestMaker.getInstance().setCancelPraiseStatus(liveId, EPraiseParentType.Live.ordinal() + "");
                getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(SubBaseResponse subBaseResponse, String s) {
                        if (null != liveInfo) {
                            // setPraise has an integer overload for the count and a boolean one
                            // for the flag; both are updated before redrawing. Example: 5 praised,
                            // then cancelled, shows 4 unpraised.
                            liveInfo.setPraise(liveInfo.getPraise() - 1);
                            liveInfo.setPraise(false);
                            showPraise(liveInfo);
                        }
                    }

                });
            } else {
                Request request = RequestMaker.getInstance().setPraiseStatus(liveId, EPraiseParentType.Live.ordinal() + "");
                getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(SubBaseResponse subBaseResponse, String s) {
                        if (null != liveInfo) {
                            // Praise success: the count goes up by one, the flag is set and the
                            // view is redrawn.
                            liveInfo.setPraise(liveInfo.getPraise() + 1);
                            liveInfo.setPraise(true);
                            showPraise(liveInfo);
                        }
                    }

                });
            }
        }
    };


    /**
     * 发送
     */
    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        // Ignores blank input and logged-out users. A top-level comment targets the live id with
        // the Live type; a reply targets the stored comment's id with the Reply type.
        @Override
        public void onClick(View v) {
            if (!isLogin() || 0 == mComment.getText().toString().trim().length())
                return;


            Request request = RequestMaker.getInstance().getComment(
                    null == mReplyData ? liveId : mReplyData.getId()
                    , mComment.getText().toString()
                    , null == mReplyData ? EEvaluate.Live : EEvaluate.Reply);
            showProgressDialog();
            getNetWorkDate(request, new OnGsonCompleteListener<CommentBean>(getActivity()) {

                @Override
                public void onSuccessed(CommentBean momentLiveInfoBean, String s) {
                    // The returned comment is filled in locally with the current user's avatar, id
                    // and name and a praise count of 0, so the adapter can render it without a
                    // reload.
                    CommentListBean.Evaluate bean = momentLiveInfoBean.getComment();
                    CommentListBean.User user = new CommentListBean.User();
                    user.setHeadIco(softApplication.getUserInfo().headIco);
                    user.setId(softApplication.getUserInfo().id);
                    user.setName(softApplication.getUserInfo().name);
                    bean.setUser(user);
                    bean.setPraise(0);

                    // A top-level comment is inserted at the top, the comment count goes up by
                    // one, and the placeholder gives way to the footer if this is the first
                    // comment.
                    if (null == mReplyData) {
                        evaluationAdapter.addData(bean, 0);
                        liveInfo.setComments((null != liveInfo.getComments() ? liveInfo.getComments() : 0) + 1);
                        showComment();

                        if (layout_not_comment.getVisibility() == View.VISIBLE) {
                            mFootLayout.setVisibility(View.VISIBLE);
                            layout_not_comment.setVisibility(View.GONE);
                        }
                    } else {
                        // A reply is appended to the reply list handed over by the adapter, the
                        // whole list is redrawn, and reply mode is cleared so the next send is
                        // top-level.
                        mReplBean.add(bean);
                        evaluationAdapter.notifyDataSetChanged();
                        mReplyData = null;
                        mReplBean = null;
                    }
                    // Restores send mode, empties the input and hides the keyboard.
                    mSend.setText("发送");
                    mComment.setText("");
                    closeInputMethod();
                    dismissProgressDialog();
                }

                @Override
                public void onCodeError(CommentBean momentLiveInfoBean) {
                    super.onCodeError(momentLiveInfoBean);
                    dismissProgressDialog();
                }
            });
        }
    };

    /**
     * Reply mode state. Both are set by onReplyClickListener and cleared after a successful reply;
     * they stay set if the send fails.
     */
    private CommentListBean.Evaluate mReplyData = null;
    private List<CommentListBean.Evaluate> mReplBean = null;

    private M_SharePopup mSharePopup = null;
    /**
     * Network-switch prompt, built lazily on the first switch to mobile data and reused after
     * that.
     */
    private Dialog mDialogTo4G = null;
    /**
     * Player callbacks: closing, network switching, full screen, and moving from the head clip to
     * the main stream. The rest only log or do nothing.
     */
    private AliPlayerView.OnPlayerListener onPlayerControlListener = new AliPlayerView.OnPlayerListener() {
        @Override
        public void onGoBack() {
            finish();
        }

        @Override
        public void onWifiTo4G() {
            if (softApplication.ismTo4GPopup()) {
                mPlayerView.pause();
                if (null == mDialogTo4G) {
                    mDialogTo4G = new Dialog(getActivity());
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_to4g_popup, null);
                    mDialogTo4G.setContentView(view);
                    mDialogTo4G.setCanceledOnTouchOutside(false);
                    final CheckBox box = (CheckBox) view.findViewById(R.id.check_not_popup);
                    view.findViewById(R.id.button_stop).setOnClickListener((v) -> {
                        // Checking the box turns future prompts off. Each button also records
                        // whether playback on mobile data is allowed.
                        softApplication.setmTo4GPopup(!box.isChecked());
                        mDialogTo4G.dismiss();
                        mPlayerView.pause();
                        softApplication.set4GPlayer(false);
                    });
                    view.findViewById(R.id.button_player).setOnClickListener((v) -> {
                        softApplication.setmTo4GPopup(!box.isChecked());
                        mDialogTo4G.dismiss();
                        mPlayerView.resume();
                        softApplication.set4GPlayer(true);
                    });
                }
                if (!mDialogTo4G.isShowing())
                    mDialogTo4G.show();
                return;
            }
            if (!softApplication.is4GPlayer()) {
                mPlayerView.pause();
            }
        }

        @Override
        public void on4GToWifi() {
            // Resumes on return to Wi-Fi, whatever was chosen in the prompt.
            mPlayerView.resume();
        }

        @Override
        public void onNetDisconnected() {
            Toast.makeText(getActivity(), "网络断开", Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean onMenu() {
            return true;
        }

        @Override
        public boolean onFullScreen(Boolean isFullScreen) {
            if (isFullScreen) {
                mLayoutConment.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = mCountDownLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mCountDownLayout.setLayoutParams(layoutParams);
                layoutParams = ((View) mCountDownLayout.getParent()).getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((View) mCountDownLayout.getParent()).setLayoutParams(layoutParams);

            } else {
                mLayoutConment.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mCountDownLayout.getLayoutParams();
                layoutParams.height = dpToPx(200);
                mCountDownLayout.setLayoutParams(layoutParams);
                layoutParams = ((View) mCountDownLayout.getParent()).getLayoutParams();
                layoutParams.height = dpToPx(200);
                ((View) mCountDownLayout.getParent()).setLayoutParams(layoutParams);
            }
            return true;
        }

        @Override
        public void onError(int arg0, String arg1) {
            Log.e("播放", "播放错误" + arg1);
        }

        @Override
        public void onPrepared() {
            Log.e("播放", "完成准备");
        }

        @Override
        public void onCompleted() {
            // Only the end of the head clip triggers the switch to the live or playback stream.
            // Completion of any other URL does nothing.
            if (mPlayerView.getUrl().equals(liveInfo.getHeadUrl()))
                setLiveAndPalyUrl(liveInfo);
        }

        @Override
        public void onCircleStart() {
            Log.e("播放", "重头开始");
        }

        @Override
        public void onSeekCompleted() {
        }

        @Override
        public void onPcmData(byte[] bytes, int i) {
        }

        @Override
        public void onSeiUserUnregisteredData(String s) {
        }

        @Override
        public void onInfo(int arg0, int arg1) {
            Log.e("播放", "视频信息");
        }

        @Override
        public void onVideoSizeChange(int arg0, int arg1) {
            Log.e("播放", "大小改变");
        }

        @Override
        public void onStopped() {
            Log.e("播放", "停止播放");
        }

        @Override
        public void onFrameInfoListener() {
            Log.e("播放", "开始第一帧");
        }
    };

    @Override
    public void onNetChanged(boolean isAvailable, boolean isWifi) {

    }


    @Override
    public void onDestroy() {
        if (mShowTomeHandler != null) {
            mShowTomeHandler.removeCallbacksAndMessages(null);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mPlayerView != null) {
            mWebView.onPause();
            mPlayerView.onPause();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            try {
                //关闭键盘
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the player and the WebView that onPause paused.
        super.onResume();
        if (mPlayerView != null) {
            mPlayerView.onResume();
            mWebView.onResume();
        }
    }


}
