package com.cm2.yunyin.ui_musician.main.bean;

/**
 * A phone contact checked for registration.
 */
public class PhoneContactBean {

    /**
     * mobile : 电话号码
     * isRegister : 1 是否注册 0未注册 1注册
     * user_id :  用户id 注册则存在
     * user_avatar :  头像 注册则存在 存在即为有效地址
     */

    public String mobile;
    /**
     * "0" means unregistered and "1" registered. It is a String, so compare it as text.
     */
    public String isRegister;
    /**
     * user_id and user_avatar are present only when the contact is registered.
     */
    public String user_id;
    public String user_avatar;
}
