/* Stand-in for the Hyphenate (EaseMob) IM SDK 3.x (not served by any registry): client
 * options. */
package com.hyphenate.chat;

public class EMOptions {

    private boolean autoLogin = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }
}
