/*
 * Shows a teacher's profile and lessons. setContentLayout reads a serialized TeacherBean under the
 * key "bean". initView binds the views and wires the lesson list; only when that bean exists does
 * it show the bean at once and call getData. getData requests the full detail for the current user
 * and that teacher, replaces the header with the returned teacherDetail, and flattens every lesson
 * group into the lessons list behind the adapter. Tapping a lesson, once the login check passes,
 * opens the ordering screen with the lesson id.
 */
package com.cm2.yunyin.ui_user.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.home.activity.U_OrderLessonActivity;
import com.cm2.yunyin.ui_user.home.bean.LessonBean;
import com.cm2.yunyin.ui_user.home.bean.LessonListBean;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.ui_user.home.bean.TeacherDetailResponse;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师详情(旧版学生端)：老师资料及其课程，点课程进入预约
 */
public class TeacherDetailAct extends BaseActivity {

    private TitleBar mTitleBar;
    private ImageView iv_teacher_avatar;
    private TextView tv_teacher_name;
    private TextView tv_teacher_college;
    private TextView tv_teacher_years;
    private TextView tv_teacher_info;
    private ListView lv_teacher_lessons;
    private TextView tv_lesson_empty;
    private TeacherBean teacherBean;
    /**
     * Backing list owned by lessonAdapter; it is cleared and refilled in place so the adapter
     * keeps pointing at the same list.
     */
    private List<LessonBean> lessons = new ArrayList<>();
    private ArrayAdapter<LessonBean> lessonAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_teacher_detail_act);
        // Without extras teacherBean stays null, and initView then skips both the display and the
        // request.
        if (getIntent().getExtras() != null) {
            teacherBean = (TeacherBean) getIntent().getExtras().getSerializable("bean");
        }
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setBack(true);
        mTitleBar.setTitle("老师详情");
        iv_teacher_avatar = (ImageView) findViewById(R.id.iv_teacher_avatar);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_teacher_college = (TextView) findViewById(R.id.tv_teacher_college);
        tv_teacher_years = (TextView) findViewById(R.id.tv_teacher_years);
        tv_teacher_info = (TextView) findViewById(R.id.tv_teacher_info);
        lv_teacher_lessons = (ListView) findViewById(R.id.lv_teacher_lessons);
        tv_lesson_empty = (TextView) findViewById(R.id.tv_lesson_empty);

        // simple_list_item_2 has text1 and text2; the adapter's own text1 binding from toString is
        // overwritten in getView with the lesson name and a summary line.
        lessonAdapter = new ArrayAdapter<LessonBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, lessons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // A null total_price shows as 0, e.g. a 10-period lesson with no price reads 共10课时
                // 总价￥0; total_time is concatenated as it is.
                LessonBean bean = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(bean.lesson_name == null ? "" : bean.lesson_name);
                ((TextView) view.findViewById(android.R.id.text2)).setText("共" + bean.total_time + "课时  总价￥"
                        + (bean.total_price == null ? "0" : bean.total_price));
                return view;
            }
        };
        lv_teacher_lessons.setAdapter(lessonAdapter);
        // The empty view replaces the list whenever lessons has no entries, including before the
        // request returns.
        lv_teacher_lessons.setEmptyView(tv_lesson_empty);
        lv_teacher_lessons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When isLoginOK_M returns false, nothing is opened.
                if (!isLoginOK_M()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Position indexes lessons directly; this list view has no header views added
                // here.
                bundle.putString("lesson_id", lessons.get(position).id);
                UIManager.turnToAct(TeacherDetailAct.this, U_OrderLessonActivity.class, bundle);
            }
        });

        // The passed bean fills the header immediately so the screen is not blank while the
        // request runs; the response may overwrite it.
        if (teacherBean != null) {
            showTeacher(teacherBean);
            getData();
        }
    }

    private void getData() {
        // A logged-out user is sent as "0".
        String userId = softApplication.getUserInfo() == null ? "0" : softApplication.getUserInfo().id;
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getTeacherDetailRequest(userId, teacherBean.user_id),
                new SubBaseParser<>(TeacherDetailResponse.class), new OnCompleteListener<TeacherDetailResponse>(this) {
                    @Override
                    public void onSuccessed(TeacherDetailResponse result, String resultString) {
                        // A null result leaves the previous header and lessons as they were.
                        if (result == null) {
                            return;
                        }
                        if (result.teacherDetail != null) {
                            showTeacher(result.teacherDetail);
                        }
                        // The list is cleared even when lessonList is null, so a response without
                        // lessons empties the list.
                        lessons.clear();
                        if (result.lessonList != null) {
                            // Groups are flattened in order, and a group with a null lessonList
                            // adds nothing.
                            for (LessonListBean group : result.lessonList) {
                                if (group.lessonList != null) {
                                    lessons.addAll(group.lessonList);
                                }
                            }
                        }
                        lessonAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted(TeacherDetailResponse result, String resultString) {
                        // The dialog opened in getData is closed here rather than in onSuccessed,
                        // so the early return there does not skip it.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Null text fields become empty strings, and college and teaching years get their label only
     * when non-empty; e.g. teach_years "5" shows 教龄：5年. The avatar is loaded only when a URL is
     * present, so an empty URL leaves the previous image.
     */
    private void showTeacher(TeacherBean bean) {
        tv_teacher_name.setText(bean.teacher_name == null ? "" : bean.teacher_name);
        tv_teacher_college.setText(TextUtils.isEmpty(bean.teacher_college) ? "" : "毕业院校：" + bean.teacher_college);
        tv_teacher_years.setText(TextUtils.isEmpty(bean.teach_years) ? "" : "教龄：" + bean.teach_years + "年");
        tv_teacher_info.setText(bean.teacher_info == null ? "" : bean.teacher_info);
        if (!TextUtils.isEmpty(bean.user_avatar)) {
            softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar, iv_teacher_avatar);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
