/*
 * Collects a teacher's profile during registration, validates it, turns the display choices into
 * server codes and submits it, then sends the user on to the next screen. Separately, it lets the
 * user pick or take a certificate photo, crop it and upload it right away. initView binds the
 * views, reads the launching extras and fills the wheel choices, in that order, so the listeners
 * and Params exist before any input arrives. The shared Params object p is filled from the views
 * in doSubmmit, checked by isOtherChecked, then rewritten into request values. Photo and address
 * results return through onActivityResult, where imageUri carries the working file between the
 * camera, crop and decode steps, and lat/lng hold the chosen coordinates until submission.
 */
package com.cm2.yunyin.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_musician.view.MSelectView_Edit;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 完善资料页面
 */
public class M_Regist3_infoActivity extends BaseActivity {



    private Button bt_complete;

    /**
     * User data from the launching intent. Both submissions need its user id and token, and after
     * the profile request succeeds its info field is set to 4 and the record is persisted.
     */
    UserResponse userResponse = null;

    /**
     * Form values shared by the radio listener, which sets isGraduation, and doSubmmit, which
     * fills the rest. Created in initData.
     */
    private Params p;

    /**
     * Origin code from the intent extras. Values 1086 and 1087 route through the login stack to
     * the certificate step; any other value routes to the auth center.
     */
    int from = 0;

    /**
     * Kept as a field because doSubmmit compares the chosen text against these entries by index to
     * map the choice to an age number.
     */
    private ArrayList<String> ageList;

    private TitleBar mTitleBar;

    private MSelectView_Edit s_userName, s_gender, s_age, s_teachTime, s_school, s_backGround, s_profession, s_location_city;

    private MSelectView_Edit s_phone, s_email, s_qq, s_wecat, s_weibo;

    /**
     * Containers for the free-text school and profession fields, visible only while "其他" (Other)
     * is checked in the matching wheel.
     */
    private LinearLayout ll_s_profession_other, ll_s_school_other;
    private EditText ev_s_school_other, ev_s_profession_other;

    /**
     * Shows the address text returned by the address picker; its trimmed text becomes p.location.
     */
    private TextView ev_s_location_edit;// 地址
    /**
     * Coordinates from the address picker. They stay -1 until a picker result arrives and are
     * copied into p as text at submit time.
     */
    double lat = -1;
    double lng = -1;

    private RadioGroup l_rg;
    private RadioButton l_rb_inSchool, l_rb_outSchool;

    /**
     * Trimmed free text sent as teacherInfo.
     */
    private EditText et_detail;// 说明

    private RelativeLayout rl_auth_img2;
    /**
     * Displays the certificate from its local saved file once the upload succeeds.
     */
    private ImageView l_auth_img2;// 证书照片

    /**
     * Request codes for the camera and crop steps. The crop code is used for images from both the
     * camera and the gallery.
     */
    private static final int TAKE_BIG_PICTURE = 3001;
    private static final int CROP_BIG_PICTURE = 3003;

