/*
 * Shows the signed-in user's fans in a paged list with pull-to-refresh and a search box. getData
 * is the single loader for the first load, the search box, pull-down and pull-up. A null lastId
 * asks for the first page and replaces the adapter contents. A non-null lastId, taken from the
 * last loaded item, appends the next page. The success callback then toggles the list, the empty
 * placeholder and the "no more" footer, and switches pull-up paging on or off depending on how
 * many rows came back.
 */
package com.cm2.yunyin.ui_mine.fragment;

import android.content.res.Resources;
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
import com.cm2.yunyin.ui_mine.adapter.MyFansAdapter;
import com.cm2.yunyin.ui_mine.entity.Fans;
import com.cm2.yunyin.ui_mine.entity.FansResponse;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MyFansFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private MyFansAdapter mAdapter;
    private PullToRefreshScrollView mRefresh;
    private FrameLayout mNotDate;
    private LinearLayout mFootLayout;
    private EditText searchMessage;
    private ImageView clearIv;
    /**
     * Current filter text. It is null while the search box is empty, and it is passed with every
     * request, including pull-up paging, so later pages stay filtered.
     */
    private String searchKey = null;
    private boolean isSerach = false;

    public MyFansFragment() {
    }

    public static FocusPersonFragment newInstance(String param1, String param2) {
        FocusPersonFragment fragment = new FocusPersonFragment();
        return fragment;
    }


    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_fans);
        // Requests the first unfiltered page here. The success callback uses mAdapter, mRefresh,
        // mNotDate and mFootLayout, so initView must have bound them before the response is
        // delivered.
        getData(null,searchKey);
    }


    @Override
    public void initView(View savedInstanceState) {
        mRecyclerView = ((RecyclerView) savedInstanceState.findViewById(R.id.recycler_live_list));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(0, dpToPx(1)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MyFansAdapter(getActivity());
        mAdapter.setItemClickListener(onItemClick);
        mRecyclerView.setAdapter(mAdapter);
        mRefresh = (PullToRefreshScrollView) savedInstanceState.findViewById(R.id.review_refresh);
        // Starts with both pull directions enabled. onSuccessed narrows this to pull-down only
        // once a short page shows there is nothing more to load.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnRefreshListener(onRefreshListener);
        mNotDate = (FrameLayout) savedInstanceState.findViewById(R.id.layonut_not_data);
        mFootLayout = (LinearLayout) savedInstanceState.findViewById(R.id.ll_fot_noMore_pub_layout);
        initSearch(savedInstanceState);
    }

    private void initSearch(View savedInstanceState) {
        searchMessage = ((EditText) savedInstanceState.findViewById(R.id.et_search));
        searchMessage.setHint("搜索");
        clearIv = (ImageView) savedInstanceState.findViewById(R.id.iv_search_clear);
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged below, which hides the button again
                // and reloads the unfiltered first page.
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
                // Skips text events that arrive before the adapter exists.
                if (mAdapter == null) {
                    return;
                }
                searchKey = s.toString();
                // An empty box is turned back into null, so the request matches the initial
                // unfiltered load. Every edit sends a new first-page request, with lastId null,
                // which replaces the list.
                if (TextUtils.isEmpty(searchKey)) {
                    searchKey = null;
                    clearIv.setVisibility(View.GONE);
                    getData(null,searchKey);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                    isSerach = true;
                    getData(null,searchKey);
                }
            }
        });
    }



    /**
     * Converts density-independent pixels to pixels using the current display density, truncating
     * the fraction. For example, 1 dp at density 2.75 gives 2.75, stored as 2.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * lastId is final because the callback reads it to choose between replacing and appending. The
     * first argument of getMyFans is always "0" here.
     */
    private void getData(final String lastId, String searchKey) {
        getNetWorkDate(RequestMarkUtil.getInstance().getMyFans("0", lastId,searchKey), new SubBaseParser(FansResponse.class), new OnCompleteListener<FansResponse>(getActivity()) {

            @Override
            public void onSuccessed(FansResponse fansResponse, String message) {
                // An empty page leaves the adapter untouched. For the first page, the branch below
                // hides the list container instead of clearing it.
                if (fansResponse.getList().size() > 0) {
                    if (lastId != null) {
                        mAdapter.addData(fansResponse.getList());
                    } else {
                        mAdapter.setData(fansResponse.getList());
                    }
                }
                mRefresh.setVisibility(View.VISIBLE);
                mNotDate.setVisibility(View.GONE);
                // An empty first page shows the placeholder in place of the whole refresh
                // container.
                if (lastId == null && fansResponse.getList().size() == 0) {
                    mFootLayout.setVisibility(View.GONE);
                    mNotDate.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.GONE);
                } else if (20 > fansResponse.getList().size()) {
                    mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mFootLayout.setVisibility(View.VISIBLE);
                    mNotDate.setVisibility(View.GONE);
                } else if (lastId == null) {
                    mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                    mFootLayout.setVisibility(View.GONE);
                }
                // Stops the pull animation for both directions. This runs on the success path and
                // again in onCodeError, so a failed request does not leave the spinner running.
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(FansResponse fansResponse) {
                super.onCodeError(fansResponse);
                mRefresh.onRefreshComplete();
                dismissProgressDialog();

            }
        });

    }





    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener =
            new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // Pull-down restores pull-up paging and hides the footer before reloading,
                    // because a previous short page may have switched them off.
                    mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                    mFootLayout.setVisibility(View.GONE);
                    getData(null,searchKey);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // The id of the last loaded item is the paging cursor. With no items, lastId
                    // stays null, so pull-up reloads the first page and replaces the list instead
                    // of appending.
                    String lastId =null;
                    if(null == mAdapter || mAdapter.getData().size()<=0)
                        lastId = null ;
                    else
                        lastId =mAdapter.getData().get(mAdapter.getData().size()-1).getId();
                    getData(lastId,searchKey);
                }
            };

    private MyFansAdapter.ItemClick onItemClick = new MyFansAdapter.ItemClick() {
        @Override
        public void onItemClickListener(Fans fans) {
            // Opens the student homepage only when the entry has a student with a non-empty id,
            // passing that id with the isMyHome flag set to 1.
            if(fans != null){
                    UserInfo student = fans.getStudent();
                    if (student != null && !TextUtils.isEmpty(student.id)){
                        Bundle args = new Bundle();
                        args.putInt("isMyHome",1);
                        args.putString("userId", student.id);
                        UIManager.turnToAct(getActivity(), StudentHomepageAct.class, args);
                    }
            }
        }
    };

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }
}
