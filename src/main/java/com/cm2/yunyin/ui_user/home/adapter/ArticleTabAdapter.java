/*
 * Supplies a ViewPager with one article-list page per category. Page count and tab titles come
 * from the category list. Page fragments come from a caller-built fragment list matched to it by
 * index, so that list needs at least as many entries as there are categories.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cm2.yunyin.ui_user.home.bean.ArticleListBean;
import com.cm2.yunyin.ui_user.home.fragment.ArticleListFrag;

import java.util.ArrayList;
import java.util.List;

public class ArticleTabAdapter extends FragmentStatePagerAdapter{
	private final ArrayList<ArticleListFrag> fList;
	private List<ArticleListBean> mList;
	private String sortId;
	public ArticleTabAdapter(FragmentManager fm,List<ArticleListBean> typeList,ArrayList<ArticleListFrag> fList) {
		super(fm);
		mList=typeList;
		this.fList=fList;
	}
	
	/**
	 * Replaces the category list and asks the pager to rebuild, so page count and titles follow
	 * the new list.
	 */
	public void setData(List<ArticleListBean> typeList){
		mList = typeList;
		notifyDataSetChanged();
	}
	
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	
	@Override
	public Fragment getItem(int position) {
        ArticleListFrag fragment = fList.get(position);
        Bundle args = new Bundle(); 
        // Appending "" turns the id into a String whatever its field type, stored under the key
        // that ArticleListFrag reads back.
        args.putString("classify_id", mList.get(position).classify_id+"");
        fragment.setArguments(args);
		return fragment;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
		
	@Override
	public int getCount() {
		return mList.size();
	}
	 
	@Override
	public CharSequence getPageTitle(int position) {
		return mList.get(position).classify_name;
	}

}
