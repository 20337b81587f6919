/*
 * Fills one row per MyLessonBean for the user's lesson list. Teacher name, lesson type and avatar
 * are written first, and then the status code decides which of the grey label, the red label and
 * the refused panel are shown and what they say. Status 0 and 1 show a red prompt, 3 and 4 show a
 * grey ended label, and 2 compares attended lessons with total_time. Status 9 shows the refused
 * panel and rewrites the type line with place and per-lesson price, while any other status hides
 * all three. Rows are reused through a ViewHolder, so each branch sets the visibility of every
 * status view it uses.
 */
package com.cm2.yunyin.ui_user.mine.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.bean.MyLessonBean;
import com.cm2.yunyin.widget.CircleImageView;

public class MyLessonAdapter extends MyBaseAdapter<MyLessonBean> {
    private Context mContext;
    private LayoutInflater mInflater;

    public MyLessonAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.u_item_my_lesson, null);
            holder.ll_is_refused = convertView.findViewById(R.id.ll_is_refused);
            holder.tv_teacher_name = convertView.findViewById(R.id.tv_teacher_name);
            holder.tv_type_name = convertView.findViewById(R.id.tv_type_name);
            holder.civ_teacher_head = convertView.findViewById(R.id.actor_head);
            holder.tv_gray = convertView.findViewById(R.id.tv_gray);
            holder.tv_red = convertView.findViewById(R.id.tv_red);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyLessonBean bean = getItemList().get(position);

        if (StringUtil.isNotNull(bean.teacher_name)) {
            holder.tv_teacher_name.setText(bean.teacher_name);
        } else {
            holder.tv_teacher_name.setText("");
        }

        if (StringUtil.isNotNull(bean.type_name)) {
            holder.tv_type_name.setText(bean.type_name);
        } else {
            holder.tv_type_name.setText("");
        }

        // Without an avatar URL the default head image is set explicitly, because a recycled row
        // would otherwise keep the previous picture.
        if (StringUtil.isNotNull(bean.user_avatar)) {
            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar, holder.civ_teacher_head);
        } else {
            holder.civ_teacher_head.setImageResource(R.mipmap.u_default_head_img);
        }

        if (bean.status == 0) {
            //等待支付
            holder.ll_is_refused.setVisibility(View.GONE);
            holder.tv_gray.setVisibility(View.GONE);
            holder.tv_red.setVisibility(View.VISIBLE);
            holder.tv_red.setText("待支付");
            // getDimensionPixelSize already returns pixels, so the size is applied in
            // COMPLEX_UNIT_PX to avoid scaling it a second time. Each branch sets the size again
            // because status 2 may have left a recycled row at the smaller size.
            holder.tv_red.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.sp_common));
        } else if (bean.status == 1) {
            //等待接受
            holder.ll_is_refused.setVisibility(View.GONE);
            holder.tv_gray.setVisibility(View.GONE);
            holder.tv_red.setVisibility(View.VISIBLE);
            holder.tv_red.setText("等待教师同意");
            holder.tv_red.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.sp_common));
        } else if (bean.status == 3 || bean.status == 4) {
            //已结束
            holder.ll_is_refused.setVisibility(View.GONE);
            holder.tv_red.setVisibility(View.GONE);
            holder.tv_gray.setVisibility(View.VISIBLE);
            holder.tv_gray.setText("课程已结束");
            holder.tv_gray.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.sp_common));

        } else if (bean.status == 2) {
            //进行中
            try {
                // A lesson with status 2 is still shown as ended once study_count reaches
                // total_time. For example, "10" and "10" show the ended label, while "3" and "10"
                // show the attended count and the price in small text.
                if (Integer.parseInt(bean.study_count) >= Integer.parseInt(bean.total_time)){
                    holder.ll_is_refused.setVisibility(View.GONE);
                    holder.tv_red.setVisibility(View.GONE);
                    holder.tv_gray.setVisibility(View.VISIBLE);
                    holder.tv_gray.setText("课程已结束");
                    holder.tv_gray.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.sp_common));
                }else {
                    holder.ll_is_refused.setVisibility(View.GONE);
                    holder.tv_gray.setVisibility(View.VISIBLE);
                    holder.tv_red.setVisibility(View.VISIBLE);
                    holder.tv_gray.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.sp_small));
                    holder.tv_red.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.sp_small));
                    if (StringUtil.isNotNull(bean.study_count)) {
                        holder.tv_gray.setText("已上课" + bean.study_count + "次");
                    } else {
                        holder.tv_gray.setText("已上课次");
                    }

                    if (StringUtil.isNotNull(bean.total_price)){
                        holder.tv_red.setText("支付￥" + bean.total_price);
                    }else {
                        holder.tv_red.setText("支付￥");
                    }
                }
            }catch (Exception e){
                // parseInt throws NumberFormatException when either field is null or not an
                // integer. This fallback then shows the same in-progress labels as the branch
                // above, not the ended label.
                holder.ll_is_refused.setVisibility(View.GONE);
                holder.tv_gray.setVisibility(View.VISIBLE);
                holder.tv_red.setVisibility(View.VISIBLE);
                holder.tv_gray.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.sp_small));
                holder.tv_red.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.sp_small));
                if (StringUtil.isNotNull(bean.study_count)) {
                    holder.tv_gray.setText("已上课" + bean.study_count + "次");
                } else {
                    holder.tv_gray.setText("已上课次");
                }

                if (StringUtil.isNotNull(bean.total_price)){
                    holder.tv_red.setText("支付￥" + bean.total_price);
                }else {
                    holder.tv_red.setText("支付￥");
                }
            }

        } else if (bean.status == 9) {
            //教师拒绝
            holder.tv_gray.setVisibility(View.GONE);
            holder.tv_red.setVisibility(View.GONE);
            holder.ll_is_refused.setVisibility(View.VISIBLE);
            //计算定价
            String price_sum = "";
            // The per-lesson price is total_price divided by total_time, rounded half-up to two
            // decimals with trailing zeros removed. For example, "300" over "4" gives 75.00, shown
            // as "75", and "100" over "3" gives "33.33". Both strings must parse as decimals for
            // the BigDecimal constructors.
            if (StringUtil.isNotNull(bean.total_price) && StringUtil.isNotNull(bean.total_time)) {
                BigDecimal time = new BigDecimal(bean.total_time);
                // A zero total_time is skipped because BigDecimal.divide throws
                // ArithmeticException on a zero divisor. price_sum then stays empty and the line
                // ends in "￥/次".
                if (time.signum() != 0) {
                    price_sum = price_sum + new BigDecimal(bean.total_price).divide(time, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                }
            }

            String place = "";
            // lesson_place 1 and 2 pick the two place labels; any other value leaves place empty.
            if (bean.lesson_place == 1) {
                place = "教师上门";
            } else if (bean.lesson_place == 2) {
                place = "学生上门";
            }
            // This overwrites the type line set earlier, so only refused rows carry place and
            // price.
            if (StringUtil.isNotNull(bean.type_name)) {
                holder.tv_type_name.setText(bean.type_name + "  " + place + "  ￥" + price_sum + "/次");
            } else {
                holder.tv_type_name.setText("");
            }
        } else {
            // Unlisted statuses hide the three status views, while the name, type and avatar set
            // above still show.
            holder.tv_gray.setVisibility(View.GONE);
            holder.tv_red.setVisibility(View.GONE);
            holder.ll_is_refused.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        private TextView tv_gray, tv_red, tv_teacher_name, tv_type_name;
        private LinearLayout ll_is_refused;
        private CircleImageView civ_teacher_head;//上方头像
    }

}
