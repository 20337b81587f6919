/*
 * Shows the current user's messages in a pull-to-refresh list loaded ten per page, and opens the
 * detail screen on a tap. Pulling down reloads page 1 and replaces the list; pulling up fetches
 * the next page and appends it. The shared page counter drives getData, whose reply also decides
 * whether pulling up stays enabled.
 */
package com.cm2.yunyin.ui_musician.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.message.MessageBean;
import com.cm2.yunyin.ui_musician.message.adapter.MessageListAdapter;
import com.cm2.yunyin.ui_musician.message.response.MessageListResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity_old extends BaseActivity {

	private TitleBar mTitleBar;
	MessageListAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * Backing data handed to the adapter; cleared only when page 1 arrives.
	 */
	List<MessageBean> list = new ArrayList<MessageBean>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_activity_message);
	}

	@Override
	public void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		mTitleBar.setTitle(R.string.m_my_message);
		mTitleBar.setBack(true);

		listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		adapter = new MessageListAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page ++;
				getData(page);
			}
		});
		// The first load uses page 1, set by the field initializer before initView runs.
		getData(page);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Bundle bundle = new Bundle();
				// Positions are shifted by one because the pull-to-refresh list puts its header
				// row at position 0.
				bundle.putString("id", list.get(i - 1).id);
				UIManager.turnToAct(MessageActivity_old.this, MessageDetailsActivity.class, bundle);
			}
		});
	}

	/**
	 * Next page to request; reset to 1 on pull-down and incremented before each pull-up request.
	 */
	int page = 1;
	public void getData(final int index){

		showProgressDialog();
		UserInfo userInfo = softApplication.getUserInfo();
		getNetWorkDate(RequestMaker_M.getInstance().getMessageList(userInfo.id, index, 10), new SubBaseParser(MessageListResponse.class), new OnCompleteListener<MessageListResponse>(this) {
			@Override
			public void onSuccessed(MessageListResponse result, String resultStr) {
				dismissProgressDialog();
				// Ends the pull animation before the result is checked, so it stops even when the
				// result is null.
				listView.onRefreshComplete();
				if (result != null) {
					if (index==1){
						list.clear();
					}
					// A null messageList makes addAll throw; the exception is swallowed and the
					// list keeps its old rows.
					try {
						list.addAll(result.messageList);
					}catch (Exception e){}
					adapter.setList(list);
					// A full page of 10 suggests more data, so pull-up is enabled; a shorter or
					// missing page leaves only pull-down.
					if (result.messageList!=null && result.messageList.size()>=10){
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					}else{
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					adapter.notifyDataSetChanged();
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
