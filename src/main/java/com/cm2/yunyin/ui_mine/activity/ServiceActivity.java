/*
 * Shows the online customer-service screen. Its button opens a chat with a fixed service account
 * when a user is logged in, and otherwise sends the visitor to the login screen. The back icon
 * simply closes the screen.
 */
package com.cm2.yunyin.ui_mine.activity;

import android.os.Bundle;
import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.easemob.chatuis.activity.Chat_ServiceActivity;

/**
 * 
 *       在线客服
 */
public class ServiceActivity extends BaseActivity {

	@Override
	public void onNetChanged(boolean isNetworkAvailable,
			boolean isNetworkAvailableBeforeChanged) {
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_service);
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_back).setOnClickListener(v -> finish());
		findViewById(R.id.button_service).setOnClickListener(this::onClick);
	}

	@Override
	public void onClick(View v) {
		Bundle b = null;
		if (v.getId() == R.id.button_service) {
			// A null user in the application means nobody is logged in, so the login screen opens
			// instead of the chat.
			if (((SoftApplication)this.getApplication()).getUserInfo() == null){
				UIManager.turnToAct(getActivity(),LoginActivity.class);
			}else {
				b = new Bundle();
				// The chat screen gets its fixed peer id and its title through the bundle keys
				// "userId" and "user_title_Nick".
				b.putString("userId","yunyin_service");
				b.putString("user_title_Nick","在线客服");
				UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class,b);
			}
		}
	}
}
