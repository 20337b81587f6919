/*
 * Response body for the student home page, holding the carousel photos, featured activities,
 * recommended courses and default city in public fields, with no logic of its own.
 */
package com.cm2.yunyin.ui_user.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.ui_user.home.bean.HomeActBean;
import com.cm2.yunyin.ui_user.home.bean.HomeRecomendBean;
import com.cm2.yunyin.widget.spanner.PhotoBean;

import java.util.ArrayList;

/**
 * 学员首页：轮播、精选活动、推荐课程、默认城市
 */
public class HomeResponse extends BaseResponse {

    public ArrayList<PhotoBean> carouselList; // 轮播
    public ArrayList<HomeActBean> jxActivityList; // 精选活动
    public ArrayList<HomeRecomendBean> grActivityList; // 推荐课程
    public CityBean defaultCity; // 默认城市
}
