/*
 * Binds recruitment entries, held as SimplelistData news beans, to list rows. Each row shows a
 * company logo, recruit name, company name, work city, scan count, the date part of create_time
 * and salary. setList swaps in the data without notifying the view, and getCount reports zero
 * while the list is null. getView inflates the row layout once per recycled view and caches the
 * child views in a ViewHolder stored as its tag. On every call it rebinds the fields and a click
 * listener for the current bean. A tap with network available opens News_zhaopin_detail_activity
 * with the bean's type and id under the keys new_type and new_id.
 */
package com.cm2.yunyin.ui_musician.recruitment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.newservice.Bean.SimplelistData;
import com.cm2.yunyin.ui_musician.recruitment.activity.News_zhaopin_detail_activity;
import com.cm2.yunyin.ui_user.view.RoundedImageView;

import java.util.List;

public class CircleStageZPFragmentListAdapter extends BaseAdapter {

    Context context;
    /**
     * Null until setList runs; getCount then reports no rows.
     */
    List<SimplelistData.NewslistBean> list;

    public CircleStageZPFragmentListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<SimplelistData.NewslistBean> list){
        this.list=list;
    }
    public List<SimplelistData.NewslistBean> getList(){
        return this.list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.m_item_circlestage_zhaopin_fragment_listview, null);
            holder.concert_title = (TextView) convertView.findViewById(R.id.concert_title);
            holder.concert_location = (TextView) convertView.findViewById(R.id.concert_location);
            holder.circlelist_address = (TextView) convertView.findViewById(R.id.circlelist_address);
            holder.circlelist_type= (TextView) convertView.findViewById(R.id.circlelist_type);
            holder.circlelist_timeago= (TextView) convertView.findViewById(R.id.circlelist_timeago);
            holder.concert_money= (TextView) convertView.findViewById(R.id.concert_money);
            holder.circle_zhaopin_bg_concertimg = (RoundedImageView) convertView.findViewById(R.id.circle_zhaopin_bg_concertimg);
            // Runs only when the row is first inflated: the logo's height is set equal to the
            // width given in the layout, which makes the image square.
            ViewGroup.LayoutParams pra = holder.circle_zhaopin_bg_concertimg.getLayoutParams();
            pra.height=pra.width;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SimplelistData.NewslistBean bean= list.get(position);
        // com_logo is used whole with no comma split; a null logo passes an empty string to the
        // loader.
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(bean.getCom_logo() == null ? "" : Constants.Image_Doload_Path + bean.getCom_logo(), holder.circle_zhaopin_bg_concertimg);

        holder.concert_title.setText(bean.getRecruit_name());
        holder.concert_location.setText(bean.getCom_name());
        holder.circlelist_address.setText(bean.getWork_city());
        // The view named for type receives the scan count, made a String so setText does not take
        // it as a resource id.
        holder.circlelist_type.setText(bean.getScan_num() + "");
        // Only a create_time longer than eleven characters is cut to its first ten; shorter or
        // null values are not written to the view.
        if (bean.getCreate_time()!=null&&bean.getCreate_time().length()>11){
            String time=bean.getCreate_time().substring(0,10);
            holder.circlelist_timeago.setText(time);
        }

        holder.concert_money.setText(bean.getSalary());


        // A new listener per bind captures this position's bean, so a recycled row opens the entry
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without network only a toast is shown and no activity starts.
                if (!NetUtil.isNetAvailable(context)){
                    ToastUtils.showToast(context,"网络异常");
                    return;
                }
                Intent intent=new Intent(context, News_zhaopin_detail_activity.class);
                intent.putExtra("new_type", bean.getType());
                intent.putExtra("new_id", bean.getNews_id());
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    class ViewHolder {
        // 现场圈列表项
        RoundedImageView circle_zhaopin_bg_concertimg;// 背景封面图
        TextView concert_title;   // 标题
        TextView concert_location;// 公司名称
        TextView circlelist_address;// 地址
        TextView circlelist_timeago;
        /**
         * Holds the scan count, not a type.
         */
        TextView circlelist_type;
        TextView concert_money;// 工资
    }

}
