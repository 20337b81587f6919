/*
 * Lets an already verified teacher edit their profile: it fetches the stored profile, fills the
 * form, and on the title bar's right button gathers every field into a Params object, checks it
 * and posts it as JSON. College, education, profession and certificate images live in lists that
 * sub-screens replace through onActivityResult and that are comma-joined on submit. Photos go
 * through a popup, then the gallery or camera, then the system crop screen, with img_add_type
 * deciding whether the crop becomes the avatar, uploaded at once, or a local certificate image
 * sent with the next submit. A successful submit or avatar upload rewrites the cached user data.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.VerifyCheck;
import com.cm2.yunyin.login.bean.M_RegistFirstOldInfoBean;
import com.cm2.yunyin.login.bean.M_RegistFirstOldInfoResponse;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.mine.adapter.AuthStrings_Adapter;
import com.cm2.yunyin.ui_musician.mine.adapter.Personinfo_Authimgs_Adapter;
import com.cm2.yunyin.ui_musician.mine.bean.AuthImagesBean;
import com.cm2.yunyin.ui_musician.mine.bean.AuthStringsBean;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.ui_musician.mine.response.UpdateHeadImgResponse;
import com.cm2.yunyin.ui_musician.view.MSelectView_Edit;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.widget.NoSlidingListView;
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
import java.util.Collections;
import java.util.List;

/**
 * 已实名认证  个人信息  编辑
 *
 */
public class M_Editinfo_OkAuthActivity extends BaseActivity {

    /**
     * Custom select or edit rows; the age, teaching-years and city rows get wheel lists in
     * initData, and doSubmmit maps their getContent values back to request values.
     */
    private MSelectView_Edit edit_email, s_teach_years, s_location_city, edit_phone, s_age;
    private TitleBar mTitleBar;
    EditText et_detail;
    /**
     * photoName and photoFilePath are set by turnToTakePhoto before the camera starts and read
     * again when result code 3 arrives; the gallery branch overwrites photoFilePath with the path
     * it queries.
     */
    String photoName, path, photoFilePath;
    RadioGroup l_rg;
    NoSlidingListView xueyanlistview, zhuanyelistview, xuelilistview;
    AuthStrings_Adapter xueyuanAdapter, zhuanyeAdapter, xueliAdapter;

    @ViewInject(R.id.edit_headphoto_ll)
    private RelativeLayout edit_headphoto_ll;//头像
    @ViewInject(R.id.m_iv_head)
    private NetWorkImageView m_iv_head;
    private MSelectView_Edit s_userName;//昵称
    /**
     * Each value is both the request code and the result code onActivityResult expects back from
     * the sub-screen, so a sub-screen that answers with RESULT_OK instead is ignored.
     */
    public final int EDIEXUEYUAN = 1234, EDIEZHUANYE = 1235, EDIEXUELI = 1236, EDIEImages = 1237;

    @ViewInject(R.id.xueyuan_add)
    private TextView xueyuan_add;
    @ViewInject(R.id.xueli_add)
    private TextView xueli_add;
    @ViewInject(R.id.zhuanye_add)
    private TextView zhuanye_add;

    /**
     * Last profile fetched in getPREData; set only when the response carries teacherInfo.
     */
    M_RegistFirstOldInfoBean oldInfoBean = null;

