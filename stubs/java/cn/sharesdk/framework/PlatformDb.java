/* Stand-in for ShareSDK (Mob, not served by any registry): the account a platform is
 * authorised with (empty until a test sets a user, see ShareSDK.setTestUser). */
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;

    public String getUserId() {
        return userId;
    }

    void clear() {
        userId = null;
    }
}
