/*
 * Dialog where the user rates a teacher with stars and text and submits the review over the
 * network. submit validates locally first, then builds the request through RequestMaker and sends
 * it through the application object. On success the dialog closes, and either the listener gets
 * the response or a default toast appears. Only success is handled here; on any other outcome the
 * dialog stays open.
 */
package com.cm2.yunyin.ui_user.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;

import java.util.ArrayList;

/**
 * 评价老师：星级 + 评价内容
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String teacherId;
    private RatingBar rb_comment_level;
    private EditText et_comment_content;
    private OnCommentSuccessListener onCommentSuccessListener;

    /**
     * Without a listener, success shows a generic toast instead of a callback.
     */
    public CommentDialog(Context context, int themeResId, String teacherId) {
        this(context, themeResId, teacherId, null);
    }

    public CommentDialog(Context context, int themeResId, String teacherId, OnCommentSuccessListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.teacherId = teacherId;
        this.onCommentSuccessListener = listener;
        setContentView(R.layout.dialog_comment_teacher);
        rb_comment_level = (RatingBar) findViewById(R.id.rb_comment_level);
        et_comment_content = (EditText) findViewById(R.id.et_comment_content);
        findViewById(R.id.tv_comment_cancel).setOnClickListener(this);
        findViewById(R.id.tv_comment_submit).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 90% of the screen; a 1080 px screen gives 1080 * 9 / 10 = 972 px,
            // multiplying before the integer division.
            lp.width = context.getResources().getDisplayMetrics().widthPixels * 9 / 10;
            window.setAttributes(lp);
        }
    }

    private void submit() {
        float level = rb_comment_level.getRating();
        String content = et_comment_content.getText().toString().trim();
        // A rating of zero counts as not rated, so any rating above zero is required.
        if (level <= 0) {
            ToastUtils.showToast("请为老师打分");
            return;
        }
        // Content was trimmed, so whitespace-only text is rejected too.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入评价内容");
            return;
        }
        UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
        // Falls back to an empty address when there is no user info or it has no address.
        String address = userInfo == null || userInfo.address == null ? "" : userInfo.address;
        // An empty string list fills the second argument, and the evaluation kind is sent as the
        // ordinal of EEvaluate.Teacher, so reordering that enum changes the value sent.
        Request request = RequestMaker.getInstance().gotComment(level, new ArrayList<String>(), content, teacherId,
                address, EEvaluate.Teacher.ordinal());
        SoftApplication.softApplication.requestNetWork(request, new OnCompleteListener<SubBaseResponse>(mContext) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismiss();
                if (onCommentSuccessListener != null) {
                    onCommentSuccessListener.onCommentSuccess(result);
                } else {
                    ToastUtils.showToast("评价成功");
                }
            }
        }, new SubBaseParser<>(SubBaseResponse.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_cancel:
                dismiss();
                break;
            case R.id.tv_comment_submit:
                submit();
                break;
        }
    }

    /**
     * 评价成功回调
     */
    public interface OnCommentSuccessListener {
        void onCommentSuccess(SubBaseResponse result);
    }
}
