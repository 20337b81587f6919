/* Stand-in for the Hyphenate (EaseMob) IM SDK 3.x (not served by any registry): client
 * options. Automatic sign-in is on, as by default in the SDK: the EMClient stand-in keeps the
 * sign-in until logout; the app turns it off only at logout, so the setting changes nothing. */
package com.hyphenate.chat;

public class EMOptions {

    public void setAutoLogin(boolean autoLogin) {
    }
}
