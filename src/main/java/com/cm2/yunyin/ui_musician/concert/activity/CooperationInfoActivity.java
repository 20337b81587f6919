/*
 * Collects a contact name, a phone number and a free-text cooperation note, then submits them
 * together with the parent_id and sendtype values carried by the launching Intent. sendtype is
 * read when the layout is set and parent_id in initView, which closes the screen at once if
 * parent_id is empty. When the login check passes, getDataInfo prefills name and phone from the
 * server, falling back to the locally stored user when offline or when the request fails. Tapping
 * the complete button runs setCommentDate, which validates the fields and posts the submission,
 * closing the screen on success.
 */
package com.cm2.yunyin.ui_musician.concert.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.VerifyCheck;
import com.cm2.yunyin.ui_musician.concert.response.TeacherNameResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CooperationInfoActivity extends BaseActivity {
    @ViewInject(R.id.bt_complete)
    private Button bt_complete;
    @ViewInject(R.id.commit_et_info)
    private EditText commit_et_info;
    @ViewInject(R.id.commit_et_name)
    private EditText commit_et_name;
    @ViewInject(R.id.commit_et_phone)
    private EditText commit_et_phone;
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;

    /**
     * Read in initView; when it is empty the activity finishes before the complete button gets its
     * listener, so a submission can only start with a non-empty id.
     */
    String parent_id;
    int sendtype = 0;//传值给提交的时候使用

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_cooperation_info);
        ViewUtils.inject(this);
        // Defaults to 0 when the Intent has no "sendtype" extra.
        sendtype = getIntent().getIntExtra("sendtype", 0);
    }

    @Override
    public void initView() {
        parent_id = getIntent().getStringExtra("parent_id");

        if (TextUtils.isEmpty(parent_id)) {
            ToastUtils.showToast("数据异常");
            finish();
            return;
        }

        LogUtil.log("1111", parent_id + "========================");


        mTitleBar.setTitle("提交");
        mTitleBar.setBack(true);
        bt_complete.setOnClickListener(this);

        // Without a passing login check the fields stay empty and no prefill request is made.
        if (!isLoginOK_M()) return;

        getDataInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_complete://提交
                setCommentDate();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNetChanged(boolean available, boolean wifi) {

    }


    /**
     * 获取姓名电话信息(无网络则获取本地信息直接显示)
     */
    private void getDataInfo() {
        final UserInfo u = softApplication.getUserInfo();
        // Offline, the cached user's name and mobile are shown directly, with null fields shown as
        // empty text.
        if (!NetUtil.isNetAvailable(this)) {//无网络
            commit_et_name.setText(u.name == null ? "" : u.name);
            commit_et_phone.setText(u.mobile == null ? "" : u.mobile);
            return;
        }
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().ConcertGetUserName(u.id), new SubBaseParser(TeacherNameResponse.class), new OnCompleteListener<TeacherNameResponse>(this) {
            @Override
            public void onSuccessed(TeacherNameResponse response, String flag) {
                if (response != null && response.userInfo != null) {
                    // Name prefers teacher_name, then user_name, then empty text: with
                    // teacher_name empty and user_name "abc", the field shows "abc".
                    commit_et_name.setText(TextUtils.isEmpty(response.userInfo.teacher_name) ? TextUtils.isEmpty(response.userInfo.user_name) ? "" : response.userInfo.user_name : response.userInfo.teacher_name);
                    commit_et_phone.setText(response.userInfo.mobile == null ? "" : response.userInfo.mobile);
                } else {
                    commit_et_name.setText(u.name == null ? "" : u.name);
                    commit_et_phone.setText(u.mobile == null ? "" : u.mobile);
                }

            }

            @Override
            public void onCompleted(TeacherNameResponse response, String flag) {
                super.onCompleted(response, flag);
                // The progress dialog opened before the request is closed here rather than in
                // onSuccessed.
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(TeacherNameResponse baseResponse) {
                super.onCodeError(baseResponse);
                commit_et_name.setText(u.name == null ? "" : u.name);
                commit_et_phone.setText(u.mobile == null ? "" : u.mobile);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                commit_et_name.setText(u.name == null ? "" : u.name);
                commit_et_phone.setText(u.mobile == null ? "" : u.mobile);
            }
        });
    }


    /**
     * 提交老师推介信息
     */
    private void setCommentDate() {
        // Checks run in a fixed order: name, phone presence, phone format, then the note. The
        // first failure shows its toast and returns, so no request is sent until all four pass.
        String name = commit_et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        String phone = commit_et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入电话");
            return;
        } else if (!VerifyCheck.isPhoneNumberValid(phone)) {
            ToastUtils.showToast("电话格式不对");
            return;
        }
        String info = commit_et_info.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            ToastUtils.showToast("请输入合作意向");
            return;
        }

        showProgressDialog();

        UserInfo userInfo = softApplication.getUserInfo();

        // Sends the current user's id with the trimmed fields, parent_id and sendtype. The screen
        // is closed only in onSuccessed, so the typed values stay in place otherwise.
        getNetWorkDate(RequestMaker_M.getInstance().ConcertPersonTuiJieSubmit(userInfo.id, name, phone, info, parent_id, sendtype), new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

            @Override
            public void onSuccessed(SubBaseResponse response, String flag) {
                ToastUtils.showToast("提交成功");
                finish();
            }

            @Override
            public void onCompleted(SubBaseResponse response, String flag) {
                super.onCompleted(response, flag);
                dismissProgressDialog();
            }
        });

    }
}
