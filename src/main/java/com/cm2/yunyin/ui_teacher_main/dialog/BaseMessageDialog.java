/*
 * Centered confirmation dialog whose confirm button only acts while a checkbox is ticked. onCreate
 * inflates the layout, fills the second content line from an HTML string resource, stretches the
 * window to the display width and wires the checkbox to toggle the confirm button's clickability
 * and colour. The views exist only after onCreate, which runs on the first show(), so setTitle and
 * setContent must be called after showDialog. Confirm runs the submit listener and then dismisses;
 * cancel only dismisses.
 */
package com.cm2.yunyin.ui_teacher_main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cm2.yunyin.R;

public class BaseMessageDialog extends Dialog implements View.OnClickListener{
    private TextView tv_cancel;
    private TextView tv_sure;
    private TextView tv_content;
    private TextView tv_content1;
    private TextView tv_title;
    private CheckBox checkbox;
    /**
     * Used for resources and the window manager in onCreate; it is set by the Activity
     * constructor, or by the (Context, int) constructor when that context is an Activity.
     */
    private Activity mContext;
    public OnSubmitClickListener onSubmitClickListener;

    public BaseMessageDialog(Activity context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    protected BaseMessageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_message);
        // Clearing FLAG_ALT_FOCUSABLE_IM returns the window to normal input-method behaviour.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        tv_cancel = findViewById(R.id.tv_cancel);
        checkbox = findViewById(R.id.checkbox);
        tv_content = findViewById(R.id.tv_content);
        tv_content1= findViewById(R.id.tv_content1);
        tv_title = findViewById(R.id.tv_title);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // Html.fromHtml turns the markup in the auth_tip string into styled text before it is
        // shown.
        tv_content1.setText(Html.fromHtml(mContext.getResources().getString(R.string.auth_tip)));
        setDialogPositionAndSize();
        // Ticking makes the confirm text clickable with colour Y_E60012. Unticking makes it
        // unclickable with colour Y_BBBBBB.
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                tv_sure.setClickable(true);
                tv_sure.setTextColor(mContext.getResources().getColor(R.color.Y_E60012));
            }else {
                tv_sure.setClickable(false);
                tv_sure.setTextColor(mContext.getResources().getColor(R.color.Y_BBBBBB));
            }
        });
    }
    private void setDialogPositionAndSize() {
        // Sets the width to the full display width in pixels and centres the window. The height is
        // left as it already is.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = display.getWidth();
        window.setAttributes(lp);
    }

    public void setTitle(String content){
        // The title view is made visible here, so it shows only when a title is actually supplied.
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(content);
    }

    public void setContent(String content){
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(content);
    }

    public void showDialog(){
        this.show();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // setOnClickListener already made tv_sure clickable, so until the checkbox first
                // changes, this isChecked test is what keeps confirm from submitting.
                if (checkbox.isChecked()){
                    onSubmitClickListener.onSubmit();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public interface OnSubmitClickListener {
        void onSubmit();
    }

}
