/*
 * Decodes a three-value integer code by position into Teacher, Student or Visitor, printed through
 * toString as the Chinese label.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum EIdentity
{
    Teacher("老师"),
    Student("学员"),
    Visitor("游客");

    private String text;

    EIdentity(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static EIdentity formOrdinal(Integer ordinal)
    {
        // Codes outside 0 to 2, or null, give null.
        if (ordinal != null && ordinal >= 0 && EIdentity.values().length > ordinal)
        {
            return EIdentity.values()[ordinal];
        }
        return null;
    }
}
