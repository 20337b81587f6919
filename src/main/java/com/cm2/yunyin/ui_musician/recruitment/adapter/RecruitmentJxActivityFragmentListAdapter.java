/*
 * Shows up to four recruitment activity beans as square image cells. Each cell has a badge for
 * activities the WenzhengtuijianDao has no record of. The constructor works out the cell size once
 * from the screen width and creates the dao. setList only swaps the list reference, and getCount
 * caps the row count at four, so only the first four beans are shown. Each getView call inflates
 * and caches the child views on first use, then loads activity_pic and sets the badge.
 */
package com.cm2.yunyin.ui_musician.recruitment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_musician.recruitment.bean.RecruitmentActivityListBean;
import com.cm2.yunyin.ui_musician.recruitment.bean.WenzhengtuijianDao;

import java.util.List;

public class RecruitmentJxActivityFragmentListAdapter extends BaseAdapter {

    Context context;
    List<RecruitmentActivityListBean> list;
    /**
     * Side of each square cell in pixels: (screen width - 30dp) / 2. A 720-pixel screen at density
     * 2 gives (720 - 60) / 2 = 330.
     */
    int width_height;
    WenzhengtuijianDao dao;
    public RecruitmentJxActivityFragmentListAdapter(Context context
                        ) {
        this.context = context;
        width_height= (DensityUtil.getScreenWidth(context)-DensityUtil.dip2px(context,30))/2;
        dao=new WenzhengtuijianDao(context);
    }

    public void setList(List<RecruitmentActivityListBean> list){
        this.list=list;
    }
    public List<RecruitmentActivityListBean> getList(){
        return this.list;
    }

    @Override
    public int getCount() {
        // Null gives 0; otherwise the size is capped at four, so seven beans give 4 and three give
        // 3. The ternaries nest to the right, so the null check runs before size() is called.
        return list==null?0:list.size()<=4?list.size():4;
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

            convertView = View.inflate(context, R.layout.m_item_recruitment_fragment_listview, null);

            holder.item_recru_grid_img= (ImageView) convertView.findViewById(R.id.item_recru_grid_img);
            holder.item_recru_grid_art_uname= (TextView) convertView.findViewById(R.id.item_recru_grid_art_uname);

            // Applied only on inflation, giving the image a width_height square that recycled
            // cells keep.
            ViewGroup.LayoutParams pra = holder.item_recru_grid_img.getLayoutParams();
            pra.width=width_height;
            pra.height=width_height;
            holder.h_itm_img_new=(ImageView)convertView.findViewById(R.id.h_itm_img_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A null activity_pic sends an empty string to the loader; otherwise it is appended to
        // Image_Doload_Path.
        RecruitmentActivityListBean bean=list.get(position);
        // 加载这个圈封面
        SoftApplication.softApplication
                .loadImg_m_UrlByImgLoader_ZhaomuImg(bean.activity_pic==null? "": Constants.Image_Doload_Path+bean.activity_pic,holder.item_recru_grid_img);


        // Visible only when activity_id is set and the dao has no entry for it. The else branch
        // hides the badge, including on recycled cells.
        if (bean.activity_id!=null&&!dao.isHaveThisRecruitmentActivityListBeanById(bean.activity_id))
            holder.h_itm_img_new.setVisibility(View.VISIBLE);
        else
            holder.h_itm_img_new.setVisibility(View.GONE);

        return convertView;
    }

    class ViewHolder {
        ImageView item_recru_grid_img;// 图片
        TextView item_recru_grid_art_uname;// 艺人名字

        private ImageView h_itm_img_new;
    }

}
