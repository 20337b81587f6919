/*
 * Displays a course's details in a full-screen dialog, with setters that put caller-supplied text
 * into each field and two buttons that report clicks to a listener. Each of the three constructors
 * calls initView right after the Dialog super constructor, so all views are bound before any
 * setter can run. Tapping the root layout dismisses the dialog. The two button callbacks fire only
 * once a DialogBtnClickListener is registered.
 */
package com.cm2.yunyin.ui_refundment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.ScreenUtils;

/***
 * 课程详情
 */
public class ClassInfoDialog extends Dialog {

    /**
     * Kept for inflating the layout and measuring the screen in initView.
     */
    private Context mContext;

    private TextView classType;              //课程类型
    private TextView classTimeView;          //课程时间
    private TextView classNumberView;        //课程数量
    private TextView priceView;              //课程单价
    private TextView typeView;               //上课方式
    private TextView classDesc;              //课程描述
    private TextView buyNumber;              //购买人数
    private TextView allClassView;           //查看全部班级
    private TextView buyView;                //购买课时
    private TextView classTotalPriceView;    //课程总价
    private TextView classNameView;          //课程名称
    private LinearLayout rootView;           //布局

    public ClassInfoDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ClassInfoDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    protected ClassInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext,R.layout.refund_dialog,null);
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);

        // The content is given the full screen size from ScreenUtils rather than wrapping its
        // children.
        setContentView(view, new LinearLayout.LayoutParams(screenWidth, screenHeight));
        classType = (TextView) view.findViewById(R.id.classType);
        classTimeView = (TextView) view.findViewById(R.id.classTimeView);
        classNumberView = (TextView) view.findViewById(R.id.classNumberView);
        priceView = (TextView) view.findViewById(R.id.priceView);
        typeView = (TextView) view.findViewById(R.id.typeView);
        classDesc = (TextView) view.findViewById(R.id.classDesc);
        buyNumber = (TextView) view.findViewById(R.id.buyNumber);
        allClassView = (TextView) view.findViewById(R.id.allClassView);
        buyView = (TextView) view.findViewById(R.id.buyView);
        classTotalPriceView = (TextView) view.findViewById(R.id.classTotalPriceView);
        classNameView = (TextView) view.findViewById(R.id.classNameView);
        rootView = (LinearLayout) view.findViewById(R.id.rootView);

        // A click on the root layout closes the dialog; clicks on allClassView and buyView go to
        // their own listeners instead.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        allClassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog be shown without a listener, in which case these
                // clicks do nothing.
                if (dialogBtnClickListener != null)
                dialogBtnClickListener.allClassViewClick();
            }
        });

        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBtnClickListener != null)
                dialogBtnClickListener.buyClassViewClick();
            }
        });
    }

    @Override
    public void show() {
        // Resets cancelable to true on every show, so the back key can close the dialog even if
        // setCancelable(false) was called earlier.
        setCancelable(true);
        super.show();
    }

    public void setClassType(String text){
        classType.setText(text);
    }
    public void setClassTime(String text){
        classTimeView.setText(text);
    }
    public void setClassNumber(String text){
        classNumberView.setText(text);
    }
    public void setPrice(String text){
        priceView.setText(text);
    }
    public void setAttendClassType(String text){
        typeView.setText(text);
    }
    public void setClassDesc(String text){
        classDesc.setText(text);
    }
    public void setBuyNumber(String text){
        // Wraps the count in a fixed phrase saying how many people have bought, so "12" becomes
        // "已有12人购买".
        buyNumber.setText("已有"+text+"人购买");
    }
    public void setTotalPrice(String text){
        classTotalPriceView.setText(text);
    }
    public void setClassName(String text){
        classNameView.setText(text);
    }

    /**
     * Read at click time, so it may be set before or after show(); a later call to the setter
     * replaces the earlier listener.
     */
    private DialogBtnClickListener dialogBtnClickListener;

    public void setOnDialogBtnClickListener(DialogBtnClickListener dialogBtnClickListener){
        this.dialogBtnClickListener = dialogBtnClickListener;
    }

    /**
     * Callbacks for the two buttons: allClassViewClick for the view-all-classes text and
     * buyClassViewClick for the buy button. The dialog does not dismiss itself after either.
     */
    public interface DialogBtnClickListener {
        void allClassViewClick();
        void buyClassViewClick();
    }
}
