/*
 * Backs a list of DocList entries, each shown as an icon, a title and a description in
 * doc_list_item. The list is held by reference in a public field and replaced through setDocData.
 * getView reuses rows through a ViewHolder stored in the view's tag, and it picks one of three
 * fixed icons by row position.
 */
package com.cm2.yunyin.ui_index.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_index.bean.DocList;

import java.util.List;

public class MyDocListAdapter extends BaseAdapter {
    private Context mContext;
    public List<DocList> docList;


    public MyDocListAdapter(Context mContext, List<DocList> docList) {
        this.mContext = mContext;
        this.docList = docList;
    }

    public void setDocData(List<DocList> docList) {
        // When a different, non-empty list replaces the current one, the old list is emptied in
        // place first, so any other holder of that old list object also sees it become empty.
        // Passing the same list again leaves it intact.
        if (this.docList != null && this.docList != docList && this.docList.size() > 0) {
            this.docList.clear();
        }
        this.docList = docList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return docList == null ? 0 : docList.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects docList to be non-null and i to be within its bounds; there is no guard here.
        return docList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.doc_list_item, null);
            holder = new ViewHolder(); /**得到各个控件的对象*/
            holder.iv_home_doc_imageView = (ImageView) view.findViewById(R.id.iv_home_doc_imageView);
            holder.tv_home_doc_title = (TextView) view.findViewById(R.id.tv_home_doc_title);
            holder.tv_home_doc_content = (TextView) view.findViewById(R.id.tv_home_doc_content);
            view.setTag(holder);/**携带holder到view中*/
        } else {
            holder = (ViewHolder) view.getTag();/**拿到viewholder*/
        }
        /**为控件设置数据*/
        if (docList.size() > 0) {
            // Icons follow the position, not the data. Row 0 gets the qualifications icon, row 1
            // the efficient icon and row 2 the safety icon, and rows from 3 on are not given an
            // icon here.
            if (i == 0) {
                holder.iv_home_doc_imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_home_features_qualifications));
            } else if (i == 1) {
                holder.iv_home_doc_imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_home_features_efficient));
            } else if (i == 2) {
                holder.iv_home_doc_imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_home_features_safety));
            }

            holder.tv_home_doc_title.setText(docList.get(i).getTitle());
            holder.tv_home_doc_content.setText(docList.get(i).getDesc());

        }


        return view;
    }

    public final class ViewHolder {
        private ImageView iv_home_doc_imageView;
        private TextView tv_home_doc_title;
        private TextView tv_home_doc_content;
    }
}
