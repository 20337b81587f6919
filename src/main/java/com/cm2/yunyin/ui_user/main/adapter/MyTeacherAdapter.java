/*
 * Binds teacher records into RecyclerView rows, one row per MyTeacherResponse.ListBean. Callers
 * replace or extend the list through setDataList and addDataList, and each call redraws every row.
 * onBindViewHolder fills the name, lesson count and avatar for each row, then branches on the type
 * given at construction. Type 1 shows a star score, a school logo chosen by getSchoolView, a line
 * with teaching age and distance, and up to three tags through showTeacherTag. Any other type
 * shows a button that either opens a comment dialog for the teacher or marks the teacher as
 * already rated.
 */
package com.cm2.yunyin.ui_user.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_user.main.bean.MyTeacherResponse;
import com.cm2.yunyin.ui_user.view.CommentDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyTeacherAdapter extends RecyclerView.Adapter<MyTeacherAdapter.TeacherViewHolder> {
    private Context mActivity;
    private List<MyTeacherResponse.ListBean> mDataList = new ArrayList<>();
    /**
     * Formats kilometre distances with one decimal place, e.g. 1500 m becomes "1.5" before the km
     * suffix is added.
     */
    private DecimalFormat mFormat;
    /**
     * Row mode, fixed at construction: 1 selects the detailed teacher layout, and any other value
     * selects the comment-button layout.
     */
    private int mType;

    public MyTeacherAdapter(Context activity, int type) {
        this.mFormat = new DecimalFormat("#.0");
        this.mType = type;
        this.mActivity = activity;
    }

    public List<MyTeacherResponse.ListBean> getDataList() {
        return mDataList;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later addDataList calls append to that
     * same list; a null argument keeps the current data but still redraws.
     */
    public void setDataList(List<MyTeacherResponse.ListBean> dataList) {
        if (dataList != null) {
            this.mDataList = dataList;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list and redraws every row, not only the added range.
     */
    public void addDataList(List<MyTeacherResponse.ListBean> dataList) {
        if (dataList != null) {
            this.mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_user_my_teacher_layout, null);
        TeacherViewHolder teacherViewHolder = new TeacherViewHolder(view);
        return teacherViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position) {
        final MyTeacherResponse.ListBean teacherBean = mDataList.get(position);
        holder.mTeacherName.setText(teacherBean.getName());
        holder.mLessonNum.setText("已上过" + teacherBean.getLearnCount() + "节课");
        GlideUtil.loadAvatorImage(mActivity, teacherBean.getHeadIco(), holder.mHeadIco);
        // Rows are recycled, so both branches set the label and the listener; clearing the
        // listener on rated rows stops a reused row from opening the dialog of the teacher it
        // showed before.
        if (!teacherBean.getComment()) {
            holder.mTeacher.setText("评价教师");
            holder.mTeacher.setOnClickListener(v -> {
                // The dialog gets the teacher's id, and its callback only shows a success toast;
                // the bean and the list are left as they are, so the row keeps its label until new
                // data is set.
                CommentDialog dialog = new CommentDialog(mActivity, R.style.CustomDialogTheme, teacherBean.getId(), result -> {
                    ToastUtils.showToast("评价成功");
                });
                dialog.show();
            });
        } else {
            holder.mTeacher.setText("已评价");
            holder.mTeacher.setOnClickListener(null);
        }
        // Detail mode hides the comment button whatever label the branch above set, so the comment
        // state only shows in other modes.
        if (mType == 1) {
            holder.mTeacher.setVisibility(View.GONE);
            holder.mTeacherLayout.setVisibility(View.VISIBLE);
            holder.mStarScore.setText(teacherBean.getStar());
            int resID = getSchoolView(teacherBean.getGraduateSchool());
            holder.mLogo.setImageResource(resID);
            holder.mLogo.setVisibility(View.VISIBLE);

            holder.mTeacherInfo.setVisibility(View.VISIBLE);

            // 计算距离
            double distance = Double.parseDouble(TextUtils.isEmpty(teacherBean.getDistance()) ? "0" : teacherBean.getDistance());
            String diff = "";
            // An empty distance parses as 0 and shows as "0.0m". Values above 1000 show in
            // kilometres, e.g. 1500 gives "1.5km"; smaller values show the raw double in metres,
            // e.g. 850 gives "850.0m", and exactly 1000 stays in metres.
            if (distance > 1000) {
                diff = mFormat.format(distance / 1000) + "" + "km";
            } else {
                diff = distance + "" + "m";
            }

            // 计算教龄
            String startTime = teacherBean.getStartTime();
            int diffAge = 0;
            // Teaching age is the current year minus the year in the first four characters of
            // startTime. A start year seven below the current one gives 7. Strings of four
            // characters or fewer, unparseable text and start years at or after the current year
            // all leave it at 0.
            if (startTime.length() > 4) {
                try {
                    int startAge = Integer.parseInt(startTime.substring(0, 4));
                    String currentTime = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
                    int currentAge = Integer.parseInt(currentTime.substring(0, 4));
                    diffAge = currentAge - startAge;
                    if (diffAge <= 0) {
                        diffAge = 0;
                    }
                } catch (Exception e) {

                }
            }
            // Joins teaching age, a bar, the county, a space and the distance text into a single
            // info line.
            String teacherInfo = "教龄" + diffAge + "年" + "|" + teacherBean.getCounty() + " " + diff;
            holder.mTeacherInfo.setText(teacherInfo);
            // A null or empty tag list hides all three tag views, because showTeacherTag expects
            // at least one tag.
            if (teacherBean.getTags() != null && teacherBean.getTags().size() > 0) {
                showTeacherTag(teacherBean.getTags(), holder);
            } else {
                holder.mTag1.setVisibility(View.GONE);
                holder.mTag2.setVisibility(View.GONE);
                holder.mTag3.setVisibility(View.GONE);
            }

        } else {

            holder.mTeacher.setVisibility(View.VISIBLE);
            holder.mLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up every row widget once, when the row is inflated, so that binding only sets values.
     */
    public class TeacherViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTeacherName;
        private final TextView mLessonNum;
        private final ImageView mHeadIco;
        private final TextView mTeacher;
        private final TextView mStarScore;
        private final TextView mTeacherInfo;
        private final ImageView mLogo;
        private final TextView mTag1;
        private final TextView mTag2;
        private final TextView mTag3;
        private final RelativeLayout mTeacherLayout;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            mTeacherName = itemView.findViewById(R.id.tv_item_my_teacher_name);
            mLessonNum = itemView.findViewById(R.id.tv_item_lesson_num);
            mHeadIco = itemView.findViewById(R.id.civ_item_my_tearch_avatar);
            mLogo = itemView.findViewById(R.id.image_logo);

            mTeacher = itemView.findViewById(R.id.tv_item_comment_my_teache);
            mTag1 = itemView.findViewById(R.id.tv_item_tag_1);
            mTag2 = itemView.findViewById(R.id.tv_item_tag_2);
            mTag3 = itemView.findViewById(R.id.tv_item_tag_3);
            mTeacherLayout = itemView.findViewById(R.id.rl_item_other_teacher_info);

            mStarScore = itemView.findViewById(R.id.tv_item_star_score);
            mTeacherInfo = itemView.findViewById(R.id.tv_item_teacher_info);
        }

    }

    /**
     * Shows at most the first three tags, each as the tag text, a space and its count. Five tags
     * fill all three slots and drop the last two; two tags fill two slots and hide the third. All
     * three are made visible first, so that a recycled row which hid some of them gets them back.
     * The caller passes a non-empty list, so size is 1 to 3 and the switch covers every case.
     */
    private void showTeacherTag(List<MyTeacherResponse.ListBean.TagsBean> tags, TeacherViewHolder holder) {
        int size = 3 >= tags.size() ? tags.size() : 3;
        holder.mTag1.setVisibility(View.VISIBLE);
        holder.mTag2.setVisibility(View.VISIBLE);
        holder.mTag3.setVisibility(View.VISIBLE);
        switch (size) {
            case 1:
                holder.mTag1.setText(tags.get(0).getTag() + " " + tags.get(0).getCount());
                holder.mTag2.setVisibility(View.GONE);
                holder.mTag3.setVisibility(View.GONE);
                break;
            case 2:
                holder.mTag1.setText(tags.get(0).getTag() + " " + tags.get(0).getCount());
                holder.mTag2.setText(tags.get(1).getTag() + " " + tags.get(1).getCount());
                holder.mTag3.setVisibility(View.GONE);
                break;
            case 3:
                holder.mTag1.setText(tags.get(0).getTag() + " " + tags.get(0).getCount());
                holder.mTag2.setText(tags.get(1).getTag() + " " + tags.get(1).getCount());
                holder.mTag3.setText(tags.get(2).getTag() + " " + tags.get(2).getCount());
                break;
        }
    }

    /**
     * Maps an exact graduate-school name to its bundled logo drawable; an empty name, or a name
     * not in the list, yields -1.
     */
    private int getSchoolView(final String school) {
        if (!TextUtils.isEmpty(school)) {
            if (school.equals("哈尔滨音乐学院")) {
                return R.mipmap.hebyyxy;
            } else if (school.equals("四川音乐学院")) {
                return R.mipmap.scyyxy;
            } else if (school.equals("上海音乐学院")) {
                return R.mipmap.shyyxy;
            } else if (school.equals("沈阳音乐学院")) {
                return R.mipmap.syyyxy;
            } else if (school.equals("天津音乐学院")) {
                return R.mipmap.tjyyxy;
            } else if (school.equals("武汉音乐学院")) {
                return R.mipmap.whyyxy;
            } else if (school.equals("西安音乐学院")) {
                return R.mipmap.xayyxy;
            } else if (school.equals("星海音乐学院")) {
                return R.mipmap.xhyyxy;
            } else if (school.equals("中国音乐学院")) {
                return R.mipmap.zgyyxy;
            } else if (school.equals("浙江音乐学院")) {
                return R.mipmap.zjyyxy;
            } else if (school.equals("中央音乐学院")) {
                return R.mipmap.zyyyxy;
            }
        }
        return -1;
    }
}
