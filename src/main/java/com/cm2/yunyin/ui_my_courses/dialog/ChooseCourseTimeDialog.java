/*
 * Bottom dialog for choosing a course duration on wheel pickers. onCreate inflates its layout
 * through the overridden setContentView, which pins the window to the bottom at full screen width
 * and one third of the screen height. It then fills the wheels from the fixed hour and minute
 * labels. When OK is tapped, the selected indices become a label and a total in minutes, which go
 * to the optional listener before the dialog closes.
 */
package com.cm2.yunyin.ui_my_courses.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.ScreenUtils;
import com.cm2.yunyin.ui_my_courses.interfaces.ChooseCourseTimeDialogListener;
import com.cm2.yunyin.ui_my_courses.view.WheelView;

import java.util.Arrays;

public class ChooseCourseTimeDialog extends Dialog implements View.OnClickListener {

    /**
     * Index i stands for i hours, so the OK handler multiplies the index by 60.
     */
    private String[] hours = {"0小时", "1小时", "2小时", "3小时", "4小时", "5小时", "6小时"};
    /**
     * Index j stands for (j + 1) times 15 minutes, which is why the OK handler adds one before
     * multiplying.
     */
    private String[] minutes_2 = {"15分钟", "30分钟", "45分钟", "60分钟"};

    /**
     * This public constructor applies the bottom theme with a background; the protected ones leave
     * the theme to the caller.
     */
    public ChooseCourseTimeDialog(Context context) {
        super(context, R.style.BottomDialog_Has_Bg);
    }

    protected ChooseCourseTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChooseCourseTimeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private WheelView hoursView;
    private WheelView minutesView;
    /**
     * Optional; when it is null, OK still closes the dialog but reports nothing.
     */
    private ChooseCourseTimeDialogListener listener;

    public void setListener(ChooseCourseTimeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_course_time);

        findViewById(R.id.cancel_view).setOnClickListener(this);
        findViewById(R.id.ok_view).setOnClickListener(this);

        hoursView = new WheelView(getContext());
        hoursView.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth(getContext()) / 3) + 15, LinearLayout.LayoutParams.MATCH_PARENT));
        minutesView = new WheelView(getContext());
        minutesView.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth(getContext()) / 3) + 15, LinearLayout.LayoutParams.MATCH_PARENT));
        // the full-width params replace the ones set above
        minutesView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), LinearLayout.LayoutParams.MATCH_PARENT));

        hoursView.setOffset(1);
        hoursView.setItems(Arrays.asList(hours));
        // Each wheel starts on the first label of its array.
        hoursView.setSeletion(0);

        minutesView.setOffset(1);
        minutesView.setItems(Arrays.asList(minutes_2));
        minutesView.setSeletion(0);

        LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        // minutesView is the wheel placed in time_layout, which is why its full-width params
        // apply.
        timeLayout.addView(minutesView);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        WindowManager.LayoutParams lps = new WindowManager.LayoutParams();
        lps.width = ScreenUtils.getScreenWidth(getContext());
        lps.height = ScreenUtils.getScreenHeight(getContext()) / 3;
        lps.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(lps);

        // Passing lps here too makes the inflated root take the same size as the window.
        super.setContentView(View.inflate(getContext(), layoutResID, null), lps);
    }

    public void createCourseMethod() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel_view:
                dismiss();
                break;
            case R.id.ok_view:
                // Total minutes from the two indices: hour index 2 and minute index 1 give 2*60 +
                // (1+1)*15 = 150.
                int time = hoursView.getSeletedIndex() * 60 + (minutesView.getSeletedIndex() + 1) * 15;
                if (listener != null)
                    listener.onClickOkView((hoursView.getSeletedIndex() > 0 ? hoursView.getSeletedItem() : "") + "" + minutesView.getSeletedItem(), time);
                dismiss();
                break;
        }
    }


}
