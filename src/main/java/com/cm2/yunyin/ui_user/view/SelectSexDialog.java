/*
 * A bottom-anchored, full-width dialog with two option buttons and a cancel button. The
 * four-argument constructor can replace the two button labels; otherwise the labels come from the
 * layout. Tapping an option reports 1 or 2 to the MyCallBack, if one is set, and then closes the
 * dialog. Cancel only closes it.
 */
package com.cm2.yunyin.ui_user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.ScreenUtils;

public class SelectSexDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View view;
    /**
     * Optional label overrides for the two buttons; null or empty strings keep the layout's own
     * text.
     */
    private String index_1, index_2;
    private TextView bt_1, bt_2, bt_cancel;
    private MyCallBack callBack;

    public SelectSexDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    public SelectSexDialog(Activity context, String index_1, String index_2, int theme) {
        super(context, theme);
        this.context = context;
        this.index_1 = index_1;
        this.index_2 = index_2;
        // init runs after the label fields are assigned, because it reads them to set the button
        // text.
        init();
    }

    private void init() {
        view = View.inflate(context, R.layout.u_select_sex, null);
        int width = ScreenUtils.getScreenWidth(context);

        setContentView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams pa = getWindow().getAttributes();
        pa.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(pa);
        getWindow().setWindowAnimations(R.style.AnimationDialog);

        // The views are looked up through the Dialog, which works only because setContentView has
        // already been called.
        bt_1 = (TextView) findViewById(R.id.bt_1);
        bt_2 = (TextView) findViewById(R.id.bt_2);
        bt_cancel = (TextView) findViewById(R.id.bt_cancel);

        if (!TextUtils.isEmpty(index_1)) {
            bt_1.setText(index_1);
        }
        if (!TextUtils.isEmpty(index_2)) {
            bt_2.setText(index_2);
        }

        bt_1.setOnClickListener(this);
        bt_2.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_1:
                // Here the callback runs before dismiss, and with no callback set the button only
                // closes the dialog.
                if (callBack != null) {
                    callBack.onCommit(1);
                }
                dismiss();
                break;
            case R.id.bt_2:
                if (callBack != null) {
                    callBack.onCommit(2);
                }
                dismiss();
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }

    /**
     * onCommit receives 1 for the first button and 2 for the second; cancel never calls it.
     */
    public interface MyCallBack {
        void onCommit(int sourech);
    }


    /**
     * The callback is read when a button is clicked, so it can be set any time before the click.
     */
    public void setOnCallBack(MyCallBack callBack) {
        this.callBack = callBack;
    }
}
