/*
 * Shows a paged list of followed people, fetched through the follow request with type "0". Every
 * load goes through getData: a null lastId replaces the adapter's list, and a non-null lastId
 * appends the next page. Pull-down reloads from the start and pull-up pages on from the id of the
 * last loaded item. The search box and the refresh listener share searchKey, so paging stays
 * inside the current filter. The success handler switches between the empty view, the list and the
 * no-more footer, and narrows the pull mode once a page holds fewer than 20 items. Tapping an item
 * opens the student homepage or a teacher or musician detail screen, depending on which user the
 * item carries.
 */
package com.cm2.yunyin.ui_mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_mine.adapter.MyFocusPersonAdapter;
import com.cm2.yunyin.ui_mine.entity.FocusPerson;
import com.cm2.yunyin.ui_mine.entity.FocusPersonResponse;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Function: 关注的人
 *
 */

public class FocusPersonFragment extends BaseFragment {
    private FrameLayout mNotDate;//无内容页面
    private RecyclerView mRecyclerView;
    private MyFocusPersonAdapter mAdapter;
    private PullToRefreshScrollView mRefresh;//刷新
    private LinearLayout mFootLayout;//无更多布局
    private EditText searchMessage;
    private ImageView clearIv;

    /**
     * Current search text, or null when the box is empty; every request sends it, pull-down and
     * pull-up included.
     */
    private String searchKey = null;
    private boolean isSerach = false;

    public static FocusPersonFragment newInstance(String param1, String param2) {
        FocusPersonFragment fragment = new FocusPersonFragment();
        return fragment;
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_focus_person);
        // Loads the first page (lastId null) with whatever key is current, which is null on a
        // fresh fragment.
        getData(null, searchKey);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_live_list);
        // One-pixel-density divider: dpToPx(1) converts 1dp to pixels for the current screen.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(0, dpToPx(1)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so the list moves with the enclosing pull-to-refresh
        // scroll view rather than scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MyFocusPersonAdapter(getActivity());
        mAdapter.setItemClickListener(onItemClick);
        mRecyclerView.setAdapter(mAdapter);
        mRefresh = (PullToRefreshScrollView) view.findViewById(R.id.review_refresh);
        // Starts with both pull directions enabled; getData narrows this to PULL_FROM_START once a
        // short page shows there is nothing more to load.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnRefreshListener(onRefreshListener);
        mNotDate = (FrameLayout) view.findViewById(R.id.layonut_not_data);
        mFootLayout = (LinearLayout) view.findViewById(R.id.ll_fot_noMore_pub_layout);

        initSearch(view);
    }

    private void initSearch(View view){
        searchMessage = (EditText) view.findViewById(R.id.et_search);
        searchMessage.setHint("搜索");
        clearIv = (ImageView) view.findViewById(R.id.iv_search_clear);
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which clears the key and reloads the
                // unfiltered first page.
                searchMessage.setText("");
                clearIv.setVisibility(View.GONE);
            }
        });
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
                // The response handler writes into mAdapter, so no request is sent before the
                // adapter exists.
                if (mAdapter == null) return;
                searchKey = s.toString();
                // Empty text is stored as null so the request carries no key at all.
                if (TextUtils.isEmpty(searchKey)) {
                    searchKey = null;
                    clearIv.setVisibility(View.GONE);
                    // Each edit restarts from the first page, so typing "ab" sends two requests,
                    // for "a" and then for "ab", and each replaces the list.
                    getData(null, searchKey);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                    isSerach = true;
                    getData(null, searchKey);
                }

            }

        });
    }

    //刷新
    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            //设置下拉刷新
            mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            mFootLayout.setVisibility(View.GONE);
            getData(null, searchKey);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            String lastId = null;
            // The id of the last loaded item is the paging cursor; if nothing is loaded yet,
            // lastId stays null and this becomes a full reload.
            if (mAdapter != null && mAdapter.getData().size() > 0) {
                lastId = ((FocusPerson) mAdapter.getData().get(mAdapter.getData().size() - 1)).getId();
            }
            getData(lastId, searchKey);

        }
    };

    /**
     * item点击事件
     */
    private MyFocusPersonAdapter.ItemClick onItemClick = bean -> {
        // The student is checked first, so an item carrying both users opens the student homepage;
        // an item with neither does nothing.
        Bundle bundle = new Bundle();
        UserInfo student = bean.getStudent();
        UserInfo teacher = bean.getTeacher();
        if(student !=null){
            bundle.putInt("isMyHome", 1);
            bundle.putString("userId", student.id);
            UIManager.turnToAct(getActivity(), StudentHomepageAct.class, bundle);

        }else if(teacher!=null){
            bundle.putSerializable("userInfo", teacher);
            // educationStatus "1" or "3" opens the musician detail screen; any other value, null
            // included, opens the teacher detail screen.
            if ("1".equals(teacher.educationStatus) || "3".equals(teacher.educationStatus)) {
                Intent intent = new Intent(getActivity(), MusicianDetailActivity.class);
                intent.putExtra("id", teacher.id);
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                intent.putExtra("id", teacher.id);
                getActivity().startActivity(intent);
            }

        }

    };

    /**
     * dp转px
     */
    public int dpToPx(int dp) {
        // Scales by the display density and truncates, e.g. 1dp at density 1.5 gives 1.5, cast to
        // 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 获取关注的人列表
     */
    private void getData(String lastId, String key) {
        // Follow type "0" selects followed people; the things fragment sends "1" to the same
        // request.
        getNetWorkDate(RequestMarkUtil.getInstance().getMyFollow("0", lastId, key),
                new SubBaseParser(FocusPersonResponse.class),
                new OnCompleteListener<FocusPersonResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(FocusPersonResponse result, String resultMsg) {
                        //请求成功
                        if (result.getList().size() > 0) {
                            if (lastId != null) {
                                mAdapter.addData(result.getList());
                            } else {
                                mAdapter.setData(result.getList());
                            }
                        }
                        mRefresh.setVisibility(View.VISIBLE);

                        // Only an empty first page shows the no-content view; an empty later page
                        // falls to the else branch and shows the footer.
                        if (lastId == null && result.getList().size() == 0) {
                            mFootLayout.setVisibility(View.GONE);
                            mNotDate.setVisibility(View.VISIBLE);
                            mRefresh.setVisibility(View.GONE);
                        } else {
                            mNotDate.setVisibility(View.GONE);
                            // Pages are taken to hold up to 20 items: a page of 12 turns off
                            // pull-up and shows the no-more footer, while a full appended page
                            // leaves the mode as it was.
                            if (20 > result.getList().size()) {
                                mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                mFootLayout.setVisibility(View.VISIBLE);
                                mNotDate.setVisibility(View.GONE);
                            } else if (lastId == null) {
                                mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                                mFootLayout.setVisibility(View.GONE);
                            }
                        }
                        // Ends the pull header's loading state; without this call the refresh
                        // indicator keeps spinning.
                        mRefresh.onRefreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCodeError(FocusPersonResponse result) {
                        // On an error code the list and visibility stay as they were; only the
                        // refresh indicator and the progress dialog are cleared.
                        super.onCodeError(result);
                        mRefresh.onRefreshComplete();
                        dismissProgressDialog();
                    }
                });


    }

}
