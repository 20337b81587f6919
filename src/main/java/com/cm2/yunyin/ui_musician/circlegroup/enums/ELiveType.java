/*
 * Two-value code decoded by position: 0 is Live, 1 is Review, and toString returns the Chinese
 * label.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum ELiveType
{
    Live("直播"),
    Review("回放");

    private String text;

    ELiveType(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static ELiveType formOrdinal(Integer ordinal)
    {
        // Null, negative or codes above 1 return null rather than throwing.
        if (ordinal != null && ordinal >= 0 && ELiveType.values().length > ordinal)
        {
            return ELiveType.values()[ordinal];
        }
        return null;
    }
}
