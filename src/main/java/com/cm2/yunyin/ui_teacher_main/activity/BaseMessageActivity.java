/*
 * Lets a teacher view and edit their profile. It fetches the signed-in user from the server and
 * fills the form: name, sex, graduation state, school, teaching mode, major, work area, lesson
 * address, years of teaching, brief, avatar and background image. Picker activities and the camera
 * or gallery return through onActivityResult; chosen images are cropped by ClipImageActivity,
 * saved to one JPEG path and uploaded, and the upload callback stores the URL according to the
 * current type. Submitting validates the form, lets checkTip decide whether a re-review
 * confirmation is needed, posts JSON in getUpdataTeacherInfo, then reloads the user through
 * getTokenLogin and moves to the next screen.
 */
package com.cm2.yunyin.ui_teacher_main.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.LogUtils;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.UploadFileUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.login_regist.Event_Login;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newactivity.ClipImageActivity;
import com.cm2.yunyin.ui_authentic.AuthenticActivity;
import com.cm2.yunyin.ui_basic.ChooseSchoolActivity;
import com.cm2.yunyin.ui_basic.ChooseSpecialtyActivity;
import com.cm2.yunyin.ui_basic.SelectProvinceActivity;
import com.cm2.yunyin.ui_index.activity.SelClassAddressActivity;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_teacher_main.widegt.GlideCircleTransform;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_teacher_main.bean.TeacherDetailBean;
import com.cm2.yunyin.ui_teacher_main.dialog.BaseMessageDialog;
import com.cm2.yunyin.ui_teacher_main.dialog.CustomTipDialog;
import com.cm2.yunyin.ui_teacher_main.dialog.CustomTipDialog2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Every listener in initListener is registered as this activity, so clicks arrive in onClick.
 * BaseActivity calls setContentLayout and initView, and initView starts the first user fetch that
 * fills the form.
 */
public class BaseMessageActivity extends BaseActivity {
    /**
     * Folder under external storage where setPicToView writes the cropped image as head.jpg. The
     * crop branch of onActivityResult builds the same path again before uploading, so both places
     * must keep the same file name.
     */
    private static String path = Environment.getExternalStorageDirectory() + "/myHead/";

    private TextView tv_back;
    private TextView tv_identity;
    private EditText et_name;
    private EditText et_school;
    private TextView tv_man;
    private TextView tv_woman;
    private TextView tv_area;
    private ImageView iv_choice_school;
    private TextView tv_school1;
    private TextView tv_school2;
    private TextView tv_school3;
    private TextView tv_school4;
    private TextView tv_teacher_visit;
    private TextView tv_student_visit;
    private TextView tv_finish_school;
    private TextView tv_major;
    private TextView tv_submit_no_confirm;
    private TextView tv_school;
    private TextView tv_not_finish_school;
    private TextView tv_address;
    private RelativeLayout rl_choice_area;
    private RelativeLayout rl_choice_major;
    private RelativeLayout rl_school;
    private RelativeLayout rl_school_address;
    private Button bt_finish;

    /**
     * Kept as a string; setGraduationStatus writes String.valueOf of its argument, and
     * getUpdataTeacherInfo replaces an empty value with "0" before sending.
     */
    private String graduateStatus;//是否毕业 1毕业0未毕业
    private String graduateSchool;//学校名称
    private String workProvince;//上课地点省
    private String workCity;//上课地点市
    private String workCounty;//上课地址县
    private String sex;
    private String major;
    /**
     * Index of the selected school toggle, as a string "0" to "3". "0" means the school comes from
     * ChooseSchoolActivity into graduateSchool; any other value means it is typed into et_school
     * and kept in editGraduateSchool.
     */
    private String schoolType;

    //教龄
    private EditText et_age;

    /**
     * The four school toggles, in order. setSchoolStatus uses the list index as the school type,
     * so this order must match onClick, where tv_school1 maps to 0 through tv_school4 to 3.
     */
    private List<TextView> schoolTextViews;
    private List<TextView> visitTextViews;
    /**
     * Index 0 is the not-graduated toggle and index 1 the graduated one, matching the 0 and 1 that
     * setGraduationStatus receives from onClick.
     */
    private List<TextView> graduationTextViews;

    /**
     * The two visit flags are toggled independently by setVisitStatus. On submit they are combined
     * into mode: both set gives "2", teacher only gives "1", student only gives "0".
     */
    private boolean isStudentVisit;//是否学生上门
    private boolean isTeacherVisit;//是否教师上门
    private String mode;//授课方式
    /**
     * Starts as an empty string so the equals calls in onClick and checkTip have a value before
     * setData or getEducationStatus assign one. "1" selects the re-review dialogs in checkTip, and
     * "2" shows the waiting toast instead of opening AuthenticActivity.
     */
    private String educationStatus = "";//认证状态
    /**
     * Read from the intent extras in setData. "1" may show the identity entry, "0" hides both back
     * and identity and makes onKeyDown swallow the back key, and checkTip branches on it as well.
     */
    private String isFromRegister;//是否注册进来

    /******************************
     * 完善信息
     *************************************/
    private boolean isShowTip = true;
    private boolean isShow = true;
    /**
     * Filled from the fetched user and passed to getEducationStatus to request the teacher detail.
     */
    private String teacherId;// 老师id
    //原始信息
    private String orgSex;
    /**
     * The org fields hold the values loaded in setData. updateTeacherUserInfo compares the edited
     * values against them, and any difference sends submission through checkTip instead of saving
     * directly.
     */
    private String orgName;
    private String orgGraduateSchool;
    private String orgHead;
    private String orgImg;
    private String orgDescribe;
    //详细地址
    private String province;
    /**
     * Lesson address fields. They come from setData and are replaced by the
     * SelClassAddressActivity result, which turns missing parts into empty strings so the JSON
     * carries "" rather than null.
     */
    private String city;
    private String county;
    private String address;
    private String longitude;
    private String latitude;
    private String addressName;
    private UploadFileUtil uploadFileUtil;

