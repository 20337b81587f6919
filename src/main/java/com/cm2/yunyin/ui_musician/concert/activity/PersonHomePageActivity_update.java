/*
 * Shows another user's profile screen: a header with avatar, name and a follow toggle, plus three
 * tabs for an introduction, a fans list and that user's circle posts, with sele_type recording the
 * active tab. The profile id arrives in the intent as "concertId" and is kept in teachid.
 * getInfoData fetches profile, follow state, fans and intro in one request; it is rerun on every
 * onResume and after each follow change. getCircleData loads circles in pages of 10, and only on
 * the circle tab. Both pull gestures go through getDate, which picks the loader by sele_type, and
 * the scroll view's mode allows pull-up paging only on the circle tab while more pages may remain.
 * Sharing uses a popup built on first use, which reads the name, avatar and plain-text intro
 * stored by the last profile load.
 */
package com.cm2.yunyin.ui_musician.concert.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.CircleDetailsActivity;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.PersonCircleHomeListAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.Circle_PersonHome_CircleListResponse;
import com.cm2.yunyin.ui_musician.concert.adapter.ConcertFansAdapter_update;
import com.cm2.yunyin.ui_musician.concert.adapter.PersonJieShaoWebViewAdapter;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListBean;
import com.cm2.yunyin.ui_musician.concert.bean.FansListBean;
import com.cm2.yunyin.ui_musician.concert.response.ConcertPlayDetailsResponse;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人主页
 */
public class PersonHomePageActivity_update extends BaseActivity {

	private NetWorkImageView m_iv_head;
	private TextView m_tv_name;
	private LinearLayout person_guanzhu_ll;
	private TextView person_guanzhu_tv;
	private ImageView person_add_img;

	private LinearLayout person_concerthead_ll;
	private LinearLayout person_fans_ll;
	private LinearLayout person_jieshao_ll;
	private ImageView iv_concerthead_all;
	private ImageView iv_concerthead_fans;
	private ImageView iv_concerthead_jieshao;
	private TextView tv_concerthead_person_tv;
	private TextView tv_concerthead_fans_tv;
	private TextView tv_concerthead_concert_tv;
	@ViewInject(R.id.listview_info)
	ListView listview_info;
	@ViewInject(R.id.listview_fans)
	ListView listview_fans;
	@ViewInject(R.id.listview_circle)
	ListView listview_circle;
	@ViewInject(R.id.person_pull_refresh_list)
	private PullToRefreshScrollView person_pull_refresh_scroll;
	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;
	@ViewInject(R.id.people_info_ll)
	private LinearLayout people_info_ll;

	/**
	 * Id of the profile owner, read from the "concertId" extra; it is sent with profile, follow
	 * and circle requests and compared with the logged-in user's id to hide the follow button.
	 */
	String teachid;
	/**
	 * Follow state of the profile owner as a "0"/"1" string; getInfoData stores any other server
	 * value as "0", and the header button reads it to decide whether an unfollow needs confirming.
	 */
	String isguanzhu;
	List<ConcertListBean> resultList = new ArrayList<ConcertListBean>();
	/**
	 * Fans shown in the fans tab, refilled in place from each profile response so the adapter and
	 * the position-based click handlers index the same list.
	 */
	List<FansListBean> fansListBeans = new ArrayList<FansListBean>();
	PersonJieShaoWebViewAdapter jieShaoWebViewAdapter;
	ConcertFansAdapter_update fansAdapter;
	PersonCircleHomeListAdapter adapter_circle;
	/**
	 * Stays null until the first circle response arrives; the circle tab uses that null to trigger
	 * its first load only once.
	 */
	private List<CircleListBean> circle_resultList = null;

