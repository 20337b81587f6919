/*
 * Placeholder shown when there are no courses, with a publish button that gates course creation. A
 * tap checks the user info in order. A pending review stops with a toast, and a missing
 * description or avatar opens AddInfoDialog. Otherwise a protocol dialog loads a bundled HTML
 * page, and its confirm button starts CreateNewCourseActivity for a result.
 */
package com.cm2.yunyin.ui_my_courses.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_my_courses.activity.CreateNewCourseActivity;
import com.cm2.yunyin.ui_my_courses.dialog.AddInfoDialog;

public class MyCoursesEmpty_View extends FrameLayout implements View.OnClickListener {

    public MyCoursesEmpty_View(@NonNull Context context) {
        super(context);
        init();
    }

    public MyCoursesEmpty_View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCoursesEmpty_View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so the layout and the publish listener exist however the
     * view is created.
     */
    public void init() {
        View.inflate(getContext(), R.layout.view_my_courses_empty, this);
        findViewById(R.id.publish_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.publish_view) {

            UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
            // Constant-first equals tolerates null identity or educationStatus; the block applies
            // only when identity is "0" and status is "2" together.
            if ("0".equals(userInfo.identity) && "2".equals(userInfo.educationStatus)) {
                ToastUtils.showToast("审核中");
                return;
            }
            // describe is dereferenced by trim(), so it must be non-null; a description made only
            // of spaces counts as missing.
            if (TextUtils.isEmpty(userInfo.describe.trim()) || TextUtils.isEmpty(userInfo.img)) {
                AddInfoDialog.show(getContext());
                return;
            }
            // Reached only after the review check and both profile checks pass.
            protocolDialog();


        }
    }

    private void protocolDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_protocol);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Same 7/8 sizing as AddInfoDialog: a 720 px wide screen gives 630 px.
        lp.width = DensityUtil.getScreenWidth(getContext()) * 7 / 8;// 宽度

        dialogWindow.setAttributes(lp);
        TextView confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);// 确定按钮
        TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);// 取消按钮
        WebView mWebView = (WebView)dialog.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page comes from the app's assets, so it loads without a network connection.
        mWebView.loadUrl("file:///android_asset/TeacherProtocol.html");
        dialog.show();

        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The context is cast to Activity, so this view must be hosted in one; request
                // code 100 lets the host pick out this result.
                UIManager.turnToActForresult((Activity) getContext(), CreateNewCourseActivity.class, 100, null);
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
