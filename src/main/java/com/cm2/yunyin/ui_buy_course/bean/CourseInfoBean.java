/*
 * Describes one course inside a course response: teacher, category, description, lesson count,
 * buyer counts, pricing, and location with province, city and county codes.
 */
package com.cm2.yunyin.ui_buy_course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class CourseInfoBean extends BaseResponse {
    public String id;
    public String teacherId;
    public String teacherName;
    public String typeId;
    public String typeName;
    public String courseType;
    public String name;
    public String describe;
    public int status;         //-1为删除 1正常 4已关闭
    public int courseMode;  //集体课：2，一对一：1
    public int courseCount;// 课程数量
    public String studentCount;
    public String buyerCount;
    /**
     * A double, unlike the BigDecimal money used for purchase records.
     */
    public double unitPrice;
    public String unitTime;
    public String address;
    public String provinceNo;
    public String  province;
    public String cityNo;
    public String city;
    public String countyNo;
    public String county;
    public String addressNo;
    public String longitude;
    public String latitude;
    public String remark;
    public int trial;
}