    NoSlidingListView list_tearch_auth_imgs;
    Personinfo_Authimgs_Adapter authimgs_adapter;
    /**
     * The adapters hold these same list objects, so setToUi and onActivityResult refill them in
     * place with clear and addAll rather than assigning new lists.
     */
    List<AuthStringsBean> xueyuanlist = new ArrayList<>();
    List<AuthStringsBean> xuelilist = new ArrayList<>();
    List<AuthStringsBean> zhuanyelist = new ArrayList<>();
    /**
     * Certificate images: entries with isNetImg are already on the server and carry imageurl, the
     * others are local crops carrying filepath that doSubmmit turns into upload streams.
     */
    List<AuthImagesBean> imagesBeanList = new ArrayList<>();
    ImageItem itembean;
    // 照片下拉框
    LinearLayout ll_popup;
    PopupWindow popupWindow;
    Button camera, cancel, gallery;
    /**
     * Set just before HeadPhotoPop and read again in startPhotoZoom and in the crop result, so it
     * must stay unchanged while the gallery, camera and crop screens are open.
     */
    int img_add_type = 0;//0代表头像 1  代表认证图片
    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_editinfo_okauth_activity);
        ViewUtils.inject(this);
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean isWifi) {

    }

    @Override
    public void initView() {
        // Order matters: bindViews installs the radio listener that writes into p, initData then
        // creates p, and getPREData comes last so its asynchronous setToUi fills views that
        // already exist and a p that is ready.
        bindViews();
        getPerformDatas();
        initData();
        getPREData();

    }

    private void bindViews() {
        mTitleBar = ((TitleBar) findViewById(R.id.mTitleBar));
        s_userName = ((MSelectView_Edit) findViewById(R.id.s_userName));
        s_userName.setRightImageShow(false);
        s_userName.setContentHint("请输入昵称");
        s_userName.setContentHintColor(getResources().getColor(R.color.m_class_history_view_bg));

        edit_phone = ((MSelectView_Edit) findViewById(R.id.edit_phone));
        edit_phone.setRightImageShow(false);
        edit_email = ((MSelectView_Edit) findViewById(R.id.edit_email));
        edit_email.setRightImageShow(false);
        et_detail = ((EditText) findViewById(R.id.et_detail));
        l_rg = ((RadioGroup) findViewById(R.id.l_rg));
        s_age = ((MSelectView_Edit) findViewById(R.id.s_age));
        s_teach_years = ((MSelectView_Edit) findViewById(R.id.s_teach_years));
        s_location_city = ((MSelectView_Edit) findViewById(R.id.s_location_city));
        mTitleBar.setTitle("编辑信息");
        mTitleBar.setBack(true);
        // p.is_graduation starts at -1, which isOtherChecked rejects; it becomes 0 (in school) or
        // 1 only through a check change here, whether from a tap or from setToUi's performClick.
        l_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.l_rb_inSchool) {
                    p.is_graduation = 0;
                    LogUtil.log("1111111111111 p.isGraduation = 0;");
                } else {
                    p.is_graduation = 1;
                    LogUtil.log("1111111111111 p.isGraduation = 1;");
                }
            }
        });
        mTitleBar.setTitleRight("完成");
        mTitleBar.setOnRightclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成按钮
                doSubmmit(false);
            }
        });

        edit_headphoto_ll.setOnClickListener(this);

        xuelilistview = (NoSlidingListView) findViewById(R.id.xuelilistview);
        xueliAdapter = new AuthStrings_Adapter(getActivity());
        xuelilistview.setAdapter(xueliAdapter);

        xueyanlistview = (NoSlidingListView) findViewById(R.id.xueyanlistview);
        xueyuanAdapter = new AuthStrings_Adapter(getActivity());
        xueyanlistview.setAdapter(xueyuanAdapter);

        zhuanyelistview = (NoSlidingListView) findViewById(R.id.zhuanyelistview);
        zhuanyeAdapter = new AuthStrings_Adapter(getActivity());
        zhuanyelistview.setAdapter(zhuanyeAdapter);
        xueyuan_add.setOnClickListener(this);
        xueli_add.setOnClickListener(this);
        zhuanye_add.setOnClickListener(this);

        list_tearch_auth_imgs = (NoSlidingListView) findViewById(R.id.list_tearch_auth_imgs);
        authimgs_adapter = new Personinfo_Authimgs_Adapter(getActivity(), false);
        list_tearch_auth_imgs.setAdapter(authimgs_adapter);
        // Tapping an image opens the pager with the whole list and the tapped index, and the
        // edited list comes back under EDIEImages; the add cell marks the next crop as a
        // certificate image.
        authimgs_adapter.setOnItem_and_addClick(new Personinfo_Authimgs_Adapter.OnItem_And_AddClick() {
            @Override
            public void onItemClick(int position) {
                Bundle b = new Bundle();
                b.putInt("position", position);
                b.putSerializable("imgurls", (Serializable) imagesBeanList);
                UIManager.turnToActForresult(getActivity(), EditInfo_Images_pagerActivity.class, EDIEImages, b);
            }

            @Override
            public void onAddClick() {
                img_add_type = 1;
                HeadPhotoPop();
            }
        });
    }

    Params p;

    private void initData() {
        p = new Params();
        // The three labels become the numbers 30, 35 and 40 in doSubmmit and are rebuilt from the
        // stored age in setToUi, so the label text must match in all three places.
        ArrayList<String> ages = new ArrayList<>();
        ages.add("30以下");
        ages.add("30-40");
        ages.add("40以上");
        s_age.setWheelDatas(ages);

        // City names are added in cache order, so a wheel index equals an index into the cached
        // list; doSubmmit and setToUi rely on that to map between index and city id. Without a
        // cache the wheel is empty.
        CityBean cityList = SharedPrefHelper.getInstance().getCityList(true);
        if (cityList != null && cityList.cityList != null && cityList.cityList.size() > 0) {
            ArrayList<String> citys = new ArrayList<>();
            for (CityBean cityBean : cityList.cityList) {
                citys.add(cityBean.city_name);
            }
            s_location_city.setWheelDatas(citys);
        } else {
            ArrayList<String> citys = new ArrayList<>();
            s_location_city.setWheelDatas(citys);
        }
        ArrayList<String> teach_years = new ArrayList<>();
        // Produces 1年 to 20年 and, for i = 21, 20年以上, which doSubmmit sends as 21 and setToUi shows
        // again for any value above 20.
        for (int i = 1; i <= 21; i++) {
            if (i == 21) {
                teach_years.add("20年以上");
            } else {
                teach_years.add(i + "年");
            }

        }
        s_teach_years.setWheelDatas(teach_years);
    }


    /**
     * Checks run in a fixed order and stop at the first failure with one toast. Phone and email
     * may be empty, but when filled they must pass the format checks; education is not checked.
     */
    private boolean isOtherChecked(Params p) {
        if (TextUtils.isEmpty(p.user_name)) {
            ToastUtils.showToast("请填写昵称");
            return false;
        }
        if (TextUtils.isEmpty(p.teacher_college)) {
            ToastUtils.showToast("请选择院校");
            return false;
        }
        if (TextUtils.isEmpty(p.teacher_profession)) {
            ToastUtils.showToast("请选择专业");
            return false;
        }
        if (p.is_graduation == -1) {
            ToastUtils.showToast("请选择毕业状态");
            return false;
        }
        if (TextUtils.isEmpty(p.city_id)) {
            ToastUtils.showToast("请选择所在城市");
            return false;
        }
        if (!TextUtils.isEmpty(p.phone) && !VerifyCheck.isMobilePhoneVerify(p.phone)) {
            ToastUtils.showToast("手机格式不对");
            return false;
        }
        if (!TextUtils.isEmpty(p.email) && !VerifyCheck.isEmailVerify(p.email)) {
            ToastUtils.showToast("邮箱格式不对");
            return false;
        }
        return true;
    }

    private void doSubmmit(boolean flag) {
        String userId = "";
        try {
            // If no user is cached, reading id throws and the submit stops with only a log line
            // and no toast.
            userId = softApplication.getUserInfo().id;
        } catch (Exception e) {
            LogUtil.log("1111", "Exception-------------ExceptionExceptionExceptionExceptionException===========null");
            return;
        }
        p.user_name = s_userName.getContent();
        p.teacher_age = s_age.getContent();
        // Age label to number, e.g. 30-40 becomes 35; any other text, such as an empty wheel's
        // content, is sent unchanged.
        if ("30以下".equals(p.teacher_age)) {
            p.teacher_age = "30";
        } else if ("30-40".equals(p.teacher_age)) {
            p.teacher_age = "35";
        } else if ("40以上".equals(p.teacher_age)) {
            p.teacher_age = "40";
        }
        // Each list is joined with commas and the trailing comma cut off, e.g. [A, B] gives A,B,
        // and then A,B; an empty list gives an empty string, which fails the college or profession
        // check.
        StringBuffer xueyuanStr = new StringBuffer();
        if (xueyuanlist != null) {
            for (int i = 0; i < xueyuanlist.size(); i++) {
                xueyuanStr.append(xueyuanlist.get(i).titleName + ",");
            }
            if (xueyuanStr.length() > 0) {
                xueyuanStr.replace(xueyuanStr.length() - 1, xueyuanStr.length(), "");

            }
            p.teacher_college = xueyuanStr.toString();
        }

        StringBuffer xueliStr = new StringBuffer();
        if (xuelilist != null) {
            for (int i = 0; i < xuelilist.size(); i++) {
                xueliStr.append(xuelilist.get(i).titleName + ",");

            }
            if (xueliStr.length() > 0) {
                xueliStr.replace(xueliStr.length() - 1, xueliStr.length(), "");
            }
            p.teacher_education = xueliStr.toString();
        }

        StringBuffer zhuanyeStr = new StringBuffer();
        if (zhuanyelist != null) {
            for (int i = 0; i < zhuanyelist.size(); i++) {
                zhuanyeStr.append(zhuanyelist.get(i).titleName + ",");
            }
            if (zhuanyeStr.length() > 0) {
                zhuanyeStr.replace(zhuanyeStr.length() - 1, zhuanyeStr.length(), "");
            }
            p.teacher_profession = zhuanyeStr.toString();
        }

        // Teaching years: 5年 splits to 5 and 20年以上 becomes 21; if getContent returned null the
        // split throws, is caught, and null is kept.
        p.teach_years = s_teach_years.getContent();
        try {
            if ("20年以上".equals(p.teach_years)) {
                p.teach_years = "21";
            } else {
                p.teach_years = p.teach_years.split("年")[0];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // city_id is cleared on each submit so an earlier value cannot carry over; if the wheel
        // index is outside the cached list it stays null and validation asks for a city.
        p.city_id = null;
        int sel_position = s_location_city.getSel_position();
        CityBean cityList = SharedPrefHelper.getInstance().getCityList(true);
        if (cityList != null && cityList.cityList != null && cityList.cityList.size() > sel_position) {
            try {
                p.city_id = cityList.cityList.get(sel_position).id;
            } catch (Exception e) {

            }
        }
        p.phone = edit_phone.getContent();
        p.email = edit_email.getContent();
        p.teacher_info = et_detail.getText().toString();

        if (!isOtherChecked(p)) {
            return;
        }
        List<InputStream> isList = new ArrayList<>();
        StringBuffer authImageUsedUrl = new StringBuffer();
        // Walks the list backwards: setToUi reversed the server order, so for a stored a,b,c the
        // list is c,b,a and this loop emits a,b,c again. Local crops become upload streams in the
        // same backward order.
        for (int i = imagesBeanList.size() - 1; i >= 0; i--) {
            if (imagesBeanList.get(i).isNetImg) {
                authImageUsedUrl.append(imagesBeanList.get(i).imageurl + ",");
            } else {
                isList.add(BitmapUtil.getimage2(imagesBeanList.get(i).filepath));
            }
        }
        if (authImageUsedUrl.length() > 0) {
            authImageUsedUrl.replace(authImageUsedUrl.length() - 1, authImageUsedUrl.length(), "");
        }
        p.authImageUsedUrl = authImageUsedUrl.toString();

        // userId goes both into p and as its own request argument; p is serialized by fastjson, so
        // its public field names are the JSON keys the server receives.
        p.userId = userId;
        showProgressDialog();
        Request request = RequestMaker.getInstance().getEditInfo_AuthOk_AddInfoRequest(userId, JSONObject.toJSONString(p));

        // With new local images the request is sent as a multipart upload with all streams under
        // the authImage field; otherwise a plain request is used. Both success paths copy the new
        // name into the cached user, persist it and close the screen.
        if (isList.size() > 0) {
            FormFile formFile = new FormFile("authImage", isList, "authImage.jpg");
            UpLoadImageHelper.getInstance(this).upLoadingImageArray(request, formFile,
                    new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
                    new UpLoadImageHelper.OnUploadImageArrayCompleteListener<SubBaseResponse>() {
                        @Override
                        public void onUploadImageArraySuccess(SubBaseResponse t, String rawData) {
                            dismissProgressDialog();
                            UserResponse userResponse = softApplication.getUserResponse();
                            userResponse.user.name = p.user_name;
                            saveInfo(userResponse, JSONObject.toJSONString(userResponse));
                            finish();
                        }

                        @Override
                        public void onUploadImageArrayFailed(SubBaseResponse t) {
                            // On failure the screen stays open with its inputs, showing the server
                            // message when a response was parsed.
                            dismissProgressDialog();
                            if (t != null) {
                                ToastUtils.showToast(t.msg);
                            }
                        }
                    });
        } else {
            getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
                @Override
                public void onCompleted(SubBaseResponse t, String rawData) {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccessed(SubBaseResponse t, String rawData) {
                    UserResponse userResponse = softApplication.getUserResponse();
                    userResponse.user.name = p.user_name;
                    saveInfo(userResponse, JSONObject.toJSONString(userResponse));
                    finish();
                }
            });
        }

    }

    /**
     * Request body built by doSubmmit; is_graduation defaults to -1, meaning no choice yet.
     */
    class Params implements Serializable {
        public String userId;
        public String user_name;
        public String teacher_age;
        public String teacher_college;
        public String teacher_education;
        public String teacher_profession;
        public String teach_years;
        public String city_id;
        public String phone;
        public String email;
        public String teacher_info;
        public String authImageUsedUrl;
        public int is_graduation = -1;
    }

    @Override
    public void onClick(View v) {
        // Each add button opens the same picker screen with the current list and a chooseType: 0
        // for college, 1 for profession, 2 for education; the request code says which list the
        // result replaces.
        Bundle b = null;
        switch (v.getId()) {
            case R.id.edit_headphoto_ll://头像
                img_add_type = 0;
                HeadPhotoPop();
                break;
            case R.id.xueyuan_add:
                b = new Bundle();
                b.putSerializable("beanList", (Serializable) xueyuanlist);
                b.putInt("chooseType", 0);
                UIManager.turnToActForresult(getActivity(), M_Editinfo__Add_c_p_l_Activity.class, EDIEXUEYUAN, b);
                break;
            case R.id.xueli_add:
                b = new Bundle();
                b.putSerializable("beanList", (Serializable) xuelilist);
                b.putInt("chooseType", 2);
                UIManager.turnToActForresult(getActivity(), M_Editinfo__Add_c_p_l_Activity.class, EDIEXUELI, b);
                break;
            case R.id.zhuanye_add:
                b = new Bundle();
                b.putSerializable("beanList", (Serializable) zhuanyelist);
                b.putInt("chooseType", 1);
                UIManager.turnToActForresult(getActivity(), M_Editinfo__Add_c_p_l_Activity.class, EDIEZHUANYE, b);
                break;
        }

    }

    /**
     * 进行保存更新缓存
     */
    private void saveInfo(UserResponse userResponse, String rawData) {
        // Stores the raw JSON, then updates the in-memory user, token, auth status and alias, the
        // alias being the MD5 of the user id, plus the saved login token; callers pass the
        // response they just edited so stored and in-memory data agree.
        SoftApplication.softApplication.saveUserInfo(rawData);
        SoftApplication.softApplication.setUserInfo(userResponse.user);
        SoftApplication.softApplication.setToken(userResponse.token);
        SoftApplication.softApplication.setAuthStatus(userResponse.info);
        SoftApplication.softApplication.setAlias(CrcUtil.MD5(userResponse.user.id));
        SharedPrefHelper.getInstance().setLoginToken(userResponse.token);
    }

    private void getPerformDatas() {

    }

    private void getPREData() {
        // Nothing is fetched without a cached user. The progress dialog is closed in onCompleted,
        // and the form is filled only when the response has teacherInfo.
        if (softApplication.getUserInfo() == null) {
            return;
        }
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getMRegist3FirstOldInfoRequest(softApplication.getUserInfo().id),
                new SubBaseParser<M_RegistFirstOldInfoResponse>(M_RegistFirstOldInfoResponse.class),
                new OnCompleteListener<M_RegistFirstOldInfoResponse>(this) {
                    @Override
                    public void onCompleted(M_RegistFirstOldInfoResponse t, String rawData) {
                        super.onCompleted(t, rawData);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccessed(M_RegistFirstOldInfoResponse t, String rawData) {
                        if (t != null) {
                            oldInfoBean = t.teacherInfo;
                            if (oldInfoBean != null) {
                                setToUi(oldInfoBean);
                            }

                        }
                    }
                });
    }

    private void setToUi(M_RegistFirstOldInfoBean oldInfoBean) {

        // Null strings are shown as empty text throughout this method.
        s_userName.setContent(oldInfoBean.user_name == null ? "" : oldInfoBean.user_name);
        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(oldInfoBean.user_avatar == null ? "" : oldInfoBean.user_avatar, m_iv_head);

        try {
            // Numeric years above 20 show as 20年以上 and others as N年, e.g. 7 gives 7年; a value that
            // fails to parse is shown as it is, or empty when null.
            if (Integer.parseInt(oldInfoBean.teach_years) > 20) {
                s_teach_years.setContent("20年以上");
            } else {
                s_teach_years.setContent(oldInfoBean.teach_years + "年");
            }

        } catch (Exception e) {
            s_teach_years.setContent(oldInfoBean.teach_years == null ? "" : oldInfoBean.teach_years);
        }

        // Reverses the submit mapping: 35 gives 30-40, 30 or less gives 30以下, 40 and above gives
        // 40以上.
        if (oldInfoBean.teacher_age <= 30) {
            s_age.setContent("30以下");
        } else if (oldInfoBean.teacher_age > 30 && oldInfoBean.teacher_age < 40) {
            s_age.setContent("30-40");
        } else if (oldInfoBean.teacher_age >= 40) {
            s_age.setContent("40以上");
        }

        edit_phone.setContent(oldInfoBean.phone == null ? "" : oldInfoBean.phone);
        edit_email.setContent(oldInfoBean.email == null ? "" : oldInfoBean.email);
        et_detail.setText(oldInfoBean.teacher_info == null ? "" : oldInfoBean.teacher_info);

        try {
            // Each multi-value field is split on commas, skipping empty pieces; the list is
            // cleared first, so a null field throws, is caught, and leaves the list empty before
            // the adapter is refreshed.
            xueyuanlist.clear();
            String[] xy = oldInfoBean.teacher_college.split(",");
            for (int i = 0; i < xy.length; i++) {
                if (!TextUtils.isEmpty(xy[i])) {
                    AuthStringsBean xueyuan = new AuthStringsBean();
                    xueyuan.titleName = xy[i];
                    xueyuanlist.add(xueyuan);
                }
            }
        } catch (Exception e) {
        }
        xueyuanAdapter.setDataList(xueyuanlist);
        xueyuanAdapter.notifyDataSetChanged();

        try {
            xuelilist.clear();
            String[] xl = oldInfoBean.teacher_education.split(",");
            for (int i = 0; i < xl.length; i++) {
                if (!TextUtils.isEmpty(xl[i])) {
                    AuthStringsBean xuelibean = new AuthStringsBean();
                    xuelibean.titleName = xl[i];
                    xuelilist.add(xuelibean);
                }

            }
        } catch (Exception e) {
        }
        xueliAdapter.setDataList(xuelilist);
        xueliAdapter.notifyDataSetChanged();

        try {
            zhuanyelist.clear();
            String[] zy = oldInfoBean.teacher_profession.split(",");
            for (int i = 0; i < zy.length; i++) {
                if (!TextUtils.isEmpty(zy[i])) {
                    AuthStringsBean zyb = new AuthStringsBean();
                    zyb.titleName = zy[i];
                    zhuanyelist.add(zyb);
                }

            }
        } catch (Exception e) {
        }
        zhuanyeAdapter.setDataList(zhuanyelist);
        zhuanyeAdapter.notifyDataSetChanged();


        // Only 0 selects in school; any other value selects graduated. performClick fires the
        // group listener when the check changes, so p.is_graduation follows the shown choice.
        if (oldInfoBean.is_graduation == 0) {
            l_rg.findViewById(R.id.l_rb_inSchool).performClick();
        } else {
            l_rg.findViewById(R.id.l_rb_outSchool).performClick();
        }
        // Finds the cached city whose id equals the stored city_id and moves the wheel to it; with
        // no match the wheel is left as it was.
        CityBean cityList = SharedPrefHelper.getInstance().getCityList(true);
        if (cityList != null && cityList.cityList != null && cityList.cityList.size() > 0) {
            for (int i = 0; i < cityList.cityList.size(); i++) {
                CityBean cityBean = cityList.cityList.get(i);
                try {
                    if (cityBean.id.equals(oldInfoBean.city_id)) {
                        s_location_city.setSel_position(i, cityBean.city_name);
                    }
                } catch (Exception e) {

                }

            }
        }
        authimgs_adapter.setShowAdd(true);
        try {
            // Unlike the string lists, the image list is cleared only after the split, so a null
            // authentication_image leaves the earlier images and adapter untouched. The list is
            // reversed after parsing, which the backward loop in doSubmmit undoes.
            String[] imgurl = oldInfoBean.authentication_image.split(",");
            imagesBeanList.clear();
            for (int i = 0; i < imgurl.length; i++) {
                if (!TextUtils.isEmpty(imgurl[i])) {
                    AuthImagesBean imagesBean = new AuthImagesBean();
                    imagesBean.imageurl = imgurl[i];
                    imagesBeanList.add(imagesBean);
                }
            }
            Collections.reverse(imagesBeanList);
            authimgs_adapter.setDataList(imagesBeanList);
            authimgs_adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    // 如果返回数据，更新UI，显示选择的头像
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从图库里选择照片

        //拿到图片的URI
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Gallery result: the MediaStore data column gives a file path, and if it is usable
            // the original URI goes to the crop screen. When the resolver returns no cursor the
            // URI path is treated as a file, and the method returns early if that file does not
            // exist.
            Uri uri = data.getData();
            if (uri != null) {
                String[] proj = {MediaStore.Images.Media.DATA};
                try {

                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        //取得路径
                        photoFilePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        cursor.close();
                        //判断路径是否有效
                        if (photoFilePath != null && !photoFilePath.equals("null") && !photoFilePath.equals("")) {
                            if (data != null) {
                                try {
                                    startPhotoZoom(data.getData());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {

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
        }//相机
        else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Camera result: photoFilePath still holds the path set in turnToTakePhoto, and the
            // crop screen is started on that file.
            if (photoFilePath != null && !photoFilePath.equals("")) {
                try {
                    path = photoFilePath + photoName;
                    Bitmap bitmap = BitmapUtil.getimage(path);
                    loadBitmap(photoFilePath, true);
                    startPhotoZoom(Uri.fromFile(new File(photoFilePath)));
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // Avatar crop: the 300 by 300 bitmap comes back inline under data, is written to a
            // file and uploaded right away.
            if (img_add_type == 0) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        if (photo != null) {
                            photoFilePath = saveMyBitmap(photo);
                            if (photoFilePath != null) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.setImagePath(photoFilePath);
                                uploadHeadImg(imageItem);
                            }
                        }
                    }
                }
            } else {
                // Certificate crop: the crop screen wrote its output to imgUri_zhengshu, which is
                // decoded, saved again and appended as a local image to be sent on the next
                // submit.
                Bitmap photo = null;
                if (imgUri_zhengshu != null) {
                    photo = decodeUriAsBitmap(imgUri_zhengshu);
                    if (photo != null) {
                        String savedPath = saveMyBitmap(photo);
                        if (savedPath != null) {
                            AuthImagesBean imagesBean = new AuthImagesBean();
                            imagesBean.filepath = savedPath;
                            imagesBean.isNetImg = false;
                            imagesBeanList.add(imagesBean);
                            authimgs_adapter.setDataList(imagesBeanList);
                            authimgs_adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (requestCode == EDIEXUEYUAN && resultCode == EDIEXUEYUAN) {
            // Sub-screen results replace the list contents in place so the adapter keeps the same
            // list object.
            List<AuthStringsBean> updated = (List<AuthStringsBean>) data.getSerializableExtra("beanList");
            if (updated != null) {
                xueyuanlist.clear();
                xueyuanlist.addAll(updated);
                xueyuanAdapter.setDataList(xueyuanlist);
                xueyuanAdapter.notifyDataSetChanged();

            }
        } else if (requestCode == EDIEZHUANYE && resultCode == EDIEZHUANYE) {
            List<AuthStringsBean> updated = (List<AuthStringsBean>) data.getSerializableExtra("beanList");
            if (updated != null) {
                zhuanyelist.clear();
                zhuanyelist.addAll(updated);
                zhuanyeAdapter.setDataList(zhuanyelist);
                zhuanyeAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == EDIEXUELI && resultCode == EDIEXUELI) {
            List<AuthStringsBean> updated = (List<AuthStringsBean>) data.getSerializableExtra("beanList");
            if (updated != null) {
                xuelilist.clear();
                xuelilist.addAll(updated);
                xueliAdapter.setDataList(xuelilist);
                xueliAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == EDIEImages && resultCode == EDIEImages) {
            // The image pager returns the whole list, possibly with entries removed, and it
            // replaces the current one.
            List<AuthImagesBean> updated = (List<AuthImagesBean>) data.getSerializableExtra("imgurls");
            if (updated != null) {
                imagesBeanList.clear();
                imagesBeanList.addAll(updated);
                authimgs_adapter.setDataList(imagesBeanList);
                authimgs_adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 修改头像pop
    private void HeadPhotoPop() {
        // Builds a new popup on every call; the window behind is dimmed to alpha 0.4, and the
        // dismiss listener sets it back to 1.
        View view = LayoutInflater.from(this).inflate(R.layout.m_pop_edit_headphtot, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        gallery = (Button) view.findViewById(R.id.gallery);
        camera = (Button) view.findViewById(R.id.camera);
        cancel = (Button) view.findViewById(R.id.cancel);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // This transparent drawable replaces the BitmapDrawable set above, so only this one is in
        // effect.
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = getWindow().getAttributes();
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
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
        gallery.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);

    }

    // popupwindow监听
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each action closes the popup; gallery and camera also start an external screen whose
            // result arrives in onActivityResult.
            switch (v.getId()) {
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

    // 去图库选择头像
    protected void turnToChoosePhoto() {
        Intent intent;
        // Below API 19 a generic content picker is used, from 19 on the media store picker; both
        // answer with request code 2.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 2);

    }

    // 调用摄像头拍照
    protected void turnToTakePhoto() {
        // Needs external storage. The file name is the current time in milliseconds, the folder
        // and an empty file are created first, and the file URI is passed as the output extra so
        // the camera writes there; the result arrives as code 3.
        if (!SDcardUtil.isExitsSdcard()) {
            ToastUtils.showToast("未检测到sd卡！");
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        photoName = System.currentTimeMillis() + ".JPGE";
        photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
        File file = new File(Constants.FILE_PATH_TEMP);
        if (!file.exists()) {
            file.mkdirs();
        }

        File img_file = new File(photoFilePath);

        if (!img_file.exists()) {
            try {
                img_file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("output", Uri.fromFile(img_file));
        startActivityForResult(intent, 3);

    }


    /**
     * 将imageUri 解析为Bitmap类型
     */
    private Bitmap decodeUriAsBitmap(Uri imageUri) {
        // Returns null when the URI cannot be opened or the stream cannot be decoded.
        Bitmap bitmap = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    Uri imgUri_zhengshu;

    private void startPhotoZoom(Uri uri) {
        // Opens the system crop screen with code 4. Avatars use a 1:1 ratio at 300 by 300 and
        // return the bitmap inline; certificates use 3:2 at 480 by 320, written as JPEG to a new
        // time-stamped file whose URI is kept in imgUri_zhengshu for the result handler.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (img_add_type == 0) {
            intent.setDataAndType(uri, "image/*");//uri图片地址
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);

        } else {
            File cropFile = new File(Constants.FILE_PATH_TEMP, System.currentTimeMillis() + "_crop.jpg");
            cropFile.getParentFile().mkdirs();
            imgUri_zhengshu = Uri.fromFile(cropFile);
            intent.setDataAndType(uri, "image/*");//uri图片地址
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 320);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri_zhengshu);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            intent.putExtra("noFaceDetection", true);
        }

        startActivityForResult(intent, 4);
    }

    public String saveMyBitmap(Bitmap mBitmap) {
        // Writes the bitmap as PNG to a time-stamped file in the external storage root and returns
        // its path. A failed createNewFile only shows a toast; null is returned only when the
        // output stream cannot be opened.
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss() + "header_temp.png";
        File f = new File(filepath);
        try {
            f.createNewFile();
        } catch (IOException e) {
            ToastUtils.showToast("在保存图片时出错：" + e.toString());
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filepath;
    }

    private void uploadHeadImg(ImageItem bean) {
        // Stops with a toast when there is no network, and silently when no user is cached.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            ToastUtils.showToast(R.string.network_is_not_available);
            return;
        }
        UpLoadImageHelper uploadImageHelper = UpLoadImageHelper.getInstance(this);
        InputStream is = BitmapUtil.Bitmap2IS(bean.getBitmap());
        FormFile formFile = new FormFile("avatar", is, "file.JPEG");
        if (SoftApplication.softApplication.getUserInfo() == null) {
            return;
        }
        showProgressDialog("正在上传...");
        UserInfo user = softApplication.getUserInfo();
        Request request = RequestMaker_M.getInstance().EditAvatar(user.id);
        uploadImageHelper.upLoadingImage(request, formFile, new SubBaseParser(UpdateHeadImgResponse.class),
                new UpLoadImageHelper.OnUploadImageCompleteListener<UpdateHeadImgResponse>() {
                    @Override
                    public void onUploadImageSuccess(UpdateHeadImgResponse t, String rawData) {
                        dismissProgressDialog();
                        // The new avatar name is read from the imgName key of the raw JSON, copied
                        // into the cached user, persisted and shown.
                        JSONObject o = JSONObject.parseObject(rawData);
                        String newHead = o.getString("imgName");
                        UserResponse userResponse = softApplication.getUserResponse();
                        userResponse.user.headIco = newHead;
                        saveInfo(userResponse, JSONObject.toJSONString(userResponse));
                        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(newHead == null ? "" : newHead, m_iv_head);
                    }

                    @Override
                    public void onUploadImageFailed(UpdateHeadImgResponse t) {
                        // On failure only the dialog is closed; the avatar on screen stays as it
                        // was.
                        dismissProgressDialog();
                    }
                });
    }


    public Bitmap loadBitmap(String fileName, boolean resize) {
        LogUtil.log("1111", "00000000000000000000000000000000000");
        // With resize false this is the plain sampled decode; otherwise the EXIF orientation is
        // read and the bitmap rotated by 90, 180 or 270 degrees, e.g. ORIENTATION_ROTATE_90 swaps
        // width and height. Other orientation values, or unreadable EXIF data, leave it unrotated.
        if (!resize) {
            LogUtil.log("1111", "2222222222222222222222222222222");
            return loadBitmap(fileName);
        } else {
            LogUtil.log("1111", "33333333333333333333333333333333333");
            Bitmap bm = loadBitmap(fileName);
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int digree = 0;
            if (exif != null) {
                LogUtil.log("1111", digree + "=================================");
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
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
                LogUtil.log("1111", digree + "==================digree==================================");
            }
            if (digree != 0) {
                LogUtil.log("1111", "55555555555555555555555555555555555");
                Matrix m = new Matrix();
                m.postRotate(digree);
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                LogUtil.log("1111", digree + "==================digree==================================");
            }
            return bm;
        }
    }

    public Bitmap loadBitmap(String fileName) {
        LogUtil.log("1111", "1111111111111111111111111111111");
        // Two passes: the first reads only the size, then the sample size is the image width
        // divided by the screen width in whole numbers, at least 1. For example 4000 on a 1080
        // screen gives 3, while an 800 wide image gives 0 and so 1, full size.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        opts.inSampleSize = opts.outWidth / screenWidth > 0 ? opts.outWidth / screenWidth : 1;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName, opts);
    }


}
