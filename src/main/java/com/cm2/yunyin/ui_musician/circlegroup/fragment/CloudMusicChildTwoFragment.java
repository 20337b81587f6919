/*
 * Shows a banner above a two-column grid of live items, fetched with live type 1 in pages of 10
 * and filtered by an optional year and keyword. getData appends each page to the adapter's list,
 * so every path that starts a new query clears that list first. Pull-up paging passes the id of
 * the last loaded item as the cursor. The fields year, edContext, isFirst and recordYear are
 * shared by the refresh, search, key and click handlers. search and search1 use views bound in
 * initView, so they only work after initView has run.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CloudMusicChildTwoHighlightsAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CloudMusicChildTwoYearAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentLiveListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentLiveYearBean;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerModule;
import com.cm2.yunyin.ui_musician.circlegroup.view.CloudMusicBanner;
import com.cm2.yunyin.ui_musician.helper.WDividerItemDecoration;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class CloudMusicChildTwoFragment extends BaseFragment implements View.OnClickListener{

    private static final int FLAG_BANNER_MODULE = 6;
    /**
     * Page size sent as the size argument of every list request.
     */
    private static final int DEFAULT_SIZE = 10;


    /**
     * Type value sent with both the live-list request and the years request.
     */
    private static final int FLAG_LIVE_TYPE = 1;
    private PullToRefreshScrollView mRefreshLayout;
    private CloudMusicChildTwoHighlightsAdapter mReviewAdapter;
    private RecyclerView mRecyclerView,recyclerViewYear;


    private FrameLayout mEmptyLayout;
    private LinearLayout mFootLayout;

    private CloudMusicBanner mBanner;
    private ArrayList<String> mBannerImages, mBannerTitles;

    private EditText search_ed;
    private ImageView search_img;
    private Button cancel_tv;
    private LinearLayout ll_filter;
    /**
     * Set by newInstance, so it holds the most recently created instance.
     */
    public static CloudMusicChildTwoFragment fragment;
    /**
     * Replaced by the server's list once getYear succeeds.
     */
    private List yearList = new ArrayList();
    private CloudMusicChildTwoYearAdapter yearAdatper ;
    /**
     * Year filter sent unchanged with list requests; the reset paths set it to an empty string.
     */
    private String year="";
    private String edContext="";


    /**
     * Each call overwrites the static reference with the new fragment.
     */
    public static CloudMusicChildTwoFragment newInstance(final String param) {
        fragment = new CloudMusicChildTwoFragment();
        return fragment;
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState ) {
        setContentView(R.layout.fragment_cloud_music_child_two);
    }

    @Override
    public void initView(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRefreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.pull_review_refresh);
        mFootLayout = (LinearLayout) view.findViewById(R.id.ll_fot_noMore_pub_layout);
        mFootLayout.setVisibility(View.GONE);

        mBanner = (CloudMusicBanner) view.findViewById(R.id.cloud_music_banner);
        mBanner.loadBanner(null, EBannerModule.Review);

        mEmptyLayout = (FrameLayout) view.findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(Color.WHITE);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Gives the empty view the screen height minus 55dp. For example, a 1920px screen at
        // density 3 gives 1920 - 165 = 1755px.
        mEmptyLayout.getLayoutParams().height = outMetrics.heightPixels - (int) (55 * outMetrics.density);
        mEmptyLayout.setVisibility(View.GONE);

        // BOTH lets pull-down reload the first page and pull-up load the next one. getData later
        // narrows this to PULL_FROM_START when a page comes back empty.
        mRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                selectData();
                mBanner.loadBanner(null, EBannerModule.Review);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With no loaded items there is no last id to page from, so the refresh is ended
                // at once to keep the indicator from spinning.
                if (mReviewAdapter.getmListData().isEmpty()) {
                    mRefreshLayout.onRefreshComplete();
                    return;
                }
                // The last item's id is the paging cursor. The page is fetched with the current
                // year and the edit text's current contents, and getData appends it.
                String id = ((MomentLiveListBean.ListBean) mReviewAdapter.getmListData().get(mReviewAdapter.getmListData().size() -1)).getId();
                edContext = search_ed.getText().toString();
                getData(id,year,edContext);
            }
        });
        // The listeners above read search_ed only when they fire, which is after this assignment.
        search_ed = (EditText) view.findViewById(R.id.search_ed);
        search_img = (ImageView) view.findViewById(R.id.search_img);
        cancel_tv = (Button) view.findViewById(R.id.cancel_tv);
        ll_filter = (LinearLayout) view.findViewById(R.id.ll_filter);
        recyclerViewYear = (RecyclerView) view.findViewById(R.id.rv_year);

        yearAdatper = new CloudMusicChildTwoYearAdapter(getActivity(),yearList);
        recyclerViewYear.setAdapter(yearAdatper);


        search_img.setOnClickListener(this);

        cancel_tv.setOnClickListener(this);

        search_ed.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of ENTER triggers the search, so one press gives one
                // request. Returning true consumes the event.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    edContext = search_ed.getText().toString();
                    search(edContext,year);
                    return true;
                }
                return false;
            }
        });


        setupRecyclerView();

        // Empty id, year and keyword load the first unfiltered page, and the empty id makes
        // getData show the progress dialog.
        getData("", "","");

    }

    /**
     * True while the year filter panel is hidden. The cancel button and selectData flip it.
     */
    private boolean isFirst = true;
    /**
     * Clears the keyword and year and hides the filter panel if it is open. The list is emptied
     * before reloading because getData appends rather than replaces.
     */
    private void selectData() {
        search_ed.getText().clear();
        edContext = "";
        year = "";
        if (!isFirst) {
            ll_filter.setVisibility(View.GONE);
            isFirst = true;
        }

        mReviewAdapter.getmListData().clear();

        getData("", "","");
    }


    @Override
    public void onStart() {
        super.onStart();
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        mBanner.stopAutoPlay();
        super.onStop();
    }

    private void setupRecyclerView() {
        mReviewAdapter = new CloudMusicChildTwoHighlightsAdapter(getActivity());
        // Two columns with vertical scrolling turned off, so the enclosing pull-to-refresh
        // ScrollView does all the scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Adds 15dp of white spacing between grid items.
        mRecyclerView.addItemDecoration(new WDividerItemDecoration(DensityUtil.dip2px(getActivity(), 15), 0, "#FFFFFF"));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mReviewAdapter);
    }


    /**
     * An empty id means a first-page load and is the only case that shows the progress dialog.
     * Pages are always appended to the adapter's existing list.
     */
    private void getData(String id,String year,String keyword) {

        if (id.equals("")) {
            showProgressDialog();
        }

        getNetWorkDateGet(
                RequestMaker.getInstance().getMomentLiveList(FLAG_LIVE_TYPE,id, DEFAULT_SIZE,year,keyword),
                new SubBaseParser(MomentLiveListBean.class),
                new OnCompleteListener<MomentLiveListBean>(getActivity()) {
                    @Override
                    public void onSuccessed(MomentLiveListBean bean, String errorMsg) {
                        System.out.println("CloudMusicChildTwoFragment.onSuccessed  =" + (bean != null && bean.getList() != null ? bean.getList().size() : 0));
                        mRefreshLayout.onRefreshComplete();
                        dismissProgressDialog();

                        // A non-empty page is appended and pull-up stays enabled. An empty or
                        // missing page shows the "no more" footer and allows only pull-down, which
                        // stops paging until a result with data restores BOTH.
                        if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
                            mReviewAdapter.getmListData().addAll(bean.getList());
                            mReviewAdapter.notifyDataSetChanged();
                            mFootLayout.setVisibility(View.GONE);
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {

                            mFootLayout.setVisibility(View.VISIBLE);
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        }
                        mReviewAdapter.notifyDataSetChanged();

                        // The empty view replaces the grid and banner only when the list is empty
                        // and mBannerImages is non-null and empty. Otherwise the grid and banner
                        // are shown.
                        if(mReviewAdapter.getmListData().isEmpty() && mBannerImages != null && mBannerImages.isEmpty()){

                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mBanner.setVisibility(View.GONE);
                        }else{
                            mEmptyLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mBanner.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onCodeError(MomentLiveListBean bean) {
                        super.onCodeError(bean);
                        mRefreshLayout.onRefreshComplete();
                        dismissProgressDialog();
                        // Turns off pull-up after a server error, so only a pull-down refresh can
                        // retry.
                        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        Toast.makeText(getActivity(), "加载失败：" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        System.out.println("CloudMusicChildTwoFragment.onCodeError  " + bean.getErrCode());
                    }
                });
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean isWifiConnected) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.search_img:

                edContext=search_ed.getText().toString();
                search(edContext,year);
                break;

            // Toggles the year filter panel. The first opening fetches the year list once, guarded
            // by recordYear, and later openings reuse it. Both branches reset year without
            // reloading the grid.
            case  R.id.cancel_tv:
                if (isFirst) {
                    ll_filter.setVisibility(View.VISIBLE);
                    isFirst = false;
                    if (recordYear) {
                        getYear("");
                        recordYear = false;
                        year = "";
                    }
                }else{
                    ll_filter.setVisibility(View.GONE);
                    isFirst = true;
                    year = "";
                }
                break;


        }

    }

    /**
     * Stores the year and keyword, then loads the first page. The blank check reads the edit text
     * itself, not the keyword argument, and on blank input it returns before the list is cleared.
     */
    public void search(String keyword,String year) {

        this.year=year;
        edContext = keyword;

        // Whitespace-only input counts as empty because the text is trimmed before the check.
        if(TextUtils.isEmpty(search_ed.getText().toString().trim())){
            ToastUtils.showToast("输入框为空，请输入");
            return;
        }



        mReviewAdapter.getmListData().clear();
        getData("",year,edContext);
    }

    /**
     * Sets the year filter and reloads from the first page. The keyword is the edit text as it
     * stands, with no blank check, so an empty keyword is sent as-is.
     */
    public void search1(String year) {

        this.year=year;
        edContext=search_ed.getText().toString();
        mReviewAdapter.getmListData().clear();
        getData("",this.year,edContext);
    }




        /**
         * Stays true until the years are first requested from the cancel button, so the year list
         * is fetched at most once.
         */
        boolean recordYear = true;
    /**
     * 筛选条件年份
     * */
    private void getYear(String year){

        getNetWorkDateGet(
                RequestMaker.getInstance().getLiveYearsList(FLAG_LIVE_TYPE,year),
                new SubBaseParser(MomentLiveYearBean.class),
                new OnCompleteListener<MomentLiveYearBean>(getActivity()) {
                    @Override
                    public void onSuccessed(MomentLiveYearBean bean, String errorMsg) {

                        if (bean != null && bean.getYearsList() != null && !bean.getYearsList().isEmpty()) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recyclerViewYear.setLayoutManager(linearLayoutManager);

                              // Replaces both the list and the adapter instead of updating the
                              // adapter built in initView, so any earlier reference to yearAdatper
                              // no longer matches what is on screen.
                              yearList = bean.getYearsList();
                            yearAdatper = new CloudMusicChildTwoYearAdapter(getActivity(),yearList);
                            recyclerViewYear.setAdapter(yearAdatper);

                        }else{
                            ll_filter.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onCodeError(MomentLiveYearBean bean) {
                        super.onCodeError(bean);
                        // Unlike getData's error path, this leaves the filter panel as it is and
                        // only shows the server message.
                        Toast.makeText(getActivity(), "加载失败：" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        System.out.println("CloudMusicChildTwoFragment.onCodeError  " + bean.getErrCode());
                    }
                });
    }



}
