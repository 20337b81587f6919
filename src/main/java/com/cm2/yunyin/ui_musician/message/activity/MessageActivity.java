/*
 * Message center screen: it sets up the title bar and places the system message fragment in the
 * container, and that fragment does all loading and display.
 */
package com.cm2.yunyin.ui_musician.message.activity;

import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_musician.message.fragment.MineMessage_SystemMSGFragment;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 消息中心：系统消息列表
 */
public class MessageActivity extends BaseActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message_center);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.m_my_message);
        titleBar.setBack(true);
        // replace swaps out any fragment already in the container rather than stacking a second
        // one on top.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_message_center, new MineMessage_SystemMSGFragment()).commit();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
