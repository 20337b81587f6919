/*
 * Shows a detail list with a filter popup on the title bar. initView sets up the title bar and
 * gives the list a SeeDetailsAdapter, and a tap on the right title button builds and shows a new
 * popup below it. While the popup is open the activity window is dimmed, and the popup's dismiss
 * listener restores full opacity. Each of the four popup buttons only dismisses the popup.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_musician.mine.adapter.SeeDetailsAdapter;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SeeDetailsActivity extends BaseActivity {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pull_listview;
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    PopupWindow popupWindow;

    /**
     * Reassigned from the newly inflated popup layout on every Popupwindow call.
     */
    Button popup_all,popup_income,popup_pay,popup_draw_money;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_seedetails);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {


        mTitleBar.setTitle("明细");
        mTitleBar.setBack(true);
        mTitleBar.setRight0(true);
        mTitleBar.setRight0Bg(R.mipmap.kkkk_mine_ttitle_icon);
        mTitleBar.setTitleRight("全部");
        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {

                Popupwindow();
            }
        });
        pull_listview.setAdapter(new SeeDetailsAdapter(this));


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isNetAvaliable, boolean isWifiNet) {

    }

    /**
     * Each call inflates a fresh view and window, so popupWindow and the button fields always
     * refer to the most recent popup.
     */
    private void Popupwindow() {

        View view = LayoutInflater.from(this).inflate(R.layout.m_popup_seedetails, null);

        popup_all = (Button) view.findViewById(R.id.popup_all);
        popup_income = (Button) view.findViewById(R.id.popup_income);
        popup_pay = (Button) view.findViewById(R.id.popup_pay);
        popup_draw_money = (Button) view.findViewById(R.id.popup_draw_money);


        // Width is 150 dp converted to pixels for the screen density; height wraps the buttons.
        popupWindow = new PopupWindow(view, DensityUtil.dip2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a non-null background drawable lets an outside touch or the back
        // key close the popup, which also runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.4 dims the whole activity window behind the popup; the dismiss listener sets it
        // back to 1.
        lp.alpha = 0.4f;
       getWindow().setAttributes(lp);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
               getWindow().setAttributes(lp);
            }
        });
        // Anchored to the title bar's right area with no offset, so the popup opens directly under
        // the filter button.
        popupWindow.showAsDropDown(mTitleBar.rl_right,0,0);

        // Dismissing from a button also runs the dismiss listener, so the dimming is cleared
        // whichever option is chosen.
        popup_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        popup_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });
        popup_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });
        popup_draw_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });




    }


}
