/*
 * Collects free-text feedback and sends it to the server. The title bar's right button runs
 * doCommint, which trims and checks the text before doCommit issues the request. Success shows a
 * toast and closes the screen. A text watcher keeps a character counter in step with the field and
 * warns past 200 characters.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 用户反馈
 */
public class FeedBackActivity extends BaseActivity {

    TitleBar mTitleBar;
    EditText et_content;
    TextView tv_num;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_feedback);
        initTitle();
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_num = (TextView) findViewById(R.id.tv_num);
        // The watcher field is created with the activity instance, so it already exists when this
        // line attaches it.
        et_content.addTextChangedListener(watcher);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }


    public void doCommint() {
        String content = et_content.getText().toString().trim();
        // Whitespace-only input is empty after the trim and is not sent.
        if (StringUtil.isNullOrEmpty(content)) {
            ToastUtils.showToast("请填写内容");
            return;
        }
        doCommit(content);
    }

    /**
     * 提交反馈
     */
    private void doCommit(String content) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getCommitRequest(content), new SubBaseParser(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this) {
                    @Override
                    public void onSuccessed(SubBaseResponse subBaseResponse, String otherValue) {
                        ToastUtils.showToast("提交成功");
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onCompleted(SubBaseResponse response, String otherValue) {
                        // Only closes the progress dialog; finishing the screen is left to
                        // onSuccessed.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCodeError(SubBaseResponse subBaseResponse) {
                        super.onCodeError(subBaseResponse);
                        // Shows the message the server put in the response.
                        ToastUtils.showToast(subBaseResponse.msg);
                    }
                });
    }


    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("用户反馈");
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight("提交");
        // This right-title tap is the only path to submission; onClick handles nothing.
        mTitleBar.setOnClickRightListener(() -> {
            doCommint();
        });
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only warns; the text is not cut, so the field can hold more than 200 characters and
            // all of it is submitted.
            if (s.length() > 200) {
                ToastUtils.showToast("超出最大数字限制");
                return;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, deletions included; 57 characters show "57/200".
            tv_num.setText(s.length() + "/200");
        }
    };
}
