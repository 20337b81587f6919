/*
 * Binds ArticleListBean items to list rows, each showing a picture, a name, an optional category
 * tag and scan, comment and praise counts. The login type from SoftApplication chooses both the
 * row layout and the image loader. The constructor flag disShowTag hides the category tag on every
 * row. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.home.bean.ArticleListBean;

public class ArticleListAdapter extends MyBaseAdapter<ArticleListBean> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * When true, the category label is hidden on every row whatever the data holds.
     */
    boolean disShowTag = false;
    public ArticleListAdapter(Context mContext,boolean disShowTag) {
        super(mContext);
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.disShowTag=disShowTag;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Login type 1 inflates the m_ layout and any other value inflates the u_ layout. Both
            // must contain the six ids looked up below.
            if(SoftApplication.softApplication.getLoginType()==1){
                view = mInflater.inflate(R.layout.m_item_article_act, null);
            }else{
                view = mInflater.inflate(R.layout.u_item_article_act, null);
            }
            holder.tv_activity_name= (TextView) view.findViewById(R.id.tv_activity_name);
            holder.iv_activity_pic= (ImageView) view.findViewById(R.id.iv_activity_pic);
            holder.tv_classify_name= (TextView) view.findViewById(R.id.tv_classify_name);
            holder.tv_scan_num= (TextView) view.findViewById(R.id.tv_scan_num);
            holder.tv_comment_num= (TextView) view.findViewById(R.id.tv_comment_num);
            holder.tv_praise_num= (TextView) view.findViewById(R.id.tv_praise_num);

            view.setTag(holder);
        } else {
            view = (View) convertView;
            holder = (ViewHolder) view.getTag();
        }

        final ArticleListBean articleListBean = getItemList().get(position);

        // The same login-type split chooses which image loader fills the picture.
        if(SoftApplication.softApplication.getLoginType()==1){
            SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ZhaomuImg(articleListBean.activity_pic,holder.iv_activity_pic);
        }else{
            SoftApplication.softApplication.loadImg_m_UrlByImgLoader_SpanerImg(articleListBean.activity_pic,holder.iv_activity_pic);
        }

        if (StringUtil.isNotNull(articleListBean.activity_name)){
            holder.tv_activity_name.setText(articleListBean.activity_name);
        }else{
            // Empty text is set explicitly so a recycled row does not keep the previous item's
            // name.
            holder.tv_activity_name.setText("");
        }
        if(disShowTag){
            holder.tv_classify_name.setVisibility(View.GONE);
        }else{
            if (StringUtil.isNotNull(articleListBean.classify_name)){
                holder.tv_classify_name.setText(articleListBean.classify_name);
                // VISIBLE is set again because a recycled row may have been hidden for an earlier
                // item that had no category.
                holder.tv_classify_name.setVisibility(View.VISIBLE);

            }else{
                holder.tv_classify_name.setVisibility(View.GONE);

            }
        }
        if (StringUtil.isNotNull(articleListBean.scan_num)){
            // A missing or empty count shows as "0" rather than blank. The "" + concatenation
            // hands setText a string. The same pattern repeats for comments and praise.
            holder.tv_scan_num.setText(""+articleListBean.scan_num);
        }else{
            holder.tv_scan_num.setText("0");
        }

        if (StringUtil.isNotNull(articleListBean.comment_num)){
            holder.tv_comment_num.setText(""+articleListBean.comment_num);
        }else{
            holder.tv_comment_num.setText("0");
        }

        if (StringUtil.isNotNull(articleListBean.praise_num)){
            holder.tv_praise_num.setText(""+articleListBean.praise_num);
        }else{
            holder.tv_praise_num.setText("0");
        }


        return view;
    }

    static class ViewHolder {
        private TextView tv_activity_name;
        private ImageView iv_activity_pic;
        private TextView tv_classify_name;
        private TextView tv_scan_num;
        private TextView tv_comment_num;
        private TextView tv_praise_num;

    }

}
