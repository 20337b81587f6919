/*
 * Binds a list of post records to rows that show the poster's avatar, name, text, address,
 * collection and comment counts, a trimmed creation date, and either a video cover or up to three
 * image thumbnails. The owner supplies the records through setList and registers a callback
 * through setOnMyClickListener; a tap on a row's delete control hands that callback the post's id
 * and type. Tapping a video cover opens a video player, tapping a thumbnail opens an image pager
 * at that image, and tapping the row opens a detail screen only while the network is available.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.newactivity.M_Transfer_DetailsActivity;
import com.cm2.yunyin.newservice.Bean.backSimplelistData;
import com.cm2.yunyin.ui_musician.circlegroup.activity.ImagePagerActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.VideoPlayerActivity;
import com.cm2.yunyin.ui_musician.circlegroup.widget.MultiImageView;

import easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleMy_ReleaseFragmentListAdapter extends BaseAdapter {
    Context context;
    List<backSimplelistData.BacklistBean> list;

    /**
     * Caches a row's child views; it is built once per inflated row and stored as the row's tag,
     * so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        EaseImageView headIv;
        TextView nameTv,circlelist_delete;
        TextView contentTv;
        MultiImageView multiImagView;
        TextView tv_address;
        TextView circlelist_palynum;
        TextView circlelist_commentnum;
        TextView circlelist_timeago;
        TextView tv_view;//全文
        RelativeLayout ll_video;
        RelativeLayout rl_image;
        ImageView iv_video;

    }

    public CircleMy_ReleaseFragmentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference; the caller must still call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setList(List<backSimplelistData.BacklistBean> list) {
        this.list = list;
    }

    public List<backSimplelistData.BacklistBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A list that has not been set yet gives zero rows instead of failing.
        return this.list == null ? 0 : this.list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder attached; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.m_activity_circle_fragment_adapter_circlelist_new_item, null);
            holder.headIv = (EaseImageView) convertView.findViewById(R.id.headIv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            holder.multiImagView = (MultiImageView) convertView.findViewById(R.id.multiImagView);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.circlelist_palynum = (TextView) convertView.findViewById(R.id.circlelist_palynum);
            holder.circlelist_commentnum = (TextView) convertView.findViewById(R.id.circlelist_commentnum);
            holder.circlelist_timeago = (TextView) convertView.findViewById(R.id.circlelist_timeago);
            holder.circlelist_delete = (TextView) convertView.findViewById(R.id.circlelist_delete);
            holder.tv_view = (TextView) convertView.findViewById(R.id.tv_view);
            // The full-text marker starts hidden and is shown later only for posts with more than
            // three images.
            holder.tv_view.setVisibility(View.GONE);
            holder.ll_video = (RelativeLayout) convertView.findViewById(R.id.ll_video);
            holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.rl_image = (RelativeLayout) convertView.findViewById(R.id.rl_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final backSimplelistData.BacklistBean bean = list.get(position);
        //        视频
        if (bean.getVideo() != null) {
            holder.ll_video.setVisibility(View.VISIBLE);
            holder.rl_image.setVisibility(View.GONE);
            //        设置封面
            if (bean.getImg()!=null&&bean.getImg().contains("[")&&bean.getImg().contains("]")){
                String img = bean.getImg().substring(1, bean.getImg().length() -1);
                String[] arList = img.split(",");
                SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(bean.getImg() == null ? "" : Constants.Image_Doload_Path + arList[0], holder.iv_video);
            }

            holder.ll_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives the full download URL under the "path" extra, built from
                    // the server path constant and the post's video value.
                    context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", Constants.Image_Doload_Path + bean.getVideo()));
                }
            });
        } else {
            holder.ll_video.setVisibility(View.GONE);
            holder.rl_image.setVisibility(View.VISIBLE);
        }

        // The header field may hold several comma-separated values; only the first is loaded, and
        // a null header loads an empty URL.
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(bean.getUser_header() == null ? "" : Constants.Image_Doload_Path + bean.getUser_header().split(",")[0], holder.headIv);
        holder.nameTv.setText(bean.getUser_name());
        holder.contentTv.setText(bean.getContent());
        holder.tv_address.setText(bean.getAddress());
        // The counts are turned into strings first, because TextView.setText with an int would
        // look it up as a string resource id.
        holder.circlelist_palynum.setText(bean.getCollectionCount() + "");
        holder.circlelist_commentnum.setText(bean.getCommentCount() + "");
        String time;
        // Strings longer than 11 characters keep only their first 10, so a 19-character timestamp
        // shows just its leading 10 characters; strings of 11 characters or fewer, or null, are
        // shown unchanged.
        if (bean.getCreate_time() != null && bean.getCreate_time().length() > 11) {
            time = bean.getCreate_time().substring(0, 10);
        } else {
            time = bean.getCreate_time();
        }
        holder.circlelist_timeago.setText(time);
        if (bean.getImg() != null) {

            if (bean.getImg().contains("[")&&bean.getImg().contains("]")) {
                String img = bean.getImg().substring(1, bean.getImg().length() - 1);
                String[] arList = img.split(",");
                // Declared final so the click listener below can capture the same list that the
                // image grid displays.
                final List<String> photos = new ArrayList<String>();
                // For example, 5 images show the full-text marker and put the first 3 into the
                // grid, while 3 images hide the marker and show all 3.
                if (arList.length > 3) {
                    holder.tv_view.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_view.setVisibility(View.GONE);
                }
                int tLength = 0;
                if (arList.length >= 3) {
                    tLength = 3;
                } else {
                    tLength = arList.length;
                }
                for (int i = 0; i < tLength; i++) {
                    photos.add(arList[i]);
                }

                holder.multiImagView.setVisibility(View.VISIBLE);
                holder.multiImagView.setList(photos,true);
                holder.multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The pager gets the measured size of the tapped thumbnail, and the
                        // position here is the image index within the grid, not the row position.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
                    }
                });
            } else {
                // An image field without brackets, or a null one below, hides the grid entirely.
                holder.multiImagView.setVisibility(View.GONE);
            }
        } else {
            holder.multiImagView.setVisibility(View.GONE);
        }
        holder.circlelist_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are passed as strings through concatenation, so a null id or type
                // arrives as the text "null".
                listener.cancel("" + bean.getNews_id(), "" + bean.getType());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the detail screen is not opened and a toast reports
                // the failure instead.
                if (NetUtil.isNetAvailable(context)) {
                    Intent intent = new Intent(context, M_Transfer_DetailsActivity.class);
                    intent.putExtra("new_type", bean.getType());
                    intent.putExtra("new_id", bean.getNews_id());
                    context.startActivity(intent);
                } else {
                    ToastUtils.showToast(context, "网络异常");
                }
            }
        });
        return convertView;
    }

    /**
     * Implemented by the owner of the list to handle deleting a post; it receives the post id and
     * type as strings.
     */
    public interface onListViewItemClickListener {
        void cancel(String newsId, String type);
    }

    private onListViewItemClickListener listener;


    public void setOnMyClickListener(onListViewItemClickListener l) {
        listener = l;
    }
}
