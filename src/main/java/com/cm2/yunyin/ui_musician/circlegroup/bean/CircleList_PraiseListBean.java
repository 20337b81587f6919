/*
 * Serializable holder of one praise entry, whose equals compares entries by user_id.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import java.io.Serializable;

public class CircleList_PraiseListBean implements Serializable{

    public String user_id;
    public String teacher_name;
    public String user_name;


    @Override
    public boolean equals(Object o) {
        // Entries with the same user_id are equal. A null user_id on this object throws inside the
        // try, and that case, like any mismatch, falls back to identity through Object.equals.
        if (o instanceof CircleList_PraiseListBean) {
            try {
                if (this.user_id.equals(((CircleList_PraiseListBean) o).user_id)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return super.equals(o);
    }
}
