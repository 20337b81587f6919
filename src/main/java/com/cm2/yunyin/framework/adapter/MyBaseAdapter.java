/*
 * Keeps the items in a single list that is never null, because setList swaps null for a new empty
 * list. getItem indexes straight into that list, and the item id is simply the position.
 */
package com.cm2.yunyin.framework.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据集合，子类只需实现 getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context ct;
	private List<T> itemList = new ArrayList<T>();

	public MyBaseAdapter(Context ct) {
		this.ct = ct;
	}

	public List<T> getItemList() {
		return itemList;
	}

	/** 替换数据 */
	public void setItemList(List<T> itemList) {
		setList(itemList);
		notifyDataSetChanged();
	}

	/** 替换数据，不刷新(由调用方 notifyDataSetChanged) */
	public void setList(List<T> list) {
		// Stores the caller's list itself, not a copy, so later edits to it show after the next
		// refresh.
		this.itemList = list == null ? new ArrayList<T>() : list;
	}

	/** 追加数据(分页) */
	public void addList(List<T> list) {
		if (list == null) {
			return;
		}
		// Passing the adapter's own list appends a copy, doubling its items.
		if (itemList == list) {
			list = new ArrayList<T>(list);
		}
		itemList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
