/*
 * Lets a signed-in user replace their login phone number. The screen first loads a captcha image
 * with its code. onClick allows requesting an SMS code for the new number, and submitting it, only
 * when the typed captcha matches that code, ignoring case. Requesting a code starts a one-second
 * countdown that blocks repeats. A successful submit stores the new number in the cached UserInfo.
 */
package com.cm2.yunyin.pay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.ImgCodeResponse;
import com.cm2.yunyin.widget.TitleBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class UpdatePhoneActivity extends BaseActivity {
    private ImageView iv_code;
    private EditText et_phone;
    private EditText et_yanzhengm;
    private EditText et_code;
    private Button btn_getcode;
    private View bt_next;
    /**
     * Code sent with the latest captcha. It is null until a response carries one, and an empty
     * code in a later response keeps the previous value.
     */
    private String imgCodeStr;
    /**
     * Seconds left in the resend countdown, or -1 when none is running.
     */
    private long time = -1;
    private Disposable disposable;
    private UserInfo localUserInfo;

    @Override
    public void setContentLayout() {
        // Without a user, finish() is scheduled, but the rest of this method still runs.
        localUserInfo = softApplication.getUserInfo();
        if (localUserInfo == null) {
            finish();
        }
        setContentView(R.layout.activity_update_phone);
        initTitle();
        doPostImgCode(false);
    }

    @Override
    public void initView() {
        iv_code = findViewById(R.id.iv_code);
        et_phone = findViewById(R.id.et_phone);
        et_yanzhengm = findViewById(R.id.et_yanzhengm);
        et_code = findViewById(R.id.et_code);
        btn_getcode = findViewById(R.id.btn_getcode);
        bt_next = findViewById(R.id.bt_next);
        // All three views go to onClick.
        setOnClick(iv_code, btn_getcode,bt_next);
    }

    private void setOnClick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code:
                doPostImgCode(true);
                break;
            case R.id.btn_getcode:
                String toString = et_yanzhengm.getText().toString().trim();
                // The comparison ignores case, and nothing matches while no captcha code has been
                // loaded.
                if (imgCodeStr != null && toString.toUpperCase().equals(imgCodeStr.toUpperCase())) {
                    // Stops a second request while the countdown is above -1.
                    if (time > -1) return;
                    getVerificationCode();
                    // Ticks 0, 1, 2 … give time 60 down to 0, about a minute. At 0 the
                    // subscription is disposed, the button label is reset and time returns to -1.
                    disposable = Flowable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> {
                        time = 60 - i;
                        btn_getcode.setText(time + "s后重新发送");
                        if (time == 0) {
                            disposable.dispose();
                            btn_getcode.setText("获取验证码");
                            time = -1;
                        }
                    });
                } else {
                    ToastUtils.showToast( "图形验证法有误!");
                }
                break;
            case R.id.bt_next:
                if (StringUtil.isNullOrEmpty(et_phone.getText().toString())) {
                    ToastUtils.showToast( "手机号不能为空");
                    return;
                }
                String toString1 = et_yanzhengm.getText().toString().trim();
                // The captcha is checked again because submitting does not depend on the SMS
                // button having been pressed here.
                if (imgCodeStr == null || !toString1.toUpperCase().equals(imgCodeStr.toUpperCase())) {
                    ToastUtils.showToast("图形验证法有误");
                    return;
                }
                if (StringUtil.isNullOrEmpty(et_code.getText().toString())) {
                    ToastUtils.showToast("短信验证法不能为空");
                    return;
                }
                doDatePhone();
                break;
        }
    }

    ///获取验证码
    private void getVerificationCode() {
        showProgressDialog();
        // Same request as on the password screen but with 4, together with whether the application
        // holds a UserInfo.
        getNetWorkDate(RequestMaker.getInstance().getCodeRequest(et_phone.getText().toString(), 4, ((SoftApplication) getApplication()).getUserInfo() != null), new SubBaseParser<>(ImgCodeResponse.class), new OnCompleteListener<ImgCodeResponse>(this) {
            @Override
            public void onSuccessed(ImgCodeResponse result, String desc) {
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(ImgCodeResponse result) {
                dismissProgressDialog();
                super.onCodeError(result);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    ///修改手机号
    private void doDatePhone() {
        showProgressDialog();
        // Sends the stored user id and identity with the new phone and the trimmed SMS code. This
        // relies on localUserInfo having been set in setContentLayout.
        getNetWorkDate(RequestMaker.getInstance().upDatePhone(localUserInfo.id, et_phone.getText().toString(), localUserInfo.identity, et_code.getText().toString().trim()), new SubBaseParser<>(ImgCodeResponse.class), new OnCompleteListener<ImgCodeResponse>(this) {
            @Override
            public void onSuccessed(ImgCodeResponse result, String desc) {
                ToastUtils.showToast( "修改成功!");
                finish();
                dismissProgressDialog();
                // Updates the phone in the application's cached UserInfo so other screens see the
                // new number. The text is still readable after finish() because the activity is
                // only scheduled to close.
                softApplication.getUserInfo().phone=et_phone.getText().toString();
            }

            @Override
            public void onCodeError(ImgCodeResponse result) {
                // Shows the server's message before the base class handles the error.
                Toast.makeText(UpdatePhoneActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                super.onCodeError(result);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    //请求圖形验证法
    private void doPostImgCode(boolean dialog) {
        if (dialog) showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getImgCodeRequest(200, 80), new SubBaseParser<>(ImgCodeResponse.class), new OnCompleteListener<ImgCodeResponse>(this) {
            @Override
            public void onSuccessed(ImgCodeResponse result, String desc) {

                // An exception while decoding or reading the result is caught so that the dialog
                // still closes.
                try {
                    if (!TextUtils.isEmpty(result.image)) {
                        iv_code.setImageBitmap(stringtoBitmap(result.image));
                    } else {
                        ToastUtils.showToast("获取图形验证码失败");
                    }
                    if (!TextUtils.isEmpty(result.code)) {
                        imgCodeStr = result.code;
                    }
                    dismissProgressDialog();
                } catch (Exception e) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onCodeError(ImgCodeResponse result) {
                dismissProgressDialog();
                super.onCodeError(result);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Turns Base64 text into a Bitmap. Invalid Base64 or bytes that are not an image give null,
     * which clears the image view.
     */
    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型

        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private TitleBar mTitleBar;

    private void initTitle() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("修改登录手机");
        mTitleBar.setBack(true);

    }

    /**
     * Network changes need no handling on this screen.
     */
    @Override
    public void onNetChanged(boolean connect, boolean isWifi) {

    }
}