    /**
     * Account and password from the caller. They are saved under the current login type only after
     * a successful submit from origin 1086 or 1087, and only when not null.
     */
    private String mMobile;
    private String pwd;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_regist3_info_activity);

    }

    @Override
    public void initView() {
        // initData fills the wheels bound here, so bindViews must run before it.
        bindViews();
        getPerformDatas();
        initData();
    }

    private void getPerformDatas() {
        // Without extras, from stays 0 and userResponse stays null, so doSubmmit returns at its id
        // lookup without sending anything.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("from");
            userResponse = (UserResponse) bundle.getSerializable("userResponse");
            mMobile=bundle.getString("mobile");
            pwd = bundle.getString("pwd");
        }
    }

    private void bindViews() {
        mTitleBar=(TitleBar)findViewById(R.id.mTitleBar);
        s_userName = (MSelectView_Edit) findViewById(R.id.s_userName);
        s_userName.setRightImageShow(false);
        s_gender = (MSelectView_Edit) findViewById(R.id.s_gender);
        s_age = (MSelectView_Edit) findViewById(R.id.s_age);
        s_teachTime = (MSelectView_Edit) findViewById(R.id.s_teachTime);

        l_rg = (RadioGroup) findViewById(R.id.l_rg);
        l_rb_inSchool = (RadioButton) findViewById(R.id.l_rb_inSchool);
        l_rb_outSchool = (RadioButton) findViewById(R.id.l_rb_outSchool);

        s_school = (MSelectView_Edit) findViewById(R.id.s_school);
        ll_s_school_other = (LinearLayout) findViewById(R.id.ll_s_school_other);
        ev_s_school_other = (EditText) findViewById(R.id.ev_s_school_other);
        // Shows the extra school text field while the wheel's Other choice is checked and hides it
        // otherwise. doSubmmit reads that field only when the chosen school is "其他".
        s_school.setOtherCheckListener(new MSelectView_Edit.OtherCheckListener() {

            @Override
            public void onOtherChecked(boolean otherIsChecked) {
                if (otherIsChecked) {
                    ll_s_school_other.setVisibility(View.VISIBLE);
                } else {
                    ll_s_school_other.setVisibility(View.GONE);
                }
            }
        });
        s_backGround = (MSelectView_Edit) findViewById(R.id.s_backGround);
        ll_s_profession_other = (LinearLayout) findViewById(R.id.ll_s_profession_other);
        ev_s_profession_other = (EditText) findViewById(R.id.ev_s_profession_other);
        s_profession = (MSelectView_Edit) findViewById(R.id.s_profession);
        // Same show/hide rule for the profession text field.
        s_profession.setOtherCheckListener(new MSelectView_Edit.OtherCheckListener() {

            @Override
            public void onOtherChecked(boolean otherIsChecked) {
                if (otherIsChecked) {
                    ll_s_profession_other.setVisibility(View.VISIBLE);
                } else {
                    ll_s_profession_other.setVisibility(View.GONE);
                }
            }
        });

        s_location_city = (MSelectView_Edit) findViewById(R.id.s_location_city);

        s_phone = (MSelectView_Edit) findViewById(R.id.s_phone);
        s_email = (MSelectView_Edit) findViewById(R.id.s_email);
        s_qq = (MSelectView_Edit) findViewById(R.id.s_qq);
        s_wecat = (MSelectView_Edit) findViewById(R.id.s_wecat);
        s_weibo = (MSelectView_Edit) findViewById(R.id.s_weibo);


        ev_s_location_edit = (TextView) findViewById(R.id.ev_s_location_edit);
        // Opens the address picker with request code 1212. onActivityResult accepts its answer
        // only when the result code is also 1212.
        ev_s_location_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 选择地址经纬度
                UIManager.turnToActForresult(getActivity(), ChooseAddressLaLnActivity.class, 1212, new Bundle());
            }
        });

        et_detail = (EditText) findViewById(R.id.et_detail);

        bt_complete = (Button) findViewById(R.id.bt_complete);
        // The activity handles clicks for this button and the certificate box; onClick dispatches
        // them by view id.
        bt_complete.setOnClickListener(this);


        mTitleBar.setTitle("完善资料");
        mTitleBar.setBack(true);

        // In-school sets isGraduation to 0 and any other check sets 1. p is created in initData,
        // which runs after this listener is attached but before the user can tap.
        l_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.l_rb_inSchool) {
                    p.isGraduation = 0;
                } else { // R.id.l_rb_outSchool
                    p.isGraduation = 1;
                }
            }
        });

        rl_auth_img2 = (RelativeLayout) findViewById(R.id.rl_auth_img2);
        l_auth_img2 = (ImageView) findViewById(R.id.l_auth_img2);
        rl_auth_img2.setOnClickListener(this);
    }

    /**
     * Sizes the certificate image 5 px smaller than its box in each dimension, using the box size
     * after layout. A 300 by 200 box gives a 295 by 195 image. It runs on every focus gain and
     * recomputes from the current box size.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int width = rl_auth_img2.getWidth();
            int height = rl_auth_img2.getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) l_auth_img2.getLayoutParams();
            params.width = width - 5;
            params.height = height - 5;
            l_auth_img2.setLayoutParams(params);
        }
    }

    private void initData() {
        p = new Params();

        ArrayList<String> list_gender = new ArrayList<String>();
        list_gender.add("男");
        list_gender.add("女");
        s_gender.setWheelDatas(list_gender);

        ageList = new ArrayList<String>();
        ageList.add("30以下");
        ageList.add("30-40");
        ageList.add("40以上");
        s_age.setWheelDatas(ageList);

        ArrayList<String> list_teachTime = new ArrayList<String>();
        // Builds 21 teaching-time entries: "1年" to "20年", then "20年以上" as the 21st. doSubmmit
        // later maps "20年以上" to "21" and strips "年" from the others.
        for (int i = 1; i <= 21; i++) {
            if (i == 21) {
                list_teachTime.add("20年以上");
            } else {
                list_teachTime.add(i + "年");
            }
        }
        s_teachTime.setWheelDatas(list_teachTime);

        ArrayList<String> list_school = new ArrayList<String>();
        list_school.add("中央音乐学院");
        list_school.add("中国音乐学院");
        list_school.add("上海音乐学院");
        list_school.add("西安音乐学院");
        list_school.add("武汉音乐学院");
        list_school.add("天津音乐学院");
        list_school.add("四川音乐学院");
        list_school.add("沈阳音乐学院");
        list_school.add("星海音乐学院");
        list_school.add("浙江音乐学院");
        list_school.add("哈尔滨音乐学院");
        // "其他" must remain the exact text that doSubmmit and isOtherChecked compare against when
        // switching to the typed name.
        list_school.add("其他");
        s_school.setWheelDatas(list_school);

        ArrayList<String> list_backGround = new ArrayList<String>();
        list_backGround.add("本科");
        list_backGround.add("研究生");
        list_backGround.add("博士");
        s_backGround.setWheelDatas(list_backGround);

        ArrayList<String> list_profession = new ArrayList<String>();
        list_profession.add("钢琴系");
        list_profession.add("管弦系");
        list_profession.add("音乐教育系");
        list_profession.add("试唱练耳系");
        list_profession.add("作曲系");
        list_profession.add("声乐系");
        list_profession.add("其他");
        s_profession.setWheelDatas(list_profession);

        // City names come from the cached list in SharedPrefHelper, in the same order as that
        // list. doSubmmit maps the selected wheel position back into cityList to get the id. With
        // no cached cities the wheel gets an empty list.
        CityBean cityBean = SharedPrefHelper.getInstance().getCityList(true);
        if (cityBean!=null && cityBean.cityList!=null && cityBean.cityList.size()>0){
            ArrayList<String> list_location_city = new ArrayList<String>();
            for (CityBean value:cityBean.cityList){
                list_location_city.add(value.city_name);
            }
            s_location_city.setWheelDatas(list_location_city);
        }else{
            ArrayList<String> list_location_city = new ArrayList<String>();
            s_location_city.setWheelDatas(list_location_city);
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem, returning false; it
     * returns true only when every check passes. A school or profession still equal to "其他" means
     * the Other field was left empty, since doSubmmit otherwise replaces it with the typed text.
     * It runs before gender, age and teaching time are converted, so it sees display text.
     */
    private boolean isOtherChecked(Params p) {
        boolean result = false;
        if (TextUtils.isEmpty(p.name)) {
            showToast("请填写名字");
            return result;
        } else if (TextUtils.isEmpty(p.gender)) {
            showToast("请选择性别");
            return result;
        } else if (TextUtils.isEmpty(p.age)) {
            showToast("请选择年龄段");
            return result;
        } else if (TextUtils.isEmpty(p.school)) {
            showToast("请选择院校");
            return result;
        } else if (p.school.equals("其他")) {
            showToast("请输入院校名称");
            return result;
        } else if (TextUtils.isEmpty(p.backGround)) {
            showToast("请选择学历");
            return result;
        } else if (TextUtils.isEmpty(p.profession)) {
            showToast("请选择专业");
            return result;
        } else if (p.profession.equals("其他")) {
            showToast("请输入专业名称");
            return result;
        } else if (TextUtils.isEmpty(p.teachYears)) {
            showToast("请选择教龄");
            return result;
        } else if (TextUtils.isEmpty(p.cityId)) {
            showToast("请选择所在城市");
            return result;
        } else if (TextUtils.isEmpty(p.location) || TextUtils.isEmpty(p.latitude) || TextUtils.isEmpty(p.longitude)) {
            showToast("请选择地址");
            return result;
        } else if (p.latitude.equals("-1") || p.longitude.equals("-1")) {
            showToast("请选择地址");
            return result;
        }

        result = true;
        return result;
    }

    // 确定提交个人资料
    private void doSubmmit() {
        // Without a user id (missing userResponse or user), nothing is read or sent; the exception
        // is only logged.
        String id = null;
        try {
            id = userResponse.user.id;
        } catch (Exception e) {
            LogUtil.log("1111", "Exception-------------ExceptionExceptionExceptionExceptionException===========null");
            return;
        }
        p.name = s_userName.getContent();
        p.age = s_age.getContent();
        p.gender = s_gender.getContent();
        p.teachYears = s_teachTime.getContent();

        // When "其他" is chosen, a non-empty typed school name replaces it. Otherwise "其他" stays, so
        // isOtherChecked rejects the form. Profession below follows the same rule.
        p.school = s_school.getContent();
        if (p.school != null && p.school.equals("其他")) {
            String str_school_other = ev_s_school_other.getText().toString();
            if (!TextUtils.isEmpty(str_school_other)) {
                p.school = str_school_other;
            }
        }
        p.backGround = s_backGround.getContent();
        p.profession = s_profession.getContent();
        if (p.profession != null && p.profession.equals("其他")) {
            String str_profession_other = ev_s_profession_other.getText().toString();
            if (!TextUtils.isEmpty(str_profession_other)) {
                p.profession = str_profession_other;
            }
        }

        // Reset before the lookup so an id from an earlier attempt cannot carry over. The wheel
        // position indexes the same cached list that filled the wheel. Any lookup failure leaves
        // cityId null, and validation then asks for a city.
        p.cityId = null;
        int position = s_location_city.getSel_position();
        CityBean cityBean = SharedPrefHelper.getInstance().getCityList(true);
        if (cityBean!=null && cityBean.cityList!=null && cityBean.cityList.size()>position){
            try{
                p.cityId = cityBean.cityList.get(position).id;
            }catch (Exception e){}
        }


        p.location = ev_s_location_edit.getText().toString().trim();
        // Doubles become strings here by concatenation, so 39.9 becomes "39.9".
        p.latitude = "" + lat;
        p.longitude = "" + lng;

        p.phone = s_phone.getContent();
        p.email = s_email.getContent();
        p.qq = s_qq.getContent();
        p.wecat = s_wecat.getContent();
        p.weibo = s_weibo.getContent();
        p.teacherInfo = et_detail.getText().toString().trim();

        if (isOtherChecked(p)) {

            // Conversion to server codes happens only after validation passes: "男" gives "b", and
            // any other choice gives "g".
            p.gender = "男".equals(s_gender.getContent()) ? "b" : "g";

            // Age band to number: "30以下" gives "30", "30-40" gives "35", "40以上" gives "40". Any
            // other text is left as it is.
            if (ageList.get(0).equals(p.age)) {
                p.age = "30";
            } else if (ageList.get(1).equals(p.age)) {
                p.age = "35";
            } else if (ageList.get(2).equals(p.age)) {
                p.age = "40";
            }

            // "20年以上" becomes "21". Otherwise the text before "年" is kept, so "7年" becomes "7". A
            // failure is printed and the value is sent unchanged.
            try {
                if ("20年以上".equals(p.teachYears)) {
                	p.teachYears = "21";
                } else {
                    p.teachYears = p.teachYears.split("年")[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sets the application token from userResponse before building the request. An
            // exception here, such as a null userResponse, is ignored.
            try{softApplication.setToken(userResponse.token);} catch (Exception e) {}
            showProgressDialog();
            // isGraduation is sent as text: "0" for in school, "1" otherwise, including the
            // default.
            Request request = RequestMaker.getInstance().getAuthStep3Request( id, p.name, p.isGraduation + "", p.school, p.backGround, p.profession,
                    p.cityId,p.location, p.gender, p.age, p.teachYears, p.phone, p.email, p.qq, p.wecat,
                    p.weibo, p.teacherInfo, p.latitude, p.longitude);

            // The progress dialog shown above is dismissed in onCompleted. onSuccessed persists
            // the result and routes the user.
            getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(M_Regist3_infoActivity.this) {

                @Override
                public void onSuccessed(SubBaseResponse result, String resultString) {
                    // Updates the cached name so the saved user record carries the name just
                    // submitted.
                    try {
                        userResponse.user.user_name = p.name;
                    } catch (Exception e) {
                    }

                    // For origin 1086, the status becomes 4 and the updated response is serialized
                    // with fastjson and stored. Activities above LoginActivity are closed, then
                    // the musician main screen and the certificate step (authStatus 4) are opened.
                    // The account and password are saved, and loginHuanxinServer is called with
                    // the user's HuanXinName.
                    if (from == 1086){
                        userResponse.info = 4;
                        saveInfo(userResponse, JSONObject.toJSONString(userResponse));

                        finishActivityAboveIt(LoginActivity.class.getName());

                        UIManager.turnToAct(getActivity(), MainActivity_Musician.class);

                        Bundle buner = new Bundle();
                        buner.putInt("authStatus", 4);
                        UIManager.turnToAct(getActivity(),
                                M_AuthStep2_xueliActivity.class, buner);

                        // 保存用户登陆账号,密码
                        if (mMobile != null) {
                            SharedPrefHelper.getInstance().setLoginAccount(
                                    SharedPrefHelper.getInstance().getLoginType(), mMobile);
                        }
                        if (pwd != null) {
                            SharedPrefHelper.getInstance().setLoginPwd(
                                    SharedPrefHelper.getInstance().getLoginType(), pwd);
                        }

                        loginHuanxinServer(userResponse.HuanXinName, "a1b2c3d4ef");


                    } else if (from == 1087) {
                        // Origin 1087 runs the same sequence as 1086.
                        userResponse.info = 4;
                        saveInfo(userResponse, JSONObject.toJSONString(userResponse));

                        finishActivityAboveIt(LoginActivity.class.getName());

                        UIManager.turnToAct(getActivity(), MainActivity_Musician.class);

                        Bundle buner = new Bundle();
                        buner.putInt("authStatus", 4);
                        UIManager.turnToAct(getActivity(),
                                M_AuthStep2_xueliActivity.class, buner);

                        if (mMobile != null) {
                            SharedPrefHelper.getInstance().setLoginAccount(
                                    SharedPrefHelper.getInstance().getLoginType(), mMobile);
                        }
                        if (pwd != null) {
                            SharedPrefHelper.getInstance().setLoginPwd(
                                    SharedPrefHelper.getInstance().getLoginType(), pwd);
                        }

                        loginHuanxinServer(userResponse.HuanXinName, "a1b2c3d4ef");
                    } else {
                        // Any other origin saves status 4, opens the main screen and then the auth
                        // center with authStatus 4, and finishes only this activity.
                        userResponse.info = 4;
                        saveInfo(userResponse, JSONObject.toJSONString(userResponse));
                        UIManager.turnToAct(getActivity(), MainActivity_Musician.class);
                        Bundle buner = new Bundle();
                        buner.putInt("authStatus", 4);
                        UIManager.turnToAct(getActivity(), AuthCenterActivity.class, buner);
                        finish();
                    }
                }

                @Override
                public void onCompleted(SubBaseResponse result, String resultString) {
                    dismissProgressDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the two views that registered this activity as their click listener.
        switch (v.getId()) {
            case R.id.bt_complete:// 完成
                doSubmmit();
                break;
            case R.id.rl_auth_img2:// 证书照片
                HeadPhotoPop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    /**
     * Pushes the user record into the application: raw JSON, user object, token, auth status from
     * info, and alias from MD5_token. result must not be null.
     */
    private void saveInfo(UserResponse result, String resultString) {
        SoftApplication.softApplication.saveUserInfo(resultString);
        SoftApplication.softApplication.setUserInfo(result.user);
        SoftApplication.softApplication.setToken(result.token);
        SoftApplication.softApplication.setAuthStatus(result.info);
        SoftApplication.softApplication.setAlias(result.MD5_token);
    }

    /**
     * Holds the form as the strings sent to the server. isGraduation defaults to 1, the
     * out-of-school value, until the radio group changes it.
     */
    class Params {
        String name, school, backGround, profession, cityId,location,teachYears,phone,email,
                age, gender, qq, wecat, weibo, latitude, longitude, teacherInfo;
        int isGraduation = 1;

    }

    // 调用popwindow
    LinearLayout ll_popup;
    Button gallery, camera, cancel;
    PopupWindow popupWindow;

    /**
     * Builds the bottom photo-source popup on each call. The window dims to 40% opacity while it
     * shows, and the dismiss listener restores full opacity, so every path that closes the popup
     * also restores the screen.
     */
    private void HeadPhotoPop() {
        View v = LayoutInflater.from(this).inflate(R.layout.m_pop_edit_headphtot, null);
        ll_popup = (LinearLayout) v.findViewById(R.id.ll_popup);
        gallery = (Button) v.findViewById(R.id.gallery);
        camera = (Button) v.findViewById(R.id.camera);
        cancel = (Button) v.findViewById(R.id.cancel);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 加了这个popupwindow里面的按钮才有焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        ColorDrawable dw = new ColorDrawable(0x00000000);// 透明背景
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        gallery.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);

    }

    /**
     * Camera and gallery start their action and then close the popup; cancel only closes it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera:
                    doTakePhoto();
                    popupWindow.dismiss();
                    break;
                case R.id.gallery:
                    doPickPhotoFromGallery();
                    popupWindow.dismiss();
                    break;
                case R.id.cancel:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    String photoFilePath;// 图片拍摄存放得是绝对路径
    String photoName;

    /**
     * Needs external storage. Creates the temp directory and an empty file named with the current
     * milliseconds, then passes its file URI as the camera output. imageUri is kept so the
     * TAKE_BIG_PICTURE result can crop that same file.
     */
    public void doTakePhoto() {
        if (!SDcardUtil.isExitsSdcard()) {
            showToast("未检测到sd卡！");
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoName = System.currentTimeMillis() + ".JPGE";
            photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
            String fileDir = Constants.FILE_PATH_TEMP;
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(photoFilePath);
            if (!file2.exists()) {
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 指定照片保存路径（SD卡）
            imageUri = Uri.fromFile(file2);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_BIG_PICTURE);
        }
    }

    /**
     * Request code for the gallery pick.
     */
    public final int PHOTO_PICKED_WITH_DATA_1 = 4002;
    File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()+"/pedometer/pic/bg");
    /**
     * Working image URI shared by the capture, pick, crop and decode steps; each step reassigns
     * it.
     */
    Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");

    /**
     * Below API 19 this uses a content picker filtered to images; otherwise it uses the media
     * store pick. If no app can handle the intent, a toast is shown.
     */
    public void doPickPhotoFromGallery() {

        try {
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
            final Intent intent;
            if (Build.VERSION.SDK_INT < 19) {// 4.4以下
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA_1);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancellation is checked first, so no cancelled result reaches a step. Every other branch
     * needs its own request code with RESULT_OK, except the address picker, which returns 1212 as
     * its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == RESULT_CANCELED)) {
            LogUtil.log("1111", "resultCode == RESULT_CANCELED");
        } else if (requestCode == PHOTO_PICKED_WITH_DATA_1 && resultCode == RESULT_OK) {// 相册
            if (data == null)
                return;
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                try {
                    // Resolves a content URI to a file path through the media DATA column. A null,
                    // "null" or empty path skips cropping.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);

                        cursor.close();
                        if (!(picturePath == null || picturePath.equals("null") || picturePath
                                .equals("")))
                            if (data != null) {
                                try {
                                    imageUri = Uri.fromFile(new File(picturePath));
                                    if (imageUri != null) {
                                        cropImageUri(imageUri, CROP_BIG_PICTURE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                    } else {// 是文件地址则进行裁剪
                        // When the resolver returns no cursor, the URI path is treated as a file
                        // path and cropped only if that file exists.
                        File temp = new File(selectedImage.getPath());
                        if (temp.exists()) {
                            imageUri = Uri.fromFile(temp);
                            if (imageUri != null) {
                                cropImageUri(imageUri, CROP_BIG_PICTURE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (requestCode == TAKE_BIG_PICTURE && resultCode == RESULT_OK) {// 拍照
            LogUtil.log("1111", "TAKE_BIG_PICTURE: data = " + data);
            // imageUri still points at the file given to the camera, so that file is the one
            // cropped.
            if (imageUri != null) {
                cropImageUri(imageUri, CROP_BIG_PICTURE);
            }
        } else if (requestCode == CROP_BIG_PICTURE && resultCode == RESULT_OK) { // 裁切
            LogUtil.log("1111", "CROP_BIG_PICTURE: data = " + data);
            // cropImageUri switched imageUri to the crop output file, so this decodes the cropped
            // image. The image is then saved as PNG, stored under key 0 and uploaded at once.
            if (imageUri != null) {
                Bitmap bitmap = decodeUriAsBitmap(imageUri); // decode bitmap
                if (bitmap != null) {
                    String p_path = saveMyBitmap(bitmap);
                    imgMap.put(0, p_path);
                    doSubmmitPic(p_path);
                }
            }
        } else if (requestCode == 1212 && 1212 == resultCode) { // 地址选择
            LogUtil.log("1111", "Intent_Choose_LatLng_CODE == resultCode");
            if (data != null) {
                // Missing extras leave -1, the same as no choice.
                lat = data.getDoubleExtra("lat", -1);
                lng = data.getDoubleExtra("lng", -1);
                String address = data.getStringExtra("address");
                ev_s_location_edit.setText(address == null ? "" : address);
            }
        } else if (RESULT_OK != resultCode) {
            LogUtil.log("1111", "RESULT_OK != resultCode");
        }
    }
    /**
     * Holds the saved certificate path under key 0; doSubmmitPic reads only that key.
     */
    private HashMap<Integer, String> imgMap = new HashMap<Integer, String>();

    /**
     * Returns null when the URI cannot be opened. decodeStream also yields null for data it cannot
     * decode.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Asks the system crop action for a 3:2 crop scaled to 480 by 320. The result is written as
     * JPEG to a new timestamped file in the temp directory instead of being returned in the
     * intent. imageUri is switched to that file before starting, so the crop result step reads it.
     */
    private void cropImageUri(Uri uri, int crop_big_picture) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        File cropFile = new File(Constants.FILE_PATH_TEMP, System.currentTimeMillis() + "_crop.jpg");
        cropFile.getParentFile().mkdirs();
        imageUri = Uri.fromFile(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, crop_big_picture);
    }

    // 保存bitmap
    public String saveMyBitmap(Bitmap mBitmap) {
        // Writes the bitmap as full-quality PNG to the external storage root under a timestamped
        // name ending in "header_temp.png" and returns the path. Returns null when the file cannot
        // be opened for writing; flush and close failures are only printed.
        String imgPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/"
                + DateUtil.getCurrentDateTimeyyyyMMddHHmmss()
                + "header_temp.png";
        LogUtil.log("1111", "在保存图片");
        File f = new File(imgPath);
        try {
            f.createNewFile();
        } catch (IOException e) {
            LogUtil.log("1111", "在保存图片时出错：" + e.toString());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgPath;
    }

    /*** 提交证书照片 ****/
    private void doSubmmitPic(final String p_path) {

        // Requires a non-empty path under key 0. It then sets the token and needs the user id,
        // returning without an upload if the id is missing.
        if (imgMap.size() == 0
                || StringUtil.isNullOrEmpty(imgMap.get(0))) {

            showToast("请添加证书");
            return;
        }
        try{softApplication.setToken(userResponse.token);} catch (Exception e) {}
        String id = null;
        try {
            id = userResponse.user.id;
        } catch (Exception e) {
            LogUtil.log("1111", "Exception-------------ExceptionExceptionExceptionExceptionException===========null");
            return;
        }
        showProgressDialog();
        Request request = RequestMaker.getInstance()
                .getAuthStep2Request(id);
        // getimage2 supplies the stream to upload. A null stream closes the progress dialog and
        // ends the attempt with a toast.
        InputStream is1 = null;
        try {
            is1 = BitmapUtil.getimage2(imgMap.get(0));
            if (is1 == null) {
                dismissProgressDialog();
                showToast("图片路径出错,请重新选择");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<FormFile> listFiles = new ArrayList<FormFile>();
        if (is1 != null) {
            // Sent as form field "authImage1" with the file name "authImage1.png".
            listFiles.add(new FormFile("authImage1", is1, "authImage1.png"));
        }

        UpLoadImageHelper.getInstance(this).upLoadingImageArray(
                request,
                listFiles,
                new SubBaseParser(SubBaseResponse.class),
                new UpLoadImageHelper.OnUploadImageArrayCompleteListener<SubBaseResponse>() {
                    @Override
                    public void onUploadImageArraySuccess(SubBaseResponse responseObject,
                                                          String response) {
                        dismissProgressDialog();

                        // On success the locally saved file, not a server copy, is shown in the
                        // certificate view.
                        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(
                                "file:///" + p_path, l_auth_img2);

                    }

                    @Override
                    public void onUploadImageArrayFailed(
                            SubBaseResponse responseObject) {
                        dismissProgressDialog();

                        // On failure the server message is shown only when a response object came
                        // back.
                        if(responseObject!=null){
                            showToast(responseObject.msg);
                        }
                    }
                });
    }

}
