/* Stand-in for the Hyphenate (EaseMob) IM SDK 3.x (not served by any registry). There is no
 * IM server here: login accepts any non-empty user name and password and records the user;
 * logout forgets the user and the in-memory conversations. As the SDK does, the login is kept
 * in the app's storage (the SharedPreferences STORE of the context given to init), so a user who
 * logged in before is logged in at the next start until logout. As with the real SDK, the
 * callbacks come on a background thread. */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {

    /** 用户名或密码为空 */
    public static final int INVALID_USER_NAME = 101;
    /** 保存登录用户的 SharedPreferences 及其键 */
    public static final String STORE = "hyphenate";
    public static final String STORED_USER = "current_user";

    private static final EMClient instance = new EMClient();

    private final EMOptions options = new EMOptions();
    private final EMChatManager chatManager = new EMChatManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "EMClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile SharedPreferences store;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /** 应用启动时初始化：登录状态保存在应用的存储中 */
    public void init(Context context, EMOptions options) {
        // The options are dropped here, so getOptions keeps returning its own EMOptions; the SDK's
        // init takes its settings from them.
        store = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public String getCurrentUser() {
        return store == null ? null : store.getString(STORED_USER, null);
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (userName == null || userName.trim().length() == 0 || password == null || password.length() == 0) {
                    if (callback != null) {
                        callback.onError(INVALID_USER_NAME, "username or password is empty");
                    }
                    return;
                }
                if (!userName.equals(getCurrentUser())) {
                    chatManager.clear();
                }
                store.edit().putString(STORED_USER, userName).commit();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public int logout(boolean unbindToken) {
        if (store != null) {
            store.edit().remove(STORED_USER).commit();
        }
        chatManager.clear();
        return 0;
    }

    public void logout(final boolean unbindToken, final EMCallBack callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                logout(unbindToken);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
