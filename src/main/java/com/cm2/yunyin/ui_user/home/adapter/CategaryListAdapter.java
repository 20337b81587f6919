/*
 * Fills teacher rows with an avatar, a name line listing the teacher's instrument types, and an
 * info line of teaching years and college. The name line is built by concatenation and then loses
 * its last separator.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;

public class CategaryListAdapter extends MyBaseAdapter<TeacherBean> {

    private Context mContext;
    private LayoutInflater mInflater;

    public CategaryListAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.u_item_categary_list, null);
            holder = new ViewHolder();
            holder.h_item_head = (ImageView) view.findViewById(R.id.h_item_head);
            holder.h_item_teacherName = (TextView) view.findViewById(R.id.h_item_teacherName);
            holder.h_item_teacherInfo = (TextView) view.findViewById(R.id.h_item_teacherInfo);
            view.setTag(holder);
        } else {
            view = (View) convertView;
            holder = (ViewHolder) view.getTag();
        }
        TeacherBean teacherBean = getItemList().get(position);
        // Example: name "A" with types "X" and "Y" builds "A | X·Y·", which the trim below turns
        // into "A | X·Y". A null lessonName leaves just the name. An empty list leaves "A | "
        // unchanged, because there is no trailing dot to remove.
        String nameStr = (teacherBean.teacher_name == null ? "" : teacherBean.teacher_name);
        if (teacherBean.lessonName != null) {
            nameStr = nameStr + " | ";
            for (InsTypeBean bean : teacherBean.lessonName) {
                nameStr = nameStr + bean.type_name + "·";
            }
        }
        // drop the trailing separator
        nameStr = (nameStr == null ? "" : nameStr.endsWith("·") ? nameStr.substring(0, nameStr.length() - 1) : nameStr);

        holder.h_item_teacherName.setText(nameStr);
        // Null fields become empty strings. So teach_years "5" with a null college gives "5年教龄 "
        // with a trailing space, and with both null the line is a single space.
        String infoStr = (teacherBean.teach_years == null ? "" : teacherBean.teach_years + "年教龄") + " " +
                (teacherBean.teacher_college == null ? "" : teacherBean.teacher_college);
        holder.h_item_teacherInfo.setText(infoStr);
        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(teacherBean.user_avatar, holder.h_item_head);
        return view;
    }

    static class ViewHolder {
        private ImageView h_item_head;
        private TextView h_item_teacherName;
        private TextView h_item_teacherInfo;
    }
}
