/*
 * Shows a course list in one of two modes, chosen by the "isTeacher" intent extra: the signed-in
 * teacher managing their own courses, or a student viewing one teacher's courses. setContentLayout
 * reads the extras into the teacherId, studentId and courseTime fields, and initView uses them to
 * build a MyCourses_View and load its first page through getCourseListData. For teachers, each
 * onResume re-fetches the teacher record and swaps the FrameLayout content between the course list
 * and an auth view, depending on educationStatus. The list view calls back into this activity
 * through the listener interfaces for paging, editing, taking courses off or on sale, buying and
 * editing course times, and any result of 1000 for request code 100 reloads the first page.
 */
package com.cm2.yunyin.ui_my_courses.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newservice.util.GsonUtil;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_buy_course.activity.OtherBuyCourseActivity;
import com.cm2.yunyin.ui_my_courses.dialog.AddInfoDialog;
import com.cm2.yunyin.ui_my_courses.entity.CourseEntity;
import com.cm2.yunyin.ui_my_courses.entity.MyCourseListResponseEntity;
import com.cm2.yunyin.ui_my_courses.entity.UpdateMyCourseTimeResponse;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseListDataListener;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseOperationListener;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseUpdateCanUseTimeListener;
import com.cm2.yunyin.ui_my_courses.interfaces.TurnToOfflineActivityListener;
import com.cm2.yunyin.ui_my_courses.view.MyCoursesAuth_View;
import com.cm2.yunyin.ui_my_courses.view.MyCoursesEmpty_View;
import com.cm2.yunyin.ui_my_courses.view.MyCourses_View;
import com.cm2.yunyin.ui_my_courses.view.UpdateMyCourseTimeView;
import com.cm2.yunyin.ui_teacher_main.bean.TeacherDetailBean;

import java.util.List;

