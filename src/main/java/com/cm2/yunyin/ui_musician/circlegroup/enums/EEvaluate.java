/*
 * Decodes an integer code into one of six constants by declared order, so constant order must
 * match the stored codes; toString returns the Chinese label.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum EEvaluate
{
    Reply("回复"),
    Teacher("对老师评论"),
    Course("对课程评论"),
    Mood("学员心情"),
    Live("对直播评论"),
    Active("对活动的评论");

    private String text;

    EEvaluate(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static EEvaluate formOrdinal(Integer ordinal)
    {
        if (ordinal != null && ordinal >= 0 && EEvaluate.values().length > ordinal)
        {
            // Example: 5 gives Active; 6 gives null.
            return EEvaluate.values()[ordinal];
        }
        return null;
    }
}
