/*
 * Decodes an integer code into one of four constants by declared position; toString gives the
 * Chinese label instead of the constant name.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum ETipoffType
{
    Experience("老师履历"),
    EvaluateForTeacher("对老师的评价"),
    Spirit("学生心情"),
    EvaluateNormal("一般的评论");

    private String text;

    ETipoffType(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static ETipoffType formOrdinal(Integer ordinal)
    {
        // Example: 3 gives EvaluateNormal; 4, -1 or null give null.
        if (ordinal != null && ordinal >= 0 && ETipoffType.values().length > ordinal)
        {
            return ETipoffType.values()[ordinal];
        }
        return null;
    }
}
