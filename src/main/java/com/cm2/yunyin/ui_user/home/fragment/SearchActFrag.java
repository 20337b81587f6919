/*
 * Shows article search results delivered over the event bus rather than fetched here: a
 * U_SearchEvent carries a JSON response string, which is parsed and replaces the list. The
 * fragment subscribes while its layout is set up and unsubscribes when its view is destroyed.
 * Pull-to-refresh is turned off, so the list shows only the latest result.
 */
package com.cm2.yunyin.ui_user.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_SearchEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.m_webview.M_MyWebViewActivity;
import com.cm2.yunyin.ui_user.home.adapter.ArticleListAdapter;
import com.cm2.yunyin.ui_user.home.bean.ArticleActResponse;
import com.cm2.yunyin.ui_user.home.bean.ArticleListBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActFrag extends BaseFragment {

	private PullToRefreshListView refreshListView; 
	private int mPage = 1;
	private ArrayList<ArticleListBean> list;
	private ArticleListAdapter adapter;
	private ListView listView;
	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.u_find_pulltorefresh);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe
	public void onEventMainThread(U_SearchEvent event) {
		// Only non-empty results from the non-teacher search are handled; teacher results are
		// ignored here.
		if(StringUtil.isNotNull(event.resultString)){
			if(!event.isTeacher){
				getData(event.resultString);
			}
		}
	}

	@Override
	public void initView(View v) {
		initPullToRefreshView(v);
		list = new ArrayList<ArticleListBean>();
		adapter = new ArticleListAdapter(getActivity(),false);
		adapter.setItemList(list);
		// The adapter is set on the inner ListView returned by the refresh widget.
		listView.setAdapter(adapter);
		mPage = 1;
	}
	
	private void initPullToRefreshView(View view) {
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// Refreshing is disabled, so new contents come only through search events.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView=refreshListView.getRefreshableView();
		listView.setSelector(R.color.transparent);
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position counts one row ahead of the data, so one is subtracted to get the
				// adapter index.
				ArticleListBean bean = adapter.getItemList().get(position-1);
				Bundle b = new Bundle();
				// Unlike ArticleListFrag, the URL prefix here does not depend on login type; it is
				// the prefix that fragment uses for login types other than 1.
				b.putString("url", Constants.Huodongtuijian_jiazhangd+bean.activity_id+"&userId=");
				b.putInt("from", 0);
				if (StringUtil.isNotNull(bean.activity_name)) {
					b.putString("activity_name", bean.activity_name);
				} else {
					b.putString("activity_name", "");
				}
				if (StringUtil.isNotNull(bean.activity_pic)) {
					b.putString("activity_pic", bean.activity_pic);
				} else {
					b.putString("activity_pic", "");
				}
				UIManager.turnToAct(getActivity(), M_MyWebViewActivity.class, b);
			}
		});
	}

	private void getData(String resultString) {
		ArticleActResponse result=null;
		try {
			// fastjson maps the string onto ArticleActResponse, and any parse exception is printed
			// and leaves result null.
			result = JSONObject.parseObject(resultString, ArticleActResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unparseable search result: keep the current list
		if (result == null) {
			return;
		}
		// A parsed response with no items empties the list; otherwise the received items replace
		// the old ones outright.
		if (CommonUtil.isListEmpty(result.activityList)) {
			list.clear();
			adapter.setItemList(list);
			adapter.notifyDataSetChanged();
		} else{
			list = result.activityList;
			adapter.setItemList(list);
			adapter.notifyDataSetChanged();
		} 
	}
	
	
	
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}
}
