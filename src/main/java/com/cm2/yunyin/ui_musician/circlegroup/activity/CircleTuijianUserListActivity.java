package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_AddFollowStatusEvent;
import com.cm2.yunyin.event.M_CircleListRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.Circle_TuijainUserListAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleTuijianUserBean;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleTuijianUserListActivity extends BaseActivity {
    ImageView iv_tuijainuserlist_close;
    RelativeLayout ll_tuijainuserlist_close;
    ListView tuijianuserlist_gridview;
    Circle_TuijainUserListAdapter adapter;
    final int ReFre = 1101;
    TextView tv_addAll;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_circle_tuijianuserlist);
        // The list arrives in the intent extra "userList". A missing or empty list closes the
        // screen, because there is nobody to recommend.
        list = (List<CircleTuijianUserBean>) getIntent().getSerializableExtra("userList");
        if (list==null||list.size()==0){
            finish();
        }
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(final M_AddFollowStatusEvent event) {//关注状态事件更新
        // Only follow-status events that carry a uid are handled. The list is scanned off the main
        // thread, and the first entry whose user_id matches takes the new follow state.
        if (event.status==event.Follow&&event.uid!=null)
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i=0;i<list.size();i++)
                        {
                            try {
                                // The per-item catch skips entries whose user_id is null, so one
                                // bad entry does not stop the scan.
                                if (list.get(i).user_id.equals(event.uid))
                                {
                                    list.get(i).isClickAdd=event.isFollow;
                                    break;
                                }
                            }catch (Exception e){}
                        }
                    }catch (Exception e){}
                    // The refresh is sent even when no entry matched. The handler then rebinds and
                    // redraws the list on the main thread.
                    handler.sendEmptyMessage(ReFre);
                }
            }).start();
        }
    }
    @Override
    public void initView() {
        iv_tuijainuserlist_close=(ImageView) findViewById(R.id.iv_tuijainuserlist_close);
        ll_tuijainuserlist_close=(RelativeLayout) findViewById(R.id.ll_tuijainuserlist_close);
        iv_tuijainuserlist_close.setOnClickListener(this);
        ll_tuijainuserlist_close.setOnClickListener(this);
        tv_addAll=(TextView)findViewById(R.id.tv_addAll);
        tv_addAll.setOnClickListener(this);
        tuijianuserlist_gridview=(ListView)findViewById(R.id.tuijianuserlist_gridview);
        adapter=new Circle_TuijainUserListAdapter(this);
        tuijianuserlist_gridview.setAdapter(adapter);
        tuijianuserlist_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // The clicked user's id is passed under the key concertId.
                bundle.putString("concertId",adapter.getItemList().get(position).user_id);
                UIManager.turnToAct(CircleTuijianUserListActivity.this,PersonHomePageActivity.class,bundle);
            }
        });
        adapter.setOnGuanzhuClick(new Circle_TuijainUserListAdapter.OnGuanzhuClick() {
            @Override
            public void onGuanzhuClickPosition(int position) {
                // isClickAdd true means the user is already followed, so a tap cancels the follow.
                // Otherwise the tap follows that single user.
                if (adapter.getItemList().get(position).isClickAdd==true)
                {//已点击
                    try {
                        cancelFollow( adapter.getItemList().get(position).user_id,position);
                    } catch (Exception e) {
                    }
                }
                else
                {//未点击
                    try {
                        goToAddContact( adapter.getItemList().get(position).user_id,position,false);
                    } catch (Exception e) {
                    }
                }
            }
        });

        getData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_tuijainuserlist_close:
                // Every way out of this screen posts a refresh event with 0, so the circle list
                // can reload after follows made here.
                EventBus.getDefault().post(new M_CircleListRefreshEvent(0));
                finish();
                break;
            case R.id.ll_tuijainuserlist_close:
                EventBus.getDefault().post(new M_CircleListRefreshEvent(0));
                finish();
                break;
            case R.id.tv_addAll:
                try {
                    goToAddContact(null, -1,true);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new M_CircleListRefreshEvent(0));
        super.onBackPressed();
    }

    /**
     * Without a logged-in user and id, this opens the login screen instead of sending anything.
     * With isAllAdd, user_id and position are ignored and every user in the list is followed in
     * one request.
     */
    public void goToAddContact(String user_id, final int position,final boolean isAllAdd) {
        final UserInfo userInfo = softApplication.getUserInfo();
        if (userInfo != null && userInfo.id !=null) {

            if (isAllAdd)
            {
                // The ids are joined with commas. For example, ids 3, 7 and 9 give "3,7,9" once
                // the trailing comma is cut below.
                StringBuffer stringBuffer=new StringBuffer();
                for (CircleTuijianUserBean circleTuijianUserBean:list)
                {
                    stringBuffer.append(circleTuijianUserBean.user_id+",");
                }
                if (stringBuffer.length()>0)
                {
                    // This removes only the final comma. An empty list leaves an empty string,
                    // which returns below without a request.
                    stringBuffer.replace(stringBuffer.length()-1,stringBuffer.length()-0,"");
                }
                user_id=stringBuffer.toString();
            }
            if (TextUtils.isEmpty(user_id))
                return;

            showProgressDialog();

            getNetWorkDate(RequestMaker_M.getInstance().getAttentionForce(userInfo.id, user_id),
                    new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

                        @Override
                        public void onSuccessed(SubBaseResponse result, String rawMessage) {
                            dismissProgressDialog();
                            // A bulk follow marks every adapter item as followed. A single follow
                            // marks only the tapped position.
                            if (isAllAdd)
                            {
                                ToastUtils.showToast("全部关注成功");
                                for (CircleTuijianUserBean circleTuijianUserBean:adapter.getItemList())
                                {
                                    circleTuijianUserBean.isClickAdd=true;
                                }
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                adapter.getItemList().get(position).isClickAdd = true;
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCodeError(SubBaseResponse result) {
                            dismissProgressDialog();
                            // The server's own message is shown on a code error before the default
                            // handling runs.
                            ToastUtils.showToast(result.msg);
                            super.onCodeError(result);
                        }

                        @Override
                        public void onPostFail() {
                            dismissProgressDialog();
                            super.onPostFail();

                        }
                    });
        } else {
            UIManager.turnToAct(CircleTuijianUserListActivity.this, LoginActivity.class);
        }
    }



    List<CircleTuijianUserBean> list=new ArrayList<>();
    /**
     * 设置数据
     * */
    void getData(){
        adapter.setItemList(list);
    }
    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The progress dialog is closed in onCompleted rather than in onSuccessed.
     */
    private void cancelFollow(String userid, final int position) {
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().AddFollow(softApplication.getUserInfo().id, userid),
                new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

                    @Override
                    public void onCompleted(SubBaseResponse result, String rawMessage) {
                        super.onCompleted(result, rawMessage);
                        dismissProgressDialog();


                    }

                    @Override
                    public void onSuccessed(SubBaseResponse result, String rawMessage) {

                        // A non-null result marks the tapped user as unfollowed. A null result
                        // only shows a load-failure toast.
                        if (result != null) {
                            adapter.getItemList().get(position).isClickAdd = false;
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast("加载失败");
                        }
                    }
                });
    }
    /**
     * The handler is created with the activity, so handleMessage runs on the main thread, where
     * the adapter may be touched.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==ReFre)
            {
                // The list is rebound before notifying, so the adapter shows the flags updated by
                // the event thread.
                adapter.setItemList(list);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
