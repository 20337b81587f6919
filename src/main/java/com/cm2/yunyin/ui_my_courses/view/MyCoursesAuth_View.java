/*
 * Banner that prompts teacher certification. Its label text, and whether a secondary icon and text
 * show, depend on educationStatus from the application's user info. Tapping the label opens
 * AuthenticActivity unless the status is "2".
 */
package com.cm2.yunyin.ui_my_courses.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_authentic.AuthenticActivity;

public class MyCoursesAuth_View extends FrameLayout implements View.OnClickListener {

    private TextView auth_view;

    public MyCoursesAuth_View(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * educationStatus is read once, at construction, so the view does not follow later status
     * changes; getUserInfo() and educationStatus must be non-null, because equals is called on
     * them.
     */
    public void init() {

        View.inflate(getContext(), R.layout.view_my_courses_is_auth, this);
        auth_view = (TextView) findViewById(R.id.auth_view);
        auth_view.setOnClickListener(this);

        View iv_auth_view_2 = findViewById(R.id.iv_auth_view_2);
        View tv_auth_view_2 = findViewById(R.id.tv_auth_view_2);

        // Statuses "2" and "0" each get their own label and show the secondary icon and text; any
        // other value hides both and keeps the label text from the layout.
        if (SoftApplication.softApplication.getUserInfo().educationStatus.equals("2")) {
            auth_view.setText("认证中");
            iv_auth_view_2.setVisibility(View.VISIBLE);
            tv_auth_view_2.setVisibility(View.VISIBLE);
        } else if (SoftApplication.softApplication.getUserInfo().educationStatus.equals("0")) {
            auth_view.setText("现在去认证");
            iv_auth_view_2.setVisibility(View.VISIBLE);
            tv_auth_view_2.setVisibility(View.VISIBLE);
        } else {
            iv_auth_view_2.setVisibility(View.GONE);
            tv_auth_view_2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.auth_view) {
            // The status is read again at tap time, and taps are ignored while it is "2".
            if (!SoftApplication.softApplication.getUserInfo().educationStatus.equals("2")) {

                Bundle mBundle = new Bundle();
                mBundle.putString("age", "");
                UIManager.turnToAct(getContext(), AuthenticActivity.class, mBundle);
            }

        }
    }
}
