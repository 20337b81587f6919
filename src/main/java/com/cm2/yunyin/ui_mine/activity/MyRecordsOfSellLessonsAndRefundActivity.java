/*
 * Shows a teacher's course-sales and refund records in two tabs, swapping SellCourseRecordFragment
 * and RefundRecordsOfTeacherFragment inside frame_layout. It also has a back button and a message
 * button that opens the customer-service chat. Tab selection calls changeFragment, which hides
 * whichever fragments exist and then adds the chosen one the first time or shows it afterwards.
 * Each fragment is therefore created once and reused across tab switches.
 */
package com.cm2.yunyin.ui_mine.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_mine.fragment.RefundRecordsOfTeacherFragment;
import com.cm2.yunyin.ui_mine.fragment.SellCourseRecordFragment;
import com.easemob.chatuis.activity.Chat_ServiceActivity;

/**
 * 售课记录和退款记录
 */
public class MyRecordsOfSellLessonsAndRefundActivity extends BaseActivity {

    private TabLayout tabLayout;
    /**
     * iv_msg opens the customer-service chat; backIv closes the screen.
     */
    private ImageView backIv,iv_msg;
    private String[] mTitle;
    private SellCourseRecordFragment sellCourseRecordFrag;  //售课记录
    private RefundRecordsOfTeacherFragment refundRecordFrag;//退款记录
    
    
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_records_of_sell_lessons_and_refund);
    }

    @Override
    public void initView() {
        init();
        findAndSetView();
    }

    private void init() {
        mTitle = new String[]{"售课记录", "退款记录"};
    }

    private void findAndSetView() {
    	iv_msg = (ImageView) findViewById(R.id.iv_msg);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addTab(tabLayout.newTab().setText(mTitle[0]));
        tabLayout.addTab(tabLayout.newTab().setText(mTitle[1]));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) changeFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first added tab is already selected before the listener exists. So the sales page
        // has to be shown directly, or the container would start empty.
        changeFragment(0);
    }

    /**
     * Hiding both fragments before showing one keeps only the chosen one visible. Any position
     * other than 0 or 1 commits nothing.
     */
    private void changeFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();	//开启fragment事务
        if (sellCourseRecordFrag != null)
            ft.hide(sellCourseRecordFrag);
        if (refundRecordFrag != null)
            ft.hide(refundRecordFrag);

        switch (position) {
            case 0:                                             //售课记录
                if (sellCourseRecordFrag == null)
                    sellCourseRecordFrag = new SellCourseRecordFragment();

                // isAdded separates the first add from a later show of the same instance.
                if (!sellCourseRecordFrag.isAdded()) {
                    ft.add(R.id.frame_layout, sellCourseRecordFrag).commit();
                } else {
                    ft.show(sellCourseRecordFrag).commit();
                }
                break;
            case 1:                                             //退款记录
                if (refundRecordFrag == null)
                    refundRecordFrag = new RefundRecordsOfTeacherFragment();

                if (!refundRecordFrag.isAdded()) {
                    ft.add(R.id.frame_layout, refundRecordFrag).commit();
                } else {
                    ft.show(refundRecordFrag).commit();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_msg:
                // Chat_ServiceActivity receives the service account id and the display nickname in
                // a Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("userId","yunyin_service");
                bundle.putString("user_title_Nick","在线客服");
                UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class,bundle);
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean isAvailable) {
    }
}
