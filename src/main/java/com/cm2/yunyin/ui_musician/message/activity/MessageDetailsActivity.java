/*
 * Shows one message's title, content and time, fetched from the server using the message id passed
 * in the launching intent. The views are injected once the layout is set, and initView then reads
 * the id and starts the request.
 */
package com.cm2.yunyin.ui_musician.message.activity;

import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.message.response.MessageDetailsResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 消息详情
 */
public class MessageDetailsActivity extends BaseActivity {

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.mes_title)
    private TextView mes_title;
    @ViewInject(R.id.mes_content)
    private TextView mes_content;
    @ViewInject(R.id.mes_time)
    private TextView mes_time;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_messagedetails);
        // Injection must follow setContentView, since the annotated fields are looked up in the
        // inflated layout.
        ViewUtils.inject(this);
    }

    String id;

    @Override
    public void initView() {
        // Read from the "id" extra that both message list screens put in the bundle.
        id = getIntent().getStringExtra("id");

        mTitleBar.setTitle("消息详情");
        mTitleBar.setBack(true);
        getDate();
    }

    private void getDate() {
        UserInfo userInfo = softApplication.getUserInfo();
        // The request pairs the logged-in user's id with the message id; the reply is parsed into
        // MessageDetailsResponse.
        getNetWorkDate(RequestMaker_M.getInstance().getMessageRead(userInfo.id, id), new SubBaseParser(MessageDetailsResponse.class), new OnCompleteListener<MessageDetailsResponse>(this) {
            @Override
            public void onSuccessed(MessageDetailsResponse result, String resultStr) {
                dismissProgressDialog();
                if (result != null) {
                    // Only result itself is null-checked; its message object is read directly.
                    mes_title.setText(result.message.message_title);
                    mes_content.setText(result.message.message_content);
                    mes_time.setText(result.message.update_time);
                } else {
                    ToastUtils.showToast("加载失败");
                }
            }
        });
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifiConnect) {

    }

    @Override
    public void onClick(View view) {

    }

}
