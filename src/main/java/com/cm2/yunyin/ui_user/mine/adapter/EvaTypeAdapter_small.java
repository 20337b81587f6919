package com.cm2.yunyin.ui_user.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.bean.EvaTypeBean;

import java.util.ArrayList;

/**
 * 老师列表中显示的评价标签(小号，只显示不可选)
 */
public class EvaTypeAdapter_small extends MyBaseAdapter<EvaTypeBean> {
    private LayoutInflater mInflater;

    public EvaTypeAdapter_small(Context context, ArrayList<EvaTypeBean> list) {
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
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_eva_type;
    }
}
