/*
 * Shows one user's mood posts as a paged list inside a pull-to-refresh scroll view that the host
 * passes in and that this fragment drives through the pull callbacks. obtainLearnMoodData fetches
 * a page: a null lastId loads the first page and replaces the adapter's data, while any other id
 * appends the page that follows it. A short page turns off pull-up loading and shows the no-more
 * footer, and pulling down turns it back on. EventBus messages carrying a scroll y hide or show
 * the write button, and homeType 1 keeps that button hidden throughout.
 */
package com.cm2.yunyin.ui_user.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_user.main.activity.IssueMoodAct;
import com.cm2.yunyin.ui_user.main.adapter.LearnMoodAdapter;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;
import com.cm2.yunyin.ui_user.main.bean.MsgEventBus;
import com.cm2.yunyin.ui_user.main.utils.ScreenUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class LearnMoodFrg extends StudentFragment implements View.OnClickListener {
    private LearnMoodAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout mNotData,mFootLayout;
    private Button mWriteMood;
    /**
     * Owned by the host. Each request here ends with onRefreshComplete on it, and the mode set on
     * it decides whether pull-up paging is offered.
     */
    private final PullToRefreshScrollView mRefresh;
    private final int homeType;
    private final String userId;

    public LearnMoodFrg(int homeType, String userId,PullToRefreshScrollView mRefresh) {
        this.homeType = homeType;
        this.userId=userId;
        this.mRefresh = mRefresh;
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_learn_mood_frg);
    }

    @Override
    public void initView(View mLayout) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mRecyclerView=(RecyclerView) mLayout.findViewById(R.id.nlv_learn_mood_list);
        // Vertical scrolling is turned off so that vertical drags are handled by the outer scroll
        // view, not the list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter=new LearnMoodAdapter(getActivity(),homeType);
        mRecyclerView.setAdapter(mAdapter);
        mNotData=(LinearLayout)mLayout.findViewById(R.id.ll_learn_mood_empty);
        mFootLayout=(LinearLayout)mLayout.findViewById(R.id.ll_fot_noMore_pub_layout);
        mWriteMood=(Button)mLayout.findViewById(R.id.ll_write_learn_mood);
        mWriteMood.setOnClickListener(this);
        mWriteMood.setVisibility(homeType==1?View.GONE:View.VISIBLE);
        // The first load passes a null lastId, which means replace rather than append.
        obtainLearnMoodData(userId,null);
    }

    public void obtainLearnMoodData(String userId,String lastId){
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().obtainFeelList(userId,lastId), new SubBaseParser(LearnMoodResponse.class), new OnCompleteListener<LearnMoodResponse>(getActivity()) {
            @Override
            public void onSuccessed(LearnMoodResponse result, String tag) {
                // An empty page leaves the adapter untouched; only a non-empty page replaces or
                // appends data.
                if(result.getList().size()>0){
                    if(lastId!=null) {
                        mAdapter.addMoodDatas(result.getList());
                    }else{
                        mAdapter.setMoodDatas(result.getList());
                    }
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                // An empty first page hides the list and footer and shows the empty layout
                // instead.
                if(lastId==null&&result.getList().size()==0){
                    mRecyclerView.setVisibility(View.GONE);
                    mFootLayout.setVisibility(View.GONE);
                    mNotData.setVisibility(View.VISIBLE);
                }else{
                    // Fewer than 5 rows marks the last page. A page of 3 switches to
                    // pull-from-start only and shows the footer, while a page of 5 or more keeps
                    // pull-up paging on.
                    if(5>result.getList().size()){
                        mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mFootLayout.setVisibility(View.VISIBLE);
                        mNotData.setVisibility(View.GONE);
                    }
                }
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(LearnMoodResponse result) {
                super.onCodeError(result);
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_write_learn_mood:
                // The activity starts the screen, so request code 30030 returns to the activity's
                // onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), IssueMoodAct.class), 30030);
                break;
        }
    }

    //eventbus 订阅 消息

    @Subscribe
    public void MainThread(MsgEventBus messageEvent) {

            // Beyond 145dp of scroll, converted to pixels for this screen, the write button is
            // hidden. Below that point it shows again, except when homeType is 1.
            if(messageEvent.y> ScreenUtil.dip2px(getActivity(),145f)){
                mWriteMood.setVisibility(View.GONE);
            }else{
                if(homeType==1){
                    mWriteMood.setVisibility(View.GONE);
                }else{
                    mWriteMood.setVisibility(View.VISIBLE);
                }
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Restores pull-up paging that a short page may have turned off, and hides the footer
        // before reloading the first page.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mFootLayout.setVisibility(View.GONE);
        obtainLearnMoodData(userId,null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The last loaded item's id is the cursor for the next page. With no items it stays null,
        // so the first page is loaded and replaces the data.
        String lastId = null;
        if(mAdapter.getMoodDatas().size()>0){
            lastId =mAdapter.getMoodDatas().get(mAdapter.getMoodDatas().size()-1).getId();
        }
        obtainLearnMoodData(userId,lastId);
    }

    /**
     * Forwards touches to the adapter once initView has created it, and always returns false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if(mAdapter!=null) {
            mAdapter.onTouchEvent(event);
        }
        return false;
    }
}
