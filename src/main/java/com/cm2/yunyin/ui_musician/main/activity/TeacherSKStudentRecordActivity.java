/*
 * A teacher-side screen showing one student's record: a header card for the student's latest mood
 * post, with likes and comments, and below it the courses this teacher runs for the student.
 * initView reads the student id and calls updateTeacherLearnedListOfStu with a null cursor. That
 * call fills the mood card (applySpiritData, then getCommentList) and the course list. Pulling up
 * at the bottom passes the last course id as a cursor to fetch the next page. Actions such as
 * closing a course, revoking a sign, commenting, or returning from the tip screen reload from the
 * first page. The fields mCourseList, learningAndEndList, stuSpirit and mRelpyBean carry state
 * between these callbacks.
 */
package com.cm2.yunyin.ui_musician.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.bean.TeactherClassInfoBean;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;
import com.cm2.yunyin.ui_musician.main.adapter.MNineGridImageView;
import com.cm2.yunyin.ui_musician.main.adapter.SkStuLeaningEndTitleAdapter;
import com.cm2.yunyin.ui_musician.main.adapter.SkStuSpiritCommentAdapter;
import com.cm2.yunyin.ui_musician.main.adapter.SkStuSpiritNineGridImgAdapter;
import com.cm2.yunyin.ui_musician.main.adapter.SkStuUpIconAdapter;
import com.cm2.yunyin.ui_musician.main.bean.CommentListResponse;
import com.cm2.yunyin.ui_musician.main.bean.LearnListResponse;
import com.cm2.yunyin.ui_musician.main.bean.LearnedListOfStuResponse;
import com.cm2.yunyin.ui_musician.main.bean.TLearnSignResponse;
import com.cm2.yunyin.ui_musician.main.viewgroup.VGUtil;
import com.cm2.yunyin.ui_musician.main.widget.RevertSignDialog;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;
import com.cm2.yunyin.ui_user.main.bean.LearnProgressResponse;
import com.cm2.yunyin.ui_user.main.bean.SuccessResponse;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.ui_user.view.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class TeacherSKStudentRecordActivity extends BaseActivity {
    private TextView stuNameTitle;
    private ImageView backImg;
    private LinearLayout spiritLayout;
    private RecyclerView stuUpIconRecView;
    private TextView spiritSeeTaBtn,spiritCommentBtn,spiritUpBtn,spiritTitleTxt;
    private PopupWindow cementWindow;
    private TextView mButSend;
    private EditText mEtCommentContent;

    private ImageView stuSpiritActionBtn;
    private ImageView stuSpiritImg;
    private TextView stuSpiritTimeTxt;
    private TextView stuSpiritDisplayTxt;
    private TextView stuSpiritContentTxt;
    private MNineGridImageView nineGridImageView;
    private ListView spiritCommentListView;
    /**
     * Flat, display-ordered list of the mood's comments and their nested replies, built by
     * createCommentTree and shared by reference with the comment adapter; it is cleared before
     * each rebuild.
     */
    private ArrayList<CommentListResponse.CommentBean> commentTree = new ArrayList<>();

    private LinearLayout learnContainer;
    private View spiritUpLayout;
    private View mFootLayout;
    private PullToRefreshScrollView mRefreshView;
    /**
     * Id of the student whose record is shown, read once from the "studentId" intent extra and
     * reused for every reload and for the "see TA" homepage jump.
     */
    private String studentId;

    /**
     * The mood post currently on the card; sendComment requires it to have a non-empty id before
     * it posts anything.
     */
    private LearnedListOfStuResponse.Spirit stuSpirit;

    /**
     * Time of the last accepted tap on the like button, used to drop repeat taps that arrive
     * within 700 ms.
     */
    private long lastClickTime;
    private Dialog confirmDialog;
    private Dialog failDialog;
    /**
     * Courses of mCourseList that belong to the logged-in teacher; a close button's tag position
     * indexes both this list and the children of learnContainer.
     */
    private List<LearnListResponse.CourseBean> learningAndEndList;
    private RevertSignDialog revertSignDialog;
    /**
     * Comment being replied to, set by the adapter's relpy callback; while it is non-null,
     * sendComment posts a reply to this comment instead of a comment on the mood.
     */
    private CommentListResponse.CommentBean mRelpyBean = null;
    private int mRelpyPos;

    /**
     * Every course page loaded so far, before the teacher filter; its last element's id is the
     * cursor for the next page.
     */
    private ArrayList<LearnListResponse.CourseBean> mCourseList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        // The layout must be set before initView, because initView looks up all views by id in it.
        setContentView(R.layout.activity_teacher_sk_record_layout);
    }

    @Override
    public void initView() {
        stuNameTitle = (TextView) findViewById(R.id.tv_title_name_textView);
        backImg = (ImageView) findViewById(R.id.iv_title_back_imageView);

        stuSpiritActionBtn = (ImageView) findViewById(R.id.t_stu_spirit_action_btn);
        stuSpiritImg = (ImageView) findViewById(R.id.iv_stu_mood_imageView);
        spiritUpLayout = (View) findViewById(R.id.tv_sk_spirit_up_layout);
        stuSpiritTimeTxt = (TextView) findViewById(R.id.tv_sk_mood_time_textView);
        stuSpiritDisplayTxt = (TextView) findViewById(R.id.tv_sk_mood_name_textView);
        stuSpiritContentTxt = (TextView) findViewById(R.id.tv_sk_mood_content_textView);
        spiritSeeTaBtn = (TextView) findViewById(R.id.spirit_see_ta_btn);
        spiritCommentBtn = (TextView) findViewById(R.id.spirit_comment_btn);
        spiritUpBtn = (TextView) findViewById(R.id.spirit_up_btn);
        spiritTitleTxt = (TextView) findViewById(R.id.tv_sk_stu_spirit_tag_txt);
        spiritSeeTaBtn.setOnClickListener(this);
        spiritCommentBtn.setOnClickListener(this);
        spiritUpBtn.setOnClickListener(this);
        nineGridImageView = (MNineGridImageView) findViewById(R.id.tv_sk_spirit_nine_grid_img);

        stuUpIconRecView = (RecyclerView) findViewById(R.id.tv_sk_spirit_up_icon_recView);
        // Stops the horizontal likes strip from taking touch focus, so the enclosing scroll view
        // keeps control.
        stuUpIconRecView.setFocusableInTouchMode(false);
        stuUpIconRecView.requestFocus();

        spiritCommentListView = (ListView)findViewById(R.id.spirit_comment_list_view);
        learnContainer = (LinearLayout) findViewById(R.id.t_sk_of_stu_learning_layout);

        spiritLayout = (LinearLayout) findViewById(R.id.ll_teacher_sk_stu_mood_parentLayout);
        mFootLayout = (View) findViewById(R.id.ll_fot_noMore_pub_layout);
        mRefreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        // Only pull-from-bottom is enabled; this drives paging, and pull-down does nothing.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRefreshView.setOnRefreshListener(onRefreshListener);

        backImg.setOnClickListener(this);
        stuSpiritActionBtn.setOnClickListener(this);

        initCommentInput();

        // The record is loaded only when an intent is present; a null studentId still goes to the
        // request as it is.
        if (getIntent()!=null){
            studentId = (String)getIntent().getSerializableExtra("studentId");
            updateTeacherLearnedListOfStu(studentId,null);
        }
    }

    /**
     * Loads one page of the student's record; a null lastId means a first load or reload. On a
     * first load the mood card is rebuilt or hidden. Course pages are appended when a cursor is
     * given and replace the list otherwise. The course views are always rebuilt from the filtered
     * list. Both success and completion stop the refresh spinner.
     */
    private void updateTeacherLearnedListOfStu(String stuId, String lastId) {
        Request request = RequestMaker.getInstance().getTeacherLearnedListOfStu(stuId,lastId);
        showProgressDialog();

        getNetWorkDate(request, new SubBaseParser(LearnedListOfStuResponse.class), new OnCompleteListener<LearnedListOfStuResponse>(
                getActivity()) {
            @Override
            public void onSuccessed(LearnedListOfStuResponse responseData, String tag) {
                if (responseData.student != null) {
                    // Title is the student's name placed into a fixed "teaching record" format
                    // string.
                    stuNameTitle.setText(String.format("%1$s的授课记录",responseData.student.name));
                }

                // The mood card is refreshed only on a first load, so paging does not refetch its
                // comments.
                if (lastId==null) {
                    if (responseData.spiritList != null && responseData.spiritList.size() > 0) {
                        applySpiritData(responseData.spiritList);
                    } else {
                        spiritLayout.setVisibility(View.GONE);
                        spiritTitleTxt.setVisibility(View.GONE);
                    }
                }

                // An empty page changes nothing, so mCourseList keeps the pages it already has.
                if (responseData.courseList.size() > 0) {
                    if (lastId!=null) {
                        mCourseList.addAll(responseData.courseList);
                    }else {
                        mCourseList = responseData.courseList;
                    }
                }

                mFootLayout.setVisibility(View.GONE);
                // A page with fewer than 20 courses counts as the last one. Example: 7 courses
                // come back, so pull-up is disabled and the "no more" footer is shown. With
                // exactly 20, the footer stays hidden and another pull is allowed.
                if (20 > responseData.courseList.size()) {
                    mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    mFootLayout.setVisibility(View.VISIBLE);
                }

                mRefreshView.onRefreshComplete();

                // Filters against the logged-in user's id, then rebuilds every child of
                // learnContainer, so child positions match indexes in learningAndEndList.
                learningAndEndList = filterNotThisTeacher(SoftApplication.softApplication.getUserInfo().id,mCourseList);
                new VGUtil.Builder().setParent(learnContainer).setAdapter(new SkStuLeaningEndTitleAdapter(TeacherSKStudentRecordActivity.this,learningAndEndList,R.layout.item_sk_learning_layout)).build().bind();
            }

            @Override
            public void onCompleted(LearnedListOfStuResponse responseData, String errMsg) {
                super.onCompleted(responseData, errMsg);
                mRefreshView.onRefreshComplete();
                dismissProgressDialog();
            }
        });

    }

    /**
     * Opens the revoke-sign dialog for one learning record. The left button only dismisses it; the
     * right one sends the entered reason through toRevertSign and then dismisses.
     */
    public void teacherCancelSign(final LearnProgressResponse.ListBean.LearnListBean learnListBean) {

        revertSignDialog = new RevertSignDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left:
                        revertSignDialog.dismiss();
                        break;
                    case R.id.tv_right:
                        toRevertSign(learnListBean.getId(), revertSignDialog.getRevertReason());
                        revertSignDialog.dismiss();
                        break;
                }

            }
        });
        revertSignDialog.show();
    }

    /**
     * Opens TeacherTipStudentActivity for one learning record, passing its id as "learnId".
     * Request code 1001 ties the result back to onActivityResult.
     */
    public void teacherTip2Stu(LearnProgressResponse.ListBean.LearnListBean learnListBean) {

        Bundle bun = new Bundle();
        bun.putString("learnId", learnListBean.getId());
        UIManager.turnToActForresult(this, TeacherTipStudentActivity.class, 1001, bun);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the tip screen reports result code 1 for request 1001; any other
        // result leaves the page as it was.
        if (requestCode == 1001 && resultCode == 1){


            updateTeacherLearnedListOfStu(studentId,null);
        }
    }

    /**
     * Sends the revoke-sign request for one learning record with the teacher's reason. On success
     * it toasts and reloads the whole record; on a server error code it shows a dialog with the
     * server's message. The progress dialog is closed in onCompleted on either path.
     */
    private void toRevertSign(String learnId, String reason) {
        Request request = RequestMaker.getInstance().teacher2Sign(learnId, "1", reason,null);
        showProgressDialog();
        getNetWorkDate(request,new SubBaseParser(TLearnSignResponse.class),new OnCompleteListener<TLearnSignResponse>(this){
            @Override
            public void onSuccessed(TLearnSignResponse responseData, String text) {
                ToastUtils.showToast("撤销成功");
                updateTeacherLearnedListOfStu(studentId, null);
            }

            @Override
            public void onCodeError(TLearnSignResponse responseData) {
                super.onCodeError(responseData);
                // failDialog is kept in a field so the lambda can dismiss the same dialog it
                // belongs to.
                failDialog = DialogUtil.createLogoutDialog(getActivity(), "撤销失败", responseData.msg, "知道了",v -> failDialog.dismiss());
            }

            @Override
            public void onCompleted(TLearnSignResponse responseData, String tag) {
                super.onCompleted(responseData, tag);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 过滤掉非该老师
     * @param id
     * @param learningAndEndList
     */
    private List<LearnListResponse.CourseBean> filterNotThisTeacher(String id, ArrayList<LearnListResponse.CourseBean> learningAndEndList) {
        // Compares ignoring case, so "T1" matches "t1". Example: with id "T1" and courses with
        // teacherId "t1" and "T2", only the first is kept. Order is preserved, and a null
        // bean.teacherId never matches.
        List<LearnListResponse.CourseBean> teacherList = new ArrayList<>();
        for (LearnListResponse.CourseBean bean : learningAndEndList){
            if (id.equalsIgnoreCase(bean.teacherId)){
                teacherList.add(bean);
            }
        }
        return teacherList;
    }

    /**
     * Asks for confirmation before ending a course. Only the right button calls getCloseClass with
     * the course id; the left one just dismisses. position must be a valid index into both
     * learnContainer and learningAndEndList.
     */
    public void teacherCloseCourseOfStu(final LearnListResponse.CourseBean courseBean, final int position) {
        View courseView = learnContainer.getChildAt(position);
        courseView.findViewById(R.id.learning_t_close_c_of_stu_btn);
        TextView statusTxt = (TextView) courseView.findViewById(R.id.learning_status_txt);

        confirmDialog = DialogUtil
                .createAlertDialog(this, null, "您确定要结束此课程?", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i != R.id.tv_left) {
                            if (i == R.id.tv_right) {
                                getCloseClass(courseBean.id);
                                confirmDialog.dismiss();
                            }
                        } else {
                            confirmDialog.dismiss();
                        }
                    }
                });
        confirmDialog.show();


    }

    /**
     * 结束课程
     */
    private void getCloseClass(String learnId) {
        // Ends a course on the server. The result is judged in onCompleted, not onSuccessed, so a
        // response that arrives with a non-success code still shows its message.
        showProgressDialog();
        String courseId = learnId;
        Request aRequest = RequestMaker.getInstance().getTeactherClose(courseId);
        getNetWorkDate(aRequest, new SubBaseParser(TeactherClassInfoBean.class),
                new OnCompleteListener<TeactherClassInfoBean>(this) {
                    @Override
                    public void onSuccessed(TeactherClassInfoBean responseData, String tag) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCompleted(TeactherClassInfoBean responseData, String errMsg) {
                        super.onCompleted(responseData, errMsg);
                        dismissProgressDialog();
                        if (responseData != null) {

                            // Only a message of exactly "ok" counts as success. The page reloads
                            // only after the user taps the confirm button on the success dialog;
                            // any other message is shown as a toast.
                            if (TextUtils.equals("ok", responseData.msg)) {
                                new AlertDialog.Builder(getActivity()).setNegativeButton("确认", (dialog, which) -> {
                                    updateTeacherLearnedListOfStu(studentId,null);
                                    dialog.dismiss();
                                }).setMessage("结束成功").create().show();
                            } else {
                                ToastUtils.showToast(responseData.msg);
                            }

                            // An errCode of 0 marks the result RESULT_OK, so whichever screen
                            // opened this one can tell that a course was ended.
                            if (responseData.errCode == 0) {
                                setResult(Activity.RESULT_OK);
                            }
                        }
                    }
                });
    }

    private void applySpiritData(ArrayList<LearnedListOfStuResponse.Spirit> spiritList) {
        // Only the first mood in the list is shown; the caller guarantees the list is non-empty.
        final LearnedListOfStuResponse.Spirit spirit = spiritList.get(0);
        stuSpirit = spirit;
        // Comments load in a separate request started here, so they may arrive after the rest of
        // the card is filled.
        getCommentList(stuSpirit.id);
        // The tags carry data to onClick: the report button gets the mood id, and the like button
        // gets the whole mood object so its hasPraised flag can be flipped.
        stuSpiritActionBtn.setTag(spirit.id);

        if (spirit.hasPraised == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.m_showme_icon_zan_checked);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spiritUpBtn.setCompoundDrawables(drawable, null, null, null);
        }else {
            Drawable drawable = getResources().getDrawable(R.mipmap.m_showme_icon_zan_unchecked);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spiritUpBtn.setCompoundDrawables(drawable, null, null, null);
        }
        spiritUpBtn.setTag(spirit);

        // Maps the mood value to an icon and label: 0 and 1 each have their own, and every other
        // value falls back to the third pair.
        if (spirit.spirit == 0) {
            stuSpiritImg.setImageResource(R.mipmap.mood_happy);
            stuSpiritDisplayTxt.setText("开心");

        } else if (spirit.spirit == 1) {
            stuSpiritImg.setImageResource(R.mipmap.mood_smile);
            stuSpiritDisplayTxt.setText("心情不错");
        } else {
            stuSpiritImg.setImageResource(R.mipmap.mood_bad);
            stuSpiritDisplayTxt.setText("难过");
        }

        stuSpiritTimeTxt.setText(spirit.sendTime);
        stuSpiritContentTxt.setText(spirit.content);

        // The image grid gets data only when there are images.
        if (spirit.images != null && spirit.images.size() > 0) {
            nineGridImageView.setAdapter(new SkStuSpiritNineGridImgAdapter());
            nineGridImageView.setImagesData(spirit.images);
        }

        if (spirit.praises != null && spirit.praises.size() > 0) {
            spiritUpLayout.setVisibility(View.VISIBLE);
            stuUpIconRecView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            SkStuUpIconAdapter adapter = new SkStuUpIconAdapter(this, spirit.praises);
            adapter.setOnItemClickListener(new SkStuUpIconAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position, long id) {
                    // Each like icon's tag holds its PraisesBean; its id opens that user's
                    // homepage with isMyHome set to 1.
                    LearnedListOfStuResponse.PraisesBean bean = (LearnedListOfStuResponse.PraisesBean)view.getTag();

                    Bundle bundle = new Bundle();
                    bundle.putInt("isMyHome", 1);
                    bundle.putString("userId", bean.id);
                    UIManager.turnToAct(TeacherSKStudentRecordActivity.this,
                            StudentHomepageAct.class, bundle);
                }
            });
            stuUpIconRecView.setAdapter(adapter);
        } else {
            spiritUpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches up to 20 comments on a mood, typed as a mood evaluation with no cursor, and rebuilds
     * the flattened tree. A fresh adapter is set only when the list has entries.
     */
    private void getCommentList(String pubId) {
        Request request = RequestMaker.getInstance().getCommentList(pubId, EEvaluate.Mood,null, 20);
        getNetWorkDate(request, new SubBaseParser(CommentListResponse.class), new OnCompleteListener<CommentListResponse>(
                getActivity()) {
            @Override
            public void onSuccessed(CommentListResponse responseData, String tag) {
                commentTree.clear();
                ArrayList<CommentListResponse.CommentBean> list = responseData.list;
                if (list!=null&&list.size()>0) {
                    createCommentTree(list, null);
                    spiritCommentListView.setAdapter(new SkStuSpiritCommentAdapter(TeacherSKStudentRecordActivity.this, commentTree,
                            R.layout.item_spirit_comment){
                        @Override
                        protected void relpy(CommentListResponse.CommentBean bean, int pos) {
                            mRelpyBean = bean;
                            mRelpyPos = pos;
                            mButSend.setText("回复");

                            Utils.upKeyBoard(mEtCommentContent);
                            cementWindow.showAtLocation(stuSpiritContentTxt,
                                    Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * 创建树形数据
     *
     * @param list
     * @param replyTo
     */
    private void createCommentTree(ArrayList<CommentListResponse.CommentBean> list, CommentListResponse.CommentBean replyTo) {
        // Flattens comments depth-first, walking each list from its end so the last element comes
        // first, and follows each comment with its replies. Replies get replyTo set to their
        // parent; top-level comments keep their own value. Example: [A, B], where B has replies
        // [C, D], gives B, D, C, A. Recursion happens only when the reply count is above 0, and it
        // then reads bean.replys.
        for (int i = list.size() - 1; i >= 0; i--) {
            CommentListResponse.CommentBean bean = list.get(i);
            if (replyTo != null) {
                bean.replyTo = replyTo;
            }

            commentTree.add(bean);
            if (bean.reply > 0) {
                createCommentTree(bean.replys, bean);
            }
        }
    }

    /**
     * Confirms and then reports the given mood post. A success toast appears only when errCode is
     * 0, and the progress dialog closes in onCompleted. The confirm dialog is dismissed as soon as
     * the request is queued.
     */
    public void teacherReportStuSpirit(final String spiritId) {

        confirmDialog = DialogUtil
                .createAlertDialog(this, null, "您确定要举报?", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i != R.id.tv_left) {
                            if (i == R.id.tv_right) {

                                Request request = RequestMaker.getInstance().teacherReportStuSpirit(spiritId);
                                showProgressDialog();
                                getNetWorkDate(request,new SubBaseParser(SubBaseResponse.class),new OnCompleteListener<SubBaseResponse>(TeacherSKStudentRecordActivity.this){
                                    @Override
                                    public void onSuccessed(SubBaseResponse responseData, String tag) {
                                        if (responseData.errCode == 0) {
                                            ToastUtils.showToast("举报成功!");
                                        }
                                    }

                                    @Override
                                    public void onCompleted(SubBaseResponse responseData, String errMsg) {
                                        super.onCompleted(responseData, errMsg);
                                        dismissProgressDialog();
                                    }
                                });
                                confirmDialog.dismiss();
                            }
                        } else {
                            confirmDialog.dismiss();
                        }
                    }
                });
        confirmDialog.show();


    }

    private void initCommentInput() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.comment_input_dialog, null);
        // The comment input lives in a PopupWindow built once and reused for both new comments and
        // replies; sendComment and the show calls depend on the fields set here.
        cementWindow = new PopupWindow(view);
        // Focusable so the EditText can get the soft keyboard; touches outside the popup do not
        // close it.
        cementWindow.setFocusable(true);
        cementWindow.setOutsideTouchable(false);
        cementWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        cementWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable (here transparent, colour 0) is set on the popup.
        ColorDrawable dw = new ColorDrawable(0);
        cementWindow.setBackgroundDrawable(dw);
        cementWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Needs the input method and resizes with it, so the popup sits above the keyboard instead
        // of under it.
        cementWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        cementWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mButSend = (TextView) view.findViewById(R.id.tv_comment_send);
        ImageView commentIcon = (ImageView) view.findViewById(R.id.comment_icon_img);
        String userIconUrl = null;
        // With no logged-in user, the avatar loader gets a null URL.
        if (softApplication.getUserInfo() != null) {
            userIconUrl = softApplication.getUserInfo().headIco;
        }
        GlideUtil.loadAvatorImage(this, userIconUrl, commentIcon);
        mEtCommentContent = (EditText) view.findViewById(R.id.et_comment_input);

        mButSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /**
     * Posts a comment on the current mood, or a reply when mRelpyBean is set. Empty text and a
     * missing mood id each stop it with a toast before any request is made. On success it clears
     * the reply target and input, closes the popup and keyboard, and reloads the page so the
     * comment list is refetched.
     */
    private void sendComment() {
        String commentContent = mEtCommentContent.getText().toString();
        if (commentContent.length() == 0) {
            ToastUtils.showToast("请输入值");
            return;
        }

        String relateId = null;
        if (stuSpirit != null && !TextUtils.isEmpty(stuSpirit.id)) {
            relateId = stuSpirit.id;
        } else {
            ToastUtils.showToast("心情异常");
            return;
        }

        String userAddress = SoftApplication.softApplication.getUserInfo().address;

        // Type 3 with the mood id goes with a top-level comment. A reply switches to type 0 and to
        // the target comment's id.
        int evaluationType = 3;
        if (mRelpyBean != null) {
            relateId = mRelpyBean.id;
            evaluationType = 0;
        }

        Request sendComment = RequestMaker.getInstance().getStuComment(0, null, commentContent, relateId, userAddress, evaluationType);
        showProgressDialog();

        SoftApplication.softApplication.requestNetWork(sendComment, new OnCompleteListener<SuccessResponse>(this) {
            @Override
            public void onSuccessed(SuccessResponse responseData, String tag) {

                String msg = "评论成功";
                // The success message is chosen before mRelpyBean is cleared, so replies show
                // "reply succeeded" rather than "comment succeeded".
                if (mRelpyBean != null) {
                    msg = "回复成功";
                }
                mRelpyBean = null;

                ToastUtils.showToast(msg);
                mEtCommentContent.setText("");
                cementWindow.dismiss();
                Utils.closeSoftKeyboard(TeacherSKStudentRecordActivity.this, mEtCommentContent);

                // The reload passes a null cursor, so applySpiritData runs again and fetches the
                // updated comments.
                updateTeacherLearnedListOfStu(studentId,null);

                dismissProgressDialog();
            }

            @Override
            public void onCodeError(SuccessResponse responseData) {
                // On a server error code, the server's message is shown; the popup and typed text
                // stay so the user can retry.
                super.onCodeError(responseData);
                ToastUtils.showToast(responseData.msg);
                dismissProgressDialog();
            }
        }, new SubBaseParser(SuccessResponse.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back_imageView:
                // super.onBackPressed is called directly, skipping any override of onBackPressed
                // in this class.
                TeacherSKStudentRecordActivity.super.onBackPressed();
                break;

            case R.id.learning_t_close_c_of_stu_btn:
                // The close button's tag is its index in learningAndEndList, set when the course
                // rows were bound.
                int pos = (Integer)v.getTag();
                teacherCloseCourseOfStu(learningAndEndList.get(pos),pos);
                break;
            case R.id.spirit_comment_btn:
                // The plain comment button labels the send button "send", unlike the reply path.
                mButSend.setText("发送");
                Utils.upKeyBoard(mEtCommentContent);
                cementWindow.showAtLocation(stuSpiritContentTxt,
                        Gravity.BOTTOM, 0, 0);
                break;

            case R.id.spirit_see_ta_btn:
                Bundle bundle = new Bundle();
                bundle.putInt("isMyHome", 1);
                bundle.putString("userId", studentId);
                UIManager.turnToAct(TeacherSKStudentRecordActivity.this, StudentHomepageAct.class,
                        bundle);
                break;

            //点赞
            case R.id.spirit_up_btn:
                    // Example: taps at 1000 ms and 1500 ms are 500 ms apart, so the second is
                    // ignored. A tap at 1800 ms is 800 ms after the last accepted one and goes
                    // through. Only accepted taps update lastClickTime.
                    if (System.currentTimeMillis() - lastClickTime < 700) {// 700毫秒内重复点击不处理
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();

                    final LearnedListOfStuResponse.Spirit spirit = (LearnedListOfStuResponse.Spirit)v.getTag();
                    // hasPraised == 1 means already liked, so the tap unlikes; any other value
                    // likes.
                    if (spirit.hasPraised == 1) {
                        cancelSpiritUp(spirit);
                        return;
                    }else {
                        spiritUp(spirit);
                        return;
                    }
            case R.id.t_stu_spirit_action_btn:
                teacherReportStuSpirit((String) v.getTag());
                break;

        }

    }

    /**
     * Likes the mood on the server, then switches the icon to checked and sets hasPraised to 1 on
     * the same object stored in the button's tag. The next tap therefore unlikes without a reload.
     * An empty id stops before any request.
     */
    public void spiritUp(final LearnedListOfStuResponse.Spirit spirit) {

        String relateId = spirit.id;
        if (TextUtils.isEmpty(relateId)) {
            return;
        }

        showProgressDialog();
        Request request = RequestMaker.getInstance().setPraiseStatus(relateId, "0");
        SoftApplication.softApplication.requestNetWork(request, new OnCompleteListener<SuccessResponse>(this) {
            @Override
            public void onSuccessed(SuccessResponse responseData, String tag) {
                Drawable drawable = getResources().getDrawable(R.mipmap.m_showme_icon_zan_checked);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spiritUpBtn.setCompoundDrawables(drawable, null, null, null);
                spirit.hasPraised = 1;

                dismissProgressDialog();
            }
        }, new SubBaseParser(SuccessResponse.class));
    }

    /**
     * Reverses spiritUp: it sends the cancel request, then shows the unchecked icon and sets
     * hasPraised to 0 on the tagged object. An empty id stops before any request.
     */
    public void cancelSpiritUp(final LearnedListOfStuResponse.Spirit spirit ) {
        String relateId = spirit.id;
        if (TextUtils.isEmpty(relateId)) {
            return;
        }

        showProgressDialog();
        Request request = RequestMaker.getInstance().setCancelPraiseStatus(relateId, "0");
        SoftApplication.softApplication.requestNetWork(request, new OnCompleteListener<SuccessResponse>(this) {
            @Override
            public void onSuccessed(SuccessResponse responseData, String tag) {
                Drawable drawable = getResources().getDrawable(R.mipmap.m_showme_icon_zan_unchecked);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spiritUpBtn.setCompoundDrawables(drawable, null, null, null);
                spirit.hasPraised = 0;

                dismissProgressDialog();
            }
        }, new SubBaseParser(SuccessResponse.class));
    }

    @Override
    public void onNetChanged(boolean isConnect, boolean isMobile) {

    }

    /**
     * Paging listener: with no courses loaded, lastId stays null and the request becomes a full
     * first load, including the mood card.
     */
    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            String lastId = null;
            if (mCourseList.size() > 0) {
                // The last loaded course's id is the cursor, taken from the unfiltered list so
                // courses of other teachers still move paging forward.
                lastId = mCourseList.get(mCourseList.size() - 1).id;
            }

            updateTeacherLearnedListOfStu(studentId,lastId);
        }
    };
}
