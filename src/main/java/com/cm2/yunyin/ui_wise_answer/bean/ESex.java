/*
 * Lists the sex options, whose toString returns display text, with index lookup through
 * formOrdinal.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

public enum ESex {
    Unknown("未知"),
    Man("男"),
    WoMan("女");

    private String text;

    ESex(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * 0 gives Unknown, 1 gives Man and 2 gives WoMan. Any other value, including null, gives null.
     */
    public static ESex formOrdinal(Integer i) {
        if (i != null && i >= 0 && values().length > i) {
            return ESex.values()[i];
        } else {
            return null;
        }
    }
}
