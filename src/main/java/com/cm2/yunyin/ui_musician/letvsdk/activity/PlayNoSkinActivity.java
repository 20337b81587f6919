/*
 * Plays a video or live stream through the player SDK without a control skin, with a title bar,
 * the performer's avatar and name, and comment, profile, follow and share actions on top. onCreate
 * reads the launch Bundle, play path and orientation from the Intent, builds the PlayContext and a
 * player, and creates the video surface only when the player reports state 252; that surface's
 * SurfaceHolder callback then attaches, resizes or releases the player. Player callbacks arrive in
 * videoState and are passed to per-topic handlers. Meanwhile getData fetches the concert detail,
 * whose performer and follow status feed the avatar row, the profile popup and the follow toggle.
 * The isturnlogin flag, set when a login check fails, makes the next onResume fetch the detail
 * again.
 */
package com.cm2.yunyin.ui_musician.letvsdk.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_ConcertListNumsRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.activity.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.activity.CommentActivity;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailBean;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailResponse;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailUserBean;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.LiveInfo;
import com.letv.controller.PlayContext;
import com.letv.pano.ISurfaceListener;
import com.letv.pano.OnPanoViewTapUpListener;
import com.letv.pano.PanoVideoControllerView;
import com.letv.pano.PanoVideoView;
import com.letv.sdk.player.utils.GetDeviceInfo;
import com.letv.sdk.player.utils.PlayerFactory;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.widget.ReSurfaceView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频无皮Activity
 *
 */
public class PlayNoSkinActivity extends BaseActivity implements OnPlayStateListener {

    /**
     * Intent extra key for the Bundle handed to the player factory; loadDataFromIntent reads its
     * "path", and later code reads "playMode" and "local_pano" from the same Bundle.
     */
    public static final String DATA = "data";

    // 播放器
    private ISplayer player;
    // 播放数据，一般由UI设置，如果使用PlayFactory创建播放器，则必须传入此字段
    private Bundle mBundle;
    // 视频view,播放全景视频时，addVideoView添加的是全景View实例,故作为成员变量保存
    private SurfaceView videoView;

    /**
     * Created in initPlayContext before the first player and destroyed in onDestroy; this screen
     * sets the proxy flag, the live id and the video view on it.
     */
    private PlayContext playContext;

    /**
     * Read from the "isVertical" extra and defaults to landscape; decides the requested
     * orientation and full-screen mode in onCreate and again in addVideoView.
     */
    private boolean isVertical;//是否是竖屏 true:是竖屏,false:是横屏

    private static final String FILE_NAME = "yunyin.jpg";

    TextView add_follow_btn, person_main_btn, pop_concertplay_uname;

    NetWorkImageView image;

    LinearLayout add_follow_btn_ll;

    PopupWindow popupWindow;

    ImageView close_img;

    @ViewInject(R.id.bt_danmu_y_n)
    ImageView bt_danmu_y_n;

    @ViewInject(R.id.bt_danmu_send)
    ImageView bt_danmu_send;

    @ViewInject(R.id.bt_more)
    ImageView bt_more;

    @ViewInject(R.id.concertplay_uavater)
    NetWorkImageView concertplay_uavater;

    @ViewInject(R.id.concertplay_uname)
    TextView concertplay_uname;

    @ViewInject(R.id.play_person_ll)
    private LinearLayout play_person_ll;

    M_SharePopup sharePopup;

    private String share_title, share_text, share_url;

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;

    @ViewInject(R.id.tv_more)
    TextView tv_more;
    /**
     * Set by the latest successful getData; dtUbean stays null until then, which setDataToUI, the
     * popup and addFollow check before using it.
     */
    ConcertListDetailBean dtBean;
    ConcertListDetailUserBean dtUbean;
    /**
     * concertId comes from the Intent and must be non-empty for getData to send a request; user_id
     * and isguanzhu are filled from the detail response, with isguanzhu "1" meaning followed.
     */
    String concertId, user_id, isguanzhu;

    private String live_name;

    private TextView tv_live_name;

    private LinearLayout ll_back;

