/*
 * Shows one student's lesson record to the teacher. The screen has a header with the student's
 * profile and lesson terms, a list of past sessions, and a footer with a make-up link. getDate
 * fetches the record using the logged-in user's id and the "id" intent extra, then repaints the
 * header, the list and the state of the sign button. It runs on start, on pull-down, on an
 * M_MyLessonStudyEvent, on a broadcast with fresh == 1, after a sign-in and after a renewal
 * prompt. Sign-in, renewal prompt and end-lesson each post a request with that same id pair. The
 * EventBus registration and the receiver are set up in setContentLayout/initView and released in
 * onDestroy.
 */
package com.cm2.yunyin.ui_musician.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyLessonStudyEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.student.adapter.StudentPlayingDetailActivityListAdapter;
import com.cm2.yunyin.ui_musician.student.bean.LearnListBean;
import com.cm2.yunyin.ui_musician.student.response.StudentClassRecordResponse;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 学生上课记录
 */
public class StudentClassRecordActivity extends BaseActivity {
    /**
     * Only this field and pull_refresh_list are filled by ViewUtils.inject; the header and footer
     * fields below are looked up by hand in initView because those views are inflated separately.
     */
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    private NetWorkImageView head_img;
    private TextView name_tv;
    private TextView sex_tv;
    private TextView age_tv;
    private TextView class_name_tv;
    private TextView lesson_place_tv;
    private TextView lesson_place_lesson_workstudio;
    private TextView class_hour;
    private TextView class_jieshu;
    private TextView all_price_tv;
    private TextView already_class_tv;
    private TextView take_in_tv;
    private TextView sign_tv;
    private NetWorkImageView nv_img;
    private LinearLayout left;
    private LinearLayout right;
    private TextView left_time;
    private TextView right_content;
    private LinearLayout order_ll;
    private RelativeLayout line_rl;
    private TextView end_flow_tv;
    private TextView retroactive_tv;

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView pull_refresh_list;

    /**
     * The inner ListView of pull_refresh_list; the header sits at position 0, so setSelection(0)
     * scrolls back to the student profile.
     */
    ListView listview;
    // 适配器
    StudentPlayingDetailActivityListAdapter adapter;
    /**
     * Backing list shared with the adapter; every successful getDate clears it and refills it, so
     * it never accumulates across refreshes.
     */
    List<LearnListBean> list = new ArrayList<>();
    /**
     * Contact number from the last successful load; stays null until then, in which case the call
     * dialog's confirm button only dismisses.
     */
    String phone;
    /**
     * Record id from the "id" intent extra; paired with u.id in every request this screen sends.
     */
    String ids;

    /**
     * Read once in initView; every request dereferences u.id, so it must be non-null before
     * getDate runs.
     */
    UserInfo u;
    /**
     * Registered at the end of initView and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    MyB receiver;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_studentclassrecord);
        // Injection must follow setContentView, because it resolves the annotated ids inside the
        // layout just set.
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The annotation gives no threadMode, so EventBus delivers on the posting thread, whatever the
     * method name says.
     */
    @Subscribe
    public void onEventMainThread(M_MyLessonStudyEvent m_MyLessonStudyEvent) {
        getDate();
        // Jumps back to the header so the refreshed sign button and totals are visible.
        listview.setSelection(0);
    }

