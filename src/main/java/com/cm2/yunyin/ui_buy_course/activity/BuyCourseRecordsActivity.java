/*
 * Shows two tabs, purchase records and refund records, each backed by its own BuyOrReturnFragment
 * placed in one shared container. initView wires both tab labels to onClick and opens the purchase
 * tab first. Each tap calls changeFragment, which creates a tab's fragment the first time it is
 * needed. After that it only hides and shows, so once added both fragments stay in the manager and
 * are reused.
 */
package com.cm2.yunyin.ui_buy_course.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_buy_course.fragment.BuyOrReturnFragment;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 我的购课记录：购课记录、退款记录两个列表
 */
public class BuyCourseRecordsActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView tv_tab_buy;
    private TextView tv_tab_return;
    private BuyOrReturnFragment buyFragment;    //购课记录
    private BuyOrReturnFragment returnFragment; //退款记录

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_buy_course_records);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("购课记录");
        mTitleBar.setBack(true);
        tv_tab_buy = (TextView) findViewById(R.id.tv_tab_buy);
        tv_tab_return = (TextView) findViewById(R.id.tv_tab_return);
        tv_tab_buy.setOnClickListener(this);
        tv_tab_return.setOnClickListener(this);
        changeFragment(0);
    }

    /**
     * Position 0 selects purchases and any other value selects refunds. The tab labels are then
     * styled from the same value, so the visible fragment and the highlighted tab always agree.
     */
    private void changeFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both fragments sit in fl_buy_course_records, so both are hidden first. That leaves only
        // the target fragment visible after commit.
        if (buyFragment != null)
            ft.hide(buyFragment);
        if (returnFragment != null)
            ft.hide(returnFragment);
        if (position == 0) {
            if (buyFragment == null) {
                // The argument 0 here and 1 below match the purchase field and the refund field.
                buyFragment = new BuyOrReturnFragment(0);
                ft.add(R.id.fl_buy_course_records, buyFragment);
            } else {
                ft.show(buyFragment);
            }
        } else {
            if (returnFragment == null) {
                returnFragment = new BuyOrReturnFragment(1);
                ft.add(R.id.fl_buy_course_records, returnFragment);
            } else {
                ft.show(returnFragment);
            }
        }
        ft.commit();
        // The selected state and text colour of both labels are set on every call. Switching back
        // therefore restores both: the chosen tab gets 0xffe60012 and the other gets 0xff666666.
        tv_tab_buy.setSelected(position == 0);
        tv_tab_return.setSelected(position == 1);
        tv_tab_buy.setTextColor(position == 0 ? 0xffe60012 : 0xff666666);
        tv_tab_return.setTextColor(position == 1 ? 0xffe60012 : 0xff666666);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_buy:
                changeFragment(0);
                break;
            case R.id.tv_tab_return:
                changeFragment(1);
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
