/*
 * Decodes an integer code into one of five constants by declared order; inserting or reordering
 * constants would change what stored codes mean.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum EPraiseParentType
{
    Mood("心情"),
    Comment("评论"),
    Live("直播"),
    Musician("音乐人"),
    Active("活动");

    private String text;

    EPraiseParentType(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static EPraiseParentType formOrdinal(Integer ordinal)
    {
        // Example: 4 gives Active; 5 gives null.
        if (ordinal != null && ordinal >= 0 && EPraiseParentType.values().length > ordinal)
        {
            return EPraiseParentType.values()[ordinal];
        }
        return null;
    }
}
