/*
 * Shows the musician's student tab: a pull-to-refresh list of in-progress courses. A header holds
 * a count and opens the course orders screen, and a footer opens the history students screen.
 * getDate reloads the list on each onResume, on pull down or pull up, and when an
 * M_MyLessonPayedEvent with status 1 arrives. It requests the current user's student index and
 * refills listBeans from the result. The fragment registers with EventBus in setContentLayout and
 * unregisters in onDestroy. Showing the tab, pulling down, or opening the orders screen clears the
 * stored unread dot flag and posts M_CheckDotDataAndShowDotEvent(0,3).
 */
package com.cm2.yunyin.ui_musician.student.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.event.M_MyLessonPayedEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.course.activity.HistoryStudentsActivity;
import com.cm2.yunyin.ui_musician.course.activity.MineCoursesOrdersActivity;
import com.cm2.yunyin.ui_musician.student.adapter.StudentFragmentPlayingListAdapter;
import com.cm2.yunyin.ui_musician.student.bean.StudyingListBean;
import com.cm2.yunyin.ui_musician.student.response.StudentIndexResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 学生
 */

public class StudentFragment extends BaseFragment implements View.OnClickListener
{
    LinearLayout ll_footer_line_history, ll_header_line_dingke;
    TextView setclass_num;
    PullToRefreshListView pull_refresh_list;
    ListView mylistview;
    /**
     * This is the only list handed to the adapter. getDate clears and refills this same object, so
     * the adapter shows the new rows once notifyDataSetChanged is called.
     */
    List<StudyingListBean> listBeans=new ArrayList<>();
    StudentFragmentPlayingListAdapter adapter;

    @Override
    public void setContentLayout(Bundle savedInstanceState)
    {
        setContentView(R.layout.m_fragment_student);
        // Registering here is what lets the @Subscribe method receive payment events; it pairs
        // with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /***************课程支付后刷新列表*************/
    @Subscribe
    public void onEventMainThread(M_MyLessonPayedEvent event)
    {
        // Only status 1 triggers a reload; any other status is ignored.
        if (event.status==1){
            getDate();
        }
    }

    @Override
    public void initView(View v)
    {
        // Header and footer are inflated without a parent, and their clickable rows are routed to
        // this fragment's onClick.
        View header = View.inflate(getActivity(), R.layout.m_headerview_student, null);
        View footer = View.inflate(getActivity(), R.layout.m_footerview_student, null);
        ll_footer_line_history = (LinearLayout) footer.findViewById(R.id.ll_footer_line_history);
        ll_header_line_dingke = (LinearLayout) header.findViewById(R.id.ll_header_line_dingke);
        setclass_num = (TextView) header.findViewById(R.id.setclass_num);
        ll_header_line_dingke.setOnClickListener(this);
        ll_footer_line_history.setOnClickListener(this);


        pull_refresh_list = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
        mylistview = pull_refresh_list.getRefreshableView();
        // Header and footer are added before setAdapter, which older ListView versions require.
        mylistview.addHeaderView(header);
        mylistview.addFooterView(footer);
        adapter = new StudentFragmentPlayingListAdapter(getActivity());
        mylistview.setAdapter(adapter);


        // Both pull directions reload the full list through getDate. Pull up fetches the same data
        // again rather than a next page.
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                /***************下拉刷新时清除小红点*************/
                SharedPrefHelper_musican_unread_dot.getInstance().setShowYYKCDot(false);
                // The flag is set to false before the event is posted, so any subscriber that
                // reads it after the post sees the cleared value.
                EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0,3));
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                getDate();
            }
        });

    }
    /***************显示时清除小红点*************/
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // The dot is cleared only when the fragment becomes visible, not when it is hidden.
        if (!hidden)
        {
            SharedPrefHelper_musican_unread_dot.getInstance().setShowYYKCDot(false);
            EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0,3));
        }
    }


    private void getDate()
    {
        // Without a logged-in user or user id, an empty id is sent in the request.
        UserInfo u = softApplication.getUserInfo();
        Request request = RequestMaker_M.getInstance().getStudentIndex(
                null != u && null != u.id ? u.id : ""
        );
        getNetWorkDate(request, new SubBaseParser<>(StudentIndexResponse.class),
                new OnCompleteListener<StudentIndexResponse>(getActivity())
                {
                    @Override
                    public void onSuccessed(StudentIndexResponse result, String resultString)
                    {
                        // Each of the three callbacks dismisses the progress dialog and ends the
                        // pull-to-refresh animation, so a failed request also leaves the
                        // refreshing state.
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        if (null != result)
                        {
                            // An empty or null count shows as 0.
                            setclass_num.setText(TextUtils.isEmpty(result.wantStudyCount) ? "0" : result.wantStudyCount);
                            listBeans.clear();
                            try
                            {
                                // If studyingList is null, ArrayList.addAll throws, and the catch
                                // leaves listBeans empty after the clear above, so no courses are
                                // shown.
                                listBeans.addAll(result.studyingList);
                            }
                            catch (Exception e)
                            {
                            }
                            // The same listBeans object is passed each time; notifyDataSetChanged
                            // is what redraws the rows.
                            adapter.setList(listBeans);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCodeError(StudentIndexResponse result)
                    {
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        // Local clean-up runs first, then the base handler deals with the error
                        // code.
                        super.onCodeError(result);
                    }

                    @Override
                    public void onPostFail()
                    {
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        super.onPostFail();
                    }
                });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading here refreshes the list every time the fragment resumes, including the first
        // time it is shown.
        getDate();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opens the orders screen and clears the unread dot, posting the same event as a pull
            // down.
            case R.id.ll_header_line_dingke:
                UIManager.turnToAct(getActivity(), MineCoursesOrdersActivity.class);

                /***************点击预约课程后 小红点消失*************/
                SharedPrefHelper_musican_unread_dot.getInstance().setShowYYKCDot(false);
                EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0,3));
                break;
            case R.id.ll_footer_line_history:
                UIManager.turnToAct(getActivity(), HistoryStudentsActivity.class);
                break;
        }
    }
}
