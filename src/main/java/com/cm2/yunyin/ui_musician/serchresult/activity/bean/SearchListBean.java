/*
 * Response carrying the users found by a name search, returned as a list of UserInfo through its
 * getter.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;

import java.util.List;

/**
 * 按名字搜索用户的结果
 */
public class SearchListBean extends BaseResponse {

    private List<UserInfo> searchList;

    public List<UserInfo> getSearchList() {
        return searchList;
    }
}
