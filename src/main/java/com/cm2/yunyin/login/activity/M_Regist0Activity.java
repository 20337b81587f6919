/*
 * Collects a phone number and requests a verification code for it, serving registration, password
 * recovery, password change and phone binding according to the integer from extra. The login type
 * picks the layout and decides whether an agreement checkbox exists. The from value sets the
 * header text, hides the agreement for 101 and 103, and for 103 fills in and locks the stored
 * account. After the agreement and number checks pass, the code request is sent, and on success
 * the next step opens with the number, the from value and, for binding, the user response.
 */
package com.cm2.yunyin.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.VerifyCheck;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 输入手机号获取验证码的页面
 */
public class M_Regist0Activity extends BaseActivity {


    private TitleBar mTitleBar;
    private EditText et_phone;
    private Button bt_next;
    /**
     * Stays 0 when the intent has no extras, which matches none of the title branches and leads to
     * Regist1Activity after a code is sent.
     */
    private int from;//从哪个页面传过来， 注册 ，找回密码
    private TextView tv_agreen;
    private TextView tv_title;// 标题header
    private ImageView check_iv;// 登入类型为1的时候，显示的勾选按钮
    /**
     * Agreement state for login type 1; it starts true, so the agreement counts as accepted until
     * the user unticks it.
     */
    boolean isChecked = true;

    /**
     * The layout must match the login type, because bindViews looks up check_iv only for type 1.
     */
    @Override
    public void setContentLayout() {
        //更改登入界面
        if (softApplication.getLoginType() == 1) {
            setContentView(R.layout.regist);
        } else {
            setContentView(R.layout.u_regist);
        }
    }

    @Override
    public void initView() {
        bindViews();
        getPerfromData();
    }

    private void getPerfromData() {

        Bundle b = getIntent().getExtras();
        if (b != null) {
            from = b.getInt("from");
            if (from == 101) {
                tv_agreen.setVisibility(View.INVISIBLE);
                // check_iv is null for login types other than 1, hence the null checks before
                // hiding it.
                if (null != check_iv) {
                    check_iv.setVisibility(View.INVISIBLE);
                }
                tv_title.setText("找回密码");
            } else if (from == 103) {
                tv_title.setText("修改密码");
                //获取本地登入账号
                et_phone.setText(SharedPrefHelper.getInstance().getLoginAccount(SharedPrefHelper.getInstance().getLoginType()));
                et_phone.setEnabled(false);
                tv_agreen.setVisibility(View.INVISIBLE);
                if (null != check_iv) {
                    check_iv.setVisibility(View.INVISIBLE);
                }
            } else if (from == 100) {
                tv_title.setText("手机注册");
            } else if (from == 1086) {
                tv_title.setText("手机注册");
            } else if (from == 102) {
                tv_title.setText("绑定手机号");
            } else if (from == 1087) {
                tv_title.setText("绑定手机号");
            }
        }
    }

