package com.cm2.yunyin.ui_musician.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.course.bean.SendCoursers_ChooseTypeGridBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布课程-选择课程类型：右侧二级分类网格
 */
public class SendCoursers_Choose_GridAdapter extends BaseAdapter {

	Context context;
	List<SendCoursers_ChooseTypeGridBean> dataList;

	public SendCoursers_Choose_GridAdapter(Context context) {
		super();
		this.context = context;
		this.dataList = new ArrayList<SendCoursers_ChooseTypeGridBean>();
	}

	public List<SendCoursers_ChooseTypeGridBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<SendCoursers_ChooseTypeGridBean> dataList) {
		this.dataList = dataList == null ? new ArrayList<SendCoursers_ChooseTypeGridBean>() : dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.m_item_sendcoursers_choose_grid, null);
			holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SendCoursers_ChooseTypeGridBean bean = dataList.get(position);
		holder.tv_type_name.setText(bean.type_name == null ? "" : bean.type_name);
		return convertView;
	}

	class ViewHolder {
		TextView tv_type_name;// 分类名称
	}
}
