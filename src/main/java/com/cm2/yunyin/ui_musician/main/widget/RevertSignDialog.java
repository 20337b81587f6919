/*
 * Shows a dialog asking the user for a reason before a sign-in is revoked, built on the shared
 * normal dialog layout with its text field made visible. Only the constructor that takes a click
 * listener fills the layout and wires the buttons; after a click, the caller reads the typed text
 * through getRevertReason.
 */
package com.cm2.yunyin.ui_musician.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.DensityUtil;

public class RevertSignDialog extends Dialog {

    /**
     * Set only by the listener constructor; it stays null with the other constructors.
     */
    private EditText editText;

    public RevertSignDialog(Context context) {
        super(context);
    }

    public RevertSignDialog(Context context, int theme) {
        super(context, R.style.Theme_dialog);
    }

    protected RevertSignDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public RevertSignDialog(Context context, View.OnClickListener positive) {
        super(context, R.style.Theme_dialog);
        // Taps outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_normal);
        TextView title = (TextView) this.findViewById(R.id.tv_title);
        title.setText("撤销签到");
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        editText = (EditText) this.findViewById(R.id.tv_edit_text);


        TextView content = (TextView) this.findViewById(R.id.tv_content);
        content.setText("撤销后将通知学员，请填写撤销缘由");
        EditText tv_edit_text = (EditText) this.findViewById(R.id.tv_edit_text);
        tv_edit_text.setHint("请输入");
        tv_edit_text.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Dialog width is five sixths of the screen width, e.g. a 1080 px screen gives 900 px.
        params.width = DensityUtil.getScreenWidth(context) * 5 / 6;
        this.getWindow().setAttributes(params);

        TextView mDelete = (TextView) this.findViewById(R.id.tv_left);
        mDelete.setText("取消");
        mDelete.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mDelete.setTextColor(Color.parseColor("#4876FF"));
        mDelete.setOnClickListener(positive);
        TextView done = (TextView) this.findViewById(R.id.tv_right);
        done.setText("撤销");
        done.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        done.setTextColor(Color.parseColor("#4876FF"));
        // Both buttons share the one listener, so it has to tell cancel from confirm by the
        // clicked view's id.
        done.setOnClickListener(positive);
    }

    /**
     * Returns the typed text, which may be empty; the fixed fallback string is returned only when
     * the dialog was built without the listener constructor.
     */
    public String getRevertReason() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return "无理由";
    }

}
