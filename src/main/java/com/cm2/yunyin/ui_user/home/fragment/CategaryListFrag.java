/*
 * Shows a pull-to-refresh list of teachers for one first-level type id, which it reads from the
 * fragment arguments under "typeId". Loading also reads the sort, instrument and city ids from the
 * hosting CategaryListAct, so this fragment works only inside that activity. Each successful
 * response builds a new adapter, replacing the old list instead of appending to it. When a request
 * completes, the spinner and dialog are cleared and isNeedLoadData is reset. Tapping a row opens
 * TeacherDetailAct with that row's TeacherBean.
 */
package com.cm2.yunyin.ui_user.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.activity.CategaryListAct;
import com.cm2.yunyin.ui_user.home.adapter.CategaryListAdapter;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.ui_user.main.bean.TeacherResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 类名： CategaryListFrag.java <br>
 * <br>
 * 说明： 分类列表fragment <br>
 */
public class CategaryListFrag extends BaseFragment implements AdapterView.OnItemClickListener {

	private PullToRefreshListView refreshListView;
	private CategaryListAdapter adapter;
	private int mPage = 1;
	private ArrayList<TeacherBean> list;// 当前视图数据
	private String typeId;// 一级分类 Id <br>
	/**
	 * Public flag: while it is true, becoming visible to the user triggers a reload, and each
	 * completed request sets it back to false.
	 */
	public boolean isNeedLoadData = false;// 标记是否需要重新加载数据
	private ProgressBar h_category_pb;

	@Override
	public void setContentLayout(Bundle paramBundle) {
		setContentView(R.layout.u_find_pulltorefresh);
	}

	@Override
	public void initView(View paramView) {
		// Order matters: typeId must be read and the listener attached before getData sends the
		// first request.
		bindView(paramView);
		getPerformData();
		initPullToRefreshView();
		showProgressDialog();
		getData();
	}

	private void bindView(View paramView) {
		refreshListView = (PullToRefreshListView) paramView.findViewById(R.id.pull_refresh_list);
		refreshListView.setOnItemClickListener(this);
	}

	/**
	 * 获取传送的数据<br>
	 */
	private void getPerformData() {
		Bundle bundle = getArguments();
		// Without arguments, typeId stays null and is sent as null in the request.
		if (bundle != null) {
			typeId = bundle.getString("typeId");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//如果用户可见，并且条件变化需要重新加载数据
		if (isVisibleToUser && isNeedLoadData) {
			LogUtil.log("1111","条件变化需要重新加载数据");
			getData();
		}
	}

	PullToRefreshBase.OnRefreshListener2 onreFreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPage = 1;
			getData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPage++;

			getData();
		}
	};

	private void initPullToRefreshView() {
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		refreshListView.setOnRefreshListener(onreFreshListener);
	}

	private void initData(ArrayList<TeacherBean> arrayList) {
		// A null list leaves the current adapter and rows untouched.
		if (arrayList==null){
			return;
		}
		this.list = arrayList;
		// A new adapter is made on every load, so a refresh replaces the rows rather than adding
		// to them.
		adapter = new CategaryListAdapter(activity);
		adapter.setItemList(arrayList);
		refreshListView.setAdapter(adapter);
	}

	/**
	 * 筛选时重新获取数据<br>
	 */
	public void getData() {
		String user_id = null;
		// With no logged-in user, user_id stays null and the request goes out anonymously.
		if (mApp.getUserInfo() != null) {
			user_id = mApp.getUserInfo().id;
		}
		// 排序id，乐器id，城市id
		String two = ((CategaryListAct) getActivity()).sortId;
		String instrumentId = ((CategaryListAct) getActivity()).selectedId;
		String cityId = ((CategaryListAct) getActivity()).cityId;
		getNetWorkDate(RequestMaker.getInstance().getTeacherListRequest(user_id, typeId,cityId, two, instrumentId), new SubBaseParser(TeacherResponse.class), new OnCompleteListener<TeacherResponse>(getActivity()) {
			@Override
			public void onSuccessed(TeacherResponse plazaResponse, String msg) {
				initData(plazaResponse.lessonTeacher);
			}

			@Override
			public void onCompleted(TeacherResponse plazaResponse, String msg) {
				// Stops the pull spinner and hides the dialog opened in initView, then clears the
				// reload flag.
				refreshListView.onRefreshComplete();
				dismissProgressDialog();
				isNeedLoadData = false;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the row through the parent's adapter, whose items are the TeacherBean list given
		// to initData.
		TeacherBean bean = (TeacherBean) parent.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		UIManager.turnToAct(getActivity(), TeacherDetailAct.class, bundle);
	}

	@Override
	public void onNetChanged(boolean paramBoolean1, boolean paramBoolean2) {

	}

}
