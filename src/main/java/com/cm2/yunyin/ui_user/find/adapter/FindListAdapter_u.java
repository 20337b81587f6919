/*
 * Binds a list of FindListFragmentBean.ListBean entries into list rows. getView inflates a row
 * once and keeps its child views in a ViewHolder stored as the row's tag, so recycled rows skip
 * the lookups. It then fills the avatar, view count, course price line, school badge or name,
 * rating, years and location line, distance, pay button and up to three tag chips. Avatar,
 * pay-button and row clicks are all forwarded to the setOnPayListener given to the constructor,
 * and the pay click first checks SoftApplication.isLogin. All binding sits inside one try/catch,
 * so a failing field is logged and the row is returned bound only up to that point.
 */
package com.cm2.yunyin.ui_user.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.ui_user.find.bean.FindListFragmentBean;
import com.cm2.yunyin.widget.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FindListAdapter_u extends MyBaseAdapter<FindListFragmentBean.ListBean> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Called directly from the click handlers, which run outside getView's try/catch, so it must
     * be set before any row can be clicked.
     */
    setOnPayListener listener;

    /**
     * The context is kept here as well as passed to the base class, because rows, tag chips, Glide
     * and the login Intent all use it.
     */
    public FindListAdapter_u(Context mContext, setOnPayListener listener) {
        super(mContext);
        this.listener = listener;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            // A holder is built only for a newly inflated row. A recycled row reuses the holder
            // from its tag, so every view it holds may still show the previous item's values until
            // they are set again below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.u_item_findlist_u_new, null);
                holder.ll_parent = ((LinearLayout) convertView.findViewById(R.id.ll_parent));
                holder.ll_add = ((LinearLayout) convertView.findViewById(R.id.ll_dong_tai));

                holder.tv_teacher_info = ((TextView) convertView
                        .findViewById(R.id.tv_teacher_info));

                holder.civ_teacher_head = ((CircleImageView) convertView
                        .findViewById(R.id.actor_head));
                holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));

                holder.tv_school_name = ((TextView) convertView
                        .findViewById(R.id.tv_school_name));
                holder.iv_school_name = ((ImageView) convertView
                        .findViewById(R.id.iv_school_name));
                holder.tv_ping_fen = ((TextView) convertView.findViewById(R.id.tv_ping_fen));

                holder.tv_info = ((TextView) convertView.findViewById(R.id.tv_info));
                holder.tv_distance = ((TextView) convertView
                        .findViewById(R.id.tv_distance));
                holder.tv_kcfl = ((TextView) convertView.findViewById(R.id.tv_kcfl));
                holder.iv_project_name = (TextView) convertView.findViewById(R.id.iv_project_name);
                holder.iv_project_show = (TextView) convertView.findViewById(R.id.iv_project_show);

                holder.tv_pay = (TextView)convertView.findViewById(R.id.tv_pay);
                holder.mLayoutCourse = convertView.findViewById(R.id.layout_course);

                holder.mViewCount = convertView.findViewById(R.id.tv_view_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final FindListFragmentBean.ListBean bean = getItemList().get(position);

            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.headIco, holder.civ_teacher_head);
            // Counts above 99999 are capped in the label. For example, 120000 shows "浏览 10w+" and
            // 500 shows "浏览 500".
            String strViewCount = String.valueOf(bean.getViewCount());
            if (bean.getViewCount() > 99999) {
                strViewCount = "10w+";
            }
            holder.mViewCount.setText("浏览 " + strViewCount);
            holder.mViewCount.setVisibility(View.VISIBLE);
            holder.tv_name.setText(bean.name);

            // The course block is shown only when there is a course with a non-empty name;
            // otherwise the whole layout_course area is hidden.
            if (bean != null && bean.course != null && StringUtil.isNotNull(bean.course.name)) {
                StringBuffer types = new StringBuffer();
                // Each course type is followed by a space. For example, ["钢琴","声乐"] gives "钢琴 声乐 "
                // in front of the price.
                for (String type : bean.courseType) {
                    types.append(type + " ");
                }
                // The prices are compared as strings, so "80" and "80.0" count as different. Equal
                // prices give one value, e.g. "80.00" shows "¥80元/节"; different prices give a
                // range such as "¥80-120元/节", after getValue drops the decimals.
                if (bean.minCourseUnitPrice.equals(bean.maxCourseUnitPrice)) {
                    holder.tv_teacher_info.setText(types + "¥" + getValue(bean.maxCourseUnitPrice) + "元/节");
                } else {
                    holder.tv_teacher_info.setText(types + "¥" + getValue(bean.minCourseUnitPrice) + "-" + getValue(bean.maxCourseUnitPrice) + "元/节");
                }
                holder.tv_kcfl.setText(bean.course.name);
                holder.mLayoutCourse.setVisibility(View.VISIBLE);
            } else {
                holder.mLayoutCourse.setVisibility(View.GONE);
            }

            // -1 means the school has no bundled badge, so its name is shown as text. Otherwise
            // Glide loads the mipmap resource id into the image view and the text is hidden.
            if (getSchoolView(bean.graduateSchool) == -1) {
                holder.tv_school_name.setText(bean.graduateSchool);
                holder.iv_school_name.setVisibility(View.GONE);
                holder.tv_school_name.setVisibility(View.VISIBLE);
            } else {
                holder.iv_school_name.setVisibility(View.VISIBLE);
                holder.tv_school_name.setVisibility(View.GONE);
                Glide.with(mContext).load(getSchoolView(bean.graduateSchool)).into(holder.iv_school_name);

            }

            // A missing or empty rating shows "0".
            holder.tv_ping_fen.setText(StringUtil.isNotNull(bean.star) ? bean.star : "0");
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            System.out.println(sdf.format(date));

            // The current time, formatted in the same pattern, is passed with bean.startTime, and
            // the result is shown as the number of years after "教龄".
            int age = DateUtil.yearDateDiff(bean.startTime, sdf.format(date));
            DecimalFormat df = new DecimalFormat("0.0");

            //计算输出教师地址的逻辑

            String city;
            // The location is chosen in this order: the address if it is non-empty; otherwise
            // workCity plus workCounty when city is empty; otherwise city plus county, where an
            // empty county adds nothing.
            if (!TextUtils.isEmpty(bean.address)) {
                city = bean.address;
            } else {
                if (TextUtils.isEmpty(bean.city)) {
                    city = bean.workCity + bean.workCounty;
                } else {
                    city = (TextUtils.isEmpty(bean.city) ? "" : bean.city) + (TextUtils.isEmpty(bean.county) ? "" : bean.county);
                }
            }

            // Builds the info line. For example, with 5 years and the city "北京朝阳" the line reads
            // "教龄5年 | 北京朝阳".
            StringBuffer tv_infoBuffer = new StringBuffer();
            tv_infoBuffer.append("教龄");
            tv_infoBuffer.append(age);
            tv_infoBuffer.append("年");
            if (city != null) {
                tv_infoBuffer.append(" | ");
                tv_infoBuffer.append(city);
            }
            holder.tv_info.setText(tv_infoBuffer.toString());
            StringBuffer tv_distanceBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(bean.distance)) {
                // The distance string is divided by 1000 and formatted to one decimal, e.g. "1534"
                // gives "1.5 km ". A non-numeric value throws, which the catch at the end logs,
                // leaving the rest of the row unbound.
                tv_distanceBuffer.append(df.format(Float.valueOf(bean.distance) / 1000));
                tv_distanceBuffer.append(" km ");
            }
            holder.tv_distance.setText(tv_distanceBuffer.toString());


            // The button's tag carries the code later passed to onPay. "1" (试课) is used only when
            // the course is a trial and its courseType is "0"; every other case is "0" (购买).
            if (bean.course != null && "1".equals(bean.course.trial)) {
                if ("0".equals(bean.course.courseType)) {
                    holder.tv_pay.setText("试课");
                    holder.tv_pay.setTag("1");
                } else {
                    holder.tv_pay.setText("购买");
                    holder.tv_pay.setTag("0");
                }
            } else {
                holder.tv_pay.setText("购买");
                holder.tv_pay.setTag("0");
            }

            // The listeners are re-attached on every bind so that a recycled row reports its
            // current bean and position rather than those of the item it showed before.
            holder.civ_teacher_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.toTeacherDetail(bean.getId());
                }
            });
            holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to LoginActivity, and onPay is not
                    // called.
                    if (!SoftApplication.isLogin) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                    String tag = (String) v.getTag();
                    listener.onPay(tag, bean);
                }
            });
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is reported, so the receiver must look the item up in the
                    // same list.
                    listener.onItemClick(position);
                }
            });

            //动态添加标签
            //排序  tag整理
            if (bean.tags == null) bean.tags = new ArrayList<>();
            // Sorts the bean's own tag list in place, so the item keeps the sorted order after
            // this bind.
            Collections.sort(bean.tags);


            // A recycled row still holds the previous item's chips, so they are cleared before new
            // ones are added.
            holder.ll_add.removeAllViews();
            View view = null;
            // Both branches add min(size, 3) chips, taken from the front of the sorted list. For
            // example, 5 tags give 3 chips and 2 tags give 2 chips.
            if (bean.tags.size() > 3) {
                for (int m = 0; m < 3; m++) {
                    view = addView1(bean.tags.get(m).tag + " " + bean.tags.get(m).count);
                    holder.ll_add.addView(view);
                }
            } else {
                for (int m = 0; m < bean.tags.size(); m++) {
                    view = addView1(bean.tags.get(m).tag + " " + bean.tags.get(m).count);
                    holder.ll_add.addView(view);
                }
            }
            if (bean.course != null) {
                // The unit price is turned into a string and its decimals are dropped; an empty
                // price leaves the label blank.
                holder.iv_project_name.setText(StringUtil.isNotNull(bean.course.unitPrice) ? getValue("" + bean.course.unitPrice) : "");
                holder.iv_project_show.setText("单节课" + bean.course.unitTime + "分钟 | 共" + bean.course.courseCount + "节");
            }


        } catch (Exception e) {
            Log.e(this.getClass().getName(), e.toString(), e);
        }
        return convertView;
    }

    /**
     * Maps a school name, matched exactly, to one of eleven bundled mipmap badges. Null, empty or
     * unlisted names return -1.
     */
    private int getSchoolView(String s) {
        int res = -1;

        if (!TextUtils.isEmpty(s)) {
            if (s.equals("哈尔滨音乐学院"))
                res = R.mipmap.hebyyxy;
            else if (s.equals("四川音乐学院"))
                res = R.mipmap.scyyxy;
            else if (s.equals("上海音乐学院"))
                res = R.mipmap.shyyxy;
            else if (s.equals("沈阳音乐学院"))
                res = R.mipmap.syyyxy;
            else if (s.equals("天津音乐学院"))
                res = R.mipmap.tjyyxy;
            else if (s.equals("武汉音乐学院"))
                res = R.mipmap.whyyxy;
            else if (s.equals("西安音乐学院"))
                res = R.mipmap.xayyxy;
            else if (s.equals("星海音乐学院"))
                res = R.mipmap.xhyyxy;
            else if (s.equals("中国音乐学院"))
                res = R.mipmap.zgyyxy;
            else if (s.equals("浙江音乐学院"))
                res = R.mipmap.zjyyxy;
            else if (s.equals("中央音乐学院"))
                res = R.mipmap.zyyyxy;
        }

        return res;

    }

    /**
     * Cuts at the last dot, truncating rather than rounding. For example, "80.50" becomes "80" and
     * "80" is returned unchanged; a null value throws.
     */
    public String getValue(String value) {
        return value.contains(".") ? value.substring(0,value.lastIndexOf(".")) : value;
    }

    /**
     * Receives the row actions. code is the pay button's tag, "1" or "0", postion is the adapter
     * position, and id comes from bean.getId().
     */
    public interface setOnPayListener {

        void onPay(String code, FindListFragmentBean.ListBean info);
        void toTeacherDetail(String id);
        void onItemClick(int postion);

    }

    /**
     * Holds one row's child views, looked up once at inflation and reused on every rebind of that
     * row.
     */
    static class ViewHolder {
        private LinearLayout ll_add, ll_parent;
        private CircleImageView civ_teacher_head;
        private TextView tv_teacher_info, tv_name, tv_pay, tv_school_name,
                tv_info, tv_ping_fen, tv_kcfl;
        private ImageView iv_school_name;
        private TextView iv_project_name ,iv_project_show;
        public TextView mViewCount;
        public LinearLayout mLayoutCourse;
        public TextView tv_distance;
    }

    /**
     * Inflates a fresh chip for each call and sizes it at 85 by 20 dp. It is called once per
     * displayed tag on every bind.
     */
    private View addView1(String str) {
        LinearLayout.LayoutParams margins_pop = new LinearLayout.LayoutParams(
                calculateDpToPx(85), calculateDpToPx(20));

        View view = LayoutInflater.from(mContext).inflate(R.layout.u_item_findlist_u_new_text,null);
//加载布局
        TextView textView=((TextView) view.findViewById(R.id.tv_add_new));
        textView.setText(str);
        margins_pop.setMargins(0, 0, calculateDpToPx(3), 0);// 给动态生成的布局右侧3dp间距
        view.setLayoutParams(margins_pop);// 布局填充
        return view;
    }

    /**
     * Converts dp to px using the screen density and rounds to the nearest integer. For example,
     * at density 2.75, 85 dp gives 233.75 + 0.5, which becomes 234.
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
        return padding_in_px;
    }
}
