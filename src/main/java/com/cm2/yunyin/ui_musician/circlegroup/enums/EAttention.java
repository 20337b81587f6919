/*
 * Decodes an integer code into one of four constants by declaration position; toString gives the
 * Chinese label, not the constant name.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum EAttention
{
    Live("直播"),
    Teachet("老师"),
    Activity("活动"),
    Student("学员");

    private String text;

    EAttention(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static EAttention formOrdinal(Integer ordinal)
    {
        // Example: 3 gives Student, 4 gives null.
        if (ordinal != null && ordinal >= 0 && EAttention.values().length > ordinal)
        {
            return EAttention.values()[ordinal];
        }
        return null;
    }
}
