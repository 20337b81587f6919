/*
 * Base for popup windows that inflate a layout into a full-width, wrap-height, focusable
 * PopupWindow that an outside touch can dismiss. showShadow dims the host activity window to 60%
 * alpha. The dismiss listener restores full alpha before forwarding to an optional
 * OnDismissMyListener, so subclasses only need to dim before showing.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Describe: popup基类
 */
public abstract class BasePopup extends PopupWindow {

    public Activity activity;
    public View contentView;
    OnDismissMyListener onDismissMyListener;


    public BasePopup(Activity activity, int contentId) {
        this.activity = activity;
        // Inflated before initView runs, because initView installs it as the content view.
        // Subclass setup runs after this constructor returns and can override the sizes set here.
        this.contentView = View.inflate(activity, contentId, null);
        initView();
    }

    public void initView() {

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                if (onDismissMyListener != null) {
                    onDismissMyListener.onDismiss();
                }

            }
        });

        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // The literal is zero, a fully transparent colour; a non-null background is what lets a
        // touch outside dismiss the popup.
        ColorDrawable cd = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(cd);
        // 设置点击popupWindow外部可取消popupWindow
        setOutsideTouchable(true);
        setFocusable(true);

    }


    /**
     * 显示阴影效果
     */
    public void showShadow() {

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * 公布接口
     */
    public void showView() {
    }


    public interface OnDismissMyListener {
        public void onDismiss();
    }


    public void setOnDismissMyListener(
            OnDismissMyListener onDismissMyListener) {
        this.onDismissMyListener = onDismissMyListener;
    }


}
