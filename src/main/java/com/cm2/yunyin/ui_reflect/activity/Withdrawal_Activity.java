/*
 * Collects a withdrawal amount and a payout account, then sends a withdrawal request. On start,
 * only users whose identity is "0" fetch the teacher record; its balance is stored in allMoneys,
 * which both the amount watcher and the "withdraw all" link read. The account and name arrive only
 * through onActivityResult from Withdrawal_Setup_account_Activity, which any of three rows can
 * open with REQUESTCODE. Submitting is blocked until both are set. The status string in the
 * response chooses between a success dialog that closes this screen and a toast.
 */
package com.cm2.yunyin.ui_reflect.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_reflect.WithdrawalResponse;
import com.cm2.yunyin.ui_teacher_main.bean.TeacherDetailBean;
import com.cm2.yunyin.widget.TitleBar;

import java.math.BigDecimal;

/**
 * 提现页面
 */
public class Withdrawal_Activity extends BaseActivity {

  private TitleBar mTitleBar;

  private LinearLayout ll_withdrawal1, ll_withdrawal2, ll_l1;

  private TextView tv_alipay_account, tv_withdrawal_amount_info, tv_available_balance, tv_all_withdrawal;

  private EditText et_withdrawal_amount;

  private Button bt_withdrawal;

  /**
   * Balance from the teacher record. It stays null until the fetch in initData succeeds, and stays
   * null for non-teacher identities; null is treated as nothing to withdraw.
   */
  private Double allMoneys;

  /**
   * Request code passed to the account setup screen and checked again in onActivityResult.
   */
  private int REQUESTCODE = 1;

  private boolean isTeacher = true;

  /**
   * account and name are filled only from the setup screen's result; extractMode is reassigned to
   * "0" on every submit.
   */
  private String account, name, money, extractMode;

  @Override public void setContentLayout() {
    setContentView(R.layout.activity_withdrawal);
  }

  @Override public void initView() {
    mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
    ll_withdrawal1 = (LinearLayout) findViewById(R.id.ll_withdrawal1);
    ll_withdrawal2 = (LinearLayout) findViewById(R.id.ll_withdrawal2);
    ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
    tv_alipay_account = (TextView) findViewById(R.id.tv_alipay_account);
    et_withdrawal_amount = (EditText) findViewById(R.id.et_withdrawal_amount);
    tv_withdrawal_amount_info = (TextView) findViewById(R.id.tv_withdrawal_amount_info);
    tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);
    tv_all_withdrawal = (TextView) findViewById(R.id.tv_all_withdrawal);
    bt_withdrawal = (Button) findViewById(R.id.bt_withdrawal);

    tv_all_withdrawal.setOnClickListener(this);
    bt_withdrawal.setOnClickListener(this);
    ll_withdrawal1.setOnClickListener(this);
    ll_l1.setOnClickListener(this);
    ll_withdrawal2.setOnClickListener(this);

    textListener();


