/*
 * Runs the first registration screen. The user picks the teacher or student role, enters a phone
 * number, gets an SMS code, then enters the code, a password and, for students, a name. The
 * get-code button goes through doCheckPhone, which checks the format and asks the server whether
 * the number is already registered. If it is not, doGetCodeRequest asks for a code, stores the
 * returned code in mMsgCode and starts a 60-second countdown by posting MyRunnable on a Handler.
 * The next button runs checkBindData, which validates the fields locally and then calls
 * doResistRequest; on success saveInfo stores the user and token before the screen closes. The
 * role fields identity and translateType are shared by the tab click handlers, the title animation
 * and the submission.
 */
package com.cm2.yunyin.login.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyHXUserInfoEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.LogUtils;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.VerifyCheck;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.login_regist.CheckPhoneResponse;
import com.cm2.yunyin.login_regist.Event_Login;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;
import com.cm2.yunyin.widget.BigTitleBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;

//注册第一步
public class RegistOneActivity extends BaseActivity {


    /**
     * 请求码60s
     */
    public static final int MAX_TIME = 60;

    /**
     * Bound with findViewById in bindViews rather than by injection, so it is null until bindViews
     * runs; initView calls bindViews before initEvent reads it.
     */
    private EditText et_phone;

    private TextView l_tv_login;

    private Button bt_next;

    private BigTitleBar mTitleBar;

    /**
     * Filled by ViewUtils.inject in setContentLayout; like the other injected views it is null
     * before that call.
     */
    @ViewInject(R.id.btn_getcode)
    Button btn_getcode;

    //密码眼睛
    private boolean mbDisplayFlg;

