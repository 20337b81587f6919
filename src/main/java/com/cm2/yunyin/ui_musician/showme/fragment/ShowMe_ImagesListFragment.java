/*
 * Shows a paged grid of the user's show-me items fetched from the server, 24 per page, with
 * pull-down reload and pull-up load-more. initView wires the pull-to-refresh grid and loads page
 * 1. getDate sends the request, and its callback clears or appends listBeans and decides whether
 * pull-up stays enabled. Like and delete events from the bus edit listBeans in place by position.
 * The page field moves only when a request succeeds.
 */
package com.cm2.yunyin.ui_musician.showme.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_ShowMe_ImageZanEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.ui_musician.showme.adapter.ShowMeImageListAdapter;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;
import com.cm2.yunyin.ui_musician.showme.response.ShowMeListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShowMe_ImagesListFragment extends BaseFragment implements View.OnClickListener{

	PullToRefreshGridView pull_refresh_gridview;
	/**
	 * Backing rows for the grid; handed to the adapter after each load and edited directly by bus
	 * events.
	 */
	List<ShowMeListBean> listBeans = new ArrayList<>();

	ShowMeImageListAdapter adapter;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.m_fragment_showme_images);
		// Paired with the unregister in onDestroy, so events reach the fragment for its whole
		// life.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(final M_ShowMe_ImageZanEvent event) {
		if(event.status == 55){
			//目前来说是删除
			if(event.position < listBeans.size()){
				listBeans.remove(event.position);
				adapter.notifyDataSetChanged();
			}
		}else{
			if(event.position < listBeans.size()){
				// Like state is kept as the string "1" or "0", and the count moves by one with it:
				// 5 becomes 6 on like and 4 on unlike.
				listBeans.get(event.position).is_praise = event.iszan ? "1" : "0";
				if(event.iszan){
					listBeans.get(event.position).count_praise++;
				}else{
					listBeans.get(event.position).count_praise--;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onNetChanged(boolean netAvailable, boolean netIsWifi) {
	}

	@Override
	public void initView(View mRoot) {

		pull_refresh_gridview = (PullToRefreshGridView) mRoot.findViewById(R.id.pull_refresh_list);
		adapter = new ShowMeImageListAdapter(getActivity());
		pull_refresh_gridview.setAdapter(adapter);

		pull_refresh_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page = 1;
				getDate(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Asks for the next page without touching page; page moves only on a successful
				// reply, so a failed load-more retries the same page.
				getDate(page + 1);
			}
		});

		page = 1;
		getDate(page);
	}

	@Override
	public void onClick(View v) {
	}

	int page = 1;
	private void getDate(final int page){

		if (!NetUtil.isNetAvailable(getActivity())) {
			showToast("网络异常");
			pull_refresh_gridview.onRefreshComplete();
			return;
		}
		UserInfo userInfo = mApp.getUserInfo();
		if(userInfo == null){
			return;
		}
		getNetWorkDate(RequestMaker_M.getInstance().getShowMeList(
				userInfo.id == null ? "" : userInfo.id,
				userInfo.id == null ? "" : userInfo.id, 3, page,pageSize),
				new SubBaseParser(ShowMeListResponse.class), new OnCompleteListener<ShowMeListResponse>(getActivity()){
			@Override
			public void onSuccessed(ShowMeListResponse response, String msg) {

				dismissProgressDialog();
				pull_refresh_gridview.onRefreshComplete();
				if(response != null){
					// Records the page actually loaded; a pull-up from page 1 sets 2 here.
					ShowMe_ImagesListFragment.this.page = page;

					if(page == 1){
						listBeans.clear();
					}

					// If circleList is null, addAll throws and the catch leaves the list as it is
					// (already emptied on page 1).
					try{
						listBeans.addAll(response.circleList);
					}catch (Exception e){}

					adapter.setList(listBeans);
					adapter.notifyDataSetChanged();

					// A full page of 24 or more means more may follow, so pull-up stays on; a
					// shorter or null page leaves only pull-down.
					if(response.circleList != null && response.circleList.size() >= pageSize){
						pull_refresh_gridview.setMode(PullToRefreshBase.Mode.BOTH);
					}else{
						pull_refresh_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void onCodeError(ShowMeListResponse response) {
				dismissProgressDialog();
				// Each callback ends the refresh spinner so the gesture can be repeated.
				pull_refresh_gridview.onRefreshComplete();
				super.onCodeError(response);
			}

			@Override
			public void onPostFail() {
				dismissProgressDialog();
				pull_refresh_gridview.onRefreshComplete();
				super.onPostFail();
			}
		});
	}


	int pageSize = 24;

	public void refreshData(boolean reGet){
		try{
			if(mApp.getUserInfo() != null){
				page = 1;
				getDate(page);
			}
		}catch (Exception e){}
	}
}
