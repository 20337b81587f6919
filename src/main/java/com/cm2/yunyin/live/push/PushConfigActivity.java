/*
 * Collects a live-push URL, a resolution and a camera choice. On start it checks the URL and shows
 * the chosen settings with a not-supported notice, and no stream is started. setContentLayout and
 * initView override BaseActivity, and this activity is the click listener for the start button.
 */
package com.cm2.yunyin.live.push;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 老师直播推流配置：推流地址、分辨率、摄像头；
 * 本机没有可用的推流引擎，开始推流时提示设备不支持
 */
public class PushConfigActivity extends BaseActivity {

    private EditText et_push_url;
    private RadioGroup rg_resolution;
    private CheckBox cb_front_camera;
    private TextView tv_push_status;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_push_config);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("直播推流设置");
        titleBar.setBack(true);
        et_push_url = (EditText) findViewById(R.id.et_push_url);
        rg_resolution = (RadioGroup) findViewById(R.id.rg_resolution);
        cb_front_camera = (CheckBox) findViewById(R.id.cb_front_camera);
        tv_push_status = (TextView) findViewById(R.id.tv_push_status);
        // The activity itself handles the click and routes it by view id in onClick.
        findViewById(R.id.btn_start_push).setOnClickListener(this);
        // 540P is checked by default, and getResolution also maps any other id to 540P.
        rg_resolution.check(R.id.rb_resolution_540);
    }

    private String getResolution() {
        int checkedId = rg_resolution.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_resolution_360) {
            return "360P";
        } else if (checkedId == R.id.rb_resolution_720) {
            return "720P";
        }
        return "540P";
    }

    private void startPush() {
        String url = et_push_url.getText().toString().trim();
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp://")) {
            ToastUtils.showToast("请输入正确的推流地址(rtmp://)");
            return;
        }
        String config = "推流地址：" + url + "\n分辨率：" + getResolution()
                + "\n摄像头：" + (cb_front_camera.isChecked() ? "前置" : "后置");
        // The status text lists the config and then the unsupported notice; no other state
        // changes.
        tv_push_status.setText(config + "\n\n当前设备不支持直播推流");
        ToastUtils.showToast("当前设备不支持直播推流");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_push:
                startPush();
                break;
        }
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
