/*
 * Shows one of two fee record lists in a pull-to-refresh list, chosen by the integer "position"
 * fragment argument. A value of 0 shows outRecordList, 1 shows lStudyOrderList, and any other
 * value shows no rows. Each load requests the current user's fee data and, when a total is
 * present, posts it through EventBus as a U_MyFeeEvent. It then replaces the adapter's list with
 * the chosen records. The first load runs from initView, and later loads run from pulling down.
 */
package com.cm2.yunyin.ui_user.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_MyFeeEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.adapter.MyFeeListAdapter;
import com.cm2.yunyin.ui_user.mine.bean.MyFeeBean;
import com.cm2.yunyin.ui_user.mine.bean.MyFeeResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyFeeListFrag extends BaseFragment {

	private int mPage = 1;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MyFeeListAdapter adapter;
	private ArrayList<MyFeeBean> list;
	/**
	 * Stays 0 when no arguments are supplied, which selects the purchase list; a Bundle without
	 * the key gives -1, which matches neither list.
	 */
	private int position;

	@Override
	public void setContentLayout(Bundle mBundle) {
		setContentView(R.layout.u_find_pulltorefresh);
		Bundle bundle = getArguments();
		if(bundle != null){
			position = bundle.getInt("position", -1);
		}
	}

	@Override
	public void initView(View v) {
		// Must run first because it assigns listView, which setAdapter below needs.
		initPullToRefreshView(v);
		list = new ArrayList<MyFeeBean>();
		adapter = new MyFeeListAdapter(getActivity());
		// Starts with an empty list so the list can render before the response arrives.
		adapter.setItemList(list);
		listView.setAdapter(adapter);

		mPage = 1;
		getData(mPage);
	}

	private void initPullToRefreshView(View v) {
		refreshListView = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_list);
		// Only pulling down from the top is enabled, so user gestures in this mode do not reach
		// the pull-up handler below.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = refreshListView.getRefreshableView();
		listView.setSelector(R.color.transparent);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPage = 1;
						getData(mPage);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPage = mPage + 1;
						getData(mPage);
					}
				});
	}

	private void getData(int page) {
		String id = mApp.getUserInfo().id;
		getNetWorkDate(RequestMaker.getInstance().getMyFeeRequest(id), new SubBaseParser(MyFeeResponse.class),
				new OnCompleteListener<MyFeeResponse>(getActivity()) {
					@Override
					public void onSuccessed(MyFeeResponse result, String msg) {
						// The total arrives as a string and is converted with castDouble before
						// posting, so listeners get a number; an empty total posts no event.
						if(StringUtil.isNotNull(result.studentTotalMoney)){
							U_MyFeeEvent event = new U_MyFeeEvent(CommonUtil.castDouble(result.studentTotalMoney));
							EventBus.getDefault().post(event);
						}
						if(position == 0){
							if(!CommonUtil.isListEmpty(result.outRecordList)){
								list = result.outRecordList;
								// The second argument tells the adapter which record type it
								// shows, matching position; an empty result skips this branch, so
								// the previous rows stay on screen.
								adapter.setItemList(list,0);
								adapter.notifyDataSetChanged();
							}
						}else{
							if(position == 1){
								if(!CommonUtil.isListEmpty(result.lStudyOrderList)){
									list = result.lStudyOrderList;
									adapter.setItemList(list,1);
									adapter.notifyDataSetChanged();
								}
							}
						}
					}

					@Override
					public void onCompleted(MyFeeResponse response,
							String responseUrl) {
						refreshListView.onRefreshComplete();
						dismissProgressDialog();
					}
				});

	}

	@Override
	public void onNetChanged(boolean isAvailable, boolean isWifiAvailable) {

	}

}
