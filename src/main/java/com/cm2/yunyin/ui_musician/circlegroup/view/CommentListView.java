/*
 * Shows a panel that lists comments or encouragements for one parent item, lets the user pull to
 * reload or load more, and posts a new comment. show stores the parent id and EEvaluate type in
 * fields that the refresh listener and send button reuse, so show must run before either of them
 * acts. Every request goes through getNetWorkDate, which checks connectivity first. List results
 * replace the adapter data on a fresh load, or are appended when paging from the id of the last
 * loaded item.
 */
package com.cm2.yunyin.ui_musician.circlegroup.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CommentListAdatper;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * <pre>
 *     desc   : 评论或者鼓励列表
 * </pre>
 */
public class CommentListView extends LinearLayout {

    private RecyclerView evaluation;
    private CommentListAdatper evaluationAdapter;
    private TextView mComment;
    private FragmentActivity activity;
    private final SoftApplication softApplication;
    private PullToRefreshScrollView reviewRefresh;
    /**
     * Set by show and read by every later list or send request.
     */
    private String parantId;
    private EEvaluate type;
    private final PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // A null lastId asks for the first page, and getListData then replaces the whole list
            // rather than appending.
            getListData(parantId, type, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Paging needs an anchor item, so with an empty list a pull-up sends no request.
            if (evaluationAdapter.getItemCount() > 0) {
                // Uses the id of the bottom item as the cursor, so the next page continues after
                // it; for example, with 20 items loaded the cursor is the id at index 19.
                getListData(parantId, type, evaluationAdapter.getData().get(evaluationAdapter.getItemCount() - 1).getId());
            }
        }
    };

    public CommentListView(Context context) {
        super(context);
        softApplication = (SoftApplication)context.getApplicationContext();
    }

    public CommentListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        softApplication = (SoftApplication)context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.view_comment_list, this);
        evaluation = (RecyclerView) findViewById(R.id.rv_evaluation);
        // The list is laid out inside the pull-to-refresh scroll view, and turning off its own
        // vertical scrolling leaves that scrolling, and the pull gestures, to the outer view.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        evaluation.setLayoutManager(mLinearLayoutManager);

        // Starts with no data; the first load in show fills it.
        evaluationAdapter = new CommentListAdatper(null);
        evaluation.setAdapter(evaluationAdapter);
        findViewById(R.id.tv_comment_title).setOnClickListener(titleClickListener);
        findViewById(R.id.tv_send).setOnClickListener(sendClickListener);
        mComment = (TextView) findViewById(R.id.et_comment);
        reviewRefresh = findViewById(R.id.pull_review_refresh);
        // BOTH enables pull-down (reload) and pull-up (next page), which map to the two callbacks
        // of onRefreshListener.
        reviewRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        reviewRefresh.setOnRefreshListener(onRefreshListener);

        // With no logged-in user a null image path is passed, and GlideUtil decides what to show.
        GlideUtil.loadAvatorImage(context, softApplication.getUserInfo() != null ? softApplication.getUserInfo().headIco : null, (ImageView) findViewById(R.id.iv_icon));
    }

    private final OnClickListener titleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };
    private final OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a logged-in user it opens login instead of sending, so setActivity must have
            // been called before this path runs.
            if (softApplication.getUserInfo() == null) {
                activity.startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            // Sends the current text of the input field for the stored parent and type.
            Request request = RequestMaker.getInstance().getComment(parantId, mComment.getText().toString(), type);
            getNetWorkDate(request, new OnGsonCompleteListener<CommentBean>(getContext()) {
                @Override
                public void onSuccessed(CommentBean response, String result) {
                    CommentListBean.Evaluate evaluate = response.getComment();
                    // A new comment starts with zero praise, and its author is taken from the
                    // locally stored user info.
                    evaluate.setPraise(0);
                    //用户
                    CommentListBean.User user = new CommentListBean.User();
                    user.setHeadIco(softApplication.getUserInfo().headIco);
                    user.setId(softApplication.getUserInfo().id);
                    user.setName(softApplication.getUserInfo().name);

                    evaluate.setUser(user);
                    // Inserts the new comment at index 0 so it appears at the top of the list,
                    // then clears the input.
                    evaluationAdapter.addData(evaluate, 0);
                    mComment.setText("");
                }
            });
        }
    };

    /**
     * All network calls pass through here, and the listener supplies its own parser for the
     * response type.
     */
    public <T extends BaseResponse> void getNetWorkDate(Request request, OnGsonCompleteListener<T> responseListener) {
        if (NetUtil.isNetDeviceAvailable(softApplication)) {
            softApplication.requestNetWork(request, responseListener, responseListener.getParser());
        } else {
            Toast.makeText(getContext(), R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            // Ends the pull animation when offline, since no response callback will arrive to do
            // it.
            reviewRefresh.onRefreshComplete();
        }
    }

    /**
     * Requests pages of 20 items; lastId null means a fresh first page.
     */
    private void getListData(String parantId, EEvaluate type, String lastId) {
        getNetWorkDate(RequestMaker.getInstance().getCommentList(parantId, type, lastId, 20), new OnGsonCompleteListener<CommentListBean>(getContext()) {
            @Override
            public void onCodeError(CommentListBean response) {
                super.onCodeError(response);
                // Stops the refresh indicator when the server reports an error code.
                reviewRefresh.onRefreshComplete();
            }

            @Override
            public void onSuccessed(CommentListBean response, String result) {
                // An empty page while paging means nothing more to load, so the existing list
                // stays unchanged.
                if (lastId != null && response.getList().size() == 0) {
                    return;
                }
                // A first-page load replaces the data, so a pull-down reload does not duplicate
                // items.
                if (lastId == null) {
                    evaluationAdapter.setData(response.getList());
                } else {
                    evaluationAdapter.addData(response.getList());
                }
            }
        });
    }

    /**
     * Saves the parent id and type for later refreshes and sends, makes the panel visible, and
     * loads the first page.
     */
    public void show(String parantId, EEvaluate type) {
        this.parantId = parantId;
        this.type = type;
        setVisibility(View.VISIBLE);
        getListData(parantId, type,  null);
    }

    /**
     * Only hides the view; the loaded list and the stored parent id and type stay in place until
     * the next show.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

}
