/* Stand-in for the Hyphenate (EaseMob) IM SDK 3.x (not served by any registry). There is no
 * IM server here: login accepts any non-empty user name and password and records the user;
 * logout forgets the user and the in-memory conversations. As with the real SDK, the
 * callbacks come on a background thread. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {

    /** 用户名或密码为空 */
    public static final int INVALID_USER_NAME = 101;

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
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public String getCurrentUser() {
        return currentUser;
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
                if (!userName.equals(currentUser)) {
                    chatManager.clear();
                }
                currentUser = userName;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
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
