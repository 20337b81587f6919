/* Stand-in for the Hyphenate (EaseMob) IM SDK 3.x (not served by any registry): client
 * options. The sign-in is kept in memory only, so there is no automatic sign-in at the next
 * start to switch on or off. */
package com.hyphenate.chat;

public class EMOptions {

    public void setAutoLogin(boolean autoLogin) {
    }
}
