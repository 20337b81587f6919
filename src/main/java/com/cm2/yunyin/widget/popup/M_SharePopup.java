/*
 * Share-platform picker: four platform rows each send a fixed index to SelectCallBack, and the
 * back icon dismisses the panel. The second constructor adapts any of four listener interfaces to
 * that index by mapping it through ETypeMoney. showView dims the host window through showShadow
 * and shows the panel at the bottom-left of the screen. closeLight restores full alpha.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cm2.yunyin.R;

public class M_SharePopup extends BasePopup {
    private WindowManager.LayoutParams lp;
    private SelectCallBack callBack;


    public M_SharePopup(Activity activity, M_SharePopup.SelectCallBack callBack) {
        super(activity, R.layout.popup_share_z);
        this.callBack = callBack;
        init();
    }

    /**
     * 以 IOnClick、IShareOperation、OnMedaClickListener 或 onOperatioListener 接收选择的平台
     */
    public M_SharePopup(Activity activity, final ShareListener listener) {
        // Checks run in this order, and only the first matching interface is called; a listener of
        // none of the four types gets nothing. For example, index 4 becomes ETypeMoney.SinaWeibo
        // for IOnClick and the string "SinaWeibo" for IShareOperation, while the other two
        // listener types receive 4 unchanged.
        this(activity, new SelectCallBack() {
            @Override
            public void onSelected(int shareType) {
                if (listener instanceof IOnClick) {
                    ((IOnClick) listener).onShareClick(ETypeMoney.values()[shareType]);
                } else if (listener instanceof IShareOperation) {
                    ((IShareOperation) listener).shareOption(ETypeMoney.values()[shareType].name());
                } else if (listener instanceof OnMedaClickListener) {
                    ((OnMedaClickListener) listener).onMeaidClick(shareType);
                } else if (listener instanceof onOperatioListener) {
                    ((onOperatioListener) listener).onOperation(shareType);
                }
            }
        });
    }

    private void init() {

        setOutsideTouchable(true);
        lp = activity.getWindow().getAttributes();

        setAnimationStyle(0);


        // Indices match ETypeMoney positions: 0 Wechat, 1 WechatMoments, 2 QQ and 4 SinaWeibo; no
        // row here sends 3, which is QZone.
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

        contentView.findViewById(R.id.ll_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSelected(4);
            }
        });

        // Only closes the panel; dismissal still restores window alpha through the listener set in
        // BasePopup.
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void showView() {
        // Dims before showing so the shadow is visible while the panel is up; BasePopup's dismiss
        // listener undoes it.
        showShadow();
        // Lets the panel's window resize when a soft keyboard appears instead of being covered by
        // it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

    }

    public void closeLight() {
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }


    public interface SelectCallBack {
        public void onSelected(int shareType);
    }

    /**
     * 分享平台，序号与 SelectCallBack 的 shareType 一致，名称为 ShareSDK 的平台名
     */
    public enum ETypeMoney {
        Wechat, WechatMoments, QQ, QZone, SinaWeibo
    }

    /**
     * 选择分享平台的监听（下面几种监听的共同类型）
     */
    public interface ShareListener {
    }

    public interface IOnClick extends ShareListener {
        void onShareClick(ETypeMoney type);
    }

    public interface IShareOperation extends ShareListener {
        /**
         * @param flag 平台名（ETypeMoney 的名称）
         */
        void shareOption(String flag);
    }

    public interface OnMedaClickListener extends ShareListener {
        void onMeaidClick(int id);
    }

    public interface onOperatioListener extends ShareListener {
        void onOperation(int PlatformID);
    }


}
