/*
 * Lists the user's system messages in a pull-to-refresh list, ten per page, and opens the detail
 * screen on a tap. Pull-down resets the page counter to 1 and replaces the rows; pull-up advances
 * it and appends the next page. getData shares the page field and list with the refresh listener,
 * and each reply turns pull-up on or off. A tap on an unread row marks it read locally before
 * navigating.
 */
package com.cm2.yunyin.ui_musician.message.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.message.MessageBean;
import com.cm2.yunyin.ui_musician.message.activity.MessageDetailsActivity;
import com.cm2.yunyin.ui_musician.message.adapter.MessageListAdapter;
import com.cm2.yunyin.ui_musician.message.response.MessageListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 */
public class MineMessage_SystemMSGFragment extends BaseFragment implements View.OnClickListener {


	PullToRefreshListView pull_refresh_list;
	ListView mylistview;
	MessageListAdapter adapter;
	/**
	 * Rows collected across pages; handed to the adapter after each load.
	 */
	List<MessageBean> list = new ArrayList<>();

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.m_fragment_message);
	}

	@Override
	public void initView(View mBaseView) {

		pull_refresh_list = (PullToRefreshListView) mBaseView.findViewById(R.id.pull_refresh_list);
		// The adapter goes on the inner ListView, which the refresh wrapper hosts.
		mylistview = pull_refresh_list.getRefreshableView();
		// Pull-up stays off until a reply returns a full page.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new MessageListAdapter(getActivity());
		mylistview.setAdapter(adapter);

		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getData(page);
			}
		});
		pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				Bundle bundle = new Bundle();
				// Position i - 1 skips the header row the refresh list places at position 0.
				MessageBean messageBean = adapter.getList().get(i - 1);
				if (StringUtil.isNotNull(messageBean.is_read)) {
					// Only a flag of "0" is flipped to "1", so the row redraws as read without
					// reloading the list.
					if ("0".equals(messageBean.is_read)) {
						messageBean.is_read = "1";
						adapter.notifyDataSetChanged();
					}
				}
				bundle.putString("id", list.get(i - 1).id);
				UIManager.turnToAct(getActivity(), MessageDetailsActivity.class, bundle);
			}
		});
		// Resets the counter so each call to initView starts again from page 1.
		page = 1;
		getData(page);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	int page = 1;

	public void getData(final int index) {
		showProgressDialog();
		UserInfo userInfo = mApp.getUserInfo();
		getNetWorkDate(RequestMaker_M.getInstance().getMessageList(userInfo.id, index, 10), new SubBaseParser(MessageListResponse.class), new OnCompleteListener<MessageListResponse>(getActivity()) {
			@Override
			public void onSuccessed(MessageListResponse result, String resultStr) {
				dismissProgressDialog();
				pull_refresh_list.onRefreshComplete();
				if (result != null) {
					// Page 1 replaces earlier rows; later pages append to them.
					if (index == 1) {
						list.clear();
					}
					// A null messageList throws inside addAll; the exception is ignored and
					// existing rows remain.
					try {
						list.addAll(result.messageList);
					} catch (Exception e) {
					}
					adapter.setList(list);
					// 10 or more items mean another page may exist, so pull-up is enabled; fewer
					// switch it back off.
					if (result.messageList != null && result.messageList.size() >= 10) {
						pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					adapter.notifyDataSetChanged();
				} else {
					showToast("加载失败");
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
