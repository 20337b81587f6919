/*
 * Static soft-keyboard helpers: one shows the input method for an EditText 500 ms after focusing
 * it, and the other hides it for the window of a given view.
 */
package com.cm2.yunyin.ui_user.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class Utils {

    /**
     * 从启软键盘
     *
     * @param editText
     */
    public static void upKeyBoard(final EditText editText) {
        // 使自定义布局可以获得焦点
        editText.requestFocus();
        // Lets the field keep focus when it is touched, not only when reached by key navigation.
        editText.setFocusableInTouchMode(true);

        // Each call creates a new Timer. Its task calls showSoftInput on the Timer's own thread
        // 500 ms later, not on the caller's thread.
        Timer timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 打开输入法
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        };
        // 延迟500ms再打开输入法
        timer.schedule(task, 500);
    }

    /**
     * 关闭软键盘
     *
     * @param activity
     * @param anchorView
     */
    public static void closeSoftKeyboard(Context activity, View anchorView) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the service exists and is active. HIDE_NOT_ALWAYS leaves a
        // keyboard that the user opened explicitly on screen.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(anchorView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
