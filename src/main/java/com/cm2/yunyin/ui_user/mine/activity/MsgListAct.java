/*
 * Shows the signed-in user's messages in a paged pull-to-refresh list, ten per page, and routes a
 * tapped message either to the lesson list or to a message detail screen. Pull-down and the
 * title's right button reload page 1, and pull-up asks for the next page. getData's callback
 * either replaces the adapter's items (page 1) or appends them (later pages). mPage is shared by
 * both refresh gestures, and listView must already be set by initPullToRefreshView, which runs in
 * setContentLayout, before initView attaches the adapter.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.message.response.MessageDetailsResponse;
import com.cm2.yunyin.ui_user.mine.adapter.MsgListAdapter;
import com.cm2.yunyin.ui_user.mine.bean.MsgListBean;
import com.cm2.yunyin.ui_user.mine.bean.MsgListResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MsgListAct extends BaseActivity {
    TitleBar mTitleBar;
    private PullToRefreshListView refreshListView;
    private MsgListAdapter adapter;
    private ListView listView;

    private ArrayList<MsgListBean> list;
    /**
     * One-based page number for getData; pull-down resets it to 1 and pull-up increments it.
     */
    private int mPage = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_pulltorefresh);

        // This assigns refreshListView and listView, which initView and getData's completion
        // callback both dereference.
        initPullToRefreshView();
        initTitle();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        bindViews();
        list = new ArrayList<>();
        // The adapter receives its items in getData's success callback, not from the empty list
        // made above.
        adapter = new MsgListAdapter(this);
        listView.setAdapter(adapter);
        mPage = 1;
        getData(mPage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions run one slot ahead of the adapter's items, so position 1
                // maps to item 0.
                MsgListBean item = (MsgListBean) adapter.getItemList().get(position - 1);
                // Marks the item read locally at once so the row redraws without waiting for the
                // server.
                if (StringUtil.isNotNull(item.is_read) && "0".equals(item.is_read)) {
                    item.is_read = "1";
                    adapter.notifyDataSetChanged();
                }

                // Strict bounds: types 7 through 16 go to the lesson list, so type 6 or 17 opens
                // the detail screen instead.
                if (item.type > 6 && item.type < 17) {
                    /**
                     * 类型7-16的消息标记已读后转到课程列表界面
                     */
                    getReadMsgData(item.id);

                    UIManager.turnToAct(MsgListAct.this, MyLessonAct.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.id);
                    UIManager.turnToAct(MsgListAct.this, MsgDetailAct.class, bundle);
                }
            }
        });
    }

    /**
     * 修改消息已读
     */
    private void getReadMsgData(String id) {

        UserInfo userInfo = softApplication.getUserInfo();

        // Sends the current user's id with the message id; softApplication must hold a logged-in
        // user or userInfo.id fails.
        getNetWorkDate(RequestMaker_M.getInstance().getMessageRead(userInfo.id, id),
                new SubBaseParser(MessageDetailsResponse.class),
                new OnCompleteListener<MessageDetailsResponse>(this) {
                    @Override
                    public void onSuccessed(MessageDetailsResponse msgResponse, String sub) {

                    }

                    @Override
                    public void onCompleted(MessageDetailsResponse msgResponse, String sub) {

                    }
                });
    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);

        mTitleBar.setTitle("消息列表");

        mTitleBar.setBack(true);

        // The right title button ("清空") clears all messages through clearMsg.
        mTitleBar.setTitleRight("清空");

        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                clearMsg();
            }
        });
    }

    private void clearMsg() {
        String userid = softApplication.getUserInfo().id;
        // Fixed request values for the clear call; the shown code gives them no other meaning.
        String status = "0";
        String type = "1";

        getNetWorkDate(RequestMaker.getInstance().getClearMessage(userid, status, type),
                new SubBaseParser(MessageDetailsResponse.class),
                new OnCompleteListener<MessageDetailsResponse>(this) {
                    @Override
                    public void onSuccessed(MessageDetailsResponse msgResponse, String sub) {

                        // After a successful clear, page 1 is fetched again, which takes the
                        // empty-page branch of getData if the server returns nothing.
                        getData(1);
                    }

                    @Override
                    public void onCompleted(MessageDetailsResponse msgResponse, String sub) {

                    }
                });
    }

    private void getData(final int currentPage) {
        String userid = softApplication.getUserInfo().id;

        // Requests page currentPage with a page size of 10 for the current user.
        getNetWorkDate(RequestMaker.getInstance().getMsgListRequest(currentPage, 10, userid),
                new SubBaseParser(MsgListResponse.class),
                new OnCompleteListener<MsgListResponse>(this) {
                    @Override
                    public void onSuccessed(MsgListResponse msgListResponse, String sub) {

                        // Page 1 with no messages: the current list object is emptied and reset on
                        // the adapter so the old rows disappear.
                        if (CommonUtil.isListEmpty(msgListResponse.messageList) && currentPage == 1) {
                            ToastUtils.showToast("没有消息记录");
                            list.clear();
                            adapter.setItemList(list);
                            adapter.notifyDataSetChanged();
                        } else if (!CommonUtil.isListEmpty(msgListResponse.messageList) && currentPage == 1) {
                            // Page 1 with messages: the field now points at the server's list,
                            // replacing what the adapter shows.
                            list = msgListResponse.messageList;
                            adapter.setItemList(list);
                            adapter.notifyDataSetChanged();

                        } else if (!CommonUtil.isListEmpty(msgListResponse.messageList)) {
                            list = msgListResponse.messageList;
                            adapter.addList(list);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCompleted(MsgListResponse msgListResponse, String sub) {
                        // Stops the pull-to-refresh spinner once the request has finished.
                        refreshListView.onRefreshComplete();
                    }
                });
    }

    private void initPullToRefreshView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH lets the user pull down (reload page 1) and pull up (load the next page).
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        // A transparent selector hides the default row highlight on tap.
        listView.setSelector(R.color.transparent);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                getData(mPage);
            }
        });

    }

    @Override
    public void onNetChanged(boolean isNetAvailable, boolean isWifiNet) {

    }

    private void bindViews() {
    }
}
