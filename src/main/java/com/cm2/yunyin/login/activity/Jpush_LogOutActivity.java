/*
 * Runs when a push tells this device the account is now signed in elsewhere, or, when the intent
 * carries a non-empty "ffmpegfail" extra, reports that video processing failed. The logout path
 * shows a non-cancelable prompt built by CustomDialog when the login type is 1, and otherwise one
 * built by DialogUtil. Confirming it logs out through SoftApplication, finishes the activities
 * above LoadingActivity, and opens LoadingActivity. The back key is swallowed, so the user can
 * only leave through the dialog's button.
 */
package com.cm2.yunyin.login.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.loading.LoadingActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.CustomDialog;

/**
 * <p><b>Title:</b> 推送注销账号Activity</p>
 */

public class Jpush_LogOutActivity extends BaseActivity {

    private Dialog logoutDialog;

    /**
     * Copied from the intent in setContentLayout; initView treats null or empty as the logout case
     * and any other text as the failure case.
     */
    String ffmpegfail = null;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_jpush_logout_activity);
        ffmpegfail = getIntent().getStringExtra("ffmpegfail");
    }

    @Override
    public void initView() {
        if (TextUtils.isEmpty(ffmpegfail)) {
            // Login type 1 uses the CustomDialog prompt; every other value uses the DialogUtil
            // prompt.
            boolean isLogin = SharedPrefHelper.getInstance().getLoginType() == 1;
            if (isLogin) {
                JPUSH_dealLogout();
            } else {
                showLogoutDialog();
            }

        } else {
            showFailDialog();
        }
    }

    public void JPUSH_dealLogout(){
        // Removes this app's shown notifications, including the one that opened this screen,
        // before the prompt appears.
        JPushInterface.clearAllNotifications(this);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您已在其他设备登录");
        builder.setTitle("");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The order matters: log out first, then clear the activities above
                // LoadingActivity, then open a fresh LoadingActivity.
                SoftApplication.softApplication.logout();
                if (SoftApplication.softApplication.getLoginType() == 1) {
                    finishActivityAboveIt(LoadingActivity.class.getName());
                } else {
                    finishActivityAboveIt(LoadingActivity.class.getName());
                }
                UIManager.turnToAct(Jpush_LogOutActivity.this, LoadingActivity.class);

            }
        });
        if (SoftApplication.softApplication.getLoginType() == 1) {
            Dialog dlg = builder.create(true);
            // Non-cancelable, and onKeyDown eats the back key, so only the confirm button closes
            // the prompt.
            dlg.setCancelable(false);
            // Closing the dialog also closes this transparent host activity; the isFinishing check
            // avoids a second finish call.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinishing())
                        finish();
                }
            });
            dlg.show();
        } else {
            Dialog dlg = builder.create(true);
            dlg.setCancelable(false);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinishing())
                        finish();
                }
            });
            dlg.show();
        }
    }
    private void showLogoutDialog() {
        JPushInterface.clearAllNotifications(this);
        logoutDialog = DialogUtil.createLogoutDialog(getActivity(), "", "您已在其他设备登录"
                , "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog and drops the reference, so a repeated click does
                        // not touch a stale dialog.
                        if (logoutDialog != null && logoutDialog.isShowing()) {
                            logoutDialog.dismiss();
                            logoutDialog = null;
                        }
                        // Only the right-hand button logs out; a click from any other view only
                        // closes the prompt.
                        if (v.getId() == R.id.tv_right) {
                            SoftApplication.softApplication.logout();
                            if (SoftApplication.softApplication.getLoginType() == 1) {
                                finishActivityAboveIt(LoadingActivity.class.getName());
                            } else {
                                finishActivityAboveIt(LoadingActivity.class.getName());
                            }
                            UIManager.turnToAct(Jpush_LogOutActivity.this, LoadingActivity.class);
                        }
                    }
                });
        logoutDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the prompt cannot be bypassed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showFailDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("视频处理失败");
        builder.setTitle("");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The failure path only closes this screen and leaves the session logged in.
                finish();
            }
        });
        Dialog dlg = builder.create(true);
        dlg.setCancelable(false);
        dlg.show();
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean isWifi) {

    }
}
