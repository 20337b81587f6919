/*
 * Binds each in-progress course (StudyingListBean) to a row showing avatar, name, sex, age, course
 * name, lesson place and progress. Tapping a row opens StudentClassRecordActivity with that
 * course's id. Rows are recycled through a ViewHolder kept as the view's tag, so getView rewrites
 * the row's fields on every bind. setList swaps the whole list, and the caller then calls
 * notifyDataSetChanged to redraw.
 */
package com.cm2.yunyin.ui_musician.student.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_musician.student.activity.StudentClassRecordActivity;
import com.cm2.yunyin.ui_musician.student.bean.StudyingListBean;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:学生tab listview 适配器
 * Package_name：com.cm2.yunyin.ui_musician.student.adapter
 */
public class StudentFragmentPlayingListAdapter extends BaseAdapter
{
    Context context;
    /**
     * Starts empty. setList keeps the caller's own list object, so later changes the caller makes
     * to it appear after the next notifyDataSetChanged.
     */
    List<StudyingListBean> list;

    public StudentFragmentPlayingListAdapter(Context context)
    {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setList(List<StudyingListBean> list)
    {
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so setList(null) simply shows nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Inflating and findViewById run only for a new row; a recycled row gets its cached
        // ViewHolder back through getTag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.m_item_student_fragment_playing_listview, null);
            holder.nw_image = (NetWorkImageView) convertView.findViewById(R.id.nw_image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.sex = (TextView) convertView.findViewById(R.id.sex);
            holder.age = (TextView) convertView.findViewById(R.id.age);
            holder.course_tv = (TextView) convertView.findViewById(R.id.course_tv);
            holder.lessonplace_tv = (TextView) convertView.findViewById(R.id.lessonplace_tv);
            holder.time_or_paytype = (TextView) convertView.findViewById(R.id.time_or_paytype);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final StudyingListBean bean = list.get(position);
        holder.name.setText(bean.student_name == null ? "" : bean.student_name);
        holder.sex.setText(bean.student_sex == null ? "" : bean.student_sex);
        holder.age.setText(StringUtil.getStudentAge(bean.student_age));
        holder.course_tv.setText(bean.lesson_name == null ? "" : bean.lesson_name);
        // The fixed completed label shows only once study_count is greater than total_time.
        // Otherwise the row shows the current lesson out of the total: study_count 3 and
        // total_time 10 give lesson 3 of 10, and equal counts still show the lesson text. 11 of 10
        // gives the completed label.
        holder.time_or_paytype.setText(bean.study_count > bean.total_time ? "已上完" :
                "第" + bean.study_count + "节" + "(共" + bean.total_time + "节)");
        // A null avatar passes an empty URL to the loader; otherwise the stored path is appended
        // to Constants.Image_Doload_Path.
        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
                bean.user_avatar == null ? "" : Constants.Image_Doload_Path + bean.user_avatar, holder.nw_image);

        // Place code "1" and code "2" map to the two visit labels; for null or any other code, no
        // text is set here.
        if (bean.lesson_place==null)
        {}
        else if (bean.lesson_place.equals("1"))
        {
            holder.lessonplace_tv.setText("老师上门");
        }
        else if (bean.lesson_place.equals("2"))
        {
            holder.lessonplace_tv.setText("学生上门");
        }
        /***********item 事件***********/
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is set again on every bind, so a recycled row opens the course of
                // the bean it now shows. The course id is passed under the key "id".
                Bundle b = new Bundle();
                b.putString("id", bean.id);
                ActivitySkipUtil.skip(context, StudentClassRecordActivity.class, b);
            }
        });


        return convertView;
    }

    /**
     * Caches the row's child views so lookups happen once per inflated row.
     */
    class ViewHolder
    {
        TextView name, sex, age;
        TextView course_tv, lessonplace_tv;
        NetWorkImageView nw_image;
        TextView time_or_paytype;
    }
}