    private ImageView mImageHeacIco;
    private ImageView mImagePicture;
    private TextView mTextHeacIco;
    private LinearLayout mLayoutHeacIco;
    /**
     * 1 means the avatar and 2 means the background picture. setPrompt1 or setPrompt2 sets it
     * before the source chooser opens; cropPhoto reads it to choose the crop size, and the upload
     * callback and setImg read it to choose the target field and view.
     */
    private int type;
    private EditText et_brief;
    /**
     * School name typed into et_school when schoolType is not "0". setData seeds it from the
     * stored school, and updateTeacherUserInfo refreshes it from the field.
     */
    private String editGraduateSchool;
    private Button mButtonAddEdu;
    /**
     * Camera output file. It must survive until request code 1 returns, because that branch crops
     * Uri.fromFile(file) instead of reading the result intent.
     */
    File file;
    /**
     * Copies the fetched user into the working fields and the org snapshot fields, shows a
     * completion prompt when the profile is incomplete, then sets every widget to match. The only
     * caller is getTokenLogin with isFirst true, so this runs once per screen after initView has
     * bound the views.
     */
    private void setData(UserInfo data) {
        if (data != null) {
            educationStatus = data.educationStatus;
            teacherId = data.id;
            orgSex = data.sex;
            sex = data.sex;
            orgName = data.name;
            name = data.name;

            graduateStatus = data.graduateStatus;

            orgGraduateSchool = data.graduateSchool;
            graduateSchool = data.graduateSchool;

            address = data.address;
            city = data.city;

            major = data.major;
            mode = data.mode;
            schoolType = data.schoolType;
            workProvince = data.workProvince;
            workCity = data.workCity;
            workCounty = data.workCounty;
            province = data.province;
            city = data.city;
            county = data.county;
            address = data.address;
            longitude = data.longitude;
            latitude = data.latitude;
            addressName = data.addressName;

            mHeadIco = data.headIco;
            bgPicture = data.img;
            orgHead = data.headIco;
            orgImg = data.img;
            orgDescribe = data.describe;
            brief = data.describe;
            // Once a head image URL exists, the text placeholder over the avatar is hidden.
            if (!TextUtils.isEmpty(mHeadIco)) {
                mTextHeacIco.setVisibility(View.GONE);
            }


            getIntent().getExtras().getBoolean("isTip");

            // A profile counts as incomplete when name, avatar or start time is empty, or when the
            // years computed from startTime are zero or less. Status "1" shows CustomTipDialog2;
            // any other status shows CustomTipDialog.
            if ("1".equals(educationStatus)) {
                //资料不完整或教龄不足时提示完善
                if (TextUtils.isEmpty(orgName) || TextUtils.isEmpty(orgHead) || TextUtils.isEmpty(data.startTime)) {
                    // Clearing isShowTip records that the prompt was already shown. checkTip later
                    // uses it to choose the CustomTipDialog2 confirmation over BaseMessageDialog.
                    isShowTip = false;
                    CustomTipDialog2 customTipDialog = new CustomTipDialog2(BaseMessageActivity.this);
                    customTipDialog.showDialog();
                    customTipDialog.setTitle("温馨提示");
                    customTipDialog.setSureText("去完善");
                    customTipDialog.setSureTextColor();
                    customTipDialog.setContent("请完善您的基础资料，有助于更好的向学员展示您的教师风采哦~");
                } else if (!TextUtils.isEmpty(data.startTime)){
                    // This getAge overload returns a string that is parsed as an int; a
                    // non-numeric result would throw NumberFormatException here.
                    int age = Integer.parseInt(UserInfoUtil.getAge(data.startTime, System.currentTimeMillis()));
                    if(age <= 0){
                        isShowTip = false;
                        CustomTipDialog2 customTipDialog = new CustomTipDialog2(BaseMessageActivity.this);
                        customTipDialog.showDialog();
                        customTipDialog.setTitle("温馨提示");
                        customTipDialog.setSureText("去完善");
                        customTipDialog.setSureTextColor();
                        customTipDialog.setContent("请完善您的基础资料，有助于更好的向学员展示您的教师风采哦~");
                    }
                }
            } else {
                //提示信息
                if (TextUtils.isEmpty(orgName) || TextUtils.isEmpty(orgHead) || TextUtils.isEmpty(data.startTime)) {
                    isShow = false;
                    CustomTipDialog customTipDialog = new CustomTipDialog(BaseMessageActivity.this);
                    customTipDialog.showDialog();
                    customTipDialog.setTitle("温馨提示");
                    customTipDialog.setContent("请您尽量填写真实信息，便于之后认证时减少操作步骤哦~");
                } else if (!TextUtils.isEmpty(data.startTime)){
                    //计算年龄
                    int age = Integer.parseInt(UserInfoUtil.getAge(data.startTime, System.currentTimeMillis()));
                    if(age <= 0){
                        isShow = false;
                        CustomTipDialog customTipDialog = new CustomTipDialog(BaseMessageActivity.this);
                        customTipDialog.showDialog();
                        customTipDialog.setTitle("温馨提示");
                        customTipDialog.setContent("请您尽量填写真实信息，便于之后认证时减少操作步骤哦~");
                    }
                }
            }
        }
        // The extras are null-checked before use. In the register flow ("1"), the identity entry
        // is hidden unless the status is "0" or "2", and in that case it is shown only once the
        // server confirms the status.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFromRegister = getIntent().getExtras().getString("isFromRegister");
            if (TextUtils.equals(isFromRegister, "1")) {
                //根据当前认证情况判断 身份认证是否显示
                if (TextUtils.equals(educationStatus, "0") || TextUtils.equals(educationStatus, "2")) {
                    // Asks the server for the current status; getEducationStatus makes tv_identity
                    // visible only if the reply is still "0" or "2".
                    getEducationStatus();
                } else {
                    tv_identity.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(isFromRegister,"0")){
                getIntent().getExtras().getBoolean("isTip");
                tv_back.setVisibility(View.GONE);
                tv_identity.setVisibility(View.GONE);
            }else{
                tv_identity.setVisibility(View.GONE);
            }
        }

        //未认证时显示直接提交入口
        if (TextUtils.equals(educationStatus, "0")) {
            // Visibility of this link is read again after a successful bt_finish submit: while it
            // is visible, getTokenLogin opens AuthenticActivity instead of the main screen.
            tv_submit_no_confirm.setVisibility(View.VISIBLE);
            bt_finish.setText("提交后,去认证");
        }

        // A non-zero schoolType means the stored school was typed, so it moves into
        // editGraduateSchool and graduateSchool is cleared. For example, schoolType "2" with
        // school "X" leaves editGraduateSchool "X" and selects the third toggle; an empty type or
        // "0" selects the picker mode.
        if (!TextUtils.isEmpty(schoolType) && !TextUtils.equals(schoolType, "0")) {
            graduateSchool = "";
            editGraduateSchool = orgGraduateSchool;
            setSchoolStatus(Integer.parseInt(schoolType));
        } else {
            editGraduateSchool = "";
            setSchoolStatus(0);
        }

        // setVisitStatus toggles, and both flags start false, so each call here checks one box.
        // "1" checks teacher visit, "0" checks student visit, and any other value checks both; an
        // empty mode defaults to student visit.
        if (!TextUtils.isEmpty(mode)) {
            if ("1".equals(mode)) {
                setVisitStatus(1);
            } else if ("0".equals(mode)) {
                setVisitStatus(0);
            } else {
                setVisitStatus(0);
                setVisitStatus(1);
            }
        } else {
            setVisitStatus(0);
        }
        if (!TextUtils.isEmpty(graduateStatus)) {
            // Integer.parseInt throws on a non-numeric graduateStatus; an empty value leaves both
            // graduation toggles in their layout state.
            setGraduationStatus(Integer.parseInt(graduateStatus));//1毕业0未毕业
        }
        // An empty or "0" sex defaults to "1" with male selected, so sex is never empty by the
        // time the form is submitted.
        if (!TextUtils.isEmpty(sex) && !TextUtils.equals(sex, "0")) {
            setSexStatus(Integer.parseInt(sex));
        } else {
            sex = "1";
            setSexStatus(1);
        }
        if (!TextUtils.isEmpty(major)) {
            tv_major.setText(major);
        }
        showWorkCity(workCity, workCounty);
        showAddress(city, county, address, addressName);
        if (!TextUtils.isEmpty(name)) {
            et_name.setText(name);
        } else {
            et_name.setHint("您的姓名是什么？");
        }
        if (!TextUtils.isEmpty(brief)) {
            et_brief.setText(brief);
        } else {
            et_brief.setHint("例：毕业于中央音乐学院，小提琴专业。有非常丰富的乐团演奏经验，在2008年第八届中国音乐金钟奖全国小提琴比赛中获得金奖……");
        }

        // Circular avatar load. If mHeadIco is empty or the load fails, the upload_head
        // placeholder is shown.
        Glide.with(getActivity()).load(mHeadIco).error(R.mipmap.upload_head).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(getActivity())).into(mImageHeacIco);
        Glide.with(getActivity()).load(bgPicture).error(R.mipmap.update_head_back).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImagePicture);

        // This overload of getAge returns an int directly. The field is filled only for 1 to 39
        // years, so a stored value of 40 leaves the field empty even though the watcher accepts
        // 40.
        if (!TextUtils.isEmpty(data.startTime)) {
            //计算年龄
            int age = UserInfoUtil.getAge(data.startTime);
            if (age > 0 && age < 40) {
                et_age.setText(String.valueOf(age));
            }
        }
    }

    /**
     * Writes the teaching area as city plus county, or city alone. When workCity is empty, tv_area
     * keeps whatever text it already has.
     */
    private void showWorkCity(String workCity, String workCounty) {
        if (!TextUtils.isEmpty(workCity)) {
            if (!TextUtils.isEmpty(workCounty)) {
                tv_area.setText("您的授课区域在“" + workCity + workCounty + "”");
            } else {
                tv_area.setText("您的授课区域在“" + workCity + "”");
            }
        }
    }

    /**
     * Registers this activity for every clickable row and toggle, adds the et_school and
     * teaching-years watchers, and adds the scroll handling for the brief. Must run after
     * initFindView.
     */
    private void initListener() {
        tv_back.setOnClickListener(this);
        tv_submit_no_confirm.setOnClickListener(this);
        bt_finish.setOnClickListener(this);
        rl_choice_area.setOnClickListener(this);
        rl_choice_major.setOnClickListener(this);
        tv_finish_school.setOnClickListener(this);
        tv_not_finish_school.setOnClickListener(this);
        tv_student_visit.setOnClickListener(this);
        tv_teacher_visit.setOnClickListener(this);
        tv_school1.setOnClickListener(this);
        tv_school2.setOnClickListener(this);
        tv_school3.setOnClickListener(this);
        tv_school4.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
        tv_identity.setOnClickListener(this);
        rl_school.setOnClickListener(this);
        rl_school_address.setOnClickListener(this);
        et_school.addTextChangedListener(textWatcher);
        mLayoutHeacIco.setOnClickListener(this);
        mImagePicture.setOnClickListener(this);
        //检测教龄是否正确
        et_age.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any value outside 1 to 40 is cleared and a toast is shown. For example, typing
                // "0" or "41" empties the field. setText("") fires this watcher again with empty
                // text, which the isEmpty check ignores, so it does not loop.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) < 1) {
                        et_age.setText("");
                        Toast.makeText(BaseMessageActivity.this, "教龄不能小于1年", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(s.toString()) > 40) {
                        et_age.setText("");
                        Toast.makeText(BaseMessageActivity.this, "教龄不能大于40年", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // While a gesture is on the brief, the parent is told not to intercept touches, so the
        // multi-line text scrolls itself; ACTION_UP releases the parent again. ACTION_MASK strips
        // the pointer-index bits before comparing, and returning false lets the EditText still
        // handle the event.
        et_brief.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Binds every widget and builds the three toggle lists. initListener, setData and the status
     * setters all use these fields, so this has to run first.
     */
    private void initFindView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_identity = (TextView) findViewById(R.id.tv_identity);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_woman = (TextView) findViewById(R.id.tv_woman);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_choice_school = (ImageView) findViewById(R.id.iv_choice_school);
        tv_school1 = (TextView) findViewById(R.id.tv_school1);
        tv_school2 = (TextView) findViewById(R.id.tv_school2);
        tv_school3 = (TextView) findViewById(R.id.tv_school3);
        tv_school4 = (TextView) findViewById(R.id.tv_school4);
        tv_teacher_visit = (TextView) findViewById(R.id.tv_teacher_visit);
        tv_student_visit = (TextView) findViewById(R.id.tv_student_visit);
        tv_finish_school = (TextView) findViewById(R.id.tv_finish_school);
        tv_major = (TextView) findViewById(R.id.tv_major);
        tv_submit_no_confirm = (TextView) findViewById(R.id.tv_submit_no_confirm);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_not_finish_school = (TextView) findViewById(R.id.tv_not_finish_school);
        rl_choice_area = (RelativeLayout) findViewById(R.id.rl_choice_area);
        rl_choice_major = (RelativeLayout) findViewById(R.id.rl_choice_major);
        rl_school = (RelativeLayout) findViewById(R.id.rl_school);
        rl_school_address = (RelativeLayout) findViewById(R.id.rl_school_address);
        et_school = (EditText) findViewById(R.id.et_school);
        tv_address = (TextView) findViewById(R.id.tv_address);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        schoolTextViews = new ArrayList<>();
        schoolTextViews.add(tv_school1);
        schoolTextViews.add(tv_school2);
        schoolTextViews.add(tv_school3);
        schoolTextViews.add(tv_school4);
        visitTextViews = new ArrayList<>();
        visitTextViews.add(tv_student_visit);
        visitTextViews.add(tv_teacher_visit);
        graduationTextViews = new ArrayList<>();
        graduationTextViews.add(tv_not_finish_school);
        graduationTextViews.add(tv_finish_school);
        mLayoutHeacIco = (LinearLayout) findViewById(R.id.layout_head_ico);
        mImageHeacIco = (ImageView) findViewById(R.id.image_head_ico);
        mTextHeacIco = (TextView) findViewById(R.id.text_head_ico);
        mImagePicture = (ImageView) findViewById(R.id.image_user_picture);
        et_age = (EditText) findViewById(R.id.et_age);
        et_brief = (EditText) findViewById(R.id.et_brief);
    }

    private String strAge = null;
    /**
     * Removes et_school's compound drawables as soon as any text is typed. Clearing the text again
     * does not restore them.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                et_school.setCompoundDrawables(null, null, null, null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_base_message);
    }

    /**
     * Order matters: views are bound, listeners attached and the upload helper created before
     * getTokenLogin runs with isFirst true, because its success callback calls setData on those
     * views.
     */
    @Override
    public void initView() {
        initFindView();
        initListener();
        uploadFileUtil = new UploadFileUtil(this);
        uploadFileUtil.setOnUpLoadSuccessListener(new UploadFileUtil.UpLoadSuccessListener() {
            @Override
            public void upLoadSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    // An empty URL is ignored. Otherwise type decides whether the avatar or the
                    // background URL is replaced, and setImg redraws the matching view.
                    if (1 == type) {
                        mHeadIco = url;
                    } else if (2 == type) {
                        bgPicture = url;
                    }
                    setImg();
                }
            }

            @Override
            public void upLoadOrrer() {

            }

            @Override
            public void upLoadSuccess(ArrayList<String> urls) {

            }
        });

        // isFirst true makes the fetch fill the form; isButton and isSelf only matter on the
        // post-submit path.
        getTokenLogin(false, false, true);// 获取下用户信息
    }

    /**
     * Uses runOnUiThread so the visibility change and Glide loads run on the main thread, whatever
     * thread delivers the upload callback. type selects avatar (1) or background (2).
     */
    private void setImg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (1 == type) {
                    mTextHeacIco.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(mHeadIco).error(R.mipmap.upload_head).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(getActivity())).into(mImageHeacIco);
                } else if (2 == type) {
                    Glide.with(getActivity()).load(bgPicture).error(R.mipmap.update_head_back).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImagePicture);
                }
            }
        });
    }

    /**
     * Bottom-style notice shown before picking an avatar. Its OK button sets type 1 before opening
     * the source chooser, so the later crop and upload target the head image.
     */
    private void setPrompt1(){
        final Dialog dialog=new Dialog(this,R.style.BottomDialog);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt2, null);
        inflate.findViewById(R.id.bt_ok2).setOnClickListener(v->{
            type=1;
            setDialog();
            dialog.dismiss();
        });

        dialog.setContentView(inflate);
        dialog.show();
    }
    /**
     * Same as setPrompt1, but for the background picture: OK sets type 2.
     */
    private void setPrompt2(){
        final Dialog dialog=new Dialog(this,R.style.BottomDialog);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        inflate.findViewById(R.id.bt_ok).setOnClickListener(v->{
            type=2;
            setDialog();
            dialog.dismiss();
        });

        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Source chooser anchored to the bottom of the screen. Camera uses request code 1 and gallery
     * uses request code 2; both are handled in the RESULT_OK switch of onActivityResult, which
     * sends the image to cropPhoto.
     */
    private void setDialog() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_authentic, null);
        inflate.findViewById(R.id.btn_01).setOnClickListener(v -> {
            //打开照相功能
            openCamera();
            dialog.dismiss();
        });
        inflate.findViewById(R.id.btn_02).setOnClickListener(v -> {
            //打开相册功能
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intentFromGallery, 2);
            dialog.dismiss();
        });
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural height, which
        // becomes the window height while the width is set to the full screen width.
        inflate.measure(0, 0);
        lp.height = inflate.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public void openCamera() {
        file = new File(Environment.getExternalStorageDirectory(), "/" + System.currentTimeMillis() + ".jpg");
        //下面这句指定调用相机拍照后的照片存储的路径
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, 1);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            //将拍摄的照片保存
            startActivityForResult(cameraIntent, 1);
        }
    }

    /**
     * Opens ClipImageActivity with the target size: 750 by 560 for the background (type 2) and 512
     * by 512 otherwise. The CilpId extra is this.toString(), the same key onActivityResult uses to
     * take the cropped bitmap from ClipImageActivity's static map.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.setDataAndType(uri, "image/*");
        if(2==type){
            intent.putExtra("type", 2);
            intent.putExtra("outputX", 750);
            intent.putExtra("outputY", 560);
        }else{
            intent.putExtra("type", 1);
            intent.putExtra("outputX", 512);
            intent.putExtra("outputY", 512);
        }
        intent.putExtra("CilpId",this.toString());
        startActivityForResult(intent, 3);
    }

    private Bitmap head;
    /**
     * Writes the bitmap as a JPEG at quality 100 to path plus head.jpg, replacing the previous
     * file. If external storage is not mounted it returns without writing, and the upload that
     * follows reads whatever file is already at that path. mkdirs is called unconditionally
     * because the folder may already exist.
     */
    private void setPicToView(Bitmap bitmap) {
        //保存在sd卡
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        File file2 = new File(path);
        file2.mkdirs();// 创建文件夹
        String fileName = path + "head.jpg";// 图片名字
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed in finally, so it is released even when compress
            // fails; an IOException on close is only printed.
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();// 关闭流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dispatches by view id. Sex 1 means male and 2 female; visit 0 means student and 1 teacher
     * (each click toggles); graduation 0 and 1; school toggles 0 to 3. The two submit controls
     * differ only in the isButton flag they pass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_choice_area:
                startActivityForResult(SelectProvinceActivity.createIntent(getActivity()), Constants.REQUEST_CITY);
                break;
            case R.id.tv_man:
                setSexStatus(1);
                break;
            case R.id.tv_woman:
                setSexStatus(2);
                break;
            case R.id.rl_choice_major:
                Bundle bundle = new Bundle();
                bundle.putString("major", major);
                UIManager.turnToActForresult(this, ChooseSpecialtyActivity.class, REQUEST_MAJOR, bundle);
                break;
            case R.id.tv_student_visit:
                setVisitStatus(0);
                break;
            case R.id.tv_teacher_visit:
                setVisitStatus(1);
                break;
            case R.id.tv_not_finish_school:
                setGraduationStatus(0);
                break;
            case R.id.tv_finish_school:
                setGraduationStatus(1);
                break;
            case R.id.tv_school1:
                setSchoolStatus(0);
                break;
            case R.id.tv_school2:
                setSchoolStatus(1);
                break;
            case R.id.tv_school3:
                setSchoolStatus(2);
                break;
            case R.id.tv_school4:
                setSchoolStatus(3);
                break;
            // The school picker opens only in type "0"; the other types rely on typing into
            // et_school.
            case R.id.rl_school:
                if ("0".equals(schoolType)) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("schoolName", tv_school.getText().toString().trim());
                    UIManager.turnToActForresult(this, ChooseSchoolActivity.class, REQUEST_SCHOOL, bundle1);
                }
                break;
            case R.id.rl_school_address:
                Bundle bundle2 = new Bundle();
                // The address picker is told which result flag to return; onActivityResult expects
                // Constants.REQUEST_SCHOOL_ADDRESS as both the request code and the result code.
                bundle2.putInt("selAddressFlag", Constants.REQUEST_SCHOOL_ADDRESS);
                bundle2.putInt("selOrChange", 1);
                bundle2.putBoolean("CITY_LIMIT", true);
                UIManager.turnToActForresult(this, SelClassAddressActivity.class, Constants.REQUEST_SCHOOL_ADDRESS, bundle2);
                break;
            case R.id.tv_submit_no_confirm:
                // isButton false: after saving, getTokenLogin goes to the main screen instead of
                // authentication.
                updateTeacherUserInfo(false);
                break;
            case R.id.tv_identity:
                // Status "2" only shows a waiting toast. Otherwise the current teaching years are
                // passed to AuthenticActivity.
                if (educationStatus.equals("2")) {
                    ToastUtils.showToast("正在认证中，请耐心等待");
                } else {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("age", et_age.getText().toString());
                    UIManager.turnToActForresult(this, AuthenticActivity.class, REQUEST_AUTH, bundle3);
                }
                break;
            case R.id.bt_finish:
                updateTeacherUserInfo(true);
                break;
            case R.id.layout_head_ico:
                setPrompt1();
                break;
            case R.id.image_user_picture:
                setPrompt2();
                break;
        }
    }

    /**
     * REQUEST_MAJOR and REQUEST_SCHOOL share values 1 and 2 with the camera and gallery requests.
     * The pickers are recognised by their own result codes, and the media branches only by
     * RESULT_OK.
     */
    private static final int REQUEST_AUTH = 5;
    private static final int REQUEST_MAJOR = 1;
    private static final int REQUEST_SCHOOL = 2;

    /**
     * Runs in two passes. When data is present, picker results are matched by request code
     * together with a custom result code. Then, on RESULT_OK, request 1 (camera), 2 (gallery) and
     * 3 (crop) continue the image pipeline.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("onActivityResult==");
        if (data != null) {
            LogUtil.log("requestCode==" + requestCode + "==resultCode==" + resultCode);
            if (requestCode == REQUEST_MAJOR && resultCode == Constants.CHOOSE_MAJOR_RESULT_CODE) {
                major = data.getStringExtra(Constants.CHOOSE_MAJORL_NAME);
                tv_major.setText(major);
            } else if (requestCode == REQUEST_SCHOOL && resultCode == Constants.CHOOSE_SCHOOL_RESULT_CODE) {
                graduateSchool = data.getStringExtra(Constants.CHOOSE_SCHOOL_NAME);
                LogUtil.log("schoolName" + graduateSchool);
                if (!TextUtils.isEmpty(graduateSchool)) {
                    tv_school.setTextColor(getResources().getColor(R.color.Y_333333));
                    tv_school.setText(graduateSchool);
                }
            } else if (requestCode == Constants.REQUEST_CITY && resultCode == Constants.REQUEST_CITY) { //SelectProvinceActivity选择授课市级
                workProvince = data.getStringExtra(Constants.BASE_MESSAGE_WORKPROVINCE);
                workCity = data.getStringExtra(Constants.BASE_MESSAGE_WORKCITY);
                workCounty = data.getStringExtra(Constants.BASE_MESSAGE_WORKCOUNTY);
                LogUtil.log("workProvince" + workProvince);
                LogUtil.log("workCity" + workCity);
                LogUtil.log("workCounty" + workCounty);
                showWorkCity(workCity, workCounty);
            } else if (requestCode == Constants.REQUEST_SCHOOL_ADDRESS && resultCode == Constants.REQUEST_SCHOOL_ADDRESS) {
                //部分选项未选择,需要重新赋值
                province = data.getStringExtra(Constants.BASE_MESSAGE_PROVINCE);
                city = data.getStringExtra(Constants.BASE_MESSAGE_CITY);
                county = data.getStringExtra(Constants.BASE_MESSAGE_COUNTY);
                address = data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS);
                longitude = data.getStringExtra(Constants.BASE_MESSAGE_LONGITUDE);
                latitude = data.getStringExtra(Constants.BASE_MESSAGE_LATITUDE);
                addressName = data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS_NAME);

                if (TextUtils.isEmpty(province)) {
                    province = "";
                }
                if (TextUtils.isEmpty(city)) {
                    city = "";
                }
                // County is also cleared when it equals the picker's any-district label, so that
                // label is never stored or sent.
                if (TextUtils.isEmpty(county) || county.equals("不限区域")) {
                    county = "";
                }
                if (TextUtils.isEmpty(address)) {
                    address = "";
                }
                if (TextUtils.isEmpty(longitude)) {
                    longitude = "";
                }
                if (TextUtils.isEmpty(latitude)) {
                    latitude = "";
                }
                if (TextUtils.isEmpty(addressName)) {
                    addressName = "";
                }
                showAddress(city, county, address, addressName);
            }
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // The camera result intent is not read; the path comes from the file field set
                    // in openCamera.
                    case 1:
                        cropPhoto(Uri.fromFile(file));
                        break;
                    case 2:
                        // The gallery returns the chosen image URI in the result intent, which is
                        // passed straight to the cropper.
                        Uri uri = data.getData();
                        cropPhoto(uri);
                        break;
                    case 3:
                        // Takes the cropped bitmap from the static map by this activity's key and
                        // removes the entry. It then writes the bitmap to head.jpg and uploads
                        // that file; the upload callback in initView stores the URL according to
                        // type.
                        head = (Bitmap) ClipImageActivity.getmImageMap().get(this.toString());
                        ClipImageActivity.getmImageMap().remove(this.toString());
                        setPicToView(head);
                        String fileName = path + "head.jpg";// 图片名字
                        uploadFileUtil.uploadFile(fileName);
                        break;
                }
                break;
        }
    }

    /**
     * Builds the address label from city, county and street. The any-district county label is
     * dropped and also suppresses the street, and addressName is used only when everything else is
     * empty. Example: city "A", that label, street "Road 1", name "Spot" gives "A"; all three
     * empty with "Spot" gives "Spot".
     */
    private void showAddress(String city1, String county1, String address1, String addressName1) {
        String cityAddress = "";
        if (!TextUtils.isEmpty(city1)) {
            cityAddress += city1;
        }
        if (!TextUtils.isEmpty(county1) && !TextUtils.equals(county1, "不限区域")) {
            cityAddress += county1;
        }
        if (!TextUtils.isEmpty(address1) && !TextUtils.equals(county1, "不限区域")) {
            cityAddress += address1;
        }
        if (TextUtils.isEmpty(cityAddress) && !TextUtils.isEmpty(addressName1)) {
            cityAddress = addressName1;
        }
        tv_address.setText(cityAddress);
    }

    /**
     * Working values that are sent to the server. name and brief are re-read from their fields on
     * submit; bgPicture and mHeadIco change only through setData and the upload callback.
     */
    private String name;//老师姓名
    private String brief;//老师简介
    private String bgPicture;//背景图url
    private String mHeadIco;//头像

    /**
     * 请求修改教师信息接口
     */
    private void updateTeacherUserInfo(boolean isButton) {
        // At least one of work province, city or county must be set.
        if (!(!TextUtils.isEmpty(workCity) || !TextUtils.isEmpty(workCounty) || !TextUtils.isEmpty(workProvince))) {
            Toast.makeText(this, "请选择上课地址", Toast.LENGTH_LONG).show();
            return;
        }
        // For typed school types, the current et_school text replaces the value seeded in setData.
        if(!TextUtils.equals(schoolType, "0")) {
            editGraduateSchool = et_school.getText().toString().trim();
        }

        name = et_name.getText().toString().trim();
        major = tv_major.getText().toString().trim();
        brief = et_brief.getText().toString().trim();

        // When neither visit box is checked, mode keeps its previous value, which may be empty;
        // the completeness check below then rejects it.
        if (isStudentVisit && isTeacherVisit) {
            mode = "2";
        } else if (isTeacherVisit) {
            mode = "1";//老师到学生家
        } else if (isStudentVisit) {
            mode = "0";//学生到老师家
        }

        // An empty brief is accepted; a non-empty brief must be at least 50 characters after
        // trimming.
        if(!TextUtils.isEmpty(brief) && brief.length() < 50){
            ToastUtils.showToast("个人简介最少50字！");
            return;
        }

        if (TextUtils.isEmpty(et_age.getText().toString())) {
            Toast.makeText(this, "请填写您的教龄", Toast.LENGTH_SHORT).show();
            return;
        }

        //由教龄推算开始任教时间
        int teacherAge = Integer.parseInt(et_age.getText().toString());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -teacherAge);
        strAge = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());

        // Completeness requires mode, an avatar URL, a major other than the placeholder, name, sex
        // and a school as judged by isNotChoiceGraduateSchool. It also requires a lesson address,
        // neither empty nor the placeholder, whenever student visit is checked.
        if (TextUtils.isEmpty(mode) || TextUtils.isEmpty(mHeadIco) || TextUtils.equals(major, "你的专业是什么？") || TextUtils.isEmpty(name) || TextUtils.equals(city, "您的授课区域在“”")
                || (TextUtils.equals(tv_address.getText().toString().trim(), "请填写授课地址") && isStudentVisit) || (TextUtils.isEmpty(tv_address.getText().toString().trim()) && isStudentVisit)
                || isNotChoiceGraduateSchool() || TextUtils.isEmpty(sex)) {
            ToastUtils.showToast("请完整填写信息");
            return;
        }

        // Changing the school away from a non-empty original always goes through checkTip,
        // whichever mode the school was entered in.
        if (TextUtils.equals(schoolType, "0")) {
            if (!TextUtils.isEmpty(orgGraduateSchool) && !graduateSchool.equals(orgGraduateSchool)) {
                checkTip(isButton);
                return;
            }
        } else {
            if (!TextUtils.isEmpty(schoolType) && !TextUtils.equals(schoolType, "0")) {
                if (!TextUtils.isEmpty(orgGraduateSchool) && !editGraduateSchool.equals(orgGraduateSchool)) {
                    checkTip(isButton);
                    return;
                }
            }
        }
        // Any other change also goes through checkTip: name, sex (unless the original was empty or
        // "0"), brief (compared with the trimmed original, with null treated as ""), avatar, or
        // background (unless the original was empty). If nothing differs, the save is sent at
        // once.
        if (!(name.equals(orgName) && (TextUtils.equals(orgSex, "0") || TextUtils.isEmpty(orgSex) || orgSex.equals(sex)) && brief.equals(orgDescribe == null ? "" : orgDescribe.trim()) && mHeadIco.equals(orgHead) && (TextUtils.isEmpty(orgImg) || bgPicture.equals(orgImg)))) {
            checkTip(isButton);
            return;
        }else{
            getUpdataTeacherInfo(isButton);
        }
    }

    /**
     * Decides what to show before saving. With status "1", a CustomTipDialog2 confirmation is used
     * when the load-time prompt already cleared isShowTip, and BaseMessageDialog otherwise; each
     * saves only on confirm. Any other status saves immediately. isFromRegister "0" selects
     * different wording for the CustomTipDialog2 text.
     */
    private void checkTip(boolean isButton) {
        if (TextUtils.equals(isFromRegister, "0")) {
            getIntent().getExtras().getBoolean("isTip");
            if (TextUtils.equals(educationStatus, "1") && !isShowTip) {
                CustomTipDialog2 customTipDialog2 = new CustomTipDialog2(BaseMessageActivity.this);
                customTipDialog2.showDialog();
                customTipDialog2.setTitle("温馨提示");
                customTipDialog2.setSureText("确认修改");
                customTipDialog2.setOnSubmitClickListener(new CustomTipDialog2.OnSubmitClickListener() {
                    @Override
                    public void onSubmit() {
                        getUpdataTeacherInfo(isButton);
                    }
                });
                customTipDialog2.setSureTextColor();
                customTipDialog2.setContent("您提交修改的信息，将重新进行审核，请耐心等待哦~");
            } else if (TextUtils.equals(educationStatus, "1") && isShowTip) {
                //提示 需要重新审核
                BaseMessageDialog baseMessageDialog = new BaseMessageDialog(this);
                baseMessageDialog.showDialog();
                baseMessageDialog.setOnSubmitClickListener(() -> {
                    isNeedAuth = true;
                    getUpdataTeacherInfo(isButton);
                });
            } else {
                getUpdataTeacherInfo(isButton);
            }
        } else {
            if (TextUtils.equals(educationStatus, "1") && !isShowTip) {
                CustomTipDialog2 customTipDialog2 = new CustomTipDialog2(BaseMessageActivity.this);
                customTipDialog2.showDialog();
                customTipDialog2.setTitle("温馨提示");
                customTipDialog2.setSureText("确认修改");
                customTipDialog2.setOnSubmitClickListener(new CustomTipDialog2.OnSubmitClickListener() {
                    @Override
                    public void onSubmit() {
                        isNeedAuth = true;
                        getUpdataTeacherInfo(isButton);
                    }
                });
                customTipDialog2.setSureTextColor();
                customTipDialog2.setContent("为了确保教师信息的准确和有效，您所修改的内容，需要重新审核。在审核通过后，您所提交的修改内容将即时更新。");
            } else if (TextUtils.equals(educationStatus, "1") && isShowTip) {
                //提示 需要重新审核
                BaseMessageDialog baseMessageDialog = new BaseMessageDialog(this);
                baseMessageDialog.showDialog();
                baseMessageDialog.setOnSubmitClickListener(() -> {
                    isNeedAuth = true;
                    getUpdataTeacherInfo(isButton);
                });
            } else {
                isNeedAuth = true;
                getUpdataTeacherInfo(isButton);
            }
        }
    }

    /**
     * Returns the school from the source that matches schoolType: the picker value for "0", the
     * typed value otherwise.
     */
    private String getGraduateSchool() {
        if (TextUtils.equals(schoolType, "0")) {
            return graduateSchool;
        }
        return editGraduateSchool;
    }

    /**
     * True when the source chosen by schoolType is empty, so an unused source cannot satisfy the
     * check.
     */
    private boolean isNotChoiceGraduateSchool() {
        if (TextUtils.equals(schoolType, "0")) {
            if (TextUtils.isEmpty(graduateSchool)) {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(editGraduateSchool)) {
                return true;
            }
        }
        return false;
    }

    private boolean isNeedAuth;// 是否需要认证

    /**
     * Posts the whole profile as one JSON string. It relies on strAge and the working fields set
     * by updateTeacherUserInfo, so it must only run after that method's checks have passed.
     * describe is the untrimmed field text. The progress dialog is dismissed on success, code
     * error and network failure.
     */
    private void getUpdataTeacherInfo(boolean isButton) {
        if (TextUtils.isEmpty(graduateStatus)) {
            graduateStatus = "0";
        }
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("sex", sex);
        jsonObject.put("graduateStatus", graduateStatus);
        jsonObject.put("graduateSchool", getGraduateSchool());
        jsonObject.put("schoolType", schoolType);
        jsonObject.put("mode", mode);
        jsonObject.put("major", major);
        jsonObject.put("workCity", workCity);
        jsonObject.put("workCounty", workCounty);
        jsonObject.put("workProvince", workProvince);
        jsonObject.put("province", province);
        jsonObject.put("city", city);
        jsonObject.put("county", county);
        jsonObject.put("address", address);
        jsonObject.put("addressName", addressName);
        jsonObject.put("longitude", longitude);
        jsonObject.put("latitude", latitude);
        jsonObject.put("img", bgPicture);
        jsonObject.put("describe", et_brief.getText().toString());
        jsonObject.put("headIco", mHeadIco);
        jsonObject.put("startTime",strAge);
        // The serialised JSON is the single argument of the update request.
        String price = jsonObject.toJSONString();
        getNetWorkDate(RequestMaker.getInstance().updateTeacherUserInfo(price), new SubBaseParser(UserInfo.class), new OnCompleteListener<UserInfo>(this) {
            @Override
            public void onSuccessed(UserInfo userInfo, String desc) {
                dismissProgressDialog();
                if (userInfo != null) {
                    // Only errCode 0 continues, reloading the user with isFirst false, which runs
                    // the navigation in getTokenLogin. Any other code just leaves the screen open
                    // after the dialog is dismissed.
                    if (userInfo.errCode == 0) {
                        // 更新用户信息
                        getTokenLogin(isButton, false, false);
                    }
                }
            }
            @Override
            public void onCodeError(UserInfo object) {
                dismissProgressDialog();
                super.onCodeError(object);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches the teacher detail for teacherId and shows tv_identity when the returned status is
     * "0" or "2". It also overwrites educationStatus, which checkTip and onClick read later.
     * Failures only go to the base listener.
     */
    private void getEducationStatus() {
        getNetWorkDate(RequestMaker.getInstance().getTeacherUserInfo(teacherId), new SubBaseParser(TeacherDetailBean.class), new OnCompleteListener<TeacherDetailBean>(this) {
            @Override
            public void onSuccessed(TeacherDetailBean bean, String desc) {
                if (bean != null) {
                    if (bean.errCode == 0) {
                        if (bean.getUser() != null) {
                            educationStatus = bean.getUser().getEducationStatus();
                            if (educationStatus.equals("0") || educationStatus.equals("2")) {
                                //显示认证
                                tv_identity.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }

            @Override
            public void onCodeError(TeacherDetailBean object) {
                super.onCodeError(object);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    //用户信息
    private void getTokenLogin(boolean isButton, boolean isSelf, boolean isFirst) {
        UserInfo user = SoftApplication.softApplication.getUserInfo();
        getNetWorkDate(RequestMarkUtil.getInstance().getUserInfo(user.id, user.identity),
                new SubBaseParser(UserResponse.class),
                new OnCompleteListener<UserResponse>(this) {
                    @Override
                    public void onSuccessed(UserResponse bean, String desc) {
                        if (bean != null && bean.errCode == 0) {
                            SoftApplication.softApplication.setUserInfo(bean.user);
                            LogUtils.e(bean.user.toString());
                            if (isFirst) {
                                setData(bean.user);
                            } else {
                                EventBus.getDefault().post(new Event_Login(true));

                                if (isSelf) {//更新当前认证信息
                                    educationStatus = SoftApplication.softApplication.getUserInfo().educationStatus;
                                    if (educationStatus.equals("0")) {
                                        tv_identity.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }

                                ToastUtils.showToast("提交成功");
                                // Authentication follows only for the bt_finish submit while the
                                // no-confirm link is visible. A fresh status of "2" shows the
                                // waiting toast instead; every other case opens
                                // MainActivity_Musician at position 3.
                                if (isButton && tv_submit_no_confirm.getVisibility() == View.VISIBLE) {
                                    Bundle bundle3 = new Bundle();
                                    bundle3.putString("from", "BaseMessage");
                                    bundle3.putString("age", et_age.getText().toString());
                                    if (SoftApplication.softApplication.getUserInfo().educationStatus.equals("2")) {
                                        ToastUtils.showToast("正在认证中，请耐心等待");
                                    } else {
                                        UIManager.turnToAct(BaseMessageActivity.this, AuthenticActivity.class, bundle3);
                                    }
                                } else {
                                    Intent intent = new Intent(BaseMessageActivity.this, MainActivity_Musician.class);
                                    intent.putExtra("mainChoosePosition", 3);
                                    startActivity(intent);
                                }
                                // The result is set before finish so the calling screen receives
                                // RESULT_OK.
                                BaseMessageActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onCodeError(UserResponse object) {
                        dismissProgressDialog();
                        super.onCodeError(object);
                    }

                    @Override
                    public void onPostFail() {
                        super.onPostFail();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Any value other than 1 is treated as female and stored as "2". Both toggles get new
     * drawables so exactly one looks selected.
     */
    private void setSexStatus(int sex1) {
        if (sex1 == 1) {//男生
            sex = "1";
            Drawable maleDrawable = getResources().getDrawable(R.drawable.male_selected);
            // setCompoundDrawables draws using the drawable's existing bounds, so the bounds are
            // set to the intrinsic size first; without that the icon has empty bounds and does not
            // show.
            maleDrawable.setBounds(0, 0, maleDrawable.getIntrinsicWidth(), maleDrawable.getIntrinsicHeight());
            tv_man.setCompoundDrawables(maleDrawable, null, null, null);
            Drawable nofemaleDrawable = getResources().getDrawable(R.drawable.female);
            nofemaleDrawable.setBounds(0, 0, nofemaleDrawable.getIntrinsicWidth(), nofemaleDrawable.getIntrinsicHeight());
            tv_woman.setCompoundDrawables(nofemaleDrawable, null, null, null);
        } else {
            sex = "2";
            Drawable femaleDrawable = getResources().getDrawable(R.drawable.female_selected);
            femaleDrawable.setBounds(0, 0, femaleDrawable.getIntrinsicWidth(), femaleDrawable.getIntrinsicHeight());
            tv_woman.setCompoundDrawables(femaleDrawable, null, null, null);
            Drawable noMaleDrawable = getResources().getDrawable(R.drawable.male);
            noMaleDrawable.setBounds(0, 0, noMaleDrawable.getIntrinsicWidth(), noMaleDrawable.getIntrinsicHeight());
            tv_man.setCompoundDrawables(noMaleDrawable, null, null, null);
        }
    }

    /**
     * The integer is stored as given, but styling only distinguishes 0 from anything else. For
     * example, 2 is stored as "2" and shown as graduated.
     */
    private void setGraduationStatus(int graduateStatus) {
        this.graduateStatus = String.valueOf(graduateStatus);
        if (graduateStatus == 0) {
            graduationTextViews.get(0).setBackgroundResource(R.drawable.bg_base_message_left_checked);
            graduationTextViews.get(1).setBackgroundResource(R.drawable.bg_base_message_right);
        } else {
            graduationTextViews.get(0).setBackgroundResource(R.drawable.bg_base_message_left);
            graduationTextViews.get(1).setBackgroundResource(R.drawable.bg_base_message_right_checked);
        }
    }

    /**
     * Each call flips one flag, so two calls with the same value undo each other. Checking student
     * visit also shows the lesson address row, because an address is required only when students
     * come to the teacher.
     */
    private void setVisitStatus(int visitStatus) {
        if (visitStatus == 0) { //学生到老师家,可以多选
            if (!isStudentVisit) {
                isStudentVisit = true;
                Drawable drawable = getResources().getDrawable(R.drawable.list_checkbox_checked);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv_student_visit.setCompoundDrawables(drawable, null, null, null);
                rl_school_address.setVisibility(View.VISIBLE);
            } else {
                rl_school_address.setVisibility(View.GONE);
                isStudentVisit = false;
                Drawable drawable = getResources().getDrawable(R.drawable.list_checkbox_normal);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv_student_visit.setCompoundDrawables(drawable, null, null, null);
            }
        } else { //可以多选
            if (!isTeacherVisit) {
                isTeacherVisit = true;
                Drawable drawable = getResources().getDrawable(R.drawable.list_checkbox_checked);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv_teacher_visit.setCompoundDrawables(drawable, null, null, null);
            } else {
                isTeacherVisit = false;
                Drawable drawable = getResources().getDrawable(R.drawable.list_checkbox_normal);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv_teacher_visit.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Stores the index and highlights the matching toggle; an index outside 0 to 3 highlights
     * none. The parameter hides the field, so this.schoolType is the field. The visibility block
     * sits inside the loop and repeats the same result for each toggle.
     */
    private void setSchoolStatus(int schoolType) {
        this.schoolType = String.valueOf(schoolType);
        for (int i = 0; i < schoolTextViews.size(); i++) {
            if (i == schoolType) {
                schoolTextViews.get(i).setTextColor(getResources().getColor(R.color.Y_5F3AFF));
                schoolTextViews.get(i).setBackgroundResource(R.drawable.bg_base_message_school_checked);
            } else {
                schoolTextViews.get(i).setTextColor(getResources().getColor(R.color.Y_999999));
                schoolTextViews.get(i).setBackgroundResource(R.drawable.bg_base_message_school);
            }
            // Type 0 shows the picker label and arrow, filled from graduateSchool or a prompt.
            // Other types show et_school, filled from editGraduateSchool or a hint.
            if (schoolType == 0) {
                tv_school.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(graduateSchool)) {
                    tv_school.setTextColor(getResources().getColor(R.color.Y_333333));
                    tv_school.setText(graduateSchool);
                } else {
                    tv_school.setText("请选择学校名称");
                }
                iv_choice_school.setVisibility(View.VISIBLE);
                et_school.setVisibility(View.GONE);
            } else {
                tv_school.setVisibility(View.GONE);
                iv_choice_school.setVisibility(View.GONE);
                et_school.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(editGraduateSchool)) {
                    et_school.setText(editGraduateSchool);
                } else {
                    et_school.setHint("请输入学校名称");
                }
            }
        }
    }

    /**
     * When isFromRegister is "0", the back key is consumed, so together with the hidden back
     * button this screen cannot be left without submitting.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (TextUtils.equals(isFromRegister, "0") && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetChanged(boolean connected, boolean isWifi) {

    }
}
