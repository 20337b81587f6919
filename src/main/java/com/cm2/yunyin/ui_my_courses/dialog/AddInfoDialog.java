/*
 * Shows a prompt asking the user to add teacher details, which outside taps do not close;
 * confirming dismisses it and opens AddTeacherInfoActivity, and cancelling only dismisses it.
 */
package com.cm2.yunyin.ui_my_courses.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_my_courses.activity.AddTeacherInfoActivity;

public class AddInfoDialog {

    /**
     * Each call builds, sizes and shows a new dialog and keeps no handle to it, so repeated calls
     * stack separate dialogs.
     */
    public static void show(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_add_tracher_info);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying before dividing keeps the integer result exact: a 1080 px wide screen gives
        // 945 px. The height stays as the theme sets it.
        lp.width = DensityUtil.getScreenWidth(context) * 7 / 8;// 宽度

        // The changed width takes effect only once the attributes are written back to the window.
        dialogWindow.setAttributes(lp);
        TextView confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);// 确定按钮
        TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);// 取消按钮

        dialog.show();

        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing first means the prompt is already gone when the user returns from the
                // new screen.
                context.startActivity(new Intent(context, AddTeacherInfoActivity.class));
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
