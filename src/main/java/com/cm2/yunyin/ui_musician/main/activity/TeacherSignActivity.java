/*
 * Shows the outcome of a teacher's sign-in for one lesson, which arrives in the Intent as a
 * serialized "learn" plus an "isSignOk" flag. It fills status, class, time and address texts from
 * that lesson. Three buttons close the screen, open a reason dialog to revoke the sign-in, or open
 * the remind-student screen with the lesson id. Revoking sends teacher2Sign with flag "1" and the
 * reason, and on success closes this screen.
 */
package com.cm2.yunyin.ui_musician.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.bean.LearnListResponse;
import com.cm2.yunyin.ui_musician.main.bean.TLearnSignResponse;
import com.cm2.yunyin.ui_musician.main.widget.RevertSignDialog;
import com.cm2.yunyin.ui_user.view.DialogUtil;

import java.util.Locale;

/**
 * 签到结果
 */

public class TeacherSignActivity extends BaseActivity {

    private TextView tSignStatusTxt;

    private TextView tSignClassInfoTxt;
    private TextView tSignTimeTxt;
    private TextView tSignAddressTxt;

    private TextView closeBtn;
    private TextView revertBtn;
    private Button tip2StudentBtn;
    private ImageView signImg;

    /**
     * Set only from the Intent. Both the remind button and toRevertSign read its id.
     */
    private LearnListResponse.Learn learn;
    /**
     * A new dialog is built on each revoke tap, and the field lets the inner listener reach that
     * instance.
     */
    private RevertSignDialog confirmDialog;
    private Dialog failDialog;

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.activity_teacher_sign_status);
    }


    @Override
    public void initView() {

        signImg = (ImageView) findViewById(R.id.t_sign_success_img);
        closeBtn = (TextView) findViewById(R.id.t_sign_close_btn);
        revertBtn = (TextView) findViewById(R.id.t_sign_revert_btn);
        tSignStatusTxt = (TextView) findViewById(R.id.t_sign_status_txt);
        tSignClassInfoTxt = (TextView) findViewById(R.id.t_sign_class_tv);
        tSignTimeTxt = (TextView) findViewById(R.id.t_sign_time_tv);
        tSignAddressTxt = (TextView) findViewById(R.id.t_sign_address_tv);
        tip2StudentBtn = (Button) findViewById(R.id.t_sign_ta_btn);

        closeBtn.setOnClickListener(this);
        revertBtn.setOnClickListener(this);
        tip2StudentBtn.setOnClickListener(this);
        if (getIntent() != null) {
            learn = (LearnListResponse.Learn) getIntent().getSerializableExtra("learn");
            // Defaults to false, so a missing flag shows the failure text.
            boolean isSignSuccess = getIntent().getBooleanExtra("isSignOk", false);
            if (isSignSuccess) {
                tSignStatusTxt.setText("签到成功");
            } else {
                tSignStatusTxt.setText("签到失败");
            }
            // For studentName "Li", courseName "Piano" and number 3 this gives "Li的Piano(第3节)".
            tSignClassInfoTxt.setText(String.format(Locale.getDefault(), "%1$s的%2$s(第%3$d节)", learn.studentName, learn.courseName, learn.number));
            tSignTimeTxt.setText(learn.tSignTime);
            // Cleared first, then city, county and address are appended with no separator,
            // skipping any empty part.
            tSignAddressTxt.setText("");
            if (!TextUtils.isEmpty(learn.city)) {
                tSignAddressTxt.append(learn.city);
            }
            if (!TextUtils.isEmpty(learn.county)) {
                tSignAddressTxt.append(learn.county);
            }
            if (!TextUtils.isEmpty(learn.address)) {
                tSignAddressTxt.append(learn.address);
            }
        }

    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        switch (vid) {
            case R.id.t_sign_close_btn: //关闭
                super.onBackPressed();
                break;
            case R.id.t_sign_revert_btn: //撤回
                confirmDialog = new RevertSignDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_left:

                                confirmDialog.dismiss();
                                break;
                            // The reason is read from the dialog before dismissing it.
                            case R.id.tv_right:
                                toRevertSign(confirmDialog.getRevertReason());
                                confirmDialog.dismiss();
                                break;
                        }
                    }
                });
                confirmDialog.show();
                break;
            case R.id.t_sign_ta_btn: //提醒学生
                Bundle b = new Bundle();
                // The target screen receives only the lesson id, under the key "learnId".
                b.putString("learnId", learn.id);
                UIManager.turnToAct(this, TeacherTipStudentActivity.class, b);
                break;
        }
    }

    @Override
    public void onNetChanged(boolean availableNetwork, boolean availableWifi) {

    }

    /**
     * 撤销签到
     *
     * @param revertReason 撤销签到原因
     */
    private void toRevertSign(String revertReason) {
        // The "1" flag marks a revoke here, while TeacherSignChoseCourseActivity sends "0" with a
        // location to sign in. No location is sent.
        Request request = RequestMaker.getInstance().teacher2Sign(this.learn.id, "1", revertReason, null);

        this.showProgressDialog();
        this.getNetWorkDate(request, new SubBaseParser(TLearnSignResponse.class), new OnCompleteListener<TLearnSignResponse>(this) {

                    @Override
                    public void onSuccessed(TLearnSignResponse result, String code) {
                        ToastUtils.showToast("撤销成功");
                        finish();
                    }

                    @Override
                    public void onCodeError(TLearnSignResponse subResponse) {
                        super.onCodeError(subResponse);
                        // Shows the server's error message in a dialog whose single button closes
                        // it through the failDialog field.
                        failDialog = DialogUtil.createLogoutDialog(TeacherSignActivity.this, "撤销失败", subResponse.msg, "知道了", v -> failDialog.dismiss());
                    }

                    @Override
                    public void onCompleted(TLearnSignResponse result, String code) {
                        // The progress dialog is dismissed here rather than in onSuccessed or
                        // onCodeError.
                        super.onCompleted(result, code);
                        dismissProgressDialog();
                    }

                }

        );

    }


}
