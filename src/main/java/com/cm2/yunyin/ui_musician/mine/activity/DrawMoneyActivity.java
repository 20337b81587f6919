/*
 * Withdraws money from the balance passed in the "HaveMoney" extra to a bank, Alipay or WeChat
 * account. The user picks the account type with three icons, which sets orderType and relabels the
 * account field. A verification code is requested through getCaptch, which locks the code button
 * and starts a 60-second MyCount countdown that unlocks it. goToWithdrawMoney then checks each
 * input in turn and sends the amount, type, account, name and code. The timer is created in
 * initView and cancelled in onDestroy, and every failure callback of the code request unlocks the
 * button again.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 提现
 */
public class DrawMoneyActivity extends BaseActivity {
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.iv_money_weixinpay)
    private ImageView iv_money_weixinpay;
    @ViewInject(R.id.iv_money_ailipay)
    private ImageView iv_money_ailipay;
    @ViewInject(R.id.iv_money_bank)
    private ImageView iv_money_bank;
    @ViewInject(R.id.tv_money_cardNo_title)
    private TextView tv_money_cardNo_title;
    @ViewInject(R.id.sure_draw_money_btn)
    private Button sure_draw_money_btn;

    @ViewInject(R.id.et_money_total)
    private EditText et_money_total;
    @ViewInject(R.id.et_money_cardNo)
    private EditText et_money_cardNo;
    @ViewInject(R.id.et_money_cardName)
    private EditText et_money_cardName;
    @ViewInject(R.id.et_money_captch)
    private EditText et_money_captch;

    @ViewInject(R.id.bt_money_getcaptch)
    private TextView bt_money_getcaptch;
    /**
     * Resend countdown for the code button; started only after a successful code request,
     * cancelled on failure and in onDestroy.
     */
    MyCount mc;

    /**
     * Available balance as the raw string from the intent; null when the extra is absent.
     */
    String haveMoney;
    /**
     * Account type sent with the withdrawal: 0 bank, 1 Alipay (the default), 2 WeChat, set by the
     * three icon clicks.
     */
    int orderType = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_drawmoney);
        ViewUtils.inject(this);
        haveMoney = getIntent().getStringExtra("HaveMoney");

    }

    @Override
    public void initView() {
        setOnClick();
        mTitleBar.setTitle("提款");
        mTitleBar.setBack(true);
        // 60000 ms in 1000 ms steps gives a 60-second resend lock, counting down one second per
        // tick.
        mc = new MyCount(60000, 1000);
        // For example a balance of "100" gives the hint 本次可提现100元; null or empty falls back to 0元.
        et_money_total.setHint(haveMoney != null && !haveMoney.equals("") ? "本次可提现" + haveMoney + "元" : "本次可提现0元");

    }

    public void setOnClick() {
        sure_draw_money_btn.setOnClickListener(this);
        bt_money_getcaptch.setOnClickListener(this);
        iv_money_ailipay.setOnClickListener(this);
        iv_money_weixinpay.setOnClickListener(this);
        iv_money_bank.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_draw_money_btn:
                goToWithdrawMoney();
                break;
            case R.id.bt_money_getcaptch:
                getCaptch();
                break;
            case R.id.iv_money_ailipay:
                orderType = 1;
                resetImageviewCheck(orderType);

                break;
            case R.id.iv_money_weixinpay:

                orderType = 2;
                resetImageviewCheck(orderType);
                break;
            case R.id.iv_money_bank:
                orderType = 0;
                resetImageviewCheck(orderType);

                break;

        }
    }

    /**
     * @param type (0:银行账户;1:支付宝;2:微信)
     */
    public void resetImageviewCheck(int type) {
        // Each icon is checked or unchecked by its own test, so a type of 0, 1 or 2 leaves exactly
        // one checked and relabels the account field for it; any other value unchecks all three
        // and leaves the label and hint as they were.
        if (type == 0) {
            iv_money_bank.setImageResource(R.mipmap.m_checkbox_icon);
            tv_money_cardNo_title.setText("银行卡账户:");
            et_money_cardNo.setHint("请输入您的银行卡账户");
        } else {
            iv_money_bank.setImageResource(R.mipmap.m_uncheckbox_icon);
        }
        if (type == 1) {
            tv_money_cardNo_title.setText("支付宝账户:");
            iv_money_ailipay.setImageResource(R.mipmap.m_checkbox_icon);
            et_money_cardNo.setHint("请输入您的支付宝账户");
        } else {
            iv_money_ailipay.setImageResource(R.mipmap.m_uncheckbox_icon);
        }
        if (type == 2) {
            tv_money_cardNo_title.setText("微信账户:");
            iv_money_weixinpay.setImageResource(R.mipmap.m_checkbox_icon);
            et_money_cardNo.setHint("请输入您的微信账户");
        } else {
            iv_money_weixinpay.setImageResource(R.mipmap.m_uncheckbox_icon);
        }
        hideSoftKeyboard();
    }

    private void getCaptch() {
        if (!NetUtil.isNetAvailable(DrawMoneyActivity.this)) {
            ToastUtils.showToast("网络异常");
            return;
        }


        // Returns without a request when isLoginAndAuthOk fails; the user id used next comes from
        // the logged-in user info.
        if (!isLoginAndAuthOk()) {
            return;
        }
        Request request = RequestMaker_M.getInstance().getTeacherWithdrawCaptch(softApplication.getUserInfo().id);
        showProgressDialog();
        // The button is locked before sending so repeated taps cannot fire more code requests;
        // success hands the lock to the countdown, and each failure callback below unlocks it.
        bt_money_getcaptch.setFocusable(false);
        bt_money_getcaptch.setClickable(false);
        getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(DrawMoneyActivity.this) {

            @Override
            public void onSuccessed(SubBaseResponse result, String msg) {
                dismissProgressDialog();
                if (result != null) {
                    ToastUtils.showToast(result.msg + "");
                    // The countdown keeps the button locked and unlocks it in onFinish after 60
                    // seconds.
                    mc.start();
                } else {
                    ToastUtils.showToast("获取失败");
                    mc.cancel();
                    bt_money_getcaptch.setFocusable(true);
                    bt_money_getcaptch.setClickable(true);
                    bt_money_getcaptch.setText("获取验证码");
                }
            }

            @Override
            public void onCodeError(SubBaseResponse result) {
                super.onCodeError(result);
                dismissProgressDialog();
                ToastUtils.showToast("获取失败");
                mc.cancel();
                bt_money_getcaptch.setFocusable(true);
                bt_money_getcaptch.setClickable(true);
                bt_money_getcaptch.setText("获取验证码");
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
                mc.cancel();
                ToastUtils.showToast("网络错误");
                bt_money_getcaptch.setFocusable(true);
                bt_money_getcaptch.setClickable(true);
                bt_money_getcaptch.setText("获取验证码");
            }
        });

    }

    /*
     * 避免出现OnTick errors跟内存泄露，还需要在activity destroy的时候及时cancel掉timer
     */
    @Override
    protected void onDestroy() {
        // A running CountDownTimer keeps calling onTick, which touches the button, so it is
        // cancelled before the activity is torn down.
        mc.cancel();
        mc = null;
        super.onDestroy();
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bt_money_getcaptch.setFocusable(true);
            bt_money_getcaptch.setClickable(true);
            bt_money_getcaptch.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_money_getcaptch.setFocusable(false);
            bt_money_getcaptch.setClickable(false);
            // Whole seconds left, e.g. 59000 ms shows 59秒后重发.
            bt_money_getcaptch.setText((millisUntilFinished / 1000) + "秒后重发");
        }
    }

    private void goToWithdrawMoney() {

        if (!NetUtil.isNetAvailable(DrawMoneyActivity.this)) {
            ToastUtils.showToast("网络异常");
            return;
        }


        if (!isLoginAndAuthOk()) {
            return;
        }
        String money = et_money_total.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showToast("请输入金额");
            return;
        }

        // A missing, empty or exactly "0" balance is refused before any parsing; "0.00" passes
        // this check and is caught by the comparison below.
        if (haveMoney == null || haveMoney.equals("") || haveMoney.equals("0")) {
            ToastUtils.showToast("余额不足");
            return;
        }

        try {
            // Both strings are compared as doubles: an amount of "150" against a balance of "100"
            // is refused as insufficient, and a non-number such as "abc" throws and is reported as
            // a bad amount.
            if (Double.parseDouble(money) > Double.parseDouble(haveMoney)) {
                ToastUtils.showToast("余额不足");
                return;
            }
        } catch (Exception e) {
            ToastUtils.showToast("输入金额有误");
            return;
        }
        String cardNo = et_money_cardNo.getText().toString();
        if (TextUtils.isEmpty(cardNo)) {
            // An empty field is reported with its own hint, so the account prompt follows the
            // chosen type, e.g. the Alipay hint after choosing Alipay.
            ToastUtils.showToast(et_money_cardNo.getHint().toString());
            return;
        }
        String cardName = et_money_cardName.getText().toString();
        if (TextUtils.isEmpty(cardName)) {
            ToastUtils.showToast(et_money_cardName.getHint().toString());
            return;
        }
        String captch = et_money_captch.getText().toString();
        if (TextUtils.isEmpty(captch)) {
            ToastUtils.showToast(et_money_captch.getHint().toString());
            return;
        }
        // Only the selected orderType goes with the request; the other fields are sent as typed.
        Request request = RequestMaker_M.getInstance().getSWithDrawMoney(softApplication.getUserInfo().id, money, orderType, cardNo, cardName, captch);
        showProgressDialog();
        getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(DrawMoneyActivity.this) {

            @Override
            public void onSuccessed(SubBaseResponse result, String msg) {
                dismissProgressDialog();
                if (result != null) {
                    ToastUtils.showToast(result.msg + "");
                    // Success closes the screen; a null result leaves it open with the dialog
                    // already closed.
                    finish();
                }
            }

            @Override
            public void onCodeError(SubBaseResponse result) {
                super.onCodeError(result);
                dismissProgressDialog();
                // A code error shows the server's message when there is one, otherwise a generic
                // failure.
                if (result != null) {
                    ToastUtils.showToast(result.msg + "");
                } else {
                    ToastUtils.showToast("失败");
                }
            }
        });

    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }
}
