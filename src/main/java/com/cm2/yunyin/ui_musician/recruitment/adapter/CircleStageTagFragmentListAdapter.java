package com.cm2.yunyin.ui_musician.recruitment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.newservice.Bean.TagData;

import java.util.List;

/**
 * 二级分类标签(地区/职位/校园)：横向排列，选中的标签高亮
 */
public class CircleStageTagFragmentListAdapter extends BaseAdapter {

    Context context;
    List<TagData.TagsBean.ChildrenListBean> list;

    public CircleStageTagFragmentListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TagData.TagsBean.ChildrenListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            convertView = View.inflate(context, R.layout.m_item_circlestage_tag, null);
            holder.tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TagData.TagsBean.ChildrenListBean bean = list.get(position);
        holder.tv_tag_name.setText(bean.getName());
        if (bean.isIschecked()) {
            holder.tv_tag_name.setTextColor(Color.parseColor("#FF6A3D"));
            holder.tv_tag_name.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5_2);
        } else {
            holder.tv_tag_name.setTextColor(Color.parseColor("#666666"));
            holder.tv_tag_name.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_tag_name;// 标签名
    }
}
