/*
 * Shows the user's messages as a paged list inside a pull-to-refresh scroll view, filtered by the
 * selected tab's message type and by search text. getListData is the single loader that every path
 * goes through: onResume, tab selection, typing or pressing enter in the search box, and pulling
 * down or up. A null pageid requests the first page of 20; a non-null id appends the next page.
 * Each response also sets the no-data view, the no-more footer and whether pull-up stays enabled.
 * On every resume the activity marks messages read, clears the launcher badge, reloads the list
 * and refreshes the stored education status.
 */
package com.cm2.yunyin.ui_notification.activity;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.bean.EMsgType;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_notification.MessageInfoResponse;
import com.cm2.yunyin.ui_notification.adapter.NotificationAdapter;
import com.cm2.yunyin.ui_notification.utils.BadgeUtil;
import com.cm2.yunyin.ui_teacher_main.bean.TeacherDetailBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obsalor.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {


    private ImageView iv_back_imageView;//返回

    private TabLayout tb_title_tablayout;//tablayout
    /**
     * Tab positions follow this array's order, and onTabSelected maps positions 1 to 3 to the
     * Course, Buy and Other message types.
     */
    private String[] mTitle = {"全部", "课程通知", "购买通知", "其他"};

    private List<MessageInfoResponse.ListBean> messageInfoResponses = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    private LinearLayout mFootLayout;
    private LinearLayout mNotData;
    private PullToRefreshScrollView mRefresh;
    private RecyclerView rc_notic_recyclerView;
    /**
     * Current type filter; null means all types, and every reload passes it so the selected tab's
     * filter carries through refreshes and searches.
     */
    private EMsgType mMsgType = null;
    private EditText searchMessage;
    private ImageView clearIv;
    private LinearLayout emptyView;
    private boolean isSerach = false;
    private int flag = 0;
    private String identity;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.p_layout_notice);
    }

    @Override
    public void initView() {
        // Read before initListview runs, because the adapter is constructed with this identity.
        identity = softApplication.getUserInfo().identity;
        iv_back_imageView = (ImageView) findViewById(R.id.iv_back_imageView);
        tb_title_tablayout = (TabLayout) findViewById(R.id.tb_title_tablayout);
        iv_back_imageView.setOnClickListener(this);
        mNotData = (LinearLayout) findViewById(R.id.layonut_not_data);
        mFootLayout = (LinearLayout) findViewById(R.id.ll_fot_noMore_pub_layout);
        // The list must be set up before the search and tab listeners are attached, since their
        // callbacks call getListData, which uses the adapter and the refresh view.
        initListview();//listview 初始化
        initSearch();
        initTab();//tab初始化
    }

    private void getEducationStatus() {
        String mUid = SoftApplication.softApplication.getUserInfo().id;
        getNetWorkDate(RequestMaker.getInstance().getTeacherUserInfo(mUid), new SubBaseParser<>(TeacherDetailBean.class), new OnCompleteListener<TeacherDetailBean>(this) {
            @Override
            public void onSuccessed(TeacherDetailBean bean, String responseStr) {
                // Only a response with errCode 0 and a user object updates anything; any other
                // response leaves the stored user info untouched.
                if (bean != null && bean.errCode == 0 && bean.getUser() != null) {
                    // The raw response is saved as the user info first, then read back so
                    // educationStatus can be set from the parsed bean and written again.
                    softApplication.saveUserInfo(responseStr);
                    UserInfo user = softApplication.getUserInfo();
                    user.educationStatus = bean.getUser().getEducationStatus();
                    softApplication.setUserInfo(user);
                }
            }

            @Override
            public void onCodeError(TeacherDetailBean tr) {
                super.onCodeError(tr);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("devtag","-notifi----onResume=");
        //消息已经阅读过来，更改状态
       getNetWorkDate(RequestMaker.getInstance().updateMessageStatus(null), new SubBaseParser(BaseResponse.class), new OnCompleteListener<BaseResponse>(getActivity()) {
            @Override
            public void onSuccessed(BaseResponse baseResponse, String responseStr) {
                Log.i("devtag","更新消息阅读状态接口1="+baseResponse);
                //角标清零
                SystemUtils.count=0;
                BadgeUtil.resetBadgeCount(NotificationActivity.this, R.mipmap.logo);
            }
        });

        // Emptying the list and notifying the adapter before the reload removes stale rows while
        // the new first page is fetched.
        messageInfoResponses.clear();//清除以前的集合
        notificationAdapter.notifyDataSetChanged();//刷新
        //加载消息列表
        getListData(null, mMsgType, "", 0);
        // The user info is checked for null here, but initView has already dereferenced it.
        if(SoftApplication.softApplication.getUserInfo()!=null) {
            //获取用户认证状态,（更新学业状态）
            getEducationStatus();
        }

    }

    private void initSearch() {
        searchMessage = (EditText) findViewById(R.id.et_search);
        searchMessage.setHint("请输入查询条件");
        clearIv = (ImageView) findViewById(R.id.iv_search_clear);
        clearIv.setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        searchMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                isSerach = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isSerach = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change triggers a request. Empty text hides the clear icon and the
                // empty view and reloads the unfiltered list; any other text clears the list and
                // loads the first page filtered by the untrimmed text.
                String data = s.toString();

                LogUtil.log("afterTextChanged", "数据:" + data);
                if (TextUtils.isEmpty(data)) {

                    clearIv.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    getListData(null, mMsgType, "", 1);
                } else {
                    isSerach = true;
                    messageInfoResponses.clear();
                    getListData(null, mMsgType, data, 1);
                }

            }
        });

        searchMessage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter produces both a down and an up event, so only the down event is
                        // acted on to avoid searching twice.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) break;
                        //隐藏键盘
                        ((InputMethodManager) NotificationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        //  搜索数据
                        search();
                        break;
                }
                // Returning false lets the EditText still receive the key event.
                return false;
            }
        });
    }

    private void search() {
        // Unlike the text watcher, this path trims the input, so text made only of spaces shows
        // the toast instead of searching.
        String data = searchMessage.getText().toString().trim();
        if (TextUtils.isEmpty(data)) {

            ToastUtils.showToast("请输入查询条件");

        } else {
            isSerach = true;
            messageInfoResponses.clear();
            getListData(null, mMsgType, data, 1);
        }

    }

    //listview 初始化
    private void initListview() {


        mRefresh = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_notic);
        // BOTH enables pull-down to refresh and pull-up to load more; getListData narrows this to
        // pull-down only once a page comes back short.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnRefreshListener(onRefreshListener);

        rc_notic_recyclerView = (RecyclerView) findViewById(R.id.rc_notic_recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_notic_recyclerView.setLayoutManager(mLayoutManager);
        //使得recycleView在scrollView中滑动不卡顿
        rc_notic_recyclerView.setNestedScrollingEnabled(false);
        rc_notic_recyclerView.setHasFixedSize(true);
        rc_notic_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        // The adapter is given the activity's own list instance, which the activity later clears
        // before reloads.
        notificationAdapter = new NotificationAdapter(this, messageInfoResponses,identity,this);
        rc_notic_recyclerView.setAdapter(notificationAdapter);
    }

    //tab初始化
    private void initTab() {
        tb_title_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb_title_tablayout.addTab(tb_title_tablayout.newTab().setText(mTitle[0]));
        tb_title_tablayout.addTab(tb_title_tablayout.newTab().setText(mTitle[1]));
        tb_title_tablayout.addTab(tb_title_tablayout.newTab().setText(mTitle[2]));
        tb_title_tablayout.addTab(tb_title_tablayout.newTab().setText(mTitle[3]));
        tb_title_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs clears the list and loads the first page for the new type with an
                // empty search string, whatever the search box holds.
                messageInfoResponses.clear();//清除以前的集合

                if (tab.getPosition() == 0)
                    mMsgType = null;
                else if (tab.getPosition() == 1)
                    mMsgType = EMsgType.Course;
                else if (tab.getPosition() == 2)
                    mMsgType = EMsgType.Buy;
                else if (tab.getPosition() == 3)
                    mMsgType = EMsgType.Other;
                //  加载网络数据
                getListData(null, mMsgType, "", 1);


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 获取listview 数据
     *
     * @param pageid  上次查询最后一项的id
     * @param msgType
     * @param search  pageSize:每页大小  默认值:20  (类型:int)
     * @param flag    1 刷新 ,0，默认，首次进入

     */
    private void getListData(String pageid, EMsgType msgType, final String search, final int flag) {
        // The progress dialog opened here is dismissed in both onSuccessed and onCodeError, along
        // with the pull-to-refresh spinner.
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getMessageList(pageid, msgType, search, 20), new SubBaseParser<>(MessageInfoResponse.class), new OnCompleteListener<MessageInfoResponse>(getActivity()) {
            @Override
            public void onSuccessed(MessageInfoResponse baseResponse, String responseStr) {

                if (baseResponse.getList().size() > 0) {

                    // A non-empty pageid means a next page, so items are appended; otherwise the
                    // first page replaces the adapter's data, with flag passed along.
                    if (!TextUtils.isEmpty(pageid)) {
                        notificationAdapter.addListData(baseResponse.getList());
                    } else {
                        notificationAdapter.setListData(baseResponse.getList(), flag);
                    }

                }

                // Footer and refresh mode depend on the page. An empty first page shows the
                // no-data view. Any page under 20 items, for example 7 items after a given id,
                // shows the no-more footer and allows only pull-down. A full first page hides both
                // views and re-enables pull-up. A full later page leaves them unchanged.
                if (pageid == null && baseResponse.getList().size() == 0) {
                    mFootLayout.setVisibility(View.GONE);
                    mNotData.setVisibility(View.VISIBLE);
                } else if (20 > baseResponse.getList().size()) {
                    mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mFootLayout.setVisibility(View.VISIBLE);
                    mNotData.setVisibility(View.GONE);
                } else if (pageid == null) {
                    mNotData.setVisibility(View.GONE);
                    mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                    mFootLayout.setVisibility(View.GONE);
                }

                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(MessageInfoResponse tr) {
                super.onCodeError(tr);
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }
        });

    }

    //刷新回调
    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
           //下拉刷新
            mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            mFootLayout.setVisibility(View.GONE);
            //每次刷新加载第一页
            getListData(null, mMsgType, searchMessage.getText().toString().trim(), 1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
           //上拉加载
            getListData(notificationAdapter.getNotifiication().getId(), mMsgType, searchMessage.getText().toString().trim(), 1);
        }
    };


    @Override
    public void onNetChanged(boolean isNet, boolean hashData) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_imageView:
                finish();
                break;
            case R.id.iv_search_clear:
                // Setting empty text fires afterTextChanged, which reloads the unfiltered list;
                // the two visibility calls below repeat what that callback already does.
                searchMessage.setText("");
                clearIv.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }
}
