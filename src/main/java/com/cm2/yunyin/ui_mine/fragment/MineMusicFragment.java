/*
 * Shows a personal "mine" screen in one of three states: a guest layout, a student dashboard or a
 * teacher dashboard. On each resume it reads the application's current user. With no user it shows
 * the guest views. Otherwise it sends a teacher request when identity is "0" and a student request
 * for any other identity, and the response callback switches layouts and fills in names, avatars
 * and counts. The same resume also refreshes the unread-message badge. A single onClick routes
 * every registered view id to another screen, to the share popup, or through a runtime permission
 * check before the live-push setup opens.
 */
package com.cm2.yunyin.ui_mine.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.live.push.PushConfigActivity;
import com.cm2.yunyin.live.push.SharedPreferenceUtils;
import com.cm2.yunyin.login.activity.RegistOneActivity;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.GetVipActivity;
import com.cm2.yunyin.pay.StudentHelpActivity;
import com.cm2.yunyin.pay.TeacherProtocolActivity;
import com.cm2.yunyin.pay.TeacthHelpActivity;
import com.cm2.yunyin.ui_buy_course.activity.BuyCourseRecordsActivity;
import com.cm2.yunyin.ui_index.bean.HomeBannerResponse;
import com.cm2.yunyin.ui_mine.activity.AvatorDisplayActivity;
import com.cm2.yunyin.ui_mine.activity.MyFocusAndFansActivity;
import com.cm2.yunyin.ui_mine.activity.ServiceActivity;
import com.cm2.yunyin.ui_mine.activity.StudentInfoActivity;
import com.cm2.yunyin.ui_mine.entity.StudentInfoResponse;
import com.cm2.yunyin.ui_mine.entity.TeacherInfoResponse;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSkListRecordActivity;
import com.cm2.yunyin.ui_my_courses.activity.MyCoursesActivity;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;
import com.cm2.yunyin.ui_user.mine.activity.FeedBackActivity;
import com.cm2.yunyin.ui_user.mine.activity.SettingAct;
import com.cm2.yunyin.ui_wise_answer.activity.WiseAnswerActivity;
import com.cm2.yunyin.widget.popup.M_SharePopup;

/**
 * Implements the click listener itself, so the one onClick below handles every view registered in
 * findViewAndSetListener. The view fields are assigned there and read by every other method, so
 * they must be bound before onResume or any response callback touches them.
 */
public class MineMusicFragment extends BaseFragment implements View.OnClickListener {

    private TextView loginOrRegisterTv;
    private TextView studentNameTv, teacherNameTv, currentProgressTv, teacherIncomeTv;
    private ImageView studentAvatorIv, teacherAvatorIv;
    private ProgressBar studentStudyPb;
    private TextView tv_pub_title_notic_unreadInfoNum; // unread message count
    /**
     * rl_unreadMsg_layout wraps the badge text; when the count is zero it is made INVISIBLE rather
     * than GONE, so the header keeps its spacing.
     */
    private RelativeLayout teacherInfoLayout, rl_unreadMsg_layout;
    private RelativeLayout sellCoursesAndRefundRecordLayout;
    private RelativeLayout teachersFansLayout;
    private RelativeLayout teachersFocusLayout;
    /**
     * Root layouts of the three states; showNoLogin, showStudentLogin and showTeacherLogin each
     * make exactly one of them visible and hide the other two.
     */
    private LinearLayout noLoginLayout, teacherLayout, studentLayout;
    private View rl_frag_mine_recommend;

    private RelativeLayout studentInfoLayout;
    private TextView teacherIncomeInfoTv;
    private TextView teacherSellCourseTv;
    private TextView teachStudentsCountTv, teacherFansCountTv, teacherSelledCountTv;
    private TextView learnedTimeTv, learnAmountTv;
    private TextView teacherAmountTv, praiseAmountTv, guideAmountTv, coursesTv, musicalAmountTv;

    private ImageView teacherHasCheckIv;
    private ImageView teacherVipIv;
    private View mButTeacherHelp;
    private View mButTeacherProtocol;
    private View mButStudentHelp;
    private View rl_frag_mine_header_settings;
    private View rl_frag_mine_header_messages;

    private View iv_frag_mine_no_login_banner, iv_frag_mine_no_login_portrait;
    private View rl_frag_mine_student_home;
    private View rl_frag_mine_student_purchase_record;
    private View rl_frag_mine_student_course_record;
    private View rl_frag_mine_student_attention;
    private View rl_frag_mine_feedback;
    private View mBtnLiveInport;
    private View rl_frag_mine_teacher_record, rl_frag_mine_teacher_course_manager, rl_frag_mine_teacher_show;

