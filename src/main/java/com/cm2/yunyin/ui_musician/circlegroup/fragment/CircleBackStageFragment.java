/*
 * Shows a paged list of news items filtered by a tag chosen in a tab strip, with a banner carousel
 * above it and a confirm-then-delete action on each item. On startup, initView sizes the banner
 * and calls getMark. getMark fetches per-tag news counts, and when no tabs are loaded yet it calls
 * getDataTab. getDataTab fills the tabs, sets their red points and loads page 0 through getData.
 * getData posts a JSON query and either replaces or extends resultList, which the adapter shows.
 * The fields page, type, typename, titles and markData are shared by the refresh, resume,
 * tab-select and delete paths.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.event.M_CircleListRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newservice.APIWrapper;
import com.cm2.yunyin.newservice.Bean.MarkData;
import com.cm2.yunyin.newservice.Bean.PersonalTagData;
import com.cm2.yunyin.newservice.Bean.ResultStatusData;
import com.cm2.yunyin.newservice.Bean.backSimplelistData;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CircleBackStageFragmentListAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_PraiseListBean;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CircleContract;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CirclePresenter;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentConfig;
import com.cm2.yunyin.ui_musician.recruitment.bean.RecruitmentListResponse;
import com.cm2.yunyin.ui_musician.recruitment.bean.WenzhengtuijianDao;
import com.cm2.yunyin.ui_musician.view.BackTabLayout;
import com.cm2.yunyin.ui_user.circle.activity.U_FollowListAct;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.NoSlidingListView;
import com.cm2.yunyin.widget.popup.M_CircleAddCommentPopup;
import com.cm2.yunyin.widget.popup.M_CircleEmptyPopup;
import com.cm2.yunyin.widget.spanner.PhotoBean;
import com.cm2.yunyin.widget.spanner.SpannerClickListenerNew;
import com.cm2.yunyin.widget.spanner.SpannerViewPagerNew;
import com.easemob.chatuis.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.reactivestreams.Subscription;

import retrofit2.adapter.rxjava2.Result;

public class CircleBackStageFragment extends BaseFragment implements View.OnClickListener, CircleContract.View {
    PullToRefreshScrollView pull_refresh_scrollview;
    NoSlidingListView pull_refresh_list;
    CircleBackStageFragmentListAdapter adapter;
    View header_empty;
    /**
     * All loaded items in display order. A page-0 response clears it and the next page's response
     * appends to it. The same list instance is handed to the adapter on every response.
     */
    List<backSimplelistData.BacklistBean> resultList = new ArrayList<>();
    /**
     * Zero-based page index sent as currentPage. Pull-up raises it before requesting. Refresh,
     * resume, tab selection, successful delete and a status-0 refresh event reset it to 0. A
     * failed list request steps it back, never below 0.
     */
    int page = 0;
    BaseActivity activity;
    private CirclePresenter presenter;
    M_CircleAddCommentPopup addCommentPopup;
    SpannerViewPagerNew pager;
    LinearLayout edittext_layout;
    /**
     * Built once when the fragment is constructed and reused for the tag, list and delete
     * requests. getMark builds its own local auth string from the user id and does not use this
     * field.
     */
    final String auth = SoftApplication.softApplication.getAuthJsonObject("");
    private CommentConfig commentConfig;
    private LinearLayout ll_user_add;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        // Login type 1 gets one layout and every other type gets the user layout. initView looks
        // up ll_user_add only for login type 2.
        if (softApplication.getLoginType() == 1) {
            setContentView(R.layout.m_fragment_circlegroupnew);
        } else {
            setContentView(R.layout.m_fragment_circlegroup_user);
        }
        activity = (BaseActivity) getActivity();
        presenter = new CirclePresenter(this, activity);
        // Registration is needed for onEventMainThread to receive refresh events. onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }

    @Override
    public void onClick(View view) {
        // ll_user_add is the only id handled here, and it opens the follow list; clicks on any
        // other view fall through with no effect.
        switch (view.getId()) {
            case R.id.ll_user_add:
                UIManager.turnToAct(activity, U_FollowListAct.class);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(M_CircleListRefreshEvent event) {
        // Only status 0 is handled. It resets the page index without fetching, so the next load
        // starts from the first page.
        switch (event.status) {
            case 0:
                page = 0;
                break;
        }
    }

    /**
     * Filled with tag titles by getDataTab, which also installs its tab-select listener.
     */
    BackTabLayout mTabLayout;

    @Override
    public void initView(View v) {
        pull_refresh_scrollview = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_list = (NoSlidingListView) v.findViewById(R.id.pull_refresh_list);
        mTabLayout = v.findViewById(R.id.tab_layout);
        pager = (SpannerViewPagerNew) v.findViewById(R.id.pager);
        pager.setOnClickItemListener(new SpannerClickListenerNew((BaseActivity) getActivity(), pager));

        if (softApplication.getLoginType() == 2) {
            ll_user_add = (LinearLayout) v.findViewById(R.id.ll_user_add);
            ll_user_add.setOnClickListener(this);
        }
        // Only pull-down is enabled at first. getData switches to both directions when a full page
        // of 10 arrives.
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview.requestChildFocus(pager, null);
        // Inflated once and attached as the list's empty view only when a page-0 response arrives.
        header_empty = View.inflate(getActivity(), R.layout.m_headerview_empty_view, null);
        TextView empty_tv = (TextView) header_empty.findViewById(R.id.m_header_empty_txt);
        empty_tv.setText("还没有消息！");
        empty_tv.setTextColor(getActivity().getResources().getColor(R.color.m_all_tv_color_gray1));
        edittext_layout = (LinearLayout) v.findViewById(R.id.edittext_layout);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // getMark refreshes the tag counts but rebuilds the tabs only if none are loaded.
                // The list itself is reloaded from page 0 for the current type.
                page = 0;
                getMark();
                getData(page, "" + type,null,null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The index is raised before the request. If the request fails, getData's onError
                // lowers it again, so a failed pull-up does not skip a page.
                page++;
                getData(page, "" + type,null,null);
            }
        });
        // typename is still "" at this point because the tabs are not loaded yet. Later responses
        // pass the current name through refreshData.
        adapter = new CircleBackStageFragmentListAdapter(getActivity(), typename);
        pull_refresh_list.setAdapter(adapter);
        // The adapter reports a delete with the item's id and news type. The dialog below must be
        // confirmed before cancelCollection runs, and on success cancelCollection reloads page 0.
        adapter.setOnMyClickListener(new CircleBackStageFragmentListAdapter.onListViewItemClickListener() {

            @Override
            public void cancel(String newsid, String news_type) {
                showUserdeleteDialog(newsid, news_type);
            }

            /**
             * 弹出删除信息确认窗口
             */
            public void showUserdeleteDialog(final String newsid, final String news_type) {
                CustomDialog.Builder builder = new CustomDialog.Builder(CircleBackStageFragment.this.getContext());
                builder.setMessage("您确定删除信息吗？");
                builder.setTitle("");

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // The delete request is sent before the dialog closes. The dialog does not
                        // wait for the result.
                        cancelCollection(newsid, news_type);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create(true).show();
            }
        });//注册删除监听器
        if (softApplication.getLoginType() != 1) {
            page = 0;
        }
        // The banner height is set before any data arrives. getMark then starts the chain: counts,
        // then tabs, then the first page of the list.
        DynamicCalc();
        getMark();
    }

    boolean isfirstPassed = false;

    /**
     * Resets the page index only on the first call; later calls change nothing. It triggers no
     * fetch by itself.
     */
    public void loadfirst() {
        if (!isfirstPassed) {
            isfirstPassed = true;
            page = 0;
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in setContentLayout. Hiding the comment popup is wrapped so
        // that a failure there cannot stop the presenter from being recycled and super.onDestroy
        // from running.
        EventBus.getDefault().unregister(this);
        try {
            updateEditTextBodyVisible(View.GONE, null);
        } catch (Exception e) {
        }
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page of the current type. Before getDataTab has run, type
        // is still the int default 0, so the query uses tag_id [0].
        page = 0;
        getData(page, "" + type,null,null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Holds the selected tag. getDataTab sets it to the first tag's id, and tab selection stores
     * the listener's first argument here. It is sent as a decimal string.
     */
    int type;

    /**
     * type, oneTag and twoTag must parse as ints. The tag filter is chosen from them: both tags
     * null with type "5" gives [5], oneTag "3" alone gives [3], and oneTag "3" with twoTag "7"
     * gives [3,7]. oneTag must be non-null whenever twoTag is, because that case reaches
     * parseInt(oneTag). index is the page that the response is applied to.
     */
    void getData(int index, String type, String oneTag, String twoTag) {
        if (softApplication == null) {
            return;
        }
        try {
            // For login type 1 on index 1, clears the circle unread-dot flag and posts an event so
            // that dots are rechecked. If this throws, the method returns before showing the
            // progress dialog or sending the request.
            if (index == 1 && softApplication.getLoginType() == 1) {
                SharedPrefHelper_musican_unread_dot.getInstance().setShowQZDot(false);
                EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 2));
            }
        } catch (Exception e) {
            return;
        }
        showProgressDialog();
        softApplication.getUserInfo();
        int[] tag_id;
        if (twoTag == null && oneTag == null) {
            tag_id = new int[]{Integer.parseInt(type)};
        }else {
            if (oneTag != null && twoTag == null) {
                tag_id = new int[]{Integer.parseInt(oneTag)};
            }else {
                tag_id = new int[]{Integer.parseInt(oneTag),Integer.parseInt(twoTag)};
            }
        }
        // The request body holds myNewsList false, the page as currentPage, a fixed pageSize of 10
        // and the tag ids as a JSON array, for example tag_id [5] with currentPage 0.
        JSONObject object = new JSONObject();
        object.put("myNewsList", false);
        object.put("currentPage", index);
        object.put("pageSize", 10);
        object.put("tag_id", tag_id);
        String info = object.toJSONString();
        // The request runs on the io scheduler. Its callbacks are delivered on the Android main
        // thread, where they touch the list, pager and refresh view.
        APIWrapper.getInstance()
                .querybackSimplelist(type, auth, info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<backSimplelistData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // A Flowable subscriber receives nothing until it requests items.
                        // Requesting Long.MAX_VALUE lets the single response through.
                        s.request(Long.MAX_VALUE);//注意：这句必须要加上
                    }

                    @Override
                    public void onNext(Result<backSimplelistData> tokenDataResult) {
                        dismissProgressDialog();
                        pull_refresh_scrollview.onRefreshComplete();
                        if (tokenDataResult != null && tokenDataResult.response() != null && tokenDataResult.response().body() != null) {
                            backSimplelistData temp = tokenDataResult.response().body();
                            // The captured index is used here, not the page field, so each
                            // response is applied as the page that was requested even if page
                            // changed meanwhile.
                            if (index == 0) {
                                // The empty view is attached only on the first page, so an empty
                                // later page never shows the no-message header over existing
                                // items.
                                pull_refresh_list.setEmptyView(header_empty);
                                if (temp.getNewslist() != null) {
                                    resultList.clear();
                                    resultList.addAll(temp.getNewslist());
                                    adapter.setList(resultList);
                                    adapter.refreshData(typename);
                                }
                            } else {
                                if (temp.getNewslist() != null) {

                                    resultList.addAll(temp.getNewslist());
                                    adapter.setList(resultList);
                                    adapter.refreshData(typename);
                                }
                            }
                            // A full page means more may follow. For example, 10 items enable
                            // pull-up with mode BOTH, while 7 items or a null list leave only
                            // pull-down, which marks the last page.
                            if (temp.getNewslist() != null && temp.getNewslist().size() >= 10) {
                                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {

                                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // Only carousel entries whose position is "31" are shown. For example,
                            // three entries with one at "31" give a single banner. If none match,
                            // the pager is still made visible with an empty list.
                            if (temp.carouselList != null && temp.carouselList.size() >= 1) {
                                List<PhotoBean> bannerlist = new ArrayList<>();
                                for (int i = 0; i < temp.carouselList.size(); i++) {
                                    if (temp.carouselList.get(i).position.equals("31")) {
                                        bannerlist.add(temp.carouselList.get(i));
                                    }
                                }
                                pager.setVisibility(View.VISIBLE);
                                pager.setPostData(bannerlist);
                                LogUtil.log("1111", "ooooooooooooo+" + temp.carouselList.size());
                            } else {
                                pager.setVisibility(View.GONE);
                            }
                        } else {
                            // Reached when the Result, its response or the body is null. The list
                            // and the banner are left as they were.
                            showToast("加载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgressDialog();
                        pull_refresh_scrollview.onRefreshComplete();
                        // Rolls back the pull-up increment. For example, pulling up from page 2 to
                        // 3 and failing returns to 2, and a failed load of page 0 goes to -1 and
                        // is clamped to 0.
                        page--;
                        if (page <= 0) {
                            page = 0;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The dialog and spinner are also cleared here, so a stream that completes
                        // without onNext does not leave them showing.
                        dismissProgressDialog();
                        pull_refresh_scrollview.onRefreshComplete();
                    }
                });
    }


    @Override
    public void update2AddFavorite(int circlePosition, CircleList_PraiseListBean addItem) {
    }

    @Override
    public void update2DeleteFavort(int circlePosition, CircleList_PraiseListBean deleteItem) {
    }

    @Override
    public void update2AddComment(int circlePosition, CircleList_CommentListBean addItem) {
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
    }

    M_CircleEmptyPopup empty_pop;

    /**
     * Sends the typed text to the presenter with the commentConfig stored by the last
     * updateEditTextBodyVisible call. Then it clears the field and hides the popup.
     */
    M_CircleAddCommentPopup.SendBtnCallBack sendBtnCallBack = new M_CircleAddCommentPopup.SendBtnCallBack() {

        @Override
        public void onSendBtnCilck(String content) {
            presenter.addComment(content, commentConfig);
            addCommentPopup.comment_et.setText("");
            updateEditTextBodyVisible(View.GONE, null);
        }
    };

    /**
     * Runs each time the comment popup closes. It shows an empty popup, created once and reused,
     * and a Timer dismisses it 100 ms later.
     */
    DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            LogUtil.log("1111", "wwwpopopooooooowwwwoooooooooooooooooooowwwwpppppppppppppppppppppppppppppppppppppppp");
            if (empty_pop == null) {
                empty_pop = new M_CircleEmptyPopup(getActivity());
            }
            empty_pop.showView();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    empty_pop.dismiss();
                }
            }, 100);
        }
    };

    @Override
    public void update2DeleteCircle(CircleListBean circleItem) {
        // Removal happens only when an equal item is in the list. The adapter is refreshed
        // whenever both the item and the list are non-null.
        if (circleItem != null && resultList != null) {
            if (resultList.contains(circleItem)) {
                resultList.remove(circleItem);
            }
            LogUtil.log("1111", "=-=-=-=-=-=-=-=-=-=-=-=-=-==2222-==-=-=-=-=-=-=-=-");
            adapter.refreshData(typename);
        }
    }


    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stored even when null, which is how hiding calls clear it. The send callback reads it
        // later.
        this.commentConfig = commentConfig;

        // The popup is created once with its send, dismiss and cancel handlers and then reused.
        // Cancelling it also hides the keyboard.
        if (addCommentPopup == null) {
            addCommentPopup = new M_CircleAddCommentPopup(getActivity(), sendBtnCallBack);
            addCommentPopup.setOnDismissListener(dismisslistener);
            addCommentPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    CommonUtils.hideSoftInput(addCommentPopup.comment_et.getContext(), addCommentPopup.comment_et);
                }
            });
        }
        // Showing requires a non-null commentConfig. A REPLY config puts the reply user's name in
        // the hint, and other types get the generic hint. Visibility values other than VISIBLE and
        // GONE only store the config.
        if (View.VISIBLE == visibility) {
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                addCommentPopup.comment_et.setHint("回复" + commentConfig.replyUser + "：");
            } else {
                addCommentPopup.comment_et.setHint("点这里输入评论哦");
            }
            addCommentPopup.showView();
            // The keyboard is requested 200 ms after showView, not in the same step.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    addCommentPopup.showKeyboard();
                }
            }, 200);
        } else if (View.GONE == visibility) {
            // Dismiss failures are swallowed so that the keyboard is still hidden afterwards.
            try {
                addCommentPopup.dismiss();
            } catch (Exception e) {
            }
            CommonUtils.hideSoftInput(addCommentPopup.comment_et.getContext(), addCommentPopup.comment_et);
        }
    }

    @Override
    public void update2loadData(int loadType, List<CircleListBean> datas) {
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {
    }

    /**
     * Loads the tag list, makes the first tag current, fills the tabs, sets red points, selects
     * tab 0 and loads page 0. Each successful call installs a new tab-select listener that
     * captures this response's tags.
     */
    public void getDataTab() {
        showProgressDialog();
        APIWrapper.getInstance()
                .queryPersonalTag("0", auth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<PersonalTagData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);//注意：这句必须要加上
                    }

                    @Override
                    public void onNext(Result<PersonalTagData> tokenDataResult) {
                        dismissProgressDialog();
                        pull_refresh_scrollview.onRefreshComplete();
                        if (tokenDataResult != null && tokenDataResult.response() != null) {
                            PersonalTagData temp = tokenDataResult.response().body();
                            if (temp != null && temp.getTags() != null) {
                                titles = temp.getTags();
                                type = temp.getTags().get(0).getId();
                                typename = temp.getTags().get(0).getName();
                                mTabLayout.setData(titles);
                                // A tab gets a red point when a markData entry of type 1 has that
                                // tab's id and a positive newsCount, unless it is tab 0. For
                                // example, with tags [4,7,9] and entries {7: 3, 9: 0}, tab 1 is
                                // red and tabs 0 and 2 are cleared. Tabs with no matching entry
                                // are left as they are.
                                if (markData != null && markData.tagList != null) {
                                    for (int i = 0; i < temp.getTags().size(); i++) {
                                        for (int i1 = 0; i1 < markData.tagList.size(); i1++) {
                                            if (markData.tagList.get(i1).type == 1 && markData.tagList.get(i1).id == temp.getTags().get(i).getId()) {
                                                if (markData.tagList.get(i1).newsCount > 0 && i != 0) {
                                                    mTabLayout.setRedPointVisible(i);
                                                } else {
                                                    mTabLayout.setRedPointGone(i);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < temp.getTags().size(); i++) {
                                        mTabLayout.setRedPointGone(i);
                                    }
                                }
                                // The first tab is selected right away, so its red point is always
                                // cleared, even in the no-markData branch.
                                mTabLayout.setRedPointGone(0);
                                mTabLayout.setTabSelect(type, 0);
                                page = 0;
                                getData(page, "" + type,null,null);
                                mTabLayout.setTabSelectListener(new BackTabLayout.OnTabSelectListener() {
                                    @Override
                                    public void onTabSelect(int position, int i) {
                                        // The request uses the id of tag i from the captured
                                        // response, while type stores the listener's first
                                        // argument. Later refreshes and resumes reload with type.
                                        page = 0;
                                        type = position;
                                        typename = temp.getTags().get(i).getName();
                                        mTabLayout.setRedPointGone(i);
                                        getData(page, "" + temp.getTags().get(i).getId(),null,null);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgressDialog();
                        pull_refresh_scrollview.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        pull_refresh_scrollview.onRefreshComplete();
                    }
                });
    }

    /**
     * Loads the recruitment-based banner through the older request path, passing the user id, or
     * null when there is no user, with the index and 4. Only index 1 has an effect: on first open
     * it caches the recruit and activity lists through WenzhengtuijianDao, and it shows every
     * carousel entry unfiltered.
     */
    void getDataBanner(final int index) {
        showProgressDialog();
        UserInfo user = softApplication.getUserInfo();
        Request request = RequestMaker_M.getInstance().getRecruitList(user == null ? null : user.id, index, 4);
        getNetWorkDate(request, new SubBaseParser(RecruitmentListResponse.class), new OnCompleteListener<RecruitmentListResponse>(getActivity()) {
            @Override
            public void onSuccessed(final RecruitmentListResponse result, String resultString) {
                dismissProgressDialog();
                pull_refresh_scrollview.onRefreshComplete();
                if (result != null) {
                    //第一次加载数据的时候缓存文章推荐的数据
                    if (index == 1) {
                        if (SharedPrefHelper_musican_unread_dot.getInstance().getIsFirtOpen()) {
                            if (result.recruitList != null) {
                                WenzhengtuijianDao wenzhengtuijianDao = new WenzhengtuijianDao(getActivity());
                                wenzhengtuijianDao.saveAll_RecruitmentListBean(result.recruitList);
                            }
                            if (result.jxActivityList != null) {
                                WenzhengtuijianDao wenzhengtuijianDao = new WenzhengtuijianDao(getActivity());
                                wenzhengtuijianDao.saveAllRecruitmentActivityListBean(result.jxActivityList);
                            }
                        }


                        if (result.carouselList != null && result.carouselList.size() >= 1) {
                            pager.setVisibility(View.VISIBLE);
                            pager.setPostData(result.carouselList);
                            LogUtil.log("1111", "ooooooooooooo+" + result.carouselList.size());
                        } else {
                            pager.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showToast("加载失败");
                }

            }

            @Override
            public void onCodeError(RecruitmentListResponse result) {
                // Each failure path clears the dialog and spinner before deferring to the base
                // listener.
                dismissProgressDialog();
                pull_refresh_scrollview.onRefreshComplete();
                super.onCodeError(result);
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();
                pull_refresh_scrollview.onRefreshComplete();
                super.onPostFail();
            }
        });
    }

    /**
     * The height is truncated by integer division before the 21/32 scaling. For example, a 1000 px
     * wide screen at density 3 gives (1000-120)/32 = 27, and 27*21 = 567 px. Any exception is
     * swallowed, so the pager keeps its layout height.
     */
    public void DynamicCalc() {
        try {
            ViewGroup.LayoutParams parger_lp = pager.getSubViewPager().getLayoutParams();
            int parger_h = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 40)) / 32 * 21;
            parger_lp.height = parger_h;
            pager.getSubViewPager().setLayoutParams(parger_lp);
        } catch (Exception e) {

        }
    }

    String typename = "";
    /**
     * Starts as an empty instance. getMark replaces it with the response body, which may be null,
     * and getDataTab reads it only when it builds the red points.
     */
    MarkData markData = new MarkData();

    /**
     * With a known user, fetches news counts using a local auth of the form {"user_id": id}.
     * from_time and to_time are two separate clock reads. Tabs are fetched only while titles is
     * empty, so later calls only replace markData; the red points change only when getDataTab runs
     * again. Without a user id, it goes straight to getDataTab.
     */
    private void getMark() {
        UserInfo userInfo = softApplication.getUserInfo();
        if (userInfo != null && userInfo.id != null) {
            JSONObject authjson = new JSONObject();
            authjson.put("user_id", userInfo.id);
            String auth = authjson.toJSONString();
            JSONObject object = new JSONObject();
            object.put("from_time", System.currentTimeMillis());
            object.put("to_time", System.currentTimeMillis());
            String info = object.toJSONString();
            APIWrapper.getInstance()
                    .getNewsCount(auth, info)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<Result<MarkData>>() {
                        @Override
                        public void onSubscribe(@NonNull Subscription s) {
                            s.request(Long.MAX_VALUE);//注意：这句必须要加上
                        }

                        @Override
                        public void onNext(Result<MarkData> tokenDataResult) {
                            if (tokenDataResult != null && tokenDataResult.response() != null) {
                                markData = tokenDataResult.response().body();
                                if (titles == null || titles.size() == 0) {
                                    getDataTab();
                                }
                            }
                        }

                        // On error getDataTab is not called, so the tabs stay empty until a later
                        // getMark call, such as a pull-down.
                        @Override
                        public void onError(Throwable t) {

                            dismissProgressDialog();
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                        }
                    });
        } else {

            if (titles == null || titles.size() == 0) {
                getDataTab();
            }
        }
    }

    /**
     * Starts empty, and getMark uses that emptiness to decide whether to load the tabs. getDataTab
     * replaces it with the server's tag list.
     */
    List<PersonalTagData.TagsBean> titles = new ArrayList<>();

    /**
     * Sends the item id and news type to deletePersonal. errCode 0 shows the server message and
     * reloads page 0 of the current type. A non-zero errCode or a null body changes nothing on
     * screen, and a null response shows a failure toast.
     */
    void cancelCollection(String newid, String news_type) {
        if (softApplication == null) {
            return;
        }
        showProgressDialog();
        softApplication.getUserInfo();
        JSONObject object = new JSONObject();
        object.put("news_id", newid);
        object.put("news_type", news_type);
        String info = object.toJSONString();
        APIWrapper.getInstance()
                .deletePersonal(auth, info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);//注意：这句必须要加上
                    }

                    @Override
                    public void onNext(Result<ResultStatusData> tokenDataResult) {
                        dismissProgressDialog();
                        if (tokenDataResult != null && tokenDataResult.response() != null) {
                            ResultStatusData temp = tokenDataResult.response().body();
                            if (temp != null && temp.getErrCode() == 0) {
                                showToast(temp.getMsg());
                                page = 0;
                                getData(page, "" + type,null,null);
                            }
                        } else {
                            showToast("操作失败");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }
}
