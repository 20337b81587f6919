/*
 * Lets the user build an expected lesson address from two parts, a place name and a building or
 * door number, each typed on InputActivity. Tapping a row starts InputActivity with that row's own
 * title and request code. onActivityResult stores the returned text in school or nummer and shows
 * it on the row. Confirm requires both parts and hands them back under "school" and "nummer" with
 * result code 1000.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 期望上课地址 1输入学校 2 楼号
 *
 */
public class LessonPlaceActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RelativeLayout layout_school;
    private TextView tv_school;
    private RelativeLayout layout_nummer;
    private TextView tv_nummer;
    private Button tv_confirm;

    private String school,nummer;

    /**
     * These tell apart which row's input is coming back in onActivityResult.
     */
    private static final int REQUEST_CODE_1 = 1001;
    private static final int REQUEST_CODE_2 = 1002;

    /**
     * Public so that a caller can match this screen's result code.
     */
    public static final int RESULT_CODE = 1000;



    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_user_lesson_place);
        initTitle();
    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("期望上课地址");
        mTitleBar.setBack(true);
    }


    @Override
    public void initView() {
        layout_school = (RelativeLayout) findViewById(R.id.layout_school);
        tv_school = (TextView) findViewById(R.id.tv_school);
        layout_nummer = (RelativeLayout) findViewById(R.id.layout_nummer);
        tv_nummer = (TextView) findViewById(R.id.tv_nummer);
        tv_confirm = (Button) findViewById(R.id.tv_confirm);


        layout_school.setOnClickListener(this);
        layout_nummer.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 输入学校
            case R.id.layout_school:
                // Both rows open the same screen; only the title and the request code differ.
                Intent intent = new Intent(this,InputActivity.class);
                intent.putExtra("title", "请输入小区/大厦/学校");
                startActivityForResult(intent, REQUEST_CODE_1);

                break;
            // 输入楼号
            case R.id.layout_nummer:
                Intent intent_1 = new Intent(this,InputActivity.class);
                intent_1.putExtra("title", "请输入楼号/门牌号");
                startActivityForResult(intent_1, REQUEST_CODE_2);
                break;
            // 确定
            case R.id.tv_confirm:

                // Both fields are set only in onActivityResult, so each stays null until its input
                // has returned non-empty text.
                if(TextUtils.isEmpty(school)){
                    ToastUtils.showToast("请先输入小区/大厦/学校");
                    return;
                }
                if(TextUtils.isEmpty(nummer)){
                    ToastUtils.showToast("请先输入楼号/门牌号");
                    return;
                }
                //返回
                Intent resultIntent = new Intent();
                resultIntent.putExtra("school",school);
                resultIntent.putExtra("nummer",nummer);

                setResult(RESULT_CODE,resultIntent);
                finish();


                break;
        }
    }


    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: a cancelled input gives null data and is dropped, and any
        // earlier value is kept.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_1){
            if(null==data){
                return;
            }
            String content = data.getStringExtra("result");
            if(TextUtils.isEmpty(content)){
                return;
            }
            // A later entry for the same row replaces the earlier one.
            school = content;
            tv_school.setText(content);
        }else if(requestCode == REQUEST_CODE_2){
            if(null==data){
                return;
            }
            String content = data.getStringExtra("result");
            if(TextUtils.isEmpty(content)){
                return;
            }
            nummer = content;
            tv_nummer.setText(content);
        }
    }
}
