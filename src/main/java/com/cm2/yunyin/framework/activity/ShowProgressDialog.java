/*
 * Builds a centred loading dialog from a layout holding a message text and an image whose
 * background is expected to be a frame animation. The constructor inflates the layout and caches
 * both views, so setMessage and startAnim work any time after construction.
 */
package com.cm2.yunyin.framework.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;

public class ShowProgressDialog extends Dialog {
    /**
     * Context from the constructor, kept so initView can inflate the layout.
     */
    private Context ct;
    TextView tv_msg;
    ImageView imageView;

    public ShowProgressDialog(Context context, int theme) {
        super(context, theme);
        this.ct = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(ct, R.layout.m_showprocess_dialog, null);
        setContentView(view);

        tv_msg = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
        imageView = (ImageView) view.findViewById(R.id.loadingImageView);
        // The window's attribute object is edited in place to centre the dialog.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    public void setMessage(String message) {
        tv_msg.setText(message);
    }

    public void startAnim() {
        try {
            // The cast and start are both inside the try, so a background that is null or not an
            // AnimationDrawable is logged and ignored rather than thrown to the caller.
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                    .getBackground();
            animationDrawable.start();
        } catch (Exception e) {
            // 容易报错 Attempt to invoke virtual method
            // 'void android.graphics.drawable.AnimationDrawable.start()' on a
            // null object reference
            LogUtil.log("1111", "animationDrawable.start();失败0");
        }
    }
}
