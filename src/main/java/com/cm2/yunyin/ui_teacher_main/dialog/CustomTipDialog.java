/*
 * Centered two-button tip dialog with a title, two optional content lines and settable button
 * labels. onCreate inflates the layout, looks up the views and stretches the window to the display
 * width. Every setter touches a view, so it works only after onCreate has run on the first show().
 * Confirm runs the submit listener if one is set and then dismisses; cancel only dismisses.
 */
package com.cm2.yunyin.ui_teacher_main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm2.yunyin.R;

public class CustomTipDialog extends Dialog implements View.OnClickListener{
    private TextView tv_cancel;
    private TextView tv_sure;
    private TextView tv_content,tv_content2;
    private TextView tv_title;
    /**
     * Used for the display size and colours; the protected constructor leaves it null, and the
     * (Context, int) constructor sets it only when given an Activity.
     */
    private Activity mContext;
    public OnSubmitClickListener onSubmitClickListener;

    public CustomTipDialog(Activity context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    protected CustomTipDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_tip);
        // Clears FLAG_ALT_FOCUSABLE_IM so the window's input-method handling is the normal one.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_content = findViewById(R.id.tv_content);
        tv_content2= findViewById(R.id.tv_content2);
        tv_title = findViewById(R.id.tv_title);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // Runs after setContentView because the window attributes are adjusted once the content is
        // in place.
        setDialogPositionAndSize();
    }
    /**
     * Sets the width to the full display width in pixels and centres the window, leaving the
     * height unchanged.
     */
    private void setDialogPositionAndSize() {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = display.getWidth();
        window.setAttributes(lp);
    }

    public void setTitle(String content){
        // The title and content lines become visible only through these setters, so lines never
        // set keep whatever visibility the layout gives them.
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(content);
    }

    public void setContent(String content){
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(content);
    }
    public void setContent2(String content){
        tv_content2.setVisibility(View.VISIBLE);
        tv_content2.setText(content);
    }
    public void setCancelText(String content){
        // Changes only the label; the button still just dismisses.
        tv_cancel.setText(content);
    }
    public void setSureText(String content){
        tv_sure.setText(content);
    }
    /**
     * Switches the confirm text to colour Y_E60012. No method here switches it back.
     */
    public void setSureTextColor(){
        tv_sure.setTextColor(mContext.getResources().getColor(R.color.Y_E60012));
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
                // Without a listener, confirm still dismisses, so the dialog can serve as a plain
                // notice.
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onSubmit();
                }
                dismiss();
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
