/*
 * Shows every evaluation for one teacher: a header with the name, star rating and tag counts, then
 * a paged list of evaluations that can be reported. initView reads the intent extras and fills the
 * header either directly from them or, when no name is passed, through getTeacherUserInfo and
 * showTeacherInfoData, both ending in showTags. Evaluation pages come from getEvaluationData and
 * go to showEvaluation, which builds the adapter on the first page and appends to it once the
 * footer has set isLoadMore. The adapter's report callback leads to showTipDialog and then
 * getReportContent, while isShowReport lets cancleTipShow close any open report popups.
 */
package com.cm2.yunyin.ui_teacher_main.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_teacher_main.adapter.AllEvaluationAdatper;
import com.cm2.yunyin.ui_teacher_main.bean.EvaluationBean;
import com.cm2.yunyin.ui_teacher_main.bean.TagsBean;
import com.cm2.yunyin.ui_teacher_main.bean.TeacherDetailBean;
import com.cm2.yunyin.ui_teacher_main.dialog.CustomTipDialog;
import com.cm2.yunyin.ui_teacher_main.utils.StatusBarUtil;
import com.cm2.yunyin.ui_teacher_main.widegt.CenterFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationActivity extends BaseActivity {
    private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
    private TextView tv_star;
    private RecyclerView rv_evaluation;
    private TextView tv_title;
    private ImageView iv_back;
    private CenterFlowLayout tagGroup;
    /**
     * Filled only on the server path by showTeacherInfoData; initView declares a local list of the
     * same name for the extras.
     */
    private ArrayList<TagsBean> tagsBeans = new ArrayList<>();
    /**
     * Teacher id from the extras, sent with the teacher info, evaluation and report requests.
     */
    private String id;
    private AllEvaluationAdatper allEvaluationAdatper;
    /**
     * The first page's list, handed to the adapter; later pages are appended to this same list so
     * the adapter sees them.
     */
    private List<EvaluationBean.ListBean> listBeans;
    /**
     * Footer view, created only when the first response reports more evaluations than it returned.
     */
    private View loadMore;
    private View loadingView;
    /**
     * Set by the first footer click and never cleared, so every response after that is appended
     * rather than rebuilding the adapter.
     */
    private boolean isLoadMore;
    private LinearLayout ll_content;
    private View view_bottom;
    /**
     * Total evaluation count from the first page; the footer is removed once listBeans reaches it.
     */
    private int count;
    /**
     * Set when the adapter signals an operation, so a later tap knows report popups may be
     * showing.
     */
    private boolean isShowReport;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_all_evaluation);
    }

    @Override
    public void initView() {

        // On API levels below 19 the method returns here, before any view is bound or data is
        // requested.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        StatusBarUtil.setColor(this, getResources().getColor(R.color.Y_FFFFFF), 0);
        iv_star1 = findViewById(R.id.iv_star1);
        iv_star2 = findViewById(R.id.iv_star2);
        iv_star3 = findViewById(R.id.iv_star3);
        iv_star4 = findViewById(R.id.iv_star4);
        iv_star5 = findViewById(R.id.iv_star5);
        iv_back = findViewById(R.id.iv_back);
        tv_star = findViewById(R.id.tv_star);
        tv_title = findViewById(R.id.tv_title);
        view_bottom = findViewById(R.id.view_bottom);
        ll_content = findViewById(R.id.ll_content);
        iv_back.setOnClickListener(this);

        rv_evaluation = findViewById(R.id.rv_evaluation);
        tagGroup = findViewById(R.id.id_custom_tag_group);
        rv_evaluation.setHasFixedSize(true);
        rv_evaluation.setLayoutManager(new LinearLayoutManager(this));
        rv_evaluation.setNestedScrollingEnabled(false);


        // Without extras no id is read and neither the header nor the list is loaded.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ArrayList<TagsBean> tagsBeans = getIntent().getExtras().getParcelableArrayList("tags");
            // Bundle.getDouble yields 0.0 when the key is absent, so star is non-null here and a
            // missing rating greys all five stars.
            Double star = getIntent().getExtras().getDouble("star");
            id = getIntent().getExtras().getString("id");
            String name = getIntent().getExtras().getString("name");
            // With an empty name the tags and star from the extras are ignored and the header is
            // fetched from the server instead.
            if (TextUtils.isEmpty(name)) {
                getTeacherUserInfo();
            } else {
                showTags(name, tagsBeans, star);
            }
            // A null cursor requests the first page.
            getEvaluationData(null);
        }
        // Tapping the content area closes any report popup left open in the list.
        ll_content.setOnClickListener(view -> cancleTipShow());
    }

    /**
     * 获取老师信息
     */
    private void getTeacherUserInfo() {
        // The dialog is dismissed in each of the success, code error and post failure callbacks.
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getTeacherUserInfo(id), new SubBaseParser(TeacherDetailBean.class), new OnCompleteListener<TeacherDetailBean>(this) {
            @Override
            public void onSuccessed(TeacherDetailBean teacherDetailBean, String message) {
                dismissProgressDialog();
                showTeacherInfoData(teacherDetailBean);
            }

            @Override
            public void onCodeError(TeacherDetailBean teacherDetailBean) {
                dismissProgressDialog();
                super.onCodeError(teacherDetailBean);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 展示老师用户信息
     */
    private void showTeacherInfoData(TeacherDetailBean teacherDetailBean) {
        try {
            // Error codes or a missing user leave the header untouched; any exception below is
            // caught and printed.
            if (teacherDetailBean == null || teacherDetailBean.errCode != 0 || teacherDetailBean.getUser() == null) {
                return;
            }

            // The server's nested tag type is copied field by field into the parcelable TagsBean
            // used by showTags.
            List<TeacherDetailBean.UserBean.TagsBean> tagsBeans1 = teacherDetailBean.getUser().getTags();
            if (tagsBeans1 != null && tagsBeans1.size() > 0) {
                for (int i = 0; i < tagsBeans1.size(); i++) {
                    tagsBeans.add(new TagsBean(tagsBeans1.get(i).getId(),
                            tagsBeans1.get(i).getPrenteId(),
                            tagsBeans1.get(i).getTag(),
                            tagsBeans1.get(i).getCount()));
                }
            }
            showTags(teacherDetailBean.getUser().getName(), tagsBeans, teacherDetailBean.getUser().getStar());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取评价数据
     */
    private void getEvaluationData(String lastPageId) {
        showProgressDialog();
        // Pages hold up to 10 items; lastPageId is the id of the last item already shown, acting
        // as a cursor.
        getNetWorkDate(RequestMaker.getInstance().getEvaluationData(id, lastPageId, 10), new SubBaseParser(EvaluationBean.class), new OnCompleteListener<EvaluationBean>(this) {
            @Override
            public void onSuccessed(EvaluationBean evaluationBean, String message) {
                dismissProgressDialog();
                showEvaluation(evaluationBean);
            }

            @Override
            public void onCodeError(EvaluationBean evaluationBean) {
                dismissProgressDialog();
                super.onCodeError(evaluationBean);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 展示标签数据
     */
    private void showTags(String name, ArrayList<TagsBean> tags, Double star) {
        if (!TextUtils.isEmpty(name)) {
            // The title becomes the name followed by a fixed suffix.
            tv_title.setText(name + "的评价");
        }
        if (star != null) {
            tv_star.setText(star + "");

            // Only stars above the rating are switched to the grey drawable, counting down from
            // star5: 3.5 greys one, 2.0 passes star > 1 and greys star5, star4 and star3, and
            // anything above 4 changes nothing. A negative rating matches no branch.
            if (!(star > 4)) {
                if (star > 3) {
                    iv_star5.setImageResource(R.drawable.mark_star_nomal);
                } else if (star > 2) {
                    iv_star5.setImageResource(R.drawable.mark_star_nomal);
                    iv_star4.setImageResource(R.drawable.mark_star_nomal);
                } else if (star > 1) {
                    iv_star5.setImageResource(R.drawable.mark_star_nomal);
                    iv_star4.setImageResource(R.drawable.mark_star_nomal);
                    iv_star3.setImageResource(R.drawable.mark_star_nomal);
                } else if (star > 0) {
                    iv_star5.setImageResource(R.drawable.mark_star_nomal);
                    iv_star4.setImageResource(R.drawable.mark_star_nomal);
                    iv_star3.setImageResource(R.drawable.mark_star_nomal);
                    iv_star2.setImageResource(R.drawable.mark_star_nomal);
                } else if (star == 0) {
                    iv_star5.setImageResource(R.drawable.mark_star_nomal);
                    iv_star4.setImageResource(R.drawable.mark_star_nomal);
                    iv_star3.setImageResource(R.drawable.mark_star_nomal);
                    iv_star2.setImageResource(R.drawable.mark_star_nomal);
                    iv_star1.setImageResource(R.drawable.mark_star_nomal);
                }
            }
        }
        // An empty tag list returns before spacing is set.
        if (tags.size() == 0) {
            return;
        }
        int length = tags.size();
        for (int i = 0; i < length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tag_view, null, false);
            TextView textView = view.findViewById(R.id.tv_tag);
            // Each chip reads as the tag text, a space, then its count.
            textView.setText(tags.get(i).getTag() + " " + tags.get(i).getCount());
            tagGroup.addView(view);
        }
        tagGroup.setChildSpacing(DensityUtil.dip2px(this, 4));
        tagGroup.setRowSpacing(DensityUtil.dip2px(this, 4));
    }


    /**
     * @param content 举报内容
     */
    private void getReportContent(String content) {
        // The report is sent with the teacher id and the report content; a toast appears only when
        // errCode is 0.
        getNetWorkDate(RequestMaker.getInstance().reportContent(id, content, "0"), new SubBaseParser(EvaluationBean.class), new OnCompleteListener<EvaluationBean>(this) {
            @Override
            public void onSuccessed(EvaluationBean evaluationBean, String message) {
                if (evaluationBean != null && evaluationBean.errCode == 0) {
                    Toast.makeText(AllEvaluationActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCodeError(EvaluationBean evaluationBean) {
                super.onCodeError(evaluationBean);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    /**
     * 展示评论数据
     */
    private void showEvaluation(EvaluationBean result) {
        try {
            // Error codes, a null list or an empty page return without touching the list or the
            // footer.
            if (result == null || result.errCode != 0 || result.getList() == null || result.getList().size() <= 0) {
                return;
            }

            if (isLoadMore) {
                loadingView.setVisibility(View.GONE);
                // The old size is kept so the scroll lands on the first new item: 10 loaded plus
                // 10 new scrolls to index 10.
                int position = listBeans.size();
                listBeans.addAll(result.getList());
                allEvaluationAdatper.notifyDataSetChanged();
                rv_evaluation.scrollToPosition(position);
                // With count 25, pages of 10 give 10, 20, then 30, and the footer is removed after
                // the third page.
                if (listBeans.size() >= count) {
                    allEvaluationAdatper.removeFooterView(loadMore);
                }
            } else {
                count = result.getEvaluateCount();
                // Cumulative total comes only from the first response; later pages do not update
                // count.
                listBeans = result.getList();
                allEvaluationAdatper = new AllEvaluationAdatper(R.layout.item_evaluation, listBeans);
                allEvaluationAdatper.setOnReportClickListener(new AllEvaluationAdatper.OnReportClickListener() {
                    @Override
                    public void reportContent(String content, int position) {
                        showTipDialog(content);
                        // result.getList() is the same list as listBeans here, so this hides the
                        // popup on the reported item.
                        result.getList().get(position).isShowPopReport = false;
                        allEvaluationAdatper.notifyDataSetChanged();
                    }

                    @Override
                    public void onOperate() {
                        isShowReport = true;
                    }
                });
                // Tapping any row closes open report popups.
                allEvaluationAdatper.setOnItemClickListener((adapter, view, position) -> cancleTipShow());

                if (count > listBeans.size()) {
                    loadMore = getLayoutInflater().inflate(R.layout.rl_load_more, (ViewGroup) rv_evaluation.getParent(), false);

                    allEvaluationAdatper.addFooterView(loadMore);

                    loadMore.setOnClickListener(view -> {
                        // The loading view is looked up on click and kept so the next response can
                        // hide it.
                        loadingView = loadMore.findViewById(R.id.load_more_loading_view);

                        loadingView.setVisibility(View.VISIBLE);

                        // The id of the last loaded item is the cursor for the next page;
                        // isLoadMore is read in showEvaluation when the response comes back.
                        getEvaluationData(listBeans.get(listBeans.size() - 1).getId());

                        isLoadMore = true;
                    });
                }

                rv_evaluation.setAdapter(allEvaluationAdatper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before a report is sent.
     */
    private void showTipDialog(String content) {
        CustomTipDialog customTipDialog = new CustomTipDialog(this);
        customTipDialog.showDialog();
        customTipDialog.setTitle("您确定要举报该内容吗？");

        customTipDialog.setOnSubmitClickListener(() -> {
            // A logged-out user is sent to login with isOnlyFinish set, and the report is not
            // sent; they must report again after logging in.
            if (!SoftApplication.isLogin) {
                Bundle loginBundle = new Bundle();
                loginBundle.putBoolean("isOnlyFinish", true);
                UIManager.turnToAct(this, LoginActivity.class, loginBundle);
            } else {
                getReportContent(content);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener in initView.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetChanged(boolean netWorkState, boolean isWifiConnect) {

    }

    /**
     * Does nothing unless the adapter has signalled an operation; otherwise clears every item's
     * popup flag, refreshes the list once and resets the flag.
     */
    private void cancleTipShow() {
        if (isShowReport) {
            isShowReport = false;
            for (int i = 0; i < listBeans.size(); i++) {
                listBeans.get(i).isShowPopReport = false;
            }
            allEvaluationAdatper.notifyDataSetChanged();
        }

    }
}
