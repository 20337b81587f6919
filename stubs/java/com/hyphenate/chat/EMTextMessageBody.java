/* Stand-in for the Hyphenate (EaseMob) IM SDK 3.x (not served by any registry): the text of a
 * text message. */
package com.hyphenate.chat;

public class EMTextMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
