/*
 * Collects a nickname and one instrument category from the user and submits them as a profile
 * update. initView binds the views and then fills the grid with eight fixed categories through
 * CompleteAdapter; that same list stays referenced here, so the selection flags set on its beans
 * are what doSubmmit later reads. The confirm button validates both inputs, shows a progress
 * dialog and sends the request, closing the screen on success. The skip link closes the screen
 * without sending anything.
 */
package com.cm2.yunyin.login.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.adapter.CompleteAdapter;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.ui_user.home.bean.HomeCategaryBean;
import com.cm2.yunyin.ui_user.view.SelectView;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;

/**
 * 完善信息 实体类 HomeCategaryBean
 */
public class CompleteInfoForUserActivity extends BaseActivity {
    private TextView tv_skip;
    private TitleBar mTitleBar;
    private SelectView l_complete_nickName;
    private GridView l_complete_gridView;
    private Button l_complete_ok;
    private ArrayList<HomeCategaryBean> categaryList;
    private CompleteAdapter mAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_complete_info);
    }

    @Override
    public void initView() {
        // bindViews must run first because initDatas sets the adapter on the grid view field that
        // bindViews assigns.
        bindViews();

        initDatas();
    }

    /**
     * 给控间绑定ID  设定监听
     */
    private void bindViews() {
        tv_skip = findViewById(R.id.tv_skip);
        mTitleBar = findViewById(R.id.mTitleBar);
        l_complete_nickName = findViewById(R.id.l_complete_nickName);
        l_complete_gridView = findViewById(R.id.l_complete_gridView);
        l_complete_ok = findViewById(R.id.l_complete_ok);

        // The activity itself is the click listener; onClick dispatches by view id.
        l_complete_ok.setOnClickListener(this);
        tv_skip.setOnClickListener(this);

        mTitleBar.setTitle("完善个人信息");
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // The ids are not in display order: the second entry has id 3 and the fourth has id 2. Any
        // code relying on position versus id must account for this.
        categaryList = new ArrayList<>();
        categaryList.add(new HomeCategaryBean(1, "弦乐", R.mipmap.u_xiaotiqin));
        categaryList.add(new HomeCategaryBean(3, "铜管", R.mipmap.u_yuanhao));
        categaryList.add(new HomeCategaryBean(4, "钢琴", R.mipmap.u_gangqing));
        categaryList.add(new HomeCategaryBean(2, "木管", R.mipmap.u_duandi));
        categaryList.add(new HomeCategaryBean(5, "打击乐器", R.mipmap.u_dingyingu));
        categaryList.add(new HomeCategaryBean(6, "视唱练耳", R.mipmap.u_xiaohao));
        categaryList.add(new HomeCategaryBean(7, "乐理", R.mipmap.u_sanjiaotie));
        categaryList.add(new HomeCategaryBean(8, "其他", R.mipmap.u_all_category));

        // The adapter receives the same list instance, so selections it records on the beans are
        // visible to doSubmmit.
        mAdapter = new CompleteAdapter(this);
        mAdapter.setItemList(categaryList);
        l_complete_gridView.setAdapter(mAdapter);
    }

    /**
     * 完善信息接口
     */
    private void doSubmmit() {
        String userId = this.softApplication.getUserInfo().id;
        String name = l_complete_nickName.getContent();
        String instruments = "";

        // Only the first selected category is used, and its name (not its id) is what gets sent.
        // If several are selected, the later ones are ignored; if none are selected, instruments
        // stays empty.
        for (HomeCategaryBean homeCategaryBean : categaryList) {
            if (homeCategaryBean.isSelected) {
                instruments = homeCategaryBean.name;
                break;
            }
        }

        // The nickname is checked before the instrument, so only one toast appears per attempt.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请填写昵称");
            return;
        }

        if (TextUtils.isEmpty(instruments)) {
            ToastUtils.showToast("请选择所学乐器");
            return;
        }

        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getUserCompleteRequest(userId, name, instruments,
                null, null, null, null, null, null, null),
                new SubBaseParser(UserResponse.class), new OnCompleteListener<UserResponse>(this) {
                    @Override
                    public void onSuccessed(UserResponse result, String tag) {
                        ToastUtils.showToast("信息完善成功");
                        finish();
                    }

                    @Override
                    public void onCompleted(UserResponse result, String tag) {
                        // The progress dialog shown before the request is dismissed here rather
                        // than in onSuccessed.
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_complete_ok:
                doSubmmit();
                break;
            case R.id.tv_skip:
                finish();
                break;
        }
    }


}
