/*
 * Pairs a CircleList_TeacherInfoBean profile with a list of CircleListBean posts, both as public
 * fields with no logic.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

// 个人主页音友圈列表
public class Circle_PersonHome_CircleListResponse extends BaseResponse{

   public CircleList_TeacherInfoBean teacherInfo;

    public List<CircleListBean> userCircleList;

}
