/*
 * Stores string values in one private preferences file shared by every caller of this class.
 */
package com.cm2.yunyin.ui_index.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首页位置等数据的 SharedPreferences 存储
 */
public class SharedUtil {

    private static final String SP_FILE_NAME = "yunyin_shared_util";

    public static void setString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, so this returns before the value is persisted.
        // Reads through the same preferences see it at once.
        sp.edit().putString(key, value).apply();
    }
}
