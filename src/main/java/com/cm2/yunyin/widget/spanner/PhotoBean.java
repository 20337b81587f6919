package com.cm2.yunyin.widget.spanner;

import java.io.Serializable;

/**
 * Serializable carousel item; all fields are public and set directly.
 */
public class PhotoBean implements Serializable {

    /**
     * Fixed so saved instances stay readable while this value is kept unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * carousel_title : 撒的发生出来吗的看风 图片描述
     * carousel_link : rewrwer 图片链接（以http:// 或 https://开头）
     * carousel_image : qwerwe 图片路径
     * carousel_status : 10 状态 状态:10-有效;20-被删除
     * carousel_order : 3 排序
     * update_account : 更新人帐号
     */

    public String carousel_title;
    public String carousel_link;
    public String carousel_image;
    public String carousel_status;
    public String carousel_order;
    public String update_account;
    public String by_custom;

    public String activity_id;
    public String concert_id;
    public String html_info;
    public String concert_title;
    public String source_id;
    public String position;
    public String id;
    public String user_id;
    /**
     * Both int fields start at -1 instead of 0 when no value is assigned.
     */
    public int concert_status = -1;
    public int landscape_portrait = -1;
}