    /* 弹窗提示 */
    private Dialog logoutDialog;

    /**
     * Play address from the launch Bundle; when empty, initPlayContext turns the player proxy on,
     * and when non-empty createOnePlayer turns it off and passes it to setDataSource.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the screen from sleeping while this window is shown, since a stream can play for a
        // long time without any touch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run first: isVertical and path are read here, and they drive both the orientation
        // choice below and the proxy choice in initPlayContext.
        loadDataFromIntent();
        if (isVertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setFullScreen(false);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreen(true);
        }
        setContentView(R.layout.activity_play_no_skin);
        // Injection has to follow setContentView so the @ViewInject fields resolve; initView_my
        // then relies on mTitleBar, bt_more, tv_more and play_person_ll being bound.
        ViewUtils.inject(this);
        initPlayContext();
        // 初始化播放器
        createOnePlayer(null);
        initView_my();
    }

    @Override
    public void setContentLayout() {

    }

    @Override
    public void initView() {

    }

    /**
     * 从intent里收集需要的参数
     */
    private void loadDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // This Bundle is passed unchanged to PlayerFactory; when it is missing a "no data"
            // toast appears and path keeps its empty default.
            mBundle = intent.getBundleExtra(DATA);
            if (mBundle == null) {
                Toast.makeText(this, "no data", Toast.LENGTH_LONG).show();
                return;
            }
            path = mBundle.getString("path");
        }
        isVertical = getIntent().getBooleanExtra("isVertical", false);
        live_name = getIntent().getStringExtra("live_name");
        concertId = getIntent().getStringExtra("concertId");
    }

    /**
     * Binds the header, title bar, share action and click handlers, then starts the detail
     * request; it runs after injection in onCreate.
     */
    private void initView_my() {
        tv_live_name = (TextView) findViewById(R.id.tv_live_name);
        if (StringUtil.isNotNull(live_name)) {
            tv_live_name.setText(live_name);
        } else {
            tv_live_name.setText("音乐会名称");
        }
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The same live name goes into the title bar, which uses a different fallback text from
        // tv_live_name.
        if (StringUtil.isNotNull(live_name)) {
            mTitleBar.setTitle(live_name);
        } else {
            mTitleBar.setTitle("音乐会直播");
        }

        mTitleBar.setBack(true);
        ((ImageView) mTitleBar.findViewById(R.id.iv_back)).setImageResource(R.mipmap.m_live_back);
        // The right-hand share icon opens showsharePop; initShare below fills in the text, title,
        // link and image that the popup uses.
        mTitleBar.setRightBg(R.mipmap.m_share_icon);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.circle_tuijian_userlist_transparent_black));
        mTitleBar.setTitleLineGone();
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {

            @Override
            public void onTitleClickRight() {
                showsharePop();
            }
        });
        initShare();
        bt_more.setOnClickListener(onClickListener);
        tv_more.setOnClickListener(onClickListener);
        play_person_ll.setOnClickListener(onClickListener);
        // Loads the performer row and follow state asynchronously; the views are filled in
        // setDataToUI once the response arrives.
        getData();

    }

    /**
     * 创建视频播放上下文，必须播放前调用，设置各种参数
     */
    private void initPlayContext() {
        //初始化视频对象
        playContext = new PlayContext(this);
        // The proxy is on only when there is no direct path: path "" gives true, and
        // createOnePlayer sets it back to false whenever path is non-empty.
        playContext.setUsePlayerProxy(TextUtils.isEmpty(path));
    }

    /**
     * 初始化videoView
     */
    private void initNormalVideoView() {
        // Builds a new view only when there is none yet or the current one is the panoramic type,
        // so a repeated state 252 does not add a second normal surface.
        if (videoView == null || (!(videoView instanceof ReSurfaceView))) {
            ReSurfaceView videoView1 = new ReSurfaceView(this);
            videoView1.setVideoContainer(null);
            videoView = videoView1;
            addVideoView();
        }

    }

    /**
     * 设置 playerView的surfaceCallback
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            // Losing the surface stops and frees the player, keeping its position in lastPosition
            // for the next surfaceCreated.
            stopAndRelease();
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            // The player created in onCreate only needs the display attached; after a
            // surfaceDestroyed the player is null, so a new one is built directly on this surface.
            if (player != null) {
                player.setDisplay(surfaceholder.getSurface());
            } else {
                createOnePlayer(surfaceholder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            // Passes every surface size change to the player so its output follows the new
            // dimensions; it is skipped while no player exists.
            if (player != null) {
                PlayerParamsHelper.setViewSizeChange(player, width, height);
            }
        }
    };

    /**
     * Registers the surface callback before the view enters the container, so the first
     * surfaceCreated reaches the player, then sizes the container to the screen and centres the
     * video view to fill it.
     */
    private void addVideoView() {
        videoView.getHolder().addCallback(surfaceCallback);
        int width, height;
        if (isVertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            width = GetDeviceInfo.getScreenWidth(PlayNoSkinActivity.this);
            height = GetDeviceInfo.getScreenHeight(this);
            LogUtil.log("1111", "竖屏width" + width);
            LogUtil.log("1111", "竖屏height" + height);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            width = GetDeviceInfo.getScreenWidth(this);
            height = GetDeviceInfo.getScreenHeight(this);
            LogUtil.log("1111", "横屏width" + width);
            LogUtil.log("1111", "横屏height" + height);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        // The container takes the measured screen size directly, for example 1080 by 1920 in
        // portrait; the two branches above differ only in the orientation request and the log
        // text.
        videoContainer.getLayoutParams().width = width;
        videoContainer.getLayoutParams().height = height;
        videoContainer.addView(videoView, params);
    }

    /**
     * 初始化全景videoView
     */
    private void initPanoVideoView() {
        if (videoView == null || (!(videoView instanceof PanoVideoView))) {
            // Panoramic playback uses the controller variant of the view. Besides the holder
            // callback added in addVideoView, its renderer hands a Surface to the player through
            // the listener below.
            final PanoVideoView panoVideoView = new PanoVideoControllerView(PlayNoSkinActivity.this);
            panoVideoView.registerSurfacelistener(new ISurfaceListener() {

                @Override
                public void setSurface(Surface surface) {
                    player.setDisplay(surface);
                }
            });
            // Touches go to the view's own pano handler, and that handler's return value decides
            // whether the event is consumed.
            panoVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return panoVideoView.onPanoTouch(v, event);
                }
            });

            panoVideoView.setTapUpListener(new OnPanoViewTapUpListener() {
                @Override
                public void onSingleTapUp(MotionEvent e) {

                }
            });
            panoVideoView.init();
            videoView = panoVideoView;
            addVideoView();
        }
    }

    /**
     * Set when a login check fails on a click; the next onResume clears it and reloads the detail,
     * so the follow state matches the new login.
     */
    boolean isturnlogin = false;

    @Override
    protected void onResume() {
        super.onResume();

        //如果暂停播放，继续播放
        if (player != null) {
            // Resumes playback that onPause paused; it also runs on the first resume, when the
            // player from onCreate already exists.
            player.start();
        }
        if (isturnlogin) {
            isturnlogin = false;
            getData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null)
            player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the play context is destroyed here; the player itself is released in stopAndRelease
        // when its surface goes away.
        if (playContext != null) {
            playContext.destory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the normal surface lays out its video again after rotation; the panoramic view is
        // left as it is.
        if (videoView != null && (videoView instanceof ReSurfaceView)) {
            ((ReSurfaceView) videoView).setVideoLayout(-1, 0);
        }
    }

    /**
     * Position captured when the player is released; createOnePlayer seeks to it on the next
     * creation if it is positive and playMode is 4100.
     */
    private long lastPosition;

    /**
     * Order matters here: the position is read before stop, and the field is set to null last so
     * surfaceCreated and the lifecycle methods no longer touch the released player.
     */
    private void stopAndRelease() {
        if (player != null) {
            lastPosition = player.getCurrentPosition();
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Builds a player from the context and Bundle with this activity as state listener, sets the
     * source, may seek to the old position, then prepares asynchronously; handlePlayerEvent starts
     * it on state 4.
     */
    private void createOnePlayer(Surface surface) {
        // 创建播放器
        player = PlayerFactory.createOnePlayer(playContext, mBundle, this, surface);
        // 在调用准备之前，设定好播放数据
        if (!TextUtils.isEmpty(path)) {
            playContext.setUsePlayerProxy(false);
        }
        player.setDataSource(path);

        // 记忆播放,从上次的位置继续
        if (lastPosition > 0 && mBundle.getInt("playMode") == 4100) {
            // Example: a player released at 5000 with playMode 4100 seeks to 5000 here; with any
            // other mode or a position of 0 no seek is made.
            player.seekTo(lastPosition);
        }
        player.prepareAsync();
    }

    @Override
    public void videoState(int state, Bundle bundle) {
        // Every state passes through all four handlers in this order; each acts only on its own
        // codes.
        handleADEvent(state, bundle);
        handleVideoInfoEvent(state, bundle);
        handlePlayerEvent(state, bundle);
        handleLiveEvent(state, bundle);
    }

    private void handleVideoInfoEvent(int state, Bundle bundle) {
        switch (state) {
            case 4000:
                if (playContext != null) {
                    Map<Integer, String> definationsMap = playContext.getDefinationsMap();
                    if (definationsMap != null && definationsMap.entrySet() != null) {
                        Iterator<Map.Entry<Integer, String>> iterator = definationsMap.entrySet().iterator();
                        while (iterator != null && iterator.hasNext()) {
                            Map.Entry<Integer, String> next = iterator.next();
                            Integer key = next.getKey();
                            String value = next.getValue();
                        }
                    }
                }
                break;
            case 400:
                int errorCode = bundle.getInt("errorCode");
                String errorMsg = bundle.getString("errorMsg");
                break;
            default:
                break;
        }
    }

    private void handlePlayerEvent(int state, Bundle bundle) {
        switch (state) {
            case 0:
                // Resizes the normal surface to the video width and height reported by the player;
                // this needs both the view and the player to exist.
                if (videoView != null && player != null) {
                    if (videoView instanceof ReSurfaceView) {
                        ((ReSurfaceView) videoView).onVideoSizeChange(player.getVideoWidth(), player.getVideoHeight());
                    }
                    int width = bundle.getInt("width");
                    int height = bundle.getInt("height");
                }
                break;
            case 400:
                int errorCode = bundle.getInt("errorCode");
                String errorMsg = bundle.getString("errorMsg");
                break;
            // Starts playback when this state arrives, since createOnePlayer only prepared the
            // player.
            case 4:
                if (player != null){
                    player.start();
                }
                break;
            case 100:
                // Login type 1 gets showMusicDialog, any other type gets showLetvDialog, with the
                // same message in both.
                if (SoftApplication.softApplication.getLoginType() == 1) {
                    showMusicDialog("直播尚未开启");
                } else {
                    showLetvDialog("直播尚未开启");
                }
                break;
            case 101:
                if (SoftApplication.softApplication.getLoginType() == 1) {
                    showMusicDialog("解码错误");
                } else {
                    showLetvDialog("解码错误");
                }
                break;
            case 252:
                // The view type comes from the event's "pano" flag or the launch Bundle's
                // "local_pano"; either being true builds the panoramic view. For example, pano
                // false with local_pano true still gives PanoVideoView.
                boolean pano = false;
                if (bundle != null) {
                    pano = bundle.getBoolean("pano", false);
                }
                if (pano || mBundle.getBoolean("local_pano")) {
                    initPanoVideoView();
                } else {
                    initNormalVideoView();
                }
                // The chosen view is handed to the context only after it has been created and
                // added to the container.
                playContext.setVideoContentView(videoView);
                break;
            default:
                break;
        }
    }

    private void handleLiveEvent(int state, Bundle bundle) {
        switch (state) {
            case 4001:

                //注意在获取到Actioninfo的时候，需要给liveid赋值进行切换

                ActionInfo actionInfo = playContext.getActionInfo();
                // Takes the first playable live entry; if there is none, the live id stays
                // unchanged.
                LiveInfo liveInfo = actionInfo.getFirstCanPlayLiveInfo();
                if (liveInfo != null) {
                    playContext.setLiveId(liveInfo.getLiveId());
                }

                break;
            case 4209:
                String streamId = bundle.getString("liveId");

                break;
            default:
                break;
        }
    }

    private void handleADEvent(int state, Bundle bundle) {
        switch (state) {
            case 4213: // 开屏广告
                int openScreenAdvsCount = bundle.getInt(String.valueOf(4213));
                break;
            default:
                break;
        }
    }

    private void showLetvDialog(String hint) {
        // Dialog built through DialogUtil with an empty title and one button; any click first
        // dismisses it and clears the field, and a click on tv_right also finishes the activity.
        logoutDialog = DialogUtil.createLogoutDialog(this, "", hint, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logoutDialog != null && logoutDialog.isShowing()) {
                    logoutDialog.dismiss();
                    logoutDialog = null;
                }
                switch (v.getId()) {
                    case R.id.tv_right:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // Not cancelable, so the back key does not dismiss it.
        logoutDialog.setCancelable(false);
    }

    /**
     * 自定义的对话框
     *
     * @param text 展示的文本
     */
    private void showMusicDialog(String text) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(text);
        builder.setTitle("");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        Dialog logoutDialog = builder.create(true);
        // Kept in a local rather than the logoutDialog field; being non-cancelable, it can only be
        // left through the confirm button, which dismisses it and finishes the activity.
        logoutDialog.setCancelable(false);
        logoutDialog.show();

    }

    /**
     * Shared by the overlay buttons and by the popup's close and profile buttons; those two ids
     * only exist after PersonNamePop has created popupWindow and wired them here.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.play_person_ll:
                    // Login type 1 sees the performer popup; other users go to the teacher detail
                    // screen with a TeacherBean holding user_id and the name, both null until
                    // getData succeeds.
                    if (SoftApplication.softApplication.getLoginType() == 1) {
                        PersonNamePop();
                    } else {
                        TeacherBean tBean = new TeacherBean();
                        tBean.user_id = user_id;
                        tBean.teacher_name = dtUbean == null ? null : dtUbean.user_name;
                        Bundle b = new Bundle();
                        b.putSerializable("bean", tBean);
                        UIManager.turnToAct(PlayNoSkinActivity.this, TeacherDetailAct.class, b);
                    }

                    break;
                case R.id.tv_more:
                    // Comments need a login; when the check fails only the flag is set, so
                    // onResume fetches the detail again.
                    if (!isLoginOK_M()) {
                        isturnlogin = true;
                        return;
                    } else {
                        Bundle b = new Bundle();
                        b.putString("concertId", concertId);
                        UIManager.turnToAct(PlayNoSkinActivity.this, CommentActivity.class, b);
                    }
                    break;
                case R.id.close_img:
                    popupWindow.dismiss();
                    break;
                case R.id.person_main_btn:
                    if (!isLoginOK_M()) {
                        isturnlogin = true;
                        popupWindow.dismiss();
                    } else {
                        // Even after isLoginOK_M passes, a missing user id sends the user to
                        // LoginActivity with a toast and closes the popup.
                        if (SoftApplication.softApplication.getUserInfo() == null || SoftApplication.softApplication.getUserInfo().id == null) {
                            add_follow_btn.setText("加关注");
                            UIManager.turnToAct(PlayNoSkinActivity.this, LoginActivity.class);
                            ToastUtils.showToast(PlayNoSkinActivity.this, "请先登录");
                            popupWindow.dismiss();
                        } else {
                            Bundle b = new Bundle();
                            b.putString("concertId", user_id);
                            UIManager.turnToAct(PlayNoSkinActivity.this, PersonHomePageActivity.class, b);
                            popupWindow.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Requests the concert detail for concertId, sending the current user id or null for a guest.
     * On success it stores the detail, performer, performer id and follow flag and refreshes the
     * UI; on a code or network error it closes the progress dialog and defers to the base
     * listener.
     */
    void getData() {

        if (concertId != null && !concertId.equals("")) {
            Request request = (RequestMaker_M.getInstance().getConcertListDetail(softApplication.getUserInfo() == null ? null : softApplication.getUserInfo().id, concertId, true));
            getNetWorkDate(request, new SubBaseParser<ConcertListDetailResponse>(ConcertListDetailResponse.class), new OnCompleteListener<ConcertListDetailResponse>(PlayNoSkinActivity.this) {
                @Override
                public void onSuccessed(ConcertListDetailResponse result, String resultString) {
                    dismissProgressDialog();
                    if (result != null) {
                        dtBean = result.concertDetail;
                        dtUbean = result.concertUser;
                        user_id = dtUbean.id;
                        isguanzhu = result.isAttention;
                        setDataToUI();
                    } else {
                        ToastUtils.showToast(PlayNoSkinActivity.this, "加载失败");
                    }
                }

                @Override
                public void onCodeError(ConcertListDetailResponse result) {
                    dismissProgressDialog();
                    super.onCodeError(result);
                }

                @Override
                public void onPostFail() {
                    dismissProgressDialog();
                    super.onPostFail();
                }
            });

        } else {

            // Without a concertId no request is made; only a toast asks the user to go back and
            // retry.
            ToastUtils.showToast(PlayNoSkinActivity.this, "参数异常，请返回重试");
        }
    }

    private void setDataToUI() {
        // Posts a refresh event carrying 0 to EventBus subscribers, then shows the performer
        // avatar (Constants.Image_Doload_Path plus the avatar path, or an empty string) and name.
        EventBus.getDefault().post(new M_ConcertListNumsRefreshEvent(0));

        if (dtUbean != null) {
            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(dtUbean.user_avatar == null ? "" : Constants.Image_Doload_Path + dtUbean.user_avatar, concertplay_uavater);
            concertplay_uname.setText(dtUbean.user_name == null ? "" : dtUbean.user_name);
        }

    }

    /**
     * Inflates a new performer popup on each call and rebinds its views to the fields, dims the
     * activity window while it is open, sets the follow label from the login state and isguanzhu,
     * and shows it at the bottom.
     */
    private void PersonNamePop() {
        View view = LayoutInflater.from(PlayNoSkinActivity.this).inflate(R.layout.m_pop_concert_person, null);
        close_img = (ImageView) view.findViewById(R.id.close_img);
        add_follow_btn = (TextView) view.findViewById(R.id.add_follow_btn);
        person_main_btn = (TextView) view.findViewById(R.id.person_main_btn);
        add_follow_btn_ll = (LinearLayout) view.findViewById(R.id.add_follow_btn_ll);
        image = (NetWorkImageView) view.findViewById(R.id.image);
        pop_concertplay_uname = (TextView) view.findViewById(R.id.pop_concertplay_uname);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置外部可点击
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        // 设置背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dismiss listener set below undoes this dimming by setting alpha back to 1.
        params.alpha = 0.4f;//设置透明度
        getWindow().setAttributes(params);

        if (softApplication.getUserInfo() == null || softApplication.getUserInfo().id == null) {
            add_follow_btn.setText("加关注");
        } else {
            // The follow row is hidden when the viewer is the performer; a null user_id keeps it
            // visible.
            if (user_id != null && softApplication.getUserInfo().id.equals(user_id)) {
                add_follow_btn_ll.setVisibility(View.GONE);
            } else {
                add_follow_btn_ll.setVisibility(View.VISIBLE);
            }

            // Only "1" shows as followed; "0", null or any other value shows the add label.
            if ("0".equals(isguanzhu)) {
                add_follow_btn.setText("加关注");
            } else if ("1".equals(isguanzhu)) {
                add_follow_btn.setText("已关注");
            } else {
                add_follow_btn.setText("加关注");
            }
        }

        add_follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login checks as person_main_btn, except that a missing user id here also
                // sets isturnlogin, so the detail reloads on return.
                if (!isLoginOK_M()) {
                    isturnlogin = true;
                    popupWindow.dismiss();
                } else {
                    if (softApplication.getUserInfo() == null || softApplication.getUserInfo().id == null) {
                        add_follow_btn.setText("加关注");
                        UIManager.turnToAct(PlayNoSkinActivity.this, LoginActivity.class);
                        isturnlogin = true;
                        showToast("请先登录");
                        popupWindow.dismiss();
                    } else {
                        LogUtil.log("1111", isguanzhu + "=============================");
                        popupWindow.dismiss();
                        // When the user already follows, a confirm dialog guards the unfollow and
                        // addFollow runs only on confirm; otherwise addFollow runs at once.
                        if (isguanzhu != null && isguanzhu.equals("1")) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(PlayNoSkinActivity.this);
                            builder.setMessage("您确定要取消关注吗？");
                            builder.setTitle("");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addFollow();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            Dialog logoutDialog = builder.create(true);
                            logoutDialog.show();
                        } else {
                            addFollow();
                        }
                    }
                }
            }
        });

        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.showAtLocation(play_person_ll, Gravity.BOTTOM, 0, 0);

        // close_img and person_main_btn go to onClickListener, which can use popupWindow because
        // it was assigned above.
        close_img.setOnClickListener(onClickListener);
        person_main_btn.setOnClickListener(onClickListener);
        if (dtUbean != null) {
            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(dtUbean.user_avatar == null ? "" : Constants.Image_Doload_Path + dtUbean.user_avatar, image);
            pop_concertplay_uname.setText(dtUbean.user_name == null ? "" : dtUbean.user_name);
        }

    }

    /**
     * The same AddFollow request is sent both to follow and to unfollow, and the result is read
     * from isguanzhu before the call. Trace: "1" becomes "0" with a cancel toast, null or "0"
     * becomes "1" with an add toast, and any other value stays as it is while the label resets.
     */
    private void addFollow() {
        if (dtUbean == null) {
            ToastUtils.showToast(PlayNoSkinActivity.this, "请刷新后重试");
            return;
        }
        showProgressDialog();
        // Callers reach this line only after checking that getUserInfo and its id are non-null.
        Request request = (RequestMaker_M.getInstance().AddFollow(softApplication.getUserInfo().id, dtUbean.id));
        getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(PlayNoSkinActivity.this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    LogUtil.log("1111", isguanzhu + "==============关注==============");
                    if (isguanzhu != null && !isguanzhu.equals("0")) {
                        if (isguanzhu.equals("1")) {
                            isguanzhu = "0";
                            add_follow_btn.setText("加关注");
                            showToast("成功取消关注");
                        } else {
                            add_follow_btn.setText("加关注");
                        }
                    } else {
                        isguanzhu = "1";
                        add_follow_btn.setText("已关注");
                        showToast("成功添加关注");
                    }
                } else {
                    showToast("加载失败");
                }
            }
        });
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Creates the share popup once and reuses it afterwards; a selection closes it and shares the
     * title, link, text and TEST_IMAGE prepared by initShare, passing mflag to doShare.
     */
    private void showsharePop() {
        if (sharePopup == null) {
            sharePopup = new M_SharePopup(this, new M_SharePopup.SelectCallBack() {
                @Override
                public void onSelected(int mflag) {
                    sharePopup.dismiss();
                    ShareManager_Utils utils = new ShareManager_Utils(PlayNoSkinActivity.this, share_title, share_url, share_text, null, TEST_IMAGE);
                    utils.doShare(mflag);
                }

            });
        }
        sharePopup.showView();
    }

    /**
     * Static, so the logo path from initImagePath is shared by every instance of this activity and
     * replaced each time initShare runs.
     */
    public static String TEST_IMAGE;

    private void initShare() {

        initImagePath();

        // ShareSDK is initialised here, during initView_my, before any share can be started from
        // the title bar.
        ShareSDK.initSDK(this);

        share_text = "古典音乐专业人士垂直移动社区";
        share_title = getResources().getString(R.string.app_name);
        share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";

    }

    private void initImagePath() {
        TEST_IMAGE = CommonUtil.createShareLogo();
    }

}
