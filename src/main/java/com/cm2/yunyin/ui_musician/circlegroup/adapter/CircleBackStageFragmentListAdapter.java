/*
 * Binds BacklistBean posts to grid rows, reusing row views through a ViewHolder kept in each
 * view's tag. Each row shows the author, text, address, praise and comment counts, and a date. It
 * shows either a video thumbnail or up to three image thumbnails, plus a delete button on the
 * current user's own posts. Clicks leave the adapter by three routes: delete goes to the
 * registered listener, the avatar opens PersonHomePageActivity for login type 1, and the row opens
 * M_Transfer_DetailsActivity with the current name. setList only stores the caller's list, so the
 * caller must call notifyDataSetChanged; refreshData changes the name and redraws.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newactivity.M_Transfer_DetailsActivity;
import com.cm2.yunyin.newservice.Bean.backSimplelistData;
import com.cm2.yunyin.ui_musician.circlegroup.activity.ImagePagerActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.VideoPlayerActivity;
import com.cm2.yunyin.ui_musician.circlegroup.widget.MultiImageView2;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;

import easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleBackStageFragmentListAdapter extends BaseAdapter {
    /**
     * Stored as given, not copied, so changes made by the caller show up on the next redraw.
     */
    List<backSimplelistData.BacklistBean> list;
    Context context;
    private onListViewItemClickListener listener;

    /**
     * Passed to the detail screen as new_name; refreshData can replace it later.
     */
    String name = "";
    public CircleBackStageFragmentListAdapter(Context context,String name) {
        this.context = context;
        this.name=name;
    }

    public void setList(List<backSimplelistData.BacklistBean> list) {

        this.list = list;

    }

    public List<backSimplelistData.BacklistBean> getList() {
        return list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null for every position and getItemId returns 0, so rows are reached through getList
     * rather than through the AdapterView.
     */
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
        ViewHolder holder;
        // A new row inflates the layout and caches its views in the tag. A recycled row reuses
        // them, so each visibility below must be set on every pass.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.m_circle_fragment_adapter_circlelist_new_item, null);
            holder.headIv = (EaseImageView) convertView.findViewById(R.id.headIv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            holder.multiImagView = (MultiImageView2) convertView.findViewById(R.id.multiImagView);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.circlelist_palynum = (TextView) convertView.findViewById(R.id.circlelist_palynum);
            holder.circlelist_commentnum = (TextView) convertView.findViewById(R.id.circlelist_commentnum);
            holder.circlelist_timeago = (TextView) convertView.findViewById(R.id.circlelist_timeago);
            holder.tv_view = (TextView) convertView.findViewById(R.id.tv_view);
            holder.ll_video = (RelativeLayout) convertView.findViewById(R.id.ll_video);
            holder.rl_image = (RelativeLayout) convertView.findViewById(R.id.rl_image);
            holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.circlelist_delete = (TextView) convertView.findViewById(R.id.circlelist_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final backSimplelistData.BacklistBean bean = list.get(position);
        holder.nameTv.setText(bean.getUser_name() == null ? "" : bean.getUser_name());
        holder.contentTv.setText(bean.getContent() == null ? "" : bean.getContent());



        // The delete button appears only when the logged-in user's id equals the post's user_id.
        // It is hidden when there is no user info or no id.
        if (SoftApplication.softApplication.getUserInfo() != null && SoftApplication.softApplication.getUserInfo().id != null && SoftApplication.softApplication.getUserInfo().id.equals(bean.getUser_id())) {
            holder.circlelist_delete.setVisibility(View.VISIBLE);
        } else {
            holder.circlelist_delete.setVisibility(View.GONE);

        }
        if (bean.getAddress() == null || "".equals(bean.getAddress())) {
            holder.tv_address.setVisibility(View.GONE);
        } else {
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(bean.getAddress() == null ? "" : bean.getAddress());
        }
        holder.circlelist_palynum.setText(bean.getPraiseCount() + "");
        holder.circlelist_commentnum.setText(bean.getCommentCount() + "");

        String time = "";
        // Timestamps longer than 11 characters keep only their first 10; for example, a
        // 19-character value becomes its first 10 characters. Shorter values, including null, are
        // shown as they are.
        if (bean.getCreate_time() != null && bean.getCreate_time().length() > 11) {
            time = bean.getCreate_time().substring(0, 10);
        } else {
            time = bean.getCreate_time();

        }


        holder.circlelist_timeago.setText(time);
        // Hidden by default so a recycled row does not keep the marker; the image branch below may
        // show it again.
        holder.tv_view.setVisibility(View.GONE);

        // A post with a video shows the video block and hides the image block. Its thumbnail is
        // the first img entry, but only when img contains brackets.
        if (bean.getVideo() != null) {
            holder.ll_video.setVisibility(View.VISIBLE);
            holder.rl_image.setVisibility(View.GONE);
            if (bean.getImg() != null) {
                if (bean.getImg().contains("[") && bean.getImg().contains("]")) {
                    // Drops the first and last characters, assuming they are the brackets. For
                    // example, "[a.jpg,b.jpg]" becomes "a.jpg,b.jpg", and the thumbnail is
                    // Image_Doload_Path + "a.jpg".
                    String s21 = bean.getImg().substring(1, bean.getImg().length() - 1);
                    String[] img_urls_ = s21.split(",");
                    SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(bean.getImg() == null ? "" : Constants.Image_Doload_Path + img_urls_[0], holder.iv_video);
                }
            }
            holder.ll_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Relative video paths get the same download prefix as the images.
                    context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", Constants.Image_Doload_Path + bean.getVideo()));
                }
            });
        } else {
            holder.ll_video.setVisibility(View.GONE);
            holder.rl_image.setVisibility(View.VISIBLE);
        }

        // Uses the first comma-separated entry of user_header as the avatar; a null header loads
        // "".
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(bean.getUser_header() == null ? "" : Constants.Image_Doload_Path + bean.getUser_header().split(",")[0], holder.headIv);

        // Also runs for video posts, where the image grid sits inside rl_image, which was hidden
        // above.
        if (bean.getImg() != null) {
            if (bean.getImg().contains("[") && bean.getImg().contains("]")) {
                String s2 = bean.getImg().substring(1, bean.getImg().length() - 1);

                final String[] img_urls = s2.split(",");

                List<String> photos = new ArrayList<String>();
                final List<String> photos_New = new ArrayList<String>();

                // For example, 5 URLs show the "more" marker, 3 thumbnails in the grid and all 5
                // in the pager; exactly 3 URLs show 3 thumbnails and no marker.
                if (img_urls.length > 3) {
                    holder.tv_view.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_view.setVisibility(View.GONE);
                }
                int total=0;

                if (img_urls.length >= 3) {
                    total = 3;
                } else {
                    total = img_urls.length;
                }
                for (int i = 0; i < total; i++) {
                    photos.add(img_urls[i]);
                }

                for (int i = 0; i < img_urls.length; i++) {
                    photos_New.add(img_urls[i]);
                }


               holder.multiImagView.setVisibility(View.VISIBLE);
                holder.multiImagView.setList(photos, true);
                // The tapped position indexes the first three entries, which are also the first
                // three of photos_New, so the pager opens on the same image.
                holder.multiImagView.setOnItemClickListener(new MultiImageView2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
                                view.getMeasuredHeight());

                        ImagePagerActivity.startImagePagerActivity(context, photos_New, position, imageSize);
                    }
                });


            } else {
                holder.multiImagView.setVisibility(View.GONE);

            }

        } else {
            holder.multiImagView.setVisibility(View.GONE);
        }








        // Numeric ids and types are turned into strings by concatenation. setOnMyClickListener
        // must be called before a delete can be tapped, because the listener is called directly.
        holder.circlelist_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel(bean.getNews_id() + "", bean.getType() + "");

            }
        });


        // The avatar click listener is attached only for login type 1.
        if (SharedPrefHelper.getInstance().getLoginType() == 1) {
            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bean.getUser_id() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("concertId", bean.getUser_id());
                        UIManager.turnToAct(context, PersonHomePageActivity.class, bundle);


                    }

                }
            });

        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen opens only when the network is available; otherwise a toast is
                // shown.
                if (!NetUtil.isNetAvailable(context)) {


                    ToastUtils.showToast(context, "网络异常");

                } else {

                    Intent intent = new Intent(context, M_Transfer_DetailsActivity.class);


                    // The detail screen receives the post's type, its id and the adapter's current
                    // name.
                    intent.putExtra("new_type",bean.getType());
                    intent.putExtra("new_id", bean.getNews_id());

                    intent.putExtra("new_name", CircleBackStageFragmentListAdapter.this.name);
                    context.startActivity(intent);


                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        EaseImageView headIv;
        TextView nameTv, contentTv, tv_address, circlelist_palynum, circlelist_commentnum, circlelist_timeago,tv_view,circlelist_delete;
          RelativeLayout ll_video, rl_image;
        ImageView iv_video;
        MultiImageView2 multiImagView;

    }



    /**
     * Updates the name sent to detail screens and redraws the rows.
     */
    public void refreshData(String name) {

        this.name=name;
        notifyDataSetChanged();

    }


    public void  setOnMyClickListener(onListViewItemClickListener listener)
    {
        this.listener=listener;

    }



    /**
     * Implemented by the host to handle deleting a post, using the post's id and type as strings.
     */
    public interface onListViewItemClickListener
    {
        void cancel(String newid, String news_type);
    }









}
