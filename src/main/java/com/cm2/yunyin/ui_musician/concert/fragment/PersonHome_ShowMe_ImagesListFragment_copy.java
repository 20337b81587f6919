/*
 * A profile-page fragment, hosted by PersonHomePageActivity, that shows a paged pull-to-refresh
 * list of show-me entries under a header holding the profile summary, a tab row and a two-button
 * sub-menu. Pull gestures and hsRequeFirst all go through getDate, which requests ten entries per
 * page. On success it replaces or extends listBeans and turns pull-up on or off depending on
 * whether a full page came back. The field page is shared by the refresh callbacks and the request
 * callbacks, and is stepped back whenever a request fails. Profile data, follow state and the
 * viewer's identity are read from the host activity, and refreshHeadUI repaints the header from
 * them.
 */
package com.cm2.yunyin.ui_musician.concert.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/*****
 * 表演
 */
public class PersonHome_ShowMe_ImagesListFragment_copy extends BaseFragment implements View.OnClickListener {

    PullToRefreshListView person_pull_refresh_list;
    ListView mylistview;
    ShowMeVideoListAdapter adapter;
    /**
     * Holds all pages loaded so far; the adapter is handed this same list after every successful
     * load.
     */
    List<ShowMeListBean> listBeans = new ArrayList<>();

    /**
     * Set by the cast in setContentLayout; onResume, onClick, getDate and refreshHeadUI all read
     * host state through it.
     */
    PersonHomePageActivity activity;
    private LinearLayout person_guanzhu_ll, person_concerthead_ll, person_fans_ll, person_jieshao_ll,person_showme_ll;
    private TextView tv_concerthead_person_tv, tv_concerthead_fans_tv, tv_concerthead_concert_tv,
            person_guanzhu_tv, tv_concerthead_showme_tv, m_tv_nickname, m_tv_name;
    private ImageView person_add_img, iv_concerthead_all, iv_concerthead_fans, iv_concerthead_jieshao, iv_concerthead_showme;
    private NetWorkImageView m_iv_head;
    private TextView m_showme_title_images, m_showme_title_videos;
    private RelativeLayout person_concerthead_showme_type_rl;

