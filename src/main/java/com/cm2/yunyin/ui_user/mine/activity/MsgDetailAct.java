/*
 * Shows one message in detail. initView reads the message id from the launching intent's "id"
 * extra, and getData fetches that message for the logged-in user and fills in its title, content
 * and update time. Views are looked up in setContentLayout, so it must run before initView uses
 * mTitleBar.
 */
package com.cm2.yunyin.ui_user.mine.activity;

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

/****
 * 消息详情
 *
 */
public class MsgDetailAct extends BaseActivity {
	private TitleBar mTitleBar;
	private TextView tv_title_detail,tv_content,tv_time;
	String id;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_msg_detail);
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		tv_title_detail = (TextView) findViewById(R.id.tv_title_detail);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void initView() {
		// If the extra is missing, getStringExtra leaves id null, and it is still sent in the
		// request.
		id = getIntent().getStringExtra("id");
		mTitleBar.setTitle("消息详情");
		mTitleBar.setBack(true);
		getData();
    }

    @Override
    public void onClick(View view) {

    }

	@Override
	public void onNetChanged(boolean isConnected, boolean isWifiConnected) {

    }


	private void getData() {
		showProgressDialog();
		UserInfo userInfo = softApplication.getUserInfo();
		// The request carries both the user id and the message id. A null response shows "加载失败",
		// and the progress dialog opened above closes in onCompleted.
		getNetWorkDate(RequestMaker_M.getInstance().getMessageRead(userInfo.id,id), new SubBaseParser(MessageDetailsResponse.class), new OnCompleteListener<MessageDetailsResponse>(this) {
			@Override
			public void onSuccessed(MessageDetailsResponse obj, String mErrorInfo) {
				if(obj!=null) {
					tv_title_detail.setText(obj.message.message_title);
					tv_content.setText(obj.message.message_content);
					tv_time.setText(obj.message.update_time);
				}else {
					ToastUtils.showToast("加载失败");
				}
			}
			@Override
			public void onCompleted(MessageDetailsResponse obj, String mErrorInfo) {
				dismissProgressDialog();
			}
		});
	}
}
