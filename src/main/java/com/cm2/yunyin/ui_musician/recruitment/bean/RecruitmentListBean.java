/*
 * Holds one recruitment entry from the recruitment list response; WenzhengtuijianDao stores it
 * with xUtils DbUtils and checks whether it is stored by matching id.
 */
package com.cm2.yunyin.ui_musician.recruitment.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.lidroid.xutils.db.annotation.Id;

public class RecruitmentListBean extends BaseResponse {
    @Id
    public int _id;

    public String update_account;//创建人
    public String update_time; //创建时间
    public String image;
    public String commentCount;
    public String concert_author;
    /**
     * Server id, used as the lookup column by isHaveThisRecruitmentListBeanById.
     */
    public String id;
    public String content;
    public String name;
    public String teacher_name;
    public String teacher_phone;
    public String signUpCount;
    public String html_id;


}
