/*
 * Bottom-anchored comment input dialog: the user types into comment_et, and the send button hands
 * non-empty text to the SendBtnCallBack, otherwise a toast asks for input. The dialog does not
 * close itself after sending, so the caller decides when to dismiss it. showView stretches the
 * window to the screen width, pins it to the bottom and shows it. showKeyboard focuses the field
 * and raises the soft keyboard, and dismissing the dialog hides the keyboard again.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;

public class M_CircleAddCommentPopup extends Dialog {

    Activity activity;
    View view;
    private SendBtnCallBack callBack;


    public M_CircleAddCommentPopup(Activity activity, SendBtnCallBack callBack) {
        super(activity, R.style.dialog_style_comment);
        this.activity = activity;
        this.callBack = callBack;
        this.view = View.inflate(activity, R.layout.m_pop_sendcomment_fragment_circlegroup, null);
        init();
    }

    /**
     * Public so callers can read or preset the text. It is assigned at the end of init, after the
     * listeners that use it are registered, which works because those listeners only run on later
     * user events.
     */
    public EditText comment_et;

    private void init() {
        setCanceledOnTouchOutside(true);
        // 关闭键盘
       setOnDismissListener(new OnDismissListener() {
           @Override
           public void onDismiss(DialogInterface dialog) {
               LogUtil.log("1111", "popopooooooinitooosetOnDismissListeneroooooooooooooooooopppppppppppppppppppppppppppppppppppppppp");
               InputMethodManager inputMethodManager = (InputMethodManager) comment_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

               if (comment_et != null) {
                   // The keyboard can only be hidden through a window token; a field that is no
                   // longer attached returns null and is skipped.
                   IBinder windowToken = comment_et.getWindowToken();
                   if (windowToken != null) {
                       inputMethodManager.hideSoftInputFromWindow(
                               windowToken, 0);
                   }

               }
           }
       });

        setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        view.findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentStr = comment_et.getText().toString();
                // isEmpty only rejects null or zero length, so text made only of spaces is still
                // sent.
                if (!TextUtils.isEmpty(commentStr)) {
                    callBack.onSendBtnCilck(commentStr);
                } else {
                    ToastUtils.showToast("请输入评论");
                }
            }
        });
        comment_et = (EditText) view.findViewById(R.id.comment_et);

    }
    public void showView() {
        Display d = ((WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is read from the default display each time, so the dialog spans the full screen
        // width whatever width the layout requests.
        p.width = d.getWidth(); // 宽度设置为屏幕
        getWindow().setAttributes(p); // 设置生效
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.MyDialog);
        show();
    }

    public void showKeyboard() {
        // 打开键盘
        if (comment_et != null) {
            comment_et.setFocusable(true);
            comment_et.setFocusableInTouchMode(true);
            comment_et.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) comment_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(comment_et, 0);
        }

    }




    public interface SendBtnCallBack {
        void onSendBtnCilck(String commentStr);
    }


}
