/*
 * Shows a titled pull-to-refresh list of transaction details whose rows come from
 * DealDetailsAdapter; nothing here loads data or reacts to clicks or network changes.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_musician.mine.adapter.DealDetailsAdapter;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 交易详情
 */
public class DealDetailsActivity extends BaseActivity {
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pull_listview;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_dealdetails);
        ViewUtils.inject(this);

    }

    @Override
    public void initView() {
        mTitleBar.setTitle("交易详情");
        mTitleBar.setBack(true);
        // The adapter is built with this activity as its context and set once, here; no refresh
        // listener is attached.
        pull_listview.setAdapter(new DealDetailsAdapter(this));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }
}
