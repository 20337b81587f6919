package com.cm2.yunyin.ui_musician.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.mine.bean.AuthStringsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证信息中的文字列表(学院、学历、专业)
 */
public class AuthStrings_Adapter extends BaseAdapter {
    Context context;
    List<AuthStringsBean> dataList;

    public AuthStrings_Adapter(Context context) {
        this.context = context;
        dataList = new ArrayList<AuthStringsBean>();
    }

    public List<AuthStringsBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<AuthStringsBean> data) {
        this.dataList = data;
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
            convertView = View.inflate(context, R.layout.m_item_auth_strings, null);
            holder.tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AuthStringsBean bean = dataList.get(position);
        holder.tv_title_name.setText(bean.titleName == null ? "" : bean.titleName);
        return convertView;
    }

    class ViewHolder {
        TextView tv_title_name;
    }
}
