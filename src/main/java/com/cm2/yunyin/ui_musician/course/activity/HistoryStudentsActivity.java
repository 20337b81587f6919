/*
 * Shows a musician's past students in a list. initView wires the list, its adapter and an
 * empty-state text, then getData asks the server for the logged-in user's study history. The reply
 * replaces the contents of the list field and the adapter is notified, so the request callback and
 * the adapter both work through that field. A progress dialog covers the request, and onCompleted
 * dismisses it. Each row joins name and age, lesson and hours, and price into display strings,
 * leaving out any part whose source field is empty.
 */
package com.cm2.yunyin.ui_musician.course.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_musician.course.bean.StudyHistoryBean;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史学员：学完课程的学员记录
 */
public class HistoryStudentsActivity extends BaseActivity {

    private ListView lv_history_students;
    private TextView tv_history_empty;
    /**
     * Rows to show. The list is handed to the adapter in its constructor and refilled by the
     * request callback, which must notify the adapter after each change.
     */
    private List<StudyHistoryBean> list = new ArrayList<>();
    private HistoryAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_history_students);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("历史学员");
        titleBar.setBack(true);
        lv_history_students = (ListView) findViewById(R.id.lv_history_students);
        tv_history_empty = (TextView) findViewById(R.id.tv_history_empty);
        adapter = new HistoryAdapter();
        lv_history_students.setAdapter(adapter);
        // The empty text shows whenever the adapter has zero rows, including when getData returns
        // early or the reply has no history.
        lv_history_students.setEmptyView(tv_history_empty);
        getData();
    }

    private void getData() {
        UserInfo userInfo = softApplication.getUserInfo();
        // Without a logged-in user no request is sent and no dialog is shown, so the list stays
        // empty.
        if (userInfo == null) {
            return;
        }
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().getStudyHistory(userInfo.id), new SubBaseParser<>(StudyHistoryResponse.class),
                new OnCompleteListener<StudyHistoryResponse>(this) {
                    @Override
                    public void onSuccessed(StudyHistoryResponse result, String resultString) {
                        // Old rows are cleared before new ones are added, so a repeated load
                        // replaces rows rather than appending them; a null result or null
                        // studyHistory leaves the list empty.
                        list.clear();
                        if (result != null && result.studyHistory != null) {
                            list.addAll(result.studyHistory);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted(StudyHistoryResponse result, String resultString) {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }

    /**
     * 历史记录返回数据
     */
    public static class StudyHistoryResponse extends BaseResponse {
        public List<StudyHistoryBean> studyHistory;
    }

    private class HistoryAdapter extends MyBaseAdapter<StudyHistoryBean> {

        HistoryAdapter() {
            super(HistoryStudentsActivity.this);
            setList(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated and its views are looked up once; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(HistoryStudentsActivity.this, R.layout.item_history_student, null);
                holder = new ViewHolder();
                holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_history_avatar);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_history_name);
                holder.tv_lesson = (TextView) convertView.findViewById(R.id.tv_history_lesson);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_history_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StudyHistoryBean bean = getItem(position);
            // A null name becomes an empty string, and the age is appended only when it is
            // non-empty, so name "A" with age "8" shows "A  8岁".
            String name = bean.student_name == null ? "" : bean.student_name;
            if (!TextUtils.isEmpty(bean.student_age)) {
                name = name + "  " + bean.student_age + "岁";
            }
            holder.tv_name.setText(name);
            // For lesson "Piano" and total_time "10" this shows "Piano  共10课时"; an empty
            // total_time shows only the lesson name.
            holder.tv_lesson.setText((bean.lesson_name == null ? "" : bean.lesson_name)
                    + (TextUtils.isEmpty(bean.total_time) ? "" : "  共" + bean.total_time + "课时"));
            // An empty price leaves the text blank instead of a bare currency sign; "200" becomes
            // "￥200".
            holder.tv_price.setText(TextUtils.isEmpty(bean.total_price) ? "" : "￥" + bean.total_price);
            softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar, holder.iv_avatar);
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_lesson;
        TextView tv_price;
    }
}
