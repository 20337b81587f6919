/*
 * Response that adds an avatar, a name and a nested TeacherInfoBean to the BaseResponse fields.
 */
package com.cm2.yunyin.ui_musician.mine.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.mine.bean.TeacherInfoBean;

public class PersonInfoResponse extends BaseResponse {
    public String avator;
    public String name;
    public TeacherInfoBean teacherInfo;
}
