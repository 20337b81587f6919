/*
 * Pager adapter with one CategaryListFrag tab per InsTypeBean, titled with that type's name. The
 * fragments come from a prebuilt list indexed like the type list. Each fragment gets its type id
 * as the "typeId" argument when the pager asks for it.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;
import com.cm2.yunyin.ui_user.home.fragment.CategaryListFrag;

import java.util.ArrayList;
import java.util.List;

public class CategaryTabAdapter extends FragmentStatePagerAdapter {
    private List<InsTypeBean> mList;
    private final ArrayList<CategaryListFrag> fList;
    /**
     * fList must hold at least as many fragments as mList has entries, in matching order, because
     * getItem uses the same position for both.
     */
    public CategaryTabAdapter(FragmentManager fm,List<InsTypeBean>list,ArrayList<CategaryListFrag> fList) {
        super(fm);
        this.mList=list;
        this.fList=fList;
    }

    /**
     * Replacing the list changes the count and the titles. fList is not resized, so it must
     * already cover the new list.
     */
    public void setData(List<InsTypeBean>list) {
        this.mList=list;
        notifyDataSetChanged();
    }
    private String sortId;

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    @Override
    public Fragment getItem(int position) {

        CategaryListFrag fragment = fList.get(position);
        Bundle bundle = new Bundle();
        // The id is turned into a string with + "", so the fragment has to read "typeId" as a
        // String.
        bundle.putString("typeId", mList.get(position).id + "");

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        // The tab count follows mList alone.
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).type_name;
    }
}
