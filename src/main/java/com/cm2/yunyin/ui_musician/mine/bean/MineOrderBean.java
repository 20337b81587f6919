/*
 * Serializable record for one concert entry, holding times, ids, status, images, title, date, user
 * name and a UI check flag.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import java.io.Serializable;

public class MineOrderBean implements Serializable {
    public String bgn_time;
    public String concert_id;
    public String end_time;
    public String play_status;
    public int landscape_portrait;
    public String concert_images;
    public String concert_title;
    public String date;
    public String user_name;
    public boolean isCheckBox;

    /**
     * Two beans are equal when the other object is a MineOrderBean with the same concert_id;
     * otherwise identity decides. This object's concert_id must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if(o!=null&&o instanceof MineOrderBean&&this.concert_id.equals(((MineOrderBean)o).concert_id)){
            return true;
        }
        return super.equals(o);
    }
}
