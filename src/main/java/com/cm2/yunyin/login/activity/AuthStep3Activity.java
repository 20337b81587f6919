/*
 * Collects a teacher's profile on one form and submits it as the third authentication step.
 * initView binds the views and their listeners, then initData fills each picker's choices and
 * creates the Params holder that the graduation radio listener writes into. Tapping the complete
 * button runs doSubmmit. It copies every picker and text field into Params, validates the required
 * ones, converts gender, age and teaching years into the values the request takes, and sends the
 * request. On success the application's auth status and the cached user info are set to 5, the
 * auth center screen opens and this screen closes.
 */
package com.cm2.yunyin.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.ui_user.view.SelectView;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;

public class AuthStep3Activity extends BaseActivity {
    private Button bt_complete;
    private LinearLayout ll_s_school_other;
    private EditText ev_s_school_other;
    private EditText ev_s_profession_other;
    private LinearLayout ll_s_profession_other;
    private TitleBar mTitleBar;
    private SelectView s_userName, s_gender, s_age, s_teachTime, s_school, s_backGround, s_profession, s_location, s_phone, s_email, s_qq, s_wecat, s_weibo;
    private EditText et_detail;
    private RadioGroup l_rg;
    private RadioButton l_rb_inSchool, l_rb_outSchool;
    /**
     * Kept as a field because doSubmmit maps the chosen age label back to a number by comparing
     * against entries 0, 1 and 2 of this list, so its order and labels must match that mapping.
     */
    private ArrayList<String> ageList;
    /**
     * Built in initData and refilled from the views on every submit, except isGraduation, which
     * only the radio group listener changes.
     */
    private Params userParams;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_complete_info);
    }

    @Override
    public void onNetChanged(boolean isOnline, boolean isAutoComplete) {

    }

    @Override
    public void initView() {
        // Order matters: bindViews registers the radio listener that writes into userParams, and
        // initData creates userParams, so both run before any user tap can reach that listener.
        bindViews();
        getPerformDatas();
        initData();

    }

    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        s_userName = (SelectView) findViewById(R.id.s_userName);
        s_gender = (SelectView) findViewById(R.id.s_gender);
        s_age = (SelectView) findViewById(R.id.s_age);
        s_teachTime = (SelectView) findViewById(R.id.s_teachTime);
        l_rg = (RadioGroup) findViewById(R.id.l_rg);
        l_rb_inSchool = (RadioButton) findViewById(R.id.l_rb_inSchool);
        l_rb_outSchool = (RadioButton) findViewById(R.id.l_rb_outSchool);

        s_school = (SelectView) findViewById(R.id.s_school);
        ll_s_school_other = (LinearLayout) findViewById(R.id.ll_s_school_other);
        ev_s_school_other = (EditText) findViewById(R.id.ev_s_school_other);
        // Shows the free-text school row only while the picker reports its other option as
        // checked; doSubmmit reads that text only when the picked school is 其他.
        s_school.setOtherCheckListener(new SelectView.OtherCheckListener() {

            @Override
            public void onOtherChecked(boolean isCheck) {
                if (isCheck) {
                    ll_s_school_other.setVisibility(View.VISIBLE);
                } else {
                    ll_s_school_other.setVisibility(View.GONE);
                }

            }
        });
        s_backGround = (SelectView) findViewById(R.id.s_backGround);

        ll_s_profession_other = (LinearLayout) findViewById(R.id.ll_s_profession_other);
        ev_s_profession_other = (EditText) findViewById(R.id.ev_s_profession_other);
        s_profession = (SelectView) findViewById(R.id.s_profession);
        // Same pattern as the school picker: the free-text profession row is visible only while
        // the other option is checked.
        s_profession.setOtherCheckListener(new SelectView.OtherCheckListener() {

            @Override
            public void onOtherChecked(boolean isCheck) {
                if (isCheck) {
                    ll_s_profession_other.setVisibility(View.VISIBLE);
                } else {
                    ll_s_profession_other.setVisibility(View.GONE);
                }
            }
        });
        s_location = (SelectView) findViewById(R.id.s_location);
        s_phone = (SelectView) findViewById(R.id.s_phone);
        s_email = (SelectView) findViewById(R.id.s_email);
        s_qq = (SelectView) findViewById(R.id.s_qq);
        s_wecat = (SelectView) findViewById(R.id.s_wecat);
        s_weibo = (SelectView) findViewById(R.id.s_weibo);
        et_detail = (EditText) findViewById(R.id.et_detail);
        bt_complete = (Button) findViewById(R.id.bt_complete);
        // The activity itself handles the click, and onClick sends bt_complete to doSubmmit.
        bt_complete.setOnClickListener(this);

        mTitleBar.setTitle("完善资料");
        mTitleBar.setBack(true);
        // The only place isGraduation changes: the in-school button sets 0 and any other checked
        // id sets 1, which matches the default of 1 in Params.
        l_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.l_rb_inSchool) {
                    userParams.isGraduation = 0;
                } else {
                    userParams.isGraduation = 1;

                }
            }
        });
    }

    private void initData() {
        userParams = new Params();

        // 性别
        ArrayList<String> genderLists = new ArrayList<String>();
        genderLists.add("男");
        genderLists.add("女");
        s_gender.setWheelDatas(genderLists);

        // 年龄
        ageList = new ArrayList<String>();
        ageList.add("30以下");
        ageList.add("30-40");
        ageList.add("40以上");
        s_age.setWheelDatas(ageList);

        // 教龄 1-20年 及 20年以上
        ArrayList<String> teachYearsList = new ArrayList<String>();
        // i runs from 1 to 21 and yields 21 labels, 1年 through 20年, then 20年以上 in place of 21;
        // doSubmmit turns these back into 1 to 20 and 21.
        for (int i = 1; i <= 21; i++) {
            if (i == 21) {
                teachYearsList.add("20年以上");
            } else {
                teachYearsList.add(i + "年");
            }
        }
        s_teachTime.setWheelDatas(teachYearsList);

        // 院校
        ArrayList<String> schoolList = new ArrayList<String>();
        schoolList.add("中央音乐学院");
        schoolList.add("上海音乐学院");
        schoolList.add("西安音乐学院");
        schoolList.add("中国音乐学院");
        schoolList.add("武汉音乐学院");
        schoolList.add("天津音乐学院");
        schoolList.add("四川音乐学院");
        schoolList.add("沈阳音乐学院");
        schoolList.add("星海音乐学院");
        // 其他 is the exact value that the submit code and validation compare against to detect the
        // free-text school case.
        schoolList.add("其他");
        s_school.setWheelDatas(schoolList);

        // 教育背景
        ArrayList<String> backGroundList = new ArrayList<String>();
        backGroundList.add("本科");
        backGroundList.add("研究生");
        backGroundList.add("博士");
        s_backGround.setWheelDatas(backGroundList);

        // 专业
        ArrayList<String> professionList = new ArrayList<String>();
        professionList.add("钢琴系");
        professionList.add("管弦系");
        professionList.add("音乐教育系");
        professionList.add("试唱练耳系");
        professionList.add("作曲系");
        professionList.add("其他");
        s_profession.setWheelDatas(professionList);

        // 从缓存里面拿取城市数据
        CityBean cityBean = SharedPrefHelper.getInstance().getCityList(true);
        if (cityBean != null && cityBean.cityList != null && cityBean.cityList.size() > 0) {
            ArrayList<String> areaList = new ArrayList<String>();
            for (CityBean bean : cityBean.cityList) {
                areaList.add(bean.city_name);
            }
            s_location.setWheelDatas(areaList);
        } else {
            ArrayList<String> areaList = new ArrayList<String>();
            areaList.add("北京");
            areaList.add("西安");
            areaList.add("成都");
            s_location.setWheelDatas(areaList);
        }


    }

    /**
     * Holds the submitted values as form strings; after validation doSubmmit overwrites gender,
     * age and teachYears with the values sent in the request.
     */
    class Params {
        String name; // 姓名
        String gender; // 性别
        String age; // 年龄
        String teachYears;// 教龄
        String school;// 院校
        String backGround;// 教育背景
        String profession;// 专业
        String location; // 所在城市
        String phone; // 电话
        String email;// 邮箱
        String qq;// qq
        String wecat;// 微信
        String weibo;// 微博
        String teacherInfo;// 老师介绍
        int isGraduation = 1;// 是否已毕业，在校为0
    }

    /**
     * Checks the required fields in form order, stops at the first problem, shows a toast and
     * returns false; phone, email, the social accounts and the intro are optional. A school or
     * profession still equal to 其他 means the other option was picked but its text box was left
     * empty, so the user is asked to type the name.
     */
    private boolean isOtherChecked(Params userParams) {
        if (TextUtils.isEmpty(userParams.name)) {
            ToastUtils.showToast("请填写名字");
            return false;
        }
        if (TextUtils.isEmpty(userParams.gender)) {
            ToastUtils.showToast("请选择性别");
            return false;
        }
        if (TextUtils.isEmpty(userParams.age)) {
            ToastUtils.showToast("请选择年龄段");
            return false;
        }
        if (TextUtils.isEmpty(userParams.teachYears)) {
            ToastUtils.showToast("请选择教龄");
            return false;
        }
        if (TextUtils.isEmpty(userParams.school)) {
            ToastUtils.showToast("请选择院校");
            return false;
        } else {
            if (userParams.school.equals("其他")) {
                ToastUtils.showToast("请输入院校名称");
                return false;
            }
        }
        if (TextUtils.isEmpty(userParams.backGround)) {
            ToastUtils.showToast("请选择学历");
            return false;
        }
        if (TextUtils.isEmpty(userParams.profession)) {
            ToastUtils.showToast("请选择专业");
            return false;
        } else {
            if (userParams.profession.equals("其他")) {
                ToastUtils.showToast("请输入专业名称");
                return false;
            }
        }
        if (TextUtils.isEmpty(userParams.location)) {
            ToastUtils.showToast("请填写地址");
            return false;
        }
        return true;
    }

    /**
     * 提交
     */
    private void doSubmmit() {

        // The request is sent for the id of the user object held by the application.
        String uid = softApplication.getUserInfo().id;
        userParams.name = s_userName.getContent();
        userParams.age = s_age.getContent();
        userParams.gender = s_gender.getContent();
        userParams.teachYears = s_teachTime.getContent();
        userParams.school = s_school.getContent();
        // If 其他 is picked and the extra box has text, that text replaces it, so a typed school
        // name is sent instead; an empty box leaves 其他 in place for isOtherChecked to reject.
        if (null != userParams.school) {
            if (userParams.school.equals("其他")) {
                String school_other = ev_s_school_other.getText().toString();
                if (!TextUtils.isEmpty(school_other)) {
                    userParams.school = school_other;
                }
            }
        }

        userParams.backGround = s_backGround.getContent();
        userParams.profession = s_profession.getContent();
        if (null != userParams.profession) {
            if (userParams.profession.equals("其他")) {
                String profession_other = ev_s_profession_other.getText().toString();
                if (!TextUtils.isEmpty(profession_other)) {
                    userParams.profession = profession_other;
                }
            }
        }

        userParams.location = s_location.getContent();
        userParams.phone = s_phone.getContent();
        userParams.email = s_email.getContent();
        userParams.qq = s_qq.getContent();
        userParams.wecat = s_wecat.getContent();
        userParams.weibo = s_weibo.getContent();
        userParams.teacherInfo = et_detail.getText().toString().trim();

        // Validation runs only after every field is read, so the toast names the first missing
        // one; nothing is sent when it fails.
        if (!isOtherChecked(userParams)) {
            return;
        }

        // 转换
        userParams.gender = "男".equals(s_gender.getContent()) ? "b" : "g";

        // Maps the age band to a number: 30以下 to 30, 30-40 to 35 and 40以上 to 40; text matching
        // none of them is sent unchanged.
        if (ageList.get(0).equals(userParams.age)) {
            userParams.age = "30";
        } else if (ageList.get(1).equals(userParams.age)) {
            userParams.age = "35";
        } else if (ageList.get(2).equals(userParams.age)) {
            userParams.age = "40";
        }

        try {
            // 20年以上 becomes 21; any other label keeps the text before 年, so 7年 becomes 7. The
            // catch only prints the trace, and the request is still sent.
            if ("20年以上".equals(userParams.teachYears)) {
                userParams.teachYears = "21";
            } else {
                userParams.teachYears = userParams.teachYears.split("年")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog shown here is dismissed in onCompleted.
        showProgressDialog();
        // isGraduation is sent as the string 0 or 1; three of the arguments are fixed empty
        // strings.
        getNetWorkDate(RequestMaker.getInstance().getAuthStep3Request(uid, userParams.name, userParams.isGraduation + "", userParams.school,
                userParams.backGround, userParams.profession, "", userParams.location, userParams.gender, userParams.age, userParams.teachYears,
                userParams.phone, userParams.email, userParams.qq, userParams.wecat, userParams.weibo, userParams.teacherInfo, "", ""),
                new SubBaseParser(UserResponse.class), new OnCompleteListener<UserResponse>(AuthStep3Activity.this) {

                    // Status 5 is written in three places: the application's auth status, the
                    // bundle passed to AuthCenterActivity, and the info field of the cached
                    // UserResponse, which is serialized with fastjson and saved again.
                    @Override
                    public void onSuccessed(UserResponse result, String flag) {
                        ToastUtils.showToast("信息完善成功");
                        // 更新缓存信息
                        SoftApplication.softApplication.setAuthStatus(5);
                        // 跳转到认证中心，显示已提交完善信息
                        Bundle b = new Bundle();
                        b.putInt("authStatus", 5);
                        UIManager.turnToAct(AuthStep3Activity.this.getActivity(), AuthCenterActivity.class, b);

                        // When no UserResponse is cached this update is skipped, but the
                        // navigation and finish still happen.
                        UserResponse userResponse = SoftApplication.softApplication.getUserResponse();
                        if (null != userResponse) {
                            userResponse.info = 5;
                            AuthStep3Activity.this.softApplication.saveUserInfo(JSONObject.toJSONString(userResponse));
                        }
                        AuthStep3Activity.this.finish();
                    }

                    // Dismisses the progress dialog that doSubmmit showed before sending the
                    // request.
                    @Override
                    public void onCompleted(UserResponse result, String flag) {
                        AuthStep3Activity.this.dismissProgressDialog();

                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The complete button is the only view this activity registers with this listener.
        switch (v.getId()) {
            case R.id.bt_complete:// 提交
                doSubmmit();
                break;
        }

    }

    private void getPerformDatas() {
    }
}
