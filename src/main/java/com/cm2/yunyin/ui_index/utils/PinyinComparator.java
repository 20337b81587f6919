/*
 * Orders city beans by their pinyin strings with String.compareTo, which is case-sensitive and
 * compares by char code.
 */
package com.cm2.yunyin.ui_index.utils;

import com.cm2.yunyin.ui_index.bean.AuthCityAndPinYinListBean;

import java.util.Comparator;

/**
 * 按城市名称的拼音排序
 */
public class PinyinComparator implements Comparator<AuthCityAndPinYinListBean> {

    @Override
    public int compare(AuthCityAndPinYinListBean o1, AuthCityAndPinYinListBean o2) {
        // A null pinyin is treated as an empty string, so those cities sort first.
        String p1 = o1.getPinYin() == null ? "" : o1.getPinYin();
        String p2 = o2.getPinYin() == null ? "" : o2.getPinYin();
        return p1.compareTo(p2);
    }
}