    @ViewInject(R.id.ll_title)
    LinearLayout ll_title;
    @ViewInject(R.id.tv_stu)
    TextView tv_stu;
    @ViewInject(R.id.tv_teacher)
    TextView tv_teacher;

    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_name)
    EditText mEditName;
    @ViewInject(R.id.iv_login_unvisual)
    ImageView iv_login_unvisual;
    @ViewInject(R.id.tv_agreen)
    TextView tv_agreen;
    @ViewInject(R.id.check_iv)
    ImageView check_iv;
    @ViewInject(R.id.rl_name)
    LinearLayout mLayoutName;

    @ViewInject(R.id.line_name)
    View line_name;

    /**
     * The code the server returned for the last code request; checkBindData compares the typed
     * code against it locally, and null means no code has been fetched yet.
     */
    String mMsgCode;

    /**
     * Agreement checkbox state; initView starts it as true and the check_iv click toggles it
     * together with whether bt_next is enabled.
     */
    boolean isChecked;

    /**
     * Read from the intent extras in getPerfromData; when true, the student tab is hidden and the
     * phone focus animation is never attached.
     */
    boolean isTeacherMode;//从老师进入


    /**
     * 过渡(0 老师到学生),(1 学生到老师)
     */
    int translateType = 1;

    /**
     * 身份(0 老师),(1 学生)
     */
    String identity = "0";


    //密码必须是8到50位字母和数字组合
    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,50}$";

    /**
     * ViewUtils.inject must come after setContentView, because the injected views only exist once
     * the layout is inflated.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.regist_one);
        ViewUtils.inject(this);
    }



    /**
     * Slides the role title by x = a quarter of the screen width minus 20dp. For example, at 1080
     * px wide and density 3 this is 270 - 60 = 210 px. translateType 0 (student chosen) moves
     * right and 1 moves left. The vertical target -getY lifts the title back to its container's
     * top.
     */
    public void doTranslate() {
        runOnUiThread(() -> {

            int x = DensityUtil.getScreenWidth(RegistOneActivity.this) / 4 - DensityUtil.dip2px(RegistOneActivity.this, 20);

            if (translateType == 0) {
                doTranslateAnimation(ll_title, 0f, x, 0f, -ll_title.getY());

            } else {
                doTranslateAnimation(ll_title, 0f, -x, 0f, -ll_title.getY());
            }
        });
    }

    /**
     * setFillAfter keeps the view drawn at the end position after the 500 ms animation; a
     * TranslateAnimation moves only the drawing, not the layout bounds.
     */
    public void doTranslateAnimation(View v, float xFrom, float xTo, float yFrom, float yTo) {
        TranslateAnimation animation = new TranslateAnimation(xFrom, xTo, yFrom, yTo);
        animation.setDuration(500);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    /**
     * The order matters: extras are read first so that bindViews and initEvent see isTeacherMode.
     * The title is placed 60dp down so the later animation has room to lift it. The agreement
     * starts checked with the next button enabled.
     */
    @Override
    public void initView() {
        getPerfromData();
        bindViews();
        initEvent();
        ll_title.setX(0);
        ll_title.setY(DensityUtil.dip2px(this,60));
        isChecked = true;
        bt_next.setEnabled(true);
        check_iv.setImageResource(R.mipmap.sign_up_checked_p);
        bt_next.setBackgroundResource(R.drawable.m_bt_bg_regist_comment);


    }

    /**
     * Without extras isTeacherMode keeps its default of false, which means the student/teacher
     * choice is shown.
     */
    private void getPerfromData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        isTeacherMode = bundle.getBoolean("isTeacherMode", false);

    }

    //标题动画
    private void initEvent() {

        // Choosing the student tab sets translateType 0 and identity "1", highlights this tab and
        // shows the name row, which checkBindData then requires.
        tv_stu.setOnClickListener(v -> {
            translateType = 0;
            identity = "1";
            tv_stu.setTextColor(Color.parseColor("#333333"));
            tv_teacher.setTextColor(Color.parseColor("#cccccc"));
            tv_stu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置粗体
            tv_teacher.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_stu.setTextSize(18);
            tv_teacher.setTextSize(16);
            mLayoutName.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);


        });
        // Choosing the teacher tab restores identity "0" and hides the name row, so no name is
        // needed to register.
        tv_teacher.setOnClickListener(v -> {
            translateType = 1;
            identity = "0";
            tv_stu.setTextColor(Color.parseColor("#cccccc"));
            tv_teacher.setTextColor(Color.parseColor("#333333"));
            tv_stu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_teacher.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_stu.setTextSize(16);
            tv_teacher.setTextSize(18);
            mLayoutName.setVisibility(View.GONE);
            line_name.setVisibility(View.GONE);

        });


        // In teacher mode the method returns early, so no focus animation is attached and the tabs
        // stay enabled.
        if (isTeacherMode == true) {
            return;
        }

        // The listener fires on any focus change, but onec lets only the first one act. It runs
        // the title animation and disables both tabs, which locks the chosen role. It then hides
        // the unselected tab by setting its text color to 0, which is fully transparent.
        et_phone.setOnFocusChangeListener((v, hasFocus) -> {
            //执行一次动画
            if (onec) {
                onec = false;
                doTranslate();
                tv_stu.setEnabled(false);
                tv_teacher.setEnabled(false);
                if (translateType == 0) {
                    tv_teacher.setTextColor(0);
                } else {
                    tv_stu.setTextColor(0);
                }
            }
        });
    }

    /**
     * One-shot flag for the focus animation; it is cleared after the first focus change and never
     * set again.
     */
    boolean onec = true;

    /**
     * In teacher mode back just closes the screen; otherwise the login screen is opened before
     * closing.
     */
    @Override
    public void onBackPressed() {
        if (isTeacherMode) {
            finish();
        } else {
            UIManager.turnToAct(this, LoginActivity.class);
            finish();
        }
    }

    private void bindViews() {

        et_phone = (EditText) findViewById(R.id.et_phone);
        l_tv_login = (TextView) findViewById(R.id.l_tv_login);
        bt_next = (Button) findViewById(R.id.bt_next);
        mTitleBar = (BigTitleBar) findViewById(R.id.mTitleBar);

        bt_next.setOnClickListener(this);
        tv_agreen.setOnClickListener(this);
        check_iv.setOnClickListener(this);

        mTitleBar.setBack(true);
        // The title bar's back arrow goes through onBackPressed, so it follows the same
        // teacher-mode rule.
        mTitleBar.setBackListener(view -> onBackPressed());
        mTitleBar.setTitle("");
        mTitleBar.setTitleRight("去登录");
        // The right-hand "去登录" action opens LoginActivity with an empty bundle and closes this
        // screen.
        mTitleBar.setOnRightclickListener(view -> {
            Bundle bundle = new Bundle();
            UIManager.turnToAct(this, LoginActivity.class, bundle);
            finish();
        });

        btn_getcode.setOnClickListener(this);
        l_tv_login.setOnClickListener(this);

        // mbDisplayFlg false means the password is hidden, so the click switches to plain text,
        // and the reverse when it is true. After the switch the cursor is put at the length of the
        // trimmed text.
        iv_login_unvisual.setOnClickListener(view -> {
            if (!mbDisplayFlg) {
                et_password.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                iv_login_unvisual.setImageResource(R.mipmap.login_visual);
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                iv_login_unvisual.setImageResource(R.mipmap.login_unvisual);
            }
            mbDisplayFlg = !mbDisplayFlg;
            et_password.postInvalidate();
            String text = et_password.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                et_password.setSelection(text.length());
            }

        });

        // In teacher mode only the teacher tab shows, and identity keeps its default of "0", so
        // the registration goes through as a teacher.
        if (isTeacherMode) {
            tv_stu.setVisibility(View.GONE);
            tv_teacher.setVisibility(View.VISIBLE);
        } else {
            tv_stu.setVisibility(View.VISIBLE);
            tv_teacher.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Passes the raw, untrimmed phone text on to doCheckPhone.
     */
    public void doGetCode() {
        doCheckPhone(et_phone.getText().toString());
    }


    /**
     * An empty number and a badly formatted number each get their own toast; the method returns
     * false after showing either one.
     */
    private boolean isPhoneChecked(String phone) {
        if (StringUtil.isNullOrEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        if (!VerifyCheck.isMobilePhoneVerify(phone)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * Shared handler for every view registered with setOnClickListener(this) in bindViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                checkBindData();
                break;

            case R.id.btn_getcode:
                doGetCode();
                break;
            case R.id.l_tv_login:

                Bundle bundle = new Bundle();
                UIManager.turnToAct(this, LoginActivity.class, bundle);
                finish();

                break;

            case R.id.tv_agreen:
                turnToAgreen();
                break;
            // Unchecking the agreement disables bt_next and grays it out; checking it again
            // restores the normal background.
            case R.id.check_iv:
                if (!isChecked) {
                    isChecked = !isChecked;
                    bt_next.setEnabled(true);
                    check_iv.setImageResource(R.mipmap.sign_up_checked_p);
                    bt_next.setBackgroundResource(R.drawable.m_bt_bg_regist_comment);
                } else {
                    isChecked = !isChecked;
                    bt_next.setEnabled(false);
                    bt_next.setBackgroundResource(R.drawable.m_bt_bg_regist_comment_gray);
                    check_iv.setImageResource(R.mipmap.sign_up_checked);

                }
                break;


        }

    }

    //查看服务协议
    private void turnToAgreen() {
        UIManager.turnToAct(this, AgreeActivity.class);
    }

    /**
     * Makes the button unclickable while the request runs. The third argument tells the request
     * whether a user is already logged in. On success the server's code is kept for local
     * comparison and the countdown starts. onCompleted shows the server's msg, makes the button
     * clickable again and closes the dialog.
     */
    private void doGetCodeRequest(String mobile) {

        showProgressDialog();//正在加载弹出

        //获取验证码后按钮变灰
        btn_getcode.setClickable(false);

        getNetWorkDate(RequestMaker.getInstance().getCodeRequest(mobile, 0,
                ((SoftApplication) getApplication()).getUserInfo() != null), new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse dataBean, String result) {
                LogUtil.log("zkwwwww", "=======================00000000000=");

                mMsgCode = dataBean.code;
                doTimer();


            }

            @Override
            public void onCompleted(SubBaseResponse response, String resultStr) {
                Toast.makeText(getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
                btn_getcode.setClickable(true);
                dismissProgressDialog();
            }
        });


    }

    /**
     * Created when the activity is constructed, so it posts to the main thread's looper; this lets
     * run update the button text directly.
     */
    private Handler handler = new Handler();
    /**
     * The single countdown instance; stopTimmer sets it back to null when the countdown ends.
     */
    public MyRunnable runnable;
    /**
     * Seconds still to show; stopTimmer resets it to MAX_TIME.
     */
    private int totalSecond = MAX_TIME;

    /**
     * 倒计时线程
     */
    public class MyRunnable implements Runnable {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            // Schedules itself again before updating, so each tick queues the next one. The text
            // counts from 60s down to 0s. After 0s is shown, totalSecond becomes -1 and stopTimmer
            // removes the tick that was just queued.
            handler.postDelayed(runnable, 1000);
            btn_getcode.setText(totalSecond + "s后重新发送");
            totalSecond--;
            if (totalSecond < 0) {
                stopTimmer();
            }
        }
    }


    /**
     * Creates the runnable only if none exists and posts it at once, so the first text, 60s,
     * appears right away.
     */
    private void doTimer() {
        if (runnable == null) {
            runnable = new MyRunnable();
        }
        handler.post(runnable);
        btn_getcode.setClickable(false);
    }


    /**
     * 结束计时,恢复按钮状态
     */
    void stopTimmer() {
        // removeCallbacks cancels the tick that run has already queued. Clearing the field lets
        // the next doTimer start a fresh runnable.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        totalSecond = MAX_TIME;
        btn_getcode.setEnabled(true);
        btn_getcode.setClickable(true);
        btn_getcode.setText("重新获取验证码");
    }


    /**
     * Checks run in order and the first failure shows a toast and stops. The password must be 8 to
     * 50 letters and digits, neither all digits nor all letters: "abc12345" passes and "12345678"
     * fails. A name is required only when identity is not "0", that is for students.
     */
    void checkBindData() {

        String mobile = et_phone.getText().toString();
        if (false == isPhoneChecked(mobile)) {
            return;
        }

        String code = et_code.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }

        String pwd = et_password.getText().toString().trim();
        if (!pwd.matches(regex)) {
            ToastUtils.showToast("需8个字符至少一个字母和数字哦！");
            return;
        }

        if (mMsgCode == null) {
            ToastUtils.showToast("请获取验证码");
            return;
        }
        if (!mMsgCode.equals(code)) {
            ToastUtils.showToast("验证码错误，请重新获取");
            return;
        }
        String name = mEditName.getText().toString().trim();

        if (!"0".equals(identity)&&TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }

        //请求
        doResistRequest(mobile, code, pwd, identity, name, 0);


    }

    //检查是否注册过

    private void doCheckPhone(final String mobile) {
        // An empty number also fails this format check, so the request is never sent without a
        // valid number.
        if (!VerifyCheck.isMobilePhoneVerify(mobile)) {
            ToastUtils.showToast("手机格式不正确");
            return;
        }

        // An exist value of "1" means the number is already registered. Any other non-empty value
        // leads to the code request. A null or empty value, or any exception, ends silently.
        getNetWorkDate(RequestMaker.getInstance().getCheckPhone(mobile), new SubBaseParser(CheckPhoneResponse.class), new OnCompleteListener<CheckPhoneResponse>(this) {

                    @Override
                    public void onSuccessed(CheckPhoneResponse dataBean, String result) {
                        try {


                            if (!TextUtils.isEmpty(dataBean.exist)) {
                                if (dataBean.exist.equals("1")) {
                                    ToastUtils.showToast("该手机号码已注册");
                                } else {
                                    doGetCodeRequest(mobile);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Both failure callbacks close the progress dialog.
                    @Override
                    public void onCodeError(CheckPhoneResponse dataBean) {
                        dismissProgressDialog();
                        super.onCodeError(dataBean);
                    }

                    @Override
                    public void onPostFail() {
                        super.onPostFail();
                        dismissProgressDialog();
                    }
                }
        );
    }

    //注册请求

    private void doResistRequest(String phone, String code, String pwd, String identity, String name, int type) {
        // The password is sent as CrcUtil.MD5 of the trimmed text, together with the phone, code,
        // identity, name and type.
        String pwdMd5 = null;
        try {
            pwdMd5 = CrcUtil.MD5(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog();

        getNetWorkDate(RequestMaker.getInstance().setPwdRequest(phone, code, pwdMd5, identity, name, type), new SubBaseParser(UserResponse.class), new OnCompleteListener<UserResponse>(this) {

                    @Override
                    public void onSuccessed(UserResponse dataBean, String result) {

                        // isRegister true skips storing the time difference; the token, user and
                        // alias are still saved.
                        saveInfo(dataBean, result, true);

                        dismissProgressDialog();
                        ToastUtils.showToast("注册成功");
                        // Event_Login(true) goes to every EventBus subscriber, which lets other
                        // screens react to the new login.
                        EventBus.getDefault().post(new Event_Login(true));
                        // This identity is the method parameter, not the field. A teacher ("0") is
                        // sent on to BaseMessageActivity with isFromRegister "0" and isTip true; a
                        // student's screen just closes.
                        if (identity.equals("0")) {  //0:表示老师
                            Bundle bundle = new Bundle();
                            bundle.putString("isFromRegister", "0");
                            bundle.putBoolean("isTip", true);
                            UIManager.turnToAct(RegistOneActivity.this, BaseMessageActivity.class, bundle);
                        }
                        finish();


                    }

                    @Override
                    public void onCodeError(UserResponse dataBean) {
                        super.onCodeError(dataBean);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();

                    }
                }
        );
    }


    /**
     * Stores the raw response string, the parsed user, the token (both in the app and in
     * preferences) and the auth status from info. Outside registration it also stores the clock
     * offset as the server timeStamp minus local epoch seconds; for example, server 1000 and local
     * 990 gives 10. The alias is the MD5 of the user id.
     */
    private void saveInfo(UserResponse dataBean, String result, boolean isRegister) {
        SoftApplication.softApplication.saveUserInfo(result);
        SoftApplication.softApplication.setUserInfo(dataBean.user);
        LogUtils.e(dataBean.user.toString());
        SoftApplication.softApplication.setToken(dataBean.token);
        SharedPrefHelper.getInstance().setLoginToken(dataBean.token);// 登陆成功后保存登陆token
        SoftApplication.softApplication.setAuthStatus(dataBean.info);
        if (!isRegister) {
            SharedPrefHelper.getInstance().setTimeDiff(dataBean.timeStamp - (System.currentTimeMillis() / 1000));
            SoftApplication.softApplication.setTimeDiff(dataBean.timeStamp - (System.currentTimeMillis() / 1000));
        }
        SoftApplication.softApplication.setAlias(CrcUtil.MD5(dataBean.user.id));

    }


    /**
     * No action is taken when the network state changes.
     */
    @Override
    public void onNetChanged(boolean isNetWorkConnected, boolean isWifiConnected) {

    }

    /**
     * Logs into the Hyphenate IM service. On success it saves the non-null mobile and password
     * under the current login type, loads the local conversations, posts M_MyHXUserInfoEvent and
     * turns on automatic login. Errors are only logged, on the UI thread.
     */
    public void loginHuanxinServer(String huanxinName, String huanxintoken, final String mobile, final String pwd) {
        EMClient.getInstance().login(huanxinName, huanxintoken, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                //保存登录信息，作为未来的自动登录使用。
                if (mobile != null) {
                    SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mobile);
                }
                if (pwd != null) {
                    SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), pwd);
                }

                try {
                    // ** 第一次登录或者之前logout后，加载所有本地群和回话
                    // **manually load all local groups and
                    // conversations in case we are auto login
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new M_MyHXUserInfoEvent(0, null));
                softApplication.setHXAutoLogin(true);
            }

            @Override
            public void onProgress(int progress, String status) {
            }


            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LogUtil.log("1111", "环信登录失败");
                        LogUtil.log("1111", "环信登录失败" + message);

                    }
                });
            }
        });
    }


}
