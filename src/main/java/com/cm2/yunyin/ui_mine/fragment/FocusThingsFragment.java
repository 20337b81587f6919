/*
 * Shows a paged list of followed items, fetched through the follow request with type "1". Every
 * load goes through getData: a null lastId replaces the list, and a non-null lastId appends the
 * page after that item. Pull-down reloads, pull-up pages on from the last loaded item, and the
 * search box sets searchKey, which every later request reuses. The success handler picks between
 * the empty view and the list, and stops paging after a page of fewer than 20 items. A tap opens a
 * live screen for type "0" or an article screen for type "2"; other types do nothing.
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
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_mine.adapter.MyFocusThingsAdapter;
import com.cm2.yunyin.ui_mine.entity.FocusThing;
import com.cm2.yunyin.ui_mine.entity.FocusThingResponse;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_teacher_main.activity.ArticleDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Function: 关注的事
 *
 */

public class FocusThingsFragment extends BaseFragment {
    private FrameLayout mNotDate;//无内容页面
    private RecyclerView mRecyclerView;
    private MyFocusThingsAdapter mAdapter;
    private PullToRefreshScrollView mRefresh;//刷新
    private LinearLayout mFootLayout;//无更多布局
    private EditText searchMessage;
    private ImageView clearIv;

    /**
     * Null while the search box is empty, otherwise its text; shared by the watcher, the refresh
     * listener and the initial load.
     */
    private String searchKey = null;
    private boolean isSerach = false;

    public static FocusThingsFragment newInstance(String param1, String param2) {
        FocusThingsFragment fragment = new FocusThingsFragment();
        return fragment;
    }


    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_focus_things);
        // First load with no cursor, so the response replaces the adapter's contents.
        getData(null, searchKey);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_live_list);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(0, dpToPx(1)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the pull-to-refresh scroll view alone handles scrolling, so
        // its pull gestures reach the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MyFocusThingsAdapter(getActivity());
        mAdapter.setItemClickListener(onItemClick);
        mRecyclerView.setAdapter(mAdapter);
        mRefresh = (PullToRefreshScrollView) view.findViewById(R.id.review_refresh);
        // Both directions start enabled; getData falls back to pull-down only after a short page.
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
                // The empty text triggers afterTextChanged, which nulls the key and reloads the
                // first page.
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
                // Skips requests until initView has created the adapter that the response handler
                // fills.
                if (mAdapter == null) return;
                searchKey = s.toString();
                // Empty input is turned into null so no key is sent.
                if (TextUtils.isEmpty(searchKey)) {
                    searchKey = null;
                    clearIv.setVisibility(View.GONE);
                    getData(null, searchKey);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                    isSerach = true;
                    // Any non-empty edit reloads from the first page with the new key and replaces
                    // the current list.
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
            // Uses the last loaded item's id as the cursor; an empty adapter leaves it null, which
            // turns this pull-up into a reload.
            if (mAdapter != null && mAdapter.getData().size() > 0) {
                lastId = ((FocusThing) mAdapter.getData().get(mAdapter.getData().size() - 1)).getId();
            }
            getData(lastId, searchKey);

        }
    };

    /**
     * item点击事件
     */
    private MyFocusThingsAdapter.ItemClick onItemClick = focusThing -> {
        // Type "0" goes through LiveInfoActivity.createIntent with the item's typeId; type "2"
        // opens the article detail with typeId as its "id" extra.
        if (focusThing != null) {
            if("0".equals(focusThing.getType())){//直播
                getActivity().startActivity(LiveInfoActivity.createIntent(getActivity(), focusThing.getTypeId(), true));
            }else if("2".equals(focusThing.getType())){//文章
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("id", focusThing.getTypeId());
                getActivity().startActivity(intent);

            }

        }

    };

    /**
     * dp转px
     */
    public int dpToPx(int dp) {
        // E.g. 1dp at density 3.0 gives 3 pixels; fractional results are truncated by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 获取关注的事列表
     */
    private void getData(String lastId, String key) {
        // Type "1" asks for followed things rather than people.
        getNetWorkDate(RequestMarkUtil.getInstance().getMyFollow("1", lastId, key),
                new SubBaseParser(FocusThingResponse.class),
                new OnCompleteListener<FocusThingResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(FocusThingResponse result, String resultMsg) {
                        //请求成功
                        if (result.getList().size() > 0) {
                            if (lastId != null) {
                                mAdapter.addData(result.getList());
                            } else {
                                mAdapter.setData(result.getList());
                            }
                        }
                        mRefresh.setVisibility(View.VISIBLE);

                        // The no-content view appears only when the first page comes back empty;
                        // on that path the list container is hidden as well.
                        if (lastId == null && result.getList().size() == 0) {
                            mFootLayout.setVisibility(View.GONE);
                            mNotDate.setVisibility(View.VISIBLE);
                            mRefresh.setVisibility(View.GONE);
                        } else {
                            mNotDate.setVisibility(View.GONE);
                            // Fewer than 20 items marks the last page, e.g. 7 items or an empty
                            // later page: only pull-down stays enabled and the footer appears.
                            if (20 > result.getList().size()) {
                                mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                mFootLayout.setVisibility(View.VISIBLE);
                            } else if (lastId == null) {
                                mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                                mFootLayout.setVisibility(View.GONE);
                            }
                        }
                        // Releases the pull-to-refresh header on success so it stops showing as
                        // loading.
                        mRefresh.onRefreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCodeError(FocusThingResponse result) {
                        // An error code leaves the list untouched and only stops the refresh
                        // indicator and the progress dialog.
                        super.onCodeError(result);
                        mRefresh.onRefreshComplete();
                        dismissProgressDialog();
                    }
                });


    }
}