    @Override
    public void initView() {
        ids = getIntent().getStringExtra("id");
        u = softApplication.getUserInfo();
        LogUtil.log("1111", ids + "----------------------------------------");

        mTitleBar.setTitle("上课记录");
        mTitleBar.setBack(true);
        mTitleBar.setRight0Bg(R.mipmap.m_phone_icon);
        mTitleBar.setRight0(true);
        mTitleBar.setTitleRight("联系学生");
        // Reads the phone field at click time, so the dialog shows whatever the latest load
        // stored.
        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                PhoneClickDialog(phone);
            }
        });

        // Inflated with no parent because the ListView adopts it as a header below.
        View heda_view = View.inflate(this, R.layout.m_headview_studentclassrecord, null);
        head_img = (NetWorkImageView) heda_view.findViewById(R.id.head_img);
        name_tv = (TextView) heda_view.findViewById(R.id.name_tv);
        sex_tv = (TextView) heda_view.findViewById(R.id.sex_tv);
        age_tv = (TextView) heda_view.findViewById(R.id.age_tv);
        class_name_tv = (TextView) heda_view.findViewById(R.id.class_name_tv);
        lesson_place_tv = (TextView) heda_view.findViewById(R.id.lesson_place_tv);
        lesson_place_lesson_workstudio = (TextView) heda_view.findViewById(R.id.lesson_place_lesson_workstudio);
        class_hour = (TextView) heda_view.findViewById(R.id.class_hour);
        class_jieshu = (TextView) heda_view.findViewById(R.id.class_jieshu);
        all_price_tv = (TextView) heda_view.findViewById(R.id.all_price_tv);
        already_class_tv = (TextView) heda_view.findViewById(R.id.already_class_tv);
        take_in_tv = (TextView) heda_view.findViewById(R.id.take_in_tv);
        sign_tv = (TextView) heda_view.findViewById(R.id.sign_tv);
        nv_img = (NetWorkImageView) heda_view.findViewById(R.id.nv_img);

        left = (LinearLayout) heda_view.findViewById(R.id.left);
        right = (LinearLayout) heda_view.findViewById(R.id.right);
        left_time = (TextView) heda_view.findViewById(R.id.left_time);
        right_content = (TextView) heda_view.findViewById(R.id.right_content);
        order_ll = (LinearLayout) heda_view.findViewById(R.id.order_ll);
        line_rl = (RelativeLayout) heda_view.findViewById(R.id.line_rl);
        end_flow_tv = (TextView) heda_view.findViewById(R.id.end_flow_tv);

        View foot_view = View.inflate(this, R.layout.m_fooderview_studentclassrecord, null);
        retroactive_tv = (TextView) foot_view.findViewById(R.id.retroactive_tv);

        listview = pull_refresh_list.getRefreshableView();


        // Pull-down refetches the record; pull-up is left empty, so the list is never paged.
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // Header and footer are added before setAdapter; ListView before API 19 throws if a header
        // is added after an adapter is set.
        listview.addHeaderView(heda_view);
        listview.addFooterView(foot_view);
        adapter = new StudentPlayingDetailActivityListAdapter(this);
        listview.setAdapter(adapter);

        // The request is asynchronous, so the listeners set on the next lines are attached before
        // any response arrives. A successful load then replaces sign_tv's listener with its own.
        getDate();
        // onClick has no case for sign_tv, so until a load replaces this listener a tap on it has
        // no effect.
        sign_tv.setOnClickListener(this);
        retroactive_tv.setOnClickListener(this);
        end_flow_tv.setOnClickListener(this);
        // Listens for the app-wide refresh action; MyB only reacts when the fresh extra equals 1.
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(Constants.fresh_action_mainactivity);
        receiver = new MyB();
        registerReceiver(receiver, itFilter);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retroactive_tv:
                Bundle bundle = new Bundle();
                bundle.putString("id", ids);
                // Hands the same record id to the make-up screen so it works on this record.
                UIManager.turnToAct(StudentClassRecordActivity.this, RetroacticeActivity.class, bundle);
                break;
            case R.id.end_flow_tv:
                // Ending a lesson asks for confirmation first; only the positive button calls
                // EndFlowDate.
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage("您确定要结束课程吗？");
                builder.setTitle("");
                builder.setPositiveButton("确认",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EndFlowDate();
                                dialog.dismiss();
                            }

                        });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create(true).show();
                break;
        }
    }

    /**
     * 上课现场签到
     */
    private void SignInDate() {
        // On-site sign-in: a non-null success shows a toast and refetches, so the sign button
        // takes the state the server now reports.
        showProgressDialog();
        Request request = RequestMaker_M.getInstance().getStudyingSigned(u.id, ids);
        getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    showToast("签到成功");
                    getDate();
                }
            }

            @Override
            public void onCodeError(SubBaseResponse result) {
                dismissProgressDialog();
                // The progress dialog is dismissed before the base class handles the error code.
                super.onCodeError(result);
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();
                super.onPostFail();
            }
        });
    }

    /**
     * Loads the whole record and redraws the screen; every other action that changes server state
     * ends by calling this or by patching the same views.
     */
    private void getDate() {

        showProgressDialog();

        Request request = RequestMaker_M.getInstance().getStudyingStudentRecord(u.id, ids);

        getNetWorkDate(request, new SubBaseParser<>(StudentClassRecordResponse.class), new OnCompleteListener<StudentClassRecordResponse>(this) {
            @Override
            public void onSuccessed(StudentClassRecordResponse result, String resultString) {
                dismissProgressDialog();
                // Stops the pull spinner on every outcome, including loads not started by a pull.
                pull_refresh_list.onRefreshComplete();
                if (result != null) {
                    list.clear();
                    // A null learnList leaves the list empty rather than keeping old rows.
                    if (result.learnList != null) {
                        list.addAll(result.learnList);
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();

                    phone = result.contact_information;

                    // A null avatar passes an empty URL; otherwise the relative path is prefixed
                    // with the image download base.
                    SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(result.user_avatar == null ? "" : Constants.Image_Doload_Path+result.user_avatar, head_img);
                    name_tv.setText(result.student_name == null ? "" : result.student_name);
                    sex_tv.setText(result.student_sex == null ? "" : result.student_sex);
                    age_tv.setText(StringUtil.getStudentAge(result.student_age));
                    class_name_tv.setText(result.lesson_name == null ? "" : result.lesson_name);
                    class_hour.setText(result.single_time == null ? "" : "课时" + result.single_time + "分钟");
                    // total_time and learned_count are printed without null checks and compared
                    // numerically below.
                    class_jieshu.setText("课程" + result.total_time + "节");
                    all_price_tv.setText(result.total_price == null ? "" : "总价￥" + result.total_price);

                    already_class_tv.setText(result.learned_count + "");
                    take_in_tv.setText(result.learned_income == null ? "" : result.learned_income);

                    // "1" means the teacher travels, so the student's address is shown; "2" hides
                    // it. Any other non-null value leaves both views as the previous load set
                    // them.
                    if (result.lesson_place != null) {
                        if (result.lesson_place.equals("1")) {
                            lesson_place_tv.setText("老师上门");
                            lesson_place_lesson_workstudio.setText(result.study_address == null ? "学生地址：" : "学生地址：" + result.study_address);
                            lesson_place_lesson_workstudio.setVisibility(View.VISIBLE);
                        } else if (result.lesson_place.equals("2")) {
                            lesson_place_tv.setText("学生上门");
                            lesson_place_lesson_workstudio.setVisibility(View.GONE);
                        }
                    } else {
                        lesson_place_tv.setText("");
                        lesson_place_lesson_workstudio.setVisibility(View.GONE);
                    }
                    // A pending confirmation message shows the order row with the signing icon;
                    // without one the row is hidden.
                    if (result.wait_conform != null) {
                        order_ll.setVisibility(View.VISIBLE);
                        nv_img.setImageResource(R.mipmap.m_signing_icon);
                        right_content.setText(result.wait_conform);
                    } else {
                        order_ll.setVisibility(View.GONE);
                    }

                    // The placeholder line shows only when there are no session rows.
                    if (result.learnList!=null&&result.learnList.size()>0){
                        line_rl.setVisibility(View.GONE);
                    }else{
                        line_rl.setVisibility(View.VISIBLE);
                    }

                    // is_finish selects the sign button's mode, and each branch also swaps its
                    // click listener. A null or unknown value leaves the button as the last load
                    // left it.
                    if (result.is_finish != null) {
                        if (result.is_finish.equals("0")) {
                            // Example: learned_count 10 and total_time 10 satisfy >=, so the
                            // button becomes a renewal prompt and the end and make-up links hide.
                            // At 9 of 10 the sign-in branch runs instead.
                            if (result.learned_count >= result.total_time) {
                                sign_tv.setText(" 提示\n 续费");
                                sign_tv.setBackgroundResource(R.mipmap.m_site_sign_bg);
                                end_flow_tv.setVisibility(View.GONE);
                                retroactive_tv.setVisibility(View.GONE);
                                sign_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        renewDate();
                                    }
                                });
                            } else {
                                end_flow_tv.setVisibility(View.VISIBLE);

                                // The make-up link appears only when BQ is exactly "0".
                                if (result.BQ != null && result.BQ.equals("0")) {
                                    retroactive_tv.setVisibility(View.VISIBLE);
                                } else {
                                    retroactive_tv.setVisibility(View.GONE);
                                }

                                sign_tv.setText(" 现场\n 签到");
                                // QD "0" enables sign-in. Any other value, including null, shows
                                // the grey button, whose tap only reports that sign-in is pending.
                                if (result.QD != null && result.QD.equals("0")) {
                                    sign_tv.setBackgroundResource(R.mipmap.m_site_sign_bg);
                                    sign_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SignInDate();
                                        }
                                    });
                                } else {
                                    sign_tv.setBackgroundResource(R.mipmap.m_end_class_bg);
                                    sign_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showToast("当前课程签到中，请您耐心等待");
                                        }
                                    });
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else if (result.is_finish.equals("1")) {
                            sign_tv.setBackgroundResource(R.mipmap.m_end_class_bg);
                            sign_tv.setText(" 课程\n 结束");
                            sign_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            end_flow_tv.setVisibility(View.GONE);
                            retroactive_tv.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null parsed result counts as a failed load; the header keeps its earlier
                    // values.
                    showToast("加载失败");
                }
            }

            @Override
            public void onCodeError(StudentClassRecordResponse result) {
                dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
                super.onCodeError(result);
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
                super.onPostFail();
            }
        });
    }

    /**
     * 提示续费
     */
    public void renewDate() {
        showProgressDialog();
        Request request = RequestMaker_M.getInstance().GetStudyingPromptRenewal(u.id, ids);
        getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    getDate();
                    // This runs immediately, before the refetch answers, so it only redraws the
                    // current rows.
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("加载失败");
                }
            }

            @Override
            public void onCompleted(SubBaseResponse result, String resultString) {
                super.onCompleted(result, resultString);
                // The dialog is dismissed here as well as in onSuccessed; dismissing twice is
                // tolerated by the existing flow.
                dismissProgressDialog();
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 结束课程
     */
    private void EndFlowDate() {
        showProgressDialog();
        Request request = RequestMaker_M.getInstance().getStudyingEndLesson(u.id, ids);
        getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    sign_tv.setBackgroundResource(R.mipmap.m_end_class_bg);
                    sign_tv.setText(" 课程\n 结束");
                    end_flow_tv.setVisibility(View.GONE);
                    retroactive_tv.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onCompleted(SubBaseResponse result, String resultString) {
                super.onCompleted(result, resultString);
                dismissProgressDialog();
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();
                super.onPostFail();
            }
        });
    }

    /**
     * Receiver for the refresh broadcast; a missing fresh extra defaults to 0 and is ignored, and
     * only 1 reloads and scrolls to the top.
     */
    class MyB extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int type = intent.getIntExtra(Constants.fresh, 0);
                switch (type) {
                    case 1:
                        getDate();
                        listview.setSelection(0);
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both registrations made at startup are released before the base teardown runs.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the number as the dialog message; confirm starts a direct ACTION_CALL to a tel: URI.
     */
    private void PhoneClickDialog(final String phone) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(phone);
        builder.setTitle("");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        LogUtil.log("1111", phone);
                        if (phone != null) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            try {
                                // Any failure to start the call, such as a SecurityException when
                                // CALL_PHONE is not granted, becomes a toast instead of a crash.
                                startActivity(intent);
                            } catch (Exception e) {
                                showToast("呼叫异常，请检查系统通话设置");
                            }
                        }
                        dialog.dismiss();
                    }

                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create(true).show();
    }
}
