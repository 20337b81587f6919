/*
 * Wraps a focusable bottom PopupWindow that offers two payment choices and a cancel button. Both
 * payment rows report to the caller's listener, which decides what each does; cancel only
 * dismisses. The caller places the popup with showAtLocation and closes it with dismiss.
 */
package com.cm2.yunyin.ui_buy_course.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cm2.yunyin.R;

/**
 * 购买课程时选择支付方式的底部弹窗：微信支付、支付宝支付
 * （包一层 PopupWindow：android-all 中 PopupWindow 另有隐藏的 showAtLocation(IBinder,...)，
 * 调用方传入 findViewById(...) 时会有歧义）
 */
public class BuyPopupWindow {

    private PopupWindow popupWindow;

    public BuyPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_buy_pay_way, null);
        mMenuView.findViewById(R.id.layout_pay_weixin).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.layout_pay_zhifubao).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.tv_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Full width, as tall as its content, and focusable so it receives key events such as
        // back.
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background drawable together with outside touchable lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
