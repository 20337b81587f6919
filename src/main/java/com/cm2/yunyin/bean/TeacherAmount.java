/*
 * Response type with one Gson-exposed teacher amount that reads 0 until it is set. The setter
 * accepts null.
 */
package com.cm2.yunyin.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.google.gson.annotations.Expose;

public class TeacherAmount extends BaseResponse{
    @Expose
    private Integer teacherAmount=0;

    public Integer getTeacherAmount() {
        return teacherAmount;
    }

    public void setTeacherAmount(Integer teacherAmount) {
        this.teacherAmount = teacherAmount;
    }
}
