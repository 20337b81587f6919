/*
 * Lists MomentIndexBean.LiveListBean entries in a RecyclerView and always appends one extra row
 * that opens LiveApplyActivity. getItemViewType marks the position equal to the list size with
 * FLAG_LIVE_APPLY, onCreateViewHolder inflates a separate layout for it, and onBindViewHolder
 * dispatches on the holder class. For lives that have not started, an apply button toggles an
 * appointment through appointLive. On success that method posts the change to the server, flips
 * the bean's appointment flag and rebinds every row, so the button's image and next action follow
 * the new state.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveApplyActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_musician.circlegroup.bean.LiveAppointBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentIndexBean;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cloud_Music_LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MomentIndexBean.LiveListBean> mLiveData = new ArrayList<>();
    private Context mContext;
    /**
     * View type of the trailing apply row. Ordinary rows use the value returned by the default
     * getItemViewType.
     */
    private static final int FLAG_LIVE_APPLY = 0x03;

    public Cloud_Music_LiveAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != FLAG_LIVE_APPLY) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloud_music_live_recyclerview_item, parent, false));
        } else {
            return new LiveApplyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live_apply, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The apply row has no bean, so it only gets a click handler and returns before any list
        // access.
        if (viewHolder instanceof LiveApplyViewHolder) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, LiveApplyActivity.class));
                }
            });
            return;
        }
        if (!(viewHolder instanceof ViewHolder))
            return;
        if (position > mLiveData.size()) return;
        ViewHolder holder = (ViewHolder) viewHolder;
        // The apply button is hidden first so a recycled holder does not keep it from an earlier
        // not-started row. Only status "0" makes it visible again.
        holder.mImageApply.setVisibility(View.GONE);
        final MomentIndexBean.LiveListBean bean = mLiveData.get(position);
        Glide.with(mContext).load(bean.getPosterImg()).into(holder.cloud_music_live_recyclerview_item_imageView);
        holder.mTextTitle.setText(bean.getLiveName());
        // Status codes map to labels as follows: "0" is not started and shows the apply button,
        // "1" is live and shows the live badge, "2" is recorded, and anything else is unknown.
        // getLiveStatus must not return null, since equals is called on it.
        String liveStatus = "未知";
        if (bean.getLiveStatus().equals("0")) {
            liveStatus = "未开始";
            holder.mTextLiveIcon.setVisibility(View.INVISIBLE);
            holder.mImageApply.setVisibility(View.VISIBLE);
            // Both branches install the same action and differ only in the initial image. The
            // appointment flag is read at click time, so a booked live sends a cancel request and
            // an unbooked one sends a booking request.
            if (bean.isAppointment()) {
                holder.mImageApply.setImageResource(R.mipmap.btn_already_apply);
                holder.mImageApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointLive(bean.getId(), ((ViewHolder) viewHolder).mImageApply, bean.isAppointment(), bean);
                    }
                });
            } else {
                holder.mImageApply.setImageResource(R.mipmap.btn_apply_live);
                holder.mImageApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointLive(bean.getId(), ((ViewHolder) viewHolder).mImageApply, bean.isAppointment(), bean);
                    }
                });
            }
        } else if (bean.getLiveStatus().equals("1")) {
            liveStatus = "直播";
            holder.mTextLiveIcon.setVisibility(View.VISIBLE);
        } else if (bean.getLiveStatus().equals("2")) {
            liveStatus = "录播";
            holder.mTextLiveIcon.setVisibility(View.INVISIBLE);
        } else {
            liveStatus = "未知";
            holder.mTextLiveIcon.setVisibility(View.INVISIBLE);
        }
        // For example, a not-started live with 12 payers shows the not-started label, two tabs,
        // then 12 followed by the participants suffix.
        holder.mTextDesc.setText(liveStatus + "\t\t" + bean.getPayCount() + "人参与");
        holder.cloud_music_live_recyclerview_item_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true is passed as the third argument of createIntent; the highlights adapter
                // passes false for the same screen.
                mContext.startActivity(LiveInfoActivity.createIntent(mContext, bean.getId(), true));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the data size to make room for the trailing apply row, so an empty list
        // still shows 1 row.
        return mLiveData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the extra last item is the live-apply entry
        if (position == mLiveData.size())
            return FLAG_LIVE_APPLY;
        // super returns 0 here, which onCreateViewHolder treats as an ordinary row. With three
        // lives, positions 0 to 2 are live rows and position 3 is the apply row.
        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cloud_music_live_recyclerview_item_imageView;
        TextView mTextTitle;
        TextView mTextDesc;
        TextView mTextLiveIcon;
        ImageView mImageApply;

        public ViewHolder(View itemView) {
            super(itemView);
            cloud_music_live_recyclerview_item_imageView = (ImageView) itemView.findViewById(R.id.cloud_music_live_recyclerview_item_imageView);
            mTextTitle = (TextView) itemView.findViewById(R.id.cloud_music_live_recyclerview_item_title);
            mTextDesc = (TextView) itemView.findViewById(R.id.cloud_music_live_recyclerview_item_include);
            mTextLiveIcon = (TextView) itemView.findViewById(R.id.tv_pub_title_notic_unreadInfoNum);
            mImageApply = (ImageView) itemView.findViewById(R.id.cloud_music_live_recyclerview_item_apply);
        }
    }

    class LiveApplyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageLive;

        public LiveApplyViewHolder(View view) {
            super(view);
            mImageLive = (ImageView) view.findViewById(R.id.cloud_music_live_special);
        }
    }

    public List<MomentIndexBean.LiveListBean> getmLiveData() {
        return mLiveData;
    }

    public void setmLiveData(List<MomentIndexBean.LiveListBean> mLiveData) {
        this.mLiveData = mLiveData;
    }

    /**
     * isCancel is the bean's appointment flag when clicked. If it is true the delete-appointment
     * request is sent; if false, the appointment request. A user who is not logged in is sent to
     * LoginActivity with isOnlyFinish set, and no request is made.
     */
    private void appointLive(String liveId, ImageView imageView, boolean isCancel, MomentIndexBean.LiveListBean liveListBean) {
        if (!SoftApplication.isLogin) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOnlyFinish", true);
            UIManager.turnToAct(mContext, LoginActivity.class, bundle);
            return;
        }
        OnGsonCompleteListener<LiveAppointBean> listener = new OnGsonCompleteListener<LiveAppointBean>(mContext) {
            @Override
            public void onSuccessed(LiveAppointBean data, String resultCode) {
                // On success the bean's flag and the button image switch to the new state. Then
                // every row is rebound so the click handler reads the updated flag.
                if (imageView == null) return;
                if (isCancel) {
                    imageView.setImageResource(R.mipmap.btn_apply_live);
                    liveListBean.setAppointment(false);
                } else {
                    liveListBean.setAppointment(true);
                    imageView.setImageResource(R.mipmap.btn_already_apply);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onCodeError(LiveAppointBean data) {
                // On a server error code the image is reset to its state before the click and a
                // toast worded for booking or cancelling is shown. The bean's flag is left
                // unchanged.
                super.onCodeError(data);
                if (imageView == null) return;

                if (!isCancel) {
                    Toast.makeText(mContext, "预约失败", Toast.LENGTH_SHORT).show();
                    imageView.setImageResource(R.mipmap.btn_apply_live);
                } else {
                    Toast.makeText(mContext, "取消预约失败", Toast.LENGTH_SHORT).show();
                    imageView.setImageResource(R.mipmap.btn_already_apply);
                }
            }
        };
        // The request body is a JSON object holding only liveId, sent as the info field. The auth
        // value is computed by SoftApplication from that same string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("liveId", liveId);
        String requestStr = jsonObject.toJSONString();
        Map<String, String> map = new HashMap<>();
        map.put("info", requestStr);
        map.put("auth", SoftApplication.softApplication.getAuthJsonString(requestStr));
        Request request;
        if (isCancel) {
            request = new Request(ServerInterfaceDefinition.OPT_MOMENT_DELETE_LIVE_APPOINT, map);
        } else {
            request = new Request(ServerInterfaceDefinition.OPT_MOMENT_LIVE_APPOINT, map);
        }
        // Without a network the request is not sent and only a toast is shown; the button keeps
        // its current image.
        if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        } else {
            SoftApplication.softApplication.requestNetWork(request, listener, listener.getParser());
        }
    }
}
