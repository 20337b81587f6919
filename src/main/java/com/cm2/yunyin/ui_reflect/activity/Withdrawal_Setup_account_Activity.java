/*
 * Collects a payout account and a holder name and hands them back to the screen that opened it.
 * The title bar's right action checks both fields. When both are filled, it sets result code 2
 * with extras "account" and "name" and finishes; Withdrawal_Activity reads these in
 * onActivityResult.
 */
package com.cm2.yunyin.ui_reflect.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 设置支付宝页面 ui_reflect
 */
public class Withdrawal_Setup_account_Activity extends BaseActivity {

  private TitleBar mTitleBar;

  private EditText  et_alipay_account,et_alipay_name;

  @Override public void setContentLayout() {
    setContentView(R.layout.activity_withdrawal_account_settings);
  }

  @Override public void initView() {
    mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
    et_alipay_account = (EditText) findViewById(R.id.et_alipay_account);
    et_alipay_name = (EditText) findViewById(R.id.et_alipay_name);

    initTitleBar();

  }

  @Override public void onNetChanged(boolean hasNet, boolean isConnectivity) {

  }

  private void initTitleBar() {
    mTitleBar.setBack(true);
    mTitleBar.setTitle("设置支付宝账号");
    mTitleBar.setTitleRight("完成");
    mTitleBar.setOnClickRightListener(() -> {

      String alipay_account = et_alipay_account.getText().toString();
      String alipay_name  = et_alipay_name.getText().toString();

      // The fields are checked in order; the first empty one shows a toast and the screen stays
      // open.
      if(TextUtils.isEmpty(alipay_account)){
        ToastUtils.showToast("请输入支付宝账号");
        return;
      }

      if(TextUtils.isEmpty(alipay_name)){
        ToastUtils.showToast("请输入您的名字");
        return;
      }

      Intent intent = new Intent();
      intent.putExtra("account",alipay_account);
      intent.putExtra("name",alipay_name);
      // Withdrawal_Activity accepts only result code 2, and the extra keys must match the ones it
      // reads.
      setResult(2,intent);
      finish();

    });
  }

  @Override public void onClick(View v) {

  }
}
