/*
 * A video player widget that inflates its own control overlay over a SurfaceView, drives an
 * AliVcMediaPlayer and forwards player, network and UI events to one caller-supplied
 * OnPlayerListener. A caller sets a URL. When the application provides a key and a validity value,
 * the URL is first signed with an auth_key query. It is then prepared, and onPrepared starts a
 * one-second Handler loop that refreshes the times, the buffer and the seek bar, and fades out
 * idle controls. The flags mInSeek and mIsCompleted are shared by the seek bar, the player
 * callbacks and that loop, and decide when the bar follows playback. Hosts forward Activity
 * lifecycle through onResume, onPause and onDestroy, and the view must be created with an Activity
 * context.
 */
package com.cm2.yunyin.ui_musician.circlegroup.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class AliPlayerView extends FrameLayout {

    private SurfaceView                 mSurfaceView;
    /**
     * Filled by getAuthString with the expiry in seconds, two zeros and the hex hash, in that
     * order.
     */
    private String                      mAuthString = "auth_key=%1$d-%2$d-%3$d-%4$s";
    /**
     * Signed text: request path, expiry seconds, two zeros and the key, joined by dashes; its MD5
     * goes into mAuthString.
     */
    private String                      mMd5String  = "%1$s-%2$d-%3$d-%4$d-%5$s";
    /**
     * Both signing inputs come from the application object in the attribute constructor; if either
     * is empty, URLs are used unsigned.
     */
    private String                      mPublicKey;
    private String                      mValidTime;
    private String                      mTempUrl;
    private String mUrl;
    /**
     * Kept so start() can reapply the last chosen speed on every play.
     */
    private float mSpeed = 1.0f;
    private AliVcMediaPlayer mPlayer;
    private int mRequestedOrientation;
    /**
     * Height saved on entering full screen and restored on leaving it.
     */
    private int mPlayerHeight;
    private int mGoBackVisibility = VISIBLE;

    private OnPlayerListener mPlayerListener;
    private ImageButton mGoBackBtn;
    private ImageButton mPlayBtn;
    private ImageButton mFullScreenBtn;
    private TextView mPlayStartTime;
    private TextView mPlayEndTime;
    private SeekBar mProgressBar;
    private RelativeLayout mLayoutControl;
    private ProgressBar mProLoading;
    private LinearLayout mLayoutSpeed;
    /**
     * Millisecond time the controls were last shown; 0 means no auto-hide is pending.
     */
    private long mShowTime = 0;
    private boolean mAutoPlayer = false;
    private NetWatchdog netWatchdog;
    /**
     * When true, the update loop moves the seek bar to the player position; it is false while a
     * seek is in flight so the thumb is not pulled back.
     */
    private boolean mInSeek = true;
    private boolean isCirclePlay = false;
    /**
     * Set when the loop sees position equal to duration without loop play; start() then stops the
     * player before playing.
     */
    private boolean mEndPlayer = false;
    /**
     * Pending poll used to restart an rtmp stream; non-null while a restart is in progress, which
     * blocks a second one.
     */
    private Runnable mLiveResume = null;
    /**
     * True while the user drags the seek bar, so a seek completing meanwhile does not reenable bar
     * tracking.
     */
    private boolean mIsCompleted = false;

    /**
     * Calls only super; the layout, player and network watcher are built solely by the attribute
     * constructor below.
     */
    public AliPlayerView(@NonNull Context context) {
        super(context);
    }

    @SuppressLint("WrongViewCast")
    public AliPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Requires the application to be a SoftApplication; the cast fails otherwise.
        SoftApplication appContext = (SoftApplication) context.getApplicationContext();
        mPublicKey = appContext.getmVodPublieKey();
        mValidTime = appContext.getmVodValidTime();

        LayoutInflater.from(context).inflate(R.layout.view_ali_player, this, true);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mGoBackBtn = (ImageButton) findViewById(R.id.go_back);
        mGoBackBtn.setVisibility(mGoBackVisibility);
        mGoBackBtn.setOnClickListener(onGoBackClickListener);

        mPlayBtn = (ImageButton) findViewById(R.id.play);
        mPlayBtn.setOnClickListener(onPlayClickListener);

        mFullScreenBtn = (ImageButton) findViewById(R.id.full_screen);
        mFullScreenBtn.setOnClickListener(onFullScreenClickListener);

        mPlayStartTime = (TextView) findViewById(R.id.play_start_time);
        mPlayEndTime = (TextView) findViewById(R.id.play_end_time);

        mProgressBar = (SeekBar) findViewById(R.id.play_seekBar);
        mLayoutControl = (RelativeLayout) findViewById(R.id.layout_control);
        mProLoading = (ProgressBar) findViewById(R.id.progress_loading);

        mLayoutSpeed = (LinearLayout) findViewById(R.id.layout_speed);
        mLayoutSpeed.setClickable(true);
        mLayoutSpeed.setOnClickListener(onLayoutSpeedClickListener);

        RadioGroup group = (RadioGroup) findViewById(R.id.speed_group);
        group.setOnCheckedChangeListener(onGroupChangeListener);

        findViewById(R.id.paly_menu).setOnClickListener(onMenuClickListener);
        mPlayBtn.setOnClickListener(onPlayClickListener);
        mProgressBar.setOnSeekBarChangeListener(mProgressChangeListener);
        mSurfaceView.getHolder().addCallback(onSurfaceHolderCallback);

        // getActivity casts the context, so this throws unless the view was inflated with an
        // Activity.
        netWatchdog = new NetWatchdog(getActivity());
        netWatchdog.setNetChangeListener(onNetChangeListener);
        netWatchdog.startWatch();

        // The player needs mSurfaceView, so this must follow the findViewById calls above.
        initVodPlayer();
        setOnClickListener(onViewClickListener);
    }

    protected Activity getActivity() {
        return (Activity) getContext();
    }

    private void initVodPlayer() {
        mPlayer = new AliVcMediaPlayer(getContext(), mSurfaceView);
        mPlayer.setDefaultDecoder(1);
        mPlayer.setPreparedListener(onPlayerListener);
        mPlayer.setPcmDataListener(onPlayerListener);
        mPlayer.setCircleStartListener(onPlayerListener);
        mPlayer.setFrameInfoListener(onPlayerListener);
        mPlayer.setErrorListener(onPlayerListener);
        mPlayer.setCompletedListener(onPlayerListener);
        mPlayer.setSeekCompleteListener(onPlayerListener);
        mPlayer.setStoppedListener(onPlayerListener);
        mPlayer.setInfoListener(onPlayerListener);
        mPlayer.setVideoSizeChangeListener(onPlayerListener);
        mPlayer.setSEIDataListener(onPlayerListener);
        mPlayer.enableNativeLog();
    }

    /**
     * Forwards every player, network and UI event to mPlayerListener when one is set and adds this
     * view's own bookkeeping, such as the seek flag, the timer and auto-play.
     */
    private OnPlayerListener onPlayerListener = new OnPlayerListener() {
        public void onGoBack() {
            if (mPlayerListener != null)
                mPlayerListener.onGoBack();
        }

        public void onWifiTo4G() {
            if (mPlayerListener != null)
                mPlayerListener.onWifiTo4G();
        }

        public void on4GToWifi() {
            if (mPlayerListener != null)
                mPlayerListener.on4GToWifi();
        }

        public void onNetDisconnected() {
            if (mPlayerListener != null)
                mPlayerListener.onNetDisconnected();
        }

        public boolean onFullScreen(Boolean fullScreen) {
            if (mPlayerListener != null)
                return mPlayerListener.onFullScreen(fullScreen);
            // With no listener the full-screen switch is allowed by default.
            return true;
        }

        public boolean onMenu() {
            if (mPlayerListener != null)
                return mPlayerListener.onMenu();
            // With no listener the speed menu opens by default.
            return true;
        }

        @Override
        public void onVideoSizeChange(int width, int height) {
            if (mPlayerListener != null)
                mPlayerListener.onVideoSizeChange(width, height);
        }

        public void onStopped() {
            if (mPlayerListener != null)
                mPlayerListener.onStopped();
            // Stops the update loop from moving the seek bar after playback stops.
            mInSeek = false;
        }

        public void onSeekCompleted() {
            if (mPlayerListener != null)
                mPlayerListener.onSeekCompleted();
            // Bar tracking resumes only if the user is not dragging again; a drag that began
            // before this seek finished keeps the thumb where the finger is.
            if (!mIsCompleted) {
                mInSeek = true;
            }
            Log.e("播放", "完成改变进度 " + mPlayer.getCurrentPosition());
        }

        public void onSeiUserUnregisteredData(String data) {
            if (mPlayerListener != null)
                mPlayerListener.onSeiUserUnregisteredData(data);
        }

        public void onPrepared() {
            if (mPlayerListener != null)
                mPlayerListener.onPrepared();
            // Begins the one-second progress loop as soon as media is ready, whether or not it
            // plays.
            startUpdateTimer();
            // Plays right away only when setAutoPlayer(true) was called before the URL was set.
            if (isAutoPlayer()) {
                mPlayer.play();
                mPlayBtn.setImageResource(R.mipmap.btn_pause);
            }
        }

        public void onPcmData(byte[] data, int size) {
            if (mPlayerListener != null)
                mPlayerListener.onPcmData(data, size);
        }

        public void onInfo(int what, int extra) {
            if (mPlayerListener != null)
                mPlayerListener.onInfo(what, extra);
        }

        public void onFrameInfoListener() {
            if (mPlayerListener != null)
                mPlayerListener.onFrameInfoListener();
        }

        public void onError(int errorCode, String message) {
            if (mPlayerListener != null)
                mPlayerListener.onError(errorCode, message);
        }

        public void onCompleted() {
            if (mPlayerListener != null)
                mPlayerListener.onCompleted();
            mInSeek = true;
        }

        public void onCircleStart() {
            if (mPlayerListener != null)
                mPlayerListener.onCircleStart();
            mInSeek = true;
        }
    };

    /**
     * Hands the surface to the player once it exists and keeps the screen on while it is shown.
     */
    private final SurfaceHolder.Callback onSurfaceHolderCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setKeepScreenOn(true);
            if (mPlayer != null) {
                mPlayer.setVideoSurface(holder.getSurface());
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mPlayer != null) {
                mPlayer.setSurfaceChanged();
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    OnClickListener onFullScreenClickListener = new OnClickListener() {
        public void onClick(View v) {
            setFullScreen(!mFullScreen);
        }
    };

    private Boolean mFullScreen = false;

    public Boolean getFullScreen() {
        return mFullScreen;
    }

    /**
     * Lets the listener veto the switch before any state changes; if it returns false, nothing
     * below runs and mFullScreen keeps its old value.
     */
    public void setFullScreen(Boolean fullScreen) {
        if (!onPlayerListener.onFullScreen(fullScreen))
            return;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        mFullScreen = fullScreen;
        if (fullScreen) {
            // The current orientation and height are captured before being replaced, so leaving
            // full screen can restore exactly what the host had.
            mRequestedOrientation = getActivity().getRequestedOrientation();
            getActivity().setRequestedOrientation(0);
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mSurfaceView.setSystemUiVisibility(6);
            mPlayerHeight = layoutParams.height;

            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.width = LayoutParams.MATCH_PARENT;
        } else {
            getActivity().setRequestedOrientation(mRequestedOrientation);

            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mSurfaceView.setSystemUiVisibility(0);

            // Restores the height saved on entry; leaving full screen without a prior entry
            // restores the field's initial 0.
            layoutParams.height = mPlayerHeight;
            layoutParams.width = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
    }

    /**
     * Returns the default display's width in pixels; the context must be an Activity.
     */
    public static int getWight(Context context) {
        WindowManager windowMgr = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(dm);
        int nHeight = dm.widthPixels;
        return nHeight;
    }

    /**
     * Slides the speed panel up by its own height over 300 ms, then removes it from layout when
     * the animation ends.
     */
    private final OnClickListener onLayoutSpeedClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TranslateAnimation mHiddenAction =
                    new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(300);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLayoutSpeed.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mLayoutSpeed.startAnimation(mHiddenAction);
        }
    };

    private final OnClickListener onMenuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the speed panel only if the listener allows it, sliding it down from one panel
            // height above into place.
            if (onPlayerListener.onMenu()) {
                TranslateAnimation mHiddenAction =
                        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                mHiddenAction.setDuration(300);
                mLayoutSpeed.setVisibility(VISIBLE);
                mLayoutSpeed.startAnimation(mHiddenAction);
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mProgressChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        // Marks a drag in progress so onSeekCompleted leaves bar tracking off.
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsCompleted = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mPlayer != null) {
                // Seeks only on release, to the thumb's value, which is in the same milliseconds
                // as the duration set as the bar's max.
                seekTo(seekBar.getProgress());
            }
            mIsCompleted = false;
        }
    };

    private final RadioGroup.OnCheckedChangeListener onGroupChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each choice stores the speed in mSpeed as well as applying it, so later start()
            // calls keep it; an unknown id changes nothing.
            if (checkedId == R.id.speed125) {
                mPlayer.setPlaySpeed(mSpeed = 1.25f);
            } else if (checkedId == R.id.speed10) {
                mPlayer.setPlaySpeed(mSpeed = 1.0f);
            } else if (checkedId == R.id.speed15) {
                mPlayer.setPlaySpeed(mSpeed = 1.5f);
            } else if (checkedId == R.id.speed20) {
                mPlayer.setPlaySpeed(mSpeed = 2.0f);
            }
        }
    };

    /**
     * Also records the flag, because the update loop must not treat reaching the duration as the
     * end while looping.
     */
    public void setCirclePlay(boolean cirCle) {
        mPlayer.setCirclePlay(isCirclePlay = cirCle);
    }

    /**
     * Read only when the player reports prepared, so it must be set before setUrl to take effect.
     */
    public void setAutoPlayer(boolean autoPlay) {
        mAutoPlayer = autoPlay;
    }

    public void setVolume(int value) {
        mPlayer.setVolume(value);
    }

    public int getVolume() {
        return mPlayer.getVolume();
    }

    private boolean isAutoPlayer() {
        return mAutoPlayer;
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        mPlayer.setPlayingCache(true, saveDir, maxDuration, maxSize);
    }

    private void updateLogInfo() {
        Map<String, String> mapDebugInfo = mPlayer.getAllDebugInfo();

        if (mapDebugInfo.get("create_player") != null) {
            Double.parseDouble(mapDebugInfo.get("create_player"));
        }
        if (mapDebugInfo.get("open-url") != null) {
            Double.parseDouble(mapDebugInfo.get("open-url"));
        }
        if (mapDebugInfo.get("find-stream") != null) {
            Double.parseDouble(mapDebugInfo.get("find-stream"));
        }
        if (mapDebugInfo.get("open-stream") != null) {
            Double.parseDouble(mapDebugInfo.get("open-stream"));
        }
    }

    /**
     * Runs on each loop tick. It uses the player's millisecond values for the time labels, the bar
     * maximum, the buffered secondary progress and, while tracking, the thumb.
     */
    private void showVideoProgressInfo() {
        if (mPlayer != null) {
            int currentPosition = mPlayer.getCurrentPosition();
            int duration = mPlayer.getDuration();
            int bufferPosition = mPlayer.getBufferPosition();

            mPlayStartTime.setText(formatTime(currentPosition));
            mPlayEndTime.setText(formatTime(duration));
            mProgressBar.setMax(duration);
            mProgressBar.setSecondaryProgress(bufferPosition);
            if (mInSeek)
                mProgressBar.setProgress(currentPosition);
            // When position equals duration and looping is off, playback counts as ended: controls
            // are shown opaque, the play icon is set and the loop is not rescheduled.
            if (duration == currentPosition && !isCirclePlay) {
                mEndPlayer = true;
                mLayoutControl.setVisibility(VISIBLE);
                mLayoutControl.getBackground().setAlpha(255);
                mPlayBtn.setImageResource(R.mipmap.play);
                return;
            }
        }
        // Otherwise the loop checks auto-hide and schedules the next tick one second later.
        hideLayoutControl();
        startUpdateTimer();
    }

    private void hideLayoutControl() {
        // Fades out only when the controls were shown more than 5000 ms ago, a show time is
        // recorded and the player is playing; e.g. shown at t and checked at t+6000 while playing,
        // it fades.
        if (5000 < (System.currentTimeMillis() - mShowTime) && 0 != mShowTime && mPlayer.isPlaying()) {
            Animation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
            mHiddenAction.setDuration(500);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLayoutControl.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Clearing the show time makes the fade start at most once per showing.
            mShowTime = 0;
            mLayoutControl.startAnimation(mHiddenAction);
        }
    }

    /**
     * Handler message 0 acts as the loop tick; each handled message schedules the next through
     * showVideoProgressInfo.
     */
    private Handler progressUpdateTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showVideoProgressInfo();
        }
    };

    private void startUpdateTimer() {
        // Removing any queued tick first keeps a single loop running, however many times this is
        // called.
        progressUpdateTimer.removeMessages(0);
        progressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
    }

    private void stopUpdateTimer() {
        progressUpdateTimer.removeMessages(0);
    }

    private final OnClickListener onPlayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles on the player's own playing state; resuming also restarts the loop, which
            // may have stopped at the end of playback.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                mPlayBtn.setImageResource(R.mipmap.play);
            } else {
                mPlayer.play();
                startUpdateTimer();
                mPlayBtn.setImageResource(R.mipmap.btn_pause);
            }
        }
    };

    private final OnClickListener onGoBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // In full screen the back button only leaves full screen; the listener's onGoBack is
            // not called.
            if (mFullScreen) {
                setFullScreen(false);
                return;
            }
            onPlayerListener.onGoBack();
        }
    };

    private final OnClickListener onViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the view toggles the controls; showing them records the time that the
            // auto-hide check measures from.
            if (mLayoutControl.getVisibility() == VISIBLE) {
                mLayoutControl.setVisibility(GONE);
                mLayoutControl.getBackground().setAlpha(0);
                mShowTime = 0;
            } else {
                mLayoutControl.setVisibility(VISIBLE);
                mLayoutControl.getBackground().setAlpha(255);
                mShowTime = System.currentTimeMillis();
            }
        }
    };

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
        if (mPlayer != null) {
            // Prepares the signed form of the URL; onPrepared then starts the loop and auto-play,
            // while mUrl keeps the unsigned form for re-signing.
            mPlayer.prepareToPlay(getAuthString(mValidTime));
        }
    }

    public void start() {
        if (mPlayer != null) {
            // Clears the ended state from the update loop by stopping first, then plays at the
            // stored speed and shows the controls with a fresh auto-hide timer.
            if (mEndPlayer) {
                mPlayer.stop();
                mEndPlayer = false;
            }
            mPlayer.setPlaySpeed(mSpeed);
            mPlayer.play();
            startUpdateTimer();
            mLayoutControl.setVisibility(VISIBLE);
            mLayoutControl.getBackground().setAlpha(255);
            mShowTime = System.currentTimeMillis();
            mPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_pause));
            mInSeek = true;
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            mLayoutControl.setVisibility(VISIBLE);
            mLayoutControl.getBackground().setAlpha(255);
            mPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.play));
            // Cancels any pending rtmp restart poll so it cannot start playback after the pause.
            mPlayEndTime.removeCallbacks(mLiveResume);
            mLiveResume = null;
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mLayoutControl.setVisibility(VISIBLE);
            mLayoutControl.getBackground().setAlpha(255);
            mPlayBtn.setImageResource(R.mipmap.play);
            mPlayEndTime.removeCallbacks(mLiveResume);
            mLiveResume = null;
        }
    }

    public void resume() {
        if (mPlayer != null && mUrl != null) {
            if (mUrl.indexOf("rtmp://") == 0) {
                if (mLiveResume == null) {
                    mPlayer.stop();
                    mProLoading.setVisibility(VISIBLE);
                    // The poll re-signs and re-prepares the URL and calls play until the player
                    // reports playing, then resets the icon and spinner and clears itself.
                    mLiveResume = () -> {
                        if (mPlayer.isPlaying()) {
                            mLiveResume = null;
                            mPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_pause));
                            mProLoading.setVisibility(GONE);
                        } else {
                            setUrl(mUrl);
                            mPlayer.play();
                            // The null check lets a pause or stop that cleared the field end the
                            // loop; otherwise it polls again in 2000 ms.
                            if (mLiveResume != null)
                                mPlayEndTime.postDelayed(mLiveResume, 2000);
                        }
                    };
                    // First poll one second after the stop above; mPlayEndTime serves only as the
                    // handler to post on.
                    mPlayEndTime.postDelayed(mLiveResume, 1000);
                }
            } else {
                mPlayer.play();
                mPlayBtn.setImageResource(R.mipmap.btn_pause);
            }
        }
    }

    /**
     * stop then start shows the controls again and begins playback with the stored speed.
     */
    public void replay() {
        stop();
        start();
    }

    public OnPlayerListener getOnPlayerControlListener() {
        return mPlayerListener;
    }

    public void setOnPlayerControlListener(OnPlayerListener listener) {
        mPlayerListener = listener;
    }

    public int getGoBackVisibility() {
        return mGoBackVisibility;
    }

    /**
     * Stores the value and applies it to the back button in one step.
     */
    public void setmGoBackVisibility(int mGoBackVisibility) {
        mGoBackBtn.setVisibility(this.mGoBackVisibility = mGoBackVisibility);
    }

    /**
     * Hidden views use INVISIBLE rather than GONE, so the control bar keeps its layout.
     */
    public void showTime(boolean show) {
        if (show) {
            mPlayStartTime.setVisibility(VISIBLE);
            mPlayEndTime.setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
        } else {
            mPlayStartTime.setVisibility(INVISIBLE);
            mPlayEndTime.setVisibility(INVISIBLE);
            mProgressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * Stops the loop after the player is released, so no tick runs after this.
     */
    private void destroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
        }
        stopUpdateTimer();
    }

    private void seekTo(int position) {
        if (mPlayer == null)
            return;
        // Freezes bar tracking until the player reports the seek complete.
        mInSeek = false;
        Log.e("播放", "开始改变进度 " + position);
        mPlayer.seekTo(position);
    }

    /**
     * Formats milliseconds as [hh:]mm:ss, with the hour only when non-zero; e.g. 3725000 gives
     * second 3725, hh 1, mm 2, ss 5, so "01:02:05", while 65000 gives "01:05" and 0 gives "00:00".
     */
    public static String formatTime(int time) {
        int second = time / 1000;
        int ss = second % 60;
        int mm = (second / 60) % 60;
        int hh = second / 3600;

        String timeStr = "";
        if (hh > 9)
            timeStr = hh + ":";
        else if (hh > 0)
            timeStr = "0" + hh + ":";
        if (mm > 9)
            timeStr += mm + ":";
        else if (mm > 0)
            timeStr += "0" + mm + ":";
        else
            timeStr += "00:";
        if (ss > 9)
            timeStr += ss;
        else if (ss > 0)
            timeStr += "0" + ss;
        else
            timeStr += "00";
        return timeStr;
    }

    public void onResume() {
        resume();
    }

    public void onPause() {
        savePlayerState();
    }

    /**
     * Pauses only if playing, so a stopped or ended player keeps its state.
     */
    public void savePlayerState() {
        if (mPlayer.isPlaying())
            pause();
    }

    /**
     * stop runs before destroy, and the network watcher is stopped last, since it was started in
     * the constructor.
     */
    public void onDestroy() {
        stop();
        destroy();
        netWatchdog.stopWatch();
    }

    private final NetWatchdog.NetChangeListener onNetChangeListener = new NetWatchdog.NetChangeListener() {
        @Override
        public void onWifiTo4G() {
            onPlayerListener.onWifiTo4G();
        }

        @Override
        public void on4GToWifi() {
            onPlayerListener.on4GToWifi();
        }

        @Override
        public void onNetDisconnected() {
            onPlayerListener.onNetDisconnected();
        }
    };

    // Appends an auth_key signature to the URL when a validity period and a key are configured
    private String getAuthString(String mValidTime) {
        // For example, with path /v/a.mp4 and an expiry of T seconds, the text hashed is
        // "/v/a.mp4-T-0-0-key" and the query added is "auth_key=T-0-0-hash".
        if (!TextUtils.isEmpty(mValidTime) && !TextUtils.isEmpty(mPublicKey)) {
            // The configured value is added to the millisecond clock before being divided by 1000
            // into seconds.
            long time = System.currentTimeMillis() + Integer.valueOf(mValidTime);
            String sstring1 = String.format(mMd5String, getUri(mUrl), (time / 1000), 0, 0, mPublicKey);
            String urlauth = String.format(mAuthString, (time / 1000), 0, 0, getMD5(sstring1));
            // Joins with "&" if the URL already has a query, otherwise with "?".
            mTempUrl = mUrl + (-1 < mUrl.indexOf("?") ? "&" : "?") + urlauth;
        } else
            mTempUrl = mUrl;
        return mTempUrl;
    }

    /**
     * Hashes the UTF-8 bytes of the text and returns the digest as lowercase hex.
     */
    private String getMD5(String info) {
        byte[] md5Bytes;
        try {
            md5Bytes = MessageDigest.getInstance("MD5").digest(info.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return getHexString(md5Bytes);
    }

    private String getHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // Masking turns the signed byte into 0 to 255; values below 16 get a leading zero so
            // each byte is two characters, e.g. 10 becomes "0a" and -1 becomes "ff".
            int v = aB & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    private String getUri(String url) {
        String ret = "";
        String temp = url.substring(7);
        if (temp != null && !temp.isEmpty()) {
            int start = temp.indexOf("/");
            ret = temp.substring(start);
        }
        int end = ret.indexOf("?");
        if (-1 < end)
            ret = ret.substring(0, end);
        return ret;
    }

    /**
     * Applies the visibility to the surface as well, so it is hidden along with the frame.
     */
    public void setVisibility(int visibility) {
        mSurfaceView.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    /**
     * Combines the player's event interfaces with six UI and network callbacks, so one object can
     * receive everything this view reports; subclasses must implement all of them.
     */
    public static abstract class OnPlayerListener implements MediaPlayer.MediaPlayerPreparedListener,
            MediaPlayer.MediaPlayerPcmDataListener, MediaPlayer.MediaPlayerCircleStartListener,
            MediaPlayer.MediaPlayerFrameInfoListener, MediaPlayer.MediaPlayerErrorListener,
            MediaPlayer.MediaPlayerCompletedListener, MediaPlayer.MediaPlayerSeekCompleteListener,
            MediaPlayer.MediaPlayerStoppedListener, MediaPlayer.MediaPlayerInfoListener,
            MediaPlayer.MediaPlayerVideoSizeChangeListener, MediaPlayer.MediaPlayerSEIDataListener {
        public abstract void onGoBack();

        public abstract void onWifiTo4G();

        public abstract void on4GToWifi();

        public abstract void onNetDisconnected();

        /**
         * Returning false cancels the switch; the value passed is the requested state.
         */
        public abstract boolean onFullScreen(Boolean isFullScreen);

        /**
         * Returning false keeps the speed panel closed.
         */
        public abstract boolean onMenu();
    }
}
