/*
 * Lists the courses handed over in the Intent for one student and lets the teacher sign in to the
 * next lesson of a chosen course. Tapping a row opens a confirm dialog titled with the student
 * name and course, showing which lesson number would be signed. Confirming sends teacher2Sign with
 * flag "0" and the app's stored location. On success it opens TeacherSignActivity with the
 * returned lesson and whether the server's msg was "ok". Courses with no remaining lessons are
 * refused with a toast.
 */
package com.cm2.yunyin.ui_musician.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.adapter.SkTeacherChoseCourseAdapter;
import com.cm2.yunyin.ui_musician.main.bean.LearnListResponse;
import com.cm2.yunyin.ui_musician.main.bean.TLearnSignResponse;
import com.cm2.yunyin.ui_user.view.DialogUtil;

import java.util.ArrayList;

/**
 * 选择签到课程页面
 */

public class TeacherSignChoseCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tSignCloseBtn;

    private ListView listView;

    //课程列表
    private ArrayList<LearnListResponse.CourseBean> courses;
    private Dialog dialog;
    //学生姓名
    private String name = "";
    private final static String GROUP_BY_ONE_STU = "2";
    private int studentId = 0;

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.activity_teacher_sign_chose_course);
    }


    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.t_sign_chose_list);
        tSignCloseBtn = (TextView) findViewById(R.id.t_sign_close_btn);
        tSignCloseBtn.setOnClickListener(this);
        if (getIntent() != null) {
            courses = (ArrayList<LearnListResponse.CourseBean>) getIntent().getSerializableExtra("courses");
            name = getIntent().getStringExtra("stuName");
            studentId = getIntent().getIntExtra("studentId", 0);
        }
        updateDate();
        // A null name becomes "". "Li" becomes "Li的", giving a dialog title like "Li的Piano". An
        // empty name stays empty.
        if (name == null)
            name = "";
        else if (!name.equals(""))
            name += "的";

    }

    /**
     * Builds a new adapter over the current courses list, and only when that list exists.
     */
    private void updateDate() {
        if (courses != null) {

            listView.setAdapter(new SkTeacherChoseCourseAdapter(this,
                    courses, R.layout.item_teacher_sign_chose_course));
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LearnListResponse.CourseBean course =
                (LearnListResponse.CourseBean) parent.getAdapter().getItem(position);
        showConfirmDialog(course);
    }

    //显示弹窗
    private void showConfirmDialog(final LearnListResponse.CourseBean course) {
        // No remaining lessons means nothing to sign, so no dialog is shown.
        if (course.residueCount == 0) {
            ToastUtils.showToast("没有剩余课程");
            return;
        }
        // Lesson number is payCount - residueCount + 1: with 10 paid and 4 left the dialog shows
        // "第7节课".
        dialog = DialogUtil.createAlertDialog(getActivity(), name + course.courseName, "第" + (course.payCount - course.residueCount + 1) + "节课", "取消", "确认签到 ", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left:
                        dialog.dismiss();
                        break;
                    case R.id.tv_right:
                        dialog.dismiss();
                        // Flag "0" here is the sign-in request. TeacherSignActivity sends "1" for
                        // a revoke.
                        Request request = RequestMaker.getInstance().teacher2Sign(course.id, "0", null, SoftApplication.mLocation);

                        showProgressDialog();
                        getNetWorkDate(request, new SubBaseParser(TLearnSignResponse.class), new OnCompleteListener<TLearnSignResponse>(TeacherSignChoseCourseActivity.this) {

                                    @Override
                                    public void onSuccessed(TLearnSignResponse result, String code) {
                                        Bundle b = new Bundle();
                                        b.putSerializable("learn", result.learn);
                                        // The result screen shows success only when msg equals
                                        // "ok", ignoring case.
                                        b.putBoolean("isSignOk",
                                                ("ok").equalsIgnoreCase(result.msg));
                                        UIManager.turnToAct(getActivity(), TeacherSignActivity.class, b);
                                        // Rebuilds the adapter from the same local list. The
                                        // course counts are not refreshed by this call.
                                        updateDate();
                                    }


                                    @Override
                                    public void onCompleted(TLearnSignResponse result, String code) {
                                        super.onCompleted(result, code);
                                        dismissProgressDialog();
                                        // The server's msg is shown as a toast after the progress
                                        // dialog closes.
                                        ToastUtils.showToast(result.msg);
                                    }

                                }
                        );
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.t_sign_close_btn:
                super.onBackPressed();
                break;
        }


    }

    @Override
    public void onNetChanged(boolean availableNetwork, boolean availableWifi) {

    }
}