    private View rl_frag_mine_member;
    private View rl_frag_mine_service;

    /**
     * Bound to iv_zx; onResume shows it for guests and students and hides it for teachers, and a
     * click opens WiseAnswerActivity.
     */
    private ImageView autoSelectIv;

    /**
     * Assigned only in the logged-in branch of onResume, so it stays null until a logged-in
     * resume; the click handlers read its id, identity and headIco.
     */
    private UserInfo localUserInfo;
    /**
     * Created lazily on the first share click and reused for later clicks.
     */
    private M_SharePopup sharePopup;

    /**
     * permissionCheck overwrites this for each missing permission, so it ends at the last missing
     * one in permissionManifest order.
     */
    private int mNoPermissionIndex = 0; // index of the missing permission, used to pick the tip
    /**
     * Request code passed to ActivityCompat.requestPermissions when the live-push permissions are
     * requested.
     */
    private final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Permissions required before the live-push setup opens; they are checked in this order, and
     * each index must match the same index in noPermissionTip.
     */
    private final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Parallel to permissionManifest: entry i is the tip for permission i, so both arrays must
     * keep the same length and order. Example: if only RECORD_AUDIO is missing, mNoPermissionIndex
     * becomes 2 and no_record_audio_permission is shown.
     */
    private final int[] noPermissionTip = {
            R.string.no_camera_permission,
            R.string.no_record_bluetooth_permission,
            R.string.no_record_audio_permission,
            R.string.no_read_phone_state_permission,
            R.string.no_write_external_storage_permission,
            R.string.no_read_external_storage_permission};

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mine_music);
    }


    @Override
    public void initView(View view) {
        // Binds all views and listeners once the content view exists; every later method relies on
        // these fields.
        findViewAndSetListener(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No current user: show the guest layout, hide the messages entry and keep the iv_zx entry
        // visible.
        if (mApp.getUserInfo() == null) {
            showNoLogin();
            rl_frag_mine_header_messages.setVisibility(View.GONE);
            autoSelectIv.setVisibility(View.VISIBLE);
        } else {
            localUserInfo = mApp.getUserInfo();
            // The user is read a second time and stored; if that read is null, only the messages
            // entry is hidden and no request is sent.
            if (localUserInfo != null) {
                // Identity "0" selects the teacher path; any other value, including null, selects
                // the student path because "0".equals(null) is false.
                if ("0".equals(localUserInfo.identity)) {
                    // The layouts are not switched here; showTeacherLogin runs only when the
                    // response arrives, so the previous layout stays visible until then.
                    getTeacherInfo(localUserInfo);
                    // The membership entry is hidden for teachers, as is the iv_zx entry.
                    rl_frag_mine_member.setVisibility(View.GONE);
                    autoSelectIv.setVisibility(View.GONE);
                } else {
                    getStudentInfo(localUserInfo);
                    autoSelectIv.setVisibility(View.VISIBLE);
                }
                rl_frag_mine_header_messages.setVisibility(View.VISIBLE);
                // The badge is refreshed on every logged-in resume, so counts change after
                // returning from the notification screen.
                updateUnreadInfo();
            } else {
                rl_frag_mine_header_messages.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {
    }

    /**
     * Requests the unread message count and shows it in the header.
     */
    public void updateUnreadInfo() {
        // Uses the static SoftApplication.isLogin flag rather than getUserInfo; when it is false
        // no request is sent and the badge keeps its last state.
        if (SoftApplication.isLogin) {
            getMessageCountRequest(0, new MessageCountCallBack() {
                @Override
                public void onSuccess(HomeBannerResponse httpResponse) {
                    // A positive count shows the badge with the exact number, e.g. 5 displays "5";
                    // zero or less hides it and clears the text.
                    if (httpResponse.messageCount > 0) {
                        rl_unreadMsg_layout.setVisibility(View.VISIBLE);
                        tv_pub_title_notic_unreadInfoNum.setText(String.valueOf(httpResponse.messageCount));
                    } else {
                        rl_unreadMsg_layout.setVisibility(View.INVISIBLE);
                        tv_pub_title_notic_unreadInfoNum.setText("");
                    }
                }
            });
        }
    }


    /**
     * Finds the views and registers the click listeners.
     *
     * @param contentView
     */
    private void findViewAndSetListener(View contentView) {
        // With a null root, no field is bound and no listener is registered.
        if (contentView == null) {
            return;
        }
        // Teacher dashboard: the info header, income, fans and follow rows are clickable; the
        // name, counts and badge views are filled by updateTeacherInfo.
        teacherLayout = (LinearLayout) contentView.findViewById(R.id.ll_frag_mine_teacher);
        teacherInfoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_frag_mine_teacher_info);
        teacherInfoLayout.setOnClickListener(this);
        sellCoursesAndRefundRecordLayout = (RelativeLayout) contentView.findViewById(R.id.rl_frag_mine_teacher_income);
        sellCoursesAndRefundRecordLayout.setOnClickListener(this);
        teachersFansLayout = (RelativeLayout) contentView.findViewById(R.id.rl_frag_mine_teacher_fans);
        teachersFansLayout.setOnClickListener(this);
        teachersFocusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_frag_mine_teacher_follow);
        teachersFocusLayout.setOnClickListener(this);


        teacherAvatorIv = (ImageView) contentView.findViewById(R.id.iv_frag_mine_teacher_portrait);
        teacherNameTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_teacher_name);
        teacherIncomeInfoTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_teacher_sell_income);
        teacherSellCourseTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_teacher_sell_course);
        teacherIncomeTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_teacher_income_info);
        teachStudentsCountTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_teacher_record_info);
        teacherFansCountTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_teacher_fans_info);
        teacherVipIv = (ImageView) contentView.findViewById(R.id.iv_frag_mine_teacher_level);
        teacherSelledCountTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_teacher_course_manager_info);
        teacherHasCheckIv = (ImageView) contentView.findViewById(R.id.iv_frag_mine_teacher_has_check);


        // Student dashboard: only the info header row is clickable here; the name, progress and
        // count views are filled by updateStudentInfo.
        studentLayout = (LinearLayout) contentView.findViewById(R.id.ll_frag_mine_student);
        studentInfoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_frag_mine_student_info);
        studentInfoLayout.setOnClickListener(this);

        studentAvatorIv = (ImageView) contentView.findViewById(R.id.iv_frag_mine_student_portrait);
        studentNameTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_student_name);
        currentProgressTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_student_study_progress);
        studentStudyPb = (ProgressBar) contentView.findViewById(R.id.pb_frag_mine_student_study);
        learnAmountTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_student_course_finished);

        learnedTimeTv = (TextView) contentView.findViewById(R.id.tv_learned_time);
        coursesTv = (TextView) contentView.findViewById(R.id.tv_courses);
        teacherAmountTv = (TextView) contentView.findViewById(R.id.tv_teacher_amount);
        guideAmountTv = (TextView) contentView.findViewById(R.id.tv_guide_amount);
        praiseAmountTv = (TextView) contentView.findViewById(R.id.tv_praise_amount);
        musicalAmountTv = (TextView) contentView.findViewById(R.id.tv_musical_amount);


        // Guest layout: the login text, banner and portrait each lead to login or registration in
        // onClick.
        noLoginLayout = (LinearLayout) contentView.findViewById(R.id.ll_frag_mine_no_login);
        loginOrRegisterTv = (TextView) contentView.findViewById(R.id.tv_frag_mine_register_or_login);
        iv_frag_mine_no_login_banner = contentView.findViewById(R.id.iv_frag_mine_no_login_banner);
        iv_frag_mine_no_login_portrait = contentView.findViewById(R.id.iv_frag_mine_no_login_portrait);
        rl_frag_mine_member = contentView.findViewById(R.id.rl_frag_mine_member);

        // Help and protocol buttons, whose visibility is set by the three layout-switch methods
        // and by updateTeacherInfo.
        mButTeacherHelp = contentView.findViewById(R.id.button_teacher_help);
        mButTeacherProtocol = contentView.findViewById(R.id.button_teacher_protocol);
        mButStudentHelp = contentView.findViewById(R.id.button_student_protocol);

        rl_frag_mine_teacher_record = contentView.findViewById(R.id.rl_frag_mine_teacher_record);
        rl_frag_mine_teacher_course_manager = contentView.findViewById(R.id.rl_frag_mine_teacher_course_manager);
        rl_frag_mine_teacher_show = contentView.findViewById(R.id.rl_frag_mine_teacher_show);
        rl_frag_mine_service = contentView.findViewById(R.id.rl_frag_mine_service);

        rl_frag_mine_header_settings = contentView.findViewById(R.id.rl_frag_mine_header_settings);
        rl_frag_mine_header_messages = contentView.findViewById(R.id.rl_frag_mine_header_messages);
        rl_frag_mine_student_home = contentView.findViewById(R.id.rl_frag_mine_student_home);

        rl_frag_mine_student_purchase_record = contentView.findViewById(R.id.rl_frag_mine_student_purchase_record);
        rl_frag_mine_student_course_record = contentView.findViewById(R.id.rl_frag_mine_student_course_record);
        rl_frag_mine_student_attention = contentView.findViewById(R.id.rl_frag_mine_student_attention);
        rl_frag_mine_feedback = contentView.findViewById(R.id.rl_frag_mine_feedback);

        // Badge views written by updateUnreadInfo.
        tv_pub_title_notic_unreadInfoNum = (TextView) contentView.findViewById(R.id.tv_pub_title_notic_unreadInfoNum);
        rl_unreadMsg_layout = (RelativeLayout) contentView.findViewById(R.id.rl_unreadMsg_layout);
        rl_frag_mine_recommend = contentView.findViewById(R.id.rl_frag_mine_recommend);
        // iv_zx gets a listener because onResume shows it for guests and students.
        autoSelectIv = (ImageView) contentView.findViewById(R.id.iv_zx);
        autoSelectIv.setOnClickListener(this);
        rl_frag_mine_recommend.setOnClickListener(this);

        rl_frag_mine_feedback.setOnClickListener(this);
        rl_frag_mine_student_home.setOnClickListener(this);
        rl_frag_mine_student_attention.setOnClickListener(this);
        rl_frag_mine_student_course_record.setOnClickListener(this);
        rl_frag_mine_student_purchase_record.setOnClickListener(this);
        rl_frag_mine_header_settings.setOnClickListener(this);
        rl_frag_mine_member.setOnClickListener(this);
        loginOrRegisterTv.setOnClickListener(this);
        iv_frag_mine_no_login_banner.setOnClickListener(this);
        iv_frag_mine_no_login_portrait.setOnClickListener(this);
        mButTeacherHelp.setOnClickListener(this);
        mButStudentHelp.setOnClickListener(this);
        mButTeacherProtocol.setOnClickListener(this);

        rl_frag_mine_teacher_record.setOnClickListener(this);
        rl_frag_mine_teacher_course_manager.setOnClickListener(this);
        rl_frag_mine_teacher_show.setOnClickListener(this);
        rl_frag_mine_service.setOnClickListener(this);
        rl_frag_mine_header_messages.setOnClickListener(this);

        // Both avatars are clickable, but only the student avatar opens a screen; the teacher
        // avatar case in onClick does nothing.
        teacherAvatorIv.setOnClickListener(this);
        studentAvatorIv.setOnClickListener(this);

        // Live-push entry; showTeacherLogin shows it only for a teacher whose user record has
        // livePower.
        mBtnLiveInport = (View) contentView.findViewById(R.id.button_live_inport);
        mBtnLiveInport.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new Bundle is created for each click; only the cases that pass it to turnToAct deliver
        // its extras.
        Bundle bundle = new Bundle();
        bundle.clear();
        switch (view.getId()) {
            case R.id.tv_frag_mine_register_or_login:
                UIManager.turnToAct(getActivity(), LoginActivity.class);
                break;
            case R.id.rl_frag_mine_teacher_info:
                // Opens the base-message screen with "isFromRegister" set to "1" and the current
                // user serialized under "userInfo".
                bundle.putString("isFromRegister", "1");
                bundle.putSerializable("userInfo", localUserInfo);
                UIManager.turnToAct(getActivity(), BaseMessageActivity.class, bundle);
                break;
            case R.id.rl_frag_mine_teacher_income:
                UIManager.turnToAct(getActivity(), TeacherSkListRecordActivity.class);
                break;
            case R.id.rl_frag_mine_teacher_fans:
                bundle.putBoolean("isStudent", false);
                // Fans and follow open the same screen with "isStudent" false; fans also sends
                // "position" 2, while follow omits it.
                bundle.putInt("position", 2);
                UIManager.turnToAct(getActivity(), MyFocusAndFansActivity.class, bundle);
                break;
            case R.id.rl_frag_mine_teacher_follow:
                bundle.putBoolean("isStudent", false);
                UIManager.turnToAct(getActivity(), MyFocusAndFansActivity.class, bundle);
                break;
            case R.id.iv_frag_mine_student_portrait:
                // Opens the avatar viewer with the stored headIco URL; nothing happens while no
                // user has been stored.
                if (localUserInfo != null) {
                    Intent intent = new Intent(getActivity(), AvatorDisplayActivity.class);
                    intent.putExtra("avatorUrl", localUserInfo.headIco);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.iv_frag_mine_teacher_portrait:
                break;
            case R.id.rl_frag_mine_student_info:
                bundle.putSerializable("userInfo", localUserInfo);
                bundle.putBoolean("isBack", true);
                UIManager.turnToAct(getActivity(), StudentInfoActivity.class);
                break;
            case R.id.button_teacher_help:
                getActivity().startActivity(TeacthHelpActivity.creatIntent(getActivity()));
                break;
            case R.id.button_teacher_protocol:
                getActivity().startActivity(TeacherProtocolActivity.creatIntent(getActivity()));
                break;
            case R.id.button_student_protocol:
                getActivity().startActivity(StudentHelpActivity.creatIntent(getActivity()));
                break;
            case R.id.rl_frag_mine_teacher_show:
                // "isTeacher" is true only when a user is stored and its identity is "0", matching
                // the branch taken in onResume.
                bundle.putBoolean("isTeacher", localUserInfo != null && "0".equals(localUserInfo.identity) ? true : false);
                UIManager.turnToAct(getActivity(), TeacherDetailActivity.class, bundle);
                break;
            case R.id.rl_frag_mine_teacher_course_manager:
                bundle.putBoolean("isTeacher", localUserInfo != null && "0".equals(localUserInfo.identity) ? true : false);
                UIManager.turnToAct(getActivity(), MyCoursesActivity.class, bundle);
                break;
            case R.id.rl_frag_mine_teacher_record:
                UIManager.turnToAct(getActivity(), TeacherSkListRecordActivity.class);
                break;
            case R.id.rl_frag_mine_service:
                startActivity(new Intent(getContext(), ServiceActivity.class));
                break;
            case R.id.rl_frag_mine_student_home:
                // Opens the student's own homepage with "isMyHome" 0 and the stored user id; these
                // entries sit in the student layout, which becomes visible only after a student
                // response for a logged-in user.
                bundle.putInt("isMyHome", 0);
                bundle.putString("userId", localUserInfo.id);
                UIManager.turnToAct(getActivity(), StudentHomepageAct.class, bundle);
                break;
            case R.id.rl_frag_mine_student_purchase_record:
                UIManager.turnToAct(getActivity(), BuyCourseRecordsActivity.class);
                break;
            case R.id.rl_frag_mine_student_course_record:
                // Same homepage screen as the home entry, with "page" set to "1" added.
                bundle.putString("page", "1");
                bundle.putInt("isMyHome", 0);
                bundle.putString("userId", localUserInfo.id);
                UIManager.turnToAct(getActivity(), StudentHomepageAct.class, bundle);
                break;
            case R.id.rl_frag_mine_student_attention:
                bundle.putBoolean("isStudent", true);
                UIManager.turnToAct(getActivity(), MyFocusAndFansActivity.class, bundle);
                break;
            case R.id.rl_frag_mine_feedback:
                UIManager.turnToAct(getActivity(), FeedBackActivity.class);
                break;
            case R.id.rl_frag_mine_recommend:
                showsharePop();
                break;
            case R.id.rl_frag_mine_header_settings:
                UIManager.turnToAct(getActivity(), SettingAct.class);
                break;
            case R.id.rl_frag_mine_header_messages:
                // Logged in: opens notifications with the login type under the key "ldentityFlag",
                // and the return skips the login fallback below. Otherwise the login screen opens.
                if (SoftApplication.isLogin) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("ldentityFlag", SoftApplication.softApplication.getLoginType());
                    UIManager.turnToAct(getActivity(), NotificationActivity.class, bundle1);
                    return;
                }
                UIManager.turnToAct(getActivity(), LoginActivity.class);
                break;
            case R.id.iv_frag_mine_no_login_banner:
                // The guest banner opens registration with "isTeacherMode" true, while the guest
                // portrait opens plain login.
                bundle.putBoolean("isTeacherMode", true);
                UIManager.turnToAct(getActivity(), RegistOneActivity.class, bundle);
                break;
            case R.id.iv_frag_mine_no_login_portrait:
                UIManager.turnToAct(getActivity(), LoginActivity.class);
                break;
            case R.id.rl_frag_mine_member:
                UIManager.turnToAct(getActivity(), GetVipActivity.class);
                break;
            case R.id.button_live_inport:
                // Live push: when any permission in permissionManifest is missing, the API level
                // decides whether to request it or stop with a tip.
                if (!permissionCheck()) {
                    // some permissions are missing

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // below Android 6.0 permissions cannot be requested at runtime
                        showNoPermissionTip(getString(noPermissionTip[mNoPermissionIndex]));
                        // Below Android 6.0 there is no runtime request, so the tip for the last
                        // missing permission is shown and the setup screen is not opened.
                        return;
                    } else {
                        // On Android 6.0 and later the permission request is asynchronous;
                        // execution continues past this branch and opens the setup screen in the
                        // same click.
                        ActivityCompat.requestPermissions(getActivity(), permissionManifest, PERMISSION_REQUEST_CODE);
                    }
                }
                // Reached when all permissions are granted, or right after the runtime request is
                // issued.
                Intent intent = new Intent(getActivity(), PushConfigActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_zx:
                UIManager.turnToAct(getContext(), WiseAnswerActivity.class);
                break;
            default:

                break;
        }
    }

    /**
     * Returns true when all permissions for live pushing are granted.
     */
    private boolean permissionCheck() {
        // Starts as granted and flips to denied on any failed check. The loop does not break, so
        // every permission is checked and the index ends at the last missing one. Example: with
        // CAMERA and READ_PHONE_STATE missing, mNoPermissionIndex ends at 3.
        int checkResult = PermissionChecker.PERMISSION_GRANTED;

        for (int i = 0; i < permissionManifest.length; i++) {
            String permission = permissionManifest[i];
            // Any result other than PERMISSION_GRANTED counts as missing, including
            // PermissionChecker's app-op denial.
            if (PermissionChecker.checkSelfPermission(getActivity(), permission) != PermissionChecker.PERMISSION_GRANTED) {
                mNoPermissionIndex = i;
                checkResult = PermissionChecker.PERMISSION_DENIED;
            }
        }
        return checkResult == PermissionChecker.PERMISSION_GRANTED;
    }

    private void showNoPermissionTip(String noPermissionTip) {
        // Long toast so the user has time to read which permission to grant.
        Toast.makeText(getActivity(), noPermissionTip, Toast.LENGTH_LONG).show();
    }

    private void showsharePop() {
        // Built once. The callback receives the chosen share type, dismisses the popup, then
        // shares fixed texts and a link with the generated logo. The cast requires the host
        // activity to be a BaseActivity.
        if (sharePopup == null) {
            sharePopup = new M_SharePopup(getActivity(), type -> {
                sharePopup.dismiss();
                new ShareManager_Utils((BaseActivity) getActivity(),
                        "\u4e91\u97f3APP",
                        "https://www.share-host.example/wechar/toRecommendSingle",
                        "\u9009\u4e13\u4e1a\u97f3\u4e50\u8001\u5e08\uff0c\u5c31\u4e0a\u4e91\u97f3APP!",
                        "",
                        CommonUtil.createShareLogo()
                ).doShare(type);
            });
        }
        // Shows the cached popup on each click without rebuilding it.
        sharePopup.showView();
    }

    /**
     * Switches to the not-logged-in layout.
     */
    private void showNoLogin() {
        // The layout-switch methods all skip their changes when the root layouts are not bound.
        if (noLoginLayout == null || studentLayout == null
                || teacherLayout == null) {
            return;
        }

        // Guest state: both dashboards are hidden, as are the help, protocol and live-push
        // buttons.
        noLoginLayout.setVisibility(View.VISIBLE);
        studentLayout.setVisibility(View.GONE);
        teacherLayout.setVisibility(View.GONE);
        mBtnLiveInport.setVisibility(View.GONE);
        mBtnLiveInport.setVisibility(View.GONE);
        mButStudentHelp.setVisibility(View.GONE);
        mButTeacherHelp.setVisibility(View.GONE);
        mButTeacherProtocol.setVisibility(View.GONE);

    }

    /**
     * Switches to the student layout.
     */
    private void showStudentLogin() {
        if (noLoginLayout == null || studentLayout == null
                || teacherLayout == null) {
            return;
        }

        // Student state: only the student help button is shown; the teacher buttons and live push
        // are hidden.
        studentLayout.setVisibility(View.VISIBLE);
        mButStudentHelp.setVisibility(View.VISIBLE);
        mButTeacherHelp.setVisibility(View.GONE);
        mButTeacherProtocol.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
        teacherLayout.setVisibility(View.GONE);
        mBtnLiveInport.setVisibility(View.GONE);

    }

    /**
     * Switches to the teacher layout.
     */
    private void showTeacherLogin() {
        if (noLoginLayout == null || studentLayout == null
                || teacherLayout == null) {
            return;
        }

        // Teacher state: the teacher help button is shown, and the protocol button is left for
        // updateTeacherInfo to set from courseAmount.
        teacherLayout.setVisibility(View.VISIBLE);
        mButTeacherHelp.setVisibility(View.VISIBLE);
        mButStudentHelp.setVisibility(View.GONE);
        studentLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
        // Reads the user from the application again rather than from localUserInfo; live push is
        // visible only when a user exists and livePower is true.
        mBtnLiveInport.setVisibility((mApp.getUserInfo() != null) && (mApp.getUserInfo().livePower) ? View.VISIBLE : View.GONE);
    }

    private void getTeacherInfo(UserInfo userInfo) {
        // With no user, no request is sent and no progress dialog is shown.
        if (userInfo == null) {
            return;
        }
        Request request = RequestMarkUtil.getInstance().getTeacherInfo(userInfo.id);
        // The progress dialog opened here is dismissed in onCompleted. onSuccessed fills views
        // only for a non-null result, so a null result leaves the current layout in place.
        showProgressDialog();
        getNetWorkDate(request, new SubBaseParser<>(
                TeacherInfoResponse.class), new OnCompleteListener<TeacherInfoResponse>(getActivity()) {

            @Override
            public void onSuccessed(TeacherInfoResponse result, String bulletin) {
                if (result != null) {
                    updateTeacherInfo(result);
                }
            }

            @Override
            public void onCompleted(TeacherInfoResponse result, String bulletin) {
                dismissProgressDialog();
            }

        });
    }

    /**
     * Loads the student's course info.
     *
     * @param userInfo
     */
    private void getStudentInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Same pattern as getTeacherInfo: the dialog opens before the request, and the student
        // views are filled only from a non-null response.
        Request request = RequestMarkUtil.getInstance().getStudentInfo(userInfo.id);
        showProgressDialog();
        getNetWorkDate(request, new SubBaseParser<>(
                        StudentInfoResponse.class),
                new OnCompleteListener<StudentInfoResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(StudentInfoResponse result, String bulletin) {
                        if (result != null) {
                            updateStudentInfo(result);
                        }
                    }

                    @Override
                    public void onCompleted(StudentInfoResponse result, String bulletin) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Updates the student views.
     *
     * @param studentInfoResponse
     */
    private void updateStudentInfo(StudentInfoResponse studentInfoResponse) {
        // A response without studentIndex leaves the layouts unchanged, so the student dashboard
        // never appears for it.
        if (studentInfoResponse == null || studentInfoResponse.studentIndex == null) {
            return;
        }
        // The layout switches only when data arrives, so the dashboard is never shown with empty
        // fields.
        showStudentLogin();

        // A null or empty name falls back to a fixed greeting.
        if (studentInfoResponse.studentIndex.name != null
                && !"".equals(studentInfoResponse.studentIndex.name)) {
            studentNameTv.setText(studentInfoResponse.studentIndex.name);
        } else {
            studentNameTv.setText("Hello\uff0c\u4e91\u97f3\u540c\u5b66");
        }

        GlideUtil.loadAvatorImage(getActivity(), studentInfoResponse.studentIndex.headIco, studentAvatorIv);
        learnAmountTv.setText("\u7d2f\u8ba1\u5b8c\u6210" + studentInfoResponse.studentIndex.learnedAmount + "\u8282\u8bfe");
        // Shows learned over paid lessons, e.g. learnedAmount 3 and payCourseAmount 10 give "3/10"
        // plus a unit suffix.
        currentProgressTv.setText(studentInfoResponse.studentIndex.learnedAmount + "/" + studentInfoResponse.studentIndex.payCourseAmount + "\u8282");
        // Float division, times 100, truncated by the cast. Example: 3/10 gives 30, and 2/3 gives
        // 66.67, shown as 66. With a zero paid amount, 0/0 gives NaN, which casts to 0.
        int progress = (int) ((float) studentInfoResponse.studentIndex.learnedAmount / studentInfoResponse.studentIndex.payCourseAmount * 100);
        studentStudyPb.setProgress(progress);
        // The course count tile repeats learnedAmount as plain text.
        coursesTv.setText(studentInfoResponse.studentIndex.learnedAmount + "");
        // with at least one teacher, a learned time below 1 is shown as 1
        learnedTimeTv.setText("" + (1 <= studentInfoResponse.studentIndex.learnedTime || studentInfoResponse.studentIndex.teacherAmount <= 0
                ? studentInfoResponse.studentIndex.learnedTime : 1));
        // The remaining tiles show the raw counts as text.
        teacherAmountTv.setText(studentInfoResponse.studentIndex.teacherAmount + "");
        guideAmountTv.setText(studentInfoResponse.studentIndex.guideAmount + "");
        praiseAmountTv.setText(studentInfoResponse.studentIndex.praiseAmount + "");
        musicalAmountTv.setText(studentInfoResponse.studentIndex.musicalAmount + "");

    }

    /**
     * Updates the teacher views.
     *
     * @param teacherInfoResponse
     */
    private void updateTeacherInfo(TeacherInfoResponse teacherInfoResponse) {
        // Without teacherIndex the layouts are not switched.
        if (teacherInfoResponse == null || teacherInfoResponse.teacherIndex == null) {
            return;
        }
        // The teacher layout is shown before any field is filled, so a later failure in this
        // method still leaves the dashboard visible.
        showTeacherLogin();
        if (teacherInfoResponse.teacherIndex.name != null
                && !"".equals(teacherInfoResponse.teacherIndex.name)) {
            teacherNameTv.setText(teacherInfoResponse.teacherIndex.name);
        } else {
            teacherNameTv.setText("\u4e91\u97f3\u6559\u5e08");
        }
        // educationStatus "1" shows the verified badge; any other value, including null, hides it.
        if ("1".equals(teacherInfoResponse.teacherIndex.educationStatus)) {
            teacherHasCheckIv.setVisibility(View.VISIBLE);
            teacherHasCheckIv.setImageResource(R.mipmap.icon_status_teacher);
        } else {
            teacherHasCheckIv.setVisibility(View.GONE);
        }
        GlideUtil.loadAvatorImage(getActivity(), teacherInfoResponse.teacherIndex.headIco, teacherAvatorIv);
        // saleAmount and income arrive as strings and are normalized below before display.
        String saleAmount = teacherInfoResponse.teacherIndex.saleAmount;
        String income = teacherInfoResponse.teacherIndex.income;
        // the teacher protocol button is shown only when courses are published
        mButTeacherProtocol.setVisibility("0".equals(teacherInfoResponse.teacherIndex.courseAmount) ? View.GONE : View.VISIBLE);
        // An empty or null sale count is shown as "0".
        saleAmount = TextUtils.isEmpty(saleAmount) ? "0" : saleAmount;
        // Empty, "0" and "0.0" all become "0.00" before formatting; any other value passes
        // unchanged, e.g. "12.5" stays "12.5".
        income = TextUtils.isEmpty(income) ? "0.00" : ("0".equals(income) ? "0.00" : "0.0".equals(income) ? "0.00" : income);
        teacherSellCourseTv.setText(saleAmount);
        teacherIncomeInfoTv.setText(UserInfoUtil.formatIncomeInfo(income));

        String studentAmount = teacherInfoResponse.teacherIndex.studentAmount;
        String teachAmount = teacherInfoResponse.teacherIndex.teachAmount;
        studentAmount = TextUtils.isEmpty(studentAmount) ? "0" : studentAmount;
        teachAmount = TextUtils.isEmpty(teachAmount) ? "0" : teachAmount;
        // The same student and lesson counts fill two rows: the income row and the teaching-record
        // row.
        teacherIncomeTv.setText("\u5b66\u5458" + teacherInfoResponse.teacherIndex.studentAmount + "\u4eba,\u6388\u8bfe" + teacherInfoResponse.teacherIndex.teachAmount + "\u8282");
        teachStudentsCountTv.setText("\u5b66\u5458" + teacherInfoResponse.teacherIndex.studentAmount + "\u540d\uff0c\u6388\u8bfe" + teacherInfoResponse.teacherIndex.teachAmount + "\u8282");

        // The fans row shows funsAmount inside fixed text.
        teacherFansCountTv.setText("\u7c89\u4e1d" + teacherInfoResponse.teacherIndex.funsAmount + "\u4e2a");

        // vip "1" shows the VIP icon; any other value hides it.
        if ("1".equals(teacherInfoResponse.teacherIndex.vip)) {
            teacherVipIv.setVisibility(View.VISIBLE);
            teacherVipIv.setImageResource(R.mipmap.icon_personal_teacher_vip);
        } else {
            teacherVipIv.setVisibility(View.GONE);
        }
        // A course count of "0" shows placeholder text and stores the show-tip flag as true. Any
        // other value, including null, stores false and shows the sold count from saleAmount.
        if ("0".equals(teacherInfoResponse.teacherIndex.courseAmount)) {
            teacherSelledCountTv.setText("\u6682\u672a\u53d1\u5e03\u8bfe\u7a0b");
            SharedPreferenceUtils.setIsShowTip(getActivity(), true);
        } else {
            SharedPreferenceUtils.setIsShowTip(getActivity(), false);
            teacherSelledCountTv.setText("\u7d2f\u8ba1\u552e\u51fa" + teacherInfoResponse.teacherIndex.saleAmount + "\u8282\u8bfe");
        }

    }


    /**
     * Empty; calling it changes nothing on screen.
     */
    public void refresh() {

    }
}
