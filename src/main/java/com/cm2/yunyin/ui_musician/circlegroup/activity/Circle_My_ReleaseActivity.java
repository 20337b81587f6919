/*
 * Shows the signed-in user's own posts in a pull-to-refresh grid and lets them delete one. getData
 * builds a JSON query and calls querybackSimplelist. Its subscriber either replaces or extends
 * resultList, which the adapter shares, depending on whether page 0 or a later page was asked for.
 * The page field is the paging cursor: pull-down resets it to 0, pull-up increments it, a failed
 * request rolls it back, and a successful delete resets it and reloads. A delete starts in the
 * adapter's cancel callback, goes through a confirmation dialog to cancelCollection, and ends with
 * a fresh page-0 load.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.newservice.APIWrapper;
import com.cm2.yunyin.newservice.Bean.ResultStatusData;
import com.cm2.yunyin.newservice.Bean.backSimplelistData;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CircleMy_ReleaseFragmentListAdapter;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.HeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

import retrofit2.adapter.rxjava2.Result;

public class Circle_My_ReleaseActivity extends BaseActivity {

    private TitleBar mTitleBar;
    PullToRefreshHeadGridView pull_refresh_list;
    CircleMy_ReleaseFragmentListAdapter adapter;
    /**
     * The same list object is handed to the adapter through setList, so page results are merged
     * here and the adapter only needs notifyDataSetChanged.
     */
    List<backSimplelistData.BacklistBean> resultList = new ArrayList<>();
    /**
     * Sent as currentPage; 0 means the first page, which replaces the list instead of appending to
     * it.
     */
    int page = 0;//页数
    /**
     * Read once when the activity object is constructed, then sent with both the list query and
     * the delete request.
     */
    final String auth = SoftApplication.softApplication.getAuthJsonObject("");

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_release_activity);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("我的发布");
        mTitleBar.setBack(true);

        pull_refresh_list = (PullToRefreshHeadGridView) findViewById(R.id.pull_refresh_list);
        adapter = new CircleMy_ReleaseFragmentListAdapter(getActivity());
        pull_refresh_list.setAdapter(adapter);

        // header_empty is only inflated further down this method, but the result is delivered
        // later on the main thread after initView has returned, so the empty view exists by the
        // time onNext uses it.
        getData(page, "0", null, null);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeadGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeadGridView> refreshView) {
                page = 0;
                getData(page, "0", null, null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeadGridView> refreshView) {
                // The counter is advanced before the request; onError steps it back if the request
                // fails, so a failed pull-up can be retried for the same page.
                page++;
                getData(page, "0", null, null);
            }
        });

        adapter.setOnMyClickListener(new CircleMy_ReleaseFragmentListAdapter.onListViewItemClickListener() {
            @Override
            public void cancel(String newsid, String news_type) {
                showUserdeleteDialog(newsid, news_type);

            }


            // Deletion only happens from the positive button; the negative button just closes the
            // dialog.
            public void showUserdeleteDialog(final String newsid, final String news_type) {


                CustomDialog.Builder builder = new CustomDialog.Builder(Circle_My_ReleaseActivity.this);
                builder.setMessage("您确定删除信息吗？");

                builder.setTitle("");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
        });

        // Used as the grid's empty view, attached when a first-page result arrives.
        header_empty = View.inflate(getActivity(), R.layout.m_headerview_empty_view, null);
        TextView empty_tv = (TextView) header_empty.findViewById(R.id.m_header_empty_txt);
        empty_tv.setText("您还没有发布过消息");
        empty_tv.setTextColor(getActivity().getResources().getColor(R.color.m_all_tv_color_gray1));


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Formats the current time as month, day, hour, minute, second and milliseconds run together
     * with no separators; the milliseconds field is padded to at least two digits.
     */
    @SuppressLint("SimpleDateFormat")
    private String getNowTime() {// 生成当前时间
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MMddHHmmssSS");
        return dateFormat.format(date);
    }


    View header_empty;///空数据

    /**
     * Loads one page of the user's posts. index is sent as currentPage, and type, oneTag and
     * twoTag are turned into the integer tag_id array.
     */
    void getData(final int index, String type, String oneTag, String twoTag) {
        if (softApplication != null) {
            try {

                // Only a request for index 1 by a user with login type 1 clears the stored QZ dot
                // flag and posts a dot-check event. Any exception here returns before the progress
                // dialog is shown, so the load is silently skipped.
                if (index == 1) {
                    if (softApplication.getLoginType() == 1) {


                        SharedPrefHelper_musican_unread_dot.getInstance().setShowQZDot(false);
                        EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 2));


                    }
                }


            } catch (Exception e) {


                return;

            }
            // The dialog is dismissed again in onNext, onError and onComplete.
            showProgressDialog();

            softApplication.getUserInfo();

            int[] tag;
            // With both tags null, tag is [type], so the calls here with "0" send [0]. oneTag
            // alone gives [oneTag], and otherwise both are used. Callers must set oneTag whenever
            // twoTag is set, and must pass numeric strings, since Integer.parseInt throws
            // NumberFormatException for null or non-numeric text.
            if (twoTag == null && oneTag == null) {
                tag = new int[]{
                        Integer.parseInt(type)

                };

            } else {
                if (oneTag != null && twoTag == null) {
                    tag = new int[]{
                            Integer.parseInt(oneTag)

                    };
                } else {
                    tag = new int[]{
                            Integer.parseInt(oneTag),
                            Integer.parseInt(twoTag)

                    };
                }
            }


            UserInfo userInfo1 = softApplication.getUserInfo();
            JSONObject object = new JSONObject();
            object.put("user_id", userInfo1.id);
            object.put("myNewsList", true);
            object.put("currentPage", index);
            // This page size must match the threshold of 10 used below to decide whether more
            // pages may exist.
            object.put("pageSize", 10);
            object.put("tag_id", tag);
            // Sent as a plain string value, not as a JSON array.
            object.put("news_status", "[0,-1,1]");
            String info = object.toJSONString();


            // The request runs on the io scheduler, and results come back on the main thread,
            // where the views are touched.
            APIWrapper.getInstance().querybackSimplelist("0", auth, info).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<Result<backSimplelistData>>() {
                        @Override
                        public void onSubscribe(@NonNull Subscription s) {
                            // Requests without a limit, so the result is pushed as soon as it
                            // arrives.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(Result<backSimplelistData> tokenDataResult) {
                            dismissProgressDialog();
                            pull_refresh_list.onRefreshComplete();
                            // A missing Result, response or body only shows a failure toast; the
                            // list and the pull mode stay as they were.
                            if (tokenDataResult == null || tokenDataResult.response() == null || tokenDataResult.response().body() == null) {
                                showToast("加载失败");
                            } else {
                                backSimplelistData temp = tokenDataResult.response().body();
                                // Page 0 replaces the contents. If newslist is null on page 0, the
                                // old items remain shown.
                                if (index == 0) {


                                    pull_refresh_list.setEmptyView(header_empty);
                                    if (temp.getNewslist() != null) {
                                        resultList.clear();
                                        resultList.addAll(temp.getNewslist());

                                        adapter.setList(resultList);

                                        adapter.notifyDataSetChanged();

                                    }


                                } else {


                                    if (temp.getNewslist() != null) {
                                        resultList.addAll(temp.getNewslist());
                                        adapter.setList(resultList);
                                        adapter.notifyDataSetChanged();
                                    }


                                }
                                // A full page of 10 enables pull-up for the next page. For
                                // example, 7 items switches to PULL_FROM_START, so no further page
                                // is requested until a pull-down resets paging.
                                if (temp.getNewslist() != null && temp.getNewslist().size() >= 10) {
                                    pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }

                            }


                        }

                        @Override
                        public void onError(Throwable t) {
                            dismissProgressDialog();

                            pull_refresh_list.onRefreshComplete();

                            // Rolls back the increment from a failed pull-up, e.g. 3 back to 2. A
                            // failed page-0 load would give -1, which is clamped to 0.
                            page--;

                            if (page <= 0) {
                                page = 0;
                            }


                        }

                        @Override
                        public void onComplete() {
                            // onComplete follows onNext on a finished request, so these calls
                            // repeat ones already made there.
                            dismissProgressDialog();

                            pull_refresh_list.onRefreshComplete();

                        }
                    });
        }
    }


    /**
     * 删除发布的信息
     */
    void cancelCollection(String newid, String news_type) {
        // Sends news_id and news_type to deletePersonal. Only errCode 0 shows the server message
        // and reloads from page 0, so the deleted post disappears. Any other errCode or an error
        // leaves the list unchanged and shows nothing.
        if (softApplication != null) {
            showProgressDialog();

            softApplication.getUserInfo();


            JSONObject object = new JSONObject();
            object.put("news_id", newid);
            object.put("news_type", news_type);


            String info = object.toJSONString();


            APIWrapper.getInstance().deletePersonal(auth, info).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
                        @Override
                        public void onSubscribe(@NonNull Subscription s) {
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(Result<ResultStatusData> tokenDataResult) {
                            dismissProgressDialog();
                            if (tokenDataResult == null || tokenDataResult.response() == null || tokenDataResult.response().body() == null) {
                                showToast("操作失败");
                            } else {
                                ResultStatusData temp = tokenDataResult.response().body();
                                if (temp.getErrCode() == 0) {
                                    showToast(temp.getMsg());


                                    // Paging restarts because the reload replaces the whole list
                                    // rather than appending to it.
                                    page = 0;
                                    getData(page, "0", null, null);

                                }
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


}
