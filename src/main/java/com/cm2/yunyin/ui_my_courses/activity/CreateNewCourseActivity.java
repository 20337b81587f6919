/*
 * Screen for creating a new course or editing one passed in as "course_bean". setContentLayout
 * reads the optional CourseEntity first, and initView then binds the views, registers the
 * listeners and fills the form either from that entity or from the signed-in user's stored
 * address. Subject, address and lesson length come back through onActivityResult and onClickOkView
 * and are kept in view tags and fields. A shared TextWatcher and a checked-change listener keep
 * the publish button's enabled state, the lesson-count row and the tuition total in step with the
 * form. Publishing runs isCanPublish, builds a JSON body in createCourse and sends it through
 * requestCreateCourse; the outcome either finishes with result 1000 or opens
 * CoursePublishActivity.
 */
package com.cm2.yunyin.ui_my_courses.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_chooseInstru.ChooseInstruActivity;
import com.cm2.yunyin.ui_index.activity.SelClassAddressActivity;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_my_courses.dialog.ChooseCourseTimeDialog;
import com.cm2.yunyin.ui_my_courses.entity.CourseEntity;
import com.cm2.yunyin.ui_my_courses.entity.CreateCourseResponseEntity;
import com.cm2.yunyin.ui_my_courses.interfaces.ChooseCourseTimeDialogListener;

import java.util.ArrayList;

import mabeijianxi.camera.util.Log;

/**
 * Implements ChooseCourseTimeDialogListener so the lesson-length dialog can report the chosen
 * duration back through onClickOkView.
 */
public class CreateNewCourseActivity extends BaseActivity implements ChooseCourseTimeDialogListener {
    /**
     * Course being edited, or null when creating. When non-null, initViewData fills the form, the
     * title changes, createCourse sends its id, and a successful save ends with setResult(1000)
     * instead of opening the publish page.
     */
    private CourseEntity entity;
    private TextView title_textview;
    private View backImageView;
    private EditText courseNameView;
    private EditText courseDescribeView;
    private EditText coursePriceView;
    private TextView courseSumView;
    private EditText courseRemarkView;
    private TextView courseSubjectView;
    private TextView courseTimeView;
    private TextView coureseAddressView;

    private RadioButton courseTypeSingleRadio;
    private RadioButton courseTypeAllRadio;
    private CheckBox supportTryCourseRaido;

    private View courseSumLayout;
    private View courseTryLayout;
    private View courseAddressLayout;

    private CheckBox courseWayStudentView;
    private CheckBox courseWayTeacherView;

    private TextView tuitionView;
    private TextView publishView;

    private View minusView;
    private View plusView;
    /**
     * Location values sent as-is by createCourse. They come from the user's profile, from the
     * edited entity, or from the address picker in onActivityResult; latitude and longitude are
     * kept as strings.
     */
    private String city, county, address, latitude, longitude, addressName;
    /**
     * Last price parsed by textWatcher, 0 until one is entered. Because tuition updates elsewhere
     * are guarded by coursePrice > 0, the label stays hidden until a price has been typed.
     * Clearing the price field leaves this value unchanged.
     */
    double coursePrice;

    /**
     * Created on first tap of the time field and reused after that; onStop dismisses it and drops
     * the reference once the activity is finishing.
     */
    private ChooseCourseTimeDialog chooseCourseTimeDialog;


