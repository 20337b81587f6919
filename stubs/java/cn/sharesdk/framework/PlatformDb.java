/* Stand-in for ShareSDK (Mob, not served by any registry): the account a platform is
 * authorised with (empty until a test sets a user, see ShareSDK.setTestUser). */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;
    String userId;
    String userName;
    String userIcon;
    String token;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }

    void clear() {
        userId = null;
        userName = null;
        userIcon = null;
        token = null;
    }
}
