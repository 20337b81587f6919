/*
 * Dialog that shows a message about the matched teacher count and offers two buttons: choose again
 * or view the teachers. The constructor inflates the layout, wires both buttons to onClick and
 * sizes the window, and setMsg fills in the text afterwards. When a DialogBtnClickListener is set,
 * each button only calls it and leaves dismissing to the caller. Without a listener, either button
 * just closes the dialog.
 */
package com.cm2.yunyin.ui_wise_answer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm2.yunyin.R;

/**
 * 智选结果：匹配到的老师数量，可重新选择或查看老师
 */
public class TeacherNumDialog extends Dialog implements View.OnClickListener {

    private TextView tv_teacher_num_msg;
    private DialogBtnClickListener listener;

    public TeacherNumDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_teacher_num);
        tv_teacher_num_msg = (TextView) findViewById(R.id.tv_teacher_num_msg);
        findViewById(R.id.tv_teacher_num_refresh).setOnClickListener(this);
        findViewById(R.id.tv_teacher_num_submit).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is four fifths of the screen width; with integer math, a 1080 px screen
            // gives 864 px.
            lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setAttributes(lp);
        }
    }

    public void setMsg(String msg) {
        tv_teacher_num_msg.setText(msg);
    }

    public void setOnDialogBtnClickListener(DialogBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons follow the same rule: a set listener replaces the default dismiss and does
        // not close the dialog by itself.
        switch (v.getId()) {
            case R.id.tv_teacher_num_refresh:
                if (listener != null) {
                    listener.refreshClick();
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_teacher_num_submit:
                if (listener != null) {
                    listener.submitClick();
                } else {
                    dismiss();
                }
                break;
        }
    }

    public interface DialogBtnClickListener {
        /** 重新选择 */
        void refreshClick();

        /** 查看老师 */
        void submitClick();
    }
}
