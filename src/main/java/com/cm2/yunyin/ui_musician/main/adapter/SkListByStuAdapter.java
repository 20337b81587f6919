/*
 * Binds a student summary row: name, remaining course and lesson counts, lessons taught with total
 * income, and the head icon, which is loaded through the application-wide image loader.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.main.bean.LearnListResponse;
import com.cm2.yunyin.ui_user.main.adapter.base.CommonAdapter;
import com.cm2.yunyin.ui_user.main.adapter.base.ViewHolder;

import java.util.List;

public class SkListByStuAdapter extends CommonAdapter<LearnListResponse.StudentBean> {


    public SkListByStuAdapter(Context context, List<LearnListResponse.StudentBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, int position, LearnListResponse.StudentBean item) {
        holder.setText(R.id.item_sk_list_bs_name,item.name);
        holder.setText(R.id.item_sk_list_bs_class_info,
                String.format("有效课程： %1$d节|剩余课时%2$d节",item.residueCourseCount,item.residueLearnCount));
        // %1$d needs integer fields. Income is formatted on its own to two decimals, so 12 lessons
        // and 350.5 give "累计上课 12节|累计收入¥350.50".
        holder.setText(R.id.item_sk_list_bs_money,
                String.format("累计上课 %1$d节|累计收入¥",item.learnedTotal)+String.format("%.2f",item.totalMoney));
        ImageView icon = holder.getImageView(R.id.item_sk_list_bs_icon);
        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(item.headIco,icon);
    }
}
