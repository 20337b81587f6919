/*
 * Builds a centred confirmation dialog with a title, two content lines and cancel and confirm
 * buttons, sized to four-fifths of the screen width. The text views are looked up once in the
 * constructor, so setTitle and setContent work before or after showDialog. Both buttons close the
 * dialog, and only the confirm button then notifies the registered OnCitySubmitClickListener.
 */
package com.cm2.yunyin.ui_index.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm2.yunyin.R;

/**
 * 选择上课地址后的提示框：当前地址、附近老师数，确定后使用该地址
 */
public class CustomCityDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_content2;
    private OnCitySubmitClickListener onSubmitClickListener;

    public CustomCityDialog(Activity context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_custom_city);
        tv_title = (TextView) findViewById(R.id.tv_city_dialog_title);
        tv_content = (TextView) findViewById(R.id.tv_city_dialog_content);
        tv_content2 = (TextView) findViewById(R.id.tv_city_dialog_content2);
        findViewById(R.id.tv_city_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_city_dialog_sure).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The multiplication runs before the integer division, so a 1080 px screen gives
            // 1080*4/5 = 864 px. Dividing first would give 4/5 = 0 and a zero width.
            lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setAttributes(lp);
        }
    }

    public void setTitle(String title) {
        // Setting VISIBLE here means a title shows whenever one is supplied, whatever visibility
        // the layout gives it.
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    public void setContent(String content, String content2) {
        tv_content.setText(content);
        // Only the second line has its visibility forced, so it appears once setContent is called.
        tv_content2.setVisibility(View.VISIBLE);
        tv_content2.setText(content2);
    }

    public void showDialog() {
        show();
    }

    public void setOnSubmitClickListener(OnCitySubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city_dialog_cancel:
                dismiss();
                break;
            case R.id.tv_city_dialog_sure:
                // The dialog is dismissed before onSubmit runs. With no listener registered,
                // confirm behaves like cancel.
                dismiss();
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onSubmit();
                }
                break;
        }
    }

    /**
     * Only the confirm button reports back. Cancelling is silent.
     */
    public interface OnCitySubmitClickListener {
        void onSubmit();
    }
}
