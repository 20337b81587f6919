/*
 * Wraps a list of phone contacts, each one a PhoneContactBean.
 */
package com.cm2.yunyin.ui_musician.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class PhoneContactResponse extends BaseResponse{
    public List<PhoneContactBean> list;
}
