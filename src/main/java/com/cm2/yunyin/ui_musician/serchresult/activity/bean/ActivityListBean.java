/*
 * Serializable holder for one activity search result; every field, including id, time and type, is
 * a public string.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.bean;

import java.io.Serializable;

public class ActivityListBean implements Serializable {
    public String activity_desc;
    public String activity_id;
    public String activity_imgs;
    public String activity_name;
    public String activity_pic;
    public String activity_time;
    public String activity_title;
    public String activity_type;
}
