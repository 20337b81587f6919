/*
 * Shows the teacher results of a search. The fragment registers with EventBus when its layout is
 * set and unregisters in onDestroyView. Each U_SearchEvent flagged for teachers and carrying a
 * non-empty JSON string is parsed into a TeacherResponse, whose lessonTeacher list replaces the
 * adapter's items. Tapping a teacher opens TeacherDetailAct with that TeacherBean under "bean".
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
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.adapter.CategaryListAdapter;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.ui_user.main.bean.TeacherResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索结果：老师
 */
public class SearchTeacherFrag extends BaseFragment {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ArrayList<TeacherBean> list;
	private CategaryListAdapter adapter;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.u_find_pulltorefresh);
		// Registration here is paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(U_SearchEvent event) {
		// Events for the article tab, or with an empty string, are ignored.
		if (StringUtil.isNotNull(event.resultString) && event.isTeacher) {
			getData(event.resultString);
		}
	}

	@Override
	public void initView(View v) {
		refreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		// Pull-to-refresh is disabled, so the list changes only when a new search event arrives.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = refreshListView.getRefreshableView();
		list = new ArrayList<TeacherBean>();
		adapter = new CategaryListAdapter(getActivity());
		adapter.setItemList(list);
		listView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken from the adapter the click came through rather than from list,
				// and a null item is ignored.
				TeacherBean bean = (TeacherBean) parent.getAdapter().getItem(position);
				if (bean == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				UIManager.turnToAct(getActivity(), TeacherDetailAct.class, bundle);
			}
		});
	}

	private void getData(String resultString) {
		TeacherResponse result = null;
		try {
			// A parse failure is printed and leaves result null, so malformed JSON keeps the
			// current results.
			result = JSONObject.parseObject(resultString, TeacherResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result == null) {
			return;
		}
		// A missing lessonTeacher clears the results instead of keeping the old ones. Because list
		// is reassigned rather than refilled, it must be handed to the adapter again through
		// setItemList.
		list = result.lessonTeacher == null ? new ArrayList<TeacherBean>() : result.lessonTeacher;
		adapter.setItemList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}
}
