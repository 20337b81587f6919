/*
 * Turns an integer code into one of six constants by their declared order and prints each as its
 * Chinese label via toString.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum EBannerUrlType
{
    Outside("外部链接"),
    Teacher("老师详情"),
    Live("直播详情"),
    Playback("回放详情"),
    Activity("活动详情"),
    Musician("音乐人详情");

    private String text;

    EBannerUrlType(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static EBannerUrlType formOrdinal(Integer ordinal)
    {
        // Example: 5 gives Musician; 6 or null gives null.
        if (ordinal != null && ordinal >= 0 && EBannerUrlType.values().length > ordinal)
        {
            return EBannerUrlType.values()[ordinal];
        }
        return null;
    }
}
