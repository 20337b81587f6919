/*
 * Shows a user's learning-progress entries as a paged list, driven by a pull-to-refresh scroll
 * view passed in by the host. obtianNetData loads the first page when given a null id, replacing
 * the adapter's data; given the last item's id, it appends the next page. A page of fewer than 20
 * entries disables pull-up and shows the no-more footer. When the first page comes back empty, the
 * fragment shows its empty layout and fills it with up to 8 recommended teachers and a featured
 * list; the featured list is fetched only until one request succeeds. Two tap targets open a
 * customer-service chat or a questionnaire screen.
 */
package com.cm2.yunyin.ui_user.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_index.adpater.MyDocListAdapter;
import com.cm2.yunyin.ui_index.bean.HomeDocResponse;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_musician.main.adapter.TeacherHomeImgRecyclerViewAdapter;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_teacher_main.adapter.TeacherRecyclerViewAdapter;
import com.cm2.yunyin.ui_user.find.bean.FindListFragmentBean;
import com.cm2.yunyin.ui_user.main.adapter.LearnProgressAdapter;
import com.cm2.yunyin.ui_user.main.bean.LearnProgressResponse;
import com.cm2.yunyin.ui_wise_answer.activity.WiseAnswerActivity;
import com.cm2.yunyin.widget.NoSlidingListView;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LearnProgressFrg extends StudentFragment implements  View.OnClickListener{
    private LearnProgressAdapter mAdapter;
    private RecyclerView mProgressList;
    private LinearLayout mNotData;
    private LinearLayout mFootLayout;
    /**
     * Shared with the host. Every progress request ends with onRefreshComplete on it, and the mode
     * set here turns pull-up paging on or off.
     */
    private final PullToRefreshScrollView mRefresh;
    private final String userId;
    private SoftApplication mApp;
    private boolean mIsRecommendTeacher=false;
    /**
     * 推荐老师
     */
    private TeacherHomeImgRecyclerViewAdapter mTeacherList;
    private RecyclerView mTeacherView;
    private View mLayTeacher;
    private NoSlidingListView mDocList;
    private MyDocListAdapter myDocListAdapter;
    /**
     * Set only after the featured list loads. A failed request is therefore retried on the next
     * empty first page, but a loaded list is not fetched again.
     */
    private boolean mIsgetFeaturesDocList=false;
    
    public LearnProgressFrg(String userId, PullToRefreshScrollView mRefresh) {
        this.userId=userId;
        this.mRefresh = mRefresh;
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_learn_progress_frg);

        mApp = (SoftApplication) getActivity().getApplication();
    }

    @Override
    public void initView(View mLayout) {
        mNotData=(LinearLayout)mLayout.findViewById(R.id.ll_lear_progress_nullLayout);
        mFootLayout=(LinearLayout)mLayout.findViewById(R.id.ll_fot_noMore_pub_layout);

        mDocList=mLayout.findViewById(R.id.lv_doc_ListView);
        /**
         * 推荐老师 UI
         */
        mLayTeacher=mLayout.findViewById(R.id.layout_teacher);

        mTeacherView = mLayout.findViewById(R.id.rc_Featured_List_View);

        // A provisional layout of two horizontal rows with vertical scrolling off.
        // getRecommendTeacher replaces it with a staggered grid sized to the result.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2,GridLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTeacherView.setLayoutManager(layoutManager);
        mLayout.findViewById(R.id.tv_questionnaire).setOnClickListener(this);


        mLayout.findViewById(R.id.layout_question).setOnClickListener(this);

        mProgressList=(RecyclerView)mLayout.findViewById(R.id.nlv_learn_progress_list);
        // Adds a 15dp gap, converted to pixels, between progress items in the given colour.
        mProgressList.addItemDecoration(new RecyclerViewDivider(0, dpToPx(15), Color.parseColor("#F5F5F6")));
        // Vertical scrolling is off so that drags go to the outer pull-to-refresh scroll view.
        mProgressList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter takes a BaseActivity, so the host activity must be one or this cast throws.
        mAdapter=new LearnProgressAdapter((BaseActivity) getActivity());
        mProgressList.setAdapter(mAdapter);
        // A null id requests the first page.
        obtianNetData(null);
    }
    /**
     * Converts dp to pixels using the screen density and truncates the result. For example, 15dp
     * at density 1.5 gives 22.5, which is returned as 22.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }




    private void getRecommendTeacher() {
        // The query comes from the app-wide search-teacher setting held on SoftApplication.
        getNetWorkDateGet(RequestMaker.getInstance().getTeacherListRequestNew(SoftApplication.softApplication.getSearchTeacher()),
                new SubBaseParser<>(FindListFragmentBean.class),
                new OnCompleteListener<FindListFragmentBean>(getActivity()) {
                    @Override
                    public void onSuccessed(FindListFragmentBean result, String tag) {
                        // The progress dialog is dismissed on success, code error and post failure
                        // alike.
                        dismissProgressDialog();

                        // With no teachers, both the list and its whole section are hidden, so the
                        // empty page shows only its other content.
                        if (result == null || result.list == null || result.list.size() == 0) {
                            mTeacherView.setVisibility(View.GONE);
                            mLayTeacher.setVisibility(View.GONE);
                            return;
                        }
                        final List<FindListFragmentBean.ListBean> list = new ArrayList<>();
                        // Keeps at most the first 8 teachers; for example, 11 results give 8
                        // cards.
                        for (int i = 0;i<result.list.size();i++){
                            if (i<8) {
                                list.add(result.list.get(i));
                            }
                        }
                        // Two teachers or fewer fit in one horizontal row, and more use two rows.
                        // For example, 2 teachers get one row and 3 get two.
                        if (2>=list.size()){
                            mTeacherView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                        }else {
                            mTeacherView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                        }
                        // A new adapter is built on each load. The position passed to the click
                        // listener indexes the capped list, so the id comes from the same entry
                        // that was shown.
                        final TeacherRecyclerViewAdapter mTeacherList = new TeacherRecyclerViewAdapter(getContext(),list);
                        mTeacherView.setAdapter(mTeacherList);
                        mTeacherList.setRecommendCradViewItemClickListener((position, text) -> {
                            Intent intent = new Intent(getContext(), TeacherDetailActivity.class);
                            intent.putExtra("id",list.get(position).getId());
                            startActivity(intent);
                        });
                    }

                    @Override
                    public void onCodeError(FindListFragmentBean result) {
                        dismissProgressDialog();
                        super.onCodeError(result);

                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }

                });
        
        
    }
    /**
     * 精品老师
     */
    private void getFeaturesDocListRequest() {
        // Skips the request once the featured list has loaded.
        if(mIsgetFeaturesDocList)
            return;
        showProgressDialog();
        getNetWorkDateGet(RequestMaker.getInstance().getFeaturesDocRequest(), new SubBaseParser<>(HomeDocResponse.class), new OnCompleteListener<HomeDocResponse>(getActivity()) {
            @Override
            public void onSuccessed(HomeDocResponse result, String tag) {
                // Shows result.list as returned, with no cap on its size.
                myDocListAdapter =new MyDocListAdapter(getActivity(),result.list);
                mDocList.setAdapter(myDocListAdapter);
                dismissProgressDialog();
                mIsgetFeaturesDocList =true;
            }

            @Override
            public void onCodeError(HomeDocResponse result) {
                super.onCodeError(result);
                dismissProgressDialog();
            }
        });
    }

    /**
     * firstId is null for the first page. Otherwise it is the id of the last item already shown,
     * as onPullUpToRefresh passes it.
     */
    private void obtianNetData(String firstId){
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().obtainLearnProgressList(userId,firstId), new SubBaseParser(LearnProgressResponse.class), new OnCompleteListener<LearnProgressResponse>(getActivity()) {
            @Override
            public void onSuccessed(LearnProgressResponse result, String tag) {
                // An empty page leaves the adapter's current data in place.
                if(result.getList().size()>0){
                    if(firstId==null) {
                        mAdapter.setDataList(result.getList());
                    }else{
                        mAdapter.addDataList(result.getList());
                    }
                }
                mProgressList.setVisibility(View.VISIBLE);
                // An empty first page hides the list and footer, shows the empty layout, and then
                // loads recommended teachers and the featured list into it.
                if(firstId==null&&result.getList().size()==0){
                     mProgressList.setVisibility(View.GONE);
                     mFootLayout.setVisibility(View.GONE);
                     mNotData.setVisibility(View.VISIBLE);
                     getRecommendTeacher();
                     getFeaturesDocListRequest();
                }else{
                    // The page size is 20. For example, 12 entries mean the last page, so pull-up
                    // is turned off and the footer is shown, while 20 entries keep paging on.
                    if(20>result.getList().size()){
                        mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mFootLayout.setVisibility(View.VISIBLE);
                        mNotData.setVisibility(View.GONE);
                    }
                }
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(LearnProgressResponse result) {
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
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Turns pull-up back on and hides the footer before reloading from the first page.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mFootLayout.setVisibility(View.GONE);
        obtianNetData(null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The last loaded item's id is the cursor. With no data it stays null, and the first page
        // is reloaded and replaces the data.
        String lastId = null;
        if(mAdapter.getDataList().size()>0){
            lastId=mAdapter.getDataList().get(mAdapter.getDataList().size()-1).getId();
        }
        obtianNetData(lastId);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_question:
                Bundle bundle = new Bundle();
                // Opens the chat screen with the fixed customer-service account id and its display
                // title.
                bundle.putString("userId", "yunyin_service");
                bundle.putString("user_title_Nick", "在线客服");
                UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class, bundle);
                break;
            case R.id.tv_questionnaire:
                // Opens WiseAnswerActivity with no extras.
                UIManager.turnToAct(getContext(), WiseAnswerActivity.class);
                break;
        }
    }
}
