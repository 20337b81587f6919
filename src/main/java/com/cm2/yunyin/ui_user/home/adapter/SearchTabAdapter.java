/*
 * Pager adapter over a fragment list supplied by the caller. The page count follows that list, a
 * null list gives no pages, and titles come from a fixed two-entry array.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cm2.yunyin.framework.activity.BaseFragment;

import java.util.ArrayList;

/**
 * 搜索结果的页面适配器：老师、文章
 */
public class SearchTabAdapter extends FragmentPagerAdapter {

	private String[] tabArr = {"老师", "文章"};
	private ArrayList<BaseFragment> fList;

	public SearchTabAdapter(FragmentManager fm, ArrayList<BaseFragment> fList) {
		super(fm);
		this.fList = fList;
	}

	@Override
	public Fragment getItem(int position) {
		return fList.get(position);
	}

	@Override
	public int getCount() {
		return fList == null ? 0 : fList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Pages beyond the two titled ones get an empty title instead of an index error.
		return position < tabArr.length ? tabArr[position] : "";
	}
}
