/*
 * Shows one teacher's profile page: a header with photo, rating, area and description, then
 * courses and a weekly schedule grid, platform and professional experience, student avatars, the
 * first evaluations, and recommended teachers for non-teacher viewers. initView finds the views,
 * configures the lists, the optional tab strip and all listeners, then getData resolves the
 * teacher id and fires independent requests whose callbacks each fill their own section and toggle
 * its placeholder. Fields such as educationStatus, describe, img, isShowTip, isLike and
 * isTeacherAccount are written by those callbacks and read later by onClick to choose the action.
 * Scrolling fades the title bar in and moves the tab indicator, and tab taps scroll to the
 * matching section. Results from child activities and the onResume flag trigger refetches, and the
 * EventBus registration made in initView is released in onDestroy.
 */
package com.cm2.yunyin.ui_teacher_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ImageUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.GetVipActivity;
import com.cm2.yunyin.ui_authentic.AuthenticActivity;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_buy_course.activity.OtherBuyCourseActivity;
import com.cm2.yunyin.ui_index.adpater.MyDocListAdapter;
import com.cm2.yunyin.ui_index.bean.HomeDocResponse;
import com.cm2.yunyin.ui_index.view.MyListView;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EAttention;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_my_courses.activity.CreateNewCourseActivity;
import com.cm2.yunyin.ui_my_courses.activity.MyCoursesActivity;
import com.cm2.yunyin.ui_my_courses.dialog.AddInfoDialog;
import com.cm2.yunyin.ui_teacher_main.adapter.AllEvaluationAdatper;
import com.cm2.yunyin.ui_teacher_main.adapter.CourseAdatper;
import com.cm2.yunyin.ui_teacher_main.adapter.CourseTableAdatper;
import com.cm2.yunyin.ui_teacher_main.adapter.StudentIconAdatper;
import com.cm2.yunyin.ui_teacher_main.adapter.TeacherExperienceAdatper;
import com.cm2.yunyin.ui_teacher_main.adapter.TeacherRecyclerViewAdapter;
import com.cm2.yunyin.ui_teacher_main.adapter.TeacherTagsAdatper;
import com.cm2.yunyin.ui_teacher_main.adapter.TeacherYunYinExperienceAdatper;
import com.cm2.yunyin.ui_teacher_main.bean.CommentResponseBean;
import com.cm2.yunyin.ui_teacher_main.bean.CourseBean;
import com.cm2.yunyin.ui_teacher_main.bean.CourseTableBean;
import com.cm2.yunyin.ui_teacher_main.bean.EvaluationBean;
import com.cm2.yunyin.ui_teacher_main.bean.ExperienceBean;
import com.cm2.yunyin.ui_teacher_main.bean.IsTeacherBean;
import com.cm2.yunyin.ui_teacher_main.bean.NormalNoDataBean;
import com.cm2.yunyin.ui_teacher_main.bean.PriceIntervalBean;
import com.cm2.yunyin.ui_teacher_main.bean.StudentIconBean;
import com.cm2.yunyin.ui_teacher_main.bean.TagsBean;
import com.cm2.yunyin.ui_teacher_main.bean.TeacherDetailBean;
import com.cm2.yunyin.ui_teacher_main.bean.YunYinExperienceBean;
import com.cm2.yunyin.ui_teacher_main.dialog.CustomTipDialog;
import com.cm2.yunyin.ui_teacher_main.dialog.DescMySelfDialog;
import com.cm2.yunyin.ui_teacher_main.utils.StaticDataUtil;
import com.cm2.yunyin.ui_teacher_main.utils.StatusBarUtil;
import com.cm2.yunyin.ui_teacher_main.widegt.MyNestedScrollView;
import com.cm2.yunyin.ui_user.find.bean.FindListFragmentBean;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 老师详情页面
 */

public class TeacherDetailActivity extends BaseActivity {



    /**
     * Custom scroll view whose scroll callback drives the title fade and the tab indicator, and
     * whose touch listener closes popups and the comment input.
     */
    private MyNestedScrollView scroll_view;
    private RecyclerView rc_Featured_List_View;
    private MyListView lv_doc_ListView;
    private RecyclerView rv_course_table;
    private RecyclerView rv_yunyin_experience;
    private RelativeLayout rl_teacher_course_nodata;
    private RelativeLayout rl_teacher_experience_nodata;
    private LinearLayout rv_experience_box;
    private RecyclerView rv_experience;
    private RecyclerView rv_course;
    private RecyclerView rv_student_icon;
    private RecyclerView rv_student_evaluation;
    private RecyclerView rv_tag;
    /**
     * True when no "id" extra arrived and a user is logged in, meaning the page shows the
     * logged-in user's own profile; it unlocks owner-only placeholders, edit controls and the
     * refresh flag in setisOpenCourse.
     */
    private boolean isTeacherAccount = false;
    /**
     * 是否老师
     */
    private boolean isTeacher = false;
    /**
     * Teacher id sent with almost every request and used in share links and bundles; taken from
     * the "id" extra, or from the logged-in user when that extra is empty.
     */
    private String id;
    private ImageView iv_musician_bg;
    private TextView tv_name;
    private TextView tv_title_name;
    private TextView tv_title_school;
    private TextView tv_school;
    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;
    private ImageView iv_star4;
    private ImageView iv_star5;
    private TextView tv_star;
    private TextView tv_message;
    private TextView tv_area;
    private TextView tv_course_title;
    private ImageView iv_school;
    private RelativeLayout rl_title;
    private TextView tv_back;
    private TextView tv_share_top;
    private TextView tv_collect;
    private TextView tv_course_all;
    private ImageView iv_musician_mengceng;
    private TextView tv_share;
    private TextView tv_by_course;
    private M_SharePopup sharePopup;
    private TextView tv_introduction;
    private TabLayout tabsOrder;
    /**
     * Title bar height, captured inside the scroll callback only while the scroll offset is within
     * the fade range; it stays 0 until the first such scroll and is subtracted from every section
     * offset used for tab sync and tab scrolling.
     */
    private int titleHeight;
    private RelativeLayout rl_about_teacher_nodata;
    private TextView tv_evaluation_title;
    private TextView tv_share2;
    /**
     * Starts true and is set false by showCourse once the teacher has at least one course; while
     * true, the publish-course button shows the protocol dialog before opening the course editor.
     */
    private boolean isShowTip = true;
    /**
     * Refilled by showTags from the profile response and handed to AllEvaluationActivity as a
     * parcelable list when the evaluation footer is tapped.
     */
    private ArrayList<TagsBean> tagsBeans = new ArrayList<>();
    private TextView tv_invite;
    private TextView tv_course_tip;
    private Button bt_confirm;
    private Button bt_share;
    private LinearLayout ll_bottom1;
    private LinearLayout ll_bottom2;
    private LinearLayout ll_bottom3;
    private View view_bottom;
    private TextView tv_apply_confirm;
    /**
     * Description and image copied from the profile in showTeacherInfoData; the confirm button
     * opens the add-info dialog when either is empty.
     */
    private String describe;
    private String img;
    private RelativeLayout rl_interest;
    private TextView tv_course_intro;
    private TextView tv_load1;
    private TextView tv_load2;
    private TextView tv_look_more;
    private ImageView iv_confirm;
    /**
     * Comma-separated index list from the profile, forwarded to MyCoursesActivity and decoded by
     * setCourseTableBeans into marked schedule cells.
     */
    private String courseTime;
    /**
     * Status string from the profile or from Event_UpdateEducationStatus; click handlers and
     * showCourse branch on "1", "2" and any other value, including null.
     */
    private String educationStatus;
    private Context mContext;
    /**
     * Identity of the logged-in user read in getData; any value other than "0", null included,
     * makes showTeacherInfoData reveal the third bottom bar.
     */
    private String identity;
    private TextView tv_comment;
    private TextView tv_course_nodata;
    private LinearLayout ll_input_comment;
    private EditText et_comment;
    private View view_line3;
    private LinearLayout ll_teacher_experience;
    private LinearLayout ll_about_teacher;
    /**
     * Holds at most the first two evaluations shown on this page; cancleTipShow walks it to clear
     * report popups.
     */
    private List<EvaluationBean.ListBean> evaluationListBeans;
    private String studentId;
    /**
     * Time of the last accepted Enter key in dispatchKeyEvent, used for a one-second debounce.
     */
    private long lastClickTime = 0L;
    private AllEvaluationAdatper allEvaluationAdatper;
    private List<CourseTableBean> courseBeans;
    private TextView tv_add_experience;
    private TextView tv_public_course;
    private TextView tv_perfect_information;
    private Button bt_add_experience;
    /**
     * Expand state of the platform experience list: true means collapsed, so the next tap on the
     * load button expands it.
     */
    private boolean isFirst=true;
    private static final String TAG = "TeacherDetailActivity";
    private static final int REQUEST_ADDEXPERIENCE = 0x001;
    private static final int REQUEST_AUTH=0x002;
    private static final int REQUEST_CREATE_COURSE=0x003;
    private LinearLayout ll_home_getMore_parentLayout;
    private ImageView iv_home_card_photography_imageView;
    private ImageView iv_home_card_recommend_imageView;
    private ImageView iv_home_card_plan_imageView;
    private LinearLayout ll_our_feature;
    private LinearLayout ll_course;
    /**
     * Set by the evaluation adapter when a report popup opens and cleared by cancleTipShow, which
     * then resets every item's popup flag.
     */
    private boolean isShowReport;
    /**
     * Same role as isShowReport for the professional experience list's edit popup.
     */
    private boolean isShowEdit;
    private LinearLayout ll_star;
    private static final int REQUEST_PERFECT_INFORMATION=0x004;
    private RelativeLayout rl_student_evaluation_nodata;
    private TeacherExperienceAdatper teacherExperienceAdatper;
    private TeacherYunYinExperienceAdatper teacherYunYinExperienceAdatper;
    private List<YunYinExperienceBean.ListBean> yunYinExperienceListBeans;
    private List<ExperienceBean.ListBean> experienceListBeans;
    private int experienceHeight=0;
    /**
     * Rating from the last profile load, passed to AllEvaluationActivity only when not null.
     */
    private Double star;
    /**
     * Collection state from the profile; like and unlike requests flip it only after a successful
     * response, and the collect button reads it to pick the next request.
     */
    private boolean isLike;
    private String name;
    /**
     * Share description: the teacher's description cut to its first 19 characters when longer than
     * 20, read by the share popup at the moment a share target is chosen.
     */
    private String desc;

