package com.cm2.yunyin.ui_user.home.bean;

/**
 * 类名： CategaryListBean.java <br>
 * <br>
 * 说明： 二级分类列表bean <br>
 */
public class CategaryListBean {

}
