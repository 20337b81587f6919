/*
 * Shows a non-interactive placeholder layout as a bottom dialog. showView stretches the window to
 * the screen width, pins it to the bottom with the shared dialog animation and shows it. A touch
 * outside cancels it.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cm2.yunyin.R;

public class M_CircleEmptyPopup extends Dialog {

    Activity activity;
    View view;


    public M_CircleEmptyPopup(Activity activity) {
        super(activity, R.style.dialog_style_comment);
        this.activity = activity;
        this.view = View.inflate(activity, R.layout.m_pop_circlegroup_emptyview, null);
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(true);
        // These params give full width and wrap-content height; showView later sets the window
        // width itself from the display.
        setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    public void showView() {
        Display d = ((WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        getWindow().setAttributes(p); // 设置生效
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.MyDialog);
        show();
    }
}