    /**
     * One-based page counter; pull-up raises it before the request, and failures put it back.
     */
    int page = 1;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.m_fragment_showme_videos);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        activity = (PersonHomePageActivity) getActivity();
    }

    /**
     * Lets hsRequeFirst issue its request only on the first call.
     */
    boolean isFirst = true;

    @Override
    public void initView(View rootView) {
        person_pull_refresh_list = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        // The header is inflated with no parent and added as a list header, so it scrolls together
        // with the entries.
        View head = View.inflate(getActivity(), R.layout.m_concert_person_content_head, null);

        m_iv_head = (NetWorkImageView) head.findViewById(R.id.m_iv_head);
        m_tv_name = (TextView) head.findViewById(R.id.m_tv_name);
        m_tv_nickname = (TextView) head.findViewById(R.id.m_tv_nickname);
        person_guanzhu_ll = (LinearLayout) head.findViewById(R.id.person_guanzhu_ll);
        person_guanzhu_tv = (TextView) head.findViewById(R.id.person_guanzhu_tv);
        person_concerthead_ll = (LinearLayout) head.findViewById(R.id.person_concerthead_ll);
        person_fans_ll = (LinearLayout) head.findViewById(R.id.person_fans_ll);
        person_jieshao_ll = (LinearLayout) head.findViewById(R.id.person_jieshao_ll);
        iv_concerthead_all = (ImageView) head.findViewById(R.id.iv_concerthead_all);
        iv_concerthead_fans = (ImageView) head.findViewById(R.id.iv_concerthead_fans);
        iv_concerthead_jieshao = (ImageView) head.findViewById(R.id.iv_concerthead_jieshao);

        tv_concerthead_person_tv = (TextView) head.findViewById(R.id.tv_concerthead_person_tv);
        tv_concerthead_fans_tv = (TextView) head.findViewById(R.id.tv_concerthead_fans_tv);
        tv_concerthead_concert_tv = (TextView) head.findViewById(R.id.tv_concerthead_concert_tv);
        person_add_img = (ImageView) head.findViewById(R.id.person_add_img);
        person_showme_ll = (LinearLayout) head.findViewById(R.id.person_showme_ll);
        iv_concerthead_showme = (ImageView) head.findViewById(R.id.iv_concerthead_showme);
        tv_concerthead_showme_tv = (TextView) head.findViewById(R.id.tv_concerthead_showme_tv);
        person_showme_ll.setOnClickListener(this);

        //头部二级菜单
        person_concerthead_showme_type_rl= (RelativeLayout) head.findViewById(R.id.person_concerthead_showme_type_rl);
        person_concerthead_showme_type_rl.setVisibility(View.VISIBLE);
        m_showme_title_images = (TextView) head.findViewById(R.id.m_showme_title_images);
        m_showme_title_videos = (TextView) head.findViewById(R.id.m_showme_title_videos);
        m_showme_title_images.setOnClickListener(this);
        m_showme_title_videos.setOnClickListener(this);

        // Styles the images button as checked and the videos button as unchecked, marking images
        // as the current sub-view.
        m_showme_title_images.setTextColor(getResources().getColor(R.color.m_title_color_text));
        m_showme_title_images.setBackgroundResource(R.drawable.m_showm_title_bg_left_btn_check);
        m_showme_title_videos.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
        m_showme_title_videos.setBackgroundResource(R.drawable.m_showm_title_bg_right_btn_ucheck);

        person_concerthead_ll.setOnClickListener(this);
        person_fans_ll.setOnClickListener(this);
        person_jieshao_ll.setOnClickListener(this);
        person_guanzhu_ll.setOnClickListener(this);

        // Only pull-down is allowed at first; getDate enables pull-up once a full page has
        // arrived.
        person_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mylistview = person_pull_refresh_list.getRefreshableView();
        // The header is added before the adapter is set, because older ListView versions reject
        // headers added after setAdapter.
        mylistview.addHeaderView(head);

        // Paints the tab row with the show-me tab highlighted in red and the other tabs shown as
        // unselected.
        iv_concerthead_all.setImageResource(R.mipmap.m_peron_home_circle_icon_ufouc);
        iv_concerthead_fans.setImageResource(R.mipmap.m_concert_fans_unselect_icon);
        iv_concerthead_jieshao.setImageResource(R.mipmap.m_concert_person_info_unselect_icon);
        tv_concerthead_person_tv.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
        tv_concerthead_fans_tv.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
        tv_concerthead_concert_tv.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
        iv_concerthead_showme.setImageResource(R.mipmap.m_concert_showme_select_icon);
        tv_concerthead_showme_tv.setTextColor(getResources().getColor(R.color.m_all_red_tv_color));
        adapter = new ShowMeVideoListAdapter(getActivity());
        person_pull_refresh_list.setAdapter(adapter);

        // OnRefreshListener2 delivers separate callbacks for pull-down and pull-up, so the two
        // gestures can treat the page counter differently.
        person_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes onSuccessed clear the old entries rather than
                // appending.
                page = 1;
                getDate(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request; for example, page 2 becomes 3, and a failed load of
                // page 3 sets it back to 2.
                page++;
                getDate(page);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the follow control when the logged-in user is the profile owner. INVISIBLE keeps
        // its space in the layout, so the header does not shift.
        if (activity.u != null && activity.u.id != null && activity.teachid != null && activity.u.id.equals(activity.teachid)) {
            person_guanzhu_ll.setVisibility(View.INVISIBLE);
        } else {
            person_guanzhu_ll.setVisibility(View.VISIBLE);
        }
    }

    //顶部点击事件
    @Override
    public void onClick(View v) {
        // Each tab maps to a fragment index passed to the host: videos 7, concerts 2, fans 1,
        // introduction 0.
        switch (v.getId()) {
            case R.id.m_showme_title_videos://视频
                activity.changFragment(7);
                break;

            case R.id.person_concerthead_ll://演出
                activity.changFragment(2);
                break;
            case R.id.person_fans_ll://粉丝
                activity.changFragment(1);
                break;
            case R.id.person_jieshao_ll://介绍
                activity.changFragment(0);
                break;
            case R.id.person_guanzhu_ll://关注
                // The host carries out the follow action; refreshHeadUI is where the resulting
                // state is repainted.
                activity.head_guanzhuClick();
                break;
        }
    }

    /**
     * 获取ShowMe 列表
     *
     * @param mPage 页码
     */
    private void getDate(final int mPage) {
        // When offline, the counter rolls back and the refresh spinner stops, so the next pull-up
        // asks for the same page again.
        if (!NetUtil.isNetAvailable(getActivity())) {
            showToast("网络异常");
            if (mPage > 1) {
                page = mPage - 1;
            }
            person_pull_refresh_list.onRefreshComplete();
            return;
        }
        UserInfo u = mApp.getUserInfo();
        // Sends the viewer id (an empty string when nobody is logged in), the profile id (or "-1"
        // when it is unknown), the fixed argument 2, the page number and a page size of 10.
        getNetWorkDate(RequestMaker_M.getInstance().getShowMeList(u != null && u.id != null ? u.id : "", activity.teachid == null ? "-1" : activity.teachid, 2, mPage, 10), new SubBaseParser(ShowMeListResponse.class), new OnCompleteListener<ShowMeListResponse>(getActivity()) {

            @Override
            public void onCodeError(ShowMeListResponse mShowMeListResponse) {
                // Same rollback as in the offline case, so a server-rejected page is retried by
                // the next pull-up.
                if (mPage > 1) {
                    page = mPage - 1;
                }
                dismissProgressDialog();
                person_pull_refresh_list.onRefreshComplete();
                super.onCodeError(mShowMeListResponse);
            }

            @Override
            public void onPostFail() {
                if (mPage > 1) {
                    page = mPage - 1;
                }
                dismissProgressDialog();
                person_pull_refresh_list.onRefreshComplete();
                super.onPostFail();
            }

            @Override
            public void onSuccessed(ShowMeListResponse data, String msg) {
                dismissProgressDialog();
                person_pull_refresh_list.onRefreshComplete();
                // A null response only stops the spinner; the list and the pull mode stay as they
                // were.
                if (data != null) {
                    // Page 1 replaces the list, and later pages append to it.
                    if (mPage == 1) {
                        listBeans.clear();
                    }
                    // If circleList is null, addAll throws and the exception is swallowed, leaving
                    // listBeans unchanged apart from the clear done for page 1.
                    try {
                        listBeans.addAll(data.circleList);
                    } catch (Exception e) {
                    }
                    adapter.

                            setList(listBeans);

                    adapter.

                            notifyDataSetChanged();
                    // A full page of 10 suggests more entries exist, so pull-up is enabled; a
                    // short page such as 7 entries disables it. When the total is an exact
                    // multiple of 10, one more pull-up returns an empty page, and that empty page
                    // turns pull-up off.
                    if (data.circleList != null && data.circleList.

                            size()

                                    >= 10)

                    {
                        person_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                    } else

                    {
                        person_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        });
    }

    /*******
     * 界面信息刷新
     */
    public void refreshHeadUI() {
        // Stops any running refresh animation before the header is repainted.
        person_pull_refresh_list.onRefreshComplete();
        // Throws NullPointerException if isguanzhu is null. "1" shows the followed label without
        // the add icon; "0" and any other value show the follow label with the icon.
        if (activity.isguanzhu.equals("0")) {//关注状态
            person_guanzhu_tv.setText("关注");
            person_add_img.setVisibility(View.VISIBLE);
        } else if (activity.isguanzhu.equals("1")) {
            person_guanzhu_tv.setText("已关注");
            person_add_img.setVisibility(View.GONE);
        } else {
            person_guanzhu_tv.setText("关注");
            person_add_img.setVisibility(View.VISIBLE);
        }
        // Same owner check as in onResume, repeated here so the header stays correct after host
        // data changes.
        if (activity.u != null && activity.u.id != null && activity.teachid != null && activity.u.id.equals(activity.teachid)) {
            person_guanzhu_ll.setVisibility(View.INVISIBLE);
        } else {
            person_guanzhu_ll.setVisibility(View.VISIBLE);
        }
        // Null host fields are shown as empty text, or as an empty image URL for the avatar.
        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(activity.useravater_share == null ? "" : activity.useravater_share, m_iv_head);//头像
        m_tv_name.setText(activity.username_teacher == null ? "" : activity.username_teacher);//姓名
        m_tv_nickname.setText(activity.username_nick == null ? "" : activity.username_nick);//昵称
        // A non-empty fans list appends its size to the label, so 5 fans gives "他的粉丝5"; a null or
        // empty list shows the label alone.
        if (activity.fansListBeans != null && activity.fansListBeans.size() > 0) {//粉丝
            tv_concerthead_fans_tv.setText("他的粉丝" + activity.fansListBeans.size());
        } else {
            tv_concerthead_fans_tv.setText("他的粉丝");
        }
    }


    /*********
     * 让listview 第一个位置显示
     */
    public void changToTop() {
            // Position 0 is the header view, so this scrolls back to the profile header.
            mylistview.setSelection(0);
    }

    /***
     * 第一次请求数据
     */
    public void hsRequeFirst() {
        // Loads page 1 only once for each fragment instance; later reloads happen through
        // pull-down.
        if (isFirst) {
            page = 1;
            getDate(page);
            isFirst = false;
        }
    }

    /**
     * Network changes are ignored here; getDate checks connectivity itself on every request.
     */
    @Override
    public void onNetChanged(boolean isNetAvailable, boolean netWorkState) {
    }
}
