/*
 * Handles JPush broadcasts by action: registration ids are only logged, received messages and
 * notifications go to MYJpushReceiverUtil.dealReceiver_getData, and opened notifications go to
 * dealReceiver_notice_click. Each forward happens only when the extras hold a JSON-object string,
 * as checked by hasExtra. Any other action is logged and ignored.
 */
package com.cm2.yunyin.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cm2.yunyin.framework.util.LogUtil;
import com.obsalor.MYJpushReceiverUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的广播接收器：自定义消息和通知交给 MYJpushReceiverUtil 处理，
 * 点击通知时打开对应界面
 */
public class MyJPushReceiver extends BroadcastReceiver {

    private static final String TAG = "MyJPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            // An empty bundle stands in for missing extras, so the lookups below return null or 0
            // and hasExtra is false.
            bundle = new Bundle();
        }
        String action = intent.getAction();
        LogUtil.log(TAG, "onReceive - " + action);
        // A new helper is created for every broadcast, including actions that never use it.
        MYJpushReceiverUtil receiverUtil = new MYJpushReceiverUtil(context);

        // The action strings are compared in order, and only the first match runs.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            LogUtil.log(TAG, "接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // 自定义消息
            LogUtil.log(TAG, "接收到自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            if (hasExtra(bundle)) {
                receiverUtil.dealReceiver_getData(bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // 通知
            LogUtil.log(TAG, "接收到通知: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            if (hasExtra(bundle)) {
                receiverUtil.dealReceiver_getData(bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // 用户点击了通知
            LogUtil.log(TAG, "用户点击打开了通知");
            if (hasExtra(bundle)) {
                receiverUtil.dealReceiver_notice_click(bundle);
            }
        }
    }

    /**
     * 附加字段(JSON)是否存在，MYJpushReceiverUtil 从中读取 type
     */
    private boolean hasExtra(Bundle bundle) {
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Only text that starts with '{' after trimming counts, so a JSON array or plain text is
        // skipped; leading whitespace is allowed.
        return !TextUtils.isEmpty(extra) && extra.trim().startsWith("{");
    }
}
