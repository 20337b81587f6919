/*
 * Response holding a user's editable profile fields; identity is an int here, whereas UserInfo
 * keeps it as a string.
 */
package com.cm2.yunyin.framework.bean;

public class ChangeUserBean extends BaseResponse {

    public String headIco;
    public String name;
    public String sex;
    public String birthday;
    public String startTime;
    public String expectposition;
    public String wantinstru;
    public String id;
    public int identity;
}
