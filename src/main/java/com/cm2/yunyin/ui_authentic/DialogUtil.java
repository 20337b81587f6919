/*
 * Wraps a loading dialog whose layout is inflated once in the constructor and whose Dialog is
 * created lazily on first use. Touches outside the dialog do not close it. showDialog and
 * closeDialog check isShowing, so repeated calls do nothing. setMsg can be called before or after
 * showing, because it changes the shared view.
 */
package com.cm2.yunyin.ui_authentic;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;

public class DialogUtil {

    private View view;
    private TextView tv_msg;
    private Dialog dialog;
    private Context mContext;

    public DialogUtil(Context con) {
        mContext=con;
        view = LayoutInflater.from(con).inflate(R.layout.loading, null);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
    }

    /**
     * Every public method goes through this, so the Dialog is built on the first show or close and
     * reused afterwards.
     */
    private Dialog getDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    public void showDialog() {
        if (!getDialog().isShowing()) {
            getDialog().show();
        }
    }

    public void setMsg(String msg) {
        // An empty or null message hides the text line entirely rather than showing a blank one.
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
        }
    }

    public void closeDialog() {
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
}
