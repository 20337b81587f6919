/*
 * Shows a musician's circle posts under a shared profile header inside PersonHomePageActivity, and
 * lets the viewer switch to the activity's other tabs. initView builds the header and the
 * pull-to-refresh list. The host calls hsRequeFirst to load the first page once; after that, pull
 * gestures drive getCircleData through circle_page, and each response updates circle_resultList
 * and the adapter. Profile fields, follow state and the fans list live on the activity, which
 * calls refreshHeadUI to copy them into the header.
 */
package com.cm2.yunyin.ui_musician.concert.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.CircleDetailsActivity;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.PersonCircleHomeListAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.Circle_PersonHome_CircleListResponse;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐人圈子
 *
 */
public class PersonHomePage_UserCircleFragment extends BaseFragment implements
        View.OnClickListener {

	/**
	 * Host activity that owns the profile data, follow state and tab switching; it is set in
	 * setContentLayout and read by the handlers here.
	 */
	PersonHomePageActivity activity;
	PersonCircleHomeListAdapter adapter_circle;

	private NetWorkImageView m_iv_head;// 本人的头像
	private TextView m_tv_name, m_tv_nickname;
	private LinearLayout person_guanzhu_ll, person_concerthead_ll,
			person_fans_ll, person_jieshao_ll;

	private ImageView iv_concerthead_all, iv_concerthead_fans,
			iv_concerthead_jieshao;
	private TextView tv_concerthead_person_tv, tv_concerthead_fans_tv,
			tv_concerthead_concert_tv;
	private TextView person_guanzhu_tv;
	private ImageView person_add_img;
	
	private ImageView iv_concerthead_showme;// 为我演奏
	private TextView tv_concerthead_showme_tv;
	private LinearLayout person_showme_ll;

	@ViewInject(R.id.person_pull_refresh_list)
	private PullToRefreshListView person_pull_refresh_list;
	ListView mylistview;
	
	/**
	 * Rows given to the adapter. It stays null until the first successful response, then holds
	 * every page loaded so far.
	 */
	private List<CircleListBean> circle_resultList = null;
	/**
	 * Page number sent with the next request: reset to 1 on pull-down and incremented on pull-up.
	 */
	int circle_page = 1;
	/**
	 * Lets hsRequeFirst trigger only the first load.
	 */
	boolean isFirst =true;
	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		// The cast requires the fragment to be hosted by PersonHomePageActivity; any other host
		// throws ClassCastException here.
		activity = (PersonHomePageActivity) getActivity();
		setContentView(R.layout.m_fragment_personhomepage_usercircle);
	}

	public void initView(View rootView) {
		ViewUtils.inject(this, rootView);

		View headView = View.inflate(getActivity(),
				R.layout.m_concert_person_content_head, null);
		m_iv_head = (NetWorkImageView) headView
				.findViewById(R.id.m_iv_head);
		m_tv_name = (TextView) headView
				.findViewById(R.id.m_tv_name);
		m_tv_nickname = (TextView) headView
				.findViewById(R.id.m_tv_nickname);
		person_guanzhu_ll = (LinearLayout) headView
				.findViewById(R.id.person_guanzhu_ll);
		person_guanzhu_tv = (TextView) headView
				.findViewById(R.id.person_guanzhu_tv);
		
		person_concerthead_ll = (LinearLayout) headView
				.findViewById(R.id.person_concerthead_ll);
		person_fans_ll = (LinearLayout) headView
				.findViewById(R.id.person_fans_ll);
		person_jieshao_ll = (LinearLayout) headView
				.findViewById(R.id.person_jieshao_ll);
		iv_concerthead_all = (ImageView) headView
				.findViewById(R.id.iv_concerthead_all);
		iv_concerthead_fans = (ImageView) headView
				.findViewById(R.id.iv_concerthead_fans);
		iv_concerthead_jieshao = (ImageView) headView
				.findViewById(R.id.iv_concerthead_jieshao);
		tv_concerthead_person_tv = (TextView) headView
				.findViewById(R.id.tv_concerthead_person_tv);
		tv_concerthead_fans_tv = (TextView) headView
				.findViewById(R.id.tv_concerthead_fans_tv);
		tv_concerthead_concert_tv = (TextView) headView
				.findViewById(R.id.tv_concerthead_concert_tv);
		person_add_img = (ImageView) headView.findViewById(R.id.person_add_img);

		person_showme_ll = (LinearLayout) headView.findViewById(R.id.person_showme_ll);
		iv_concerthead_showme = (ImageView) headView.findViewById(R.id.iv_concerthead_showme);
		tv_concerthead_showme_tv = (TextView) headView.findViewById(R.id.tv_concerthead_showme_tv);
        person_showme_ll.setOnClickListener(this);
		
        person_concerthead_ll.setOnClickListener(this);
        person_fans_ll.setOnClickListener(this);
        person_jieshao_ll.setOnClickListener(this);
        person_guanzhu_ll.setOnClickListener(this);
		
		// Only pull-down is enabled until a response shows there may be more pages.
		person_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mylistview = person_pull_refresh_list.getRefreshableView();
		// The header is added before setAdapter below, the order ListView needs on older Android
		// versions for a header to appear.
		mylistview.addHeaderView(headView);
		
		// Marks the circle tab as the selected one: its icon uses the focused image and its label
		// is red, while the other tabs stay white.
		iv_concerthead_all.setImageResource(R.mipmap.m_peron_home_circle_icon_fouc);
		iv_concerthead_fans.setImageResource(R.mipmap.m_concert_fans_unselect_icon);
		iv_concerthead_jieshao.setImageResource(R.mipmap.m_concert_person_info_unselect_icon);
		
		tv_concerthead_person_tv.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
		tv_concerthead_fans_tv.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
		tv_concerthead_concert_tv.setTextColor(getResources().getColor(R.color.m_all_red_tv_color));
		
		iv_concerthead_showme.setImageResource(R.mipmap.m_concert_showme_unselect_icon);
		tv_concerthead_showme_tv.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));

		// Starts empty; getCircleData hands it circle_resultList once data arrives.
		adapter_circle = new PersonCircleHomeListAdapter(activity, new ArrayList<CircleListBean>());
		mylistview.setAdapter(adapter_circle);
		person_pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						circle_page = 1;
						getCircleData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						circle_page++;
						getCircleData();
					}
				});
		person_pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored unless the host activity reports the viewer as logged in and
                // authorised.
                if(!activity.isLoginAndAuthOk()){return;}
                // Positions 0 and 1 are treated as non-data rows, one of them the inflated header,
                // so position 2 opens circle_resultList.get(0).
                if ((position >= 2)) {
					Bundle bundle = new Bundle();
					bundle.putString("circleId",
							circle_resultList.get(position - 2).id);
					UIManager.turnToAct(activity,
							CircleDetailsActivity.class, bundle);
				}

            }
        });


	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the follow button when the viewer is looking at their own page; INVISIBLE keeps
		// its space in the header. If either id is missing, the button is shown.
		if (activity.u != null && activity.u.id != null
				&& activity.teachid != null) {
			if (activity.u.id.equals(activity.teachid)) {
				person_guanzhu_ll.setVisibility(View.INVISIBLE);
				
			} else {
				person_guanzhu_ll.setVisibility(View.VISIBLE);
			}
		} else {
			person_guanzhu_ll.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onNetChanged(boolean isOn, boolean isWifi) {

	}

	@Override
	public void onClick(View view) {
		// Each tab except the circle one asks the host to swap fragments; the circle tab does
		// nothing because it is already showing.
		switch (view.getId()) {
        case R.id.person_guanzhu_ll:
            activity.head_guanzhuClick();
            break;

		case R.id.person_concerthead_ll:

			break;
		case R.id.person_fans_ll:
			activity.changFragment(1);
			break;
		case R.id.person_jieshao_ll:
			activity.changFragment(0);
			break;
		case R.id.person_showme_ll:
			activity.changFragment(5);
			break;	
		default:
			break;
		}
	}


	/**
	 * Requests one page of 10 circle items for activity.teachid and merges it into
	 * circle_resultList. Page 1 replaces the list even when the result is empty, so a refresh
	 * clears old rows; later pages append. An empty teachid shows a toast and sends nothing.
	 */
	private void getCircleData(){
		if (TextUtils.isEmpty(activity.teachid)) {
			showToast("对方账号异常");
			return;
		}
		showProgressDialog();
		getNetWorkDate(
				RequestMaker_M.getInstance().getUserCircleList(activity.teachid==null?"-1":activity.teachid,
						circle_page, 10),
				new SubBaseParser(Circle_PersonHome_CircleListResponse.class),
				new OnCompleteListener<Circle_PersonHome_CircleListResponse>(getActivity()) {
					@Override
					public void onSuccessed(
							Circle_PersonHome_CircleListResponse result,
							String tag) {
						// A null result counts as a load failure, and the list is left as it was.
						if (result != null) {
							if (circle_resultList == null)
								circle_resultList = new ArrayList<>();
							if (circle_page == 1){
								circle_resultList.clear();
								if(result.userCircleList != null && result.userCircleList.size()>0){
									circle_resultList.addAll(result.userCircleList);
									adapter_circle.setListBeans(circle_resultList);
									adapter_circle.notifyDataSetChanged();
								}
								else {
									adapter_circle.setListBeans(circle_resultList);
									adapter_circle.notifyDataSetChanged();
								}
							}

							else {
                                if(result.userCircleList != null){
                                    circle_resultList.addAll(result.userCircleList);
                                    adapter_circle.setListBeans(circle_resultList);
                                    adapter_circle.notifyDataSetChanged();
                                }
							}

							// A full page of 10 means more may exist, so pull-up is enabled. Fewer
							// than 10, for example 7, means the last page was reached, and only
							// pull-down remains.
							if (result.userCircleList!=null && result.userCircleList.size()>=10)
								person_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
							else
								person_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							showToast("加载失败");
						}
					}

					@Override
					public void onCompleted(
							Circle_PersonHome_CircleListResponse result,
							String tag) {
						// Closes the progress dialog and the pull indicator started for this
						// request.
						super.onCompleted(result, tag);
						dismissProgressDialog();
						person_pull_refresh_list.onRefreshComplete();
					}

				});
	}

	
	/**
	 * Copies the host activity's profile fields into the header, and expects activity.isguanzhu to
	 * be non-null. A value of "1" shows the followed label and hides the plus icon; "0" or any
	 * other value shows the follow label with the icon. Null names and a null avatar become empty
	 * strings. With 3 entries in fansListBeans the fans label reads 他的粉丝3; with none it has no
	 * number.
	 */
	public void refreshHeadUI() {
		person_pull_refresh_list.onRefreshComplete();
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
		if (activity.u != null && activity.u.id != null
				&& activity.teachid != null) {
			if (activity.u.id.equals(activity.teachid)) {
				person_guanzhu_ll.setVisibility(View.INVISIBLE);
			} else {
				person_guanzhu_ll.setVisibility(View.VISIBLE);
			}
		} else {
			person_guanzhu_ll.setVisibility(View.VISIBLE);
		}
		
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
				activity.useravater_share == null ? ""
						: activity.useravater_share,
				m_iv_head);
		m_tv_name.setText(activity.username_teacher == null ? ""
				: activity.username_teacher);
		m_tv_nickname.setText(activity.username_nick == null ? ""
				: activity.username_nick);

		if (activity.fansListBeans != null && activity.fansListBeans.size() > 0) {
			tv_concerthead_fans_tv.setText("他的粉丝" + activity.fansListBeans.size());
		} else {
			tv_concerthead_fans_tv.setText("他的粉丝");
		}
		
		
	}

	/**
	 * Jumps to position 0, the top of the list including the header.
	 */
	public void changToTop() {
		mylistview.setSelection(0);
	}

	/**
	 * Loads the first page only on the first call; later calls do nothing, and pull gestures take
	 * over paging.
	 */
	public void hsRequeFirst(){
        if(isFirst){
            getCircleData();
            isFirst =false;
        }
    }
}