public class MyCoursesActivity extends BaseActivity implements MyCourseListDataListener,
        MyCourseOperationListener, MyCourseUpdateCanUseTimeListener,
        TurnToOfflineActivityListener {
    private View leftBackView;
    private TextView rightTextview;
    private UserInfo userinfo;
    private MyCourses_View coursesView;
    private MyCoursesEmpty_View empty_view;
    private MyCoursesAuth_View coursesAuthView;
    private UpdateMyCourseTimeView updateMyCourseTimeView;
    private TextView titleView;
    private TextView titleBottomView;
    /**
     * Both flags come from intent extras and are handed to MyCourses_View; isTeacher also decides
     * which ids come from the user record and which from the extras.
     */
    private boolean isTeacher = false;
    private boolean isOffline = false;
    private FrameLayout layout;
    /**
     * Course times as text; when it is non-empty after setContentLayout it is wrapped in square
     * brackets so GsonUtil.getBeans can read it as an Integer array, e.g. "1,3,5" becomes
     * "[1,3,5]".
     */
    private String courseTime;
    private String teacherId = null;
    private String studentId = null;
    private String teacherName;
    /**
     * Static, so it is shared by every instance and outlives this activity; getCourseListData sets
     * it true when a loaded page is empty and false otherwise, the protocol dialog's confirm sets
     * it false, and it decides whether tapping create shows the protocol dialog first.
     */
    public static boolean showCreateTip = true;

    @Override
    protected void onStart() {
        // Refreshed before super.onStart so later callbacks such as onResume work with the current
        // user record rather than the one read at creation.
        userinfo = softApplication.getUserInfo();
        super.onStart();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_courses);
        userinfo = softApplication.getUserInfo();

        // Both extras default to false when absent, so a launch without them is treated as a
        // student view that is not in offline mode.
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        isOffline = getIntent().getBooleanExtra("isOffline", false);
        if (isTeacher) {
            // A teacher always lists their own courses; studentid is taken from the extras only
            // when present, otherwise studentId stays null in the list request.
            teacherId = userinfo.id;
            if (!TextUtils.isEmpty(userinfo.courseTime)) {
                courseTime = userinfo.courseTime;
                // Wraps unless both brackets are already there, e.g. "2,4" becomes "[2,4]" while
                // "[2,4]" is kept as is.
                if (!courseTime.startsWith("[") || !courseTime.endsWith("]")) {
                    courseTime = "[" + courseTime + "]";
                }
            }
            if (getIntent().getExtras() != null && getIntent().getExtras().get("studentid") != null) {
                studentId = getIntent().getExtras().getString("studentid");
            }
        } else {
            // The student's own id is the filter; with no user record an empty string is sent
            // instead.
            studentId = userinfo == null ? "" : userinfo.id;
            // The teacherid, teachername and coursetime extras are each optional; a missing one
            // leaves its field null.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().get("teacherid") != null) {
                    teacherId = getIntent().getExtras().getString("teacherid");
                }
                if (getIntent().getExtras().get("teachername") != null) {
                    teacherName = getIntent().getExtras().getString("teachername");
                }
                if (getIntent().getExtras().get("coursetime") != null) {
                    courseTime = getIntent().getExtras().getString("coursetime");
                    if (!TextUtils.isEmpty(courseTime)) {
                        if (!courseTime.startsWith("[") || !courseTime.endsWith("]")) {
                            courseTime = "[" + courseTime + "]";
                        }
                    }
                }
            }

        }
    }


    @Override
    public void initView() {

        empty_view = new MyCoursesEmpty_View(this);
        leftBackView = findViewById(R.id.iv_back_imageView);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleBottomView = (TextView) findViewById(R.id.title_second_textview);
        rightTextview = (TextView) findViewById(R.id.title_right_tv);
        leftBackView.setOnClickListener(this);
        rightTextview.setOnClickListener(this);
        layout = (FrameLayout) findViewById(R.id.content_layout);
        // Students cannot create courses, so the right-hand title action is hidden and the second
        // title line is shown.
        if (!isTeacher) {
            rightTextview.setVisibility(View.GONE);
            titleView.setText(teacherName+"教师的课程");
            titleBottomView.setVisibility(View.VISIBLE);
        }
        // The two trailing flags are "not a teacher" and offline mode; courseTime is parsed into
        // the Integer list the view displays.
        coursesView = new MyCourses_View(this, GsonUtil.getBeans(courseTime, Integer.class), !isTeacher, isOffline);
        coursesView.setDataListener(this);
        coursesView.setOperationListener(this);
        coursesView.setDataListener(this);
        coursesView.setUpdateCourseTimeListener(this);
        coursesView.setTurnToOfflineActivityListener(this);
        // Clears the frame so only the list is shown, then asks for the first page; an empty
        // lastId means start from the top.
        layout.removeAllViews();
        layout.addView(coursesView);
        getCourseListData("");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from other screens re-checks the teacher's
        // education status and picks the list or the auth view again.
        if (isTeacher) {
            titleBottomView.setVisibility(View.GONE);
            showProgressDialog();
            getTeacherUserinfo();
        }
    }

    /**
     * 获取教师教育认证的状态
     */
    public void getTeacherUserinfo() {
        // Without an application or user record no request is made, and the auth view is shown
        // with the create action hidden.
        if (softApplication != null && userinfo != null) {
            getNetWorkDate(RequestMaker.getInstance().getTeacherUserInfo(teacherId), new SubBaseParser(TeacherDetailBean.class), new OnCompleteListener<TeacherDetailBean>(this) {
                @Override
                public void onSuccessed(TeacherDetailBean responseEntity, String json) {
                    dismissProgressDialog();
                    rightTextview.setVisibility(View.VISIBLE);
                    // The fetched status is written into the shared user record, which onClick and
                    // getCourseListData read later.
                    userinfo.educationStatus = responseEntity.getUser().getEducationStatus();
                    // Statuses "1" and "3" get the course list; any other value gets the auth
                    // view.
                    if (userinfo.educationStatus.equals("1") || "3".equals(userinfo.educationStatus)) {
                        //正常的基本信息
                        //如果已经是课程页面，则不用重新加载了
                        if (coursesView == null || coursesView.getParent() == null) {
                            coursesView = new MyCourses_View(MyCoursesActivity.this, GsonUtil.getBeans(courseTime, Integer.class), !isTeacher, isOffline);
                            coursesView.setDataListener(MyCoursesActivity.this);
                            coursesView.setOperationListener(MyCoursesActivity.this);
                            coursesView.setUpdateCourseTimeListener(MyCoursesActivity.this);
                            coursesView.setTurnToOfflineActivityListener(MyCoursesActivity.this);
                            getCourseListData("");
                            layout.removeAllViews();
                            layout.addView(coursesView);
                        }
                    } else {
                        dismissProgressDialog();
                        //未认证，或者审核中
                        if (coursesAuthView == null || coursesAuthView.getParent() == null) {
                            coursesAuthView = new MyCoursesAuth_View(getActivity());
                            layout.removeAllViews();
                            layout.addView(coursesAuthView);
                        }
                    }
                }

                @Override
                public void onCodeError(TeacherDetailBean responseEntity) {
                    super.onCodeError(responseEntity);
                }

                @Override
                public void onPostFail() {
                    super.onPostFail();
                    dismissProgressDialog();
                }
            });
        } else {
            if (coursesAuthView == null || coursesAuthView.getParent() == null) {
                rightTextview.setVisibility(View.GONE);
                coursesAuthView = new MyCoursesAuth_View(getActivity());
                layout.removeAllViews();
                layout.addView(coursesAuthView);
            }
        }
    }

    private void protocolDialog() {
        // Shows the teacher protocol from a bundled HTML asset; confirming opens
        // CreateNewCourseActivity with request code 100.
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_protocol);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 7/8 of the screen width, e.g. 945 px on a 1080 px wide screen.
        lp.width = DensityUtil.getScreenWidth(this) * 7 / 8;
        dialogWindow.setAttributes(lp);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        WebView webview = (WebView) dialog.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/TeacherProtocol.html");
        dialog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the bundle is built, so CreateNewCourseActivity receives false
                // and the dialog is not offered again until a later list load finds no courses.
                showCreateTip = false;
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("showCreateTip", showCreateTip);
                UIManager.turnToActForresult(MyCoursesActivity.this, CreateNewCourseActivity.class, 100, bundle);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_imageView:
                finish();
                break;
            case R.id.title_right_tv:
                // Only teachers with status "1" or "3" may create; "0" and "2" show a toast and
                // any other status does nothing.
                if (isTeacher && (userinfo.educationStatus.equals("1") || "3".equals(userinfo.educationStatus))) {
                    // A missing description or image opens AddInfoDialog instead of the create
                    // screen.
                    if (TextUtils.isEmpty(userinfo.describe) || TextUtils.isEmpty(userinfo.img)) {
                        AddInfoDialog.show(this);
                    } else {
                        // The protocol dialog appears only while showCreateTip is true, i.e. the
                        // last loaded page had no courses or no load has finished yet.
                        if (showCreateTip) {
                            protocolDialog();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("showCreateTip", showCreateTip);
                            UIManager.turnToActForresult(MyCoursesActivity.this, CreateNewCourseActivity.class, 100, bundle);
                        }
                    }
                } else if (isTeacher && userinfo.educationStatus.equals("0")) {
                    ToastUtils.showToast("请先认证");
                } else if (isTeacher && userinfo.educationStatus.equals("2")) {
                    ToastUtils.showToast("审核中");
                }
                break;
        }

    }

    @Override
    public void getCourseListData(final String lastId) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getCourseListDataMethod(teacherId, null, studentId, lastId, 10),
                new SubBaseParser(MyCourseListResponseEntity.class),
                new OnCompleteListener<MyCourseListResponseEntity>(this) {
                    @Override
                    public void onSuccessed(MyCourseListResponseEntity entity, String message) {
                        dismissProgressDialog();
                        // Re-evaluated on every response, later pages included, so a non-empty
                        // page sets it false and an empty or missing list sets it true.
                        showCreateTip = !(entity != null
                                && entity.getList() != null
                                && entity.getList().size() > 0);
                        if (coursesView != null) {
                            if (TextUtils.isEmpty(lastId)) {
                                // A teacher with status "2" whose first page is empty sees the
                                // auth view instead of the list; the list view still gets the data
                                // below but is no longer attached.
                                if (userinfo != null && "2".equals(userinfo.educationStatus)) {
                                    if (entity == null || entity.getList() == null || entity.getList().size() == 0){
                                        rightTextview.setVisibility(View.GONE);
                                        coursesAuthView = new MyCoursesAuth_View(getActivity());
                                        layout.removeAllViews();
                                        layout.addView(coursesAuthView);
                                    }
                                }
                                coursesView.setListData(entity);
                            } else {
                                // Later pages are appended without the empty check, so an empty
                                // page simply adds nothing.
                                coursesView.addListData(entity);
                            }
                        }

                    }
                });
    }

    @Override
    public void editCourseClick(CourseEntity bean) {
        // Editing needs both a description and an image on the user record, otherwise
        // AddInfoDialog asks for them; the course goes out as the "course_bean" extra with request
        // code 100, so a 1000 result reloads the list.
        if (!TextUtils.isEmpty(userinfo.describe) && !TextUtils.isEmpty(userinfo.img)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("course_bean", bean);
            UIManager.turnToActForresult(MyCoursesActivity.this, CreateNewCourseActivity.class, 100, bundle);
        } else {
            AddInfoDialog.show(this);
        }
    }

    @Override
    public void offlineCourseClick(CourseEntity bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定下架此课程？");
        builder.setMessage("下架后学员均无法购买此课程");
        // Confirm sits on the negative button and cancel on the positive one; only confirm sends
        // the request.
        builder.setNegativeButton("确认",
                (dia, which) -> {
                    showProgressDialog();
                    // The flag 1 is passed here to take a course off sale and 0 in
                    // onlineCourseClick to put it back; on success the first page is reloaded.
                    getNetWorkDate(RequestMaker.getInstance().offlineCourseMethod(bean.getId(), 1),
                            new SubBaseParser(MyCourseListResponseEntity.class),
                            new OnCompleteListener<MyCourseListResponseEntity>(this) {
                                @Override
                                public void onSuccessed(MyCourseListResponseEntity responseEntity, String json) {
                                    getCourseListData("");
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onCodeError(MyCourseListResponseEntity responseEntity) {
                                    super.onCodeError(responseEntity);
                                    dismissProgressDialog();
                                }
                            });
                    // The alert closes at once while the request runs behind the progress dialog.
                    dia.dismiss();
                });
        builder.setPositiveButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    public void buyCourseClick(CourseEntity bean) {
        if (bean == null) return;
        // Course type 0 opens OtherBuyCourseActivity with teacher and course ids and keeps this
        // screen; any other type opens NormalBuyCourseActivity with only the course id and
        // finishes this one.
        if (bean.getCourseType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("teacherId", bean.getTeacherId());
            bundle.putString("courseId", bean.getId());

            UIManager.turnToAct(this, OtherBuyCourseActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("courseId", bean.getId());
            UIManager.turnToAct(this, NormalBuyCourseActivity.class, bundle);
            finish();
        }
    }

    @Override
    public void onlineCourseClick(CourseEntity bean) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().offlineCourseMethod(bean.getId(), 0),
                new SubBaseParser(MyCourseListResponseEntity.class),
                new OnCompleteListener<MyCourseListResponseEntity>(this) {
                    @Override
                    public void onSuccessed(MyCourseListResponseEntity responseEntity, String json) {
                        getCourseListData("");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCodeError(MyCourseListResponseEntity responseEntity) {
                        super.onCodeError(responseEntity);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onNetChanged(boolean hasNet, boolean isAvailable) {

    }

    @Override
    public void showUpdateCourseTimeView() {
        // The time editor is built once, from courseTime as it is at that moment, and reused on
        // later opens; it is laid over the list in the same frame.
        if (updateMyCourseTimeView == null)
            updateMyCourseTimeView = new UpdateMyCourseTimeView(this, this, GsonUtil.getBeans(courseTime, Integer.class));
        layout.addView(updateMyCourseTimeView);
    }

    @Override
    public void updateCourseTime(boolean isCommit, List<Integer> currentCourses) {
        // A cancel or a null list only removes the editor overlay, with no request.
        if (isCommit && currentCourses != null) {
            showProgressDialog();
            System.out.println("======" + GsonUtil.toJson(currentCourses));
            // The chosen times are sent as their JSON array text with the brackets removed, e.g.
            // [2,4] is sent as "2,4".
            getNetWorkDate(RequestMaker.getInstance().updateCourseTimeMethod(GsonUtil.toJson(currentCourses).replace("[", "").replace("]", "")),
                    new SubBaseParser(UpdateMyCourseTimeResponse.class),
                    new OnCompleteListener<UpdateMyCourseTimeResponse>(this) {
                        @Override
                        public void onSuccessed(UpdateMyCourseTimeResponse entity, String message) {
                            dismissProgressDialog();
                            // The field and the shared user record both keep the bracket-free
                            // text, and the list view is updated from the in-memory list rather
                            // than by reloading.
                            courseTime = userinfo.courseTime = GsonUtil.toJson(currentCourses).replace("[", "").replace("]", "");
                            coursesView.updateCourseTime(currentCourses);
                            layout.removeView(updateMyCourseTimeView);
                        }
                    });
        } else {
            layout.removeView(updateMyCourseTimeView);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes the time editor overlay if it is attached; only a second back leaves
        // the activity.
        if (updateMyCourseTimeView != null && updateMyCourseTimeView.getParent() != null) {
            layout.removeView(updateMyCourseTimeView);
        } else
            super.onBackPressed();
    }

    @Override
    public void turnToOfflineActivity() {
        // Opens the off-sale list for the same teacher with request code 100; that screen returns
        // 1000 when something changed.
        startActivityForResult(OffLineCourseActivity.createIntent(getActivity(), teacherId), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 covers the create, edit and off-sale screens; only result 1000 reloads the
        // first page.
        if (requestCode == 100 && resultCode == 1000) {
            getCourseListData("");
        }
    }
}