    private void bindViews() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_agreen = (TextView) findViewById(R.id.tv_agreen);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_next = (Button) findViewById(R.id.bt_next);
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);


        bt_next.setOnClickListener(this);
        tv_agreen.setOnClickListener(this);

        mTitleBar.setBack(true);
        mTitleBar.setRightBack(true);
        mTitleBar.setTitle("手机注册");
        // check_iv is bound and given a listener only for login type 1; for other types it stays
        // null.
        if (softApplication.getLoginType() == 1) {
            check_iv = (ImageView) findViewById(R.id.check_iv);
            tv_agreen.setText("同意《Classical Music服务协议》");
            check_iv.setOnClickListener(this);
        } else {
            tv_agreen.setText("注册即同意《Classical Music服务协议》");
        }

        mTitleBar.setTitleRight("关闭");
        mTitleBar.setOnRightclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void doBack() {
        finish();
    }

    public void doGetCode() {
        // The agreement check applies only for login type 1 while the agreement text is visible,
        // so recovery and password change (101, 103) skip it.
        if (softApplication.getLoginType() == 1 && tv_agreen.getVisibility() == View.VISIBLE && !isChecked) {
            showToast("请同意注册协议");
            return;
        }
        String mobile = et_phone.getText().toString();
        if (isPhoneChecked(mobile)) { //判断手机号是否正确
            doGetCodeRequest(mobile);    //访问获取验证码的接口

        }
    }


    /**
     * 判断手机号是否正确
     *
     * @param mobile
     * @return
     */
    private boolean isPhoneChecked(String mobile) {
        // Shows a toast for an empty or malformed number and returns true only when both checks
        // pass.
        boolean isPass = false;
        if (StringUtil.isNullOrEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (!VerifyCheck.isMobilePhoneVerify(mobile)) {
            showToast("请输入正确的手机号码");

        } else {
            isPass = true;
        }
        return isPass;
    }

    private void doGetCodeRequest(final String mobile) {
        // The next button stays disabled until onCompleted re-enables it, so repeated taps do not
        // send several code requests.
        bt_next.setClickable(false);
        showProgressDialog();
        int type = softApplication.getLoginType();
        String userId = null;
        /**
         * 绑定手机号时需要传用户ID过去
         */
        if (from == 102) {
            // For 102 and 1087 the launching intent must carry a serialized UserResponse under
            // userResponse whose user is set; here its id is used only to decide the flag passed
            // to getCodeRequest.
            UserResponse userResponse = (UserResponse) getIntent().getSerializableExtra("userResponse");
            userId = userResponse.user.id;
        }

        if (from == 1087) {
            UserResponse userResponse = (UserResponse) getIntent().getSerializableExtra("userResponse");
            userId = userResponse.user.id;
        }
        // The third argument is true only when a user id was found, that is for from 102 or 1087.
        Request request = RequestMaker.getInstance().getCodeRequest(mobile, type, userId != null); //封装数据

        getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                // 1086 and 1087 continue to M_Regist1Activity and every other value to
                // Regist1Activity; the user response is forwarded only for the binding values 102
                // and 1087.
                Bundle b = new Bundle();
                b.putString("mobile", mobile);
                b.putInt("from", from);
                if (from == 1086) {
                    UIManager.turnToAct(M_Regist0Activity.this, M_Regist1Activity.class, b);
                } else if (from == 1087) {
                    b.putSerializable("userResponse", getIntent().getSerializableExtra("userResponse"));
                    UIManager.turnToAct(M_Regist0Activity.this, M_Regist1Activity.class, b);
                } else {
                    if (from == 102) {
                        b.putSerializable("userResponse", getIntent().getSerializableExtra("userResponse"));
                    }
                    UIManager.turnToAct(M_Regist0Activity.this, Regist1Activity.class, b);
                }

            }

            @Override
            public void onCompleted(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                bt_next.setClickable(true);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_next:
                doGetCode();

                break;
            // Both the tick image and the agreement text land here. For type 1 the state flips:
            // ticking turns the text blue and opens the agreement page, while unticking greys it.
            // Starting from true, the first tap unticks and the second ticks and opens the page.
            // Other login types just open the agreement.
            case R.id.check_iv:
            case R.id.tv_agreen:
                if (softApplication.getLoginType() == 1) {
                    if (!isChecked) {
                        tv_agreen.setTextColor(getResources().getColor(R.color.m_all_blue_tv_color));
                        check_iv.setImageResource(R.mipmap.m_checkbox_icon);
                        turnToAgreen();
                    } else {
                        tv_agreen.setTextColor(getResources().getColor(R.color.m_all_tv_color_gray1));
                        check_iv.setImageResource(R.mipmap.m_regist_uncheck_icon);
                    }
                    isChecked = !isChecked;
                } else {
                    turnToAgreen();
                }
                break;
            default:
                break;
        }
    }

    private void turnToAgreen() {
        UIManager.turnToAct(this, AgreeActivity.class);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

}
