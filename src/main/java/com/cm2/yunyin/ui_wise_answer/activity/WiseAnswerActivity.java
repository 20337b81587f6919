/*
 * Runs a five-step questionnaire that builds a teacher search filter and shows a live count of
 * matching teachers after each change. The steps are instrument, purpose, price range, class mode
 * and teaching years. Every answer is written into mSearch, the TeacherInfo shared through
 * FindListHelp.mSearchBean. getTeacherNumber then requests a count that carries only the filters
 * of the steps already reached. mCurrentNumber selects the step: changeNumberView swaps the answer
 * panel, progress dots and title, while finishSelect, onBackPressed and dot clicks move between
 * steps and recolour the number_right bars through index counters. The address comes either from
 * the one saved on SoftApplication or from a one-shot Baidu location callback, and slider bounds
 * start from fixed defaults until the server interval request replaces them.
 */
package com.cm2.yunyin.ui_wise_answer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cm2.yunyin.R;
import com.cm2.yunyin.bean.TeacherAmount;
import com.cm2.yunyin.event.UpdateFindEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.service.LocationService;
import com.cm2.yunyin.ui_chooseInstru.ChooseInstruActivity;
import com.cm2.yunyin.ui_index.activity.SelClassAddressActivity;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_user.FindListHelp;
import com.cm2.yunyin.ui_user.find.bean.MusicalTag;
import com.cm2.yunyin.ui_wise_answer.bean.EClassMode;
import com.cm2.yunyin.ui_wise_answer.bean.QAddress;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherIntervalBean;
import com.cm2.yunyin.ui_wise_answer.manager.LineChartManager;
import com.cm2.yunyin.ui_wise_answer.view.RangeSeekBar;
import com.cm2.yunyin.widget.TitleBar;
import com.github.mikephil.charting.charts.LineChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own Baidu location listener. It registers itself only when SoftApplication
 * holds no saved address, and onDestroy unregisters it only in that case.
 */
public class WiseAnswerActivity extends BaseActivity implements BDLocationListener {

    private TitleBar mTitleBar;

    /**
     * Bound to the same view id as currentNumberView further down. This reference only swaps the
     * step image, while the other one carries the click listener.
     */
    private ImageView mCurrentNumberView;

    /**
     * number1 to number4 are progress dots for the steps already passed. changeNumberView shows
     * number1 through numberN for step N, so step 0 shows none of them.
     */
    private View number1;

    private View number2;

    private View number3;

    private View number4;

    /**
     * number_right_1 to number_right_4 switch between the yellow and gray backgrounds. showCircle
     * and onBackPressed paint them yellow, and finishSelect paints them gray again.
     */
    private View number_right_1;

    private View number_right_2;

    private View number_right_3;

    private View number_right_4;


    private TextView nextBtn;

    private TextView afreshBtn;

    private RangeSeekBar priceSeekBarView;

    private TextView priceRegionView;

    private LineChart priceChartView;

    private CheckBox pianoView;

    private CheckBox guitarView;

    private CheckBox longtubeView;

    private CheckBox vocalView;

    private CheckBox urheenView;

    private CheckBox zhengView;

    private CheckBox violinView;

    private TextView moreView;

    private TextView elseView;

    private LinearLayout moreLayout;

    private ImageView nextImg;

    private LinearLayout answerLayout1;

    private LinearLayout answerLayout2;

    private LinearLayout answerLayout3;

    private LinearLayout answerLayout4;

    private LinearLayout answerLayout5;

    private LinearLayout question01;

    private LinearLayout question02;

    private LinearLayout question03;

    private LinearLayout question04;

    private LinearLayout question05;

    private LinearLayout question06;

    private CheckBox questionCheckBox01;

    private CheckBox questionCheckBox02;

    private CheckBox questionCheckBox03;

    private CheckBox questionCheckBox04;

    private CheckBox questionCheckBox05;

    private CheckBox questionCheckBox06;

    private LinearLayout mLayClassModeStudent;
    private LinearLayout mLayClassModeTeacher;
    private CheckBox mCheClassModeStudent;
    private CheckBox mCheClassModeTeacher;

    private TextView priceMinView;

    private TextView priceMaxView;

    private TextView minAgeView;

    private TextView ageMaxView;

    private RangeSeekBar ageSeekBarView;

    private LineChart ageChartView;

    private TextView ageRegionView;

    private ImageView currentNumberView;

    private TextView submitView;

    private TextView teacherNumberView;

    private TextView locationView;

    private TextView answerTitle;

    private TextView moreInstruNameView;

    /**
     * Default teaching-year slider bounds. requestTeacherInterval overwrites them, and its
     * fallback uses 1 rather than 0 as the minimum.
     */
    private int mMaxTeacherTime = 40, mMinTeacherTime = 0;
    /**
     * Default price slider bounds, also replaced by requestTeacherInterval; initAnswerView03 can
     * widen them to fit stored prices.
     */
    private int mMaxUnitPrice = 1000, mMinUnitPrice = 1;

    /**
     * 题目
     */
    private int mCurrentNumber = 0, indexCurrentNumber = 0;
    /**
     * Static, so it outlives this activity instance and is seen by any later one. Its six slots
     * follow questionCheckBox01 to 06, and only the restart button replaces the array.
     */
    private static boolean[] mQuestion = new boolean[6];
    /**
     * 点击的进度序号
     */
    private int index = 0;

    /**
     * 进度1
     */
    private int index1 = 0;

    /**
     * 进度2
     */
    private int index2 = 0;

    /**
     * 后退次数
     */
    private int indexBack = 0;

    /**
     * 搜索条件
     */
    private TeacherInfo mSearch;

    /**
     * 地址
     */
    private LocationService locationService;
    /**
     * Stays null until the first location callback runs; once it is non-null, every later callback
     * returns at once.
     */
    private QAddress mAddress = null;
    /**
     * 后退
     */
    private Boolean isback = false;
    /**
     * 是否点击后退
     */
    private Boolean clickBack = false;

    /**
     * Rebuilt on each initAnswerView01 call. It collects the names of chosen instruments that have
     * no checkbox of their own, each followed by "、".
     */
    private StringBuffer instruNames = new StringBuffer();

    /**
     * When relaunched with isRefresh true, the activity returns to step 0 and redraws all widgets
     * from the current mSearch and mQuestion. The earlier answers stay in place and are shown
     * again, because nothing here clears them. setIntent makes later getIntent calls see the new
     * extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        if (intent.getBooleanExtra("isRefresh", false)) {
            mCurrentNumber = 0;

            changeNumberView(mCurrentNumber);
            cleanAnswerData();

        }
    }

    /**
     * Points mSearch at the shared FindListHelp.mSearchBean, so every answer mutates that shared
     * object. initView dereferences mSearch, so this assignment has to happen first.
     */
    @Override
    public void setContentLayout() {
        mSearch = FindListHelp.mSearchBean;
        setContentView(R.layout.activity_wise_answer);
    }

