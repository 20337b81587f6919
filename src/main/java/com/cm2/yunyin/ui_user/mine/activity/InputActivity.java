/*
 * A generic text entry screen. It reads an optional "title" extra for its title bar. On confirm it
 * returns the trimmed text under the "result" extra with result code 10001 and closes. Empty input
 * is rejected with a toast.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 通用文本输入页
 */
public class InputActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText et_content;
    private Button tv_confirm;

    private String title;

    /**
     * A custom code, not RESULT_OK; LessonPlaceActivity ignores the code and checks the returned
     * data instead.
     */
    private final int RESULT_CODE = 10001;

    @Override
    public void setContentLayout() {
        //接收参数
        title = getIntent().getStringExtra("title");
        // The title is read first so that initTitle can choose between it and the default "请输入".
        setContentView(R.layout.u_act_user_input);
        initTitle();
    }

    @Override
    public void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        tv_confirm = (Button) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String content = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("请先输入内容");
                return;
            }
            //返回页面内容
            Intent intent = new Intent();
            intent.putExtra("result", content);
            // Leaving with back sets no Intent, so the caller receives null data.
            setResult(RESULT_CODE, intent);
            finish();
        }
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        if (TextUtils.isEmpty(title)) {
            mTitleBar.setTitle("请输入");
        } else {
            mTitleBar.setTitle(title);
        }

        mTitleBar.setBack(true);
    }
}
