package com.cm2.yunyin.ui_musician.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.course.bean.SendCoursers_ChooseTypeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布课程-选择课程类型：左侧一级分类列表，选中项高亮
 */
public class SendCoursers_Choose_ListAdapter extends BaseAdapter {

	Context context;
	List<SendCoursers_ChooseTypeListBean> dataList;
	int selectPosition = 0;

	public SendCoursers_Choose_ListAdapter(Context context) {
		super();
		this.context = context;
		this.dataList = new ArrayList<SendCoursers_ChooseTypeListBean>();
	}

	public List<SendCoursers_ChooseTypeListBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<SendCoursers_ChooseTypeListBean> dataList) {
		this.dataList = dataList == null ? new ArrayList<SendCoursers_ChooseTypeListBean>() : dataList;
		notifyDataSetChanged();
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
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
			convertView = View.inflate(context, R.layout.m_item_sendcoursers_choose_list, null);
			holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SendCoursers_ChooseTypeListBean bean = dataList.get(position);
		holder.tv_type_name.setText(bean.type_name == null ? "" : bean.type_name);
		if (position == selectPosition) {
			convertView.setBackgroundColor(Color.WHITE);
			holder.tv_type_name.setTextColor(Color.parseColor("#FF6A3D"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
			holder.tv_type_name.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_type_name;// 分类名称
	}
}
