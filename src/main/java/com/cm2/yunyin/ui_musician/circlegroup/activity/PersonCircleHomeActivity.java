/*
 * Shows one user's posts, ten per page, for the user given by the "friendID" and "friendName"
 * intent extras. Each onResume reloads page 1. Pull-down also reloads page 1, and pull-up appends
 * the next page. Pull-up is enabled only while the last page came back full. The signed-in user's
 * own list gets no profile header, the title "我的相册" and its own empty text. Another user's list
 * gets a header with an avatar, a cover image and a name, all filled from the first page's
 * teacherInfo. Tapping a post opens CircleDetailsActivity with its id, and tapping the avatar
 * opens PersonHomePageActivity.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.PersonCircleHomeListAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.Circle_PersonHome_CircleListResponse;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonCircleHomeActivity extends BaseActivity {
    TextView m_circle_personhome_header_name;
    EaseImageView m_circle_personhome_header_avater;
    ImageView m_circle_personhome_header_userimg;
    TextView empty_tv;
    View header_empty;
    private ListView actualListView;
    private List<CircleListBean> resultList = new ArrayList<CircleListBean>();

    private PullToRefreshListView pull_refresh_list;
    private PersonCircleHomeListAdapter adapter;
    private int page = 1;
    private TitleBar mTitleBar;
    String friendID;
    String friendName;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_circle_personhome);
        // Either extra may be null; getData refuses to send a request when friendID is empty.
        friendID = getIntent().getStringExtra("friendID");
        friendName = getIntent().getStringExtra("friendName");
    }

    /**
     * Set in initView when the signed-in user's id equals friendID; it chooses how a tapped row is
     * mapped to a post.
     */
    boolean isMyself = false;

    @Override
    public void initView() {
        View headerView = View.inflate(this,
                R.layout.m_headerview_circle_personhome, null);
        m_circle_personhome_header_name = (TextView) headerView.findViewById(R.id.m_circle_personhome_header_name);
        m_circle_personhome_header_avater = (EaseImageView) headerView.findViewById(R.id.m_circle_personhome_header_avater);
        m_circle_personhome_header_userimg = (ImageView) headerView.findViewById(R.id.m_circle_personhome_header_userimg);


        m_circle_personhome_header_avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(friendID)) {
                    ToastUtils.showToast("账号信息异常");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("concertId", friendID);//请求时传
                UIManager.turnToAct(PersonCircleHomeActivity.this, PersonHomePageActivity.class, bundle);

            }
        });

        // Cover height is two thirds of the screen width, with the integer division done first: a
        // width of 1080 gives 360 * 2 = 720, and a width of 1000 gives 333 * 2 = 666.
        m_circle_personhome_header_userimg.getLayoutParams().height =
                (DensityUtil.getScreenWidth(PersonCircleHomeActivity.this) / 3) * 2;


        // This only shows a toast; setup goes on, and getData later stops on the empty id.
        if (friendID == null) {
            ToastUtils.showToast("数据异常");
        }

        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setBack(true);


        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Starts with pull-down only; onSuccessed switches to BOTH once a full page arrives.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        actualListView = pull_refresh_list.getRefreshableView();
        header_empty = View.inflate(this, R.layout.m_headerview_empty_view, null);
        empty_tv = (TextView) header_empty.findViewById(R.id.m_header_empty_txt);
        // The empty text stays hidden until a first page comes back empty.
        empty_tv.setVisibility(View.GONE);

        UserInfo userInfo = softApplication.getUserInfo();
        String userName = "";
        // There are three cases: own account (footer only), another user (profile header plus
        // footer), and no signed-in id, where neither header nor footer is added.
        if (userInfo != null && userInfo.id != null) {
            if (userInfo.id.equals(friendID)) {
                userName = "我";
                isMyself = true;
                actualListView.addFooterView(header_empty);
                empty_tv.setText("您还未发布过动态！");
            } else {
                // The title falls back to the raw id when no name was passed.
                userName = friendName == null ? friendID : friendName;
                actualListView.addHeaderView(headerView);
                actualListView.addFooterView(header_empty);
                empty_tv.setText("该音乐人还未在云音发布过动态！");
            }
        } else {
            userName = friendName;
        }
        mTitleBar.setTitle(userName + "的相册");

        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(page);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData(page);

            }
        });

        // The adapter is given resultList, and every response writes into that same list.
        adapter = new PersonCircleHomeListAdapter(this, resultList);
        actualListView.setAdapter(adapter);


        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the first row are ignored.
                if (position == 0) {
                    return;
                }
                Log.e("position----->>", String.valueOf(position));
                // index discounts every header row, so for another user the profile header is
                // skipped; rows outside resultList are ignored.
                int index = position - actualListView.getHeaderViewsCount();
                if (index < 0 || index >= resultList.size()) {
                    return;
                }
                if (isMyself) {
                    if (position > 0) {
                        Bundle bundle = new Bundle();
                        // For one's own list, the post is taken at position - 1, not at index.
                        bundle.putString("circleId", resultList.get(position - 1).id);
                        UIManager.turnToAct(PersonCircleHomeActivity.this, CircleDetailsActivity.class, bundle);
                    }
                } else {
                    if (index >= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("circleId", resultList.get(index).id);
                        UIManager.turnToAct(PersonCircleHomeActivity.this, CircleDetailsActivity.class, bundle);
                    }
                }
            }
        });

        // Puts the list into its refreshing state without scrolling; onRefreshComplete in the
        // callback ends that state.
        pull_refresh_list.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, including the first start, reloads page 1 and drops any
        // appended pages.
        page = 1;
        getData(page);
    }

    /**
     * Stops with a toast when there is no network or no friendID; otherwise it shows a progress
     * dialog, which each of the three callbacks dismisses.
     */
    void getData(final int index) {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }

        if (TextUtils.isEmpty(friendID)) {
            ToastUtils.showToast("对方账号异常");
            return;
        }
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().getUserCircleList(friendID == null ? "-1" : friendID, index, 10),
                new SubBaseParser(Circle_PersonHome_CircleListResponse.class),
                new OnCompleteListener<Circle_PersonHome_CircleListResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(Circle_PersonHome_CircleListResponse result, String resultStr) {
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        if (result != null) {
                            // Page 1 clears the rows before filling them, so a reload never
                            // duplicates posts.
                            if (index == 1) {
                                resultList.clear();
                                if (result.userCircleList == null || result.userCircleList.size() <= 0) {
                                    empty_tv.setVisibility(View.VISIBLE);
                                    adapter.setListBeans(resultList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    resultList.addAll(result.userCircleList);
                                    adapter.setListBeans(resultList);
                                    adapter.notifyDataSetChanged();
                                    empty_tv.setVisibility(View.GONE);
                                    // 加载数据......
                                }
                                // The header views are filled even for one's own list, where the
                                // header is never added and so stays hidden.
                                if (result.teacherInfo != null) {
                                    softApplication.loadImgUrlNyImgLoaderForHead(result.teacherInfo.user_avatar == null ? "" : result.teacherInfo.user_avatar, m_circle_personhome_header_avater);
                                    softApplication.loadImg_m_UrlByImgLoader_SpanerImg(result.teacherInfo.teacher_pic == null ? "" : result.teacherInfo.teacher_pic, m_circle_personhome_header_userimg);
                                    m_circle_personhome_header_name.setText(result.teacherInfo.user_name == null ? "" : result.teacherInfo.user_name);
                                    String user_id = result.teacherInfo.user_id;
                                }

                            } else {
                                // 加载数据......
                                if (result.userCircleList != null) {
                                    resultList.addAll(result.userCircleList);
                                    adapter.setListBeans(resultList);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            // Fewer than 10 posts means there is no next page: for example, if
                            // page 2 returns 7 posts, pull-up is turned off, while exactly 10
                            // keeps it on.
                            if (result.userCircleList == null || result.userCircleList.size() < 10) {// 每页10条数据,则表示没有后页数据了
                                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                            }


                        } else {
                            // A null result leaves the rows and the page number as they were.
                            ToastUtils.showToast("加载失败");
                        }
                    }

                    @Override
                    public void onCodeError(Circle_PersonHome_CircleListResponse result) {
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        // Steps the page back, never below 1, so the next pull-up asks again for
                        // the page that failed: if page 3 fails, page becomes 2 and the next
                        // pull-up requests 3.
                        page--;
                        if (page <= 1) {
                            page = 1;
                        }
                        super.onCodeError(result);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        page--;
                        if (page <= 1) {
                            page = 1;
                        }
                        super.onPostFail();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isAvailable) {

    }

}
