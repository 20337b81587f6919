/* Stand-in for ShareSDK (Mob, not served by any registry). No QQ/WeChat/Weibo client or
 * server is reached here. share() reports completion (ACTION_SHARE) to the listener.
 * showUser() answers onCancel (the user did not sign in), unless a test's own
 * call ShareSDK.setTestUser(...) gave this platform a user: then it completes with that
 * user (res: "id", "nickname", "icon"). Like ShareSDK, the listener is called on a
 * background thread. */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform() {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 这里没有 QQ/微信客户端，单点登录与否都一样 */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    /**
     * Always reports success, even with empty params. ShareSDK sends the share to the platform and
     * can call onError instead, for example when the platform's client app is missing.
     */
    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        ShareSDK.execute(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    private void signIn(final int action) {
        final PlatformActionListener l = listener;
        final String[] user = ShareSDK.testUser(getName());
        ShareSDK.execute(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    db.clear();
                    if (l != null) {
                        l.onCancel(Platform.this, action);
                    }
                    return;
                }
                db.userId = user[0];
                if (l == null) {
                    return;
                }
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", user[0]);
                res.put("nickname", user[1]);
                res.put("icon", user[2]);
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    /** 分享内容 */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
