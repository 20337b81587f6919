/*
 * Callback that receives the chosen duration label and its total length in minutes.
 */
package com.cm2.yunyin.ui_my_courses.interfaces;

public interface ChooseCourseTimeDialogListener {

    void onClickOkView(String minutes, int minutesCount);
}
