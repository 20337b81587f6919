/*
 * Lets a musician pick a lesson type in two levels and hands the chosen sub-type back to the
 * screen that opened it. initView connects a list of top-level types to a grid of their sub-types,
 * then getDate loads the types for the logged-in user. Tapping a list row refills the grid with
 * that row's subTypeList. Tapping a grid cell returns that item under the extra "typeGridBean"
 * with result code 1111 and closes the screen. The two adapters are the state shared by the
 * network callback and both click handlers.
 */
package com.cm2.yunyin.ui_musician.course.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.course.adapter.SendCoursers_Choose_GridAdapter;
import com.cm2.yunyin.ui_musician.course.adapter.SendCoursers_Choose_ListAdapter;
import com.cm2.yunyin.ui_musician.course.bean.SendCoursers_ChooseTypeListBean;
import com.cm2.yunyin.ui_musician.course.bean.SendCoursers_ChooseTypeListResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

/**
 * 课程-发布课程-选择类型
 *
 */

public class SendCoursers_ChooseLessonTypeActivity extends BaseActivity {
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    TextView tv_right;
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pull_listview;
    @ViewInject(R.id.pull_gridview)
    private GridView gridview;
    SendCoursers_Choose_ListAdapter listAdapter;
    SendCoursers_Choose_GridAdapter gridAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_sendcoursers_chooselessontype);
        // Injection has to come after setContentView, because the @ViewInject fields are looked up
        // in the inflated layout, and initView needs them to be non-null.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        tv_right = (TextView) mTitleBar.findViewById(R.id.tv_right);
        mTitleBar.setTitle("选择类型");
        mTitleBar.setBack(true);
        // Pull-to-refresh is switched off, so the list is filled only once, by getDate.
        pull_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        listAdapter = new SendCoursers_Choose_ListAdapter(this);
        pull_listview.setAdapter(listAdapter);
        gridAdapter = new SendCoursers_Choose_GridAdapter(this);
        gridview.setAdapter(gridAdapter);

        pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before it indexes the adapter, so
                // row position 1 picks data index 0. The same index drives both the highlight and
                // the grid contents.
                listAdapter.setSelectPosition(position - 1);
                SendCoursers_ChooseTypeListBean selectListBean = listAdapter.getDataList().get(position - 1);
                gridAdapter.setDataList(selectListBean.subTypeList);
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The bean is cast to Serializable to fit in the extra, so sub-type items must
                // implement it or the cast throws at tap time.
                intent.putExtra("typeGridBean", (Serializable) gridAdapter.getDataList().get(position));
                setResult(1111, intent);
                finish();
            }
        });


        getDate();
    }

    private void getDate() {
        UserInfo userInfo = softApplication.getUserInfo();
        // Without a user id the request cannot be built, so the screen opens the login activity
        // instead of loading.
        if (userInfo != null && userInfo.id != null) {

            showProgressDialog();
            getNetWorkDate(RequestMaker_M.getInstance().getLessonType(userInfo.id), new SubBaseParser(SendCoursers_ChooseTypeListResponse.class), new OnCompleteListener<SendCoursers_ChooseTypeListResponse>(this) {
                @Override
                public void onSuccessed(SendCoursers_ChooseTypeListResponse response, String flag) {
                    dismissProgressDialog();
                    if (response != null) {
                        if (response.typeList != null) {
                            listAdapter.setDataList(response.typeList);
                            // The first type is preselected and its sub-types are shown, so the
                            // grid is filled whenever at least one type exists. An empty typeList
                            // clears the grid instead.
                            listAdapter.setSelectPosition(0);
                            if (response.typeList.size() > 0) {
                                gridAdapter.setDataList(response.typeList.get(0).subTypeList);
                            } else {
                                gridAdapter.setDataList(null);
                            }
                        } else {
                            // A missing typeList clears both views, so types from earlier data
                            // cannot stay clickable.
                            listAdapter.setDataList(null);
                            gridAdapter.setDataList(null);
                            ToastUtils.showToast("加载失败");
                        }
                    } else {
                        ToastUtils.showToast("加载失败");
                    }
                }

                @Override
                public void onCodeError(SendCoursers_ChooseTypeListResponse response) {
                    super.onCodeError(response);
                    // The dialog is dismissed here as well as in onSuccessed, so it does not stay
                    // open after a server error code.
                    dismissProgressDialog();
                    ToastUtils.showToast("加载失败");
                }
            });
        } else {
            UIManager.turnToAct(this, LoginActivity.class);
        }

    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }

    @Override
    public void onClick(View v) {

    }

}
