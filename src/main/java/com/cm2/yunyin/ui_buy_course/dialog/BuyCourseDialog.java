/*
 * Shows a centered, full-width dialog that explains the course purchase terms. It has a "不再提示"
 * checkbox that writes the show-tip preference each time it is toggled. Cancel only dismisses the
 * dialog, while confirm calls the submit listener and then dismisses. The views are looked up in
 * onCreate, which runs on the first show(), so setTitle and setContent must not be called before
 * the dialog has been shown.
 */
package com.cm2.yunyin.ui_buy_course.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;

public class BuyCourseDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    /**
     * Called by the confirm button. It has to be set through setOnSubmitClickListener before the
     * user can tap confirm.
     */
    public OnSubmitClickListener onSubmitClickListener;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_content1;
    private TextView tv_cancel;
    private CheckBox checkbox;
    private TextView tv_sure;

    /**
     * Keeps the Activity because onCreate uses it for colour resources and
     * setDialogPositionAndSize uses it for the display.
     */
    public BuyCourseDialog(Activity context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    protected BuyCourseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The cast means the context passed here must be an Activity, or a ClassCastException is
     * thrown.
     */
    public BuyCourseDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        this.mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_course);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog's window interact with the soft input
        // method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        tv_content1.setText("教师将在24小时内接受您的课程，如超时未接受，系统将视为教师拒绝您的购课，课费将原路退回到您的支付账户。\n" +
                "购买成功后5分钟内可在购课记录中申请退款。");

        tv_cancel.setText("取消");
        tv_sure.setText("知道了");
        checkbox.setText("不再提示");

        tv_sure.setTextColor(mContext.getResources().getColor(R.color.Y_E60012));
        tv_cancel.setTextColor(mContext.getResources().getColor(R.color.Y_E60012));


        setDialogPositionAndSize();
        // The preference is written on every toggle, not on dismiss, so it is kept even when the
        // user then taps cancel. Checked stores false (hide the tip next time) and unchecked
        // stores true.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SharedPrefHelper.getInstance().setIsShowBuyTip(false);
            } else {
                SharedPrefHelper.getInstance().setIsShowBuyTip(true);
            }
        });

    }

    private void setDialogPositionAndSize() {
        // The width is read from the owning Activity's default display.
        Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // 位置
        dialogWindow.setGravity(Gravity.CENTER);
        // 宽度
        lp.width = defaultDisplay.getWidth();
        // The modified layout params only take effect once they are assigned back to the window.
        dialogWindow.setAttributes(lp);
    }

    /**
     * Makes the title view visible as well as filling it, because the layout may start with it
     * hidden.
     */
    public void setTitle(String title) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    public void setContent(String content) {
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(content);
    }

    public void showDialog() {
        this.show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            dismiss();

        } else if (i == R.id.tv_sure) {
            // The listener runs before dismiss, so it can still read the dialog's state.
            onSubmitClickListener.onSubmit();
            dismiss();
        }
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public interface OnSubmitClickListener {
        void onSubmit();
    }

}
