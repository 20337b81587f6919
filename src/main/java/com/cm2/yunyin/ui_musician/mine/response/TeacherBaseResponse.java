/*
 * Response that adds a user name, an avatar, three count values and a flag to BaseResponse, all as
 * strings.
 */
package com.cm2.yunyin.ui_musician.mine.response;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class TeacherBaseResponse extends BaseResponse {
    public String user_name;
    public String avator;
    public String fsCount;
    public String gzCount;
    public String xjCount;
    public String name;
    public String is_zhibo;
}
