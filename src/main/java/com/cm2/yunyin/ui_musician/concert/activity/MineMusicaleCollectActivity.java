/*
 * Lists the user's collected items for one of three tabs and lets each item be removed through a
 * confirmation popup. The field type holds the current tab, which starts at 2 and uses 1 live, 2
 * recorded and 3 all according to getData's comment. onClick changes type, restyles the three tab
 * headers and calls getData, which also runs on each pull-down. getData sends the type with a
 * user_id auth to APIWrapper.collectionList on an io thread and refills collectionList on the main
 * thread. An item's cancel callback opens deletePop, whose delete button calls cancelCollection,
 * and a successful delete reloads the same tab.
 */
package com.cm2.yunyin.ui_musician.concert.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.newservice.APIWrapper;
import com.cm2.yunyin.newservice.Bean.CollectionData;
import com.cm2.yunyin.newservice.Bean.ResultStatusData;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CircleCollectListAdapter;
import com.cm2.yunyin.widget.NoSlidingListView;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

import retrofit2.adapter.rxjava2.Result;

/**
 * 我的收藏——我的收藏
 * */
public class MineMusicaleCollectActivity extends BaseActivity {

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    TextView tv_concerthead_all, tv_concerthead_zhibo, tv_concerthead_lubo;               //导航栏
    LinearLayout ll_concerthead_all, ll_concerthead_zhibo, ll_concerthead_lubo;           //导航栏-布局
    View v_concerthead_lubo, v_concerthead_all, v_concerthead_zhibo;                        //导航栏-底部线条
    Button but_back;                //关闭按钮
    Button but_delete;              //删除按钮
    PullToRefreshScrollView pull_refresh_scrollview;    //下拉刷新
    NoSlidingListView pull_refresh_gridview;
    CircleCollectListAdapter adapter;
    List<CollectionData.CollectionInfo> collectionList = new ArrayList<>();
    /**
     * Built once when the activity object is created and read only by cancelCollection; getData
     * builds its own auth string from the user id on every call.
     */
    final String auth = SoftApplication.softApplication.getAuthJsonObject("");
    PopupWindow popupWindow; //弹出框
    /**
     * Current tab filter, shared by the tab clicks, the pull-down refresh and the reload after a
     * delete; the starting value 2 selects the recorded tab.
     */
    int type = 2;
    /**
     * Inflated without a parent and attached as the list's empty view only after a response body
     * arrives, so no placeholder is attached before that.
     */
    View header_empty;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_minemusicale_collect);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle("我的收藏");
        mTitleBar.setBack(true);
        tv_concerthead_all = (TextView) findViewById(R.id.tv_concerthead_all);
        tv_concerthead_zhibo = (TextView) findViewById(R.id.tv_concerthead_zhibo);
        tv_concerthead_lubo = (TextView) findViewById(R.id.tv_concerthead_lubo);
        ll_concerthead_all = (LinearLayout) findViewById(R.id.ll_concerthead_all);
        ll_concerthead_zhibo = (LinearLayout) findViewById(R.id.ll_concerthead_zhibo);
        ll_concerthead_lubo = (LinearLayout) findViewById(R.id.ll_concerthead_lubo);
        v_concerthead_lubo = findViewById(R.id.v_concerthead_lubo);
        v_concerthead_all = findViewById(R.id.v_concerthead_all);
        v_concerthead_zhibo = findViewById(R.id.v_concerthead_zhibo);
        ll_concerthead_all.setOnClickListener(this);
        ll_concerthead_zhibo.setOnClickListener(this);
        ll_concerthead_lubo.setOnClickListener(this);
        pull_refresh_gridview = (NoSlidingListView) findViewById(R.id.pull_refresh_list);
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);       //只允许下拉刷新
        adapter = new CircleCollectListAdapter(this);
        //空白试图
        header_empty = View.inflate(getActivity(), R.layout.m_headerview_empty_view, null);
        TextView tv = (TextView) header_empty.findViewById(R.id.m_header_empty_txt);        //为空显示的文字
        // The adapter is attached before the first getData, so rows can appear as soon as a
        // response refills collectionList.
        pull_refresh_gridview.setAdapter(adapter);
        // Loads the starting tab (type 2) at once; the pull-down listener below reads type when it
        // fires, so it reloads whichever tab is current then.
        getData(type);
        //刷新重新加载数据
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        //删除
        adapter.setOnMyClickListener(new CircleCollectListAdapter.onListViewItemClickListener() {
            @Override
            public void cancel(String newsid, String news_type, View view) {
                deletePop(newsid, news_type, view);
            }
        });
    }

    /**
     * 删除的弹出框（删除该记录）
     *
     * @param newsid    新闻id
     * @param news_type 新闻类型
     */
    public void deletePop(final String newsid, final String news_type, View v) {
        View mPopupView = getLayoutInflater().inflate(R.layout.m_pop_detale, null);
        // measure(0, 0) passes UNSPECIFIED specs, so the content gets its natural size, which the
        // centring arithmetic below needs before the popup is shown.
        mPopupView.measure(0, 0);
        // These button fields are reassigned for every popup, so they always refer to the most
        // recently shown one.
        but_back = (Button) mPopupView.findViewById(R.id.but_back);
        but_delete = (Button) mPopupView.findViewById(R.id.but_delete);
        // -2 is WRAP_CONTENT for both width and height.
        popupWindow = new PopupWindow(mPopupView, -2, -2);
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setFocusable(true);
        popupWindow.update();
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        // x centres the popup across the screen width, and y puts its bottom 60 px below the
        // anchor's top. For example, an anchor top of 800 and a popup height of 200 give y = 800 -
        // 140 = 660, so the popup spans 660 to 860.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, this.getWindowManager().getDefaultDisplay().getWidth() / 2 - popupWindow.getContentView().getMeasuredWidth() / 2,
                (location[1]) - (popupWindow.getContentView().getMeasuredHeight() - 60));
        but_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup first, then sends the delete for the ids captured when this
                // popup was opened.
                popupWindow.dismiss();
                cancelCollection(newsid, news_type);
            }
        });
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View v) {
        // Each tab empties the list, highlights its own text and underline, hides the other two
        // and sets type before reloading; the three cases differ only in which tab is selected and
        // in the type value.
        switch (v.getId()) {
            case R.id.ll_concerthead_lubo:                        //录播
                // The previous tab's rows are removed from the shared list before the request for
                // the new type.
                collectionList.clear();
                //全部
                tv_concerthead_all.setTextColor(getResources().getColor(R.color.m_header_tab_text_color));
                v_concerthead_all.setVisibility(View.INVISIBLE);
                //直播
                tv_concerthead_zhibo.setTextColor(getResources().getColor(R.color.m_header_tab_text_color));
                v_concerthead_zhibo.setVisibility(View.INVISIBLE);
                //录播
                tv_concerthead_lubo.setTextColor(getResources().getColor(R.color.m_header_tab_text_select_color));
                v_concerthead_lubo.setVisibility(View.VISIBLE);
                // 2 asks for recorded items, matching getData's type comment.
                type = 2;
                pull_refresh_gridview.setAdapter(adapter);
                getData(type);
                break;
            case R.id.ll_concerthead_all:                        //全部
                collectionList.clear();
                //全部
                tv_concerthead_all.setTextColor(getResources().getColor(R.color.m_header_tab_text_select_color));
                v_concerthead_all.setVisibility(View.VISIBLE);
                //直播
                tv_concerthead_zhibo.setTextColor(getResources().getColor(R.color.m_header_tab_text_color));
                v_concerthead_zhibo.setVisibility(View.INVISIBLE);
                //录播
                tv_concerthead_lubo.setTextColor(getResources().getColor(R.color.m_header_tab_text_color));
                v_concerthead_lubo.setVisibility(View.INVISIBLE);
                // 3 asks for all types.
                type = 3;
                pull_refresh_gridview.setAdapter(adapter);
                getData(type);
                break;
            case R.id.ll_concerthead_zhibo:                        //直播
                collectionList.clear();
                //全部
                tv_concerthead_all.setTextColor(getResources().getColor(R.color.m_header_tab_text_color));
                v_concerthead_all.setVisibility(View.INVISIBLE);
                //直播
                tv_concerthead_zhibo.setTextColor(getResources().getColor(R.color.m_header_tab_text_select_color));
                v_concerthead_zhibo.setVisibility(View.VISIBLE);
                //录播
                tv_concerthead_lubo.setTextColor(getResources().getColor(R.color.m_header_tab_text_color));
                v_concerthead_lubo.setVisibility(View.INVISIBLE);
                // 1 asks for live items only.
                type = 1;
                pull_refresh_gridview.setAdapter(adapter);
                getData(type);
                break;
        }
    }

    /**
     * 获得页面信息
     * type  1直播  2录播   3全部
     */
    void getData(final int typeid) {
        // If softApplication is null, nothing is requested and no dialog is shown.
        if (softApplication != null) {
            //请求过程中显示加载框
            showProgressDialog();
            UserInfo u = softApplication.getUserInfo();
            //请求参数
            JSONObject object = new JSONObject();
            // For typeid 3 the request body is {"type":3}; the auth object below carries user_id
            // set to the current user's id.
            object.put("type", typeid);
            String info = object.toJSONString();
            //用户认证信息
            JSONObject objectauth = new JSONObject();
            objectauth.put("user_id", u.id);
            final String auth = objectauth.toJSONString();
            // Subscribing here starts the request: network work runs on the io scheduler, and
            // every callback below runs on the main thread, where views may be changed.
            APIWrapper.getInstance().collectionList(auth, info)
                    .subscribeOn(Schedulers.io())                           //请求网络放在子线程
                    .observeOn(AndroidSchedulers.mainThread())              //回调在主线程
                    .subscribe(new FlowableSubscriber<Result<CollectionData>>() {
                        @Override
                        public void onSubscribe(@NonNull Subscription s) {
                            // Requesting Long.MAX_VALUE removes backpressure, so the Flowable can
                            // deliver its response without further requests.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(Result<CollectionData> tokenDataResult) {
                            dismissProgressDialog();
                            pull_refresh_scrollview.onRefreshComplete();            //结束刷新
                            // Result.response() is null when the call failed before any HTTP
                            // response, and body() is null for an unsuccessful status; both cases
                            // show 加载失败.
                            if (tokenDataResult != null && tokenDataResult.response() != null
                                    && tokenDataResult.response().body() != null) {
                                CollectionData temp = tokenDataResult.response().body();
                                // Once a body arrives the placeholder is attached, so an empty
                                // adapter shows header_empty instead of a blank list.
                                pull_refresh_gridview.setEmptyView(header_empty);
                                if (temp.collectionList != null) {
                                    collectionList.clear();
                                    collectionList.addAll(temp.collectionList);
                                    adapter.setList(collectionList);
                                    adapter.notifyDataSetChanged();
                                }

                                // This block refills the list only when collectionCount is above
                                // 0. A null collectionList leaves the current rows unchanged in
                                // both blocks.
                                pull_refresh_gridview.setEmptyView(header_empty);
                                if (temp.collectionList != null) {
                                    if (temp.collectionCount > 0) {
                                        collectionList.clear();
                                        collectionList.addAll(temp.collectionList);
                                        adapter.setList(collectionList);
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        pull_refresh_gridview.setEmptyView(header_empty);
                                    }
                                }
                            } else {
                                showToast("加载失败");
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed request only closes the dialog and the refresh animation;
                            // no message is shown, and the list keeps its previous rows.
                            dismissProgressDialog();
                            pull_refresh_scrollview.onRefreshComplete();         //结束刷新
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                            // Normal completion also closes the dialog and the refresh, which
                            // covers a stream that finishes without calling onNext.
                            pull_refresh_scrollview.onRefreshComplete();            //结束刷新
                        }
                    });
        }
    }

    /**
     * 删除该条
     *
     * @param newid     新闻id
     * @param news_type 新闻类型
     */
    void cancelCollection(String newid, final String news_type) {
        // If softApplication is null, the delete is not sent and the popup, already dismissed,
        // leaves the list as it was.
        if (softApplication != null) {
            //请求过程中显示加载框
            showProgressDialog();
            UserInfo u = softApplication.getUserInfo();
            //其他信息
            JSONObject object = new JSONObject();
            // Both ids arrive as strings, so a call with "5" and "1" sends
            // {"news_id":"5","news_type":"1"}.
            object.put("news_id", newid);
            object.put("news_type", news_type);
            String info = object.toJSONString();
            // This request authenticates with the auth field built at construction, not with a
            // user_id object like getData's.
            APIWrapper.getInstance().deleteCollection(auth, info)
                    .subscribeOn(Schedulers.io())                           //请求网络放在子线程
                    .observeOn(AndroidSchedulers.mainThread())              //回调在主线程
                    .subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
                        @Override
                        public void onSubscribe(@NonNull Subscription s) {
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                            public void onNext(Result<ResultStatusData> tokenDataResult) {
                                dismissProgressDialog();
                                if (tokenDataResult != null && tokenDataResult.response() != null
                                        && tokenDataResult.response().body() != null) {
                                    ResultStatusData temp = tokenDataResult.response().body();
                                    // Only errCode 0 counts as success: the server's message is
                                    // shown and getData reloads the tab held in type. Any other
                                    // code only closes the dialog, with no message.
                                    if (temp.getErrCode() == 0) {
                                        showToast(temp.getMsg());
                                        //重新获取收藏列表
                                        getData(type);
                                    }
                                } else {
                                    // Reached only when there is no HTTP response or no body, not
                                    // for a non-zero errCode.
                                    showToast("操作失败");
                                }
                            }

                            @Override
                            public void onError (Throwable t){
                                // Errors only dismiss the dialog; the list is not reloaded and
                                // keeps the deleted item's row.
                                dismissProgressDialog();
                            }

                            @Override
                            public void onComplete () {
                                dismissProgressDialog();
                            }
                        }

                                );
                        }
                        }
                        }
