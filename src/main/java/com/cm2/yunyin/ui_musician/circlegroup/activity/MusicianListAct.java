/*
 * Shows a paged, pull-to-refresh list of musicians for one city, loaded from the network ten per
 * page, and opens a person's home page when a row is tapped. initView looks its views up by id, so
 * it relies on the layout that setContentLayout sets. Pull-down, pull-up and picking a city all go
 * through getData with the shared mPage counter. The response handler replaces the adapter's items
 * for page 1 and appends them for later pages.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.MusicianListAdapter;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.ui_user.mine.bean.MyTeacherBean;
import com.cm2.yunyin.ui_user.mine.bean.MyTeacherResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.M_CityPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MusicianListAct extends BaseActivity {
    private TitleBar mTitleBar;
    private ImageView iv_back;
    private TextView tv_city;
    private LinearLayout ll_city;
    private ListView listView;
    private MusicianListAdapter adapter;
    private ArrayList<MyTeacherBean> list;
    /**
     * Page number for the next request; reset to 1 on pull-down and city change, incremented on
     * pull-up.
     */
    private int mPage = 1;
    private PullToRefreshListView refreshListView;
    private ArrayList<CityBean> cityList;
    private M_CityPopup popup;
    private String cityId;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_musician_list);
        // Falls back to city id "1" when no default city has been saved.
        cityId = StringUtil.isNullOrEmpty(SharedPrefHelper.getInstance().getDefaultCityId())
                ? "1" : SharedPrefHelper.getInstance().getDefaultCityId();
        CityBean cityBean = SharedPrefHelper.getInstance().getCityList(true);
        // A null or empty city list makes the city button do nothing (see onClick).
        cityList = cityBean == null ? null : cityBean.cityList;

    }

    @Override
    public void initView() {
        initTitle();
        initPullToRefreshView();

        list = new ArrayList<>();
        adapter = new MusicianListAdapter(MusicianListAct.this);
        // The adapter is handed this list; later pages are added through the adapter, not through
        // this field.
        adapter.setItemList(list);
        listView.setAdapter(adapter);

        mPage = 1;
        getData(mPage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions here are one ahead of adapter indices, so tapping position 1 opens
                // item 0.
                MyTeacherBean bean = (MyTeacherBean) adapter.getItemList().get(position - 1);

                Bundle bundle = new Bundle();
                // The "concertId" key carries the musician's user id to the home page.
                bundle.putString("concertId", bean.user_id);//请求时传
                UIManager.turnToAct(MusicianListAct.this, PersonHomePageActivity.class, bundle);

            }
        });
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    private void getData(final int currentPage) {
        String id = softApplication.getUserInfo().id;
        // Requests page currentPage with a page size of "10" for the logged-in user and the
        // current cityId.
        getNetWorkDate(RequestMaker.getInstance().getMusicianList(id, cityId, currentPage, "10"),
                new SubBaseParser(MyTeacherResponse.class),
                new OnCompleteListener<MyTeacherResponse>(this) {

                    @Override
                    public void onSuccessed(MyTeacherResponse response, String message) {
                        // An empty first page clears the list and shows a toast; an empty later
                        // page changes nothing.
                        if (CommonUtil.isListEmpty(response.teacherNewList) && currentPage == 1) {
                            ToastUtils.showToast("音乐人列表暂无数据");
                            list.clear();
                            adapter.setItemList(list);
                            adapter.notifyDataSetChanged();
                        } else if (!CommonUtil.isListEmpty(response.teacherNewList) && currentPage == 1) {
                            // The field now points at the response's list, so a later list.clear()
                            // on city change clears that list.
                            list = (ArrayList<MyTeacherBean>) response.teacherNewList;
                            adapter.setItemList(list);
                            adapter.notifyDataSetChanged();
                        } else if (!CommonUtil.isListEmpty(response.teacherNewList)) {
                            // For pages after the first, e.g. pulling up twice from page 1 fetches
                            // pages 2 then 3, each appended after the rows already shown.
                            list = (ArrayList<MyTeacherBean>) response.teacherNewList;
                            adapter.addList(list);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCompleted(MyTeacherResponse response, String message) {
                        // Ends the refresh animation for either pull direction, whatever the
                        // response.
                        refreshListView.onRefreshComplete();
                    }
                });
    }

    private void initTitle() {
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_city = (TextView) findViewById(R.id.tv_city);

        iv_back.setOnClickListener(this);
        ll_city.setOnClickListener(this);
    }

    private void initPullToRefreshView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is advanced before the request, so the page number stays advanced
                // even if that page comes back empty.
                mPage++;
                getData(mPage);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_city:
                // The popup is only offered when a cached city list exists.
                if (!CommonUtil.isListEmpty(cityList)) showCityPop();

                break;
        }

    }

    private void showCityPop() {
        // The popup is built once and reused, so it keeps the city list read in setContentLayout.
        if (popup == null) {
            popup = new M_CityPopup(this, cityList, new M_CityPopup.SelectCallBack() {
                @Override
                public void onSelected(String cityName, String cityId) {
                    tv_city.setText(cityName);
                    popup.dismiss();
                    // The callback's cityId parameter shadows the field, hence the qualified
                    // assignment; the next getData call then filters by the new city from page 1.
                    MusicianListAct.this.cityId = cityId;
                    list.clear();
                    mPage = 1;
                    getData(mPage);
                }
            });
        }
        popup.closeLight();
        // Drops the popup below the city button, shifted up by 18 pixels.
        popup.showAsDropDown(ll_city, 0, -18);
    }


}
