/*
 * Shows a person's image items in a four-column grid under the same profile header, inside a
 * pull-to-refresh RecyclerView. The fragment keeps its own paged list (listBeans with the page
 * counter) loaded by getDate through RequestMaker_M.getShowMeList at 24 items per page. The
 * adapter receives the same list object. EventBus events from elsewhere remove an item or change
 * its like state in place. hsRequeFirst loads the first page once; after that, pull-down reloads
 * page 1 and pull-up appends the next page. Header state is read from PersonHomePageActivity, as
 * in the user-info fragment.
 */
package com.cm2.yunyin.ui_musician.concert.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_ShowMe_ImageZanEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.concert.adapter.Person_showme_Images_HeaderAdapter;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;
import com.cm2.yunyin.ui_musician.showme.response.ShowMeListResponse;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pullrecyecleviewtorefresh.MyRecycleView;

public class PersonHome_ShowMe_ImagesListFragment extends BaseFragment
		implements
		View.OnClickListener
{

	/**
	 * Built with the header view; isHeader tells the grid which positions belong to the header.
	 */
	Person_showme_Images_HeaderAdapter adapter;
	MyRecycleView person_pull_refresh_list;


	PersonHomePageActivity activity;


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

	/**
	 * Holds every loaded page in order; event positions index into it directly, and it is the same
	 * list passed to the adapter by setList.
	 */
	List<ShowMeListBean> listBeans = new ArrayList<>();
	RecyclerView recyclerView;
	/**
	 * The last requested page number; getDate rolls it back by one when a later page fails.
	 */
	int page = 1;

	@Override
	public void setContentLayout(Bundle savedInstanceState)
	{
		setContentView(R.layout.m_fragment_concert_showme_images);
		activity = (PersonHomePageActivity) getActivity();

		// Paired with the unregister in onDestroy; EventBus throws if the same subscriber
		// registers twice, so this must run once per instance.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(M_ShowMe_ImageZanEvent event)
	{
		// status 55: the item was removed; otherwise its like state changed
		if (event.status == 55)
		{
			// Positions at or past the end of listBeans are ignored.
			if (event.position < listBeans.size())
			{
				listBeans.remove(event.position);
				adapter.notifyDataSetChanged();
			}
		} else
		{
			if (event.position < listBeans.size())
			{
				// Keeps the flag and count in step, e.g. count_praise 5 with iszan true becomes
				// is_praise "1" and count 6; a false event brings it back to 5.
				listBeans.get(event.position).is_praise = event.iszan ? "1" : "0";
				if (event.iszan)
				{
					listBeans.get(event.position).count_praise++;
				} else
				{
					listBeans.get(event.position).count_praise--;
				}
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void initView(View initView)
	{
		// Found by id on initView rather than injected; the header below is a separate inflated
		// view handed to the adapter.
		person_pull_refresh_list = (MyRecycleView) initView.findViewById(R
				.id.pull_refresh_list);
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

		person_concerthead_showme_type_rl = (RelativeLayout) view.findViewById(R.id.person_concerthead_showme_type_rl);
		// The image/video switch row is shown here; the images title gets the selected style and
		// the videos title the unselected one.
		person_concerthead_showme_type_rl.setVisibility(View.VISIBLE);
		m_showme_title_images = (TextView) view.findViewById(R.id.m_showme_title_images);
		m_showme_title_videos = (TextView) view.findViewById(R.id.m_showme_title_videos);
		m_showme_title_images.setOnClickListener(this);
		m_showme_title_videos.setOnClickListener(this);

		m_showme_title_images.setTextColor(getResources().getColor(R.color.m_title_color_text));
		m_showme_title_images.setBackgroundResource(R.drawable.rb_bg_white_left);
		m_showme_title_videos.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
		m_showme_title_videos.setBackgroundResource(R.drawable.rb_bg_tran_right);

		person_concerthead_ll.setOnClickListener(this);
		person_fans_ll.setOnClickListener(this);
		person_jieshao_ll.setOnClickListener(this);
		person_guanzhu_ll.setOnClickListener(this);

		person_pull_refresh_list.setMode(PullToRefreshBase.Mode
				.PULL_FROM_START);


		// Highlights the showme tab in red and leaves the person, fans and concert tabs white1.
		iv_concerthead_all
				.setImageResource(R.mipmap
						.m_peron_home_circle_icon_ufouc);
		iv_concerthead_fans
				.setImageResource(R.mipmap
						.m_concert_fans_unselect_icon);
		iv_concerthead_jieshao
				.setImageResource(R.mipmap.m_concert_person_info_unselect_icon);
		tv_concerthead_person_tv
				.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
		tv_concerthead_fans_tv
				.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
		tv_concerthead_concert_tv
				.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
		iv_concerthead_showme
				.setImageResource(R.mipmap
						.m_concert_showme_select_icon);
		tv_concerthead_showme_tv
				.setTextColor(getResources().getColor(R.color.m_all_red_tv_color));


		recyclerView = person_pull_refresh_list.getRefreshableView();
		recyclerView.setHasFixedSize(true);
		// Four columns per row; the span lookup below widens the header across all of them.
		final GridLayoutManager manager = new GridLayoutManager(getActivity(),
				4);
		recyclerView.setLayoutManager(manager);
		adapter = new Person_showme_Images_HeaderAdapter(getActivity(), view);
		recyclerView.setAdapter(adapter);

		// the header spans the whole row
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				// The header returns getSpanCount(), i.e. 4, and each image returns 1, so each row
				// below the header holds four images.
				return adapter.isHeader(position) ? manager.getSpanCount() : 1;
			}
		});

		person_pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase
						.OnRefreshListener2<RecyclerView>()
				{

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<RecyclerView> refreshView)
					{
						// Pull-down always restarts at page 1, which getDate treats as a full
						// replace.
						page = 1;
						getDate(page);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<RecyclerView> refreshView)
					{
						// Advances before requesting; every failure path in getDate sets page back
						// to index - 1.
						page = page + 1;
						getDate(page);
					}
				});

	}

	@Override
	public void onResume()
	{
		super.onResume();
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
			case R.id.person_jieshao_ll:
				// person_showme_ll has an empty case, and m_showme_title_images has no case, so
				// clicks on either do nothing.
				activity.changFragment(0);
				break;
			case R.id.person_showme_ll:
				break;
			case R.id.m_showme_title_videos:
				activity.changFragment(7);
				break;
			case R.id.person_guanzhu_ll:
				activity.head_guanzhuClick();
				break;


		}

	}

	/**
	 * When offline, shows a toast, undoes the page advance and stops the spinner without sending a
	 * request; e.g. a failed page 3 leaves page at 2, so the next pull-up asks for 3 again.
	 */
	private void getDate(final int index)
	{
		if (!NetUtil.isNetAvailable(getActivity()))
		{
			showToast("网络异常");
			if (index > 1)
			{
				page = index - 1;
			}
			person_pull_refresh_list.onRefreshComplete();
			return;
		}

		// A logged-out user is sent as an empty uid.
		UserInfo u = mApp.getUserInfo();
		String uid = "";
		if (u != null && u.id != null)
		{
			uid = u.id;
		}


		// A null teachid is sent as "-1"; the final 24 is the page size, which the success handler
		// compares against to decide whether more pages exist.
		getNetWorkDate(RequestMaker_M
				.getInstance().getShowMeList(uid, activity.teachid == null ? "-1" : activity.teachid, 3, index, 24),
				new SubBaseParser(ShowMeListResponse
				.class), new OnCompleteListener<ShowMeListResponse>(getActivity
				())
		{

			@Override
			public void onPostFail()
			{
				// Same rollback as the offline path, so a failed page can be requested again.
				if (index > 1)
				{
					page = index - 1;
				}
				PersonHome_ShowMe_ImagesListFragment.this.dismissProgressDialog();
				person_pull_refresh_list.onRefreshComplete();

				super.onPostFail();
			}

			@Override
			public void onCodeError(ShowMeListResponse object)
			{
				if (index > 1)
				{
					page = index - 1;
				}
				PersonHome_ShowMe_ImagesListFragment.this.dismissProgressDialog();
				person_pull_refresh_list.onRefreshComplete();

				super.onCodeError(object);
			}

			@Override
			public void onSuccessed(ShowMeListResponse result, String msg)
			{

				PersonHome_ShowMe_ImagesListFragment.this.dismissProgressDialog();
				person_pull_refresh_list.onRefreshComplete();


				if (result != null)
				{
					// Page 1 replaces the list, and later pages append to it.
					if (index == 1)
					{
						listBeans.clear();
					}
					try
					{
						// If circleList is null, addAll throws and the catch leaves listBeans
						// unchanged, so the adapter just redraws the existing items.
						listBeans.addAll(result.circleList);
					} catch (Exception e)
					{
					}

					adapter.setList(listBeans);

					adapter.notifyDataSetChanged();

					// a full page means more may follow, so enable pull-up loading
					if (result.circleList != null && result.circleList.size() >=
							24)
					{
						person_pull_refresh_list.setMode(PullToRefreshBase
								.Mode.BOTH);
					} else
					{
						// A short page, e.g. 10 items, turns pull-up off because no further page
						// is expected.
						person_pull_refresh_list.setMode(PullToRefreshBase.Mode
								.PULL_FROM_START);
					}

				}
			}
		});

	}

	public void refreshHeadUI()
	{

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
		// Hidden with INVISIBLE when the logged-in user's id equals teachid, i.e. on the user's
		// own page; any null value leaves it visible.
		if (activity.u != null && activity.u.id != null
				&& activity.teachid != null
				&& activity.u.id.equals(activity.teachid))
		{
			person_guanzhu_ll.setVisibility(View.INVISIBLE);
		} else
		{
			person_guanzhu_ll.setVisibility(View.VISIBLE);
		}
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead
				(
						activity
								.useravater_share == null ? ""
								: activity
										.useravater_share, m_iv_head);
		m_tv_name
				.setText(activity.username_teacher == null ? ""
						: activity.username_teacher);
		m_tv_nickname
				.setText(activity.username_nick == null ? ""
						: activity.username_nick);

		// With 3 fans the label reads "他的粉丝3"; a null or empty list shows no number.
		if (activity.fansListBeans != null && activity.fansListBeans.size() > 0)
		{
			tv_concerthead_fans_tv.setText("他的粉丝"
					+ activity.fansListBeans.size());
		} else
		{
			tv_concerthead_fans_tv.setText("他的粉丝");
		}

	}


	public void changToTop()
	{
		// Position 0 is the header; recyclerView is set in initView and not null-checked here, so
		// the call must come after that.
		recyclerView.scrollToPosition(0);
	}

	boolean isFirst = true;

	// loads the first page only on the first call
	public void hsRequeFirst()
	{
		if (isFirst)
		{
			page = 1;
			getDate(page);
			// Cleared right after the request is sent, whatever its outcome, so a failed first
			// load is not retried by later calls; a pull-down still reloads page 1.
			isFirst = false;
		}
	}
}