    /**
     * Binds the views, picks the address source, wires the listeners and loads each step's widgets
     * from mSearch. It then shows step 0 and requests the slider bounds. The count can be
     * requested up to three times here: once in the saved-address branch, once in changeNumberView
     * and once at the end.
     */
    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mCurrentNumberView = (ImageView) findViewById(R.id.currentNumberView);
        number1 = findViewById(R.id.number1);
        number2 = findViewById(R.id.number2);
        number3 = findViewById(R.id.number3);
        number4 = findViewById(R.id.number4);
        number_right_1 = findViewById(R.id.number_right_1);
        number_right_2 = findViewById(R.id.number_right_2);
        number_right_3 = findViewById(R.id.number_right_3);
        number_right_4 = findViewById(R.id.number_right_4);
        nextBtn = (TextView) findViewById(R.id.nextBtn);
        afreshBtn = (TextView) findViewById(R.id.afreshBtn);
        priceSeekBarView = (RangeSeekBar) findViewById(R.id.priceSeekBarView);
        priceRegionView = (TextView) findViewById(R.id.priceRegionView);
        priceChartView = (LineChart) findViewById(R.id.priceChartView);
        pianoView = (CheckBox) findViewById(R.id.pianoView);
        guitarView = (CheckBox) findViewById(R.id.guitarView);
        longtubeView = (CheckBox) findViewById(R.id.longtubeView);
        vocalView = (CheckBox) findViewById(R.id.vocalView);
        urheenView = (CheckBox) findViewById(R.id.urheenView);
        zhengView = (CheckBox) findViewById(R.id.zhengView);
        violinView = (CheckBox) findViewById(R.id.violinView);
        moreView = (TextView) findViewById(R.id.moreView);
        elseView = (TextView) findViewById(R.id.elseView);
        moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
        nextImg = (ImageView) findViewById(R.id.nextImg);
        answerLayout1 = (LinearLayout) findViewById(R.id.answerLayout1);
        answerLayout2 = (LinearLayout) findViewById(R.id.answerLayout2);
        answerLayout3 = (LinearLayout) findViewById(R.id.answerLayout3);
        answerLayout4 = (LinearLayout) findViewById(R.id.answerLayout4);
        answerLayout5 = (LinearLayout) findViewById(R.id.answerLayout5);
        question01 = (LinearLayout) findViewById(R.id.question01);
        question02 = (LinearLayout) findViewById(R.id.question02);
        question03 = (LinearLayout) findViewById(R.id.question03);
        question04 = (LinearLayout) findViewById(R.id.question04);
        question05 = (LinearLayout) findViewById(R.id.question05);
        question06 = (LinearLayout) findViewById(R.id.question06);
        questionCheckBox01 = (CheckBox) findViewById(R.id.questionCheckBox01);
        questionCheckBox02 = (CheckBox) findViewById(R.id.questionCheckBox02);
        questionCheckBox03 = (CheckBox) findViewById(R.id.questionCheckBox03);
        questionCheckBox04 = (CheckBox) findViewById(R.id.questionCheckBox04);
        questionCheckBox05 = (CheckBox) findViewById(R.id.questionCheckBox05);
        questionCheckBox06 = (CheckBox) findViewById(R.id.questionCheckBox06);
        // The ids cross over: the student row uses question02_04 and the teacher row uses
        // question01_04. The matching onClick cases toggle the checkbox with the same suffix.
        mLayClassModeStudent = (LinearLayout) findViewById(R.id.question02_04);
        mLayClassModeTeacher = (LinearLayout) findViewById(R.id.question01_04);
        mCheClassModeStudent = (CheckBox) findViewById(R.id.questionCheckBox02_04);
        mCheClassModeTeacher = (CheckBox) findViewById(R.id.questionCheckBox01_04);
        priceMinView = (TextView) findViewById(R.id.priceMinView);
        priceMaxView = (TextView) findViewById(R.id.priceMaxView);
        minAgeView = (TextView) findViewById(R.id.minAgeView);
        ageMaxView = (TextView) findViewById(R.id.ageMaxView);
        ageSeekBarView = (RangeSeekBar) findViewById(R.id.ageSeekBarView);
        ageChartView = (LineChart) findViewById(R.id.ageChartView);
        ageRegionView = (TextView) findViewById(R.id.ageRegionView);
        currentNumberView = (ImageView) findViewById(R.id.currentNumberView);
        submitView = (TextView) findViewById(R.id.submitView);
        teacherNumberView = (TextView) findViewById(R.id.teacherNumberView);
        locationView = (TextView) findViewById(R.id.locationView);
        answerTitle = (TextView) findViewById(R.id.answerTitle);
        moreInstruNameView = (TextView) findViewById(R.id.moreInstruNameView);

        // With no saved address, the Baidu location service is started and the count waits for
        // onReceiveLocation to supply an address.
        if (((SoftApplication) getApplication()).getWiseAddress() == null) {
            locationService = new LocationService(getApplicationContext());
            //获取locationservice实例
            //注册监听
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            // The listener is registered before start() so that the first fix already reaches
            // onReceiveLocation.
            locationService.registerListener(this);
            //开始定位
            locationService.start();
        } else {
            // A saved address becomes the only address in the filter, and the count is fetched at
            // once. No location service is created on this path.
            mSearch.getAddress().clear();
            mSearch.getAddress().add(((SoftApplication) getApplication()).getWiseAddress());
            locationView.setText(((SoftApplication) getApplication()).getWiseAddress().getName());
            getTeacherNumber(mCurrentNumber);
        }

        initTitleBar();

        initData();

        initListener();

        initAnswerView01();
        initAnswerView02();
        initAnswerView03();
        initAnswerView04();
        initAnswerView05();

        changeNumberView(mCurrentNumber);

        requestTeacherInterval();

