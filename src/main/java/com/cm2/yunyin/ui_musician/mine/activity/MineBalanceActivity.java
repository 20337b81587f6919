/*
 * Shows the musician's wallet: a balance figure on top and two swipeable pages of income and
 * withdrawal records below. initView builds the two fragments and the tab strip once. onResume
 * fetches the wallet on every return to the screen, writes the balance into the text view and
 * hands each record list to its fragment. The withdraw button forwards the balance text currently
 * on screen to DrawMoneyActivity, so what it receives depends on the last successful fetch.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.mine.adapter.MineBalanceFragmentViewAdapter;
import com.cm2.yunyin.ui_musician.mine.bean.MineBalanceResponse;
import com.cm2.yunyin.ui_musician.mine.fragment.MineBalance_InputFragment;
import com.cm2.yunyin.ui_musician.mine.fragment.MineBalance_OutputFragment;
import com.cm2.yunyin.widget.Teacher_PagerSlidingTab;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MineBalanceActivity extends BaseActivity {

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.pagerSlidingTab)
    private Teacher_PagerSlidingTab pagerSlidingTab;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    /**
     * Page order for the adapter: index 0 is income and index 1 is withdrawals, matching the tab
     * titles set in setPagerSlidingTab.
     */
    private List<Fragment> fragmentCache = new ArrayList<>();
    @ViewInject(R.id.mine_balance_draw_money_btn)
    private Button mine_balance_draw_money_btn;
    @ViewInject(R.id.tv_mine_balance_money)
    private TextView tv_mine_balance_money;

    MineBalance_InputFragment inputFragment;
    MineBalance_OutputFragment outputFragment;

    MineBalanceFragmentViewAdapter findAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_minebalance);
        ViewUtils.inject(this);
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here rather than once in initView refreshes the balance and records after
        // returning, for example from DrawMoneyActivity.
        getDate();
    }

    @Override
    public void initView() {

        mine_balance_draw_money_btn.setOnClickListener(this);

        mTitleBar.setTitle("我的账户");
        mTitleBar.setBack(true);

        setPagerSlidingTab();
    }

    public void setPagerSlidingTab() {
        // With two pages, a limit of 1 keeps the other page alive on either side, so both
        // fragments stay created and can receive setList.
        viewPager.setOffscreenPageLimit(1);
        pagerSlidingTab.setTextColor(R.color.m_student_orderclass_un_tab_txt_color);
        // Each tab gets half of the screen width minus a 30dp margin; for example, a 1080px screen
        // at density 3 gives about (1080 - 90) / 2 = 495px per tab.
        pagerSlidingTab.setDefaultTabLayoutParams(new LinearLayout.LayoutParams((DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 30.0F)) / 2, LinearLayout.LayoutParams.MATCH_PARENT));

        findAdapter = new MineBalanceFragmentViewAdapter(getSupportFragmentManager());
        // Clearing first keeps the cache at exactly two entries if this method runs again.
        fragmentCache.clear();
        inputFragment = new MineBalance_InputFragment();
        outputFragment = new MineBalance_OutputFragment();
        fragmentCache.add(inputFragment);
        fragmentCache.add(outputFragment);

        findAdapter.setFragmentCache(fragmentCache);
        findAdapter.setTabArr(new String[]{"收入记录", "转账记录"});

        viewPager.setAdapter(findAdapter);
        pagerSlidingTab.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_balance_draw_money_btn:
                Bundle bundle = new Bundle();
                // Passes the balance as displayed, already normalised to "0.00" for null or
                // non-positive values, rather than a fresh server value.
                bundle.putString("HaveMoney",tv_mine_balance_money.getText().toString());
                UIManager.turnToAct(this, com.cm2.yunyin.ui_musician.mine.activity.DrawMoneyActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    /**
     * 网络请求加载数据
     */
    public void getDate() {
        UserInfo userInfo = softApplication.getUserInfo();
        showProgressDialog();
        // A missing user or id sends an empty id instead of throwing.
        getNetWorkDate(RequestMaker_M.getInstance().getTeacherMyWallet(userInfo == null || userInfo.id == null ? "" : userInfo.id), new
                SubBaseParser(MineBalanceResponse.class), new OnCompleteListener<MineBalanceResponse>(this) {
            @Override
            public void onSuccessed(MineBalanceResponse result, String jsonString) {
                dismissProgressDialog();

                try {
                    // A null amount becomes "0.00", and a parsed value of zero or less, such as
                    // "-3.5", is also shown as "0.00". A positive value such as "12.30" is shown
                    // as returned.
                    if(Double.parseDouble(result.myMoney==null?"0.00":result.myMoney)<=0){
                        tv_mine_balance_money.setText("0.00");
                    }else{
                        tv_mine_balance_money.setText(result.myMoney==null?"0.00":result.myMoney);
                    }
                } catch (Exception e) {
                    // An amount that cannot be parsed lands here and is shown as raw text rather
                    // than dropped.
                    tv_mine_balance_money.setText(result.myMoney==null?"0.00":result.myMoney);
                }

                // inputFragment and outputFragment are created in setPagerSlidingTab and must
                // exist before this callback runs; each list is passed through as received.
                inputFragment.setList(result.incomeList);
                outputFragment.setList(result.withdrawList);

            }

            @Override
            public void onCodeError(MineBalanceResponse result) {
                // The progress dialog is closed on the error and failure paths as well, before the
                // base listener's own handling.
                dismissProgressDialog();
                super.onCodeError(result);
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();
                super.onPostFail();

            }
        });


    }
}
