/*
 * Decodes an integer code into one of nine banner-module constants by declaration position, so
 * inserting or reordering constants shifts every stored code.
 */
package com.cm2.yunyin.ui_musician.circlegroup.enums;

public enum EBannerModule
{
    All("所有模块"),
    Index("首页"),
    Musican("云音乐厅"),
    BuyerForStudent("购买记录(学员)"),
    Refund("退款记录"),
    BuyerForTeacher("购买记录(老师)"),
    Review("回放"),
    MusicanPeople("音乐人"),
    Active("活动");

    private String text;

    EBannerModule(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public static EBannerModule formOrdinal(Integer ordinal)
    {
        // Null, negative or out-of-range codes return null; 0 gives All, 8 gives Active.
        if (ordinal != null && ordinal >= 0 && EBannerModule.values().length > ordinal)
        {
            return EBannerModule.values()[ordinal];
        }
        return null;
    }
}
