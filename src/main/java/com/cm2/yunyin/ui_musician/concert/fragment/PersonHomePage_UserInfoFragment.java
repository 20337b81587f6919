/*
 * Shows a person's profile header and an intro list inside a pull-to-refresh ListView, with all
 * profile data read from and actions delegated to the hosting PersonHomePageActivity.
 * setContentLayout stores the activity, and initView builds the header, wires the tab clicks and
 * attaches PersonJieShaoWebViewAdapter. Pulls and onResume ask the activity to reload via
 * getDate_info. refreshHeadUI and refreshDataUI are public entry points that copy the activity's
 * current state into the header and the adapter.
 */
package com.cm2.yunyin.ui_musician.concert.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.concert.adapter.PersonJieShaoWebViewAdapter;
import com.cm2.yunyin.ui_musician.concert.bean.PersonHome_TeacherInfoBean;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonHomePage_UserInfoFragment extends BaseFragment implements
		View.OnClickListener
{

	@ViewInject(R.id.person_pull_refresh_list)
	private PullToRefreshListView person_pull_refresh_list;
	ListView mylistview;

	/**
	 * Assigned in setContentLayout; initView, onResume, the pull listeners and onClick all
	 * dereference it, so it must be set before any of them run.
	 */
	PersonHomePageActivity activity;
	PersonJieShaoWebViewAdapter jieShaoWebViewAdapter;

	private NetWorkImageView m_iv_head;
	private TextView m_tv_name;
	private TextView m_tv_nickname;
	private TextView person_guanzhu_tv;
	private ImageView person_add_img;

	private LinearLayout person_guanzhu_ll;
	private LinearLayout person_concerthead_ll;
	private LinearLayout person_fans_ll;
	private LinearLayout person_jieshao_ll;
	private LinearLayout person_showme_ll;
	private ImageView iv_concerthead_all;
	private ImageView iv_concerthead_fans;
	private ImageView iv_concerthead_jieshao;
	private ImageView iv_concerthead_showme;
	private TextView tv_concerthead_person_tv;
	private TextView tv_concerthead_fans_tv;
	private TextView tv_concerthead_concert_tv;
	private TextView tv_concerthead_showme_tv;


	@Override
	public void setContentLayout(Bundle savedInstanceState)
	{
		activity = (PersonHomePageActivity) getActivity();
		setContentView(R.layout.m_fragment_personhomepage_userinfo);

	}

	@Override
	public void initView(View initView)
	{
		// Fills the @ViewInject field person_pull_refresh_list from initView; it has to come
		// before that field is used below.
		ViewUtils.inject(this, initView);

		// The header is inflated with no parent, so its views are not in the fragment layout and
		// are looked up on view rather than initView.
		View view = View.inflate(getActivity(),
				R.layout.m_concert_person_content_head, null);

		m_iv_head = (NetWorkImageView) view.findViewById(R.id.m_iv_head);
		m_tv_name = (TextView) view.findViewById(R.id.m_tv_name);
		m_tv_nickname = (TextView) view.findViewById(R.id.m_tv_nickname);

		person_guanzhu_ll = (LinearLayout) view
				.findViewById(R.id.person_guanzhu_ll);
		person_guanzhu_tv = (TextView) view.findViewById(R.id.person_guanzhu_tv);

		person_concerthead_ll = (LinearLayout) view
				.findViewById(R.id.person_concerthead_ll);
		person_fans_ll = (LinearLayout) view.findViewById(R.id.person_fans_ll);
		person_jieshao_ll = (LinearLayout) view
				.findViewById(R.id.person_jieshao_ll);

		iv_concerthead_all = (ImageView) view
				.findViewById(R.id.iv_concerthead_all);
		iv_concerthead_fans = (ImageView) view
				.findViewById(R.id.iv_concerthead_fans);
		iv_concerthead_jieshao = (ImageView) view
				.findViewById(R.id.iv_concerthead_jieshao);
		tv_concerthead_person_tv = (TextView) view
				.findViewById(R.id.tv_concerthead_person_tv);
		tv_concerthead_fans_tv = (TextView) view
				.findViewById(R.id.tv_concerthead_fans_tv);
		tv_concerthead_concert_tv = (TextView) view
				.findViewById(R.id.tv_concerthead_concert_tv);
		person_add_img = (ImageView) view.findViewById(R.id.person_add_img);

		person_showme_ll = (LinearLayout) view
				.findViewById(R.id.person_showme_ll);
		iv_concerthead_showme = (ImageView) view
				.findViewById(R.id.iv_concerthead_showme);
		tv_concerthead_showme_tv = (TextView) view
				.findViewById(R.id.tv_concerthead_showme_tv);

		person_showme_ll.setOnClickListener(this);
		person_concerthead_ll.setOnClickListener(this);
		person_fans_ll.setOnClickListener(this);
		person_jieshao_ll.setOnClickListener(this);
		person_guanzhu_ll.setOnClickListener(this);


		person_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mylistview = person_pull_refresh_list.getRefreshableView();
		// Added before setAdapter below; on older platform versions ListView rejects a header
		// added after an adapter is set.
		mylistview.addHeaderView(view);


		// Sets the tab row's highlight for this fragment: tv_concerthead_person_tv in red, the
		// fans, concert and showme labels in white1, with their matching icons.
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

		iv_concerthead_showme
				.setImageResource(R.mipmap.m_concert_showme_unselect_icon);
		tv_concerthead_showme_tv.setTextColor(getResources().getColor(
				R.color.m_all_tv_color_white1));

		jieShaoWebViewAdapter = new PersonJieShaoWebViewAdapter(activity);
		mylistview.setAdapter(jieShaoWebViewAdapter);

		// Both pull directions trigger the same reload; with mode PULL_FROM_START only the
		// pull-down callback can fire unless the mode is changed elsewhere.
		person_pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
				{

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{

						activity.getDate_info();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{

						activity.getDate_info();
					}
				});



	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads the activity's data each time the fragment resumes, not only on first display.
		activity.getDate_info();

		// When the logged-in user's id equals teachid, the person is viewing their own page and
		// person_guanzhu_ll is hidden with INVISIBLE, which keeps its space in the header; a null
		// user, id or teachid falls to the visible branch.
		if (activity.u != null && activity.u.id != null
				&& activity.teachid != null
				&& activity.u.id.equals(activity.teachid))
		{
			person_guanzhu_ll.setVisibility(View.INVISIBLE);
		} else
		{
			person_guanzhu_ll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onNetChanged(boolean isNetAvailable, boolean isWifi)
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.person_concerthead_ll:
			activity.changFragment(2);
			break;
		case R.id.person_fans_ll:
			activity.changFragment(1);
			break;
		// Matches person_jieshao_ll but takes no action, so clicks on it are ignored here.
		case R.id.person_jieshao_ll:
			break;
		case R.id.person_guanzhu_ll:
			activity.head_guanzhuClick();
			break;
		case R.id.person_showme_ll:
			activity.changFragment(5);
			break;


		}

	}

	public void refreshHeadUI()
	{
		// Ends any spinner started by a pull, since pulls only call getDate_info and nothing else
		// in this fragment stops it.
		person_pull_refresh_list.onRefreshComplete();

		// Only "1" shows the second label and removes person_add_img with GONE; "0" and any other
		// value show the first label with the image visible.
		if (activity.isguanzhu.equals("0"))
		{
			person_guanzhu_tv.setText("关注");
			person_add_img.setVisibility(View.VISIBLE);
		} else if (activity.isguanzhu.equals("1"))
		{
			person_guanzhu_tv.setText("已关注");
			person_add_img.setVisibility(View.GONE);
		} else
		{
			person_guanzhu_tv.setText("关注");
			person_add_img.setVisibility(View.VISIBLE);
		}

		if (activity.u != null && activity.u.id != null
				&& activity.teachid != null
				&& activity.u.id.equals(activity.teachid))
		{
			person_guanzhu_ll.setVisibility(View.INVISIBLE);
		} else
		{
			person_guanzhu_ll.setVisibility(View.VISIBLE);
		}

		// Null avatar, name and nickname fields are replaced by "", so the loader and setText
		// never receive null.
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
				activity.useravater_share == null ? ""
						: activity.useravater_share, m_iv_head);
		m_tv_name
				.setText(activity.username_teacher == null ? ""
						: activity.username_teacher);
		m_tv_nickname
				.setText(activity.username_nick == null ? ""
						: activity.username_nick);

		// The fan count is appended only for a non-empty list, e.g. 3 entries give "他的粉丝3"; null
		// or empty shows the bare label.
		if (activity.fansListBeans != null && activity.fansListBeans.size() > 0)
		{
			tv_concerthead_fans_tv.setText("他的粉丝"
					+ activity.fansListBeans.size());
		} else
		{
			tv_concerthead_fans_tv.setText("他的粉丝");
		}

	}

	/**
	 * Hands the bean to the adapter and redraws the list with it.
	 */
	public void refreshDataUI(PersonHome_TeacherInfoBean bean)
	{
		jieShaoWebViewAdapter.setBean(bean);
		jieShaoWebViewAdapter.notifyDataSetChanged();
	}

	public void changToTop()
	{
		// mylistview is null until initView runs, so the call is skipped before then; position 0
		// is the header.
		if (mylistview != null)
		{
			mylistview.setSelection(0);
		}
	}
}