	boolean isTurntoLogin = false;
	// 0为个人简介，1为粉丝，2为圈子
	int sele_type = 0;
	/**
	 * 1-based page index for circle requests; pull-down resets it to 1 and pull-up advances it by
	 * one.
	 */
	int circle_page = 1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_activity_personhomepage_update);
		// Binds the @ViewInject fields, so it has to run after setContentView; initView uses
		// mTitleBar, the list views and the scroll view straight away.
		ViewUtils.inject(this);
	}

	/**
	 * Wires views, adapters and listeners only; data loading is left to onResume.
	 */
	@Override
	public void initView() {
		teachid = getIntent().getStringExtra("concertId");
		mTitleBar.setBack(true);
		mTitleBar.setTitle("");
		mTitleBar.setRightBg(R.mipmap.m_share_icon);
		mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
			@Override
			public void onTitleClickRight() {
				showsharePop();
			}
		});
		m_iv_head = (NetWorkImageView) this.findViewById(R.id.m_iv_head);
		m_tv_name = (TextView) this.findViewById(R.id.m_tv_name);

		person_guanzhu_ll = (LinearLayout) this
				.findViewById(R.id.person_guanzhu_ll);
		person_guanzhu_tv = (TextView) this
				.findViewById(R.id.person_guanzhu_tv);
		person_concerthead_ll = (LinearLayout) this
				.findViewById(R.id.person_concerthead_ll);
		person_fans_ll = (LinearLayout) this.findViewById(R.id.person_fans_ll);
		person_jieshao_ll = (LinearLayout) this
				.findViewById(R.id.person_jieshao_ll);
		iv_concerthead_all = (ImageView) this
				.findViewById(R.id.iv_concerthead_all);
		iv_concerthead_fans = (ImageView) this
				.findViewById(R.id.iv_concerthead_fans);
		iv_concerthead_jieshao = (ImageView) this
				.findViewById(R.id.iv_concerthead_jieshao);

		tv_concerthead_person_tv = (TextView) this
				.findViewById(R.id.tv_concerthead_person_tv);
		tv_concerthead_fans_tv = (TextView) this
				.findViewById(R.id.tv_concerthead_fans_tv);
		tv_concerthead_concert_tv = (TextView) this
				.findViewById(R.id.tv_concerthead_concert_tv);
		person_add_img=(ImageView)this.findViewById(R.id.person_add_img);
		person_concerthead_ll.setOnClickListener(this);
		person_fans_ll.setOnClickListener(this);
		person_jieshao_ll.setOnClickListener(this);
		person_guanzhu_ll.setOnClickListener(this);

		// Pull-down only at start, because the default tab is the intro (sele_type 0), which is
		// not paged.
		person_pull_refresh_scroll.setMode(Mode.PULL_FROM_START);
		jieShaoWebViewAdapter = new PersonJieShaoWebViewAdapter(this);
		listview_info.setAdapter(jieShaoWebViewAdapter);

		adapter_circle = new PersonCircleHomeListAdapter(this,
				new ArrayList<CircleListBean>());
		listview_circle.setAdapter(adapter_circle);

		fansAdapter = new ConcertFansAdapter_update(this);
		listview_fans.setAdapter(fansAdapter);

		// What a pull refreshes depends on the tab active when the gesture happens, since both
		// directions go through getDate.
		person_pull_refresh_scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getDate(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getDate(false);
					}

				});

		// Follow toggle on a fan row: unfollowing a fan whose is_attention is "1" asks for
		// confirmation first, while any other value follows at once.
		fansAdapter.setGuanzhuClick(new ConcertFansAdapter_update.OnGuanzhuClick() {
			@Override
			public void GuanzhuClick(final int pos) {
				if (fansListBeans.get(pos).is_attention != null
						&& fansListBeans.get(pos).is_attention.equals("1")) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							PersonHomePageActivity_update.this);
					builder.setMessage("您确定要取消关注吗？");
					builder.setTitle("");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									addFollow(pos);
									dialog.dismiss();
								}

							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create(true).show();
				} else {
					addFollow(pos);
				}
			}
		});

		// Tapping a fan opens that fan's profile as a new instance of this screen with the fan id
		// as "concertId", and finishes this one so the back stack does not grow with each hop.
		fansAdapter.setOnPersonClick(new ConcertFansAdapter_update.OnPersonClick() {
			@Override
			public void GuanzhuClick(String s) {
				Bundle b = new Bundle();
				b.putString("concertId", s);
				UIManager.turnToAct(PersonHomePageActivity_update.this, PersonHomePageActivity_update.class, b);
				finish();
			}
		});


		// Opening a circle needs a logged-in, authorised user; position indexes circle_resultList,
		// the same list handed to the adapter.
		listview_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(! isLoginAndAuthOk())
					return;
				Bundle b = new Bundle();
				b.putString("circleId", circle_resultList.get(position).id);
				UIManager.turnToAct(PersonHomePageActivity_update.this, CircleDetailsActivity.class, b);
			}
		});

		// Sets the share defaults and the local fallback image before any share can be opened.
		initShare();
	}

	/**
	 * Refetches the profile each time the screen comes to the front, so follow state and fans
	 * changed elsewhere are picked up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getInfoData();
		// getInfoData assigns u from the application before sending its request, so this check
		// sees the current login; on one's own page the follow button is hidden but keeps its
		// space (INVISIBLE, not GONE).
		if(u != null && u.id != null && this.teachid != null &&
				u.id.equals(teachid)){
			this.person_guanzhu_ll.setVisibility(View.INVISIBLE);
		}else{
			this.person_guanzhu_ll.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Circle tab requires login and authorisation; it is the only tab that enables pull-up
		// paging.
		case R.id.person_concerthead_ll:// 他的圈子
			if(! isLoginAndAuthOk())
				return;
			sele_type = 2;
			iv_concerthead_all
					.setImageResource(R.mipmap.m_peron_home_circle_icon_fouc);
			iv_concerthead_fans
					.setImageResource(R.mipmap.m_concert_fans_unselect_icon);
			iv_concerthead_jieshao
					.setImageResource(R.mipmap.m_concert_person_info_unselect_icon);
			tv_concerthead_person_tv.setTextColor(getResources().getColor(
					R.color.m_all_tv_color_white1));
			tv_concerthead_fans_tv.setTextColor(getResources().getColor(
					R.color.m_all_tv_color_white1));
			tv_concerthead_concert_tv.setTextColor(getResources().getColor(
					R.color.m_all_red_tv_color));
			listview_info.setVisibility(View.GONE);
			listview_fans.setVisibility(View.GONE);
			listview_circle.setVisibility(View.VISIBLE);
			adapter_circle.notifyDataSetChanged();
			// Only the first visit loads; later visits show the cached list until the user pulls.
			if(circle_resultList == null)
				getDate(true);
			// Pull-up is switched on here even before a page arrives; getCircleData turns it off
			// again when a page has fewer than 10 items.
			person_pull_refresh_scroll.setMode(Mode.BOTH);
			if (circle_page == 0)
				person_pull_refresh_scroll.requestChildFocus(people_info_ll,
						null);
			break;
		// Fans come with the profile response and are not paged, so only pull-down is allowed;
		// requestChildFocus and scrollTo bring the scroll view back to the header.
		case R.id.person_fans_ll:// 他的粉丝
			sele_type = 1;
			listview_info.setVisibility(View.GONE);
			listview_fans.setVisibility(View.VISIBLE);
			listview_circle.setVisibility(View.GONE);
			iv_concerthead_all
					.setImageResource(R.mipmap.m_peron_home_circle_icon_ufouc);
			iv_concerthead_fans
					.setImageResource(R.mipmap.m_concert_fans_select_icon);
			iv_concerthead_jieshao
					.setImageResource(R.mipmap.m_concert_person_info_unselect_icon);
			tv_concerthead_person_tv.setTextColor(getResources().getColor(
					R.color.m_all_tv_color_white1));
			tv_concerthead_fans_tv.setTextColor(getResources().getColor(
					R.color.m_all_red_tv_color));
			tv_concerthead_concert_tv.setTextColor(getResources().getColor(
					R.color.m_all_tv_color_white1));
			person_pull_refresh_scroll.requestChildFocus(people_info_ll, null);
			fansAdapter.notifyDataSetChanged();
			person_pull_refresh_scroll.setMode(Mode.PULL_FROM_START);
			person_pull_refresh_scroll.scrollTo(0, 0);
			break;
		// Header follow button: asks for confirmation before unfollowing when isguanzhu is "1",
		// otherwise sends the request directly.
		case R.id.person_guanzhu_ll:// 关注
			if(isguanzhu !=null && isguanzhu.equals("1")){
				CustomDialog.Builder builder = new CustomDialog.Builder(
						PersonHomePageActivity_update.this);
				builder.setMessage("您确定要取消关注吗？");
				builder.setTitle("");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								addFollow();
								dialog.dismiss();
							}

						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create(true).show();
			}else{
				addFollow();
			}
			break;
		// Intro tab, also unpaged; the adapter is notified so it redraws from the bean set by the
		// last profile load.
		case R.id.person_jieshao_ll:// 个人简介
			sele_type = 0;
			iv_concerthead_all
					.setImageResource(R.mipmap.m_peron_home_circle_icon_ufouc);
			iv_concerthead_fans
					.setImageResource(R.mipmap.m_concert_fans_unselect_icon);
			iv_concerthead_jieshao
					.setImageResource(R.mipmap.m_concert_person_info_icon);
			tv_concerthead_person_tv.setTextColor(getResources().getColor(
					R.color.m_all_red_tv_color));
			tv_concerthead_fans_tv.setTextColor(getResources().getColor(
					R.color.m_all_tv_color_white1));
			tv_concerthead_concert_tv.setTextColor(getResources().getColor(
					R.color.m_all_tv_color_white1));
			listview_info.setVisibility(View.VISIBLE);
			listview_fans.setVisibility(View.GONE);
			listview_circle.setVisibility(View.GONE);
			jieShaoWebViewAdapter.notifyDataSetChanged();
			person_pull_refresh_scroll.setMode(Mode.PULL_FROM_START);
			person_pull_refresh_scroll.requestChildFocus(people_info_ll, null);
			break;
		default:
			break;
		}
	}

	// 添加关注和取消关注
	private void addFollow() {
		// Only login type 1 may follow, and this is checked before the login check; otherwise a
		// toast explains and no request is sent.
		if (softApplication.getLoginType() != 1) {
			ToastUtils.showToast("您暂时不是音乐人");
			return;
		}
		if (!isLoginOK_M())
			return;

		showProgressDialog();
		// The same AddFollow request serves both follow and unfollow; which one happened is
		// inferred below from isguanzhu as it stood before the call.
		Request request = RequestMaker_M.getInstance().AddFollow(
				softApplication.getUserInfo().id, teachid);
		getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(PersonHomePageActivity_update.this) {
					@Override
					public void onSuccessed(SubBaseResponse result, String content) {
						dismissProgressDialog();
						if (result != null) {
							// Trace: "1" becomes "0" with the unfollow toast; null or "0" becomes
							// "1" with the follow toast; any other value only resets the button to
							// unfollowed without changing isguanzhu.
							if (isguanzhu != null
									&& !isguanzhu.equals("0")) {
								if(isguanzhu.equals("1")){
									isguanzhu = "0";
									person_guanzhu_tv.setText("关注");
									person_add_img.setVisibility(View.VISIBLE);
									ToastUtils.showToast("成功取消关注");
								}else{
									person_guanzhu_tv.setText("关注");
									person_add_img.setVisibility(View.VISIBLE);
								}
							} else {
								isguanzhu = "1";
								person_guanzhu_tv.setText("已关注");
								person_add_img.setVisibility(View.GONE);
								ToastUtils.showToast("成功添加关注");
							}
							// Refetches the profile so the server's fan count and follow state
							// replace the local change.
							getInfoData();
						} else {
							ToastUtils.showToast("加载失败");
						}
					}
					@Override
					public void onCompleted(SubBaseResponse result, String content) {
						super.onCompleted(result, content);
						dismissProgressDialog();
					}
				});
	}

	// 加载数据
	private void getDate(boolean reload) {
		// Tabs 0 and 1 both reload the whole profile, because intro and fans arrive in the same
		// response; reload only matters for tab 2.
		if (sele_type == 0) {
			getInfoData();
		} else if (sele_type == 1) {
			getInfoData();
		} else if (sele_type == 2) {
			// Example: a pull-down then two pull-ups request pages 1, 2 and 3; the next pull-down
			// goes back to 1.
			if(reload)
			circle_page = 1;
			else
			circle_page ++;
			getCircleData();
		}
	}

	// 他的详情
	public UserInfo u= null;
	/**
	 * Loads the profile for teachid on behalf of u, the logged-in user, whose id is sent as null
	 * when nobody is logged in.
	 */
	private void getInfoData() {
		// Offline, the pull is ended at once so the refresh indicator does not keep spinning.
		if (!NetUtil.isNetAvailable(this)) {
			ToastUtils.showToast("网络异常");
			person_pull_refresh_scroll.onRefreshComplete();
			return;
		}
		u = softApplication.getUserInfo();
		 Request request =  RequestMaker_M
				.getInstance().getTeacherInfo(u ==null ? null : u.id, teachid);
		showProgressDialog();
		getNetWorkDate(request,
				new SubBaseParser(ConcertPlayDetailsResponse.class),
				new OnCompleteListener<ConcertPlayDetailsResponse>(this) {
					@Override
					public void onSuccessed(ConcertPlayDetailsResponse result, String content) {
						dismissProgressDialog();
						person_pull_refresh_scroll.onRefreshComplete();
						if (result != null) {
							// Share text is the intro with its HTML stripped by Html.fromHtml; any
							// exception, such as teacherInfo being null, is swallowed so the
							// header and lists below still update, and the share fields not yet
							// assigned keep their earlier values.
							try {
								username_share = result.name;
								useravater_share = result.avator;
								userinfo_share = Html.fromHtml(result.teacherInfo.teacher_info).toString();
							}catch (Exception e){
							}
							SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
									result.avator == null ? "" : result.avator,
									m_iv_head);
							m_tv_name
									.setText(result.name == null ? ""
											: result.name);
							if (result.fsList != null) {
								if (result.fsList.size() > 0) {
									// Example: 3 fans gives the label "他的粉丝3"; an empty or null
									// list leaves the bare label.
									tv_concerthead_fans_tv.setText("他的粉丝"
											+ result.fsList.size());
								} else {
									tv_concerthead_fans_tv.setText("他的粉丝");
								}
							}else{
								tv_concerthead_fans_tv.setText("他的粉丝");
							}
							// Only "1" counts as followed; "0", null and any other value are all
							// stored as "0".
							if ("0".equals(result.isAttention)) {
								isguanzhu = "0";
								person_guanzhu_tv.setText("关注");
								person_add_img.setVisibility(View.VISIBLE);
							} else if ("1".equals(result.isAttention)) {
								isguanzhu = "1";
								person_guanzhu_tv.setText("已关注");
								person_add_img.setVisibility(View.GONE);
							} else {
								isguanzhu = "0";
								person_guanzhu_tv.setText("关注");
								person_add_img.setVisibility(View.VISIBLE);
							}
							// A null fsList keeps the previous fans, while an empty one clears
							// them.
							if (result.fsList != null) {
								fansListBeans.clear();
								fansListBeans.addAll(result.fsList);
								fansAdapter.setList(fansListBeans);
								fansAdapter.notifyDataSetChanged();
							}
							if (result.teacherInfo != null) {
								jieShaoWebViewAdapter.setBean(result.teacherInfo);
								// notifyDataSetInvalidated rather than notifyDataSetChanged, so
								// the list rebuilds its rows from the new bean.
								jieShaoWebViewAdapter.notifyDataSetInvalidated();
							}
						}
					}
					@Override
					public void onCompleted(ConcertPlayDetailsResponse result, String content) {
						super.onCompleted(result, content);
						dismissProgressDialog();
					}
				});
	}

	// 他的动态
	private void getCircleData() {
		// Circle lists are keyed by teachid, so an empty id stops here with a toast and no
		// request.
		if (TextUtils.isEmpty(teachid)) {
			ToastUtils.showToast("对方账号异常");
			return;
		}
		showProgressDialog();
		getNetWorkDate(RequestMaker_M.getInstance().getUserCircleList(
				teachid == null ? "-1" : teachid, circle_page, 10),
				new SubBaseParser(Circle_PersonHome_CircleListResponse.class),
				new OnCompleteListener<Circle_PersonHome_CircleListResponse>(getActivity()) {
					@Override
					public void onSuccessed(Circle_PersonHome_CircleListResponse result, String content) {
						if (result != null) {
							if (circle_resultList == null)
								circle_resultList = new ArrayList<CircleListBean>();
							// Page 1 replaces the list, leaving it empty when nothing comes back;
							// later pages append to it.
							if (circle_page == 1) {
								circle_resultList.clear();
								if (result.userCircleList != null && result.userCircleList.size() > 0) {
									circle_resultList.addAll(result.userCircleList);
									adapter_circle.setListBeans(circle_resultList);
									adapter_circle.notifyDataSetChanged();
								} else {
									adapter_circle.setListBeans(circle_resultList);
									adapter_circle.notifyDataSetChanged();
								}
							} else {
								if (result.userCircleList != null) {
									circle_resultList.addAll(result.userCircleList);
									adapter_circle.setListBeans(circle_resultList);
									adapter_circle.notifyDataSetChanged();
								}
							}
							// A full page of 10 means more may follow, so pull-up stays on: 10
							// items keep BOTH, 7 items drop to pull-down only.
							if (result.userCircleList != null && result.userCircleList.size() >= 10) {
								person_pull_refresh_scroll.setMode(Mode.BOTH);
							} else {
								person_pull_refresh_scroll.setMode(Mode.PULL_FROM_START);
							}
						}else{
							ToastUtils.showToast("加载失败");
						}

					}

					@Override
					public void onCompleted(Circle_PersonHome_CircleListResponse result, String content) {
						super.onCompleted(result, content);
						dismissProgressDialog();
						person_pull_refresh_scroll.onRefreshComplete();
					}
				});
	}

	/**
	 * Follow toggle for one fan, addressed by its position in fansListBeans; same login gate and
	 * same AddFollow request as the header toggle, but with the fan's user_id as target.
	 */
	private void addFollow(final int position) {
		if (softApplication.getLoginType() != 1) {
			ToastUtils.showToast("您暂时不是音乐人");
			return;
		}
		if (!isLoginOK_M()) {
			return;
		}
		showProgressDialog();
		Request request = RequestMaker_M.getInstance().AddFollow(
				softApplication.getUserInfo().id,
				fansListBeans.get(position).user_id);
		getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(PersonHomePageActivity_update.this) {
					@Override
					public void onSuccessed(SubBaseResponse result, String content) {
						if (result != null) {
							// Flips the row's is_attention locally: any non-null value other than
							// "0" becomes "0", otherwise "1"; getInfoData then replaces the whole
							// list from the server.
							if (fansListBeans.get(position).is_attention != null
									&& !fansListBeans.get(position).is_attention
											.equals("0")) {
								fansListBeans.get(position).is_attention = "0";
								ToastUtils.showToast("成功取消关注");
							} else {
								fansListBeans.get(position).is_attention = "1";
								ToastUtils.showToast("成功添加关注");
							}
							getInfoData();
						} else {
							ToastUtils.showToast("加载失败");
						}
					}
					@Override
					public void onCompleted(SubBaseResponse result, String content) {
						super.onCompleted(result, content);
						dismissProgressDialog();
					}
				});
	}

	public void onNetChanged(boolean isNetOK, boolean isWifiOk) {
	}

	/**
	 * Built on the first share tap and reused for later taps.
	 */
	M_SharePopup sharePopup;
	private String share_image;
	private String share_text;
	private String share_title;
	private String share_url;
	/**
	 * Filled by each successful getInfoData and read only when a share target is picked.
	 */
	String username_share;
	String useravater_share;
	String userinfo_share;
	private void showsharePop() {
		if (sharePopup == null) {
			sharePopup = new M_SharePopup(getActivity(),
					new M_SharePopup.OnMedaClickListener() {
						@Override
						public void onMeaidClick(int id) {
							sharePopup.dismiss();
							share_image = null;
							// Falls back to a fixed caption when no intro has been stored;
							// share_image stays null unless an avatar URL is known, so TEST_IMAGE
							// serves as the fallback picture.
							share_text = PersonHomePageActivity_update.this.userinfo_share == null ? "云音古典乐音乐人"
									: PersonHomePageActivity_update.this.userinfo_share;
							share_title = "云音古典乐音乐人:"+PersonHomePageActivity_update.this.username_share;
							// The share address carries teachid as its teacherId query parameter.
							share_url = "?userId=&teacherId=" + teachid;
							if (!TextUtils.isEmpty(useravater_share)) {
								share_image = useravater_share;
							}
							(new ShareManager_Utils(PersonHomePageActivity_update.this,
									// 标题，地址，内容，图片地址，默认图片(本地路径)
									share_title, share_url,
									share_text, share_image, TEST_IMAGE))
											.doShare(id);
						}
					});
		}
		sharePopup.showView();
	}

	/**
	 * Local path of a generated logo, passed to ShareManager_Utils as the default image.
	 */
	public static String TEST_IMAGE;
	/**
	 * Initialises the share SDK and default share values; showsharePop overwrites the text, title
	 * and address before each share.
	 */
	private void initShare() {
		initImagePath();
		ShareSDK.initSDK(getActivity());
		share_text = "古典音乐专业人士垂直移动社区";
		share_title = getResources().getString(R.string.app_name);
		share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";
	}

	private void initImagePath() {
		TEST_IMAGE = CommonUtil.createShareLogo();
	}
}
