/*
 * Shows a share-target popup in which five targets each report a fixed index to SelectCallBack and
 * a back icon dismisses it. showView calls showShadow and then anchors the popup at the
 * bottom-left of the window. closeLight resets the window alpha through the attributes saved in
 * init.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cm2.yunyin.R;

public class U_SharePopup extends BasePopup {

    private WindowManager.LayoutParams lp;
    private SelectCallBack callBack;

    public U_SharePopup(Activity context, SelectCallBack callBack) {
        super(context, R.layout.popup_share);
        this.callBack = callBack;
        init();
    }

    private void init() {
        this.setOutsideTouchable(true);

        lp = activity.getWindow().getAttributes();
        setAnimationStyle(0);
        // Indices follow the order set here: ll_share_wx 0, ll_share_moments 1, ll_share_qq 2,
        // ll_share_qzone 3, ll_share_sina 4.
        contentView.findViewById(R.id.ll_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSelected(0);
            }
        });
        contentView.findViewById(R.id.ll_share_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSelected(1);
            }
        });
        contentView.findViewById(R.id.ll_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSelected(2);
            }
        });
        contentView.findViewById(R.id.ll_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSelected(3);
            }
        });
        contentView.findViewById(R.id.ll_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSelected(4);
            }
        });
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Takes ll_share_qzone out of layout and makes ll_share_qzone_gone INVISIBLE, which hides it
     * but keeps its space, so index 3 can no longer be tapped.
     */
    public void hideQzonShare() {
        contentView.findViewById(R.id.ll_share_qzone).setVisibility(View.GONE);
        contentView.findViewById(R.id.ll_share_qzone_gone).setVisibility(View.INVISIBLE);
    }

    @Override
    public void showView() {
        //当前页面添加蒙层效果
        showShadow();
        //showAtLocation() : 第一个参数是整个布局中的任意一个View控件，相对于这个新窗口的位置，第二三个参数是设置坐标
        showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Writes alpha 1.0 into the attributes saved in init and reapplies them to the activity
     * window.
     */
    public void closeLight() {
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    public interface SelectCallBack {
        /**
         * position is one of the fixed indices 0 to 4 set in init.
         */
        public void onSelected(int position);
    }
}
