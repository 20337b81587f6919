/*
 * Two-state flag decoded from an integer position: 0 is Normal, 1 is Remove; toString yields the
 * Chinese label.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum ECurrent
{
    Normal("正常"),
    Remove("删除");

    private String text;

    ECurrent(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static ECurrent formOrdinal(Integer ordinal)
    {
        // Any other code, including null, returns null.
        if (ordinal != null && ordinal >= 0 && ECurrent.values().length > ordinal)
        {
            return ECurrent.values()[ordinal];
        }
        return null;
    }
}
