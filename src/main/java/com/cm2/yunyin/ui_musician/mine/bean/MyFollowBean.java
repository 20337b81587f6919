/*
 * Serializable record of one follow relation, shared by the fans and follow list responses below.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import java.io.Serializable;

public class MyFollowBean implements Serializable {
    public String id;
    public String user_name;
    public String user_id;
    public String attention_id;
    public String user_avatar;
    public String is_attention;
    public String attention_status;
}
