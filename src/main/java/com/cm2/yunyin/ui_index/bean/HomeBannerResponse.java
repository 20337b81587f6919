/*
 * Shared response model for home and city replies. It holds a banner list behind accessors, plus
 * public city lists and an unread message count. List fields that are never set stay null, so a
 * caller reading one must check that it was filled.
 */
package com.cm2.yunyin.ui_index.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.mine.bean.HomeBannerListBean;
import com.cm2.yunyin.ui_user.city.bean.NearCityListBean;

import java.util.List;

/**
 * 首页/城市相关的通用返回：轮播、音乐人列表、城市列表、未读消息数
 */
public class HomeBannerResponse extends BaseResponse {

    /**
     * Private, unlike the other lists, so it is reached only through getList and setList.
     */
    private List<HomeBannerListBean> list; // 列表

    public List<MusicCityListBean> musicCityList; // 文体局的城市
    public List<AuthCityAndPinYinListBean> authCityList; // 认证城市
    public List<AuthCityCountrytList> authCityCountrytList; // 搜索城市的结果
    public List<NearCityListBean> nearCityList; // 附近城市
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    public int messageCount; // 未读消息数

    public List<HomeBannerListBean> getList() {
        return list;
    }

    public void setList(List<HomeBannerListBean> list) {
        this.list = list;
    }
}
