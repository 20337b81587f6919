/*
 * Lets the signed-in teacher edit profile fields (nickname, sex, college, profession, in-school
 * status, city) and replace the head photo. initView binds the views and fills the school,
 * profession and city wheels. It then starts Baidu location and fetches the saved teacher info to
 * prefill the form. The shared Params object p is filled by the radio listeners and by doSubmmit,
 * which validates it and posts it as JSON. The location listener's lat, lng and location_ok are
 * read at submit time. The photo path runs popup → gallery (request 2) or camera (request 3) →
 * system crop (request 4) → PNG file on external storage → upload, and the returned image name is
 * written into the cached user response.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.bean.InitData_person_Utils;
import com.cm2.yunyin.login.bean.M_RegistFirstOldInfoBean;
import com.cm2.yunyin.login.bean.M_RegistFirstOldInfoResponse;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.ui_musician.mine.response.UpdateHeadImgResponse;
import com.cm2.yunyin.ui_musician.view.MSelectView_Edit;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑老师自己的信息
 */

public class M_Editinfo_NoAuthActivity extends BaseActivity {
    /**
     * Injected by ViewUtils.inject in setContentLayout; bindViews registers the activity as its
     * click listener, so a tap opens the head-photo popup.
     */
    @ViewInject(R.id.edit_headphoto_ll)
    private RelativeLayout edit_headphoto_ll;
    @ViewInject(R.id.m_iv_head)
    private NetWorkImageView m_iv_head;
    private TitleBar mTitleBar;
    private MSelectView_Edit s_school;
    private MSelectView_Edit s_profession;
    private MSelectView_Edit s_userName;
    private MSelectView_Edit s_location_city;
    /**
     * Created in initData and written by the radio listeners, setToUi's performClick calls and
     * doSubmmit; a listener firing before initData ran would dereference null.
     */
    Params p;
    /**
     * Prefill data from the last getPREData response; stays null until that request succeeds with
     * a teacherInfo.
     */
    M_RegistFirstOldInfoBean oldInfoBean = null;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_editinfo_noauth_activity);
        // Must follow setContentView so the @ViewInject fields resolve against the inflated layout
        // before bindViews uses them.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        // Order matters: initData feeds wheel data into views that bindViews looked up, and it
        // creates p before getPREData's response can click radios that write into p.
        bindViews();
        getPerformDatas();
        initData();
        beginLocation();
        getPREData();
    }

    private void bindViews() {
        this.mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        s_userName = (MSelectView_Edit) findViewById(R.id.s_userName);
        // The nickname is typed rather than picked, so the selector arrow is hidden.
        s_userName.setRightImageShow(false);//没有箭头了
        s_userName.setContentHint("请输入昵称");
        s_userName.setContentHintColor(getResources().getColor(R.color.m_class_history_view_bg));
        l_rg = (RadioGroup) findViewById(R.id.l_rg);
        l_sex = (RadioGroup) findViewById(R.id.l_sex);
        s_school = (MSelectView_Edit) findViewById(R.id.s_school);
        ll_s_school_other = (LinearLayout) findViewById(R.id.ll_s_school_other);
        ev_s_school_other = (EditText) findViewById(R.id.ev_s_school_other);
        s_school.setContentHintColor(getResources().getColor(R.color.m_class_history_view_bg));
        // Choosing "other" clears the school text and makes the selector itself editable for a
        // typed name; any other choice turns editing off again.
        s_school.setOtherCheckListener(new MSelectView_Edit.OtherCheckListener() {
            @Override
            public void onOtherChecked(boolean isOtherChecked) {
                if (isOtherChecked) {
                    s_school.setContent("");
                    s_school.setContentHint("请输入海外院校名称");
                }
                s_school.setEditAble(isOtherChecked);
                // 如果点击了其他  让editview可以编辑
            }
        });

        ll_s_profession_other = (LinearLayout) findViewById(R.id.ll_s_profession_other);
        ev_s_profession_other = (EditText) findViewById(R.id.ev_s_profession_other);
        s_profession = (MSelectView_Edit) findViewById(R.id.s_profession);
        s_profession.setContentHintColor(getResources().getColor(R.color.m_class_history_view_bg));
        // Same switch as the school selector: "other" clears the field and lets the user type a
        // profession name.
        s_profession.setOtherCheckListener(new MSelectView_Edit.OtherCheckListener() {
            @Override
            public void onOtherChecked(boolean isOtherChecked) {
                if (isOtherChecked) {
                    s_profession.setContent("");
                    s_profession.setContentHint("请输入专业名称");
                }
                s_profession.setEditAble(isOtherChecked);
                // 如果点击了其他  让editview可以编辑
            }
        });
        s_location_city = (MSelectView_Edit) findViewById(R.id.s_location_city);
        this.mTitleBar.setTitle("编辑信息");
        this.mTitleBar.setBack(true);

        // Maps the in-school radio to isGraduation 0 and any other checked id to 1; until a radio
        // is checked the value stays -1, which isOtherChecked rejects.
        l_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.l_rb_inSchool) {
                    p.isGraduation = 0;
                    LogUtil.log("1111111111111 p.isGraduation = 0;");
                } else {
                    p.isGraduation = 1;
                    LogUtil.log("1111111111111 p.isGraduation = 1;");
                }
            }
        });
        // The first radio stores sex "b" and the other stores "g"; setToUi maps a saved value
        // containing "b" back to the first radio.
        l_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.l_rb_sexl) {
                    p.sex = "b";
                    LogUtil.log("1111111111111  p.sex = b;");
                } else {
                    p.sex = "g";
                    LogUtil.log("1111111111111  p.sex = g;");
                }
            }
        });

        this.mTitleBar.setTitleRight("完成");
        this.mTitleBar.setOnRightclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSubmmit(false);
            }
        });
        // Handled by the activity's onClick switch below.
        edit_headphoto_ll.setOnClickListener(this);
    }

    private void initData() {
        // A fresh Params resets every field, so isGraduation starts at -1 and sex at null.
        p = new Params();
        List<String> list_school = new ArrayList<String>();
        list_school = InitData_person_Utils.getSchoolList();
        s_school.setWheelDatas(list_school);
        List<String> list_pro = new ArrayList<String>();
        list_pro = InitData_person_Utils.getProfessionList();
        s_profession.setWheelDatas(list_pro);

        // City names are added in the same order as cityBean.cityList, so the wheel's selected
        // index is reused as an index into that cached list by doSubmmit and setToUi.
        CityBean cityBean = SharedPrefHelper.getInstance()
                .getCityList(true);
        if (cityBean != null && cityBean.cityList != null && cityBean.cityList.size() > 0) {
            ArrayList<String> temp_list = new ArrayList<String>();
            for (CityBean temp_bean : cityBean.cityList) {
                temp_list.add(temp_bean.city_name);
            }
            s_location_city.setWheelDatas(temp_list);
        } else {
            // With no cached cities the wheel gets an empty list, and doSubmmit then leaves cityId
            // null so validation asks for a city.
            ArrayList<String> temp_list = new ArrayList<String>();
            s_location_city.setWheelDatas(temp_list);
        }

    }

    /**
     * Checks fields in a fixed order and shows a toast only for the first failure, returning
     * false; doSubmmit sends nothing unless every check passes.
     */
    private boolean isOtherChecked(Params param) {
        if (TextUtils.isEmpty(param.userName)) {
            ToastUtils.showToast("请填写昵称");
            return false;
        }
        if (TextUtils.isEmpty(param.sex)) {
            ToastUtils.showToast("请选择性别");
            return false;
        }
        if (TextUtils.isEmpty(param.college)) {
            ToastUtils.showToast("请选择院校");
            return false;
        } else {
            // These placeholder values survive when "other" was chosen but nothing was typed;
            // doSubmmit replaces "其他" only with non-empty typed text.
            if (param.college.equals("其他") || param.college.equals("海外")) {
                ToastUtils.showToast("请输入院校名称");
                return false;
            }
        }
        if (TextUtils.isEmpty(param.profession)) {
            ToastUtils.showToast("请选择专业");
            return false;
        } else {
            if (param.profession.equals("其他")) {
                ToastUtils.showToast("请输入专业名称");
                return false;
            }
        }
        if (param.isGraduation == -1) {
            ToastUtils.showToast("请选择毕业状态");
            return false;
        }
        if (TextUtils.isEmpty(param.cityId)) {
            ToastUtils.showToast("请选择所在城市");
            return false;
        }

        if (TextUtils.isEmpty(param.latitude) || TextUtils.isEmpty(param.longitude)) {
            ToastUtils.showToast("请开启定位");
            return false;
        } else {
            // Double.toString uses E notation for magnitudes below 10^-3 or at least 10^7, and the
            // -1.0 defaults become "-1.0", so both forms count as no usable fix; for example lat
            // -1.0 gives "-1.0", which contains "-1" and is rejected.
            if (param.latitude.contains("E") || param.latitude.contains("-1") || param.longitude.contains("-1")) {
                ToastUtils.showToast("请开启定位");
                return false;
            }
        }
        return true;
    }

    private void doSubmmit(boolean isShow) {
        // Any exception reading the user id, such as a null user info, ends the submit quietly
        // after a log entry.
        String userid = "";
        try {
            userid = softApplication.getUserInfo().id;
        } catch (Exception e) {
            LogUtil.log("1111", "Exception-------------ExceptionExceptionExceptionExceptionException===========null");
            return;
        }

        p.userName = s_userName.getContent();

        p.college = s_school.getContent();
        // The typed overseas or other name replaces "其他" only when non-empty; otherwise "其他"
        // remains and validation blocks the submit.
        if (p.college != null && p.college.equals("其他")) {
            String other_school = ev_s_school_other.getText().toString();
            if (!TextUtils.isEmpty(other_school)) {
                p.college = other_school;
            }
        }
        p.profession = s_profession.getContent();
        if (p.profession != null && p.profession.equals("其他")) {
            String other_profession = ev_s_profession_other.getText().toString();
            if (!TextUtils.isEmpty(other_profession)) {
                p.profession = other_profession;
            }
        }
        // Cleared first so a city id from an earlier submit is not resent when the current index
        // cannot be resolved.
        p.cityId = null;
        int current_index = s_location_city.getSel_position();
        CityBean cityBean = SharedPrefHelper.getInstance()
                .getCityList(true);
        // The size check keeps the index inside the list; for example, with zero cached cities
        // nothing is read and cityId stays null. The empty catch covers any other failure of the
        // lookup.
        if (cityBean != null && cityBean.cityList != null && cityBean.cityList.size() > current_index) {
            try {
                p.cityId = cityBean.cityList.get(current_index).id;
                // City coordinates act only as a fallback when no valid location fix has arrived.
                if (location_ok == null) {
                    p.latitude = cityBean.cityList.get(current_index).latitude;
                    p.longitude = cityBean.cityList.get(current_index).longitude;
                }
            } catch (Exception e) {
            }
        }

        // A valid fix always overrides the city coordinates; lat and lng are doubles turned into
        // strings here, which is what isOtherChecked then inspects.
        if (location_ok != null) {
            p.latitude = "" + lat;
            p.longitude = "" + lng;
        }

        if (!isOtherChecked(p))
            return;
        // Set only after validation, since isOtherChecked does not look at userId.
        p.userId = userid;
        showProgressDialog();
        // fastjson serializes Params' public fields into the request body, so renaming a field
        // changes the JSON key the server receives.
        getNetWorkDate(RequestMaker.getInstance().getMRegist3FirstInfoRequest(userid,
                JSONObject.toJSONString(p)), new SubBaseParser(
                SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this) {

                    @Override
                    public void onSuccessed(SubBaseResponse result, String json) {
                        //存储用户信息
                        UserResponse temp_userResponse = softApplication.getUserResponse();
                        // Only the nickname is copied into the cached user response; the other
                        // submitted fields are not mirrored locally.
                        temp_userResponse.user.name = p.userName;
                        saveInfo(temp_userResponse, JSONObject.toJSONString(temp_userResponse));
                        finish();
                    }

                    @Override
                    public void onCompleted(SubBaseResponse result, String content) {
                        M_Editinfo_NoAuthActivity.this.dismissProgressDialog();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_headphoto_ll:
                HeadPhotoPop();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isConn, boolean isWifi) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocClient != null) {
            try {
                mLocClient.unRegisterLocationListener(myListener);
                myListener = null;
                mLocClient.stop();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Request body for the profile update; isGraduation -1 means not chosen, and String fields
     * left null are caught by isOtherChecked as empty.
     */
    class Params implements Serializable {
        public String userId;
        public String userName;
        public String sex;
        public String college;
        public String profession;
        public String cityId;
        public String latitude;
        public String longitude;
        public int isGraduation = -1;
    }

    // 获取oldinfo数据
    private void getPREData() {

        // Without a logged-in user there is no id to query, so no prefill happens and no progress
        // dialog is shown.
        if (softApplication.getUserInfo() == null)
            return;
        showProgressDialog();

        getNetWorkDate(RequestMaker.getInstance()
                .getMRegist3FirstOldInfoRequest(softApplication.getUserInfo().id), new SubBaseParser(
                M_RegistFirstOldInfoResponse.class),
                new OnCompleteListener<M_RegistFirstOldInfoResponse>(this) {

                    @Override
                    public void onSuccessed(M_RegistFirstOldInfoResponse result, String json) {
                        // The form is prefilled only when the response carries a non-null
                        // teacherInfo; otherwise it stays blank.
                        if (result != null) {
                            oldInfoBean = result.teacherInfo;
                            if (oldInfoBean != null) {
                                setToUi(oldInfoBean);
                            }
                        }
                    }

                    @Override
                    public void onCompleted(M_RegistFirstOldInfoResponse result, String json) {
                        // The dialog shown before the request is dismissed here rather than in
                        // onSuccessed.
                        super.onCompleted(result, json);
                        M_Editinfo_NoAuthActivity.this.dismissProgressDialog();
                    }
                }

        );

    }

    private void setToUi(M_RegistFirstOldInfoBean oldInfoBean) {
        s_userName.setContent(oldInfoBean.user_name == null ? "" : oldInfoBean.user_name);
        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(oldInfoBean.user_avatar == null ? "" : oldInfoBean.user_avatar, m_iv_head);
        // performClick fires the OnCheckedChangeListeners, so p.sex and p.isGraduation get set as
        // if the user had tapped; a null teacher_sex leaves both sex radios and p.sex untouched.
        if (oldInfoBean.teacher_sex != null && oldInfoBean.teacher_sex.contains("b")) {
            l_sex.findViewById(R.id.l_rb_sexl).performClick();
        } else if (oldInfoBean.teacher_sex != null) {
            l_sex.findViewById(R.id.l_rb_sex2).performClick();
        }

        // Saved college and profession are comma-separated and only the first entry is shown; a
        // null value throws inside the try and leaves the field as it was.
        try {
            s_school.setContent(oldInfoBean.teacher_college.split(",")[0]);
        } catch (Exception e) {
        }

        try {
            s_profession.setContent(oldInfoBean.teacher_profession.split(",")[0]);
        } catch (Exception e) {
        }
        // Zero selects in school; any other value selects graduated.
        if (oldInfoBean.is_graduation == 0) {
            l_rg.findViewById(R.id.l_rb_inSchool).performClick();
        } else {
            l_rg.findViewById(R.id.l_rb_outSchool).performClick();
        }

        // 选中已保存的城市
        CityBean cityBean = SharedPrefHelper.getInstance()
                .getCityList(true);
        if (cityBean != null && cityBean.cityList != null && cityBean.cityList.size() > 0) {
            // Matches the saved city id against the cached list and selects that wheel index,
            // which doSubmmit later reads back as the same city; the catch covers entries whose id
            // is null.
            for (int i = 0; i < cityBean.cityList.size(); i++) {
                CityBean temp_CityBean = cityBean.cityList.get(i);
                try {
                    if (temp_CityBean.id.equals(oldInfoBean.city_id)) {
                        s_location_city.setSel_position(i, temp_CityBean.city_name);
                    }
                } catch (Exception e) {
                }
            }
        }


    }


    /**
     * Most recent usable fix from the listener; null until one arrives or after a reading in E
     * notation.
     */
    BDLocation location_ok;
    //定位，放在启动时
    LocationClient mLocClient;

    /**
     * The listener is registered before start so the first fix is delivered to it; the client
     * keeps running until onDestroy stops it.
     */
    private void beginLocation() {
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(100);// 设置发起定位请求的间隔时间
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * -1 marks "no fix"; the "-1" substring check in isOtherChecked depends on these defaults.
     */
    double lat = -1.0;
    double lng = -1.0;
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Baidu location callback that keeps the latest coordinates in the activity's lat, lng and
     * location_ok fields.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.log("1111111111111 location  ");
            LogUtil.log("1111111111111 location  getLatitude---==" + location.getLatitude());
            LogUtil.log("1111111111111 location  getLongitude---==" + location.getLongitude());
            // A latitude printed in E notation is treated as no fix: location_ok is cleared and
            // both values reset to -1, which the -1.0f literals give exactly. Otherwise the fix is
            // stored.
            String temp_lat = "" + location.getLatitude();
            if (temp_lat.contains("E")) {
                isShowHint = true;
                location_ok = null;
                lat = -1.0f;
                lng = -1.0f;
                return;
            } else {
                location_ok = location;
                lat = location_ok.getLatitude();
                lng = location_ok.getLongitude();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    boolean isShowHint = false;

    //性别
    RadioGroup l_sex;
    //是否在校
    RadioGroup l_rg;
    //学校
    LinearLayout ll_s_school_other;
    LinearLayout ll_s_profession_other;
    EditText ev_s_school_other;
    EditText ev_s_profession_other;

    private void getPerformDatas() {
    }


    LinearLayout ll_popup;
    PopupWindow popupWindow;
    Button gallery, camera, cancel;

    String path;
    String photoFilePath;
    String photoName;
    Uri imgUri_zhengshu;
    ImageItem itembean;

    /**
     * Inflates a new popup on each tap and dims the activity window to 40% opacity while it is
     * shown; the dismiss listener restores full opacity.
     */
    private void HeadPhotoPop() {
        //显示popupwidow
        View view = LayoutInflater.from(this).inflate(R.layout.m_pop_edit_headphtot, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        gallery = (Button) view.findViewById(R.id.gallery);
        camera = (Button) view.findViewById(R.id.camera);
        cancel = (Button) view.findViewById(R.id.cancel);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        // A background drawable is set so the focusable popup closes on outside touches and the
        // back key; the transparent ColorDrawable below replaces this one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        //显示PopupWindow
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        gallery.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
    }

    /**
     * Gallery and camera start their intents and then dismiss the popup; cancel only dismisses.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.gallery:
                    turnToChoosePhoto();
                    popupWindow.dismiss();
                    break;
                case R.id.camera:
                    turnToTakePhoto();
                    popupWindow.dismiss();
                    break;
                case R.id.cancel:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * 到相册中选择一张照片
     */
    protected void turnToChoosePhoto() {
        // Below API 19 a generic image GET_CONTENT picker is used, from 19 up an ACTION_PICK on
        // the media store; either result returns under request code 2.
        Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 2);
    }

    protected void turnToTakePhoto() {
        // Needs external storage because the camera writes its output to a file under
        // Constants.FILE_PATH_TEMP.
        if (!SDcardUtil.isExitsSdcard()) {
            ToastUtils.showToast("未检测到sd卡！");
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The timestamp in milliseconds makes each capture's file name distinct; photoFilePath
        // keeps the full path for onActivityResult.
        photoName = System.currentTimeMillis() + ".JPGE";
        photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
        File f = new File(Constants.FILE_PATH_TEMP);
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(photoFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();//这里是为了下面做裁剪的时候使用路径的
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(file));
        // The camera result comes back under request code 3.
        startActivityForResult(intent, 3);
    }

    /**
     * 从URI解析出Bitmap
     *
     * @param uri 文件所在URI
     * @return 解析出来的Bitmap对象
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        // Returns null when the URI cannot be opened; a stream that opens but holds no decodable
        // image also yields null from BitmapFactory.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 进行裁剪，裁剪结果通过返回数据带回
     */
    private void startPhotoZoom(Uri uri) {
        // Starts the system crop activity for a square 300×300 result.
        imgUri_zhengshu = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks the cropper to put the bitmap itself in the result extras under "data",
        // which request code 4 reads.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 4);
    }

    public String saveMyBitmap(Bitmap mBitmap) {
        // The name combines the current timestamp with a fixed suffix, so separate saves go to
        // distinct files in the external storage root.
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss() + "header_temp.png";
        File f = new File(path);
        try {
            // A failed createNewFile only shows a toast; the method returns null only when the
            // output stream cannot be opened.
            f.createNewFile();
        } catch (IOException e) {
            ToastUtils.showToast("在保存图片时出错：" + e.toString());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fOut == null) {
            return null;
        }
        // PNG is lossless, so the quality value of 100 does not affect the output.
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
        return path;
    }


    //=======================================================处理图片回传的方法
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // 相册
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Gallery result: the DATA column is queried only to confirm a file path exists, and
            // the original content URI is what gets cropped.
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    String[] pojo = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        photoFilePath = cursor.getString(cursor.getColumnIndex(pojo[0]));
                        cursor.close();
                        // An empty path, or one stored as the text "null", skips cropping.
                        if (photoFilePath != null && !photoFilePath.equals("null")
                                && !photoFilePath.equals("") && data != null) {
                            try {
                                startPhotoZoom(data.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // With no cursor the URI's path is treated as a file path; if no such file
                        // exists nothing happens.
                        File file = new File(uri.getPath());
                        if (!file.exists()) {
                         return;
                        }
                        startPhotoZoom(Uri.fromFile(file));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 拍照
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Camera result: photoFilePath was set by turnToTakePhoto before launch, and the file
            // at that path is sent to the cropper as a file URI.
            if (photoFilePath != null && !photoFilePath.equals("")) {
                try {
                    Bitmap bitmap = null;
                    path = photoFilePath + photoName;
                    bitmap = BitmapUtil.getimage(path);
                    loadBitmap(photoFilePath, true);
                    //裁剪
                    startPhotoZoom(Uri.fromFile(new File(photoFilePath)));
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 裁剪
        } else if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            // Crop result: the returned bitmap is written to a PNG and that path is wrapped in an
            // ImageItem for upload; a failed save skips the upload.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bitmap = extras.getParcelable("data");
                if (bitmap != null) {
                    photoFilePath = saveMyBitmap(bitmap);
                    if (photoFilePath != null) {
                        ImageItem item = new ImageItem();
                        item.setImagePath(photoFilePath);
                        //上传图片
                        uploadHeadImg(item);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用接口上传照片
     */
    private void uploadHeadImg(ImageItem item) {
        // Without a network the upload is not attempted and only a toast is shown.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            ToastUtils.showToast(R.string.network_is_not_available);
            return;
        }
        UpLoadImageHelper upLoadImageHelper = UpLoadImageHelper.getInstance(this);
        InputStream input = BitmapUtil.Bitmap2IS(item.getBitmap());
        // The image is sent as a multipart form field named "avatar".
        FormFile img = new FormFile("avatar", input, "file" + ".JPEG");
        // The upload runs only with a logged-in user, whose id goes into the request.
        if (SoftApplication.softApplication.getUserInfo() != null) {
            showProgressDialog("正在上传...");
            UserInfo userInfo = this.softApplication.getUserInfo();
            upLoadImageHelper.upLoadingImage(RequestMaker_M.getInstance().EditAvatar(userInfo.id), img, new SubBaseParser<UpdateHeadImgResponse>(UpdateHeadImgResponse.class), new UpLoadImageHelper.OnUploadImageCompleteListener<UpdateHeadImgResponse>() {
                // On failure only the progress dialog is dismissed; the old avatar stays shown.
                public void onUploadImageFailed(UpdateHeadImgResponse failedRespose) {
                    M_Editinfo_NoAuthActivity.this.dismissProgressDialog();
                }

                public void onUploadImageSuccess(UpdateHeadImgResponse successResponse, String json) {
                    M_Editinfo_NoAuthActivity.this.dismissProgressDialog();
                    // The new image name is read from the raw JSON, stored as headIco in the
                    // cached user response, persisted through saveInfo, and then loaded into the
                    // head view.
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    String imgName = jsonObject.getString("imgName");
                    //存储用户信息
                    UserResponse temp_userResponse = M_Editinfo_NoAuthActivity.this.softApplication.getUserResponse();
                    temp_userResponse.user.headIco = imgName;
                    M_Editinfo_NoAuthActivity.this.saveInfo(temp_userResponse, JSONObject.toJSONString(temp_userResponse));
                    SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(imgName == null ? "" : imgName, m_iv_head);
                }
            });
        }
    }


    // 按屏幕宽度缩放加载，并按EXIF方向旋转
    public Bitmap loadBitmap(final String filePath, boolean isRotate) {
        // With isRotate false this is just the screen-width scaled decode.
        LogUtil.log("1111", "00000000000000000000000000000000000");
        if (isRotate == false) {
            LogUtil.log("1111", "2222222222222222222222222222222");
            return loadBitmap(filePath);
        }
        LogUtil.log("1111", "33333333333333333333333333333333333");
        Bitmap bitmap = loadBitmap(filePath);

        // 解析degree角度
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only EXIF rotations of 90, 180 and 270 map to a degree value; undefined, normal and
        // flipped orientations leave 0 and the bitmap unrotated. If ExifInterface cannot read the
        // file, no rotation is applied.
        int digree = 0;
        if (exifInterface != null) {
            LogUtil.log("1111", "" + digree + "=================================");
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
            LogUtil.log("1111", "" + digree + "==================digree==================================");

        }
        if (digree != 0) {
            LogUtil.log("1111", "55555555555555555555555555555555555");

            // Rotating Bitmap
            Matrix mtx = new Matrix();
            // createBitmap with the rotation matrix returns a rotated copy, which replaces the
            // decoded bitmap.
            mtx.postRotate(digree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), mtx, true);
            LogUtil.log("1111", "" + digree + "==================digree==================================");
        }


        return bitmap;
    }


    public Bitmap loadBitmap(final String filePath) {
        // Two-pass decode: the first pass reads only the image bounds, the second decodes pixels
        // downsampled by integer division of image width by screen width.
        LogUtil.log("1111", "1111111111111111111111111111111");

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // For example a 3000 px wide photo on a 1080 px screen gives 2; an 800 px wide photo gives
        // 0, which becomes 1 so it is decoded at full size.
        int sampleSize = opt.outWidth / screenWidth;

        opt.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opt);

    }

    private void saveInfo(UserResponse response, String json) {
        // Persists the JSON snapshot and then refreshes the in-memory user, token and auth status
        // from the same response object.
        SoftApplication.softApplication.saveUserInfo(json);
        SoftApplication.softApplication.setUserInfo(response.user);
        SoftApplication.softApplication.setToken(response.token);
        SoftApplication.softApplication.setAuthStatus(response.info);
        SoftApplication.softApplication.setUserInfo(response.user);
    }

}
