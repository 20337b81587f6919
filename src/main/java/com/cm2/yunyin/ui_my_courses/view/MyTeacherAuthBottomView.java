/*
 * Bottom panel of three cards: the first and third open GetVipActivity, and the second shares the
 * teacher's profile. Sharing needs teacher certification first. It then builds a single
 * M_SharePopup, on first use. Its callback builds the share link, title and shortened description
 * from the current user info and hands them to ShareManager_Utils for the chosen platform.
 */
package com.cm2.yunyin.ui_my_courses.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.GetVipActivity;
import com.cm2.yunyin.widget.popup.M_SharePopup;

public class MyTeacherAuthBottomView extends LinearLayout implements View.OnClickListener {

    private M_SharePopup sharePopup;

    public MyTeacherAuthBottomView(Context context) {
        super(context);
        init();
    }

    public MyTeacherAuthBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTeacherAuthBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Orientation, white background and horizontal padding are set in code before inflating, so
     * the inflated views stack vertically inside that padding.
     */
    public void init() {
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.color.white);
        int padding = this.getResources().getDimensionPixelSize(R.dimen.all_padding);
        this.setPadding(padding, 0, padding, 0);
        View.inflate(this.getContext(), R.layout.view_my_teacherauth_bottom_layout, this);

        this.findViewById(R.id.card1).setOnClickListener(this);
        this.findViewById(R.id.card2).setOnClickListener(this);
        this.findViewById(R.id.card3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.card1:
            case R.id.card3:
                UIManager.turnToAct(this.getContext(), GetVipActivity.class);
                break;
            case R.id.card2:
                showsharePop();
                break;
        }
    }

    private void showsharePop() {

        // An uncertified user gets a toast and no popup.
        if (!SoftApplication.getSoftApplication().isTeacheEeducation()) {

            Toast.makeText(this.getContext(), "请先去认证", Toast.LENGTH_LONG).show();
            return;
        }
        // Built once and reused on later taps; the context must be an Activity here and a
        // BaseActivity inside the callback, for the casts to succeed.
        if (null == sharePopup)
            sharePopup = new M_SharePopup((Activity) getContext(), (plat) -> {

                sharePopup.dismiss();

                // User info is read when a platform is picked, not when the popup was built, so
                // the share uses current values.
                String id = SoftApplication.getSoftApplication().getUserInfo().id;
                String link = "https://www.teacher-share.example/app/wechar/toTeacherSingle?teacherId=" + id;
                String textMsg = "云音认证教师" + SoftApplication.getSoftApplication().getUserInfo().name;
                String desc = SoftApplication.getSoftApplication().getUserInfo().describe;
                // A description over 20 characters is cut to its first 20, so 35 characters become
                // 20; null or empty ones pass through unchanged.
                if (!TextUtils.isEmpty(desc) && desc.length() > 20) {

                    desc = desc.substring(0, 20);
                }
                ShareManager_Utils shareManagerUtils = new ShareManager_Utils((BaseActivity) getContext(), textMsg, link, desc, null, CommonUtil.createShareLogo());
                shareManagerUtils.doShare(plat);
            });
        sharePopup.showView();
    }

}
