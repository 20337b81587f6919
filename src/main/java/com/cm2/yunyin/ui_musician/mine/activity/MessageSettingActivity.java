/*
 * Shows a single toggle that switches JPush notifications and remembers the choice in
 * SharedPrefHelper's message flag. Turning the toggle on stores true and stops push, and turning
 * it off stores false and resumes push. onResume reads the stored flag back into the toggle, so
 * the screen opens showing the saved state.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MessageSettingActivity extends BaseActivity {

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.message_tb)
    private ToggleButton message_tb;
    /**
     * Mirrors the toggle state; true means the toggle is checked, which is the state that stops
     * push.
     */
    boolean isopen = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_messagesetting);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle("详细设置");
        mTitleBar.setBack(true);

        // This listener is the only place that writes the flag and calls JPush, so the preference
        // and the push state change together.
        message_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    isopen = true;
                    SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance();

                    sharedPrefHelper.setMessage(isopen);


                    // Checked maps to stopPush, not resume: a stored flag of true goes with push
                    // switched off.
                    JPushInterface.stopPush(getApplicationContext());

                } else {

                    isopen = false;
                    SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance();
                    sharedPrefHelper.setMessage(isopen);

                    JPushInterface.resumePush(getApplicationContext());
                }
                LogUtil.log("1111", "" + isopen);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // setChecked fires the listener only when the checked state actually changes. Restoring
        // true onto an unchecked toggle therefore writes the same flag again and calls stopPush
        // once more, while a matching value fires nothing.
        if (SharedPrefHelper.getInstance().getMessage() == false) {
            message_tb.setChecked(false);
        } else {
            message_tb.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }
}
