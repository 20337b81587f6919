/*
 * Response for one category, holding its smaller sub-categories and the teachers under it as
 * public fields.
 */
package com.cm2.yunyin.ui_user.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;

import java.util.ArrayList;

/**
 * 分类下的老师
 */
public class TeacherResponse extends BaseResponse {

    public ArrayList<InsTypeBean> smallClassify; // 小分类
    public ArrayList<TeacherBean> lessonTeacher; // 老师
}
