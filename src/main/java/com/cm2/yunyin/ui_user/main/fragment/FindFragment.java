/*
 * Shows a paged screen whose tab strip follows a ViewPager that FindAdapter fills with fragments.
 * initView looks up both views, sizes the tabs from the screen width, attaches the adapter and
 * then links the tab strip to the pager.
 */
package com.cm2.yunyin.ui_user.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_user.find.adapter.FindAdapter;
import com.cm2.yunyin.widget.PagerSlidingTab;

public class FindFragment extends BaseFragment {

    private ViewPager viewPager;

    private PagerSlidingTab pagerSlidingTab;

    private FindAdapter adapter;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.u_find);
    }

    @Override
    public void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        pagerSlidingTab = (PagerSlidingTab) view
                .findViewById(R.id.pagerSlidingTab);
        // Each tab is half of the screen width minus 200dp; on a 1080px screen at density 3, (1080
        // - 600) / 2 = 240px.
        pagerSlidingTab.setDefaultTabLayoutParams(new LinearLayout.LayoutParams((DensityUtil
                .getScreenWidth(getActivity()) - DensityUtil.dip2px(
                getActivity(), 200)) / 2, ViewGroup.LayoutParams.MATCH_PARENT));
        // Uses the activity's fragment manager, not this fragment's child manager.
        adapter = new FindAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Linked only after the adapter is attached to the pager.
        pagerSlidingTab.setViewPager(viewPager);
    }

    @Override
    public void onNetChanged(boolean isConnect, boolean isWifiConnect) {

    }
}
