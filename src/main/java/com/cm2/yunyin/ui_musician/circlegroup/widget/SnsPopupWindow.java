/*
 * Popup with two action buttons, praise and comment, placed left of the anchor view and centered
 * on it vertically. Button titles come from mActionItems, which callers can edit through
 * getmActionItems before showPopupWindow. A click dismisses the popup and reports the item with
 * its index: 0 for praise, 1 for comment. Calling showPopupWindow while the popup is showing
 * dismisses it instead.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cm2.yunyin.R;

import java.util.ArrayList;

/**
 * 圈子动态的操作弹窗：赞(或取消)、评论，显示在按钮左侧
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView tv_sns_digg;
    private TextView tv_sns_comment;
    /**
     * Index 0 feeds tv_sns_digg and index 1 feeds tv_sns_comment, so both entries must exist
     * before the popup is shown or clicked.
     */
    private ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_sns_actions, null);
        tv_sns_digg = (TextView) view.findViewById(R.id.tv_sns_digg);
        tv_sns_comment = (TextView) view.findViewById(R.id.tv_sns_comment);
        tv_sns_digg.setOnClickListener(this);
        tv_sns_comment.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background is set alongside outside-touchable so touches outside can
        // dismiss the popup without drawing anything behind the content.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        mActionItems.add(new ActionItem("赞"));
        mActionItems.add(new ActionItem("评论"));
    }

    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void showPopupWindow(View parent) {
        // Titles are re-read on every show, so edits to the items made through getmActionItems
        // appear the next time the popup opens.
        tv_sns_digg.setText(String.valueOf(mActionItems.get(0).mTitle));
        tv_sns_comment.setText(String.valueOf(mActionItems.get(1).mTitle));
        View content = getContentView();
        // The content is measured with unspecified specs because the offset below needs its size
        // before it is ever laid out.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        if (!isShowing()) {
            // x puts the popup's right edge at the anchor's left edge, and y centers the popup on
            // the anchor. Example: anchor at (500, 300) with height 40 and content 200x60 gives
            // (300, 300 - (60-40)/2) = (300, 290).
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - content.getMeasuredWidth(),
                    location[1] - (content.getMeasuredHeight() - parent.getHeight()) / 2);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed on every click, even when no listener is set.
        dismiss();
        if (mItemClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sns_digg:
                mItemClickListener.onItemClick(mActionItems.get(0), 0);
                break;
            case R.id.tv_sns_comment:
                mItemClickListener.onItemClick(mActionItems.get(1), 1);
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
