/*
 * Shows a list of FocusPerson records in RecyclerView rows, using the same m_item_my_fans layout
 * and view ids as the fans list. Each row is drawn from the record's teacher or, failing that, its
 * student. setData adopts the caller's list and addData appends to it; both refresh every row.
 * getItemCount and onBindViewHolder read that one list. During binding, each optional text is
 * cleared inside the branch that finds it missing, rather than up front. A click handler goes only
 * onto rows whose record is non-null, and it forwards to the listener set by setItemClickListener.
 */
package com.cm2.yunyin.ui_mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.ui_mine.entity.FocusPerson;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFocusPersonAdapter extends RecyclerView.Adapter<MyFocusPersonAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Empty until data arrives. setData replaces it with the caller's list object, so addData then
     * appends into that caller-owned list.
     */
    private List<FocusPerson> list = new ArrayList<>();

    public MyFocusPersonAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.m_item_my_fans, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Does nothing while the backing list is empty.
        if (list.size() > 0) {
            final FocusPerson f = list.get(position);
            if (f != null) {
                // When a record carries both users, only the teacher branch runs; the student is
                // ignored.
                UserInfo student = f.getStudent();
                UserInfo teacher = f.getTeacher();
                // Only the divider is reset here. Subject and address are cleared inside each
                // branch, at the point where they turn out to be empty.
                holder.dividerView.setVisibility(View.VISIBLE);

                if (teacher != null) {
                    GlideUtil.loadAvatorImage(mContext, teacher.headIco, holder.avatorIv);
                    holder.tagIv.setImageResource(R.mipmap.icon_status_teacher);
                    holder.nameIv.setText(teacher.name);
                    // An empty subject clears the reused text and hides the divider. Otherwise the
                    // subject is shown and the divider keeps whatever the address check decides.
                    if (TextUtils.isEmpty(teacher.major)) {
                        holder.majorTv.setText("");
                        holder.dividerView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.majorTv.setText(teacher.major);
                    }
                    // A null or empty city or county is replaced with "" in the UserInfo object,
                    // so the joined address never contains the word null. For example, city null
                    // and county "B" show "B".
                    if (TextUtils.isEmpty(teacher.city)) {
                        teacher.city = "";
                    }
                    if (TextUtils.isEmpty(teacher.county)) {
                        teacher.county = "";
                    }
                    // The address is cleared and the divider hidden only when both parts are
                    // empty. Otherwise city and county are joined with no separator.
                    if (TextUtils.isEmpty(teacher.city) && TextUtils.isEmpty(teacher.county)) {
                        holder.addressTv.setText("");
                        holder.dividerView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.addressTv.setText(teacher.city + teacher.county);
                    }
                    // Builds the teacher's closing line from the formatted graduation time, a
                    // fixed graduated-from phrase and the school name.
                    holder.graduateTv.setText(UserInfoUtil.getFormatDate(teacher.graduateTime)
                            + "毕业于" + teacher.graduateSchool);
                } else if (student != null) {
                    GlideUtil.loadAvatorImage(mContext, student.headIco, holder.avatorIv);
                    holder.tagIv.setImageResource(R.mipmap.icon_status_student);
                    holder.nameIv.setText(student.name);
                    if (TextUtils.isEmpty(student.wantinstru)) {
                        holder.majorTv.setText("");
                        holder.dividerView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.majorTv.setText(student.wantinstru);
                    }
                    if (TextUtils.isEmpty(student.city)) {
                        student.city = "";
                    }
                    if (TextUtils.isEmpty(student.county)) {
                        student.county = "";
                    }
                    if (TextUtils.isEmpty(student.city) && TextUtils.isEmpty(student.county)) {
                        holder.addressTv.setText("");
                        holder.dividerView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.addressTv.setText(student.city + student.county);
                    }
                    // Builds the student's closing line from a fixed phrase and the number of days
                    // UserInfoUtil.getStudyDays computes from the start time.
                    holder.graduateTv.setText("在云音学习"
                            + UserInfoUtil.getStudyDays(student.startTime) + "天");
                }
                // Attached only for non-null records. The handler checks the listener when the row
                // is clicked, not when it is bound.
                holder.itemView.setOnClickListener((View v) -> {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClickListener(f);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends the records and redraws everything. A null argument is ignored with no refresh.
     */
    public void addData(List<FocusPerson> mData) {
        if (mData != null) {
            list.addAll(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the given list itself, not a copy. A null argument keeps the current list.
     */
    public void setData(List<FocusPerson> mData) {
        if (mData != null) {
            list = mData;
            notifyDataSetChanged();
        }
    }

    public List<FocusPerson> getData() {
        return list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout fansLayout;
        ImageView avatorIv;
        TextView nameIv;
        ImageView tagIv;
        TextView majorTv;
        TextView addressTv;
        TextView graduateTv;
        View dividerView;

        public ViewHolder(View holder) {
            super(holder);
            fansLayout = (RelativeLayout) holder.findViewById(R.id.rl_fans_layout);
            avatorIv = (ImageView) holder.findViewById(R.id.iv_fans_avator);
            nameIv = (TextView) holder.findViewById(R.id.tv_fans_name);
            tagIv = (ImageView) holder.findViewById(R.id.iv_fans_tag);
            majorTv = (TextView) holder.findViewById(R.id.tv_fans_major);
            addressTv = (TextView) holder.findViewById(R.id.tv_fans_address);
            graduateTv = (TextView) holder.findViewById(R.id.tv_fans_graduate);
            dividerView = holder.findViewById(R.id.view_fans_contents_divider);
        }
    }


    /**
     * Stays null until setItemClickListener is called. Clicks before then do nothing.
     */
    ItemClick myItemClickListener;

    @SuppressWarnings("unused")
    public interface ItemClick {
        void onItemClickListener(FocusPerson f);
    }

    public void setItemClickListener(ItemClick listener) {
        myItemClickListener = listener;
    }

}
