/*
 * Shows the teacher good-reviews ranking in a pull-to-refresh list. initView sets up the list and
 * adapter, fills them from the JSON cached in SharedPrefHelper, then requests fresh data. A
 * non-empty response replaces the shown list and overwrites the cache, so the next start can show
 * those entries before the network answers. The request is built from the stored city id alone.
 */
package com.cm2.yunyin.ui_user.find.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.find.adapter.EvaluateAdapter;
import com.cm2.yunyin.ui_user.find.bean.EvaluateBean;
import com.cm2.yunyin.ui_user.find.bean.FindEvaResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 找老师-好评榜
 */
public class EvaluateFrag extends BaseFragment {
	private View view;

	/**
	 * Set to 1 on load and on pull-down, and raised by one on pull-up.
	 */
	private int mPage = 1;
	private PullToRefreshListView refreshListView;
	private EvaluateAdapter adapter;
	private ListView listView;
	private ArrayList<EvaluateBean> list;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.u_find_pulltorefresh);
	}

	@Override
	public void onNetChanged(boolean isConnected, boolean isMobile) {
	}

	@Override
	public void initView(View view) {
		initPullToRefreshView(view);
		// Starts with an empty list so the adapter has something to bind before the cache or the
		// network answers.
		list = new ArrayList<EvaluateBean>();
		adapter = new EvaluateAdapter(getActivity());
		adapter.setItemList(list);
		listView.setAdapter(adapter);

		// 先从缓存中获取
		mPage = 1;
		// The cache is read before the request so stored entries show while the call runs; a
		// successful response replaces them later.
		initCache();
		getData(mPage);
	}

	/**
	 * 从本地获取缓存
	 */
	private void initCache() {
		if (StringUtil.isNotNull(SharedPrefHelper.getInstance().getUserEvaList())) {
			String cache = SharedPrefHelper.getInstance().getUserEvaList();
			FindEvaResponse response = null;
			try {
				// A malformed cache string is caught here and leaves response null, and the check
				// below then returns early with the empty list kept.
				response = JSONObject.parseObject(cache, FindEvaResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (response == null) {
				return;
			}
			list = response.goodCommentList;
			adapter.setItemList(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void initPullToRefreshView(View view) {
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = refreshListView.getRefreshableView();
		listView.setSelector(R.color.transparent);

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage = 1;
				getData(mPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage++;
				getData(mPage);
			}
		});
	}

	private void getData(int page) {
		// The city id is the only value passed into the request.
		String city_id = SharedPrefHelper.getInstance().getUserCityId();
		getNetWorkDate(RequestMaker.getInstance().getFindEvaRequest(city_id), new SubBaseParser(FindEvaResponse.class),
				new OnCompleteListener<FindEvaResponse>(getActivity()) {
					@Override
					public void onSuccessed(FindEvaResponse response, String json) {
						// An empty result leaves the current list and cache untouched, so the
						// previous entries stay on screen.
						if (!CommonUtil.isListEmpty(response.goodCommentList)) {
							// The raw JSON is stored so initCache can parse it back into
							// FindEvaResponse on the next start.
							SharedPrefHelper.getInstance().setUserEvaList(json);
							list = response.goodCommentList;
							adapter.setItemList(list);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onCompleted(FindEvaResponse response, String json) {
						// Ends the pull-to-refresh animation and hides the progress dialog once
						// the request finishes.
						refreshListView.onRefreshComplete();
						dismissProgressDialog();
					}
				});
	}

}
