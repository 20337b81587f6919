/*
 * Lists the musician's concert bookings with image, title, time range and performer name. It holds
 * the owning MineOrderActivity rather than a plain Context because, in edit mode, each row's check
 * icon is drawn from the activity's select_list. The adapter never changes that list, so toggling
 * selections and refreshing are left to the activity.
 */
package com.cm2.yunyin.ui_musician.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.mine.activity.MineOrderActivity;
import com.cm2.yunyin.ui_musician.mine.bean.MineOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约列表：音乐会图片、标题、时间；编辑状态下显示勾选框(选中项由页面的 select_list 记录)
 */
public class MineOrderAdapter extends BaseAdapter {

    /** 0 普通状态，1 编辑(勾选)状态 */
    public int showhind = 0;
    /**
     * Typed as MineOrderActivity so getView can read its select_list; it also serves as the
     * Context for inflating rows.
     */
    private MineOrderActivity context;
    private List<MineOrderBean> dataList = new ArrayList<MineOrderBean>();

    public MineOrderAdapter(MineOrderActivity context) {
        this.context = context;
    }

    public void setDataList(List<MineOrderBean> dataList) {
        // A null list is replaced by an empty one so getCount never throws; no refresh is
        // triggered here.
        this.dataList = dataList == null ? new ArrayList<MineOrderBean>() : dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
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
            convertView = View.inflate(context, R.layout.m_item_mine_order, null);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.iv_concert_img = (ImageView) convertView.findViewById(R.id.iv_concert_img);
            holder.tv_concert_title = (TextView) convertView.findViewById(R.id.tv_concert_title);
            holder.tv_concert_time = (TextView) convertView.findViewById(R.id.tv_concert_time);
            holder.tv_concert_user = (TextView) convertView.findViewById(R.id.tv_concert_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MineOrderBean bean = dataList.get(position);
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(
                bean.concert_images == null ? "" : bean.concert_images.split(",")[0], holder.iv_concert_img);
        holder.tv_concert_title.setText(bean.concert_title == null ? "" : bean.concert_title);
        // Each part is dropped when null: date gets its trailing space only when present, and
        // end_time gets its "-" prefix only when present, so a missing end time leaves "date
        // start" with no dangling dash.
        holder.tv_concert_time.setText((bean.date == null ? "" : bean.date + " ")
                + (bean.bgn_time == null ? "" : bean.bgn_time)
                + (bean.end_time == null ? "" : "-" + bean.end_time));
        holder.tv_concert_user.setText(bean.user_name == null ? "" : bean.user_name);

        // Any value other than 1 hides the check icon, so edit-mode display needs showhind set to
        // exactly 1.
        if (showhind == 1) {
            holder.iv_check.setVisibility(View.VISIBLE);
            // Uses contains on the activity's list, so the result depends on how MineOrderBean
            // defines equality.
            holder.iv_check.setImageResource(context.select_list.contains(bean)
                    ? R.mipmap.m_checkbox_icon : R.mipmap.m_uncheckbox_icon);
        } else {
            holder.iv_check.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_check;// 勾选
        ImageView iv_concert_img;// 图片
        TextView tv_concert_title;// 标题
        TextView tv_concert_time;// 时间
        TextView tv_concert_user;// 音乐人
    }
}
