/*
 * Shows a teacher's teaching screen: it requests the teacher's student list, fills a summary line
 * and a pull-to-refresh list from the reply, and requests the list again on each pull-down. Each
 * row's callbacks lead to a student's record screen, a dial dialog, or lesson sign-in. With one
 * course, sign-in shows a confirmation dialog that sends a sign request and opens the result
 * screen; with several courses, the list goes to a course chooser screen. Header buttons open the
 * records or notifications screen, and the unread badge is refreshed each time the fragment
 * resumes.
 */
package com.cm2.yunyin.ui_musician.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_index.bean.HomeBannerResponse;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSKStudentRecordActivity;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSignActivity;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSignChoseCourseActivity;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSkListRecordActivity;
import com.cm2.yunyin.ui_musician.main.adapter.TeacherSkFragmentAdapter;
import com.cm2.yunyin.ui_musician.main.bean.LearnListResponse;
import com.cm2.yunyin.ui_musician.main.bean.TLearnSignResponse;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 老师授课
 */
public class TeacherSKFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Passed as the first argument of getTeacherLearnList in updateDate; the second argument is
     * always null here.
     */
    private static final String GROUP_BY_ONE_STU = "2";
    private static final String TAG = TeacherSKFragment.class.getSimpleName();
    private PullToRefreshListView skRefreshListView;
    /**
     * Inner ListView taken from skRefreshListView; the adapter is set on this view, not on the
     * wrapper.
     */
    private ListView skListView;
    private TextView tSkTitleTxt;
    private RelativeLayout tSkRecordLayoutBtn;
    private TextView tTotalRecordTxt;
    private TeacherSkFragmentAdapter tSkFragmentAdapter;
    /**
     * Holds the latest single-course sign confirmation dialog so its click handler can dismiss it;
     * each sign tap on a one-course student replaces it.
     */
    private Dialog dialog;
    private ImageButton mButtonMessage;
    private ImageButton mButtonMoney;
    /**
     * Unread-message badge in the title bar, written only by updateUnreadInfo.
     */
    private TextView noticeNumText;
    /**
     * Holds the phone dialog built by showCallDialog so its cancel button can dismiss it.
     */
    private Dialog callDialog;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge catches up after the user returns from the
        // notification screen.
        updateUnreadInfo();
    }

    public void updateUnreadInfo() {
        // When logged out, no request is sent and the badge is hidden and cleared at once.
        if (SoftApplication.isLogin) {
            // 获取消息数量
            getMessageCountRequest(0, new MessageCountCallBack() {
                @Override
                public void onSuccess(HomeBannerResponse response) {
                    // A count of zero or below hides the badge; for example, a count of 3 shows
                    // "3".
                    if (response.messageCount > 0) {
                        noticeNumText.setVisibility(View.VISIBLE);
                        noticeNumText.setText(String.valueOf(response.messageCount));
                    } else {
                        noticeNumText.setVisibility(View.INVISIBLE);
                        noticeNumText.setText("");
                    }
                }
            });
        } else {
            noticeNumText.setVisibility(View.INVISIBLE);
            noticeNumText.setText("");
        }
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.layout_teacher_sk_fragment);
        // Keeps the hosting activity in the inherited field so base-class helpers can use it.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void initView(View v) {
        tSkTitleTxt = (TextView) v.findViewById(R.id.tv_teacher_home_title_name);
        tSkRecordLayoutBtn = (RelativeLayout) v.findViewById(R.id.t_sk_record_layout);
        mButtonMessage = (ImageButton) v.findViewById(R.id.button_message);
        mButtonMoney = (ImageButton) v.findViewById(R.id.button_money);
        noticeNumText = (TextView) v.findViewById(R.id.tv_pub_title_notic_unreadInfoNum);
        tSkRecordLayoutBtn.setOnClickListener(this);
        mButtonMessage.setOnClickListener(this);
        mButtonMoney.setOnClickListener(this);
        tSkTitleTxt.setVisibility(View.VISIBLE);
        tSkTitleTxt.setText("授课");
        tTotalRecordTxt = (TextView) v.findViewById(R.id.t_shouke_record_txt);
        skRefreshListView = (PullToRefreshListView) v.findViewById(R.id.rv_sk_listView);
        // Only pull from the top is enabled, so onPullDownToRefresh is the handler used by this
        // fragment.
        skRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Inflated with no parent and handed to the refresh view, which shows it while the list
        // has no rows.
        View emptyView = View.inflate(getActivity(), R.layout.layout_list_empty_view,
                null);
        skRefreshListView.setEmptyView(emptyView);
        skListView = skRefreshListView.getRefreshableView();
        skListView.setSelector(R.color.transparent);
        skRefreshListView.setOnRefreshListener(this);

        // The first load starts here, once the views and the refresh listener exist, because the
        // callbacks write to them.
        updateDate();

    }

    /**
     * 联网获取数据*
     */
    public void updateDate() {
        // The progress dialog is closed in both network callbacks below.
        showProgressDialog();
        Request request = RequestMaker.getInstance().getTeacherLearnList(GROUP_BY_ONE_STU,
                null);
        SubBaseParser parser = new SubBaseParser(LearnListResponse.class);
        getNetWorkDate(request, parser, new OnCompleteListener<LearnListResponse>(getActivity()) {

            @Override
            public void onSuccessed(final LearnListResponse response, String headers) {
                // A reply with no list leaves the summary and the current adapter as they were.
                if (response != null && response.list != null) {
                    setData(response);
                }
                dismissProgressDialog();
            }

            @Override
            public void onCompleted(LearnListResponse response, String headers) {
                // Besides closing the progress dialog, this ends the pull-to-refresh animation
                // started by a pull-down.
                super.onCompleted(response, headers);
                dismissProgressDialog();
                if (skRefreshListView != null) {
                    skRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 绑定数据*
     *
     * @param response
     */
    private void setData(LearnListResponse response) {
        // The summary joins the formatted template with the money text; for example, totalMoney
        // "12.5" becomes "12.50", so the line ends in "12.50元".
        String fmt = getActivity().getString(R.string.t_shouke_record_tip);
        // Double.parseDouble throws a NumberFormatException on text that is not a number, and a
        // NullPointerException on null.
        String totalMoneyStr = String.format(Locale.CHINA, "%.2f", Double.parseDouble(response.totalMoney));

        String format = String.format(fmt, response.totalStudents);
        tTotalRecordTxt.setText(format + totalMoneyStr + "元");
        // Each load builds a new adapter over the new list, so row listeners are registered again
        // below on every refresh.
        tSkFragmentAdapter = new TeacherSkFragmentAdapter(getActivity(), response.list, R.layout.teacher_sk_fragment_adapter_item);
        skListView.setAdapter(tSkFragmentAdapter);

        // This listener opens the tapped student's record screen, passing the student's id under
        // "studentId".
        tSkFragmentAdapter.setMyItemContactClickListener(new TeacherSkFragmentAdapter.MyItemRecordClickListener() {
            @Override
            public void onItemRecordClickListener(int position, LearnListResponse.StudentBean studentBean) {
                Bundle bundle = new Bundle();
                bundle.putString("studentId", studentBean.id);
                UIManager.turnToAct(getActivity(), TeacherSKStudentRecordActivity.class, bundle);
            }
        });
        // This listener offers to call the student, or shows a toast when the phone field is null
        // or empty.
        tSkFragmentAdapter.setMyItemRecordClickListener(new TeacherSkFragmentAdapter.MyItemContactClickListener() {
            @Override
            public void onItemRecordClickListener(int position, LearnListResponse.StudentBean bean) {
                if (!TextUtils.isEmpty(bean.phone)) {
                    showCallDialog(bean);
                } else {
                    showToast("对不起该学员没留下电话信息!");
                }
            }
        });
        tSkFragmentAdapter.setMyItemSignClassClickListener(new TeacherSkFragmentAdapter.MyItemSignClassClickListener() {
            @Override
            public void onItemSignClassClickListener(int position, final LearnListResponse.StudentBean bean) {

                final ArrayList<LearnListResponse.CourseBean> courses = bean.crouseList;
                // A null or empty course list makes the sign tap do nothing.
                if (courses != null && courses.size() > 0) {

                    // A single course is signed in place; several go to
                    // TeacherSignChoseCourseActivity so the teacher can pick one.
                    if (courses.size() == 1) {
                        final LearnListResponse.CourseBean course = courses.get(0);

                        // Only an exact zero blocks sign-in here; a negative remaining count
                        // passes on to the dialog.
                        if (course.residueCount == 0) {
                            ToastUtils.showToast("没有剩余课程");
                            return;
                        }

                        // The message shows the next lesson number, payCount - residueCount + 1;
                        // for example, 10 paid with 4 left gives lesson 7.
                        dialog = DialogUtil.createAlertDialog(getActivity(),
                                bean.name + "的" + course.courseName,
                                "第" + (course.payCount - course.residueCount + 1) + "节课",
                                "取消", "确认签到 ",

                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Buttons are told apart by view id, since one listener
                                        // serves both sides of the dialog.
                                        int viewId = v.getId();
                                        switch (viewId) {
                                            case R.id.tv_left:
                                                dialog.dismiss();
                                                break;

                                            case R.id.tv_right:
                                                // The dialog is closed before the request so it
                                                // cannot be confirmed twice while the request runs.
                                                dialog.dismiss();
                                                // Sends the course id with the fixed "0" and null
                                                // arguments and the location stored in
                                                // SoftApplication.mLocation.
                                                Request request = RequestMaker.getInstance()
                                                        .teacher2Sign(course.id,
                                                                "0",
                                                                null,
                                                                SoftApplication.mLocation
                                                        );
                                                showProgressDialog();
                                                SubBaseParser subBaseParser = new SubBaseParser(TLearnSignResponse.class);
                                                getNetWorkDate(request, subBaseParser, new OnCompleteListener<TLearnSignResponse>(getActivity()) {
                                                    @Override
                                                    public void onSuccessed(TLearnSignResponse response, String headers) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("learn", response.learn);
                                                        // The result screen gets the returned learn object
                                                        // and whether the message equals "ok", ignoring
                                                        // case.
                                                        bundle.putBoolean("isSignOk", "ok".equalsIgnoreCase(response.msg));
                                                        UIManager.turnToAct(getActivity(), TeacherSignActivity.class,bundle);
                                                        // The progress dialog is also closed in onCompleted,
                                                        // so it closes even when this success path does not
                                                        // run.
                                                        dismissProgressDialog();
                                                    }

                                                    @Override
                                                    public void onCompleted(TLearnSignResponse response, String headers) {
                                                        super.onCompleted(response, headers);
                                                        dismissProgressDialog();
                                                    }
                                                });
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                        );
                    } else {
                        Bundle bundle = new Bundle();
                        // The student id is stored with putSerializable, so the chooser screen
                        // must read it from the bundle as a Serializable under "studentId".
                        bundle.putSerializable("courses", courses);
                        bundle.putSerializable("studentId", bean.id);
                        bundle.putString("stuName", bean.name);
                        UIManager.turnToAct(getActivity(), TeacherSignChoseCourseActivity.class, bundle);
                    }
                }
            }
        });
    }


    private void showCallDialog(final LearnListResponse.StudentBean bean) {
        // A new dialog is built on every call and replaces the previous reference in callDialog.
        callDialog = new Dialog(getActivity(), R.style.MyDialog);
        callDialog.setContentView(R.layout.order_dialog_ok_no2);
        TextView tvText = (TextView) callDialog.findViewById(R.id.tv_text);
        tvText.setText(bean.phone);
        callDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> callDialog.dismiss());
        callDialog.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to start
            // the call there.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + bean.phone);
            intent.setData(data);
            startActivity(intent);
        });

        // Setting both sizes to MATCH_PARENT makes the dialog window fill the screen, and the
        // layout places its content inside it.
        WindowManager.LayoutParams p = callDialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        callDialog.getWindow().setAttributes(p);
        callDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The record row and the money button at 294 both open TeacherSkListRecordActivity.
            case R.id.t_sk_record_layout:
                UIManager.turnToAct(getActivity(), TeacherSkListRecordActivity.class);
                break;
            case R.id.button_message:
                // Logged-out users are sent to login instead of notifications.
                if (SoftApplication.isLogin) {
                    Bundle bundle = new Bundle();
                    // The login type is passed under the key "ldentityFlag", spelled as shown, so
                    // the notification screen must read that same key.
                    bundle.putInt("ldentityFlag", SoftApplication.softApplication.getLoginType());
                    UIManager.turnToAct(getActivity(), NotificationActivity.class,
                            bundle);
                } else {
                    UIManager.turnToAct(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.button_money:
                UIManager.turnToAct(getActivity(), TeacherSkListRecordActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetWorkActive, boolean isWifiActive) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        updateDate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
