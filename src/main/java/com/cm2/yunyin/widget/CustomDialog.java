/*
 * Common prompt dialog assembled by its Builder. The setters store the title, message, button
 * texts and listeners, and create(cancelable) inflates the layout and applies them in one pass.
 * The returned dialog is not shown yet; the caller still calls show(). A button whose text is null
 * is hidden, and a button with text but no listener simply dismisses the dialog.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm2.yunyin.R;

/**
 * 通用提示对话框：标题、内容、确认/取消按钮，由 Builder 创建
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * @param cancelable 点击返回键或框外是否可关闭
         */
        public CustomDialog create(boolean cancelable) {
            // Each create call builds a new dialog, so one Builder can produce several dialogs
            // with the same settings.
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            dialog.setContentView(R.layout.dialog_custom_common);
            dialog.setCancelable(cancelable);
            // Setting both makes the back key and outside taps behave the same: either both close
            // the dialog or neither does.
            dialog.setCanceledOnTouchOutside(cancelable);

            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_custom_dialog_title);
            TextView tv_message = (TextView) dialog.findViewById(R.id.tv_custom_dialog_message);
            TextView tv_positive = (TextView) dialog.findViewById(R.id.tv_custom_dialog_positive);
            TextView tv_negative = (TextView) dialog.findViewById(R.id.tv_custom_dialog_negative);
            View v_line = dialog.findViewById(R.id.v_custom_dialog_line);

            // A null or empty title hides the title view; the message is set as given, even when
            // null.
            tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tv_title.setText(title);
            tv_message.setText(message);

            if (positiveButtonText != null) {
                tv_positive.setText(positiveButtonText);
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            // The listener receives the dialog and BUTTON_POSITIVE and must
                            // dismiss the dialog itself if it should close.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                tv_positive.setVisibility(View.GONE);
                // The divider sits between the two buttons, so it is hidden when either button is
                // missing.
                v_line.setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                tv_negative.setText(negativeButtonText);
                tv_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            // Same rule as the positive button, with BUTTON_NEGATIVE passed to the
                            // listener.
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                tv_negative.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The width is four fifths of the screen width; on a 1080 px wide screen that is
                // 864 px.
                lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
