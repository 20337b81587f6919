/*
 * Builds and immediately shows a simple dialog from the dialog_normal layout with an optional
 * title, a message and one or two buttons. Both public factories go through createDialog; the
 * one-button variant passes a null left text, which hides the left button. The same click listener
 * goes to both buttons, so it must tell them apart by view id. Nothing here dismisses the dialog,
 * so the listener has to.
 */
package com.cm2.yunyin.ui_user.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;

/**
 * 提示对话框：标题、内容，左(取消)右(确定)按钮；点击按钮回调 listener(按 R.id.tv_left / R.id.tv_right 区分)，
 * 是否关闭由调用方决定。创建后即显示。
 */
public class DialogUtil {

    /**
     * 两个按钮的提示框
     *
     * @param title     标题，为空时不显示
     * @param msg       内容
     * @param leftText  左边按钮(R.id.tv_left)的文字
     * @param rightText 右边按钮(R.id.tv_right)的文字
     * @param listener  按钮的点击回调
     */
    public static Dialog createAlertDialog(Context context, String title, String msg, String leftText, String rightText,
                                           View.OnClickListener listener) {
        return createDialog(context, title, msg, leftText, rightText, listener);
    }

    /**
     * 只有一个按钮的提示框(如被挤下线的提示)
     *
     * @param title     标题，为空时不显示
     * @param msg       内容
     * @param rightText 按钮(R.id.tv_right)的文字
     * @param listener  按钮的点击回调
     */
    public static Dialog createLogoutDialog(Context context, String title, String msg, String rightText,
                                            View.OnClickListener listener) {
        // Passing null as the left text is what hides the left button.
        return createDialog(context, title, msg, null, rightText, listener);
    }

    private static Dialog createDialog(Context context, String title, String msg, String leftText, String rightText,
                                       View.OnClickListener listener) {
        // Inflated without a parent because the view is handed to the Dialog afterwards.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);

        // TextUtils.isEmpty hides the title for both null and empty text.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        tv_msg.setText(msg == null ? "" : msg);
        // Only null hides the left button; an empty string shows a blank left button that still
        // gets the listener.
        if (leftText == null) {
            tv_left.setVisibility(View.GONE);
        } else {
            tv_left.setText(leftText);
            tv_left.setOnClickListener(listener);
        }
        tv_right.setText(rightText == null ? "" : rightText);
        // The right button is always visible and clickable, even with null text, so every dialog
        // has at least one way to reach the listener.
        tv_right.setOnClickListener(listener);

        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        // Shown before returning, so callers need not call show; the returned Dialog is what they
        // dismiss later.
        dialog.show();
        return dialog;
    }
}