    @Override
    public void setContentLayout() {
        // Inflates the layout that every lookup in initAllView depends on.
        setContentView(R.layout.activity_teacher_main);
    }

    @Override
    public void initView() {
        // Makes the status bar translucent; initStatusBar then pads the title bar so its icons sit
        // below the status bar.
        StatusBarUtil.translucent(this);
        mContext = this;
        // Decides whether the tab strip is set up, whether the student count is shown, and whether
        // recommended teachers are fetched instead of hiding the interest section.
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);

        // Views must be found before the lists, tabs and listeners use them, and getData runs last
        // because its callbacks write into those views.
        initAllView();
        initRecyclerView();
        if (isTeacher) {
            tabsOrder.setVisibility(View.VISIBLE);
            initTabLayout();
        } else {
            // INVISIBLE keeps the strip's space in the layout; the scroll callback later switches
            // it to GONE for non-teacher viewers while the offset is within the fade range.
            tabsOrder.setVisibility(View.INVISIBLE);
        }
        initListener();
        initStatusBar();

        getData();

        // Registration lets onEventMainThread receive status updates while the page is alive;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Resolves the id and then fires eight requests at once; callbacks return in any order and
     * each only touches its own section, except that several of them dismiss the shared progress
     * dialog.
     */
    private void getData() {

        // identity is read before any request so showCourse and showTeacherInfoData can use it
        // when their responses arrive.
        if (SoftApplication.softApplication.getUserInfo() != null) {
            identity = SoftApplication.softApplication.getUserInfo().identity;
        }

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }

        // An empty extra with a logged-in user means the user opened their own page; if neither
        // exists, id stays empty and the requests are still sent with it.
        if (TextUtils.isEmpty(id) && SoftApplication.softApplication.getUserInfo() != null) {
            isTeacherAccount = true;
            tv_collect.setVisibility(View.GONE);
            id = SoftApplication.softApplication.getUserInfo().id;
        }
        getTeacherUserInfo();
        getCourseData();
        getTeacherYunYinExperience();
        // Starts with the collapsed page size of 4; showExperience and the load button switch
        // between 4 and 200.
        getTeacherExperience(4);
        getEvaluationData(null);
        getTeacherStudentsList();
        getPriceInterval();
        getFeaturesDocListRequest();

    }

    /**
     * Runs after each successful profile load, so reloads from onActivityResult or onResume also
     * count, and announces the change through an UpdateCountEvent carrying the id and 1.
     */
    private void updateViewCount() {
        SubBaseParser<PriceIntervalBean> javaData = new SubBaseParser<>(PriceIntervalBean.class);
        getNetWorkDate(RequestMaker.getInstance().updateViewCount(id), javaData, new OnCompleteListener<PriceIntervalBean>(this) {
            @Override
            public void onSuccessed(PriceIntervalBean responese, String urlTag) {
                EventBus.getDefault().post(new UpdateCountEvent(id,1));
            }
        });
    }


    /**
     * Stores the posted status as a string, e.g. status 1 becomes "1", so later clicks branch on
     * the new certification state without refetching the profile.
     */
    @Subscribe
    public void onEventMainThread(Event_UpdateEducationStatus event) {
        educationStatus = event.getStatus()+"";
    }

    /**
     * Below API 19 no padding is added, matching platform levels without translucent status bars;
     * above it the title bar is pushed down by the status bar height.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        rl_title.setPadding(0, StatusBarUtil.getStatusbarHeight(this), 0, 0);
    }


    /**
     * Requests the price range for this teacher; every outcome dismisses the progress dialog.
     */
    private void getPriceInterval() {

        SubBaseParser<PriceIntervalBean> javaData = new SubBaseParser<>(PriceIntervalBean.class);
        getNetWorkDate(RequestMaker.getInstance().getPriceInterval(id), javaData, new OnCompleteListener<PriceIntervalBean>(this) {
            @Override
            public void onSuccessed(PriceIntervalBean responese, String urlTag) {
                LogUtil.log("success");
                dismissProgressDialog();
                // A response is acted on only when it parsed and its errCode is 0.
                if (responese != null && responese.errCode == 0) {
                    if (responese.getInterval() != null) {
                        responese.getInterval().getMinUniprice();
                        responese.getInterval().getMaxUniprice();
                    }
                }
            }

            @Override
            public void onCodeError(PriceIntervalBean responese) {
                dismissProgressDialog();
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });

    }

    /**
     * Shows the progress dialog, then on success renders the profile and triggers the view-count
     * update; error and failure paths only close the dialog before the base handling.
     */
    private void getTeacherUserInfo() {

        showProgressDialog();
        SubBaseParser<TeacherDetailBean> javaData = new SubBaseParser<>(TeacherDetailBean.class);
        getNetWorkDate(RequestMaker.getInstance().getTeacherUserInfo(id), javaData, new OnCompleteListener<TeacherDetailBean>(this) {
            @Override
            public void onSuccessed(TeacherDetailBean responese, String urlTag) {
                dismissProgressDialog();
                showTeacherInfoData(responese);
                updateViewCount();
            }

            @Override
            public void onCodeError(TeacherDetailBean responese) {
                dismissProgressDialog();
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });

    }


    /**
     * Fetches up to 20 platform experience entries with no paging key.
     */
    private void getTeacherYunYinExperience() {
        SubBaseParser<YunYinExperienceBean> javaData = new SubBaseParser<>(YunYinExperienceBean.class);

        getNetWorkDate(RequestMaker.getInstance().getTeacherYunYinExperience(id, null, 20), javaData, new OnCompleteListener<YunYinExperienceBean>(this) {
            @Override
            public void onSuccessed(YunYinExperienceBean responese, String urlTag) {
                dismissProgressDialog();
                showYunYinExperience(responese);
            }

            @Override
            public void onCodeError(YunYinExperienceBean responese) {
                dismissProgressDialog();
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });

    }


    /**
     * pageSize is captured by the callback and handed to showExperience so it knows whether the
     * list was fetched collapsed (4) or expanded (200).
     */
    private void getTeacherExperience(final int pageSize) {
        SubBaseParser<ExperienceBean> javaData = new SubBaseParser<>(ExperienceBean.class);

        getNetWorkDate(RequestMaker.getInstance().getTeacherExperience(id, null, pageSize), javaData, new OnCompleteListener<ExperienceBean>(this) {
            @Override
            public void onSuccessed(ExperienceBean responese, String urlTag) {
                dismissProgressDialog();
                showExperience(responese,pageSize);
            }

            @Override
            public void onCodeError(ExperienceBean responese) {
                dismissProgressDialog();
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });

    }



    /**
     * Loads up to 20 student avatars; unlike its siblings it never touches the progress dialog.
     */
    private void getTeacherStudentsList() {

        SubBaseParser<StudentIconBean> javaData = new SubBaseParser<>(StudentIconBean.class);
        getNetWorkDate(RequestMaker.getInstance().getTeacherStudentsList(id, null, 20), javaData, new OnCompleteListener<StudentIconBean>(this) {
            @Override
            public void onSuccessed(StudentIconBean responese, String urlTag) {
                LogUtil.log("success");
                showIcon(responese);
            }

            @Override
            public void onCodeError(StudentIconBean responese) {
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }


    /**
     * Asks for up to five evaluations with an optional keyword; showEvaluation keeps only the
     * first two of them.
     */
    private void getEvaluationData(String keyword) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getEvaluationData(id, keyword, 5), new SubBaseParser<>(EvaluationBean.class), new OnCompleteListener<EvaluationBean>(this) {
            @Override
            public void onSuccessed(EvaluationBean responese, String urlTag) {
                LogUtil.log("success");
                showEvaluation(responese);
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(EvaluationBean responese) {
                dismissProgressDialog();
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }


    /**
     * Binds every view field; nothing else in the class may use a view before this runs.
     */
    private void initAllView() {
        rc_Featured_List_View = (RecyclerView) findViewById(R.id.rc_Featured_View);
        lv_doc_ListView = (MyListView) findViewById(R.id.lv_doc_ListView);
        rv_course_table = (RecyclerView) findViewById(R.id.rv_course_table);
        rv_yunyin_experience = (RecyclerView) findViewById(R.id.rv_yunyin_experience);
        tv_load1 = (TextView) findViewById(R.id.tv_load1);
        tv_load2 = (TextView) findViewById(R.id.tv_load2);
        rv_experience = (RecyclerView) findViewById(R.id.rv_experience);
        rv_course = (RecyclerView) findViewById(R.id.rv_course);
        rv_student_icon = (RecyclerView) findViewById(R.id.rv_student_icon);
        rv_student_evaluation = (RecyclerView) findViewById(R.id.rv_student_evaluation);
        tv_evaluation_title = (TextView) findViewById(R.id.tv_evaluation_title);
        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_course_nodata = (TextView) findViewById(R.id.tv_course_nodata);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        tv_title_school = (TextView) findViewById(R.id.tv_title_school);
        tv_course_all = (TextView) findViewById(R.id.tv_course_all);
        tv_share2 = (TextView) findViewById(R.id.tv_share2);
        tv_course_intro = (TextView) findViewById(R.id.tv_course_intro);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_star = (TextView) findViewById(R.id.tv_star);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_apply_confirm = (TextView) findViewById(R.id.tv_apply_confirm);
        tv_share_top = (TextView) findViewById(R.id.tv_share_top);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_public_course = (TextView) findViewById(R.id.tv_public_course);
        tv_add_experience = (TextView) findViewById(R.id.tv_add_experience);
        tv_perfect_information = (TextView) findViewById(R.id.tv_perfect_information);
        tv_course_tip = (TextView) findViewById(R.id.tv_course_tip);
        tv_by_course = (TextView) findViewById(R.id.tv_by_course);
        tv_look_more = (TextView) findViewById(R.id.tv_look_more);
        // Hidden from the start, so its click case in onClick is reached only if something else
        // makes it visible.
        tv_look_more.setVisibility(View.GONE);

        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_share = (Button) findViewById(R.id.bt_share);
        iv_musician_bg = (ImageView) findViewById(R.id.iv_musician_bg);
        iv_home_card_photography_imageView = (ImageView) findViewById(R.id.iv_home_card_photography_imageView);
        iv_home_card_recommend_imageView = (ImageView) findViewById(R.id.iv_home_card_recommend_imageView);
        iv_home_card_plan_imageView = (ImageView) findViewById(R.id.iv_home_card_plan_imageView);
        iv_musician_mengceng = (ImageView) findViewById(R.id.iv_musician_mengceng);
        rv_tag = (RecyclerView) findViewById(R.id.rv_tag);
        scroll_view = (MyNestedScrollView) findViewById(R.id.scroll_view);
        tabsOrder = (TabLayout) findViewById(R.id.tabs_order);
        iv_star1 = (ImageView) findViewById(R.id.iv_star1);
        iv_star2 = (ImageView) findViewById(R.id.iv_star2);
        iv_star3 = (ImageView) findViewById(R.id.iv_star3);
        iv_star4 = (ImageView) findViewById(R.id.iv_star4);
        iv_star5 = (ImageView) findViewById(R.id.iv_star5);
        iv_school = (ImageView) findViewById(R.id.iv_school);
        iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
        et_comment = (EditText) findViewById(R.id.et_comment);
        bt_add_experience = (Button) findViewById(R.id.bt_add_experience);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_about_teacher_nodata = (RelativeLayout) findViewById(R.id.rl_about_teacher_nodata);
        rl_interest = (RelativeLayout) findViewById(R.id.rl_interest);
        rl_teacher_course_nodata = (RelativeLayout) findViewById(R.id.rl_teacher_course_nodata);
        rl_teacher_experience_nodata = (RelativeLayout) findViewById(R.id.rl_teacher_experience_nodata);
        rl_student_evaluation_nodata = (RelativeLayout) findViewById(R.id.rl_student_evaluation_nodata);
        ll_about_teacher = (LinearLayout) findViewById(R.id.ll_about_teacher);
        ll_bottom1 = (LinearLayout) findViewById(R.id.ll_bottom1);
        ll_bottom2 = (LinearLayout) findViewById(R.id.ll_bottom2);
        ll_bottom3 = (LinearLayout) findViewById(R.id.ll_bottom3);
        view_bottom = (View) findViewById(R.id.view_bottom);
        ll_input_comment = (LinearLayout) findViewById(R.id.ll_input_comment);
        view_line3 = (View) findViewById(R.id.view_line3);
        ll_course = (LinearLayout) findViewById(R.id.ll_course);
        ll_teacher_experience = (LinearLayout) findViewById(R.id.ll_teacher_experience);
        ll_home_getMore_parentLayout = (LinearLayout) findViewById(R.id.ll_home_getMore_parentLayout);
        ll_our_feature = (LinearLayout) findViewById(R.id.ll_our_feature);
        ll_star = (LinearLayout) findViewById(R.id.ll_star);

        // The icon font renders back, collect and share as glyphs in text views, which is why
        // their colors can be faded like text.
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        tv_back.setTypeface(iconFont);
        tv_collect.setTypeface(iconFont);
        tv_share_top.setTypeface(iconFont);
        // Header icons start opaque white and the title name and school start at alpha 0; the
        // scroll callback fades them toward their final colors.
        tv_back.setTextColor(Color.argb(255, 255, 255, 255));
        tv_collect.setTextColor(Color.argb(255, 255, 255, 255));
        tv_share_top.setTextColor(Color.argb(255, 255, 255, 255));
        tv_title_name.setTextColor(Color.argb(0, 51, 51, 51));
        tv_title_school.setTextColor(Color.argb(0, 153, 153, 153));
    }

    /**
     * Single click dispatcher for every view registered in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_share: {
                showsharePop();
                break;
            }
            case R.id.tv_share2:
            case R.id.tv_share: {
                showsharePop();
                break;
            }
            case R.id.tv_share_top: {  //原生分享页面

                showsharePop();
                break;
            }

            // Commenting needs a logged-in user; getIsTeacher then asks the server whether this
            // user may comment on this teacher before the input bar appears.
            case R.id.tv_comment: { //评论
                if (SoftApplication.softApplication.getUserInfo() != null) {
                    studentId = SoftApplication.softApplication.getUserInfo().id;
                    getIsTeacher(studentId);
                } else {
                    UIManager.turnToAct(mContext, LoginActivity.class);
                }

                break;
            }

            case R.id.bt_confirm: {  //跳转到完善个人资料

                // Status "1" with missing description or image asks for that info first, "1" with
                // both present goes through the protocol dialog, "2" does nothing, and any other
                // status opens certification with an empty "age" extra.
                if (TextUtils.equals(educationStatus, "1")) {  //认证成功后
                    if (TextUtils.isEmpty(describe) || TextUtils.isEmpty(img)) {
                        AddInfoDialog.show(this);
                    } else {
                        protocolDialog();
                    }

                } else if (TextUtils.equals(educationStatus, "2")) {  //认证中


                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("age", "");
                    UIManager.turnToActForresult(this, AuthenticActivity.class, REQUEST_AUTH,bundle);
                }

                break;
            }
            case R.id.iv_home_card_recommend_imageView: {  //分销中心
                showsharePop();
                break;
            }
            // Both cards open the VIP purchase page.
            case R.id.iv_home_card_photography_imageView://课程策划和摄影摄像
            case R.id.iv_home_card_plan_imageView:
                UIManager.turnToAct(getActivity(), GetVipActivity.class);
                break;
            case R.id.tv_apply_confirm: { //申请认证

                // Status "2" only shows a waiting toast; every other status, including "1", opens
                // certification.
                if (TextUtils.equals(educationStatus, "2")) {  //认证中
                    ToastUtils.showToast("正在认证中，请耐心等待");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("age", "");
                    UIManager.turnToActForresult(this, AuthenticActivity.class, REQUEST_AUTH,bundle);
                }
                break;
            }


            case R.id.tv_public_course: {  //发布新课程

                // Reads description and image from the application's stored user record, not from
                // the profile fields cached by showTeacherInfoData.
                UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
                if (TextUtils.isEmpty(userInfo.describe) || TextUtils.isEmpty(userInfo.img)) { //完善个人信息
                    AddInfoDialog.show(this);
                } else {  //跳转到发布新课程页面
                    // With isShowTip still true (no courses loaded yet) the user accepts the
                    // protocol before the editor opens; otherwise the editor opens directly.
                    if(isShowTip) {
                        protocolDialog();
                    }else {

                        UIManager.turnToActForresult(TeacherDetailActivity.this, CreateNewCourseActivity.class, REQUEST_CREATE_COURSE,null);
                    }
                }
                break;
            }
            case R.id.tv_add_experience: { // 添加经验
                // Opens the experience editor with no status check, unlike the bt_add_experience
                // case below.
                UIManager.turnToActForresult(this, AddExperienceActivity.class,REQUEST_ADDEXPERIENCE,null);
                break;
            }
            case R.id.bt_add_experience: {  //添加经历
                // The experience editor opens only for status "1"; any other status shows a toast
                // instead.
                if (TextUtils.equals(educationStatus, "1")) {  //认证成功后

                    UIManager.turnToActForresult(TeacherDetailActivity.this, AddExperienceActivity.class, REQUEST_ADDEXPERIENCE,null);
                } else {
                    ToastUtils.showToast("请认证后再添加经历");
                }
                break;
            }
            case R.id.tv_back: { //返回按钮
                finish();
                break;
            }
            case R.id.tv_collect: {
                // Logged-out users go to login with "isOnlyFinish" and the handler returns without
                // touching the collection state.
                if (!SoftApplication.isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOnlyFinish", true);
                    UIManager.turnToAct(mContext, LoginActivity.class, bundle);
                    return;
                }
                // isLike picks the request; the icon and flag change only inside the request
                // callbacks on success.
                if (isLike) {  //已经收藏，此时点击取消收藏
                    setUnLikeStatus();
                } else { //没有收藏，此时点击收藏
                    setLikeStatus();
                }

                break;
            }
            case R.id.tv_invite: // 邀请分销
                showsharePop();
                break;
            case R.id.tv_perfect_information: { //跳转到完善个人基本信息
                // "isFromRegister" is set to "1" and the result code makes onActivityResult reload
                // the profile.
                Bundle bundle=new Bundle();
                bundle.putString("isFromRegister","1");
                UIManager.turnToActForresult(TeacherDetailActivity.this, BaseMessageActivity.class,REQUEST_PERFECT_INFORMATION,bundle);
                break;
            }
            case R.id.tv_look_more: {
                // Opens the musician main screen on position 1.
                Intent intent = new Intent(this, MainActivity_Musician.class);
                intent.putExtra("mainChoosePosition", 1);
                startActivity(intent);
                break;
            }
            case R.id.tv_by_course: {
                // Buying requires login; openMyCoursesActivity then applies its own identity
                // check.
                if (!SoftApplication.isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOnlyFinish", true);
                    UIManager.turnToAct(mContext, LoginActivity.class, bundle);
                } else {
                    openMyCoursesActivity();

                }
                break;
            }
            case R.id.tv_course_all: {  //课程的查看更多按钮
                openMyCoursesActivity();
                break;
            }
        }
    }

    /**
     * Builds a dialog that shows the teacher protocol page; only the confirm button continues to
     * course creation, and touching outside does not close it.
     */
    private void protocolDialog() {

        final Dialog  dialog = new Dialog(TeacherDetailActivity.this, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_protocol);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is seven eighths of the screen, e.g. 1080 px wide gives 945 px.
        params.width = DensityUtil.getScreenWidth(TeacherDetailActivity.this) * 7 / 8;
        window.setAttributes(params);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        WebView webview= (WebView) dialog.findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled before loading the bundled asset page so the page's scripts can
        // run.
        webSettings.setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/TeacherProtocol.html");
        dialog.show();

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed first, then the editor starts for result so a 1000 result
                // code can refresh the courses.
                UIManager.turnToActForresult(TeacherDetailActivity.this, CreateNewCourseActivity.class, REQUEST_CREATE_COURSE,null);


            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Sharing requires the application's teacher certification check to pass; otherwise a toast
     * asks the user to certify and nothing else happens.
     */
    private void showsharePop() {
        if(!SoftApplication.getSoftApplication().isTeacheEeducation()){
            Toast.makeText(getActivity(),"请先去认证",Toast.LENGTH_LONG).show();
            return;
        }
            // The popup is built once and reused; its callback reads id, name and desc at share
            // time, so a later profile reload changes what the next share sends.
            if (sharePopup == null) {
                sharePopup = new M_SharePopup(getActivity(), shareType -> {
                    sharePopup.dismiss();
                    // Share link built from the page's teacher id; the title joins a fixed prefix
                    // with the teacher's name and the logo comes from CommonUtil.
                    String murl = "https://www.share.example/yunyinbm/wechar/toTeacherSingle?teacherId=" + id;
                    String title = "云音认证教师" + name;
                    String desc = TeacherDetailActivity.this.desc;
                    ShareManager_Utils shareManager_utils = new ShareManager_Utils(TeacherDetailActivity.this, title, murl, desc, null, CommonUtil.createShareLogo());
                    shareManager_utils.doShare(shareType);
                });

            }
            sharePopup.showView();


    }


    /**
     * 老师关于我设置
     */
    private void showDescDialog() {
        // The dialog collects new self-description text and hands it to updateDescribe on submit.
        final DescMySelfDialog descMySelfDialog = new DescMySelfDialog(TeacherDetailActivity.this);
        descMySelfDialog.showDialog();
        descMySelfDialog.setOnSubmitClickListener(new DescMySelfDialog.OnSubmitClickListener() {
            @Override
            public void onSubmit(String desc) {
                updateDescribe(desc);

            }
        });
    }


    /**
     * Sends the new description and, on errCode 0, shows it straight away in the introduction view
     * without reloading the profile.
     */
    private void updateDescribe(final String desc) {

        SubBaseParser<NormalNoDataBean> javaData = new SubBaseParser<>(NormalNoDataBean.class);
        getNetWorkDate(RequestMaker.getInstance().updateDescribe(desc), javaData, new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean responese, String urlTag) {
                if (responese != null && responese.errCode == 0) {
                    rl_about_teacher_nodata.setVisibility(View.GONE);
                    tv_introduction.setVisibility(View.VISIBLE);

                    tv_introduction.setText(desc);
                }
            }

            @Override
            public void onCodeError(NormalNoDataBean responese) {
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }


    /**
     * Marks this teacher as collected; on errCode 0 the flag becomes true and the collect glyph
     * switches to its collected string.
     */
    private void setLikeStatus() {
        SubBaseParser<NormalNoDataBean> javaData = new SubBaseParser<>(NormalNoDataBean.class);
        getNetWorkDate(RequestMaker.getInstance().setLikeStaus(id, EAttention.Teachet), javaData, new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean responese, String urlTag) {
                if (responese != null && responese.errCode == 0) {
                    isLike=true;
                    tv_collect.setText(R.string.iv_collected);
                }
            }

            @Override
            public void onCodeError(NormalNoDataBean responese) {
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    /**
     * Loads the featured document list with a GET request and binds it to the list view; success,
     * failure and completion each dismiss the progress dialog.
     */
    private void getFeaturesDocListRequest() {
        showProgressDialog();


        SubBaseParser<HomeDocResponse> javaData = new SubBaseParser<HomeDocResponse>(HomeDocResponse.class);
        getNetWorkDateGet(RequestMaker.getInstance().getFeaturesDocRequest(), javaData, new OnCompleteListener<HomeDocResponse>(getActivity()) {
            @Override
            public void onSuccessed(HomeDocResponse responese, String urlTag) {

                // The adapter gets the response list as returned; it is rebuilt on every
                // successful load.
                MyDocListAdapter docListAdapter = new MyDocListAdapter(getActivity(), responese.list);
                lv_doc_ListView.setAdapter(docListAdapter);
                dismissProgressDialog();
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();

                super.onPostFail();
            }

            @Override
            public void onCompleted(HomeDocResponse responese, String urlTag) {
                dismissProgressDialog();

            }
        });
    }



    /**
     * Mirror of setLikeStatus: on errCode 0 the flag becomes false and the glyph returns to the
     * uncollected string.
     */
    private void setUnLikeStatus() {
        SubBaseParser<NormalNoDataBean> javaData = new SubBaseParser<>(NormalNoDataBean.class);
        getNetWorkDate(RequestMaker.getInstance().setUnLikeStaus(id, EAttention.Teachet), javaData, new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean responese, String urlTag) {
                if (responese != null && responese.errCode == 0) {
                    isLike=false;
                    tv_collect.setText(R.string.iv_collect);
                }
            }

            @Override
            public void onCodeError(NormalNoDataBean responese) {
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }






    /**
     * Attaches click handling, the scroll-driven title fade and tab sync, touch handling that
     * closes popups, and tab selection scrolling.
     */
    private void initListener() {
        iv_home_card_photography_imageView.setOnClickListener(this);
        iv_home_card_recommend_imageView.setOnClickListener(this);
        iv_home_card_plan_imageView.setOnClickListener(this);
        tv_course_all.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_share2.setOnClickListener(this);
        tv_look_more.setOnClickListener(this);
        tv_by_course.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        rl_about_teacher_nodata.setOnClickListener(this);
        tv_share_top.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        bt_add_experience.setOnClickListener(this);
        tv_apply_confirm.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_public_course.setOnClickListener(this);
        tv_add_experience.setOnClickListener(this);
        tv_perfect_information.setOnClickListener(this);
        // Fade distance of 150 dp in pixels, e.g. 450 px at density 3; it is captured by the
        // scroll callback.
        int y = DensityUtil.dip2px(this, 150);

        //滑动切换tab
        scroll_view.setOnScrollListener(new MyNestedScrollView.ScrollInterface() {
            @Override
            public void onScrollY(int scrollY) {
                // Fade amount grows linearly with scroll: at 225 px of a 450 px range it is (225 /
                // 450) * 255 = 127, so icons become 128 gray at alpha 200 and the title texts and
                // bar reach alpha 127.
                int HeightBackg = (int) (((float) scrollY / (float) y) * 255);
                // Within the range, colors track the offset; past it the bar and tabs are set
                // fully opaque while the icon and title text colors keep their last value from
                // inside the range.
                if (scrollY <= y) {
                    tv_back.setTextColor(Color.argb(200, 255 - HeightBackg, 255 - HeightBackg, 255 - HeightBackg));
                    tv_collect.setTextColor(Color.argb(200, 255 - HeightBackg, 255 - HeightBackg, 255 - HeightBackg));
                    tv_share_top.setTextColor(Color.argb(200, 255 - HeightBackg, 255 - HeightBackg, 255 - HeightBackg));
                    tv_title_name.setTextColor(Color.argb(HeightBackg, 51, 51, 51));
                    tv_title_school.setTextColor(Color.argb(HeightBackg, 153, 153, 153));
                    // Teacher viewers keep the tabs visible; others get GONE, so they take no
                    // space once the page has scrolled.
                    if (isTeacher) {
                        tabsOrder.setVisibility(View.VISIBLE);
                    } else {
                        tabsOrder.setVisibility(View.GONE);
                    }

                    // The title height is refreshed here because it is known only after layout;
                    // tab sync and tab scrolling read it.
                    titleHeight = rl_title.getHeight();
                    rl_title.setBackgroundColor(Color.argb(HeightBackg, 255, 255, 255));
                    tabsOrder.setBackgroundColor(Color.argb((int) HeightBackg, 244, 245, 245));
                    tabsOrder.setTabTextColors(Color.argb((int) HeightBackg, 153, 153, 153), Color.argb((int) HeightBackg, 51, 51, 51));
                    tabsOrder.setSelectedTabIndicatorColor(Color.argb((int) HeightBackg, 95, 58, 255));
                } else {
                    rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    tabsOrder.setBackgroundColor(Color.argb(255, 244, 245, 245));
                    tabsOrder.setTabTextColors(Color.argb(255, 153, 153, 153), Color.argb(255, 51, 51, 51));
                    tabsOrder.setSelectedTabIndicatorColor(Color.argb(255, 95, 58, 255));
                }

                // Sync runs only when both the course and experience sections are visible,
                // treating the sections as stacked from the top in the order about, courses,
                // experience.
                if (ll_teacher_experience.getVisibility() == View.VISIBLE && ll_course.getVisibility() == View.VISIBLE) {
                    // Example with about 800, courses 600, experience 500 and title 150: below 650
                    // selects tab 0, 651 to 1249 tab 1, 1251 to 1749 tab 2, above 1751 tab 3;
                    // offsets exactly on a boundary match no branch and leave the indicator where
                    // it was.
                    if (scrollY < ll_about_teacher.getHeight() - titleHeight) {
                        // setScrollPosition only moves the indicator and does not select the tab,
                        // so the selection listener below is not re-entered.
                        tabsOrder.setScrollPosition(0, 0, true);
                    } else if (scrollY > ll_about_teacher.getHeight() - titleHeight && scrollY < ll_course.getHeight() + ll_about_teacher.getHeight() - titleHeight) {
                        tabsOrder.setScrollPosition(1, 0, true);
                    } else if (scrollY > ll_about_teacher.getHeight() + ll_course.getHeight() - titleHeight && scrollY < ll_course.getHeight() + ll_about_teacher.getHeight() + ll_teacher_experience.getHeight() - titleHeight) {
                        tabsOrder.setScrollPosition(2, 0, true);
                    } else if (scrollY > ll_course.getHeight() + ll_about_teacher.getHeight() + ll_teacher_experience.getHeight() - titleHeight) {
                        tabsOrder.setScrollPosition(3, 0, true);
                    }
                }
            }

        });
        //设置触摸事件，使EditText没有焦点
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancleTipShow();
                scroll_view.setFocusable(true);
                scroll_view.setFocusableInTouchMode(true);
                scroll_view.requestFocus();
                ll_input_comment.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(scroll_view.getWindowToken(), 0);
                return false;
            }
        });


        // Tab taps scroll the page to the top of the matching section using the same stacked
        // offsets as the scroll sync.
        tabsOrder.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Posting defers the scroll until the scroll view's queue runs, after pending
                // layout, so the section heights are measured.
                scroll_view.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (tab.getPosition()) {
                            case 0: {
                                // An instant scrollTo is followed by smoothScrollTo to the same
                                // target, so the page lands on the offset even if the animation
                                // does not run.
                                scroll_view.scrollTo(0, 0);
                                scroll_view.smoothScrollTo(0, 0);
                                break;
                            }
                            case 1: {
                                scroll_view.scrollTo(0, ll_about_teacher.getHeight() - titleHeight);
                                scroll_view.smoothScrollTo(0, ll_about_teacher.getHeight() - titleHeight);
                                break;
                            }
                            case 2: {

                                scroll_view.scrollTo(0, ll_about_teacher.getHeight() + ll_course.getHeight() - titleHeight);
                                scroll_view.smoothScrollTo(0, ll_about_teacher.getHeight() + ll_course.getHeight() - titleHeight);
                                break;
                            }
                            case 3: {
                                scroll_view.scrollTo(0, ll_course.getHeight() + ll_about_teacher.getHeight() + ll_teacher_experience.getHeight() - titleHeight);
                                scroll_view.smoothScrollTo(0, ll_course.getHeight() + ll_about_teacher.getHeight() + ll_teacher_experience.getHeight() - titleHeight);
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting snaps the indicator back to the tab, since scroll sync may have
                // moved it without changing the selection.
                tabsOrder.setScrollPosition(tab.getPosition(), 0, true);
            }
        });

    }

    /**
     * Closes any open report or edit popup by clearing every item's popup flag and redrawing the
     * adapter; each half runs only when its flag was set.
     */
    private void cancleTipShow() {
        if(isShowReport){
            isShowReport=false;
            for(int i=0;i<evaluationListBeans.size();i++){
                evaluationListBeans.get(i).isShowPopReport=false;
            }

            allEvaluationAdatper.notifyDataSetChanged();
        }
        if(isShowEdit){
            isShowEdit=false;
            for(int i=0;i<experienceListBeans.size();i++){
                experienceListBeans.get(i).isShowPopReport=false;
            }
            teacherExperienceAdatper.notifyDataSetChanged();


        }
    }

    /**
     * Every list has nested scrolling disabled so the outer scroll view scrolls the whole page as
     * one.
     */
    private void initRecyclerView() {
        // Recommended teachers start as two horizontal rows; getRecommendTeacher swaps in one row
        // when there are two or fewer entries.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        rc_Featured_List_View.setLayoutManager(staggeredGridLayoutManager);
        rc_Featured_List_View.setHasFixedSize(true);
        rc_Featured_List_View.setNestedScrollingEnabled(false);

        rv_course_table.setHasFixedSize(true);
        // The schedule grid has nine spans; setCourseTableBeans supplies each cell's span size.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 9);
        rv_course_table.setLayoutManager(gridLayoutManager);
        rv_course_table.setNestedScrollingEnabled(false);

        rv_tag.setHasFixedSize(true);
        // Tags wrap onto new lines as space runs out.
        FlexboxLayoutManager flexManager = new FlexboxLayoutManager(this);
        rv_tag.setLayoutManager(flexManager);
        rv_tag.setNestedScrollingEnabled(false);

        rv_student_icon.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_student_icon.setLayoutManager(linearLayoutManager);
        rv_student_icon.setNestedScrollingEnabled(false);

        rv_course.setHasFixedSize(true);
        LinearLayoutManager courseLinearLayoutManager = new LinearLayoutManager(this);
        courseLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_course.setLayoutManager(courseLinearLayoutManager);
        rv_course.setNestedScrollingEnabled(false);

        rv_student_evaluation.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rv_student_evaluation.setLayoutManager(linearLayoutManager1);
        rv_student_evaluation.setNestedScrollingEnabled(false);

        rv_yunyin_experience.setHasFixedSize(true);
        LinearLayoutManager  linearLayoutManager2 = new LinearLayoutManager(this);
        rv_yunyin_experience.setLayoutManager(linearLayoutManager2);
        rv_yunyin_experience.setNestedScrollingEnabled(false);

        rv_experience.setHasFixedSize(true);
        LinearLayoutManager  linearLayoutManager3 = new LinearLayoutManager(this);
        rv_experience.setLayoutManager(linearLayoutManager3);
        rv_experience.setNestedScrollingEnabled(false);

    }

    /**
     * Tab colors start at alpha 0 so the strip is invisible over the header until the scroll
     * callback fades it in.
     */
    private void initTabLayout() {
        rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
        tabsOrder.setBackgroundColor(Color.argb(0, 244, 245, 245));
        tabsOrder.setTabTextColors(Color.argb(0, 153, 153, 153), Color.argb(0, 51, 51, 51));
        tabsOrder.setSelectedTabIndicatorColor(Color.argb(0, 95, 58, 255));
        // Exactly four tabs are added, matching the four section positions handled in the scroll
        // sync and tab selection code.
        List<String> mTitles = StaticDataUtil.getTableList();
        tabsOrder.setTabMode(TabLayout.MODE_FIXED);
        tabsOrder.addTab(tabsOrder.newTab().setText(mTitles.get(0)));
        tabsOrder.addTab(tabsOrder.newTab().setText(mTitles.get(1)));
        tabsOrder.addTab(tabsOrder.newTab().setText(mTitles.get(2)));
        tabsOrder.addTab(tabsOrder.newTab().setText(mTitles.get(3)));

        // Margins are applied after the strip lays out its tab views, so the child views exist
        // when setIndicator runs.
        tabsOrder.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabsOrder, 4, 4);
            }
        });
    }

    /**
     * 反射设置tablayout indicator宽度
     *
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;

        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);

        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dips become pixels with the system display metrics, e.g. 4 dp at density 3 gives 12 px
        // of margin on each side.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());


        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 splits the strip evenly among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }






    /**
     * Fetches teachers with the application's current search criteria and shows up to eight,
     * excluding the teacher on this page; it runs only for non-teacher viewers.
     */
    private void getRecommendTeacher() {


        TeacherInfo teacherInfo=null;

        try {
            // The criteria are cloned so setting page 1 does not change the shared search object.
            teacherInfo = (TeacherInfo) SoftApplication.softApplication.getSearchTeacher().clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        teacherInfo.setPage(1);
        SubBaseParser<FindListFragmentBean> myJavaBean = new SubBaseParser<FindListFragmentBean>(FindListFragmentBean.class);
        getNetWorkDateGet(RequestMaker.getInstance().getTeacherListRequestNew(teacherInfo), myJavaBean, new OnCompleteListener<FindListFragmentBean>(getActivity()) {
            @Override
            public void onSuccessed(FindListFragmentBean responese, String urlTag) {
                dismissProgressDialog();
                if(responese!=null&&responese.list!=null&&responese.list.size()!=0) {
                    final List<FindListFragmentBean.ListBean> teacherList = new ArrayList<>();


                    int count = 0;
                    // count rises only for added entries, so skipping this teacher does not use up
                    // a slot: with ten results where this teacher is third, the first two and the
                    // next six are kept.
                    for (FindListFragmentBean.ListBean listBean : responese.list) {



                        if(listBean.getId().equals(id)){
                            continue;
                        }
                        teacherList.add(listBean);


                        if (8 <= ++count) {
                            break;
                        }
                    }
                    // Two or fewer teachers fit in one horizontal row; three or more use two rows.
                    if (2 >= teacherList.size()) {
                        rc_Featured_List_View.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                    } else {
                        rc_Featured_List_View.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                    }
                    TeacherRecyclerViewAdapter teacherRecyclerViewAdapter = new TeacherRecyclerViewAdapter(mContext, teacherList);
                    rc_Featured_List_View.setAdapter(teacherRecyclerViewAdapter);
                    // Tapping a card opens another instance of this page for the chosen teacher's
                    // id.
                    teacherRecyclerViewAdapter.setRecommendCradViewItemClickListener((position, tag) -> {
                        Intent intent = new Intent(mContext, TeacherDetailActivity.class);
                        intent.putExtra("id", teacherList.get(position).getId());
                        startActivity(intent);
                    });
                }else {
                    rc_Featured_List_View.setVisibility(View.GONE);
                    rl_interest.setVisibility(View.GONE);

                }
            }

            @Override
            public void onCodeError(FindListFragmentBean responese) {
                dismissProgressDialog();
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();
                super.onPostFail();
            }


        });
    }

    /**
     * Fills the platform experience section; an errCode other than 0 leaves the section unchanged,
     * and any exception is printed and ignored.
     */
    private void showYunYinExperience(YunYinExperienceBean responese) {

        try {
            if (responese != null && responese.errCode == 0) {
                if (responese.getData() != null && responese.getData().size() > 0) {
                    findViewById(R.id.view_yunyinexperience).setVisibility(View.VISIBLE);
                    yunYinExperienceListBeans = responese.getData();
                    // The adapter receives isTeacherAccount, so the owner's view can differ from a
                    // visitor's.
                    teacherYunYinExperienceAdatper = new TeacherYunYinExperienceAdatper(R.layout.item_teacher_yunyin_experience, yunYinExperienceListBeans,isTeacherAccount,this);
                    rv_yunyin_experience.setAdapter(teacherYunYinExperienceAdatper);
                    rv_yunyin_experience.setVisibility(View.VISIBLE);//超过三条时显示展开按钮
                    // Three or fewer entries need no toggle; more than three show a button that
                    // switches the adapter between all entries and its collapsed view, with
                    // isFirst tracking the state.
                    if(yunYinExperienceListBeans.size()<=3){
                        tv_load1.setVisibility(View.GONE);
                    }else {
                        tv_load1.setVisibility(View.VISIBLE);
                        tv_load1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(isFirst){
                                    isFirst=false;
                                    teacherYunYinExperienceAdatper.showAll(true,yunYinExperienceListBeans);
                                    tv_load1.setText("收起");
                                }else {
                                    isFirst=true;
                                    teacherYunYinExperienceAdatper.showAll(false,yunYinExperienceListBeans);
                                    tv_load1.setText("查看全部云音经历");
                                }
                            }
                        });
                    }
                } else {
                    findViewById(R.id.view_yunyinexperience).setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Rebuilds the professional experience list from scratch on every response, wiring edit,
     * delete and popup callbacks; pageSize tells it whether the response came from the collapsed
     * (4) or expanded (200) fetch.
     */
    private void showExperience(final ExperienceBean responese, final int pageSize) {

        try {
            if (responese != null && responese.errCode == 0) {

                if (responese.getList() != null && responese.getList().size() > 0) {
                    ll_teacher_experience.setVisibility(View.VISIBLE);
                    rl_teacher_experience_nodata.setVisibility(View.GONE);
                    teacherExperienceAdatper = new TeacherExperienceAdatper(R.layout.item_teacher_experience, isTeacherAccount);
                    rv_experience.setAdapter(teacherExperienceAdatper);
                    rv_experience.setVisibility(View.VISIBLE);
                    teacherExperienceAdatper.setOnOperateClickListener(new TeacherExperienceAdatper.OnOperateClickListener() {
                        @Override
                        public void operate() {
                            // Records that an edit popup is open so the next touch or item tap
                            // closes it through cancleTipShow.
                            isShowEdit=true;
                        }

                        @Override
                        public void deleteExperience(String id, int pos) {
                            // The server id of the entry goes to the confirmation dialog; deletion
                            // happens only after the user confirms.
                            showDeleteTipDialog(id,responese.getList());

                        }

                        @Override
                        public void editExperience(ExperienceBean.ListBean listBean, int pos) {

                            // The editor is prefilled with the entry's id, time, details, summary
                            // and image URLs, and the result reloads the list and profile.
                            Bundle bundle=new Bundle();
                            bundle.putString("id",listBean.getId());
                            bundle.putString("expTime",listBean.getExpTime());
                            bundle.putString("particulars",listBean.getParticulars());
                            bundle.putString("sketch",listBean.getSketch());
                            List<String> imgList=new ArrayList<String>();
                            if(listBean.getImages()!=null&&listBean.getImages().size()>0){
                                for(int i=0;i<listBean.getImages().size();i++){
                                    imgList.add(listBean.getImages().get(i).getImg());
                                }
                            }
                            Bundle bundle2=new Bundle();
                            bundle2.putStringArrayList("imgs", (ArrayList<String>) imgList);
                            bundle.putAll(bundle2);
                            UIManager.turnToActForresult(TeacherDetailActivity.this,AddExperienceActivity.class,REQUEST_ADDEXPERIENCE,bundle);
                        }
                    });
                    teacherExperienceAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                           cancleTipShow();
                        }
                    });
                    experienceListBeans=responese.getList();
                    // Fewer than four entries show the collapsed view and hide the toggle button.
                    if(experienceListBeans.size()<4){
                        teacherExperienceAdatper.showAll(false,experienceListBeans);
                        tv_load2.setVisibility(View.GONE);
                    }else {
                        tv_load2.setVisibility(View.VISIBLE);
                        // The expanded state set here is replaced by the pageSize branch further
                        // down.
                        teacherExperienceAdatper.showAll(pageSize<=4? true :false,experienceListBeans);
                        tv_load2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ll_teacher_experience.getTop();
                                // When collapsing, the page first scrolls to the section top minus
                                // the title height and 130 px so the shorter list stays in view.
                                if(tv_load2.getText().equals("收起")){
                                    scroll_view.scrollTo(0,ll_teacher_experience.getTop()-titleHeight-130);
                                }
                                // The toggle refetches instead of filtering locally: 4 becomes 200
                                // and anything larger becomes 4, and the new response sets the
                                // button text.
                                getTeacherExperience(pageSize<=4?200:4);
                            }
                        });
                        // Example: a response fetched with 200 shows all entries and the collapse
                        // label; one fetched with 4 shows the collapsed view and the expand label.
                        if(pageSize>4){
                            teacherExperienceAdatper.showAll(true,experienceListBeans);
                            tv_load2.setText("收起");
                        }else {
                            teacherExperienceAdatper.showAll(false,experienceListBeans);
                            tv_load2.setText("查看全部专业经历");
                        }
                    }



                } else {
                    // Owners see an empty placeholder inviting them to add experience; visitors
                    // have the whole section hidden.
                    if (isTeacherAccount) {
                        rv_experience.setVisibility(View.GONE);
                        rl_teacher_experience_nodata.setVisibility(View.VISIBLE);
                    }else {
                        ll_teacher_experience.setVisibility(View.GONE);
                    }
                   
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }


    /**
     * Reloads data based on what the child screen changed; only RESULT_OK is handled in the
     * switch, while course creation reports a custom code of 1000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_ADDEXPERIENCE:
                    // Keeps the user's current expand state by asking the adapter whether it shows
                    // everything; with no adapter yet it fetches the collapsed size of 4.
                    getTeacherExperience(teacherExperienceAdatper != null && teacherExperienceAdatper.ismIsShowAll()?200:4);
                    getTeacherUserInfo();
                    break;
                case REQUEST_AUTH:
                    // Certification results need no reload here; status changes arrive through
                    // Event_UpdateEducationStatus.
                    break;
                case REQUEST_PERFECT_INFORMATION:
                    getTeacherUserInfo();
                    break;
            }
        }

        // Course creation is matched on both the request code and its own result code 1000, then
        // only the courses are refetched.
        if (resultCode == 1000&&requestCode==REQUEST_CREATE_COURSE) {
            getCourseData();

        }
    }

    /**
     * Asks for confirmation with fixed title and text, and calls deleteExperience only on submit.
     */
    private void showDeleteTipDialog(final String id, final List<ExperienceBean.ListBean> list) {
        final CustomTipDialog customTipDialog = new CustomTipDialog(TeacherDetailActivity.this);
        customTipDialog.showDialog();
        customTipDialog.setTitle("删除此条经历？");
        customTipDialog.setContent("点击删除后，立即生效，真的要删除吗？");
        customTipDialog.setOnSubmitClickListener(new CustomTipDialog.OnSubmitClickListener() {
            @Override
            public void onSubmit() {
                deleteExperience(id,list);
            }
        });
    }

    /**
     * Deletes one experience by id and refetches the list at its current expand state; the success
     * callback does not check errCode.
     */
    private void deleteExperience(String teachid, final List<ExperienceBean.ListBean> list) {


        SubBaseParser<NormalNoDataBean> javaData = new SubBaseParser<>(NormalNoDataBean.class);

        getNetWorkDate(RequestMaker.getInstance().deleteExperience(teachid), javaData, new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean responese, String urlTag) {

                getTeacherExperience(teacherExperienceAdatper.ismIsShowAll()?200:4);
            }

            @Override
            public void onCodeError(NormalNoDataBean responese) {
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }


    /**
     * Renders the profile header and caches the fields other handlers read; any exception midway
     * is printed and the remaining steps are skipped.
     */
    private void showTeacherInfoData(TeacherDetailBean responese) {

        try {
            if (responese != null && responese.errCode == 0) {
                if (responese.getUser() != null) {
                    ll_about_teacher.setVisibility(View.VISIBLE);
                    final TeacherDetailBean.UserBean userBean = responese.getUser();
                    // educationStatus, describe and img are cached first because the button
                    // handlers and the course placeholder depend on them.
                    educationStatus = userBean.getEducationStatus();
                    describe = userBean.getDescribe();
                    img = userBean.getImg();
                    // An empty image URL falls back to the app logo; the overlay drawable is
                    // always loaded on top.
                    if (!TextUtils.isEmpty(userBean.getImg())) {
                        Glide.with(mContext).load(userBean.getImg()).asBitmap().into(ImageUtil.ImageTarget(iv_musician_bg));

                    } else {
                        Glide.with(mContext).load(R.mipmap.logo).asBitmap().into(ImageUtil.ImageTarget(iv_musician_bg));
                    }
                    Glide.with(mContext).load(R.drawable.img_mengban).into(iv_musician_mengceng);

                    // Owners with status "1" get the first bottom bar; owners with "0" or "2" get
                    // the second; the certified badge shows only for "1" and is hidden for "0" and
                    // "2".
                    if (TextUtils.equals(educationStatus, "1")) { //认证成功
                        if (isTeacherAccount) {
                            ll_bottom1.setVisibility(View.VISIBLE);
                            view_bottom.setVisibility(View.VISIBLE);
                        }
                        iv_confirm.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(educationStatus, "0") || TextUtils.equals(educationStatus, "2")) {
                        if (isTeacherAccount) {
                            ll_bottom2.setVisibility(View.VISIBLE);
                            view_bottom.setVisibility(View.VISIBLE);
                        }
                        iv_confirm.setVisibility(View.INVISIBLE);
                    }

                    // This bar appears for every identity except "0", including when no user is
                    // logged in.
                    if (!"0".equals(identity)) {
                        ll_bottom3.setVisibility(View.VISIBLE);
                        view_line3.setVisibility(View.VISIBLE);
                        view_bottom.setVisibility(View.VISIBLE);

                    }

                    tv_name.setText(userBean.getName());
                    tv_title_name.setText(userBean.getName());
                    tv_title_school.setText(userBean.getGraduateSchool());
                    star=userBean.getStar();
                    showStar(userBean.getStar());
                    String message = "";
                    // Teaching years come from the first four characters of the start time parsed
                    // as a year, e.g. a start year six years before the current year gives "教龄6年
                    // "; a start time with non-digits there throws and skips the rest of this
                    // method.
                    if (userBean.getStartTime() != null && userBean.getStartTime().length() >= 4) {
                        int stratTime = Integer.parseInt(userBean.getStartTime().substring(0, 4));
                        int nowTime = Calendar.getInstance().get(Calendar.YEAR);
                        message = "教龄" + (nowTime - stratTime) + "年 ";
                    }
                    // Student count is appended only for teacher viewers; the mode codes "0", "1"
                    // and "2" each append their own lesson-location label, and other codes append
                    // nothing.
                    if(isTeacher){
                        message = message + "| 累计学员" + userBean.getStudentCount() + "名 ";
                    }

                    if ("0".equals(userBean.getMode())) {
                        message = message + "| 学生上门";
                    } else if ("1".equals(userBean.getMode())) {
                        message = message + "| 教师上门";
                    } else if ("2".equals(userBean.getMode())) {
                        message = message + "| 教师或学生上门";
                    }

                    tv_message.setText(message);
                    String area = "";
                    // Area prefers the home city chain (city, county, address); the work chain is
                    // used only when the home city is empty, and each later part is added only
                    // when non-empty.
                    if (!TextUtils.isEmpty(userBean.getCity())) {  //老师所在城市
                        area = userBean.getCity();
                        if (!TextUtils.isEmpty(userBean.getCounty())) {
                            area = area + userBean.getCounty();
                        }
                        if (!TextUtils.isEmpty(userBean.getAddress())) {
                            area = area + userBean.getAddress();
                        }
                    } else if (!TextUtils.isEmpty(userBean.getWorkCity())) { //老师所在工作城市
                        area = userBean.getWorkCity();
                        if (!TextUtils.isEmpty(userBean.getWorkCounty())) {
                            area = area + userBean.getWorkCounty();
                        }
                        if (!TextUtils.isEmpty(userBean.getWorkAddress())) {
                            area = area + userBean.getWorkAddress();
                        }
                    }
                    tv_area.setText(area);
                    // The empty-description placeholder is hidden in both branches; without a
                    // description the introduction view is hidden too.
                    if (!TextUtils.isEmpty(userBean.getDescribe())) {
                        tv_introduction.setText(userBean.getDescribe());
                        tv_introduction.setVisibility(View.VISIBLE);

                        rl_about_teacher_nodata.setVisibility(View.GONE);
                    } else {
                        rl_about_teacher_nodata.setVisibility(View.GONE);
                        tv_introduction.setVisibility(View.GONE);
                    }

                    if(userBean.isIsLike()){
                        isLike=true;
                        tv_collect.setText(R.string.iv_collected);
                    }else {
                        isLike=false;
                        tv_collect.setText(R.string.iv_collect);
                    }


                    // A school with a known picture shows the picture; otherwise its name is
                    // written as text.
                    if (StaticDataUtil.getSchoolPic(userBean.getGraduateSchool()) != 0) {
                        iv_school.setImageResource(StaticDataUtil.getSchoolPic(userBean.getGraduateSchool()));
                    } else {
                        tv_school.setText(userBean.getGraduateSchool());
                    }

                    name=userBean.getName();
                    desc=userBean.getDescribe();
                    // A description longer than 20 characters keeps its first 19, e.g. 25
                    // characters become 19, while one of exactly 20 stays whole.
                    if(!TextUtils.isEmpty(desc)&&desc.length()>20){
                        desc=desc.substring(0,19);
                    }
                    courseTime=userBean.getCourseTime();
                    // Teacher viewers never see the interest section; others see it and the
                    // feature cards, and the recommendation request starts here.
                    if(isTeacher){
                        rl_interest.setVisibility(View.GONE);
                    }else {
                        rl_interest.setVisibility(View.VISIBLE);
                        ll_our_feature.setVisibility(View.VISIBLE);
                        getRecommendTeacher();
                    }

                    // The schedule and tags are built last, so a failure earlier in this method
                    // leaves them unset.
                    setCourseTableBeans(userBean.getCourseTime());
                    showTags(responese);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据老师的评价展示星星
     * @param star
     */
    private void showStar(Double star) {
        // A null rating leaves the stars and their text untouched.
        if(star==null) return;
        tv_star.setText(star+"");

        // Each branch sets the teacher_info_star drawable on the highest-numbered images, one more
        // for each lower band: 3.5 changes only iv_star5, 1.5 changes stars 5 to 3, exactly 0
        // changes all five, and above 4 or below 0 changes none.
        if (star > 4) {
        } else if (star > 3) {
            iv_star5.setImageResource(R.drawable.teacher_info_star);
        } else if (star > 2) {
            iv_star5.setImageResource(R.drawable.teacher_info_star);
            iv_star4.setImageResource(R.drawable.teacher_info_star);
        } else if (star > 1) {
            iv_star5.setImageResource(R.drawable.teacher_info_star);
            iv_star4.setImageResource(R.drawable.teacher_info_star);
            iv_star3.setImageResource(R.drawable.teacher_info_star);
        } else if (star > 0) {
            iv_star5.setImageResource(R.drawable.teacher_info_star);
            iv_star4.setImageResource(R.drawable.teacher_info_star);
            iv_star3.setImageResource(R.drawable.teacher_info_star);
            iv_star2.setImageResource(R.drawable.teacher_info_star);
        } else if (star==0) {
            iv_star5.setImageResource(R.drawable.teacher_info_star);
            iv_star4.setImageResource(R.drawable.teacher_info_star);
            iv_star3.setImageResource(R.drawable.teacher_info_star);
            iv_star2.setImageResource(R.drawable.teacher_info_star);
            iv_star1.setImageResource(R.drawable.teacher_info_star);
        }
    }


    /**
     * Binds the tag list and copies each tag into a parcelable TagsBean for the evaluation page;
     * with no tags, the previous adapter and copies stay as they were.
     */
    private void showTags(final TeacherDetailBean responese) {
        try {
            if (responese != null && responese.errCode == 0) {
                if (responese.getUser().getTags() != null && responese.getUser().getTags().size() > 0) {
                    final TeacherTagsAdatper teacherTagsAdatper = new TeacherTagsAdatper(R.layout.item_tag_view, responese.getUser().getTags());
                    List<TeacherDetailBean.UserBean.TagsBean> beanList = responese.getUser().getTags();
                    tagsBeans.clear();
                    for (int i = 0; i < beanList.size(); i++) {
                        tagsBeans.add(new TagsBean(beanList.get(i).getId(), beanList.get(i).getPrenteId(), beanList.get(i).getTag(), beanList.get(i).getCount()));
                    }
                    rv_tag.setAdapter(teacherTagsAdatper);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to ten courses starting at 0 with an empty keyword; every outcome dismisses the
     * progress dialog.
     */
    private void getCourseData() {
        SubBaseParser<CourseBean> javaData = new SubBaseParser<>(CourseBean.class);

        getNetWorkDate(RequestMaker.getInstance().getTeacherCourse(id, 0, "", null, 10), javaData, new OnCompleteListener<CourseBean>(this) {
            @Override
            public void onSuccessed(CourseBean responese, String urlTag) {
                dismissProgressDialog();
                showCourse(responese);
            }

            @Override
            public void onCodeError(CourseBean responese) {
                dismissProgressDialog();
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Asks the server whether this user may comment on the page's teacher; the input bar and
     * keyboard appear only when isTeacher is true, otherwise a toast refuses.
     */
    private void getIsTeacher(String studentId) {
        SubBaseParser<IsTeacherBean> baseParser = new SubBaseParser<IsTeacherBean>(IsTeacherBean.class);
        getNetWorkDate(RequestMaker.getInstance().getIsTeacher(studentId, id), baseParser, new OnCompleteListener<IsTeacherBean>(this) {
            @Override
            public void onSuccessed(IsTeacherBean responese, String urlTag) {
                dismissProgressDialog();
                if (responese != null && responese.errCode == 0) {
                    if (responese.isTeacher) {
                        ll_input_comment.setVisibility(View.VISIBLE);
                        showSoftInputFromWindow(et_comment);
                    } else {
                        ToastUtils.showToast("您还没有购买该老师课程，您不能评论");
                    }

                }
            }

            @Override
            public void onCodeError(IsTeacherBean responese) {
                dismissProgressDialog();
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    // 调取键盘
    public void showSoftInputFromWindow(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, 2);//输入法的开关
    }


    //回车键发送评论
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == event.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // The keyword is read and trimmed before the debounce, and an empty one still updates
            // lastClickTime before the toast.
            String keyword = et_comment.getText().toString().trim();
            long timeD = System.currentTimeMillis() - lastClickTime;
            if (timeD < 1000) {
                return false;
            }
            lastClickTime = System.currentTimeMillis();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showToast("评论不能为空");
                return false;
            }
            // The page's teacher id is passed as the first argument; the event is then consumed.
            sendComment(id, keyword, EEvaluate.Teacher);
            //已经发送评论,直接返回true
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Posts a comment; on errCode 0 it clears and hides the input bar, hides the keyboard using
     * the name view's window token, and reloads the evaluations.
     */
    private void sendComment(String studentId, String keyword, EEvaluate teacher) {
        SubBaseParser<CommentResponseBean> baseParser = new SubBaseParser<CommentResponseBean>(CommentResponseBean.class);
        getNetWorkDate(RequestMaker.getInstance().getComment(studentId, keyword, teacher), baseParser, new OnCompleteListener<CommentResponseBean>(this) {
            @Override
            public void onSuccessed(CommentResponseBean responese, String urlTag) {
                if (responese != null && responese.errCode == 0) {
                    et_comment.setText("");
                    ll_input_comment.setVisibility(View.GONE);
                    ToastUtils.showToast("评论成功");
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                    getEvaluationData(null);
                }
            }

            @Override
            public void onCodeError(CommentResponseBean responese) {
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }


    /**
     * Fills the course section and records through isShowTip that the teacher has courses; an
     * errCode other than 0 leaves the section unchanged.
     */
    private void showCourse(final CourseBean responese) {
        try {
            if (responese != null && responese.errCode == 0) {
                if (responese.getList() != null && responese.getList().size() > 0) {
                    ll_course.setVisibility(View.VISIBLE);
                    isShowTip = false;
                    rl_teacher_course_nodata.setVisibility(View.GONE);
                    // The adapter receives the viewer's identity and isTeacher so its rows can
                    // vary by viewer.
                    final CourseAdatper courseAdatper = new CourseAdatper(R.layout.item_course, responese.getList(),identity,isTeacher);

                    courseAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            openMyCoursesActivity();
                        }
                    });

                    courseAdatper.setOnChoiceClickListener(new CourseAdatper.OnChoiceClickListener() {
                        @Override
                        public void choiceContent(String courseId, int position) {//去购买课程
                            // Choosing a course requires login; owners go to their course list,
                            // and visitors buy through a flow chosen by course type: type 0 sends
                            // teacher and course ids to OtherBuyCourseActivity, any other type
                            // sends only the course id to NormalBuyCourseActivity.
                            if (!SoftApplication.isLogin) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isOnlyFinish", true);
                                UIManager.turnToAct(mContext, LoginActivity.class, bundle);
                            } else {
                                if(isTeacherAccount){
                                    openMyCoursesActivity();
                                }else {
                                    if(responese.getList().get(position).getCourseType()==0){
                                        Bundle bundle = new Bundle();
                                        bundle.putString("teacherId", id);
                                        bundle.putString("courseId", courseId);
                                        UIManager.turnToAct(TeacherDetailActivity.this, OtherBuyCourseActivity.class, bundle);
                                    }else{
                                        Bundle bundle = new Bundle();
                                        bundle.putString("courseId", courseId);
                                        UIManager.turnToAct(TeacherDetailActivity.this, NormalBuyCourseActivity.class, bundle);
                                    }

                                }
                            }



                        }

                    });
                    rv_course.setAdapter(courseAdatper);
                    rv_course.setVisibility(View.VISIBLE);
                    tv_course_tip.setVisibility(View.VISIBLE);
                    rv_course_table.setVisibility(View.VISIBLE);

                    // The "all courses" button is hidden only for a logged-in user whose identity
                    // is not "1" and who is not this teacher, the same check openMyCoursesActivity
                    // applies.
                    if (softApplication.getUserInfo() != null && !"1".equals(softApplication.getUserInfo().identity) && !id.equals(softApplication.getUserInfo().id)) { //只有老师能看见课程的更多按钮
                        tv_course_all.setVisibility(View.GONE);
                    } else {
                        tv_course_all.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without courses, owners see a placeholder whose text and button depend on
                    // status ("1" invites publishing, "2" shows certifying); visitors lose the
                    // whole section.
                    if (isTeacherAccount) {
                        rl_teacher_course_nodata.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(educationStatus, "1")) {
                            tv_course_nodata.setText("发布课程,让学员快速\"发现\"你");
                            bt_confirm.setText("发布课程");
                        } else if (TextUtils.equals(educationStatus, "2")) {
                            bt_confirm.setText("认证中");
                        }
                    }else {
                        ll_course.setVisibility(View.GONE);
                    }

                    rv_course.setVisibility(View.GONE);
                    tv_course_all.setVisibility(View.GONE);

                    tv_course_intro.setVisibility(View.GONE);
                    rv_course_table.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the course list for logged-out viewers, identity "1", or the teacher themselves;
     * anyone else, e.g. identity "0" viewing another teacher, gets no response.
     */
    private void openMyCoursesActivity() {
        if (softApplication.getUserInfo() == null || "1".equals(softApplication.getUserInfo().identity) || id.equals(softApplication.getUserInfo().id)) {
            // Sets the refresh flag on owner accounts so onResume reloads the profile after
            // returning.
            setisOpenCourse();//设置是否可以刷新标记

            Bundle bundle = new Bundle();
            bundle.putString("teacherid", id);
            bundle.putString("teachername", name);
            bundle.putString("coursetime",courseTime);
            bundle.putBoolean("isTeacher",isTeacher);
            UIManager.turnToAct(this, MyCoursesActivity.class, bundle);

        }
    }

    /**
     * Shows student avatars, or hides the list when the response is empty or has an errCode other
     * than 0; tapping an avatar only closes open popups.
     */
    private void showIcon(StudentIconBean responese) {
        try {
            if (responese != null && responese.errCode == 0 && responese.getList() != null && responese.getList().size() > 0) {
                final StudentIconAdatper studentIconAdatper = new StudentIconAdatper(R.layout.item_student_icon, responese.getList());
                rv_student_icon.setAdapter(studentIconAdatper);
                studentIconAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        cancleTipShow();
                    }
                });

            } else {
                rv_student_icon.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows at most the first two evaluations with a footer that opens the full evaluation page;
     * the title shows the server's total count in both branches.
     */
    private void showEvaluation(EvaluationBean responese) {
        try {
            if (responese != null && responese.errCode == 0 && responese.getList() != null) {
                if (responese.getList() != null && responese.getList().size() > 0) {
                    findViewById(R.id.view_evaluation).setVisibility(View.VISIBLE);
                    evaluationListBeans = new ArrayList<EvaluationBean.ListBean>();
                    // Copies items 0 and 1 only when present, e.g. a response of five yields two
                    // and a response of one yields one.
                    if (responese.getList().size() >= 1) {
                        evaluationListBeans.add(responese.getList().get(0));
                    }
                    if (responese.getList().size() >= 2) {
                        evaluationListBeans.add(responese.getList().get(1));
                    }

                    if(isTeacherAccount){  //老师查看自己的界面
                        tv_evaluation_title.setText("学员与评价(" + responese.getEvaluateCount() + "条)");
                    }else {  //学生看老师
                        tv_evaluation_title.setText("学员与评价(" + responese.getEvaluateCount() + "条)");
                    }

                    //展示2条评论和查看全部评价
                    allEvaluationAdatper = new AllEvaluationAdatper(R.layout.item_evaluation, evaluationListBeans);
                    allEvaluationAdatper.setOnReportClickListener(new AllEvaluationAdatper.OnReportClickListener() {
                        @Override
                        public void reportContent(String evaluateID, int pos) {
                            showTipDialog(evaluateID);

                        }

                        @Override
                        public void onOperate() {
                            isShowReport=true;

                        }
                    });
                    allEvaluationAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            cancleTipShow();
                        }
                    });

                    // The footer is inflated against the list's parent for layout params but not
                    // attached; addFooterView places it after the rows.
                    View headerView = getLayoutInflater().inflate(R.layout.rl_load_more, (ViewGroup) rv_student_evaluation.getParent(), false);
                    TextView tv_load = (TextView) headerView.findViewById(R.id.tv_load);
                    tv_load.setText("查看全部评价");
                    tv_load.setTextColor(getResources().getColor(R.color.Y_999999));

                    allEvaluationAdatper.addFooterView(headerView);

                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The full page receives the tags, the rating only when known, and the
                            // teacher's id and name.
                            bundle.putParcelableArrayList("tags", tagsBeans);
                            if (star != null) {
                                bundle.putDouble("star",star);
                            }
                            bundle.putString("id",id);
                            bundle.putString("name",name);

                            UIManager.turnToAct(TeacherDetailActivity.this, AllEvaluationActivity.class, bundle);
                        }
                    });


                    rv_student_evaluation.setAdapter(allEvaluationAdatper);
                } else {
                    // With no evaluations, owners see the empty placeholder; visitors have the
                    // whole evaluation block hidden.
                    if (isTeacherAccount) {
                        rv_student_evaluation.setVisibility(View.GONE);
                        rl_student_evaluation_nodata.setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.view_evaluation).setVisibility(View.GONE);

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirms a report; submitting requires login and otherwise sends the report for the
     * evaluation id.
     */
    private void showTipDialog(final String evaluateID) {
        final CustomTipDialog customTipDialog = new CustomTipDialog(TeacherDetailActivity.this);
        customTipDialog.showDialog();
        customTipDialog.setTitle("您确定要举报该内容吗？");
        customTipDialog.setOnSubmitClickListener(new CustomTipDialog.OnSubmitClickListener() {
            @Override
            public void onSubmit() {
                if (!SoftApplication.isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOnlyFinish", true);
                    UIManager.turnToAct(mContext, LoginActivity.class, bundle);
                } else {
                    getReportContent(evaluateID);
                }

            }
        });
    }

    /**
     * Sends the report with the page's id, the evaluation id and "0"; errCode 0 shows a success
     * toast.
     */
    private void getReportContent(String evaluateID) {
        SubBaseParser<EvaluationBean> javaData = new SubBaseParser<>(EvaluationBean.class);

        getNetWorkDate(RequestMaker.getInstance().reportContent(id, evaluateID, "0"), javaData, new OnCompleteListener<EvaluationBean>(this) {
            @Override
            public void onSuccessed(EvaluationBean responese, String urlTag) {
                if (responese != null && responese.errCode == 0) {
                    Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCodeError(EvaluationBean responese) {
                super.onCodeError(responese);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    /**
     * Starts from the base schedule table and marks each cell listed in courseTime by setting its
     * id to that index string, e.g. "3,12" marks cells 3 and 12; a non-numeric or out-of-range
     * entry throws into showTeacherInfoData's catch.
     */
    private void setCourseTableBeans(String courseTime) {
        courseBeans = StaticDataUtil.getBaseCourseTable();
        if (!TextUtils.isEmpty(courseTime) && courseTime.length() >= 1) {
            String[] times = courseTime.split(",");
            for (String value : times) {
                courseBeans.get(Integer.parseInt(value)).setId(value);
            }
        }
        final CourseTableAdatper courseTableAdatper = new CourseTableAdatper(courseBeans);
        courseTableAdatper.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Each cell's own span size feeds the nine-span grid, so cells can be wider than
                // one column.
                return courseBeans.get(i).getSpanSize();
            }
        });

        rv_course_table.setAdapter(courseTableAdatper);

    }

    @Override
    protected void onResume() {
        // Refreshes the profile once after returning from the course list on an owner account; the
        // flag is cleared before fetching so it fires only once.
        if(isOpenCourse){  //老师创建课程后刷新界面
            isOpenCourse=false;
            getTeacherUserInfo();
        }
        super.onResume();
    }

    /**
     * Refresh flag set by setisOpenCourse and consumed by onResume.
     */
    private boolean isOpenCourse;                        //刷新标记

    private void setisOpenCourse() {                  //设置是否可以刷新标记
        if(isTeacherAccount){ //老师账号才刷新这条数据
            isOpenCourse = true;
        }
    }


    @Override
    protected void onDestroy() {
        // Matches the registration in initView so no more events reach this finished page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Network changes reported by the base activity do not affect this page.
     */
    @Override
    public void onNetChanged(boolean b, boolean b1) {

    }


}
