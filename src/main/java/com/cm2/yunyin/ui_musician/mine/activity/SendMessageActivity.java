/*
 * Collects a feedback text and a contact number from the musician and sends them to the server
 * through the framework's request helper. initView wires the views, prefills the number from the
 * stored user and keeps a live character counter. The submit button routes through onClick to
 * submit, which checks the trimmed text, shows a progress dialog and posts the request. The dialog
 * is dismissed in onCompleted, while the thank-you toast and finish happen only in onSuccessed.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 意见反馈(音乐人设置)
 */
public class SendMessageActivity extends BaseActivity {

    /**
     * Upper bound on feedback length, used by both the on-screen counter and the check in submit,
     * so changing it here updates both.
     */
    private static final int MAX_LENGTH = 200;

    private EditText et_feedback_content;
    private EditText et_feedback_mobile;
    private TextView tv_feedback_count;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_send_feedback);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.musicial_feedBack);
        titleBar.setBack(true);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        et_feedback_mobile = (EditText) findViewById(R.id.et_feedback_mobile);
        tv_feedback_count = (TextView) findViewById(R.id.tv_feedback_count);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(this);

        // The number is prefilled only when a user is stored and has a non-empty mobile; the field
        // stays editable either way.
        UserInfo userInfo = softApplication.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) {
            et_feedback_mobile.setText(userInfo.mobile);
        }
        tv_feedback_count.setText("0/" + MAX_LENGTH);
        et_feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text including spaces, whereas submit measures the trimmed text.
                // With one leading space and 200 other characters the counter reads "201/200", yet
                // submission is still accepted.
                tv_feedback_count.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
    }

    private void submit() {
        String content = et_feedback_content.getText().toString().trim();
        String mobile = et_feedback_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入反馈内容");
            return;
        }
        if (content.length() > MAX_LENGTH) {
            ToastUtils.showToast("反馈内容不能超过" + MAX_LENGTH + "字");
            return;
        }
        UserInfo userInfo = softApplication.getUserInfo();
        // With no stored user, the request still goes out with an empty id rather than being
        // blocked.
        String userId = userInfo == null ? "" : userInfo.id;
        // Shown before the request starts; its dismissal lives in the onCompleted callback below,
        // not in onSuccessed.
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().getAddFeedBack(userId, mobile, content), new SubBaseParser<>(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String resultString) {
                        ToastUtils.showToast("提交成功，感谢您的反馈");
                        finish();
                    }

                    @Override
                    public void onCompleted(SubBaseResponse result, String resultString) {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback_submit:
                submit();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
