/*
 * Shows the live-streaming screen: it inflates activity_live_inport, binds the title bar with the
 * title "直播" and a back action, and looks up the text_sign view.
 */
package com.cm2.yunyin.ui_mine.activity;

import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

public class LiveInportActivity extends BaseActivity {

    private TitleBar mTitleBar;//标题栏
    private TextView mTxtSign;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_live_inport);
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean isAvailable) {
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTxtSign = (TextView) findViewById(R.id.text_sign);
        initTitle();
    }

    private void initTitle() {
        mTitleBar.setTitle("直播");
        mTitleBar.setBack(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
