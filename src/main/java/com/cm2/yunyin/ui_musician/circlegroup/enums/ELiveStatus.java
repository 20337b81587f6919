/*
 * Maps codes 0, 1 and 2 by declaration position to NotStart, Live and Playback; toString shows the
 * Chinese label rather than the constant name.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum ELiveStatus
{
    NotStart("未开始"),
    Live("直播"),
    Playback("录播");

    private String text;

    ELiveStatus(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static ELiveStatus formOrdinal(Integer ordinal)
    {
        // Any other code, or null, returns null.
        if (ordinal != null && ordinal >= 0 && ELiveStatus.values().length > ordinal)
        {
            return ELiveStatus.values()[ordinal];
        }
        return null;
    }
}
