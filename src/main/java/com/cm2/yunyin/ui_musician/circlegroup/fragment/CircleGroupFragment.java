/*
 * Shows a paged, pull-to-refresh feed of circle posts for the logged-in user, requesting pages of
 * 10 items and keeping them in resultList, which the adapter renders. The login type chooses the
 * layout and empty-state text; for type 1 the first load waits for loadfirst(), for any other type
 * initView loads page 1 itself. CirclePresenter calls back through the CircleContract.View methods
 * to delete posts, toggle likes and add or remove comments in place, and to open or close the
 * comment popup, whose target is held in commentConfig. EventBus registration made in
 * setContentLayout is undone in onDestroy.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.event.M_CircleListRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.CircleTuijianUserListActivity;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.Circle_Fragment_CircleListAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleFragment_CircleListResponse;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_PraiseListBean;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CircleContract;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CirclePresenter;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentConfig;
import com.cm2.yunyin.ui_user.circle.activity.U_FollowListAct;
import com.cm2.yunyin.widget.popup.M_CircleAddCommentPopup;
import com.cm2.yunyin.widget.popup.M_CircleEmptyPopup;
import com.easemob.chatuis.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleGroupFragment extends BaseFragment implements
		View.OnClickListener,CircleContract.View {
	
	
	/**
	 * Set in setContentLayout; initView reads it for the divider height, so setContentLayout must
	 * have run first.
	 */
	BaseActivity activity;
	
	

	/**
	 * Created lazily in dismisslistener and shown for only 100 ms each time the comment popup is
	 * dismissed.
	 */
	M_CircleEmptyPopup empty_pop;
	/** 圈子列表 */
	ListView mylistview;
	PullToRefreshListView pull_refresh_list;
	Circle_Fragment_CircleListAdapter adapter;


	View header_empty;

	/**
	 * Backing list shared with the adapter through setDatas; the update2 callbacks mutate it and
	 * then call notifyDataSetChanged.
	 */
	List<CircleListBean> resultList=new ArrayList<CircleListBean>();

	/**
	 * One-based page index; raised before a pull-up request and lowered again on failure, never
	 * below 1.
	 */
	int page=1;


	private LinearLayout ll_user_add;

	private CirclePresenter presenter;

	LinearLayout edittext_layout;

	private EditText comment_et;
	M_CircleAddCommentPopup addCommentPopup;
	/**
	 * Overwritten on every updateEditTextBodyVisible call, and set to null whenever the popup is
	 * hidden.
	 */
	private CommentConfig commentConfig;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {

		// Login type 1 gets one layout; every other value gets the user layout.
		if (mApp
				.getLoginType() == 1) {
			setContentView(R.layout.m_fragment_circlegroup);
		} else {
			setContentView(R.layout.m_fragment_circlegroup_user);
		}
		activity=(BaseActivity) getActivity();
		presenter = new CirclePresenter(this,activity);
		// Registered before the views exist; the refresh handler needs pull_refresh_list, so an
		// event arriving earlier would fail.
		EventBus.getDefault().register(this);
	}

	@Subscribe
	public void onEventMainThread(M_CircleListRefreshEvent event) {
		//下拉刷新
		if(event.status==0){
			page=1;
			getData(page);
		}
	}

	/**
	 * 初始化视图
	 * @param view 根视图
	 */
	@Override
	public void initView(View view) {
		pull_refresh_list = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		// Starts with pull-down only; getData switches to BOTH once a full page of 10 arrives.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mylistview = pull_refresh_list.getRefreshableView();
		// The follow-list entry is looked up and wired only for login type 2; otherwise
		// ll_user_add stays null.
		if (mApp.getLoginType() == 2) {
			ll_user_add = (LinearLayout) view.findViewById(R.id.ll_user_add);
			ll_user_add.setOnClickListener(this);
			mylistview.setSelector(R.color.transparent);
			mylistview.setDividerHeight(DensityUtil.dip2px(activity, 1));
		}
		// Inflated without a parent and attached as the list's empty view only after a page-1
		// response (see getData).
		header_empty= View.inflate(getActivity(), R.layout.m_headerview_empty_view, null);
		TextView emptyText= (TextView) header_empty.findViewById(R.id.m_header_empty_txt);
		if (mApp.getLoginType() == 1) {
			emptyText.setText("您关注的音乐人还没有动态哦！");
			emptyText.setTextColor(getActivity().getResources().getColor(R.color.m_all_tv_color_gray1));
		} else {
			emptyText.setText("您关注的教师还没有动态哦！");
			emptyText.setTextColor(getActivity().getResources().getColor(R.color.m_gray));

		}

		edittext_layout = (LinearLayout) view.findViewById(R.id.edittext_layout);
		comment_et = (EditText) edittext_layout.findViewById(R.id.comment_et);

		Button comment_btn = (Button) edittext_layout
				.findViewById(R.id.comment_btn);
		comment_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = comment_et.getText().toString().trim();
				// Blank or whitespace-only input shows a toast and sends nothing.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(getActivity(), "请输入评论", Toast.LENGTH_SHORT).show();
					return;
				}
				presenter.addComment(content, commentConfig);
				comment_et.setText("");
				// Must run after addComment, because hiding resets commentConfig to null.
				updateEditTextBodyVisible(View.GONE, null);
			}

		});



		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=1;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request; onCodeError and onPostFail roll it back.
				page++;
				getData(page);
			}
		});

		adapter=new Circle_Fragment_CircleListAdapter(getActivity());
		adapter.setCirclePresenter(presenter);
		mylistview.setAdapter(adapter);

		//触摸listview----当有键盘存在时,隐藏键盘
		mylistview.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the first tap only closes the comment
				// input and doesn't scroll or click an item.
				if (edittext_layout.getVisibility() == View.VISIBLE) {
					updateEditTextBodyVisible(View.GONE, null);
					return true;
				}
				if(addCommentPopup!=null&&addCommentPopup.isShowing()){
					updateEditTextBodyVisible(View.GONE, null);
					return true;
				}
				return false;
			}
		});

		//音乐人登陆,跳过第一次加载数据,在显示该页时,必须家在	loadfirst()
		if (mApp.getLoginType() != 1) {
			page = 1;
			getData(page);
		}
	}

	boolean isfirstPassed = false;

	public void loadfirst() {
		if (isfirstPassed) {//避免重复加载---只加载一次
			return;
		}
		// The flag is set before the request, so a failed first load is not retried by later
		// calls.
		isfirstPassed = true;
		page = 1;
		getData(page);
	}

	@Override
	public void onDestroy() {
		// Unregistered first so no refresh event reaches a fragment being torn down.
		EventBus.getDefault().unregister(this);
		try {
			// Any exception from closing the popup is swallowed so presenter.recycle and
			// super.onDestroy still run.
			updateEditTextBodyVisible(View.GONE, null);
		} catch (Exception e) {}
		if (presenter != null) {
			presenter.recycle();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 点击事件
	 *
	 * @param v 当前控件View对象
	 */
	@Override
	public void onClick(View v) {
		// ll_user_add is the only view registered with this listener.
		switch (v.getId()) {
			case R.id.ll_user_add:
				UIManager.turnToAct(activity, U_FollowListAct.class);
			break;
		}
	}


	void getData(int index){
		if(mApp==null){
			return;
		}

		try {
			// A page-1 load on the musician side clears the stored circle-dot flag and posts a
			// dot-check event; if that throws, the whole load is abandoned.
			if (index == 1 && mApp.getLoginType() == 1) {
				SharedPrefHelper_musican_unread_dot.getInstance().setShowQZDot(false);
				EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 2));
			}
		} catch (Exception e) {
			return;
		}

		showProgressDialog();

		UserInfo userInfo=mApp.getUserInfo();
		// Falls back to "0" when no user info is stored.
		String userId="0";
		if(userInfo!=null){
			userId=userInfo.id;
		}

		getNetWorkDate(RequestMaker_M.getInstance()
				.getCircleList(userId, index, 10),
				new SubBaseParser(CircleFragment_CircleListResponse.class),
				new OnCompleteListener<CircleFragment_CircleListResponse>(getActivity()) {
					@Override
					public void onSuccessed(CircleFragment_CircleListResponse result, String prompt) {
						// Progress and refresh spinner are stopped before the result is checked,
						// so they close even on a null result.
						dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();

						if (result==null) {
							showToast("加载失败");
							return;
						}

						//推荐关注列表--
						if (result.userList!=null&&isVisible()) {
							LogUtil.log("1111","result.userList!=null=========--------------===========CircleGroupFragment.this.isVisible()=======--------------=== startActivity(it)=====");
							Intent it = new Intent(getActivity(), CircleTuijianUserListActivity.class);
							it.putExtra("userList", (Serializable)result.userList);
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(it);
						}


			// Page 1 replaces the list; later pages append. A null circleList leaves the current
			// list untouched.
			if (index==1) {
				if (mApp.getLoginType() == 1) {
					//圈子中最新动态id
					try {
						// The first post's id is parsed as the newest id; an empty or null list or
						// a non-numeric id throws, and the catch only logs it, skipping the save.
						int max_id = Integer.parseInt(result.circleList.get(0).id);
						LogUtil.log("1111111111===set_circle_max_dot=====" + max_id);
						SharedPrefHelper_musican_unread_dot.getInstance().set_circle_max_dot(max_id);
					} catch (Exception e) {
						LogUtil.log("1111111111=Exception====set_circle_max_dot=====");
					}
				}


				pull_refresh_list.setEmptyView(header_empty);
				if (result.circleList!=null) {
					resultList.clear();
					resultList.addAll(result.circleList);

					adapter.setDatas(resultList);
					adapter.notifyDataSetChanged();
				}
			}
			else {
				if (result.circleList!=null) {
					resultList.addAll(result.circleList);

					adapter.setDatas(resultList);
					adapter.notifyDataSetChanged();
				}
			}


			// Example: 10 items returned enables pull-up for the next page; 7 items returns to
			// pull-down only, because a short page is treated as the last one.
			if (result!=null&&result.circleList!=null&&result.circleList.size()>=10) {
				pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
			}
			else {
				pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

					@Override
					public void onCodeError(CircleFragment_CircleListResponse response) {
						dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
						// Rolls back the optimistic increment: page 3 failing becomes 2, while
						// page 1 failing becomes 0 and is clamped back to 1.
						page--;
						if (page<=1) {
							page=1;
						}

						super.onCodeError(response);
					}

					@Override
					public void onPostFail() {
						dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
						page--;
						if (page<=1) {
							page=1;
						}

						super.onPostFail();
					}
				});
	}

	/**
	 * The loading, error and network hooks of the contract are left empty.
	 */
	@Override
	public void showLoading(String message) {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showError(String message) {

	}

	@Override
	public void onNetChanged(boolean isNetConnected, boolean isWifi) {

	}

	@Override
	public void update2DeleteCircle(CircleListBean mCircle) {
		if(mCircle==null){
			return;
		}

		if (resultList==null) {
			return;
		}

		// Removal uses equals; the adapter is notified even when the post isn't found.
		if (resultList.contains(mCircle)) {
			resultList.remove(mCircle);
		}

		LogUtil.log("1111","=-=-=-=-=-=-=-=-=-=-=-=-=-==2222-==-=-=-=-=-=-=-=-");

		adapter.notifyDataSetChanged();
	}

	@Override
	public void update2AddFavorite(int circlePosition, CircleList_PraiseListBean praiseItem) {
		LogUtil.log("1111","=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=circlePosition-=-=-=-=-"+circlePosition);
		if(praiseItem==null){
			return;
		}

		// Positions at or beyond the list size are ignored.
		if (adapter.getDatas().size()<=circlePosition) {
			return;
		}

		// Creates the like list on first use so add() has a target.
		if (adapter.getDatas().get(circlePosition).praiseList==null) {
			adapter.getDatas().get(circlePosition).praiseList=new ArrayList<CircleList_PraiseListBean>();
		}

		adapter.getDatas().get(circlePosition).praiseList.add(praiseItem);
		LogUtil.log("1111","=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=111-=-=-=-=-");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void update2DeleteFavort(int circlePosition, CircleList_PraiseListBean praiseItem) {
		LogUtil.log("1111","=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=circlePosition-=-=-=-=-"+circlePosition);
		if(praiseItem==null){
			return;
		}

		if (adapter.getDatas()==null) {
			return;
		}
		if (adapter.getDatas().size()<=circlePosition) {
			return;
		}

		if (adapter.getDatas().get(circlePosition).praiseList==null) {
			adapter.getDatas().get(circlePosition).praiseList=new ArrayList<CircleList_PraiseListBean>();
		}
		// Removes the matching like by equals, if present.
		if (adapter.getDatas().get(circlePosition).praiseList.contains(praiseItem)) {
			adapter.getDatas().get(circlePosition).praiseList.remove(praiseItem);
		}

		LogUtil.log("1111","=-=-=-=-=-=-=-=-=-=-=-=-=-==2222-==-=-=-=-=-=-=-=-");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void update2AddComment(int circlePosition, CircleList_CommentListBean addItem) {
		LogUtil.log("1111","=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=circlePosition-=-=-=-=-"+circlePosition);
		if(addItem==null){
			return;
		}

		if (resultList==null) {
			return;
		}

		// Out-of-range positions are ignored, as for likes.
		if (resultList.size()<=circlePosition) {
			return;
		}

		if (resultList.get(circlePosition).commentList==null) {
			resultList.get(circlePosition).commentList=new ArrayList<CircleList_CommentListBean>();
		}

		resultList.get(circlePosition).commentList.add(addItem);
		LogUtil.log("1111","=-=-=-=-=-=-=-=-=-=-=-=-=-==2222-==-=-=-=-=-=-=-=-");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void update2DeleteComment(int circlePosition, String mCommentId) {
		LogUtil.log("1111","=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=circlePosition-=-=-=-=-"+circlePosition);
		if(mCommentId==null){
			return;
		}

		if (resultList==null) {
			return;
		}

		if (resultList.size()<=circlePosition) {
			return;
		}

		if (resultList.get(circlePosition).commentList==null) {
			resultList.get(circlePosition).commentList=new ArrayList<CircleList_CommentListBean>();
		}

		// Removes only the first comment with the given id; the break ends the loop right after
		// removal, since iterating further over a modified list would throw
		// ConcurrentModificationException.
		for (CircleList_CommentListBean c : resultList.get(circlePosition).commentList) {
			if (c.id.equals(mCommentId)) {
				resultList.get(circlePosition).commentList.remove(c);
				break;
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends the popup's text with the current commentConfig before hiding, since hiding clears
	 * that config.
	 */
	M_CircleAddCommentPopup.SendBtnCallBack sendBtnCallBack=new M_CircleAddCommentPopup.SendBtnCallBack() {
		@Override
		public void onSendBtnCilck(String content) {
			presenter.addComment(content, commentConfig);
			addCommentPopup.comment_et.setText("");
			updateEditTextBodyVisible(View.GONE, null);
		}
	};

	@Override
	public void updateEditTextBodyVisible(int visibility, CommentConfig config) {

		commentConfig = config;

		// The popup is built once and reused; its listeners are attached only here.
		if(addCommentPopup==null){
			addCommentPopup=new M_CircleAddCommentPopup(getActivity(), sendBtnCallBack);
			addCommentPopup.setOnDismissListener(dismisslistener);
			addCommentPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					LogUtil.log("1111","popopooooooooooooooooooooooooooopppppppppppppppppppppppppppppppppppppppp");
					CommonUtils.hideSoftInput(addCommentPopup.comment_et.getContext(),addCommentPopup.comment_et);
				}
			});
		}

		// Showing requires a non-null config, since commentType is read from it; a REPLY names the
		// replied-to user in the hint.
		if (View.VISIBLE == visibility) {
			if (config.commentType == CommentConfig.Type.REPLY) {
				addCommentPopup.comment_et.setHint("回复" + config.replyUser + "：");

			} else {
				addCommentPopup.comment_et.setHint("点这里输入评论哦");
			}

			addCommentPopup.showView();

			// The keyboard is requested 200 ms later from a Timer thread, giving the popup time to
			// appear; each show creates a new Timer.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					addCommentPopup.showKeyboard();
				}
			}, 200);
		} else if (8== visibility) {
			// Dismiss errors are ignored so the keyboard is still hidden.
			try {
				addCommentPopup.dismiss();
			} catch (Exception e) {
			}
			CommonUtils.hideSoftInput(addCommentPopup.comment_et.getContext(),addCommentPopup.comment_et);
		}
	}

	/**
	 * Loading is handled by getData, so this callback does nothing.
	 */
	@Override
	public void update2loadData(int loadType, List<CircleListBean> mlist) {}


	/**
	 * Runs on every dismissal of the comment popup: shows empty_pop, then closes it 100 ms later
	 * from a Timer thread.
	 */
	DialogInterface.OnDismissListener dismisslistener=new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {

			LogUtil.log("1111","wwwpopopooooooowwwwoooooooooooooooooooowwwwpppppppppppppppppppppppppppppppppppppppp");
			if (empty_pop==null) {
				empty_pop=new M_CircleEmptyPopup(getActivity());
			}
			empty_pop.showView();

			Timer timer=new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					empty_pop.dismiss();
				}
			}, 100);
		}
	};

}
