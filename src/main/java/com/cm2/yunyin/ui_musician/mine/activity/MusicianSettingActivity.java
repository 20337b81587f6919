/*
 * Builds the musician settings screen: initView styles six setting rows, sets this activity as
 * their click listener and fills in the installed version and the current cache size. onClick
 * dispatches by view id, opening the account, message and feedback screens only after isLoginOK_M
 * passes, while cache clearing, version check, about and quit run for anyone. Cache clearing
 * confirms in a dialog, wipes application data, then re-reads the cache size a second later. A
 * separate path, checkVersion, compares the server's app_version with the installed versionName
 * and, when they differ, stores app_url in apkUrl and posts MSG_UPDATE_DIALOG to handler, whose
 * dialog opens the download through ACTION_VIEW.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DataClearUtils;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.loading.UpdateVersionUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_musician.setting.activity.AboutusActivity;
import com.cm2.yunyin.version.CheckVersionResponse;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.MySettingView;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MusicianSettingActivity extends BaseActivity {
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.s_management)
    private MySettingView s_management;
    @ViewInject(R.id.s_message)
    private MySettingView s_message;
    @ViewInject(R.id.s_clear)
    private MySettingView s_clear;
    @ViewInject(R.id.s_feedBack)
    private MySettingView s_feedBack;
    @ViewInject(R.id.s_check_version)
    private MySettingView s_check_version;
    @ViewInject(R.id.s_about)
    private MySettingView s_about;
    @ViewInject(R.id.quit_btn)
    private Button quit_btn;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_musiciansetting);
        // Injection has to come after setContentView, because it looks the ids up in the layout
        // that was just set.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle("设置");
        mTitleBar.setBack(true);

        s_management.setResInit(R.string.management, -1, -1, R.mipmap.m_setting_rightarrow_whiteicon, R.color.m_class_history_tv_color);
        s_message.setResInit(R.string.message, -1, -1, R.mipmap.m_setting_rightarrow_whiteicon, R.color.m_class_history_tv_color);
        s_clear.setResInit(R.string.musicial_clear, -1, -1, R.mipmap.m_setting_rightarrow_whiteicon, R.color.m_class_history_tv_color);
        // Only the clear and version rows show a value on their right (cache size and version), so
        // only they get a separate right-hand text color.
        s_clear.setColorRight(R.color.m_all_red_tv_color);
        s_feedBack.setResInit(R.string.musicial_feedBack, -1, -1, R.mipmap.m_setting_rightarrow_whiteicon, R.color.m_class_history_tv_color);
        s_check_version.setResInit(R.string.musicial_version, -1, -1, R.mipmap.m_setting_rightarrow_whiteicon, R.color.m_class_history_tv_color);
        s_check_version.setColorRight(R.color.m_all_red_tv_color);
        s_about.setResInit(R.string.musicial_about, -1, -1, R.mipmap.m_setting_rightarrow_whiteicon, R.color.m_class_history_tv_color);

        s_management.setmvBg(R.color.m_student_headview_tv_bg);
        s_message.setmvBg(R.color.m_student_headview_tv_bg);
        s_clear.setmvBg(R.color.m_student_headview_tv_bg);
        s_feedBack.setmvBg(R.color.m_student_headview_tv_bg);
        s_check_version.setmvBg(R.color.m_student_headview_tv_bg);
        s_about.setmvBg(R.color.m_student_headview_tv_bg);

        // One listener serves all six rows and the quit button; a view added to the layout without
        // being registered here never reaches onClick.
        s_management.setOnClickListener(this);
        s_message.setOnClickListener(this);
        s_clear.setOnClickListener(this);
        s_feedBack.setOnClickListener(this);
        s_check_version.setOnClickListener(this);
        s_about.setOnClickListener(this);
        quit_btn.setOnClickListener(this);

        // With no logged-in user the quit button gets this label; otherwise it keeps the text from
        // the layout.
        if (softApplication.getUserInfo() == null) {
            quit_btn.setText("退出");
        }
        // For a versionName of 2.1 this shows "V2.1"; if the package lookup fails only "V" is
        // shown.
        s_check_version.setRight("V" + getAppVersionName());

        // Measuring the cache can throw; the exception is printed and the row simply has no size
        // rather than stopping the screen.
        try {
            s_clear.setRight(DataClearUtils.getAllCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.s_management:
                // Account, message and feedback pages need a musician login; when isLoginOK_M
                // returns false nothing opens from this screen.
                if (isLoginOK_M()) {
                    UIManager.turnToAct(this, AccountManageMentActivity.class);
                }
                break;
            case R.id.s_message:
                if (isLoginOK_M()) {
                    UIManager.turnToAct(this, MessageSettingActivity.class);
                }
                break;
            case R.id.s_clear:
                clearCache();
                break;
            case R.id.s_feedBack:
                if (isLoginOK_M()) {
                    UIManager.turnToAct(this, SendMessageActivity.class);
                }
                break;
            case R.id.s_check_version:
                updateAppVersion();
                break;
            case R.id.s_about:
                turnToAboutUsActivity();
                break;
            case R.id.quit_btn:
                doQuit();
                break;
        }
    }

    /**
     * Logs out first, then finishes the activities stacked above MainActivity_Musician so the user
     * lands back on it.
     */
    public void doQuit() {
        softApplication.logout();

        if (softApplication.getLoginType() == 1) {
            finishActivityAboveIt(MainActivity_Musician.class.getName());
        } else {
            finishActivityAboveIt(MainActivity_Musician.class.getName());
        }
    }

    /**
     * Same measurement as in initView, called after cleanup so the row reflects what was deleted.
     */
    private void setCacheSize() {

        try {
            s_clear.setRight(DataClearUtils.getAllCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the positive button clears data; the negative one just dismisses the dialog.
     */
    public void clearCache() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("是否清理缓存数据")
                .setPositiveButton("是",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                showProgressDialog("正在清理,请稍后");
                                DataClearUtils
                                        .cleanApplicationData(MusicianSettingActivity.this);
                                // The Handler is created on the UI thread, so after one second the
                                // spinner is dismissed and the size re-read on that thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        setCacheSize();
                                    }
                                }, 1000);
                            }
                        })
                .setNegativeButton("否",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
        builder.create(true).show();

    }

    public void turnToAboutUsActivity() {
        UIManager.turnToAct(this, AboutusActivity.class);
    }

    /**
     * Server versions are compared by exact string equality: a missing or empty app_version does
     * nothing, an equal one shows the up-to-date toast, and any other value, including an older
     * one, leads to the update prompt.
     */
    private void checkVersion() {
        showProgressDialog();

        Request request = RequestMaker.getInstance().getCheckVersionRequest();
        getNetWorkDate(request, new SubBaseParser<>(CheckVersionResponse.class),
                new OnCompleteListener<CheckVersionResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(final CheckVersionResponse result, String resultString) {

                        if (result.version != null) {
                            if (result.version != null && StringUtil.isNotNull(result.version.app_version) &&
                                    getAppVersionName().equals(result.version.app_version)
                                    ) {
                                showToast("您已是最新版本!");
                            } else if (result.version != null && StringUtil.isNotNull(result.version.app_version) &&
                                    !getAppVersionName().equals(result.version.app_version)
                                    ) {
                                // apkUrl is assigned before the message is sent, so the dialog
                                // built in handleMessage sees the new download path.
                                Message message = Message.obtain();
                                message.what = 1;
                                apkUrl = result.version.app_url;
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onCompleted(CheckVersionResponse result, String resultString) {
                        super.onCompleted(result, resultString);
                        // Closes the progress dialog opened at the start of checkVersion.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Reads versionName from the PackageManager; when the lookup throws, the initial value is
     * returned instead.
     */
    private String getAppVersionName() {
        PackageManager packageManager = getPackageManager();
        String version_name = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version_name = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version_name;
    }


    /**
     * Codes for handler's what field; handleMessage acts on MSG_UPDATE_DIALOG and
     * MSG_UPDATE_FAILURE and ignores every other value.
     */
    protected static final int MSG_UPDATE_DIALOG = 1;
    protected static final int MSG_UPDATE_ENTERHOME = 2;
    protected static final int MSG_UPDATE_FAILURE = 3;

    /**
     * Created on the main thread, so handleMessage runs there and can safely build and show
     * dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_DIALOG:
                    CustomDialog.Builder builder = new CustomDialog.Builder(MusicianSettingActivity.this);
                    builder.setMessage("有最新版本,您是否要更新?");
                    builder.setTitle("");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing opens when apkUrl is null or empty; otherwise it is appended
                            // to a fixed base and handed to ACTION_VIEW, which leaves the download
                            // to whatever app handles the URI.
                            if (!StringUtil.isNullOrEmpty(apkUrl)) {
                                Uri uri = Uri.parse("http://downloads.example/" + apkUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }
                    });


                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //关闭对话框
                            dialog.dismiss();
                        }

                    });
                    builder.create(true).show();
                    break;
                case MSG_UPDATE_FAILURE:
                    showToast("软件更新失败");
                    break;
                default:
                    break;
            }
        }
    };

    private String apkUrl;

    /**
     * The version row uses UpdateVersionUtils rather than checkVersion; what the two true flags
     * select is defined in that class.
     */
    private void updateAppVersion() {
        UpdateVersionUtils updateVersionUtils = new UpdateVersionUtils(this);
        updateVersionUtils.updateAppVersion(true, true);
    }
}
