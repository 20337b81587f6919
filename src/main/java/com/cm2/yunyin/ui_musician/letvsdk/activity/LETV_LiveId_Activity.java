/*
 * Screen that takes a live event id, asks the server whether that event exists and reports the
 * outcome in a status text. The start button runs checkLive. checkLive rejects a blank id, shows a
 * progress dialog and sends the request. On success the status names the id and says the device
 * cannot push a stream; on an error code it says the event was not found. onCompleted closes the
 * dialog.
 */
package com.cm2.yunyin.ui_musician.letvsdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 乐视云直播：输入直播活动ID，查询该直播后开始推流；
 * 本机没有乐视云推流引擎，查询到直播后提示设备不支持推流
 */
public class LETV_LiveId_Activity extends BaseActivity {

    private EditText et_live_id;
    private TextView tv_live_status;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_letv_live_id);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("乐视云直播");
        titleBar.setBack(true);
        et_live_id = (EditText) findViewById(R.id.et_live_id);
        tv_live_status = (TextView) findViewById(R.id.tv_live_status);
        findViewById(R.id.btn_live_start).setOnClickListener(this);
    }

    private void checkLive() {
        // Trimmed, so an id of only spaces counts as empty and no request is sent; it is final so
        // the callback can put it into the status text.
        final String liveId = et_live_id.getText().toString().trim();
        if (TextUtils.isEmpty(liveId)) {
            ToastUtils.showToast("请输入直播活动ID");
            return;
        }
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getLiveBySgin(liveId), new SubBaseParser<>(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String resultString) {
                        tv_live_status.setText("直播活动：" + liveId + "\n当前设备不支持直播推流");
                        ToastUtils.showToast("当前设备不支持直播推流");
                    }

                    @Override
                    public void onCodeError(SubBaseResponse result) {
                        // The base error handling runs first, then the status text is replaced.
                        super.onCodeError(result);
                        tv_live_status.setText("未找到该直播活动");
                    }

                    @Override
                    public void onCompleted(SubBaseResponse result, String resultString) {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The start button is the only view registered with this listener in initView.
        switch (v.getId()) {
            case R.id.btn_live_start:
                checkLive();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
