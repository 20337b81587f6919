/*
 * Single-method callback, toFind, taking no arguments, which implementers use to switch to the
 * find-teacher screen when "more" is tapped.
 */
package com.cm2.yunyin.ui_index.interfaces;

/**
 * 首页点击"更多"时跳转到找老师页面
 */
public interface HomeClickMoreToFindInterface {

    void toFind();
}
