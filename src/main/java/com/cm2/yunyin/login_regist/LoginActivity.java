/*
 * Runs the sign-in screen. A user can sign in with a phone number plus a password or an SMS code,
 * or through QQ, WeChat or Weibo via ShareSDK. mPwdModel decides which fields doLogin validates
 * and which login request is built. Before an SMS code is sent, a server-issued image code must
 * match the user's input, checked on the device against imgCodeStr. The SMS code in mMsgCode is
 * checked the same way before login. A successful login flows through saveInfo, then routes by
 * identity and profile completeness, then stores the account and signs in to the Hyphenate chat
 * server.
 */
package com.cm2.yunyin.login_regist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyHXUserInfoEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.VerifyCheck;
import com.cm2.yunyin.login.activity.ForgetPwdActivity;
import com.cm2.yunyin.login.activity.RegistBindActivity;
import com.cm2.yunyin.login.activity.RegistOneActivity;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.sharesdk.login.LoginApi;
import com.cm2.yunyin.sharesdk.login.OnLoginListener;
import com.cm2.yunyin.ui_mine.activity.StudentInfoActivity;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    private Button bt_login;
    private TextView l_tv_findPsw, l_tv_register, tv_pswro, tv_toregist, l_tv_msg_login, goto_regist;
    private ImageView iv_phone_clear, iv_pwd_clear, iv_login_unvisual, l_iv_qq, l_iv_wecat, l_iv_weibo, iv_back;
    private EditText et_uname, et_psw;
    /**
     * Starts false, meaning the password field is masked; the eye-icon listener flips it after
     * each switch.
     */
    private boolean mbDisplayFlg;// 标志位，用于判断当前EditText是显示的明文还是密文
    /**
     * Read from the launching Intent's extras. When true, a successful password or SMS login just
     * closes this screen instead of routing to another activity.
     */
    private boolean isOnlyFinish;
    private LinearLayout ll_checkPhone;
    //默认密码登陆
    boolean mPwdModel = true;


    /**
     * 密码，短信验证码分别布局
     */
    RelativeLayout rl_model2_code, rl_model2_img, rl_psw;

    /**
     * et_code takes the SMS code and et_img_code the image code; both live in layouts that are
     * hidden until turnToggel switches to SMS mode.
     */
    EditText et_code, et_img_code;
    /**
     * Inline error labels. tv_code is shown when the SMS code is empty or mismatched, tv_img_code
     * when the image code does not match imgCodeStr.
     */
    TextView tv_code, tv_img_code;
    /**
     * 清空验证码按钮
     */
    ImageView iv_code_clear, iv_img_code_clear;
    /**
     * 图形验证码
     */
    ImageView iv_img_code;
    /**
     * 获取验证码按钮
     */
    Button btn_getcode;

    /**
     * SMS code returned by the server in doGetCodeRequest. doLogin compares the typed code against
     * it and passes it as the login request's code; it stays null until a code request succeeds.
     */
    String mMsgCode;

    /**
     * 点击旁听
     */
    private TextView tv_look;
    /**
     * Bound in bindViews but not otherwise used in this class.
     */
    private TextView tv_title;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the QQ and WeChat icons that onClick disables after starting a third-party
        // login, so returning from the platform's flow makes them tappable again.
        setThirdClick(true);
    }

    @Override
    public void initView() {
        // bindViews must run first because the listeners below use et_uname, et_psw and the clear
        // and eye icons it looks up; bindViewsByMode2 also starts the first image-code request.
        bindViews();
        bindViewsByMode2();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            isOnlyFinish = bundle.getBoolean("isOnlyFinish");
        }
        ShareSDK.initSDK(this);
        // Prefills the phone field with the account saved for the current login type, the same key
        // the success handlers write with setLoginAccount.
        String loginAccount = SharedPrefHelper.getInstance().getLoginAccount(SharedPrefHelper.getInstance().getLoginType());
        et_uname.setText(loginAccount);
        // Places the cursor after the prefilled text so typing appends rather than inserts at the
        // start.
        et_uname.setSelection(et_uname.getText().length());
        iv_phone_clear.setOnClickListener(view -> {
            et_uname.setText("");
        });
        iv_pwd_clear.setOnClickListener(view -> {
            et_psw.setText("");
        });

        iv_login_unvisual.setOnClickListener(view -> {
            // When false the text is masked, so this branch reveals it with
            // HideReturnsTransformationMethod and swaps to the open-eye icon; the else branch
            // masks it again.
            if (!mbDisplayFlg) {
                et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_login_unvisual.setImageResource(R.mipmap.login_visual);
            } else {
                et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_login_unvisual.setImageResource(R.mipmap.login_unvisual);

            }
            mbDisplayFlg = !mbDisplayFlg;
            et_psw.postInvalidate();
            // Changing the transformation method can move the cursor, so it is put back after the
            // trimmed text; the trimmed length never exceeds the real length, so setSelection
            // stays in range.
            String text = et_psw.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                et_psw.setSelection(text.length());
            }
        });


    }

    private void bindViewsByMode2() {
        rl_model2_code = (RelativeLayout) findViewById(R.id.rl_model2_code);
        rl_model2_img = (RelativeLayout) findViewById(R.id.rl_model2_img);
        rl_psw = (RelativeLayout) findViewById(R.id.rl_psw);

        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        iv_code_clear = (ImageView) findViewById(R.id.iv_code_clear);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        // Tapping the send-code button first checks the phone and image code in doGetCode before
        // any request is made.
        btn_getcode.setOnClickListener(view -> {

            doGetCode();
        });

        et_img_code = (EditText) findViewById(R.id.et_img_code);
        tv_img_code = (TextView) findViewById(R.id.tv_img_code);
        iv_img_code_clear = (ImageView) findViewById(R.id.iv_img_code_clear);
        iv_img_code = (ImageView) findViewById(R.id.iv_img_code);

        iv_code_clear.setOnClickListener(view -> {
            et_code.setText("");
        });
        iv_img_code_clear.setOnClickListener(view -> {
            et_img_code.setText("");
        });

        // Tapping the image reloads the code with a progress dialog; the first load just below
        // runs without one.
        iv_img_code.setOnClickListener(view -> {
            doPostImgCode(true);
        });
        doPostImgCode(false);

    }

    /**
     * 获取图形验证码
     */
    private void doPostImgCode(boolean isProgress) {

        if (isProgress) {
            showProgressDialog();
        }
        SubBaseParser parser = new SubBaseParser(ImgCodeResponse.class);
        // Asks for a new image code; 200 and 80 are passed through unchanged to RequestMaker.
        getNetWorkDate(RequestMaker.getInstance().getImgCodeRequest(200, 80), parser, new OnCompleteListener<ImgCodeResponse>(this) {
            @Override
            public void onSuccessed(ImgCodeResponse result, String successMsg) {
                try {
                    // The image arrives as a Base64 string that stringtoBitmap decodes; an empty
                    // string leaves the old image and shows a toast.
                    if (!TextUtils.isEmpty(result.image)) {
                        iv_img_code.setImageBitmap(stringtoBitmap(result.image));
                    } else {
                        ToastUtils.showToast("获取图形验证码失败");
                    }
                    if (!TextUtils.isEmpty(result.code)) {
                        // Keeps the expected answer on the device so doGetCode can compare the
                        // user's input before asking for an SMS code; an empty code leaves the
                        // previous value in place.
                        imgCodeStr = result.code;
                    }
                    dismissProgressDialog();
                } catch (Exception e) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onCodeError(ImgCodeResponse errorResponse) {
                dismissProgressDialog();
                super.onCodeError(errorResponse);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    String imgCodeStr;

    /**
     * 将base64转换成bitmap全局方法
     */
    public Bitmap stringtoBitmap(String id) {
        // Returns null when the Base64 text or the image bytes cannot be decoded, because the
        // exception is caught and only printed.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(id, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 获取验证码
     */
    public void doGetCode() {
        String phone = et_uname.getText().toString().trim();
        // isPhoneChecked shows its own toast, so an empty or malformed number just stops here.
        if (!isPhoneChecked(phone)) {
            return;
        }


        String imgCode = et_img_code.getText().toString().trim();
        // Case-insensitive match against the server's code, so "aB3d" matches "AB3D". If no image
        // code has arrived yet, imgCodeStr is null, equalsIgnoreCase returns false, and the error
        // label is shown.
        if (!imgCode.equalsIgnoreCase(imgCodeStr)) {
            tv_img_code.setVisibility(View.VISIBLE);
            return;
        }
        tv_img_code.setVisibility(View.INVISIBLE);
        doGetCodeRequest(phone);
    }

    private void doGetCodeRequest(String phone) {
        showProgressDialog();
        // Blocks repeat taps while the request is in flight; onCompleted makes the button
        // clickable again and closes the dialog.
        btn_getcode.setClickable(false);
        SubBaseParser parser = new SubBaseParser(SubBaseResponse.class);
        // The third argument is true only when SoftApplication already holds a signed-in user.
        getNetWorkDate(
                RequestMaker.getInstance().getCodeRequest(phone, 1, ((SoftApplication) getApplication()).getUserInfo() != null
                ),
                parser, new OnCompleteListener<SubBaseResponse>(this) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String successMsg) {
                        // Starts the countdown shown on the button, then keeps the returned code
                        // for the local comparison in doLogin.
                        doTimer();
                        mMsgCode = result.code;
                    }


                    @Override
                    public void onCompleted(SubBaseResponse result, String successMsg) {
                        btn_getcode.setClickable(true);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Length of the resend countdown in seconds; totalSecond counts down from it and stopTimmer
     * resets it.
     */
    public static final int MAX_TIME = 60;

    private int totalSecond = MAX_TIME;

    /**
     * 定时器
     */
    private void doTimer() {
        // A runnable left over from an earlier countdown is reused; stopTimmer sets it to null so
        // the next countdown gets a fresh instance.
        if (null == runnable) {// 任务未创建则新建任务
            runnable = new MyRunnable();
        }
        // Posts the first tick at once, so the button shows "60s" immediately and then updates
        // once per second.
        handler.post(runnable);// 任务开启
        btn_getcode.setClickable(false);
    }

    private Handler handler = new Handler();
    public MyRunnable runnable;

    /**
     * 计时器
     */
    public class MyRunnable implements Runnable {

        /**
         * Each tick reschedules itself before updating the text. With totalSecond starting at 60
         * the button shows 60 down to 0, and after showing 0 the value becomes -1, so stopTimmer
         * runs on the 61st tick.
         */
        @SuppressLint("NewApi")
        @Override
        public void run() {
            // 每秒钟刷新一次界面
            handler.postDelayed(runnable, 1000);
            btn_getcode.setText((totalSecond) + "s后重新发送");
            totalSecond--;
            // stopTimmer removes the tick this run already queued with postDelayed, so the loop
            // ends here rather than one second later.
            if (totalSecond < 0) {
                stopTimmer();
            }
        }

    }

    /**
     * 结束计时器
     */
    void stopTimmer() {
        // Removing callbacks first and then clearing the reference lets doTimer start a new
        // runnable from a full MAX_TIME.
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }
        runnable = null;
        // Restores the full countdown and makes the button usable again with the resend label.
        totalSecond = MAX_TIME;
        btn_getcode.setEnabled(true);
        btn_getcode.setClickable(true);
        btn_getcode.setText("重新获取验证码");
    }

    private boolean isPhoneChecked(String phone) {
        // A null or empty number and a number that fails VerifyCheck each get their own toast, and
        // both return false.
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


    private void bindViews() {
        ll_checkPhone = (LinearLayout) findViewById(R.id.ll_checkPhone);
        tv_pswro = (TextView) findViewById(R.id.tv_pswro);
        iv_phone_clear = (ImageView) findViewById(R.id.iv_phone_clear);
        iv_pwd_clear = (ImageView) findViewById(R.id.iv_pwd_clear);
        iv_login_unvisual = (ImageView) findViewById(R.id.iv_login_unvisual);
        et_uname = (EditText) findViewById(R.id.et_uname);
        et_psw = (EditText) findViewById(R.id.et_psw);
        bt_login = (Button) findViewById(R.id.bt_login);
        l_tv_findPsw = (TextView) findViewById(R.id.l_tv_findPsw);
        l_tv_register = (TextView) findViewById(R.id.l_tv_register);
        l_tv_msg_login = (TextView) findViewById(R.id.l_tv_msg_login);
        tv_toregist = (TextView) findViewById(R.id.tv_toregist);
        goto_regist = (TextView) findViewById(R.id.goto_regist);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        l_iv_qq = (ImageView) findViewById(R.id.l_iv_qq);
        l_iv_wecat = (ImageView) findViewById(R.id.l_iv_wecat);
        l_iv_weibo = (ImageView) findViewById(R.id.l_iv_weibo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // These views share this activity's onClick, which dispatches on view id.
        goto_regist.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        l_iv_qq.setOnClickListener(this);
        l_iv_wecat.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        l_tv_findPsw.setOnClickListener(this);
        l_tv_register.setOnClickListener(this);
        l_tv_msg_login.setOnClickListener(this);
        tv_toregist.setOnClickListener(this);

        l_iv_weibo.setOnClickListener(this);

        /**
         * 点击旁听
         */
        if (softApplication.getLoginType() == 1) {
            tv_look = (TextView) findViewById(R.id.tv_look);
            tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIManager.turnToAct(LoginActivity.this, MainActivity_Musician.class);
                    finish();
                }
            });
            tv_look.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
        et_uname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An existence check runs only when the raw text is exactly 11 characters; any
                // other length, for example 10 while deleting, hides the prompt.
                if (s.length() == 11) {
                    doCheckPhone(s.toString().trim());
                } else {
                    ll_checkPhone.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }

    /**
     * 检查手机号是否已存在
     */
    private void doCheckPhone(String phone) {
        // The TextWatcher calls this at 11 characters even when the number is malformed, so a bad
        // format shows a toast and skips the request.
        if (!VerifyCheck.isMobilePhoneVerify(phone)) {
            ToastUtils.showToast("手机格式不正确");
            return;
        }
        SubBaseParser parser = new SubBaseParser(CheckPhoneResponse.class);
        getNetWorkDate(RequestMaker.getInstance().getCheckPhone(phone), parser, new OnCompleteListener<CheckPhoneResponse>(this) {
            @Override
            public void onSuccessed(CheckPhoneResponse result, String successMsg) {
                try {
                    if (!TextUtils.isEmpty(result.exist)) {
                        // An exist value of "1" hides ll_checkPhone; any other non-empty value
                        // shows it; an empty value leaves it as it was.
                        if (result.exist.equals("1")) {
                            ll_checkPhone.setVisibility(View.INVISIBLE);
                        } else {
                            ll_checkPhone.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCodeError(CheckPhoneResponse errorResponse) {
                // No progress dialog is opened by this request, so these dismiss calls only close
                // one left open by another request.
                dismissProgressDialog();
                super.onCodeError(errorResponse);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }


    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    public void doBack() {
        finish();

    }

    /**
     * 忘记密码
     */

    public void turnToFindPwd() {


        UIManager.turnToAct(LoginActivity.this, ForgetPwdActivity.class, new Bundle());
    }

    /**
     * 切换密码或短信登录
     */
    public void turnToggel() {
        // mPwdModel true means password mode. This branch switches to SMS mode by showing the
        // SMS-code and image-code rows, hiding the password row, and relabeling the link; the else
        // branch reverses each step.
        if (mPwdModel) {
            //密码
            mPwdModel = false;
            rl_model2_code.setVisibility(View.VISIBLE);
            rl_model2_img.setVisibility(View.VISIBLE);
            rl_psw.setVisibility(View.GONE);
            l_tv_msg_login.setText("使用密码登录");
        } else {
            mPwdModel = true;
            rl_model2_code.setVisibility(View.GONE);
            rl_model2_img.setVisibility(View.GONE);
            rl_psw.setVisibility(View.VISIBLE);
            l_tv_msg_login.setText("短信验证码登录");
        }
    }

    /**
     * 跳转注册页面
     */
    public void turnToRegist() {
        // Hides the existence prompt before leaving. The null check guards a call made before
        // bindViews has run.
        if (null != ll_checkPhone) {
            ll_checkPhone.setVisibility(View.INVISIBLE);
        }
        Bundle mBundle = new Bundle();
        // Tells RegistOneActivity it was opened from this screen with the value 0; this screen
        // then closes.
        mBundle.putInt("from", 0);
        UIManager.turnToAct(LoginActivity.this, RegistOneActivity.class, mBundle);
        finish();
    }

    /**
     * 进行登录
     */
    public void doLogin() {
        String phone = et_uname.getText().toString().trim();
        String psw = et_psw.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        // Both modes need a non-empty, well-formed phone number before the mode-specific checks
        // run.
        if (!VerifyCheck.isMobilePhoneVerify(phone)) {
            ToastUtils.showToast("手机格式不正确");
            return;
        }
        if (!mPwdModel) {
            //短信登录
            String msgcode = et_code.getText().toString().trim();
            if (!TextUtils.isEmpty(msgcode)) {
                // The SMS code is checked only on the device against mMsgCode. An empty code, or
                // any code typed before a request succeeded (mMsgCode null), shows tv_code and
                // stops.
                if (!msgcode.equals(mMsgCode)) {
                    tv_code.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tv_code.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_code.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            //密码登录
            if (TextUtils.isEmpty(psw)) {
                ToastUtils.showToast("请输入密码");
                return;
            }
            // Accepts 6 to 20 characters after trimming, so "12345" (5) and a 21-character
            // password are both rejected with the same toast.
            if (psw.length() < 6) {
                ToastUtils.showToast("请输入6-20位密码");
                return;
            }
            if (psw.length() > 20) {
                ToastUtils.showToast("请输入6-20位密码");
                return;
            }
        }
        // In SMS mode psw is whatever the hidden password field holds, possibly empty; it is still
        // hashed, but doLoginRequest sends only the code in that mode.
        String md5Psw = null;
        try {
            md5Psw = CrcUtil.MD5(psw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtil.closeSoftKeyboard(this, et_uname);
        doLoginRequest(phone, md5Psw, psw, mMsgCode);
    }

    /**
     * 发送登录请求
     *
     * @param mobile
     * @param md5Psw
     * @param rawPsw
     * @param msgCode
     */
    private void doLoginRequest(String mobile, String md5Psw, String rawPsw, String msgCode) {
        showProgressDialog();
        SubBaseParser parser = new SubBaseParser(UserResponse.class);
        // SMS mode sends the phone with an empty password and msgCode; password mode sends the MD5
        // hash with an empty code. rawPsw is not used in the request.
        getNetWorkDate(!mPwdModel ? RequestMaker.getInstance().getLoginRequest(mobile, "", msgCode)
                : RequestMaker.getInstance().getLoginRequest(mobile, md5Psw, ""), parser, new OnCompleteListener<UserResponse>(this) {
            @Override
            public void onSuccessed(UserResponse result, String successMsg) {
                dismissProgressDialog();
                // The session must be stored before the Event_Login post so that subscribers see
                // the new user and token.
                saveInfo(result, successMsg);


                EventBus.getDefault().post(new Event_Login(true));

                try {

                    // A missing user id throws here; the catch keeps the analytics sign-in from
                    // stopping the navigation below.
                    MobclickAgent.onProfileSignIn("" + result.user.id);
                } catch (Exception e) {

                }
                if (isOnlyFinish) {
                    finish();
                    return;
                } else {
                    // A student (identity "1") whose name is empty or still equal to the literal
                    // default is sent to StudentInfoActivity with isBack false before reaching the
                    // main screen.
                    if ("1".equals(result.user.identity) && (TextUtils.isEmpty(result.user.name) || "云音学员".equals(result.user.name))) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBack", false);
                        UIManager.turnToAct(LoginActivity.this, StudentInfoActivity.class, bundle);
                        finish();
                    } else if ("0".equals(result.user.identity)) {
                        //拿出userinfo   判断信息是否完整
                        UserInfo userInfo = result.user;
                        // Note the local names: age holds userInfo.mode, work_loc holds
                        // userInfo.schoolType, and mode holds userInfo.graduateSchool.
                        String headico = userInfo.headIco;
                        String name = userInfo.name;
                        String sex = userInfo.sex;
                        String age = userInfo.mode;
                        String category = userInfo.major;
                        String graduateStatus = userInfo.graduateStatus;
                        String address = userInfo.address;
                        String city = userInfo.city;
                        String work_loc = userInfo.schoolType;
                        String mode = userInfo.graduateSchool;


                        // Any empty required field counts as incomplete. Address and city count
                        // only together, and only when age equals "0": address "" and city "" with
                        // age "0" is incomplete, while the same with age "1" passes.
                        if (TextUtils.isEmpty(headico) ||
                                TextUtils.isEmpty(name) ||
                                TextUtils.isEmpty(sex) ||
                                TextUtils.isEmpty(age) ||
                                TextUtils.isEmpty(category) ||
                                TextUtils.isEmpty(graduateStatus) ||
                                (TextUtils.isEmpty(address) && TextUtils.isEmpty(city) && "0".equals(age)) ||
                                TextUtils.isEmpty(work_loc) ||
                                TextUtils.isEmpty(mode)) {
                            //信息有不完整
                            Bundle mBundle = new Bundle();
                            // Incomplete teacher profiles go to BaseMessageActivity marked as not
                            // from registration and with the tip off.
                            mBundle.putString("isFromRegister", "0");
                            mBundle.putBoolean("isTip", false);
                            UIManager.turnToAct(LoginActivity.this, BaseMessageActivity.class, mBundle);
                            finish();
                        } else {
                            //信息完整
                            UIManager.turnToAct(LoginActivity.this, MainActivity_Musician.class);
                            finish();
                        }
                    } else {
                        UIManager.turnToAct(LoginActivity.this, MainActivity_Musician.class);
                        finish();
                    }
                }


                // This still runs after finish() because finish only schedules closing. It saves
                // the typed phone under the current login type, the value initView prefills next
                // time.
                if (null != mobile) {
                    //登录成功后,保存账号
                    SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mobile);
                }
                try {
                    // The alias was already set in saveInfo and is set again here. Any exception,
                    // for example a null user, skips the chat login silently.
                    String key = CrcUtil.MD5(result.user.id);
                    SoftApplication.softApplication.setAlias(key);
                    loginHuanxinServer(result.user.HuanXinName, "a1b2c3d4ef");
                } catch (Exception e) {

                }
            }


            @Override
            public void onCodeError(UserResponse errorResponse) {
                dismissProgressDialog();
                // Only error code 2 together with that exact message shows the inline
                // wrong-password label; every other error gets the default handling, and the label
                // is hidden.
                if (errorResponse.errCode == 2 && errorResponse.msg.equals("用户名或密码错误")) {
                    tv_pswro.setVisibility(View.VISIBLE);
                } else {
                    super.onCodeError(errorResponse);
                    tv_pswro.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });

    }

    private void saveInfo(UserResponse result, String jsonInfo) {
        SoftApplication.softApplication.saveUserInfo(jsonInfo);
        // Keeps the raw response JSON, the parsed user, the token and the auth status in
        // SoftApplication, and the token also in shared preferences.
        SoftApplication.softApplication.setUserInfo(result.user);
        SoftApplication.softApplication.setToken(result.token);
        SoftApplication.softApplication.setAuthStatus(result.info);
        // Stores server time minus device time in seconds. With timeStamp 1000 and a device clock
        // of 990 s, the difference is 10. The same value goes to preferences and to
        // SoftApplication.
        SharedPrefHelper.getInstance().setTimeDiff(result.timeStamp - System.currentTimeMillis() / 1000);
        SoftApplication.softApplication.setTimeDiff(result.timeStamp - System.currentTimeMillis() / 1000);
        // The alias is the MD5 of the user id; a null user would throw here, before the token is
        // written to preferences.
        String key = CrcUtil.MD5(result.user.id);
        SoftApplication.softApplication.setAlias(key);
        SharedPrefHelper.getInstance().setLoginToken(result.token);
    }

    /**
     * QQ、微信或微博登录
     */
    private void doLoginPlatForm(String thirdType, String platform) {
        showProgressDialog("登录中");
        LoginApi mLoginApi = new LoginApi();
        mLoginApi.setPlatform(platform);
        mLoginApi.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                // The platform's user map must contain "id"; its string form becomes the
                // third-party id sent to the server.
                Object tId = res.get("id");
                String thirdId = tId.toString();
                dismissProgressDialog();
                doThirdLogin(thirdId, thirdType);
                LogUtil.log("1111", "tId====" + thirdId);
                return true;
            }

            @Override
            public boolean onError() {
                dismissProgressDialog();
                // On a platform error only the dialog closes. The icons disabled in onClick stay
                // disabled until onResume.
                return false;
            }

            @Override
            public boolean onRegister(UserResponse login) {
                return true;
            }
        });
        mLoginApi.login(this);
    }

    /**
     * 第三方登录
     *
     * @param tId
     * @param thirdType
     */
    private void doThirdLogin(final String tId, final String thirdType) {
        showProgressDialog();
        SubBaseParser parser = new SubBaseParser(UserResponse.class);
        getNetWorkDate(RequestMaker.getInstance().getThirdLogin(tId, thirdType), parser, new OnCompleteListener<UserResponse>(this) {

            @Override
            public void onSuccessed(UserResponse result, String successMsg) {
                try {
                    // A null user means this third-party id is not linked yet, so binding starts
                    // with bindType "1". A user without a phone gets bindType "0" with the
                    // existing user id.
                    if (result.user == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("thirdType", thirdType);
                        bundle.putString("thirdId", tId);
                        bundle.putString("bindType", "1");
                        UIManager.turnToAct(getActivity(), RegistBindActivity.class, bundle);
                    } else {
                        if (TextUtils.isEmpty(result.user.phone)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", result.user.id);
                            bundle.putString("thirdType", thirdType);
                            bundle.putString("thirdId", tId);
                            bundle.putString("bindType", "0");
                            UIManager.turnToAct(getActivity(), RegistBindActivity.class, bundle);
                        } else {
                            // A linked account with a phone follows the same session steps as
                            // password login, but always goes to the main screen, with no
                            // isOnlyFinish or profile checks.
                            saveInfo(result, successMsg);
                            try {
                                MobclickAgent.onProfileSignIn("" + result.user.id);
                            } catch (Exception e) {

                            }
                            UIManager.turnToAct(LoginActivity.this, MainActivity_Musician.class);
                            finish();
                            if (null != result.user.phone) {
                                //登录成功后,保存账号
                                SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), result.user.phone);
                            }
                            try {
                                String key = CrcUtil.MD5(result.user.id);
                                SoftApplication.softApplication.setAlias(key);
                                loginHuanxinServer(result.user.HuanXinName, "a1b2c3d4ef");
                            } catch (Exception e) {

                            }
                        }
                    }
                    dismissProgressDialog();
                } catch (Exception e) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onCodeError(UserResponse errorResponse) {
                // Error code 77 is handled like an unlinked account and opens binding with
                // bindType "1"; other codes get the default handling.
                if (errorResponse.errCode == 77) {
                    dismissProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("thirdType", thirdType);
                    bundle.putString("thirdId", tId);
                    bundle.putString("bindType", "1");
                    UIManager.turnToAct(getActivity(), RegistBindActivity.class, bundle);
                } else {
                    dismissProgressDialog();
                    super.onCodeError(errorResponse);
                }
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK fills the fields, from the "mobile" and "pwd" extras of the returned
        // Intent.
        if (resultCode == RESULT_OK) {
            String mobile = data.getStringExtra("mobile");
            String pwd = data.getStringExtra("pwd");
            et_uname.setText(mobile);
            et_psw.setText(pwd);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_tv_msg_login:
                //短信与密码登录切换
                turnToggel();
                break;
            case R.id.iv_back:
                hideSoftKeyboard();
                doBack();
                break;
            case R.id.l_tv_findPsw:
                turnToFindPwd();
                break;
            // All three registration links share turnToRegist.
            case R.id.tv_toregist:
            case R.id.goto_regist:
            case R.id.l_tv_register:
                turnToRegist();
                break;
            case R.id.bt_login:
                doLogin();
                break;
            case R.id.l_iv_weibo:
                // The first argument is the type sent to the server, and the second is the
                // ShareSDK platform name.
                doLoginPlatForm("weibo", SinaWeibo.NAME);
                // Disabling the icons after starting a login blocks a second tap while the
                // platform flow runs.
                setThirdClick(false);
                break;
            case R.id.l_iv_qq:
                doLoginPlatForm("qq", QQ.NAME);
                setThirdClick(false);
                break;
            case R.id.l_iv_wecat:
                doLoginPlatForm("wechat", Wechat.NAME);
                setThirdClick(false);
                break;
            default:
                break;
        }

    }

    /**
     * Only the QQ and WeChat icons are toggled; the Weibo icon keeps its state.
     */
    private void setThirdClick(boolean b) {
        l_iv_qq.setEnabled(b);
        l_iv_wecat.setEnabled(b);
    }

    @Override
    public void loginHuanxinServer(String userName, String password) {

        // Called after both password and third-party logins with the user's chat account name. The
        // callback may run off the main thread, which is why onError hops to the UI thread before
        // logging.
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    // Loads stored conversations into memory. A failure is only printed, so the
                    // event and the auto-login flag below are still set.
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Tells subscribers the chat login finished, and marks the app for automatic chat
                // login afterwards.
                EventBus.getDefault().post(new M_MyHXUserInfoEvent(0, null));
                softApplication.setHXAutoLogin(true);
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(() -> {
                    LogUtil.log("1111", "环信登录失败");
                    LogUtil.log("1111", "环信登录失败" + s);
                });
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }


}
