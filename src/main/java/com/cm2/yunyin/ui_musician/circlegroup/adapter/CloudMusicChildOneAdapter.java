/*
 * Lists live broadcasts (TLive) with a poster, a name and a participant count, and opens
 * LiveInfoActivity when a row is tapped. For broadcasts whose start moment is still ahead, an
 * appointment button is shown. Tapping it runs isLogin first, then sends a book or cancel request
 * through getNetWorkDate to SoftApplication. On success the TLive's appointment flag and the
 * button image are flipped in place. Data enters through setLiveData, which replaces the list, or
 * addLiveData, which appends to it; both refresh all rows.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_musician.circlegroup.bean.TLive;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CloudMusicChildOneAdapter extends RecyclerView.Adapter<CloudMusicChildOneAdapter
        .ViewHolder> {
    /**
     * Kept as BaseActivity rather than Context because the click handlers start activities and
     * call dismissProgressDialog on it.
     */
    private BaseActivity mActivity;
    private List<TLive> mDataList = new ArrayList<>();
    private SoftApplication softApplication;

    public CloudMusicChildOneAdapter(BaseActivity context) {
        mActivity = context;
        // The application context is cast to SoftApplication, which supplies the logged-in user
        // and performs network requests.
        softApplication = (SoftApplication) context.getApplicationContext();
    }

    public List<TLive> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<TLive> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cloud_music_child_one_item,
                parent, false);
        return new ViewHolder(view);
    }


    /**
     * Builds the broadcast's start moment from two fields. The calendar date comes from payDate
     * and the hour, minute and second come from startTime. Example: if payDate falls on day D and
     * startTime reads 19:30:00, the result is day D at 19:30:00 in epoch millis. Milliseconds are
     * left as payDate had them. If either field is null, it returns 0, which the bind step treats
     * as already started.
     */
    private long getPalyTime(TLive data) {

        if (data.getPayDate() != null && data.getStartTime() != null) {

            Calendar c1 = Calendar.getInstance();
            c1.setTime(data.getPayDate());


            Calendar c2 = Calendar.getInstance();
            c2.setTime(data.getStartTime());
            c1.set(Calendar.HOUR_OF_DAY, c2.get(Calendar.HOUR_OF_DAY));
            c1.set(Calendar.MINUTE, c2.get(Calendar.MINUTE));
            c1.set(Calendar.SECOND, c2.get(Calendar.SECOND));

            return c1.getTimeInMillis();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list nothing is bound.
        if (mDataList.size() > 0) {
            final TLive data = mDataList.get(position);
            // Vertical broadcasts use the second poster image; others use the first.
            GlideUtil.loadImage(mActivity, data.getIsVertical() ? data.getPosterImg2() : data
                    .getPosterImg(), holder.mImage);
            holder.mTitle.setText(data.getName());
            holder.mInfo.setText(" 直播  " + getNumber(data.getPayCount()) + "人参与");
            holder.mView.setOnClickListener(v -> mActivity.startActivity(LiveInfoActivity
                    .createIntent(mActivity, data.getId(), true)));
            // The button shows only while now is before the computed start. Its image reflects
            // whether an appointment is already held. Once the start passes, or when the start is
            // 0, the button is GONE.
            if (new Date().getTime() < getPalyTime(data)) {
                if (data.getAppointment()) {
                    holder.mCountDownButton.setBackgroundResource(R.mipmap.btn_already_apply);
                } else {
                    holder.mCountDownButton.setBackgroundResource(R.mipmap.btn_apply_live);
                }
                holder.mCountDownButton.setVisibility(View.VISIBLE);
            } else {
                holder.mCountDownButton.setVisibility(View.GONE);
            }
            // The listener reads data.getAppointment() at click time, so each tap acts on the
            // current state, after earlier taps have flipped it.
            holder.mCountDownButton.setOnClickListener(view -> {
                // isLogin already opens LoginActivity when no user is stored, so nothing else
                // happens here on false.
                if (isLogin()) {
                    if (data.getAppointment()) {
                        mActivity.dismissProgressDialog();
                        // Existing appointment: send the cancel request for this broadcast's id.
                        getNetWorkDate(RequestMaker.getInstance().liveCancalAppointment(data
                                .getId()), new OnGsonCompleteListener<SubBaseResponse>(mActivity) {
                            @Override
                            public void onSuccessed(SubBaseResponse response, String url) {
                                // The flag is written to the TLive object itself, so a later
                                // rebind of this row shows the new state.
                                data.setAppointment(false);
                                holder.mCountDownButton.setBackgroundResource(R.mipmap
                                        .btn_apply_live);
                                CloudMusicChildOneAdapter.this.mActivity.dismissProgressDialog();
                            }

                            @Override
                            public void onCodeError(SubBaseResponse response) {
                                // Base error handling runs first, then the progress dialog is
                                // closed.
                                super.onCodeError(response);
                                CloudMusicChildOneAdapter.this.mActivity.dismissProgressDialog();
                            }
                        });
                    } else {
                        mActivity.dismissProgressDialog();
                        // No appointment yet: send the booking request. On success the flag
                        // becomes true and the button shows the already-applied image.
                        getNetWorkDate(RequestMaker.getInstance().liveAppointment(data.getId()),
                                new OnGsonCompleteListener<SubBaseResponse>(mActivity) {
                                    @Override
                                    public void onSuccessed(SubBaseResponse response, String url) {
                                        data.setAppointment(true);
                                        holder.mCountDownButton.setBackgroundResource(R.mipmap
                                                .btn_already_apply);
                                        CloudMusicChildOneAdapter.this.mActivity.dismissProgressDialog();
                                    }

                                    @Override
                                    public void onCodeError(SubBaseResponse response) {
                                        super.onCodeError(response);
                                        CloudMusicChildOneAdapter.this.mActivity.dismissProgressDialog();
                                    }
                                });

                    }
                }
            });

        }
    }

    /**
     * The parser is taken from the listener, so the response type T is set by that listener.
     * Without a network device only a toast is shown, and the listener gets no callback at all.
     */
    public <T extends BaseResponse> void getNetWorkDate(final Request request, final
    OnGsonCompleteListener<T> listener) {
        if (NetUtil.isNetDeviceAvailable(softApplication)) {
            softApplication.requestNetWork(request, listener, listener.getParser());
        } else {
            Toast.makeText(mActivity, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Has a side effect: when getUserInfo is null, it starts LoginActivity before returning false.
     */
    public boolean isLogin() {
        if (softApplication.getUserInfo() == null) {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }


    /**
     * String concatenation turns a null Integer into the text "null" rather than throwing.
     */
    private String getNumber(Integer number) {
        return number + "";
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Appends to the current list; a null argument is ignored and no refresh happens.
     */
    public void addLiveData(List<TLive> list) {
        if (list != null) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private ImageView mImage;
        private TextView mTitle;
        private TextView mInfo;
        private Button mCountDownButton;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mImage = view.findViewById(R.id.item_image_view);
            mTitle = view.findViewById(R.id.text_title);
            mInfo = view.findViewById(R.id.text_info);
            mCountDownButton = view.findViewById(R.id.player_count_down_button);
        }
    }

    /**
     * Replaces the list reference rather than copying; null is ignored, so the previous rows stay.
     */
    public void setLiveData(List<TLive> dataList) {
        if (dataList != null) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }
}
