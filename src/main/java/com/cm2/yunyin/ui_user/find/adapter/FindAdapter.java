/*
 * Pager adapter for two fixed tabs. The page count and titles come from tabArr, and each page's
 * fragment comes from FragmentFactory.create with the page position.
 */
package com.cm2.yunyin.ui_user.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cm2.yunyin.ui_user.find.fragment.FragmentFactory;

/**
 * 发现页的页面适配器：好评榜、新鲜
 */
public class FindAdapter extends FragmentPagerAdapter {

    private String[] tabArr = {"好评榜", "新鲜"};

    public FindAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for that position.
        return FragmentFactory.create(position);
    }

    @Override
    public int getCount() {
        return tabArr.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabArr[position];
    }
}
