/*
 * Binds a course's record entries (LearnListBean) to timeline rows: a time on the left, and entry
 * text with a status icon on the right. The status code chooses the icon, the icon size, the
 * height of the view_rl area, the text color and size, and the background of the left time. Codes
 * "1" to "3" use the large style and code "4" the small one. Pixel sizes are computed once in the
 * constructor and reused for every row. Rows are recycled through a ViewHolder kept as the view
 * tag, and setList keeps the caller's list until notifyDataSetChanged redraws it.
 */
package com.cm2.yunyin.ui_musician.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_musician.student.bean.LearnListBean;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:学生tab 正在上课详情 listview 适配器
 * Package_name：com.cm2.yunyin.ui_musician.student.adapter
 */
public class StudentPlayingDetailActivityListAdapter extends BaseAdapter
{
    Context context;
    List<LearnListBean> list;
    /**
     * Square icon sizes: the small one for code "4", the large one for codes "1" to "3".
     */
    int img_Width_Height_Lit;
    int img_Width_Height_Big;
    /**
     * Heights of the row's view_rl area for the small and large styles.
     */
    int viewrl_Height_Sml;
    int viewrl_Height_Log;

    public StudentPlayingDetailActivityListAdapter(Context context)
    {
        this.context = context;
        list = new ArrayList<>();
        // Sizes come from DensityUtil.dip2px with inputs 15, 30, 40 and 80. They depend only on
        // the context, so they are computed once per adapter instead of on every bind.
        img_Width_Height_Lit=DensityUtil.dip2px(context,15);
        img_Width_Height_Big=DensityUtil.dip2px(context,30);
        viewrl_Height_Sml=DensityUtil.dip2px(context,40);
        viewrl_Height_Log=DensityUtil.dip2px(context,80);
    }

    public void setList(List<LearnListBean> list)
    {
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Only a new row is inflated and its views looked up; a recycled row reuses the holder
            // returned by getTag.
            convertView = View.inflate(context, R.layout.m_item_student_class_details_activity_listview, null);
            holder.left = (LinearLayout) convertView.findViewById(R.id.left);
            holder.right = (LinearLayout) convertView.findViewById(R.id.right);
            holder.left_time = (TextView) convertView.findViewById(R.id.left_time);
            holder.right_content = (TextView) convertView.findViewById(R.id.right_content);
            holder.nv_img = (NetWorkImageView) convertView.findViewById(R.id.nv_img);
            holder.view_rl = (RelativeLayout) convertView.findViewById(R.id.view_rl);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final LearnListBean bean = list.get(position);
        // Null time or text fields are shown as empty strings.
        holder.left_time.setText(bean.option_time == null ? "" : bean.option_time);
        holder.right_content.setText(bean.option == null ? "" : bean.option);
        // With a null status, none of the status styling below is applied to the row.
        if (bean.status!=null){
            // The existing layout params objects are edited in place. Each status branch writes
            // the icon width and height and the view_rl height.
            ViewGroup.LayoutParams para = holder.nv_img.getLayoutParams();
            ViewGroup.LayoutParams para1 = holder.view_rl.getLayoutParams();

            // Code "1": large style with the sign icon. The time background is highlighted only
            // when the text contains the marker in the inner condition and is made transparent
            // otherwise. A null text leaves the background unset.
            if (bean.status.equals("1")){
                para.width=img_Width_Height_Big;
                para.height=img_Width_Height_Big;
                para1.height=viewrl_Height_Log;
                holder.right_content.setTextColor(context.getResources().getColor(R.color.m_class_history_tv_color));
                holder.right_content.setTextSize(13);
                holder.nv_img.setImageResource(R.mipmap.m_site_sign_icon);
                if (bean.option!=null){
                    if (bean.option.contains("补签")){
                        holder.left_time.setBackgroundColor(context.getResources().getColor(R.color.m_class_history_ll_bg));
                    }else {
                        holder.left_time.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }
                }
            }else if (bean.status.equals("2")){
                // Code "2": large style with the agree icon and a transparent time background.
                para.width=img_Width_Height_Big;
                para.height=img_Width_Height_Big;
                para1.height=viewrl_Height_Log;
                holder.right_content.setTextColor(context.getResources().getColor(R.color.m_class_history_tv_color));
                holder.right_content.setTextSize(13);
                holder.nv_img.setImageResource(R.mipmap.m_sign_agree_icon);
                holder.left_time.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }else if (bean.status.equals("3")){
                // Code "3": large style with the red icon, and the time background always
                // highlighted.
                para.width=img_Width_Height_Big;
                para.height=img_Width_Height_Big;
                para1.height=viewrl_Height_Log;
                holder.right_content.setTextColor(context.getResources().getColor(R.color.m_class_history_tv_color));
                holder.right_content.setTextSize(13);
                holder.nv_img.setImageResource(R.mipmap.m_signing_red_icon);
                holder.left_time.setBackgroundColor(context.getResources().getColor(R.color.m_class_history_ll_bg));
            }else if (bean.status.equals("4")){
                // Code "4" is the only small style: it uses the 15-based icon size, the 40-based
                // area height, the time text color and text size 12 instead of 13.
                holder.nv_img.setImageResource(R.mipmap.m_sign_refuse_icon);
                para.width=img_Width_Height_Lit;
                para.height=img_Width_Height_Lit;
                para1.height=viewrl_Height_Sml;
                holder.right_content.setTextColor(context.getResources().getColor(R.color.m_class_history_time_tv_color));
                holder.left_time.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                holder.right_content.setTextSize(12);
            }

        }

        return convertView;
    }

    /**
     * Holds the row's child views so lookups happen once per inflated row.
     */
    class ViewHolder
    {
        TextView left_time, right_content;
        LinearLayout left, right;
        NetWorkImageView nv_img;
        RelativeLayout view_rl;

    }
}
