/*
 * Records a late sign-in for one study record. The record id arrives as the "id" intent extra, and
 * the user picks a date no later than today and a 24-hour time. submit sends both together with
 * the logged-in user's id. On success it shows a toast, broadcasts a refresh to listening screens
 * and closes itself.
 */
package com.cm2.yunyin.ui_musician.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

import java.util.Calendar;
import java.util.Locale;

/**
 * 补签：选择上课日期和时间，为该学员的上课记录补签
 */
public class RetroacticeActivity extends BaseActivity {

    private DatePicker dp_retroactive_date;
    private TimePicker tp_retroactive_time;
    private String studyId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_retroactive_sign);
        // Read here so studyId is set before any tap can reach submit; a missing extra leaves it
        // null.
        studyId = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("补签");
        titleBar.setBack(true);
        dp_retroactive_date = (DatePicker) findViewById(R.id.dp_retroactive_date);
        tp_retroactive_time = (TimePicker) findViewById(R.id.tp_retroactive_time);
        tp_retroactive_time.setIs24HourView(true);
        // Caps the picker at the current moment, so no future day can be chosen.
        dp_retroactive_date.setMaxDate(Calendar.getInstance().getTimeInMillis());
        findViewById(R.id.btn_retroactive_submit).setOnClickListener(this);
    }

    private void submit() {
        UserInfo userInfo = softApplication.getUserInfo();
        // With no logged-in user, nothing is sent and no message is shown.
        if (userInfo == null) {
            return;
        }
        // DatePicker months start at 0, hence the +1, e.g. month index 0 becomes "01". Year, month
        // and day are zero-padded to four, two and two digits.
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", dp_retroactive_date.getYear(),
                dp_retroactive_date.getMonth() + 1, dp_retroactive_date.getDayOfMonth());
        // Hours and minutes are zero-padded to two digits, e.g. 9 and 5 become "09:05".
        String time = String.format(Locale.CHINA, "%02d:%02d", tp_retroactive_time.getHour(), tp_retroactive_time.getMinute());
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().getStudyingSignedLater(userInfo.id, studyId, date, time),
                new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String resultString) {
                        ToastUtils.showToast("补签成功");
                        //通知上课记录页刷新
                        Intent intent = new Intent(Constants.fresh_action_mainactivity);
                        intent.putExtra(Constants.fresh, 1);
                        sendBroadcast(intent);
                        // The screen closes only in the success callback; otherwise it stays open
                        // with its pickers set.
                        finish();
                    }

                    @Override
                    public void onCompleted(SubBaseResponse result, String resultString) {
                        // Dismisses the progress dialog shown before the request.
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retroactive_submit:
                submit();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
