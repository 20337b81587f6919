/*
 * Shows a paged, pull-to-refresh list of articles for one category, or for all categories when no
 * category id is given. The category id arrives as a fragment argument set by the tab pager.
 * initView reads it, builds the adapter and loads page 1, while pulling down resets mPage and
 * pulling up advances it before reloading. Requests and unread-dot bookkeeping take one path for
 * login type 1 and another for any other value.
 */
package com.cm2.yunyin.ui_user.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.event.U_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_user_unread_dot;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.LogUtil;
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

public class ArticleListFrag extends BaseFragment {
	private PullToRefreshListView refreshListView;
	/**
	 * Last page requested, where 1 is the first page; pulling up adds one before the request is
	 * sent.
	 */
	private int mPage = 1;
	private ArrayList<ArticleListBean> list;
	private ArticleListAdapter adapter;
	private String classify_id;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		if(softApplication.getLoginType()==1)
			setContentView(R.layout.m_find_pulltorefresh);
		else
			setContentView(R.layout.u_find_pulltorefresh);
	}

	@Override
	public void initView(View v) {
		bindView(v);
		getPerformData();
		initPullToRefreshView();
		list = new ArrayList<ArticleListBean>();
		// The adapter's flag is true only for a real category id and false for the unfiltered
		// list.
		adapter = new ArticleListAdapter(softApplication,(TextUtils.isEmpty(classify_id)||classify_id.equals("0"))?false:true);
		adapter.setItemList(list);
		refreshListView.setAdapter(adapter);
		getData(mPage, classify_id);
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list view counts one row ahead of the data, so its position is one above the
				// adapter index: tapping the first article gives position 1 and index 0.
				ArticleListBean bean = adapter.getItemList().get(position-1);
				Bundle b = new Bundle();
				if(softApplication.getLoginType()==1){
					// The detail URL is a prefix chosen by login type, then the activity id, then
					// an empty userId parameter.
					b.putString("url", Constants.Wenzhangtuijian_yinyueren+bean.activity_id+"&userId=");
				}else{
					b.putString("url", Constants.Huodongtuijian_jiazhangd+bean.activity_id+"&userId=");
				}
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
	private void bindView(View v) {
		refreshListView=(PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
	}
	
	private void getPerformData() {
		// A category id of "0" is stored as empty, so the "all" tab and a missing id mean the same
		// thing.
		Bundle b = getArguments();
		if(b!=null){
			classify_id=b.getString("classify_id");
			if(classify_id.equals("0")){
				classify_id="";
			}
		}
	}

	private void initPullToRefreshView() {
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式
		refreshListView.setOnRefreshListener(onreFreshListener);
	}

	PullToRefreshBase.OnRefreshListener2<ListView> onreFreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pulling down restarts at page 1, which replaces the list when the response arrives.
			mPage = 1;
			getData(mPage, classify_id);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPage++;
			getData(mPage, classify_id);
		}
	};

	/**
	 * Requests pages of 10 items for the given category. The first argument, "1" or "2", follows
	 * the login type.
	 */
	private void getData(final int currentPage,final String classify_id) {
		showProgressDialog();
		Request request =null;
		if(softApplication.getLoginType()==1){
			request=RequestMaker.getInstance().getArticleActListRequest("1", currentPage, 10,classify_id);
			// Opening the first page of the unfiltered list clears the article unread dot, and an
			// event is posted so the dot display rechecks. This happens before the response
			// arrives.
			if(currentPage==1&&TextUtils.isEmpty(classify_id)){
				SharedPrefHelper_musican_unread_dot.getInstance().setShowWZDot(false);
				EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 2));
			}
		}else{
			request=RequestMaker.getInstance().getArticleActListRequest("2", currentPage, 10,classify_id);
			if(currentPage==1&&TextUtils.isEmpty(classify_id)){
				SharedPrefHelper_user_unread_dot.getInstance().setShowWZDot(false);
				EventBus.getDefault().post(new U_CheckDotDataAndShowDotEvent(0, 1));
			}
		}
		
		getNetWorkDate(request, new SubBaseParser<ArticleActResponse>(ArticleActResponse.class),
				new OnCompleteListener<ArticleActResponse>(getActivity()) {

					@Override
					public void onSuccessed(ArticleActResponse result,
							String resultString) {
						if(softApplication.getLoginType()==1){
							// After the first unfiltered page loads, the first item's id is saved
							// as the highest known activity id, so "57" saves 57. An empty list or
							// a non-numeric id throws, and the exception is only logged.
							if(currentPage==1&&(TextUtils.isEmpty(classify_id)||classify_id.equals("0"))){
								try {
									int x=Integer.parseInt(result.activityList.get(0).activity_id);
									LogUtil.log("11111111111111====set_activity_max_dot===" +x);
									SharedPrefHelper_musican_unread_dot.getInstance().set_activity_max_dot(x);
								} catch (Exception e) {
									LogUtil.log("11111111111111==Exception ==set_activity_max_dot===");
								}
							}
						}else{
							if(currentPage==1&&(TextUtils.isEmpty(classify_id)||classify_id.equals("0"))){
								try {
									int x=Integer.parseInt(result.activityList.get(0).activity_id);
									LogUtil.log("11111111111111====set_activity_max_dot===" +x);
									SharedPrefHelper_user_unread_dot.getInstance().set_activity_max_dot(x);
								} catch (Exception e) {
									LogUtil.log("11111111111111==Exception ==set_activity_max_dot===");
								}
							}
						}
						
						// An empty first page clears the list. An empty later page matches no
						// branch, so the list stays as it was.
						if (CommonUtil.isListEmpty(result.activityList)&& currentPage == 1) {
							list.clear();
							adapter.setItemList(list);
							adapter.notifyDataSetChanged();
						} else if (!CommonUtil.isListEmpty(result.activityList)&& currentPage == 1) {
							list = result.activityList;
							adapter.setItemList(list);
							adapter.notifyDataSetChanged();
						} else if (!CommonUtil.isListEmpty(result.activityList)) {
							list = result.activityList;
							// The list field now holds only the new page's items, while the
							// adapter holds the combined rows.
							adapter.addList(list);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onCompleted(ArticleActResponse result,
							String resultString) {
						// Ends the refresh animation and hides the dialog shown when the request
						// started.
						refreshListView.onRefreshComplete();
						dismissProgressDialog();
					}
				});
	}
	
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}
}
