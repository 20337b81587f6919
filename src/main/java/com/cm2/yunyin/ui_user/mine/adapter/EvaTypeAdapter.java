package com.cm2.yunyin.ui_user.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.bean.EvaTypeBean;

import java.util.List;

/**
 * 评价教师的标签(可多选，选中的高亮)
 */
public class EvaTypeAdapter extends MyBaseAdapter<EvaTypeBean> {
    private LayoutInflater mInflater;

    public EvaTypeAdapter(Context context, List<EvaTypeBean> list) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        setItemList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.u_item_eva_type, null);
            holder.tv_eva_type = (TextView) convertView.findViewById(R.id.tv_eva_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EvaTypeBean bean = getItemList().get(position);
        holder.tv_eva_type.setText(StringUtil.isNotNull(bean.tag_name) ? bean.tag_name : "");
        if (bean.isChecked) {
            holder.tv_eva_type.setTextColor(Color.parseColor("#FF6A3D"));
            holder.tv_eva_type.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5_2);
        } else {
            holder.tv_eva_type.setTextColor(Color.parseColor("#666666"));
            holder.tv_eva_type.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_eva_type;
    }
}
