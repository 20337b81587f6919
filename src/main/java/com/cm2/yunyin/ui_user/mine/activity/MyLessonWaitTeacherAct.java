/*
 * Shows a lesson that is waiting for the teacher to confirm, using only the extras of the
 * launching intent: the avatar, the teacher's name and a one-line lesson summary. The call row is
 * the only interactive part. It opens a confirmation dialog when a phone number was supplied, and
 * otherwise shows a toast. Confirming the dialog dials the number directly.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.CircleImageView;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 教师确认界面
 */
public class MyLessonWaitTeacherAct extends BaseActivity {

    private TitleBar mTitleBar;
    private CircleImageView civ_teacher_head;
    private LinearLayout ll_call_teacher;
    private LinearLayout ll_show_lesson;
    private TextView tv_lesson_teacher_name;
    private TextView tv_lesson_detail;


    private String teacher_phone;
    private Dialog makePhoneDialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_my_lesson_wait_teacher);
        initTitle();
        // No extras are read here; initView reads them after the views are bound.
        bindView();
    }

    private void bindView() {
        civ_teacher_head = (CircleImageView) findViewById(R.id.actor_head);
        ll_show_lesson = (LinearLayout) findViewById(R.id.ll_show_lesson);
        tv_lesson_teacher_name = (TextView) findViewById(R.id.tv_lesson_teacher_name);
        tv_lesson_detail = (TextView) findViewById(R.id.tv_lesson_detail);
        ll_call_teacher = (LinearLayout) findViewById(R.id.ll_call_teacher);
        ll_call_teacher.setOnClickListener(this);

    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("我的课程");
        mTitleBar.setBack(true);
    }

    @Override
    public void initView() {
        String headUrl = getIntent().getStringExtra("user_avatar");
        if (StringUtil.isNotNull(headUrl)) {
            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(headUrl, civ_teacher_head);
        }
        ll_show_lesson.setVisibility(View.VISIBLE);
        tv_lesson_teacher_name.setText(getIntent().getStringExtra("teacher_name"));


        // String concatenation turns any missing extra into the text "null". With place P, type T,
        // 45, 10 and 900 the line reads "P  T45分钟/10节 总价900".
        tv_lesson_detail.setText(getIntent().getStringExtra("lesson_place") + "  " + getIntent().getStringExtra("type_name")+getIntent().getStringExtra("single_time")+"分钟/" + getIntent().getStringExtra("total_time")+"节"+" 总价"+getIntent().getStringExtra("total_price"));
        // teacher_phone stays null when the extra is absent or empty, which makes the call row
        // show the toast instead of the dialog.
        if (StringUtil.isNotNull(getIntent().getStringExtra("teacher_phone"))) {
            teacher_phone = getIntent().getStringExtra("teacher_phone");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call_teacher:
                if(StringUtil.isNotNull(teacher_phone)){
                    makePhoneDialog(teacher_phone);
                }else{
                    ToastUtils.showToast("该教师未在平台注册手机号");
                }
                break;
        }
    }


    /**
     * Either button first dismisses the dialog, and only the right button then dials.
     * setCancelable(false) keeps the back key from closing it, so the user has to pick one of the
     * two.
     */
    private void makePhoneDialog(final String mobile) {
        makePhoneDialog = DialogUtil.createAlertDialog(getActivity(), "", "确定拨打 " + mobile + " ?", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field means the next tap on the call row builds a new dialog.
                if (makePhoneDialog != null && makePhoneDialog.isShowing()) {
                    makePhoneDialog.dismiss();
                    makePhoneDialog = null;
                }
                switch (v.getId()) {
                    case R.id.tv_left:
                        break;
                    case R.id.tv_right:
                        makePhone(mobile);
                        break;
                    default:
                        break;
                }

            }
        });
        makePhoneDialog.setCancelable(false);
    }

    /**
     * ACTION_CALL places the call without a dialer step and needs the CALL_PHONE permission. Any
     * exception from startActivity, such as a missing permission or no handling app, is caught and
     * reported with a toast.
     */
    private void makePhone(String mobile) {
        Uri uri = Uri.parse("tel:" + mobile);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            try {
                ToastUtils.showToast("呼叫异常，请检查系统通话设置");
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }
}
