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

    private void init() {

        setOutsideTouchable(true);
        lp = activity.getWindow().getAttributes();

        setAnimationStyle(0);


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

        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void showView() {
        showShadow();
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


}