        getTeacherNumber(mCurrentNumber);
    }

    /**
     * Plain clicks all go to this activity's onClick. The purpose and class-mode checkboxes use
     * MyCheckBoxCheckedChangeListener instead, so their state is recorded whether the box itself
     * or its row is tapped, since a row tap only calls setChecked.
     */
    private void initListener() {

        number1.setOnClickListener(this);
        number2.setOnClickListener(this);
        number3.setOnClickListener(this);
        number4.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        afreshBtn.setOnClickListener(this);
        pianoView.setOnClickListener(this);
        guitarView.setOnClickListener(this);
        longtubeView.setOnClickListener(this);
        vocalView.setOnClickListener(this);
        urheenView.setOnClickListener(this);
        zhengView.setOnClickListener(this);
        violinView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        question01.setOnClickListener(this);
        question02.setOnClickListener(this);
        question03.setOnClickListener(this);
        question04.setOnClickListener(this);
        question05.setOnClickListener(this);
        question06.setOnClickListener(this);
        locationView.setOnClickListener(this);
        questionCheckBox01.setOnCheckedChangeListener(new MyCheckBoxCheckedChangeListener(questionCheckBox01));
        questionCheckBox02.setOnCheckedChangeListener(new MyCheckBoxCheckedChangeListener(questionCheckBox02));
        questionCheckBox03.setOnCheckedChangeListener(new MyCheckBoxCheckedChangeListener(questionCheckBox03));
        questionCheckBox04.setOnCheckedChangeListener(new MyCheckBoxCheckedChangeListener(questionCheckBox04));
        questionCheckBox05.setOnCheckedChangeListener(new MyCheckBoxCheckedChangeListener(questionCheckBox05));
        questionCheckBox06.setOnCheckedChangeListener(new MyCheckBoxCheckedChangeListener(questionCheckBox06));
        mLayClassModeTeacher.setOnClickListener(this);
        mLayClassModeStudent.setOnClickListener(this);
        currentNumberView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        mCheClassModeTeacher.setOnCheckedChangeListener(new MyCheckBoxCheckedChangeListener(mCheClassModeTeacher));
        mCheClassModeStudent.setOnCheckedChangeListener(new MyCheckBoxCheckedChangeListener(mCheClassModeStudent));

        // Each move replaces the unit price list with a two-element [min, max] list. The
        // BigDecimals keep the exact float values, while the label truncates them: thumbs at 99.6
        // and 300.2 are shown as ￥99 — ￥300.
        priceSeekBarView.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue) {
                mSearch.getUnitPrice().clear();
                mSearch.getUnitPrice().add(new BigDecimal(leftValue));
                mSearch.getUnitPrice().add(new BigDecimal(rightValue));
                priceRegionView.setText("￥" + (int) leftValue + " — ￥" + (int) rightValue);
            }
        });

        // Both teaching-year values are truncated to int for the list and the label alike, so
        // thumbs at 3.9 and 10.2 store and show 3 and 10.
        ageSeekBarView.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue) {
                mSearch.getTeachingTime().clear();
                int leftVal = (int) leftValue;
                mSearch.getTeachingTime().add(leftVal);
                int rightVal = (int) rightValue;
                mSearch.getTeachingTime().add(rightVal);
                ageRegionView.setText(leftVal + "年 — " + rightVal + "年");
            }
        });

    }

    /**
     * Handles two results, each only when the request code and the result code both equal the same
     * constant: an address chosen in SelClassAddressActivity, or instruments chosen in
     * ChooseInstruActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.CHOOSE_ADDRESS_RESULT_CODE && resultCode == Constants.CHOOSE_ADDRESS_RESULT_CODE) {
            String txtName = data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS_NAME);
            String txtCity = data.getStringExtra(Constants.BASE_MESSAGE_CITY);
            String txtCountry = data.getStringExtra(Constants.BASE_MESSAGE_COUNTY);

            // 区县，为空或不限区域时用城市
            String country = txtCity;
            // A county of "不限区域" or an empty county falls back to the city. A non-empty txtName
            // overrides both: with city C, county "不限区域" and no name, the label becomes C.
            if (!TextUtils.isEmpty(txtCountry)) {
                if (txtCountry.equals("不限区域"))
                    country = txtCity;
                else
                    country = txtCountry;
            }
            // 名称
            String name = TextUtils.isEmpty(txtName) ? country : txtName;

            QAddress addr = new QAddress();
            addr.setName(name);
            // The same strings fill both the numbered fields and the display fields. The county is
            // null when the area is unrestricted, so only province and city remain in the filter.
            addr.setProvinceNo(data.getStringExtra(Constants.BASE_MESSAGE_PROVINCE));
            addr.setProvince(data.getStringExtra(Constants.BASE_MESSAGE_PROVINCE));
            addr.setCityNo(txtCity);
            addr.setCity(txtCity);
            addr.setCountyNo("不限区域".equals(txtCountry) ? null : txtCountry);
            addr.setCounty(addr.getCountyNo());

            // The new address replaces every earlier one, so the filter holds exactly one address
            // afterwards.
            mSearch.getAddress().clear();
            mSearch.getAddress().add(addr);
            locationView.setText(addr.getName());

            // The count is refreshed with the new address. Saving it on SoftApplication afterwards
            // lets the next launch skip positioning through the saved-address branch of initView.
            getTeacherNumber(mCurrentNumber);

            ((SoftApplication) getApplication()).setWiseAddress(addr);

        } else if (requestCode == Constants.CHOOSE_INSTRU_RESULT_CODE && resultCode == Constants.CHOOSE_INSTRU_RESULT_CODE) {
            // Each entry is expected in "id;name" form, the same shape the more branch of onClick
            // sends out. Index 0 becomes the id and index 1 the name.
            ArrayList<String> instrus = data.getStringArrayListExtra(Constants.CHOOSE_INSTRU_NAME);
            mSearch.getMusical().clear();
            for (String instruStrings : instrus) {
                String[] instruEntity = instruStrings.split(";");
                addMusical(instruEntity[0], instruEntity[1]);
            }
            // Redraws the instrument checkboxes and the extra-names label from the replaced
            // musical list.
            initAnswerView01();
        }

    }

    /**
     * 定位结果回调
     *
     * @param location 定位结果
     */
    @Override
    public void onReceiveLocation(BDLocation location) {

        // The guard makes the handler run once: mAddress is created before any branch, so even the
        // failure branch blocks later callbacks.
        if (mAddress != null) {
            return;
        }

        mAddress = new QAddress();
        // Location type 161 takes the coordinates and city from this fix. Any other type falls
        // back to the global SoftApplication.mLocation.
        if (location.getLocType() == 161) {
            mSearch.setUserCurrLatitude(location.getLatitude());
            mSearch.setUserCurrLongitude(location.getLongitude());

            mAddress.setName("定位：" + location.getCity());
            mAddress.setCityNo(location.getCity());
            mAddress.setCity(location.getCity());

            // The max distance is set to null, and the located city becomes the sole address
            // filter before the count is fetched.
            mSearch.setMaxDistance(null);
            mSearch.getAddress().clear();
            mSearch.getAddress().add(mAddress);
            locationView.setText(mAddress.getName());

            getTeacherNumber(mCurrentNumber);
        } else {
            if (SoftApplication.mLocation != null) {
                // In this fallback the label shows the bare city name, while mAddress gets the
                // "定位：" prefixed name.
                locationView.setText(SoftApplication.mLocation.getCity());
                mSearch.setUserCurrLatitude(SoftApplication.mLocation.getLatitude());
                mSearch.setUserCurrLongitude(SoftApplication.mLocation.getLongitude());

                mAddress.setName("定位：" + SoftApplication.mLocation.getCity());
                mAddress.setCityNo(SoftApplication.mLocation.getCity());
                mAddress.setCity(SoftApplication.mLocation.getCity());

                mSearch.setMaxDistance(null);
                mSearch.getAddress().clear();
                mSearch.getAddress().add(mAddress);

                getTeacherNumber(mCurrentNumber);
            } else {
                // If neither source is available, only the label changes and mSearch keeps
                // whatever address it had.
                locationView.setText("定位失败");
            }
        }

    }

    /**
     * @param requestType 当前题目序号，决定带入哪些筛选条件：1、2 乐器，3 另加费用，4 另加上课方式
     */
    private void getTeacherNumber(final int requestType) {

        // A fresh TeacherInfo is built so that filters for steps not yet reached are left out of
        // the request. mSearch is not sent as a whole.
        TeacherInfo cProfile = new TeacherInfo();

        // The cases fall through. Step 4 sends class mode, unit price and instruments; step 3
        // sends price and instruments; steps 1 and 2 send instruments; step 0 and any other value
        // send none of them. Teaching time is never included.
        switch (requestType) {
            case 4:
                cProfile.setClassMode(mSearch.getClassMode());
            case 3:
                cProfile.setUnitPrice(mSearch.getUnitPrice());
            case 2:
            case 1:
                cProfile.setMusical(mSearch.getMusical());
            default:
        }

        // Address and coordinates are attached for every step, including step 0.
        cProfile.setAddress(mSearch.getAddress());
        cProfile.setUserCurrLatitude(mSearch.getUserCurrLatitude());
        cProfile.setUserCurrLongitude(mSearch.getUserCurrLongitude());

        getNetWorkDate(RequestMaker.getInstance().proTeacherAmountInCity(cProfile), new OnGsonCompleteListener<TeacherAmount>(getActivity()) {

            @Override
            public void onSuccessed(TeacherAmount data, final String tag) {

                // Only the count text is updated from the response; the filter itself is not
                // touched.
                teacherNumberView.setText(data.getTeacherAmount() + "");

            }
        });

    }

    /**
     * 改变提问内容
     */
    private void changeNumberView(int Number) {

        // The count is requested first, then every panel is hidden before the switch shows one.
        // Any value outside 0 to 4 therefore leaves every panel hidden.
        getTeacherNumber(Number);

        initAnswerLayout();

        switch (Number) {
            case 0://想学乐器或科目
                number1.setVisibility(View.GONE);
                number2.setVisibility(View.GONE);
                number3.setVisibility(View.GONE);
                number4.setVisibility(View.GONE);
                mCurrentNumberView.setImageResource(R.mipmap.zhixuan1);
                answerLayout1.setVisibility(View.VISIBLE);
                answerTitle.setText("想学的乐器或科目");
                break;
            case 1://目的
                number1.setVisibility(View.VISIBLE);
                number2.setVisibility(View.GONE);
                number3.setVisibility(View.GONE);
                number4.setVisibility(View.GONE);
                mCurrentNumberView.setImageResource(R.mipmap.zhixuan2);
                answerLayout2.setVisibility(View.VISIBLE);
                answerTitle.setText("让孩子学习音乐的目的");
                break;
            case 2://价位
                number1.setVisibility(View.VISIBLE);
                number2.setVisibility(View.VISIBLE);
                number3.setVisibility(View.GONE);
                number4.setVisibility(View.GONE);
                mCurrentNumberView.setImageResource(R.mipmap.zhixuan3);
                answerLayout3.setVisibility(View.VISIBLE);
                answerTitle.setText("心理价位(单次课费)");
                // The label is re-read from the slider's current thumbs, so it stays right even
                // when the slider has not moved since initAnswerView03 set it.
                priceRegionView.setText("￥" + (int) priceSeekBarView.getCurrentRange()[0] + " — ￥" + (int) priceSeekBarView.getCurrentRange()[1]);
                break;
            case 3://方式
                number1.setVisibility(View.VISIBLE);
                number2.setVisibility(View.VISIBLE);
                number3.setVisibility(View.VISIBLE);
                number4.setVisibility(View.GONE);
                mCurrentNumberView.setImageResource(R.mipmap.zhixuan4);
                answerLayout4.setVisibility(View.VISIBLE);
                answerTitle.setText("上课方式");
                break;
            case 4://教龄
                number1.setVisibility(View.VISIBLE);
                number2.setVisibility(View.VISIBLE);
                number3.setVisibility(View.VISIBLE);
                number4.setVisibility(View.VISIBLE);
                mCurrentNumberView.setImageResource(R.mipmap.zhixuan5);
                answerLayout5.setVisibility(View.VISIBLE);
                answerTitle.setText("教龄");
                // Same re-read for the teaching-year label, truncating each thumb to whole years.
                ageRegionView.setText((int) ageSeekBarView.getCurrentRange()[0] + "年 — " + (int) ageSeekBarView.getCurrentRange()[1] + "年");
                break;
            default:
                break;
        }
    }

    /**
     * The title-bar back arrow goes through onBackPressed, so it steps back one question instead
     * of closing the screen. The right action leaves for manual search with the current filter.
     */
    private void initTitleBar() {

        mTitleBar.setBack(true);
        mTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WiseAnswerActivity.this.onBackPressed();
            }
        });
        mTitleBar.setTitle("智选最适合你的教师");

        mTitleBar.setTitleRight("去自选");
        mTitleBar.setOnRightclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // goBack runs while mCurrentNumber still holds the step being left, so leaving step 4
        // restores the normal button state.
        goBack();
        // The old value is tested and then decremented. From step 2 the test 2 > 0 passes and step
        // 1 is shown; from step 0 the test fails and the activity finishes, leaving mCurrentNumber
        // at -1.
        if (mCurrentNumber-- > 0) {
            changeNumberView(mCurrentNumber);
            //判断是否点击过后退
            clickBack = true;
            // indexBack keeps growing with every back press and is never reset here. A count of N
            // paints bars 1 to N yellow, and counts above 4 change nothing.
            indexBack += 1;
            /**
             * 还原title状态
             */
            if (indexBack == 1) {
                number_right_1.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            } else if (indexBack == 2) {
                number_right_1.setBackgroundResource(R.drawable.wise_answer_yello_bg);
                number_right_2.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            } else if (indexBack == 3) {
                number_right_1.setBackgroundResource(R.drawable.wise_answer_yello_bg);
                number_right_2.setBackgroundResource(R.drawable.wise_answer_yello_bg);
                number_right_3.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            } else if (indexBack == 4) {
                number_right_1.setBackgroundResource(R.drawable.wise_answer_yello_bg);
                number_right_2.setBackgroundResource(R.drawable.wise_answer_yello_bg);
                number_right_3.setBackgroundResource(R.drawable.wise_answer_yello_bg);
                number_right_4.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            }
        } else {
            finish();
        }
    }

    /**
     * 带着当前条件转到主界面自选
     */
    private void goMain() {

        // Coordinates are filled in first. The sort order of the previous global search is then
        // copied so that switching screens keeps the same ordering.
        setSearchValue();
        mSearch.setOrderName(softApplication.getSearchTeacher().getOrderName());
        mSearch.setOrderType(softApplication.getSearchTeacher().getOrderType());

        // The filter is published two ways, as the application's search and through an
        // UpdateFindEvent, before opening MainActivity_Musician with mainChoosePosition 1.
        softApplication.setSearchTeacher(mSearch);
        EventBus.getDefault().post(new UpdateFindEvent(mSearch));
        Bundle bundle = new Bundle();
        bundle.putInt("mainChoosePosition", 1);
        UIManager.turnToAct(this, MainActivity_Musician.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A dot tap jumps back to that step. goBack and showCircle need the step being left,
            // so mCurrentNumber is assigned last. Example: at step 3, tapping number2 calls
            // showCircle(1, 3), which paints bars 1 and 2 yellow.
            case R.id.number1:
                index = 0;
                initAnswerLayout();
                answerLayout1.setVisibility(View.VISIBLE);
                changeNumberView(0);
                goBack();
                showCircle(index, mCurrentNumber);
                mCurrentNumber = 0;
                break;
            case R.id.number2:
                index = 1;
                initAnswerLayout();
                answerLayout2.setVisibility(View.VISIBLE);
                changeNumberView(1);
                goBack();
                showCircle(index, mCurrentNumber);
                mCurrentNumber = 1;
                break;
            case R.id.number3:
                index = 2;
                initAnswerLayout();
                answerLayout3.setVisibility(View.VISIBLE);
                changeNumberView(2);
                goBack();
                showCircle(index, mCurrentNumber);
                mCurrentNumber = 2;
                break;
            case R.id.number4:
                index = 3;
                initAnswerLayout();
                answerLayout4.setVisibility(View.VISIBLE);
                changeNumberView(3);
                goBack();
                showCircle(index, mCurrentNumber);
                mCurrentNumber = 3;
                break;

            // The click arrives after the box has already toggled, so isChecked is the new state.
            // On check, isMaxMusical may refuse and uncheck the box; on uncheck, the entry is
            // removed by id. Each id and name pair here has to match the name checks in
            // initAnswerView01: guitarView stores 小提琴 and is re-checked when that name appears.
            case R.id.guitarView:
                if (guitarView.isChecked()) {
                    if (isMaxMusical(guitarView)) {
                        addMusical("40", "小提琴");
                    }
                } else {
                    removeMusical("40");
                }
                break;
            case R.id.pianoView:
                if (pianoView.isChecked()) {
                    if (isMaxMusical(pianoView)) {
                        addMusical("39", "钢琴");
                    }
                } else {
                    removeMusical("39");
                }
                break;
            case R.id.longtubeView:
                if (longtubeView.isChecked()) {
                    if (isMaxMusical(longtubeView)) {
                        addMusical("50", "长笛");
                    }
                } else {
                    removeMusical("50");
                }
                break;
            case R.id.vocalView:
                if (vocalView.isChecked()) {
                    if (isMaxMusical(vocalView)) {
                        addMusical("22", "声乐");
                    }
                } else {
                    removeMusical("22");
                }
                break;
            case R.id.urheenView:
                if (urheenView.isChecked()) {
                    if (isMaxMusical(urheenView)) {
                        addMusical("44", "二胡");
                    }
                } else {
                    removeMusical("44");
                }
                break;
            case R.id.zhengView:
                if (zhengView.isChecked()) {
                    if (isMaxMusical(zhengView)) {
                        addMusical("42", "古筝");
                    }
                } else {
                    removeMusical("42");
                }
                break;
            case R.id.violinView:
                if (violinView.isChecked()) {
                    if (isMaxMusical(violinView)) {
                        addMusical("51", "吉他");
                    }
                } else {
                    removeMusical("51");
                }
                break;
            // Row taps only flip the checkbox. Its change listener then records the value in
            // mQuestion or the class-mode list.
            case R.id.question01:
                questionCheckBox01.setChecked(!questionCheckBox01.isChecked());
                break;
            case R.id.question01_04:
                mCheClassModeTeacher.setChecked(!mCheClassModeTeacher.isChecked());
                break;
            case R.id.question02:
                questionCheckBox02.setChecked(!questionCheckBox02.isChecked());
                break;
            case R.id.question02_04:
                mCheClassModeStudent.setChecked(!mCheClassModeStudent.isChecked());
                break;
            case R.id.question03:
                questionCheckBox03.setChecked(!questionCheckBox03.isChecked());
                break;
            case R.id.question04:
                questionCheckBox04.setChecked(!questionCheckBox04.isChecked());
                break;
            case R.id.question05:
                questionCheckBox05.setChecked(!questionCheckBox05.isChecked());
                break;
            case R.id.question06:
                questionCheckBox06.setChecked(!questionCheckBox06.isChecked());
                break;
            case R.id.nextBtn:
                // Coordinates are completed before moving to the next step.
                setSearchValue();
                finishSelect();
                break;
            case R.id.afreshBtn: {//重新开始
                // Restart. changeNumberView(0) builds its count request from the old filter, but
                // step 0 sends only address and coordinates. A fresh TeacherInfo then keeps only
                // the address; the coordinates are not copied over.
                mCurrentNumber = 0;
                changeNumberView(mCurrentNumber);
                FindListHelp.mSearchBean = new TeacherInfo();
                FindListHelp.mSearchBean.setAddress(mSearch.getAddress());
                mSearch = FindListHelp.mSearchBean;

                // The purpose flags and FindListHelp.degre are replaced with new all-false arrays.
                // cleanAnswerData then redraws every step from the now empty filter.
                mQuestion = new boolean[6];
                FindListHelp.degre = new boolean[4];

                cleanAnswerData();
                break;
            }
            case R.id.moreLayout:
            case R.id.moreView: {//更多
                Bundle bundle = new Bundle();
                // The current instruments are passed as "id;data" strings under instruDatas, only
                // when there are any. The request code is CHOOSE_INSTRU_RESULT_CODE, which
                // onActivityResult expects.
                if (mSearch.getMusical().size() > 0) {
                    ArrayList<String> instrus = new ArrayList<>();
                    for (MusicalTag instru : mSearch.getMusical()) {
                        instrus.add(instru.getId() + ";" + instru.getData());
                    }
                    bundle.putSerializable("instruDatas", instrus);
                }
                UIManager.turnToActForresult(this, ChooseInstruActivity.class, Constants.CHOOSE_INSTRU_RESULT_CODE, bundle);
                break;
            }
            case R.id.submitView://提交
                // Coordinates are completed, then PerfectInforActivity opens without a bundle.
                setSearchValue();
                UIManager.turnToAct(this, PerfectInforActivity.class);
                break;
            case R.id.locationView:
                // The chosen address comes back through onActivityResult under
                // CHOOSE_ADDRESS_RESULT_CODE.
                Bundle bundle = new Bundle();
                bundle.putInt("selAddressFlag", Constants.CHOOSE_ADDRESS_RESULT_CODE);
                bundle.putInt("selOrChange", 1);
                UIManager.turnToActForresult(getActivity(), SelClassAddressActivity.class, Constants.CHOOSE_ADDRESS_RESULT_CODE, bundle);
                break;
            case R.id.currentNumberView:
                // Redraws the current step without changing it.
                initAnswerLayout();
                changeNumberView(mCurrentNumber);
                break;
            default:
                break;
        }
    }

    private boolean isMaxMusical(CheckBox instru) {
        // The size is checked before adding, so the filter holds at most three instruments,
        // counting those picked on the more screen. At three, the newly checked box is unchecked
        // and false is returned.
        if (3 <= mSearch.getMusical().size()) {
            Toast.makeText(getActivity(), "最多选择三个乐器", Toast.LENGTH_LONG).show();
            instru.setChecked(false);
            return false;
        }
        return true;
    }

    private void finishSelect() {
        // mCurrentNumber is incremented first. Steps 1 to 4 redraw here, and pressing next on step
        // 4 takes it to 5 and opens OtherAnswerActivity.
        mCurrentNumber++;
        if (mCurrentNumber <= 4) {
            indexCurrentNumber++;
            // After a dot jump, index1 is the step jumped to and index2 the step left; each next
            // press moves index1 on by one. Example: jumping from 3 to 1 gives number 1 first,
            // which grays bars 4, 3 and 2; the next press gives number 0, which grays all four and
            // clears isback.
            if (isback == true) {
                //后退后操作
                int number = index2 - (index1 + 1);
                index1 = index1 + 1;

                if (number == 3) {
                    number_right_4.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                } else if (number == 2) {
                    number_right_4.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_3.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                } else if (number == 1) {
                    number_right_4.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_3.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_2.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                } else if (number == 0) {
                    number_right_4.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_3.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_2.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_1.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    isback = false;
                }

            }
            // After back presses, the gap between forward steps and back presses picks how many
            // bars turn gray. Example: one next and one back leave a gap of 1 on the next press,
            // so all four bars gray, indexCurrentNumber drops back to 1 and clickBack clears.
            if (clickBack == true) {
                if (indexCurrentNumber - indexBack == 4) {
                    number_right_1.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    indexCurrentNumber -= 1;
                } else if (indexCurrentNumber - indexBack == 3) {
                    number_right_1.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_2.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    indexCurrentNumber -= 1;
                } else if (indexCurrentNumber - indexBack == 2) {
                    number_right_1.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_2.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_3.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    indexCurrentNumber -= 1;
                } else if (indexCurrentNumber - indexBack == 1) {
                    number_right_1.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_2.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_3.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    number_right_4.setBackgroundResource(R.drawable.wise_answer_gray_bg);
                    indexCurrentNumber -= 1;
                    clickBack = false;
                }
            }

            // Steps 1 to 3 show "提交本题" with the arrow. Step 4 swaps in "提供更多信息" and reveals the
            // restart and submit buttons.
            changeNumberView(mCurrentNumber);
            nextBtn.setTextColor(Color.parseColor("#999999"));
            nextBtn.setText("提交本题");
            nextImg.setVisibility(View.VISIBLE);
            afreshBtn.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
            if (mCurrentNumber == 4) {
                afreshBtn.setVisibility(View.VISIBLE);
                nextImg.setVisibility(View.GONE);
                nextBtn.setTextColor(Color.parseColor("#5f3aff"));
                nextBtn.setText("提供更多信息");
                submitView.setVisibility(View.VISIBLE);
            }
        } else {
            // Bar 4 is hidden before leaving for OtherAnswerActivity; mCurrentNumber is left at 5.
            number_right_4.setVisibility(View.GONE);

            UIManager.turnToAct(this, OtherAnswerActivity.class, new Bundle());
        }
    }

    /**
     * 删除已经选中的乐器
     */
    private void removeMusical(String Id) {
        // Only the first entry with the matching id is removed. Returning right after remove keeps
        // the for-each from reading the modified list, which would raise
        // ConcurrentModificationException. An absent id changes nothing.
        for (MusicalTag instuVO : mSearch.getMusical()) {
            if (instuVO.getId().equals(Id)) {
                mSearch.getMusical().remove(instuVO);
                return;
            }
        }
    }

    /**
     * 添加选中的乐器
     */
    private void addMusical(String Id, String data) {
        // Duplicates are not filtered here. The instrument clicks add only on a fresh check, and
        // onActivityResult clears the list before re-adding.
        MusicalTag instuVO = new MusicalTag();
        instuVO.setData(data);
        instuVO.setId(Id);
        instuVO.isCheck = true;
        mSearch.getMusical().add(instuVO);
    }

    /**
     * 尚无经纬度时用全局定位补全
     */
    private void setSearchValue() {
        // Latitude and longitude are filled together, only when latitude is still null and a
        // global location exists.
        if (this.mSearch.getUserCurrLatitude() == null && SoftApplication.getmLocation() != null) {
            this.mSearch.setUserCurrLatitude(SoftApplication.getmLocation().getLatitude());
            this.mSearch.setUserCurrLongitude(SoftApplication.getmLocation().getLongitude());
        }

    }

    /**
     * 后退
     */
    private void goBack() {
        // Acts only when leaving step 4 or beyond, putting the next button, arrow, restart and
        // submit back to their mid-questionnaire state.
        if (mCurrentNumber >= 4) {
            afreshBtn.setVisibility(View.GONE);
            nextImg.setVisibility(View.VISIBLE);
            nextBtn.setTextColor(Color.parseColor("#999999"));
            nextBtn.setText("提交本题");
            submitView.setVisibility(View.GONE);
        }
    }

    /**
     * 后退判断进度条显示
     */
    private void showCircle(int index1, int index2) {
        // The parameters shadow the fields of the same names and are stored so that finishSelect
        // can read them on the next forward press.
        this.index1 = index1;
        this.index2 = index2;

        // The dots follow the target step. Only targets 0 to 3 are handled, since only number1 to
        // number4 can trigger a jump.
        if (index1 == 0) {
            number1.setVisibility(View.GONE);
            number2.setVisibility(View.GONE);
            number3.setVisibility(View.GONE);
            number4.setVisibility(View.GONE);
        } else if (index1 == 1) {
            number1.setVisibility(View.VISIBLE);
            number2.setVisibility(View.GONE);
            number3.setVisibility(View.GONE);
            number4.setVisibility(View.GONE);
        } else if (index1 == 2) {
            number1.setVisibility(View.VISIBLE);
            number2.setVisibility(View.VISIBLE);
            number3.setVisibility(View.GONE);
            number4.setVisibility(View.GONE);
        } else if (index1 == 3) {
            number1.setVisibility(View.VISIBLE);
            number2.setVisibility(View.VISIBLE);
            number3.setVisibility(View.VISIBLE);
            number4.setVisibility(View.GONE);
        }

        // The gap between the step left and the target picks how many bars turn yellow. Example:
        // leaving 4 for 0 gives 4, so all four bars turn yellow. Tapping the current step gives 0,
        // which paints nothing but still sets isback.
        int number = index2 - index1;
        if (number == 1) {
            number_right_1.setBackgroundResource(R.drawable.wise_answer_yello_bg);
        } else if (number == 2) {
            number_right_1.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            number_right_2.setBackgroundResource(R.drawable.wise_answer_yello_bg);
        } else if (number == 3) {
            number_right_1.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            number_right_2.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            number_right_3.setBackgroundResource(R.drawable.wise_answer_yello_bg);
        } else if (number == 4) {
            number_right_1.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            number_right_2.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            number_right_3.setBackgroundResource(R.drawable.wise_answer_yello_bg);
            number_right_4.setBackgroundResource(R.drawable.wise_answer_yello_bg);
        }

        isback = true;
    }

    private void initData() {
        // Hides every dot before the first changeNumberView call.
        number1.setVisibility(View.GONE);
        number2.setVisibility(View.GONE);
        number3.setVisibility(View.GONE);
        number4.setVisibility(View.GONE);
    }

    /**
     * Redraws each step's widgets from the current mSearch and mQuestion without clearing them
     * itself. It then resets the last-step buttons.
     */
    private void cleanAnswerData() {
        initAnswerView01();
        initAnswerView02();
        initAnswerView03();
        initAnswerView04();
        initAnswerView05();

        afreshBtn.setVisibility(View.GONE);
        nextBtn.setText("提交本题");
        submitView.setVisibility(View.GONE);
    }

    public void initAnswerView01() {
        // Calling setChecked in code does not fire the OnClickListener, so clearing these boxes
        // leaves the musical list untouched.
        pianoView.setChecked(false);
        guitarView.setChecked(false);
        longtubeView.setChecked(false);
        vocalView.setChecked(false);
        urheenView.setChecked(false);
        zhengView.setChecked(false);
        violinView.setChecked(false);

        // The extra-names row shows by default. It is swapped back to the more and else views only
        // when no chosen instrument lacks its own checkbox.
        moreLayout.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.GONE);
        elseView.setVisibility(View.GONE);
        instruNames = new StringBuffer();
        for (MusicalTag instu : mSearch.getMusical()) {
            if (instu.getData().equals("钢琴")) {
                pianoView.setChecked(true);
            } else if (instu.getData().equals("小提琴")) {
                guitarView.setChecked(true);
            } else if (instu.getData().equals("长笛")) {
                longtubeView.setChecked(true);
            } else if (instu.getData().equals("声乐")) {
                vocalView.setChecked(true);
            } else if (instu.getData().equals("二胡")) {
                urheenView.setChecked(true);
            } else if (instu.getData().equals("古筝")) {
                zhengView.setChecked(true);
            } else if (instu.getData().equals("吉他")) {
                violinView.setChecked(true);
            } else {
                instruNames.append(instu.getData() + "、");
            }
        }

        String names = instruNames.toString();
        if (TextUtils.isEmpty(instruNames)) {
            moreLayout.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
            elseView.setVisibility(View.VISIBLE);
        } else {
            // Drops the trailing separator, so "A、B、" becomes "A、B".
            String trimmedNames = names.substring(0, names.lastIndexOf("、"));
            moreInstruNameView.setText(trimmedNames);
        }

    }

    public void initAnswerView02() {

        // setChecked fires the change listener, which writes the same value back into mQuestion.
        questionCheckBox01.setChecked(mQuestion[0]);
        questionCheckBox02.setChecked(mQuestion[1]);
        questionCheckBox03.setChecked(mQuestion[2]);
        questionCheckBox04.setChecked(mQuestion[3]);
        questionCheckBox05.setChecked(mQuestion[4]);
        questionCheckBox06.setChecked(mQuestion[5]);
    }

    public void initAnswerView03() {
        int minUnitPrice = mMinUnitPrice;
        int maxUnitPrice = mMaxUnitPrice;
        // The bounds widen to include stored values outside the server range. With defaults 1 to
        // 1000 and a stored [0, 1500], the slider spans 0 to 1500.
        if (mSearch.getUnitPrice().size() > 0 && (mSearch.getUnitPrice().get(0).intValue() < minUnitPrice)) {
            minUnitPrice = mSearch.getUnitPrice().get(0).intValue();
        }
        if (mSearch.getUnitPrice().size() > 1 && (maxUnitPrice < mSearch.getUnitPrice().get(1).intValue())) {
            maxUnitPrice = mSearch.getUnitPrice().get(1).intValue();
        }
        priceSeekBarView.setRules(minUnitPrice, maxUnitPrice, 50f, 1);
        // Missing stored values default to the bounds, so with only one price stored the right
        // thumb sits at the maximum.
        int leftVal = mSearch.getUnitPrice().size() > 0 ? mSearch.getUnitPrice().get(0).intValue() : minUnitPrice;
        int rightVal = mSearch.getUnitPrice().size() > 1 ? mSearch.getUnitPrice().get(1).intValue() : maxUnitPrice;
        priceSeekBarView.setValue(leftVal, rightVal);
        priceRegionView.setText("￥" + leftVal + " - ￥" + rightVal);
    }

    public void initAnswerView04() {
        // Membership is tested with equals, and each checkbox's listener then rebuilds the
        // class-mode list from both boxes.
        boolean isTeacher = findObject(mSearch.getClassMode(), EClassMode.CallTeacher) != null;
        boolean isStudent = findObject(mSearch.getClassMode(), EClassMode.CallStudent) != null;

        mCheClassModeTeacher.setChecked(isTeacher);
        mCheClassModeStudent.setChecked(isStudent);
    }

    /**
     * Linear search that returns the first element equal to find, or null. The list and its
     * elements must be non-null, since each element's equals is called.
     */
    private <T> T findObject(List<T> arr, T find) {
        for (T fIndex : arr) {
            if (fIndex.equals(find))
                return fIndex;
        }
        return null;
    }

    public void initAnswerView05() {
        int minTeacherTime = mMinTeacherTime;
        int maxTeacherTime = mMaxTeacherTime;
        // Same widening rule as the price slider, applied to teaching years: a stored [0, 50]
        // against defaults 1 to 40 spans 0 to 50.
        if (mSearch.getTeachingTime().size() > 0 && (mSearch.getTeachingTime().get(0) < minTeacherTime)) {
            minTeacherTime = mSearch.getTeachingTime().get(0);
        }
        if (mSearch.getTeachingTime().size() > 1 && (maxTeacherTime < mSearch.getTeachingTime().get(1))) {
            maxTeacherTime = mSearch.getTeachingTime().get(1);
        }
        ageSeekBarView.setRules(minTeacherTime, maxTeacherTime, 1f, 1);
        int leftVal = mSearch.getTeachingTime().size() > 0 ? mSearch.getTeachingTime().get(0) : minTeacherTime;
        int rightVal = mSearch.getTeachingTime().size() > 1 ? mSearch.getTeachingTime().get(1) : maxTeacherTime;
        ageSeekBarView.setValue(leftVal, rightVal);
        ageRegionView.setText(leftVal + "年 - " + rightVal + "年");
    }

    @Override
    public void onNetChanged(boolean isAvailable, boolean isDefault) {

    }
    private void initAnswerLayout() {
        // Hides all five panels; each caller then shows exactly one.
        answerLayout1.setVisibility(View.GONE);
        answerLayout2.setVisibility(View.GONE);
        answerLayout3.setVisibility(View.GONE);
        answerLayout4.setVisibility(View.GONE);
        answerLayout5.setVisibility(View.GONE);
    }

    private void requestTeacherInterval() {
        getNetWorkDate(RequestMaker.getInstance().getTeacherInterval(), new SubBaseParser(TeacherIntervalBean.class), new OnCompleteListener<TeacherIntervalBean>(this) {
            @Override
            public void onSuccessed(TeacherIntervalBean data, String tag) {
                // If any of the four values fails to parse, or the response fields are absent, all
                // four are reset together. That holds even when some had already parsed.
                try {
                    mMinTeacherTime = Integer.parseInt(data.interval.minAge);
                    mMaxTeacherTime = Integer.parseInt(data.interval.maxAge);
                    mMinUnitPrice = Integer.parseInt(data.interval.minUniprice);
                    mMaxUnitPrice = Integer.parseInt(data.interval.maxUniprice);
                } catch (Exception e) {
                    mMinTeacherTime = 1;
                    mMaxTeacherTime = 40;
                    mMinUnitPrice = 1;
                    mMaxUnitPrice = 1000;
                }
                // The charts and both sliders are rebuilt after the bounds change. Stored answers
                // survive because initAnswerView03 and initAnswerView05 re-read mSearch.
                initPriceLineChatData();
                initAgeLineChatData();
                initAnswerView03();
                initAnswerView05();
            }
        });
    }

    /**
     * Plots x from 0 to 10 against values drawn from Math.random in [0, 20), so the curve changes
     * on every call.
     */
    private void initAgeLineChatData() {
        LineChartManager mLineChartManager = new LineChartManager(ageChartView);
        ArrayList<Float> xValues = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            xValues.add((float) i);
        }
        List<List<Float>> lineDatas = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            List<Float> elements = new ArrayList<>();
            for (int i = 0; i <= 10; i++) {
                elements.add((float) (Math.random() * 20));
            }
            lineDatas.add(elements);
        }
        mLineChartManager.showLineChart(xValues, lineDatas.get(0), "", Color.parseColor("#f5f5f5"));
    }

    /**
     * Built the same way as the age chart, with x from 0 to 10 and random heights below 20.
     */
    private void initPriceLineChatData() {
        LineChartManager mLineChartManager = new LineChartManager(priceChartView);
        ArrayList<Float> xValues = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            xValues.add((float) i);
        }
        List<List<Float>> lineDatas = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            List<Float> elements = new ArrayList<>();
            for (int i = 0; i <= 10; i++) {
                elements.add((float) (Math.random() * 20));
            }
            lineDatas.add(elements);
        }
        mLineChartManager.showLineChart(xValues, lineDatas.get(0), "", Color.parseColor("#f5f5f5"));
    }

    @Override
    protected void onDestroy() {
        // locationService exists only when initView started positioning, so this null check covers
        // the saved-address path.
        if(locationService!=null){
            locationService.stop();
            locationService.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * Tells the watched boxes apart by reference identity, not by view id.
     */
    private class MyCheckBoxCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private CheckBox mCheckBox;

        public MyCheckBoxCheckedChangeListener(CheckBox checkBox) {
            mCheckBox = checkBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


            // Each purpose box writes only its own slot in the static mQuestion array.
            if (mCheckBox == questionCheckBox01) {
                mQuestion[0] = isChecked;
            } else if (mCheckBox == questionCheckBox02) {
                mQuestion[1] = isChecked;
            } else if (mCheckBox == questionCheckBox03) {
                mQuestion[2] = isChecked;
            } else if (mCheckBox == questionCheckBox04) {
                mQuestion[3] = isChecked;
            } else if (mCheckBox == questionCheckBox05) {
                mQuestion[4] = isChecked;
            } else if (mCheckBox == questionCheckBox06) {
                mQuestion[5] = isChecked;
            } else if (mCheckBox == mCheClassModeTeacher || mCheckBox == mCheClassModeStudent) {
                mSearch.getClassMode().clear();
                if (mCheClassModeTeacher.isChecked())
                    mSearch.getClassMode().add(EClassMode.CallTeacher);
                if (mCheClassModeStudent.isChecked())
                    mSearch.getClassMode().add(EClassMode.CallStudent);
            }

        }

    }
}