    /**
     * Set only from the user profile or the edited entity; the address picker result does not
     * change it.
     */
    private String province;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_create_course);
        title_textview = (TextView) findViewById(R.id.title_textview);

        // Each link of the extras chain is checked so that a launch without extras leaves entity
        // null and the screen stays in create mode.
        if (getIntent() != null && getIntent().getExtras()!=null&&getIntent().getExtras().get("course_bean") != null) {
            entity = (CourseEntity) getIntent().getSerializableExtra("course_bean");
        }
    }

    @Override
    public void initView() {

        title_textview = (TextView) findViewById(R.id.title_textview);
        backImageView = findViewById(R.id.iv_back_imageView);

        courseNameView = (EditText) findViewById(R.id.courses_name_edittext);
        courseDescribeView = (EditText) findViewById(R.id.courses_describe_edittext);
        coursePriceView = (EditText) findViewById(R.id.courses_price_edittext);
        courseSumView = (TextView) findViewById(R.id.sum_view);
        courseRemarkView = (EditText) findViewById(R.id.courses_remark_edittext);
        courseSubjectView = (TextView) findViewById(R.id.courses_subject_tv);
        courseTimeView = (TextView) findViewById(R.id.courses_use_time_tv);
        coureseAddressView = (TextView) findViewById(R.id.courses_location_tv);


        courseTypeSingleRadio = (RadioButton) findViewById(R.id.type_single_radio);
        courseTypeAllRadio = (RadioButton) findViewById(R.id.type_all_radio);
        supportTryCourseRaido = (CheckBox) findViewById(R.id.support_try_course_radio);

        courseSumLayout = findViewById(R.id.courses_sum_layout);
        courseTryLayout = findViewById(R.id.try_layout);
        courseAddressLayout = findViewById(R.id.address_layout);

        courseWayStudentView = (CheckBox) findViewById(R.id.way_student_checkbox);

        courseWayTeacherView = (CheckBox) findViewById(R.id.way_teacher_checkbox);

        tuitionView = (TextView) findViewById(R.id.tuition_view);     //学费计算
        publishView = (TextView) findViewById(R.id.publish_view);

        minusView = findViewById(R.id.minus_view);
        plusView = findViewById(R.id.plus_view);

        // Default lesson length of 15 minutes, stored as a tag keyed by the view's own id.
        // createCourse sends this tag as unitTime, so a course published without opening the
        // dialog is sent with 15.
        courseTimeView.setTag(R.id.courses_use_time_tv, 15);
        // Listeners are attached before initViewData, so its setChecked and setText calls also
        // fire checkedChangeListener and textWatcher. This toggles the count, trial and address
        // rows to match the loaded course.
        setListener();

        if (entity != null) {
            initViewData();
        } else {
            initAddressViewData();
        }
    }

    /**
     * Copies the profile's address into the fields so a new course already has a location without
     * using the picker. With no user info the fields stay null and the address label is left
     * empty.
     */
    private void initAddressViewData() {
        UserInfo userInfo = softApplication.getUserInfo();
        if (userInfo != null) {
            province = userInfo.province;
            city = userInfo.city;
            county = userInfo.county;
            address = userInfo.address;
            addressName = userInfo.addressName;
            latitude = userInfo.latitude;
            longitude = userInfo.longitude;

            showAddress(city, county, address, addressName);
        }
    }

    /**
     * Maps entity codes onto the form. A course type of 0 means single lesson and any other value
     * means a package, with the count shown only for type 1. The price is cut to a whole number,
     * so 120.5 shows as 120.
     */
    private void initViewData() {
        title_textview.setText("编辑课程");
        courseNameView.setText(entity.getName());
        courseSubjectView.setText(entity.getTypeName());
        courseSubjectView.setTag(entity.getTypeId());
        courseDescribeView.setText(entity.getDescribe());
        courseTypeSingleRadio.setChecked(entity.getCourseType() == 0);
        courseTypeAllRadio.setChecked(entity.getCourseType() != 0);
        coursePriceView.setText((int) entity.getUnitPrice()+"");
        if (entity.getCourseType() == 1)
            courseSumView.setText("" + entity.getCourseCount());

        courseTimeView.setTag(R.id.courses_use_time_tv, entity.getUnitTime());
        // Builds the duration label from minutes, for example 90 → hour 1 → "1小时30分钟", and 45 →
        // hour 0 → "45分钟".
        int hour = entity.getUnitTime() / 60;
        String timeStr = "";
        if (hour > 0) {
            timeStr = hour + "小时" + (entity.getUnitTime() - hour * 60) + "分钟";
        } else timeStr = entity.getUnitTime() + "分钟";
        courseTimeView.setText(timeStr);

        // Course mode 0 checks only the student box, 1 checks only the teacher box, and 2 checks
        // both. This is the same mapping that createCourse and isCanPublish use in reverse.
        courseWayStudentView.setChecked(entity.getCourseMode() == 0 || entity.getCourseMode() == 2);

        courseWayTeacherView.setChecked(entity.getCourseMode() == 1 || entity.getCourseMode() == 2);

        // The address is loaded only when the student box ends up checked, which is also the only
        // case where the address row is visible. addressName is not taken from the entity.
        if (entity.getCourseMode() == 0 || entity.getCourseMode() == 2) {
            province = entity.getProvince();
            county = entity.getCounty();
            city = entity.getCity();
            address = entity.getAddress();
            latitude = entity.getLatitude() + "";
            longitude = entity.getLongitude() + "";

            showAddress(city, county, address, addressName);
        }

        courseRemarkView.setText(entity.getRemark());
        supportTryCourseRaido.setChecked(entity.getTrial() == 1);
    }

    /**
     * The activity itself handles clicks in onClick; checkable views share checkedChangeListener
     * and the three required fields share textWatcher.
     */
    private void setListener() {
        backImageView.setOnClickListener(this);
        courseSubjectView.setOnClickListener(this);
        courseTimeView.setOnClickListener(this);
        coureseAddressView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        courseSubjectView.setOnClickListener(this);

        courseTypeSingleRadio.setOnCheckedChangeListener(checkedChangeListener);
        courseTypeAllRadio.setOnCheckedChangeListener(checkedChangeListener);
        supportTryCourseRaido.setOnCheckedChangeListener(checkedChangeListener);

        courseWayStudentView.setOnCheckedChangeListener(checkedChangeListener);
        courseWayTeacherView.setOnCheckedChangeListener(checkedChangeListener);

        courseNameView.addTextChangedListener(textWatcher);
        coursePriceView.addTextChangedListener(textWatcher);
        // The subject field is watched because the picker fills it through setText, which lets the
        // publish button become enabled.
        courseSubjectView.addTextChangedListener(textWatcher);
        // The count field's watcher does no work; tuition for count changes is set directly in the
        // plus and minus handlers.
        courseSumView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("", "ddddddd=" + s);
            }
        });
    }

    /**
     * Shared by the name, price and subject fields. Publish is enabled only when all three are
     * non-empty. When a price is present, tuition is price times the lesson count, or times 1 for
     * a single lesson. For example, price 80 with a package of 6 shows 480 formatted through
     * UserInfoUtil.doubleToString.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean canNot = TextUtils.isEmpty(courseNameView.getText()) || TextUtils.isEmpty(coursePriceView.getText()) || TextUtils.isEmpty(courseSubjectView.getText());
            publishView.setEnabled(!canNot);

            if (!TextUtils.isEmpty(coursePriceView.getText())) {
                coursePrice = Double.parseDouble(String.valueOf(coursePriceView.getText()));
                double tuition;
                int cont = 1;
                if (courseTypeAllRadio.isChecked()) {
                    cont = Integer.parseInt(String.valueOf(courseSumView.getText()));
                }
                tuition = cont * coursePrice;
                tuitionView.setVisibility(View.VISIBLE);
                tuitionView.setText("学费共计" + UserInfoUtil.doubleToString(tuition) + "元");
            }
        }
    };

    /**
     * Only the student box reacts in both directions, showing or hiding the address row. Every
     * other button acts only when it becomes checked, and the teacher and trial boxes have no case
     * here, so toggling them changes nothing.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int thiz_id = buttonView.getId();
            if (thiz_id == R.id.way_student_checkbox) {
                courseAddressLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                return;
            }

            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.type_all_radio:

                        // Tuition for a package is count times price, e.g. 6 × 80.0 = 480.0.
                        // Unlike textWatcher, it is concatenated without doubleToString.
                        int cont = Integer.parseInt(String.valueOf(courseSumView.getText()));
                        if (coursePrice > 0) {
                            tuitionView.setVisibility(View.VISIBLE);
                            tuitionView.setText("学费共计" + (cont * coursePrice) + "元");
                        }

                        courseSumLayout.setVisibility(View.VISIBLE);
                        courseTryLayout.setVisibility(View.GONE);
                        break;
                    case R.id.type_single_radio:
                        courseSumLayout.setVisibility(View.GONE);
                        courseTryLayout.setVisibility(View.VISIBLE);

                        if (coursePrice > 0) {
                            tuitionView.setVisibility(View.VISIBLE);
                            tuitionView.setText("学费共计" + coursePrice + "元");
                        }
                        break;

                }

            }

        }
    };

    /**
     * The subject picker and the address picker both use request code 1000; onActivityResult tells
     * them apart by the result code.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back_imageView:
                finish();
                break;
            case R.id.courses_subject_tv:
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_single", true);
                UIManager.turnToActForresult(this, ChooseInstruActivity.class, 1000, bundle);
                break;
            case R.id.courses_location_tv:
                bundle = new Bundle();
                bundle.putInt("selAddressFlag", Constants.BASE_MESSAGE_COUNTY_CITY);
                bundle.putInt("selOrChange", 1);
                bundle.putBoolean("CITY_LIMIT", true);
                UIManager.turnToActForresult(this, SelClassAddressActivity.class, 1000, bundle);
                break;

            case R.id.courses_use_time_tv:
                if (chooseCourseTimeDialog == null) {
                    chooseCourseTimeDialog = new ChooseCourseTimeDialog(this);
                    chooseCourseTimeDialog.setListener(this);
                }

                chooseCourseTimeDialog.show();
                break;

            // Any count at or below 5 is first raised to 5 and then incremented, so the result is
            // at least 6. For example, "3" becomes 6 and "7" becomes 8. Tuition uses the new
            // count.
            case R.id.plus_view:
                int sum = Integer.parseInt(String.valueOf(courseSumView.getText()));
                if (sum <= 5) {
                    sum = 5;
                }
                sum++;
                if (coursePrice > 0) {
                    tuitionView.setVisibility(View.VISIBLE);
                    tuitionView.setText("学费共计" + (sum * coursePrice) + "元");
                }
                courseSumView.setText(String.valueOf(sum));
                break;

            // A count of 5 or less stays as it is and shows the minimum-five toast, while a higher
            // count drops by one. For example, 6 becomes 5, and 5 stays 5.
            case R.id.minus_view:
                sum = Integer.parseInt(String.valueOf(courseSumView.getText()));
                if (sum <= 5) {
                    ToastUtils.showToast("最少5节课程!");
                } else {
                    sum--;
                }

                if (coursePrice > 0) {
                    tuitionView.setVisibility(View.VISIBLE);
                    tuitionView.setText("学费共计" + (sum * coursePrice) + "元");
                }
                courseSumView.setText(String.valueOf(sum));
                break;
            case R.id.publish_view:
                // Nothing is sent unless every check in isCanPublish passes; each failing check
                // shows its own toast.
                if (isCanPublish()) {
                    createCourse();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Assembles the request body from the current form state. id is the entity's id when editing
     * and an empty string when creating. typeId is the subject tag set by the picker or the
     * entity, courseCount is "1" for single lessons, and unitTime is the minutes tag.
     */
    private void createCourse() {
        JSONObject object = new JSONObject();
        object.put("id", entity != null ? entity.getId() : "");
        object.put("name", courseNameView.getText().toString());
        object.put("typeId", (String) courseSubjectView.getTag());
        object.put("courseType", courseTypeSingleRadio.isChecked() ? "0" : "1");

        object.put("describe", courseDescribeView.getText().toString());
        object.put("unitPrice", coursePriceView.getText().toString());
        object.put("courseCount", courseTypeAllRadio.isChecked() ? courseSumView.getText().toString() : "1");
        object.put("unitTime", courseTimeView.getTag(R.id.courses_use_time_tv));

        // isCanPublish has already rejected the case with neither box checked, so courseMode is 0,
        // 1 or 2 by the time it is put.
        Integer courseMode = null;
        if (courseWayStudentView.isChecked() && courseWayTeacherView.isChecked()) {
            courseMode = 2;
        } else if (courseWayStudentView.isChecked()) {
            courseMode = 0;
        } else if (courseWayTeacherView.isChecked()) {
            courseMode = 1;
        }
        object.put("courseMode", courseMode);

        object.put("trial", 1);
        object.put("province", province);
        object.put("city", city);
        object.put("county", county);
        object.put("remark", courseRemarkView.getText().toString());
        // The address falls back to addressName when empty. Missing coordinates are sent as the
        // literal string "null" rather than being left out.
        object.put("address", (TextUtils.isEmpty(address) ? addressName : address));
        object.put("longitude", TextUtils.isEmpty(longitude) ? "null" : longitude);
        object.put("latitude", TextUtils.isEmpty(latitude) ? "null" : latitude);

        requestCreateCourse(object);
    }

    /**
     * Posts the body through BaseActivity.getNetWorkDate and parses the reply as
     * CreateCourseResponseEntity. In create mode this screen stays open beneath
     * CoursePublishActivity (request 100); onActivityResult finishes it when that page returns
     * 1000.
     */
    private void requestCreateCourse(JSONObject object) {
        getNetWorkDate(RequestMaker.getInstance().createCourseMethod(object), new SubBaseParser<>(CreateCourseResponseEntity.class), new OnCompleteListener<CreateCourseResponseEntity>(this) {
            @Override
            public void onSuccessed(CreateCourseResponseEntity responseEntity, String resultNote) {
                if (entity != null) {
                    ToastUtils.showToast("修改完成！");
                    setResult(1000);
                    finish();
                } else {
                    UIManager.turnToActForresult(CreateNewCourseActivity.this, CoursePublishActivity.class, 100, null);
                    ToastUtils.showToast("发布成功！");
                }
            }

            @Override
            public void onCodeError(CreateCourseResponseEntity response) {
                super.onCodeError(response);
                String msg = "数据提交失败！";
                if (response != null && !TextUtils.isEmpty(response.msg))
                    msg = response.msg;
                ToastUtils.showToast(msg);
            }
        });
    }

    private void protocolDialog(final JSONObject object) {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_protocol);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.getScreenWidth(this) * 7 / 8;
        window.setAttributes(lp);

        TextView confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        WebView webView = (WebView) dialog.findViewById(R.id.webview);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/TeacherProtocol.html");
        dialog.show();

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCoursesActivity.showCreateTip = false;
                requestCreateCourse(object);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks run in order, and the first failure toasts and returns false. The trimmed description
     * must be 1 to 30 characters, and the price must be at least 50, so "49.9" is rejected and
     * "50" passes. The subject is checked twice: once by its tag id and once by its text.
     */
    private boolean isCanPublish() {
        if (TextUtils.isEmpty(courseNameView.getText())) {
            ToastUtils.showToast("课程名称不能为空！");
            return false;
        }
        if (TextUtils.isEmpty((String) courseSubjectView.getTag())) {
            ToastUtils.showToast("授课科目不能为空！");
            return false;
        }
        String courseDesc = courseDescribeView.getText().toString().trim();
        if (1 > courseDesc.length()) {
            ToastUtils.showToast("请输入课程简介");
            return false;
        }
        if (30 < courseDesc.length()) {
            ToastUtils.showToast("课程简介不能超30字！");
            return false;
        }

        if (TextUtils.isEmpty(courseSubjectView.getText())) {
            ToastUtils.showToast("授课类型不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(coursePriceView.getText())) {
            ToastUtils.showToast("课程单价不能为空！");
            return false;
        } else if (Double.parseDouble(coursePriceView.getText().toString()) < 50) {
            ToastUtils.showToast("课程单价请勿低于50元！");
            return false;
        }

        Integer courseMode = null;
        if (courseWayStudentView.isChecked() && courseWayTeacherView.isChecked()) {
            courseMode = 2;
        } else if (courseWayStudentView.isChecked()) {
            courseMode = 0;
        } else if (courseWayTeacherView.isChecked()) {
            courseMode = 1;
        }
        if (courseMode == null) {
            ToastUtils.showToast("请选择上课方式！");
            return false;
        }

        // Reads the label built by showAddress. An address is required only when the student box
        // is checked, matching when the address row is shown.
        String address = (String) coureseAddressView.getText();
        if (courseWayStudentView.isChecked() && TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请选择您期望的上课地址！");
            return false;
        }

        return true;
    }


    @Override
    public void onNetChanged(boolean isConnected, boolean isNetWorkAvailable) {

    }

    /**
     * Cleanup happens only when the activity is finishing, so a screen that is merely stopped
     * keeps its dialog instance for reuse.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            if (chooseCourseTimeDialog != null)
                chooseCourseTimeDialog.dismiss();
            chooseCourseTimeDialog = null;
        }
    }


    /**
     * Stores the display text and the minutes separately, because createCourse sends the minutes
     * tag and not the text.
     */
    @Override
    public void onClickOkView(String timeStr, int minute) {
        courseTimeView.setText(timeStr);
        courseTimeView.setTag(R.id.courses_use_time_tv, minute);
    }


    /**
     * Request 100 with result 1000 comes from CoursePublishActivity; the result is passed on and
     * this screen closes. Request 1000 is either the subject picker or the address picker, told
     * apart by resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 1000) {
            setResult(1000);
            finish();
        } else if (requestCode == 1000) {
            if (resultCode == Constants.CHOOSE_INSTRU_RESULT_CODE) {
                ArrayList<String> categoryList = data.getStringArrayListExtra(Constants.CHOOSE_INSTRU_NAME);
                if (categoryList == null) {
                    return;
                }
                // Only the first returned entry is used. It is split on ';' into an id stored as
                // the tag and a name shown as text, so "12;Piano" gives tag "12" and text "Piano".
                StringBuffer id = new StringBuffer();
                id.append(categoryList.get(0).split(";")[0]);
                StringBuffer name = new StringBuffer();
                name.append(categoryList.get(0).split(";")[1]);
                courseSubjectView.setText(name.toString());
                courseSubjectView.setTag(id.toString());
            } else if (resultCode == Constants.BASE_MESSAGE_COUNTY_CITY) {
                city = data.getStringExtra(Constants.BASE_MESSAGE_CITY);
                county = data.getStringExtra(Constants.BASE_MESSAGE_COUNTY);
                address = data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS);
                // addressName is set to the same value as address, and province is left as it was.
                addressName = address;
                longitude = data.getStringExtra(Constants.BASE_MESSAGE_LONGITUDE);
                latitude = data.getStringExtra(Constants.BASE_MESSAGE_LATITUDE);
                showAddress(city, county, address, addressName);
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names. The label joins city, county and address
     * with no separator, so "A", "B", "C" gives "ABC". County and address are both left out when
     * the county equals "不限区域", and addressName is used only when all three parts are empty.
     */
    private void showAddress(String city, String county, String address, String addressName) {
        String addressText = "";

        if (!TextUtils.isEmpty(city)) {
            addressText += city;
        }
        if (!TextUtils.isEmpty(county) && !TextUtils.equals(county, "不限区域")) {
            addressText += county;
        }
        if (!TextUtils.isEmpty(address) && !TextUtils.equals(county, "不限区域")) {
            addressText += address;
        }
        if (TextUtils.isEmpty(addressText) && !TextUtils.isEmpty(addressName)) {
            addressText = addressName;
        }

        coureseAddressView.setText(addressText);
    }
}
