/*
 * Shows the student's fees: a title bar, a running total and two tabs that switch between two
 * MyFeeListFrag instances in one container. The activity registers with EventBus when its layout
 * is set and unregisters in onDestroy; in between, U_MyFeeEvent events update the total text. Each
 * tab's fragment is created on first selection with its index as the position argument, and after
 * that it is only hidden and shown, so both fragments keep their state while the user switches
 * tabs.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_MyFeeEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_user.mine.fragment.MyFeeListFrag;
import com.cm2.yunyin.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的费用：累计学费，支出记录与课程订单两个列表
 */
public class MyFeeAct extends BaseActivity {

    private TextView tv_fee_total;
    private TextView tv_tab_out;
    private TextView tv_tab_order;
    private MyFeeListFrag outFragment;   //支出记录
    private MyFeeListFrag orderFragment; //课程订单

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_fee);
        // Paired with unregister in onDestroy; without that pairing the bus would keep this
        // activity referenced after it closes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("我的费用");
        titleBar.setBack(true);
        tv_fee_total = (TextView) findViewById(R.id.tv_fee_total);
        tv_tab_out = (TextView) findViewById(R.id.tv_tab_out);
        tv_tab_order = (TextView) findViewById(R.id.tv_tab_order);
        tv_tab_out.setOnClickListener(this);
        tv_tab_order.setOnClickListener(this);
        // Opens on the expense tab.
        changeFragment(0);
    }

    @Subscribe
    public void onEventMainThread(U_MyFeeEvent event) {
        if (event != null && event.money != null) {
            tv_fee_total.setText("累计学费：￥" + event.money);
        }
    }

    private MyFeeListFrag createFragment(int position) {
        MyFeeListFrag fragment = new MyFeeListFrag();
        Bundle bundle = new Bundle();
        // The position value is the only thing that tells the two otherwise identical fragments
        // apart: 0 for expenses, 1 for course orders.
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void changeFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding both first leaves only the selected fragment visible after commit.
        if (outFragment != null)
            ft.hide(outFragment);
        if (orderFragment != null)
            ft.hide(orderFragment);
        if (position == 0) {
            if (outFragment == null) {
                outFragment = createFragment(0);
                ft.add(R.id.fl_my_fee, outFragment);
            } else {
                ft.show(outFragment);
            }
        } else {
            if (orderFragment == null) {
                orderFragment = createFragment(1);
                ft.add(R.id.fl_my_fee, orderFragment);
            } else {
                ft.show(orderFragment);
            }
        }
        ft.commit();
        // The selected tab is shown in red and the other in grey; the colours are ARGB ints.
        tv_tab_out.setTextColor(position == 0 ? 0xffe60012 : 0xff666666);
        tv_tab_order.setTextColor(position == 1 ? 0xffe60012 : 0xff666666);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_out:
                changeFragment(0);
                break;
            case R.id.tv_tab_order:
                changeFragment(1);
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