    initTitleBar();
    initData();
  }

  private void initData() {
    // Other identities skip the balance fetch, so allMoneys stays null and any amount typed later
    // shows the over-limit hint.
    isTeacher = softApplication.getUserInfo().identity.equals("0") ? true : false;
    if (isTeacher) {
      getNetWorkDate(RequestMaker.getInstance().getTeacherUserInfo(softApplication.getUserInfo().id),
          new SubBaseParser(TeacherDetailBean.class), new OnCompleteListener<TeacherDetailBean>(this) {
            @Override public void onSuccessed(TeacherDetailBean result, String msg) {
              allMoneys = result.getUser().getMoney();
              // A Double concatenates in its default string form, e.g. 120.5 shows as 可用余额120.5元.
              tv_available_balance.setText(allMoneys == null ? "可用余额0元" : "可用余额" + allMoneys + "元");
            }
          });
    }
  }

  public void textListener() {
    et_withdrawal_amount.addTextChangedListener(new TextWatcher() {

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit first switches back to the balance view; afterTextChanged then switches to
        // the hint only when the amount is over the limit.
        infoVisible(View.GONE, View.VISIBLE);
      }

      @Override public void afterTextChanged(Editable s) {
        String content = s.toString();
        if (!TextUtils.isEmpty(content)) {
          BigDecimal bigDecimal;//提现金额
          try {
            Double some = Double.parseDouble(content);
            // new BigDecimal(double) keeps the double's binary value, and the balance below is
            // converted the same way, so 100 and 100.0 compare equal.
            bigDecimal = new BigDecimal(some);
          } catch (NumberFormatException e) {
            // Text that cannot be parsed, such as ".", keeps the balance view set by
            // beforeTextChanged.
            return;
          }
          if (allMoneys != null) {
            BigDecimal allMoney = new BigDecimal(allMoneys);//可提现金额
            // compareTo returns 1 only when the amount is larger, e.g. 150 against 120.5; an
            // amount equal to the balance keeps the balance view.
            if (bigDecimal.compareTo(allMoney) == 1) {
              infoVisible(View.VISIBLE, View.GONE);
            }
          } else {
            // With no known balance, every non-empty amount counts as over the limit.
            infoVisible(View.VISIBLE, View.GONE);
          }
        }
      }
    });
  }

  /**
   * The first argument sets the hint, and the second sets both the balance text and the
   * withdraw-all link. The callers pass opposite values, so only one of the two is shown at a
   * time.
   */
  public void infoVisible(int tvInfo, int tvCont) {
    tv_withdrawal_amount_info.setVisibility(tvInfo);
    tv_available_balance.setVisibility(tvCont);
    tv_all_withdrawal.setVisibility(tvCont);
  }

  @Override public void onNetChanged(boolean hasNet, boolean isConnectivity) {

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_all_withdrawal://全部提现按钮点击

        // Needs both the user's cached money field and the fetched balance; only the fetched value
        // is written into the field.
        if (softApplication.getUserInfo().money != null && allMoneys != null) {
          et_withdrawal_amount.setText(allMoneys + "");
          et_withdrawal_amount.requestFocus();
          // Puts the cursor after the last character of the filled-in amount.
          et_withdrawal_amount.setSelection((allMoneys + "").length());
        } else {
          ToastUtils.showToast("没有可提现金额！");
        }
        break;
      case R.id.bt_withdrawal://提交按钮
        extractMode = "0";
        String withdrawal_amount = et_withdrawal_amount.getText().toString();
        // Both values are set only after the setup screen returns result code 2, so this stops
        // submits before an account has been chosen.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
          ToastUtils.showToast("请输入账号和名字");
          break;
        }
        // The amount is sent as raw text; it is not compared with the balance here, because the
        // watcher only shows a hint.
        if (!TextUtils.isEmpty(withdrawal_amount)) {

          getNetWorkDate(RequestMaker.getInstance().withdrawalsList(withdrawal_amount, extractMode, account, name),
              new SubBaseParser(WithdrawalResponse.class), new OnCompleteListener<WithdrawalResponse>(getActivity()) {

                @Override public void onSuccessed(WithdrawalResponse result, String msg) {
                  String status = result.getList().getStatus();
                  // Statuses "0" and "1" both show the success dialog, "2" and "3" show toasts,
                  // and any other value produces no feedback.
                  if (status.equals("0")) {
                    showLogoutDialog();
                  } else if (status.equals("1")) {
                    showLogoutDialog();
                  } else if (status.equals("2")) {
                    ToastUtils.showToast("提现失败");
                  } else if (status.equals("3")) {
                    ToastUtils.showToast("等待第三方返回结果");
                  }
                }
              });
        } else {
          ToastUtils.showToast("请输入提现金额");
        }

        break;
      case R.id.ll_withdrawal1:// 输入账号和名字跳转
      case R.id.ll_withdrawal2://以下三个拉起同一个页面
      case R.id.ll_l1:
        // Hides the empty-account row before launching the setup screen; onActivityResult shows it
        // again if setup returns any other code.
        ll_withdrawal1.setVisibility(View.GONE);
        UIManager.turnToActForresult(getActivity(), Withdrawal_Setup_account_Activity.class, REQUESTCODE, null);
        break;
    }
  }

  private void initTitleBar() {
    mTitleBar.setBack(true);
    mTitleBar.setTitle("提现");
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 2 is the code the setup screen sets on success. Any other code, e.g. from pressing back,
    // restores the empty-account row. Code 2 with a different request code changes nothing.
    if (resultCode == 2) {//设置账号页面传回来的
      if (requestCode == REQUESTCODE) {

        ll_withdrawal2.setVisibility(View.VISIBLE);
        account = data.getStringExtra("account");// 账号
        name = data.getStringExtra("name");// 名子
        tv_alipay_account.setText(account);
      }
    } else {
      ll_withdrawal1.setVisibility(View.VISIBLE);
      ll_withdrawal2.setVisibility(View.GONE);
    }
  }

  private void showLogoutDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提现成功");
    builder.setMessage("请稍后查看您的支付宝账号");
    // Confirming also finishes this activity, so after a success the user leaves the withdrawal
    // form.
    builder.setNegativeButton("确认", (di, i) -> {
      di.dismiss();
      this.finish();
    });
    builder.show();
  }
}
