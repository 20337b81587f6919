/*
 * Lists the accounts the current musician follows, each with an unfollow action. getDate fetches
 * the full list for the first load, for both pull directions and after each unfollow, copying it
 * into the same list object the adapter holds. A row click always opens a confirmation dialog, and
 * only its confirm button calls addFollow. addFollow sends that row's attention_id to the follow
 * endpoint and relies on the reload to remove the row.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.mine.bean.MyFollowBean;
import com.cm2.yunyin.ui_musician.mine.response.MyFollowResponse;
import com.cm2.yunyin.ui_musician.serchresult.activity.adapter.MineFollowAdapter;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MineFollowActivity extends BaseActivity {

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pull_listview;
    @ViewInject(R.id.delete_btn)
    private Button delete_btn;
    int state_index = 0;
    /**
     * Kept as one instance for the activity's life: getDate clears and refills it rather than
     * replacing it, so the adapter's reference stays valid.
     */
    List<MyFollowBean> list = new ArrayList<>();
    MineFollowAdapter adapter;
    public int check_index = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_minefollow);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle("我的关注");
        mTitleBar.setBack(true);

        adapter = new MineFollowAdapter(this);
        pull_listview.setAdapter(adapter);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDate();
            }
        });

        getDate();

        // Every row here is already followed, so there is no is_attention check and the dialog is
        // always shown.
        adapter.setGuanzhuClick(new MineFollowAdapter.OnGuanzhuClick() {
            @Override
            public void GuanzhuClick(final int pos) {

                CustomDialog.Builder builder = new CustomDialog.Builder(MineFollowActivity.this);
                builder.setMessage("您确定要取消关注吗？");
                builder.setTitle("");
                builder.setPositiveButton("确认", new android.content.DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addFollow(pos);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create(true).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    private void getDate() {
        UserInfo myInfo = softApplication.getUserInfo();
        showProgressDialog();

        // myInfo must be non-null here; its id selects whose followed accounts are returned.
        getNetWorkDate(RequestMaker_M.getInstance().getTeacherMeAttention(myInfo.id), new SubBaseParser
                (MyFollowResponse.class), new OnCompleteListener<MyFollowResponse>(this) {
            @Override
            public void onSuccessed(MyFollowResponse result, String jsonString) {
                dismissProgressDialog();
                pull_listview.onRefreshComplete();

                if (result != null) {
                    // Clearing and then calling addAll keeps the adapter's list instance;
                    // meAttentionList must be non-null for addAll.
                    list.clear();
                    list.addAll(result.meAttentionList);
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast("加载失败");
                }
            }

            // Also dismisses the dialog and completes the refresh on this callback path.
            @Override
            public void onCompleted(MyFollowResponse result, String jsonString) {
                super.onCompleted(result, jsonString);
                dismissProgressDialog();
                pull_listview.onRefreshComplete();
            }
        });
    }

    private void addFollow(final int position) {    //取消关注
        showProgressDialog();

        // attention_id, not user_id, identifies the followed account in this list's rows.
        getNetWorkDate(RequestMaker_M.getInstance().AddFollow(softApplication.getUserInfo().id,
                        list.get(position).attention_id), new SubBaseParser
                (SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String jsonString) {
                        dismissProgressDialog();

                        if (result != null) {
                            // The row itself is not changed here; the getDate call below removes
                            // it once the server no longer returns it.
                            ToastUtils.showToast("成功取消关注");

                            getDate();

                        } else {
                            ToastUtils.showToast("加载失败");
                        }
                    }

                    @Override
                    public void onCompleted(SubBaseResponse result, String jsonString) {
                        // Closes the progress dialog on this path as well.
                        super.onCompleted(result, jsonString);

                        dismissProgressDialog();
                    }
                });
    }
}
