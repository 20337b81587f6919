/* Stand-in for ShareSDK (Mob, not served by any registry): gives the platform objects and
 * runs their callbacks on a background thread. Third-party sign-in answers "cancelled"
 * unless a test's own call setTestUser(platformName, id, nickname, icon) gives the platform
 * a user (setTestUser(platformName, null, null, null) removes it). */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    private static final HashMap<String, String[]> testUsers = new HashMap<String, String[]>();
    private static ExecutorService executor;

    public static synchronized void initSDK(Context context) {
        // 没有 Mob 服务要连接，平台对象用到时才创建
    }

    public static synchronized void stopSDK(Context context) {
        // 平台对象与回调线程在整个进程中共用，这里无需释放
    }

    /** 按名字取平台（QQ.NAME、Wechat.NAME ...）；不认识的名字为 null */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    /** 测试用：让某平台的第三方登录返回这个用户；userId 为 null 时取消 */
    public static synchronized void setTestUser(String platformName, String userId, String nickname, String icon) {
        if (userId == null) {
            testUsers.remove(platformName);
        } else {
            testUsers.put(platformName, new String[]{userId, nickname, icon});
        }
    }

    static synchronized String[] testUser(String platformName) {
        return testUsers.get(platformName);
    }

    static synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "ShareSDK");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        executor.execute(task);
    }
}
