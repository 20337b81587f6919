/*
 * Shows the signed-in user's followed teachers in a pull-to-refresh list, requested page by page
 * with the user's id and a page size of ten. FollowListAdapter draws the rows and reports taps
 * through EventBus as U_AddFollowEvent. This screen receives those events and either sends an
 * add-follow request and flips that row's is_show flag, or opens TeacherDetailAct. The list field
 * and mPage are shared by initView, onResume, the refresh callbacks and the request callbacks, and
 * each response is handled with the page number it was requested for.
 */
package com.cm2.yunyin.ui_user.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_AddFollowEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.circle.adapter.FollowListAdapter;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.ui_user.mine.bean.MyTeacherBean;
import com.cm2.yunyin.ui_user.mine.bean.MyTeacherResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的关注
 */
public class U_FollowListAct extends BaseActivity {
	private TitleBar mTitleBar;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private RelativeLayout rl_no_data;
	private FollowListAdapter adapter;
	/**
	 * Holds the rows after a first-page load; after a later page arrives it is reassigned to just
	 * that page, while the adapter keeps the appended rows.
	 */
	private ArrayList<MyTeacherBean> list;
	/**
	 * Page number for the next request: 1 replaces the shown rows, anything larger appends to
	 * them.
	 */
	private int mPage = 1;
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the page mPage points at each time the screen comes back to the foreground, so
		// the rows match the server again after returning from another screen.
		getData(mPage);
	}
	@Override
	public void setContentLayout() {
		setContentView(R.layout.u_act_pulltorefresh);
		// Registered here and unregistered in onDestroy, so the adapter's click events reach this
		// screen for its whole life.
		EventBus.getDefault().register(this);
		rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onNetChanged(boolean isNetError, boolean isNetChange) {

	}

	/**
	 * No thread mode is given, so EventBus delivers on the posting thread; the adapter posts from
	 * click listeners, which run on the main thread, so touching the list and views here is
	 * allowed.
	 */
	@Subscribe
	public void onEventMainThread(U_AddFollowEvent pEvent) {

		// The follow button sends isFollow true and toggles the follow state; the avatar area
		// sends false and opens the teacher's detail page.
		if(pEvent.isFollow){
			doAddFollow(pEvent.is_show,pEvent.teacher_id,pEvent.position);
		}else{
			// Only user_id and teacher_name are filled, and the bean is passed under the key
			// "bean".
			TeacherBean bean = new TeacherBean();
			bean.user_id = pEvent.teacher_id;
			bean.teacher_name = pEvent.teacher_name;
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			UIManager.turnToAct(U_FollowListAct.this, TeacherDetailAct.class, bundle);
		}

	}

	private void doAddFollow(final String is_show,String teacher_id,final int position) {
		// Sends the row's is_show as it was when tapped; on success the local flag is flipped
		// instead of reloading the page.
		String circle_id = softApplication.getUserInfo().id;
		getNetWorkDate(RequestMaker.getInstance().getAddFollowRequest(circle_id,is_show,teacher_id), new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(U_FollowListAct.this) {
			@Override
			public void onSuccessed(SubBaseResponse pResult, String pReturnString) {
				// 切换关注状态
				if("y".equals(is_show)){
					// "y" becomes "n", and any other value, including "n", becomes "y"; the
					// adapter then relabels the button between 已关注 and 关注.
					list.get(position).is_show = "n";
				}else{
					list.get(position).is_show = "y";
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onCompleted(SubBaseResponse pResult, String pReturnString) {

			}
		});
	}

	/**
	 * 初始化
	 */
	@Override
	public void initView() {
		initTitle();
		initPullToRefreshView();
		list = new ArrayList<>();
		adapter = new FollowListAdapter(this);
		adapter.setItemList(list);
		listView.setAdapter(adapter);
		mPage = 1;
		getData(mPage);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
			}
		});
	}

	/**
	 * page is final so the callback can tell a first-page response from a later one; the page size
	 * is passed as the string "10".
	 */
	private void getData(final int page){
		String circle_id = softApplication.getUserInfo().id;
		getNetWorkDate(RequestMaker.getInstance().getFollowListRequest(circle_id,page, "10"), new SubBaseParser(MyTeacherResponse.class),
				new OnCompleteListener<MyTeacherResponse>(
                this) {

			@Override
			public void onSuccessed(MyTeacherResponse pResult, String pReturnString) {

				// 没数据
				if (CommonUtil.isListEmpty(pResult.personList)
						&& page == 1) {
					// An empty first page clears the rows and swaps the list for the no-data view;
					// an empty later page matches no branch, so the rows already appended stay.
					list.clear();
					adapter.setItemList(list);
					adapter.notifyDataSetChanged();
					rl_no_data.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);
				//有数据
				} else if(!CommonUtil.isListEmpty(pResult.personList)
						&& page == 1){
					// A first page with rows replaces the adapter's data with the response list
					// itself.
					list = pResult.personList;
					adapter.setItemList(list);
					adapter.notifyDataSetChanged();
					rl_no_data.setVisibility(View.GONE);
					refreshListView.setVisibility(View.VISIBLE);
					//加载更多
				} else if (!CommonUtil.isListEmpty(pResult.personList)) {
					list = pResult.personList;
					// Later pages go through addList so earlier rows stay: a full page 1 followed
					// by a page 2 of ten rows shows twenty rows.
					adapter.addList(list);
					adapter.notifyDataSetChanged();
					rl_no_data.setVisibility(View.GONE);
					refreshListView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onCompleted(MyTeacherResponse pResult, String pReturnString) {
				// Ends the pull animation and hides the progress dialog.
				refreshListView.onRefreshComplete();
				dismissProgressDialog();
			}

		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		mTitleBar.setTitle("关注");
		mTitleBar.setBack(true);
	}

	/**
	 * 初始化listview控件
	 */
	private void initPullToRefreshView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// In this mode the widget offers only the pull-down gesture, so onPullUpToRefresh is not
		// triggered as configured.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = refreshListView.getRefreshableView();
		// A transparent selector hides the row press highlight.
		listView.setSelector(R.color.transparent);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Pull-down restarts from page 1, which replaces all rows.
				mPage = 1;
				getData(mPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Advances the page before requesting, so the response is appended after the rows
				// already shown.
				mPage++;
				getData(mPage);
			}
		});

	}

}
