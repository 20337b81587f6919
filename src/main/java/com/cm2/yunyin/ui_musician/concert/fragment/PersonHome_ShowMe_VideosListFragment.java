/*
 * Shows one person's show-me videos as a paged, pull-to-refresh list inside a home page hosted by
 * PersonHomePageActivity. Above the list sits a header view with the profile, a follow button and
 * tab buttons that ask the host activity to switch fragments. hsRequeFirst loads page 1 once, and
 * pull gestures call getDate, which replaces or appends rows in listBeans for the adapter to draw.
 * EventBus like events change or remove a row by its position in listBeans. onResume and
 * refreshHeadUI read the host's shared fields (teachid, u, isguanzhu, profile names); both use
 * header views created in initView.
 */
package com.cm2.yunyin.ui_musician.concert.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_ShowMe_VideoZanEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.showme.adapter.ShowMeVideoListAdapter;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;
import com.cm2.yunyin.ui_musician.showme.response.ShowMeListResponse;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人主页中的 show me 视频列表
 */
public class PersonHome_ShowMe_VideosListFragment extends BaseFragment implements
		OnClickListener {

	private NetWorkImageView m_iv_head;
	private TextView m_tv_name;
	private TextView m_tv_nickname;
	private LinearLayout person_guanzhu_ll;
	private TextView person_guanzhu_tv;
	private ImageView person_add_img;
	/**
	 * Set by casting getActivity() in setContentLayout, so the fragment must be attached to a
	 * PersonHomePageActivity.
	 */
	PersonHomePageActivity activity;
	private LinearLayout person_concerthead_ll;
	private LinearLayout person_fans_ll;
	private LinearLayout person_jieshao_ll;
	private LinearLayout person_showme_ll;

	private RelativeLayout person_concerthead_showme_type_rl;

	private ImageView iv_concerthead_all;
	private ImageView iv_concerthead_fans;
	private ImageView iv_concerthead_jieshao;
	private ImageView iv_concerthead_showme;

	private TextView tv_concerthead_person_tv;
	private TextView tv_concerthead_fans_tv;
	private TextView tv_concerthead_concert_tv;
	private TextView tv_concerthead_showme_tv;

	private TextView m_showme_title_images;
	private TextView m_showme_title_videos;
	// 列表
	PullToRefreshListView person_pull_refresh_list;
	ShowMeVideoListAdapter adapter;
	ListView mylistview;
	/**
	 * The backing list given to the adapter through setList. Event positions index straight into
	 * it.
	 */
	List<ShowMeListBean> listBeans = new ArrayList<ShowMeListBean>();
	/**
	 * The last page requested. It is raised before a load-more request and lowered again when that
	 * request fails.
	 */
	int page = 1;
	boolean isFirst = true;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.m_fragment_showme_videos);
		activity = (PersonHomePageActivity) getActivity();
		// Registered here and unregistered in onDestroy, so like events stop arriving once the
		// fragment is destroyed.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The annotation sets no thread mode, so EventBus calls this on the posting thread whatever
	 * the method name says.
	 */
	@Subscribe
	public void onEventMainThread(M_ShowMe_VideoZanEvent zanEvent) {
		// Status 55 removes the row. Any other status sets the like state, e.g. iszan true on a
		// row with count_praise 4 gives is_praise "1" and count 5.
		if (zanEvent.status == 55) {
			if (zanEvent.position < listBeans.size()) {
				listBeans.remove(zanEvent.position);
				adapter.notifyDataSetChanged();
			}

		} else {

			// A position at or beyond the list size is ignored, so a stale event after a refresh
			// does not throw.
			if (zanEvent.position < listBeans.size()) {
				listBeans.get(zanEvent.position).is_praise = zanEvent.iszan ? "1"
						: "0";
				if (zanEvent.iszan) {
					listBeans.get(zanEvent.position).count_praise++;
				} else {
					listBeans.get(zanEvent.position).count_praise--;
				}
				adapter.notifyDataSetChanged();
			}

		}
	}

	/** 描述：在此处做视图的初始化和相关事件的绑定 */
	@Override
	public void initView(View view) {
		// 初始化视图

		person_pull_refresh_list = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);


		// 初始化头部布局
		View headviewAll = View.inflate(getActivity(),
				R.layout.m_concert_person_content_head, null);
		m_iv_head = (NetWorkImageView) headviewAll
				.findViewById(R.id.m_iv_head);
		m_tv_name = (TextView) headviewAll.findViewById(R.id.m_tv_name);
		m_tv_nickname = (TextView) headviewAll
				.findViewById(R.id.m_tv_nickname);
		person_guanzhu_ll = (LinearLayout) headviewAll
				.findViewById(R.id.person_guanzhu_ll);
		person_guanzhu_tv = (TextView) headviewAll
				.findViewById(R.id.person_guanzhu_tv);

		person_concerthead_ll = (LinearLayout) headviewAll
				.findViewById(R.id.person_concerthead_ll);
		person_fans_ll = (LinearLayout) headviewAll
				.findViewById(R.id.person_fans_ll);
		person_jieshao_ll = (LinearLayout) headviewAll
				.findViewById(R.id.person_jieshao_ll);

		iv_concerthead_all = (ImageView) headviewAll
				.findViewById(R.id.iv_concerthead_all);
		iv_concerthead_fans = (ImageView) headviewAll
				.findViewById(R.id.iv_concerthead_fans);
		iv_concerthead_jieshao = (ImageView) headviewAll
				.findViewById(R.id.iv_concerthead_jieshao);

		tv_concerthead_person_tv = (TextView) headviewAll
				.findViewById(R.id.tv_concerthead_person_tv);
		tv_concerthead_fans_tv = (TextView) headviewAll
				.findViewById(R.id.tv_concerthead_fans_tv);
		tv_concerthead_concert_tv = (TextView) headviewAll
				.findViewById(R.id.tv_concerthead_concert_tv);

		person_add_img = (ImageView) headviewAll
				.findViewById(R.id.person_add_img);

		// showme
		person_showme_ll = (LinearLayout) headviewAll
				.findViewById(R.id.person_showme_ll);
		iv_concerthead_showme = (ImageView) headviewAll
				.findViewById(R.id.iv_concerthead_showme);
		tv_concerthead_showme_tv = (TextView) headviewAll
				.findViewById(R.id.tv_concerthead_showme_tv);

		person_showme_ll.setOnClickListener(this);
		person_concerthead_showme_type_rl = (RelativeLayout) headviewAll
				.findViewById(R.id.person_concerthead_showme_type_rl);
		// Shows the images/videos switch inside the shared header layout, which other profile
		// fragments also inflate.
		person_concerthead_showme_type_rl.setVisibility(View.VISIBLE);

		m_showme_title_images = (TextView) headviewAll
				.findViewById(R.id.m_showme_title_images);
		m_showme_title_videos = (TextView) headviewAll
				.findViewById(R.id.m_showme_title_videos);
		// Both switch buttons get this fragment as listener, but onClick only handles the images
		// one; the videos id falls to the default case.
		m_showme_title_images.setOnClickListener(this);
		m_showme_title_videos.setOnClickListener(this);

		m_showme_title_images
				.setTextColor(getResources().getColor(
						R.color.m_all_tv_color_white1));
		m_showme_title_images.setBackgroundResource(R.drawable.rb_bg_tran_left);

		m_showme_title_videos.setTextColor(getResources().getColor(
				R.color.m_title_color_text));
		m_showme_title_videos
				.setBackgroundResource(R.drawable.rb_bg_white_right);

		person_concerthead_ll.setOnClickListener(this);
		person_fans_ll.setOnClickListener(this);
		person_jieshao_ll.setOnClickListener(this);
		person_guanzhu_ll.setOnClickListener(this);

		// pull_refresh_list
		person_pull_refresh_list.setMode(Mode.PULL_FROM_START);

		mylistview = person_pull_refresh_list.getRefreshableView();

		// 加入头部
		mylistview.addHeaderView(headviewAll);
		// 动态改变ui
		iv_concerthead_all.setImageResource(R.mipmap.m_peron_home_circle_icon_ufouc);
		iv_concerthead_fans.setImageResource(R.mipmap.m_concert_fans_unselect_icon);
		iv_concerthead_jieshao.setImageResource(R.mipmap.m_concert_person_info_unselect_icon);

		tv_concerthead_person_tv.setTextColor(getResources().getColor(
				R.color.m_all_tv_color_white1));
		tv_concerthead_fans_tv.setTextColor(getResources().getColor(
				R.color.m_all_tv_color_white1));
		tv_concerthead_concert_tv.setTextColor(getResources().getColor(
				R.color.m_all_tv_color_white1));

		// showme
		iv_concerthead_showme.setImageResource(R.mipmap.m_concert_showme_select_icon);
		tv_concerthead_showme_tv.setTextColor(getResources().getColor(
				R.color.m_all_red_tv_color));

		// 列表视图
		adapter = new ShowMeVideoListAdapter(getActivity());
		// The header was added to the inner ListView before the adapter is set; older Android
		// versions throw if a header is added after setAdapter.
		person_pull_refresh_list.setAdapter(adapter);
		person_pull_refresh_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Page 1 makes getDate clear the list before adding, so pulling down
						// replaces everything.
						page = 1;
						getDate(page);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Raised before the request; if it fails, getDate sets it back to index -
						// 1, e.g. a failed page 3 leaves page at 2.
						page++;
						getDate(page);

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();

		// 关注
		if (activity.u != null && activity.u.id != null
				&& activity.teachid != null
				&& activity.u.id.equals(activity.teachid)) {
			//自己不能关注自己
			person_guanzhu_ll.setVisibility(View.INVISIBLE);
		} else {
			person_guanzhu_ll.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// Each tab sends a fixed integer to the host activity, which decides which fragment that
		// number shows. Follow clicks are handled by the host too.
		switch (v.getId()) {
		case R.id.m_showme_title_images:
			activity.changFragment(6);
			break;
		case R.id.person_concerthead_ll:
			activity.changFragment(2);
			break;
		case R.id.person_fans_ll:
			activity.changFragment(1);
			break;
		case R.id.person_guanzhu_ll:
			activity.head_guanzhuClick();
			break;
		case R.id.person_jieshao_ll:
			activity.changFragment(0);
			break;

		default:
			break;
		}

	}

	private void getDate(final int index) {

		// Offline, the spinner is stopped and page goes back one step. The index > 1 check keeps
		// page from going below 1.
		if (!NetUtil.isNetAvailable(getActivity())) {
			showToast("网络异常");
			if (index > 1) {
				page = index - 1;
			}
			person_pull_refresh_list.onRefreshComplete();
			return;
		}
		UserInfo u = (UserInfo) mApp.getUserInfo();
		// Sent as an empty id when no user is signed in.
		String myid = "";
		if (u != null && u.id != null) {
			myid = u.id;
		}
		final String showid = activity.teachid == null ? "-1"
				: activity.teachid;

		// Asks for pages of 10; the size check in onSuccessed uses the same 10 to decide whether
		// more pages may exist.
		getNetWorkDate(RequestMaker_M.getInstance().getShowMeList(
				myid,
				showid, 2, index, 10),
				new SubBaseParser(ShowMeListResponse.class),
				new OnCompleteListener<ShowMeListResponse>(getActivity()) {

					@Override
					public void onSuccessed(ShowMeListResponse data, String msg) {
						dismissProgressDialog();
						person_pull_refresh_list.onRefreshComplete();
						if (null != data) {
							// Only page 1 clears the list; later pages append to it.
							if (index == 1) {
								listBeans.clear();
							}

							// A null circleList makes addAll throw. The exception is swallowed, so
							// the list keeps its old rows, or stays empty on page 1.
							try {
								listBeans.addAll(data.circleList);
							} catch (Exception e) {
							}
							adapter.setList(listBeans);
							adapter.notifyDataSetChanged();
							// A full page of 10 turns on pull-up for the next page. Fewer rows,
							// e.g. 7, mean the last page, so only pull-down stays.
							if (null != data.circleList
									&& data.circleList.size() >= 10) {
								person_pull_refresh_list
										.setMode(Mode.BOTH);
							} else {
								person_pull_refresh_list
										.setMode(Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onCodeError(ShowMeListResponse data) {
						// Both failure paths undo the page increment and stop the refresh spinner
						// before the base listener's own handling.
						if (index > 1) {
							page = index - 1;
						}
						dismissProgressDialog();
						person_pull_refresh_list.onRefreshComplete();
						super.onCodeError(data);
					}

					@Override
					public void onPostFail() {
						if (index > 1) {
							page = index - 1;
						}
						dismissProgressDialog();
						person_pull_refresh_list.onRefreshComplete();
						super.onPostFail();
					}
				});

	}

	/**
	 * 刷新头部ui
	 */
	public void refreshHeadUI() {

		// Called by the host once profile data is ready. It stops any running refresh animation
		// first.
		person_pull_refresh_list.onRefreshComplete();
		// 控制关注的ui
		if (activity.isguanzhu.equals("0")) {
			person_guanzhu_tv.setText("关注");
			person_add_img.setVisibility(View.VISIBLE);
		} else if (activity.isguanzhu.equals("1")) {
			person_guanzhu_tv.setText("已关注");
			person_add_img.setVisibility(View.GONE);
		} else {
			person_guanzhu_tv.setText("关注");
			person_add_img.setVisibility(View.VISIBLE);
		}

		// 是否是自己
		if (activity.u != null && activity.u.id != null
				&& activity.teachid != null
				&& activity.u.id.equals(activity.teachid)) {
			//自己不能关注自己
			person_guanzhu_ll.setVisibility(View.INVISIBLE);
		} else {
			person_guanzhu_ll.setVisibility(View.VISIBLE);
		}

		// Null profile fields become empty strings, so the views are cleared instead of showing
		// stale text.
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
				activity.useravater_share == null ? ""
						: activity.useravater_share, m_iv_head);
		m_tv_name
				.setText(activity.username_teacher == null ? ""
						: activity.username_teacher);
		m_tv_nickname.setText(activity.username_nick == null ? ""
				: activity.username_nick);

		// 他的粉丝
		if (activity.fansListBeans != null && activity.fansListBeans.size() > 0) {
			// Appends the fan count when there are fans, e.g. 12 fans gives "他的粉丝12".
			tv_concerthead_fans_tv.setText("他的粉丝" + activity.fansListBeans.size());
		} else {
			tv_concerthead_fans_tv.setText("他的粉丝");
		}

	}

	public void changToTop() {
		// Position 0 is the header view, so this scrolls back to the profile.
		mylistview.setSelection(0);
	}
	public void hsRequeFirst(){
		// Loads page 1 on the first call only. isFirst is cleared even when the request cannot be
		// sent, so later calls never reload; only a pull refreshes after that.
		if (isFirst) {
			page = 1;
			getDate(page);
			isFirst = false;
		}
	}

	/**
	 * Left empty, so a change in network state does not reload the list.
	 */
	@Override
	public void onNetChanged(boolean available, boolean wifi) {

	}
}
