/*
 * Shows the screen confirming that a course was published, with back and share actions. Every exit
 * reports result code 1000 to the caller through the overridden finish. Sharing is allowed only
 * when isTeacheEeducation returns true. The popup is built once, reading id, name and description
 * from the stored user, and each chosen share type sends a teacher-page link built from that id.
 */
package com.cm2.yunyin.ui_my_courses.activity;

import android.view.View;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.widget.popup.M_SharePopup;

public class CoursePublishActivity extends BaseActivity {

    /**
     * Filled from the stored user when the popup is first built; the three stay empty if no user
     * info exists then.
     */
    String id = "";
    String name = "";
    String desc = "";
    private M_SharePopup sharePopup;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_course_publish_success);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back_imageView).setOnClickListener(this);
        findViewById(R.id.title_right_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_imageView:
                finish();
                break;
            case R.id.title_right_tv:
                showsharePop();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean netAvailability, boolean isFlowNet) {

    }


    @Override
    public void finish() {
        // Back presses also go through finish(), so the caller receives 1000 however this screen
        // closes.
        setResult(1000);
        super.finish();
    }

    /**
     * 点击分享
     */
    private void showsharePop() {
        if (SoftApplication.getSoftApplication().isTeacheEeducation()) {
            // The popup and the id, name and description it captures are made only on the first
            // tap; later taps reuse them.
            if (sharePopup == null) {
                UserInfo info = softApplication.getUserInfo();
                if (info != null) {
                    id = info.id;
                    name = info.name;
                    desc = info.describe;
                }
                sharePopup = new M_SharePopup(getActivity(), shareType -> {
                    sharePopup.dismiss();
                    // The teacher id is appended as the teacherId query parameter, and the title
                    // is a fixed prefix followed by the name.
                    String url = "https://www.share.example/yunyinbm/wechar/toTeacherSingle?teacherId=" + id;
                    new ShareManager_Utils(CoursePublishActivity.this, "云音认证教师" + name, url, desc, null, CommonUtil.createShareLogo()).doShare(shareType);
                });
            }
            sharePopup.showView();
        } else {
            Toast.makeText(getActivity(), "请先去认证", Toast.LENGTH_LONG).show();
        }
    }
}
