/*
 * Shows the payout account screen: it loads its layout, injects the title bar, and sets the title
 * and back button, while the click and network-change hooks do nothing.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MoneyNumberActivity extends BaseActivity {

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_drawmoneynumber);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {


        mTitleBar.setTitle("收款账号");
        mTitleBar.setBack(true);



    }



    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isNetAvaliable, boolean isWifiNet) {

    }


}
