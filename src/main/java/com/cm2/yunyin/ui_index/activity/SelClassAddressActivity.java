/*
 * Lets the user pick a location, returns it to the caller through setResult, and then finishes.
 * Launch extras set the mode. selOrChange 0 makes a chosen search result show a nearby-teacher
 * count dialog first, and 1 returns a full address at once. flag serves both as the result code
 * sent back and as the request code for the city picker. A location SDK listener fills mLocation
 * so the user can return the current address with one tap. Typed text or a chosen county goes
 * through an OkHttp call to the Baidu place search API, and the JSON is parsed on the UI thread
 * and handed to a GetPoiCityCall. Results are kept in resultsBeans so the list's item clicks read
 * the same rows the adapter shows.
 */
package com.cm2.yunyin.ui_index.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cm2.yunyin.R;
import com.cm2.yunyin.bean.TeacherAmount;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.GPSTransFormmationUtils;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.service.LocationService;
import com.cm2.yunyin.ui_index.adpater.CountyGirdViewAdapter;
import com.cm2.yunyin.ui_index.adpater.SelClassAddressAdapter;
import com.cm2.yunyin.ui_index.bean.AuthCityCountrytListBean;
import com.cm2.yunyin.ui_index.bean.AuthSecondaryBean;
import com.cm2.yunyin.ui_index.bean.BDPoiAddressBean;
import com.cm2.yunyin.ui_index.bean.HomeBannerResponse;
import com.cm2.yunyin.ui_index.utils.CustomCityDialog;
import com.cm2.yunyin.ui_index.utils.GpsIsOpenUtils;
import com.cm2.yunyin.ui_index.utils.SharedUtil;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.city.view.WrapHeightGridView;
import com.cm2.yunyin.ui_user.city.bean.NearCityListBean;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The findViewById calls in initView need the layout set in setContentLayout, so the base class
 * must call setContentLayout before initView. onClick is the single click handler for most views,
 * and it dispatches on the view id.
 */
public class SelClassAddressActivity extends BaseActivity {
    private static final String TAG = "SelClassAddressActivity";

    private WrapHeightGridView gridview_sel_address_hot_city;

    /**
     * teacherNum stays -1 until the extras are read. flag comes from the selAddressFlag extra. It
     * is the request code when opening the city picker and the result code in most finishing
     * paths, so the caller must listen for the same value it passed in.
     */
    private int teacherNum = -1, flag;
    private TextView tv_stu_sel_address_value_textView,
            tv_sel_address_cannel_textView, tv_student_title_address_value;
    private EditText et_search;
    private ImageView iv_stu_title_address_imageView, iv_stu_title_nav_city_imageView, tv_sel_address_back_imageView, iv_search_clear;
    private TextView tv_stu_sel_address_click_textView;
    private LinearLayout ll_location_nearby_parentLayout, ll_sel_address_cannel_parentLayout,
            ll_gv_gridView_parentLayout;
    private RelativeLayout rl_showLocationAddress_parentLayout, rl_sel_address_noData_parentLayout;

    private ListView lv_sel_class_address_listView;

    private RelativeLayout rl_sel_class_no_teacher_parentLayout;
    private TextView tv_click_Settings_location;
    public LocationService locationService;
    /**
     * getNearCityList and the label listener loop in initView both walk this list by index.
     * Neither one touches more entries than the list holds at that moment.
     */
    private List<TextView> tv_list = new ArrayList<>();

    private List<NearCityListBean> list;
    /**
     * Holds the latest place search results. The list's item click reads the clicked position from
     * here, and that position matches because the adapter is built from this same list object each
     * time.
     */
    private List<BDPoiAddressBean.ResultsBean> resultsBeans;
    private SelClassAddressAdapter selClassAddressAdapter;
    /**
     * Starts true for the first fix. The re-locate button sets it to false, so the listener then
     * also runs its second block, which reports a fix that has no address string.
     */
    private boolean gpsflag = true;
    /**
     * Holds the object returned by clone() on the application's search teacher. The mode 0 item
     * click writes coordinates into it and sends it with the teacher-count request.
     */
    private TeacherInfo mSearch;
    CustomCityDialog customCityDialog;

    /**
     * Receives the outcome of one place search. getPoiCityAddressMethod calls it on the UI thread
     * with the parsed response and the region city that was searched, and the handler stamps that
     * city onto the results.
     */
    interface GetPoiCityCall {
        void onPoiCity(BDPoiAddressBean bean, final String city);
    }

    /**
     * Taken from the CITY_LIMIT extra, which defaults to false. It is appended to the search URL
     * as the text "true" or "false".
     */
    private boolean mCityLimit = false;
    /**
     * The default search handler, used for typed searches and for drilling into a group row. It
     * accepts only status 0 with message "ok", and any other reply shows the no-data layout. Each
     * result is stamped with the searched city. A missing area or address is filled with the place
     * name so the later address building always has text: a result named "X Park" with no address
     * gets "X Park" as its address.
     */
    private GetPoiCityCall mOnShonwPoiCityList = new GetPoiCityCall() {
        @Override
        public void onPoiCity(BDPoiAddressBean bean, final String city) {
            if (bean.getStatus() == 0 && "ok".equals(bean.getMessage())) {
                resultsBeans = bean.getResults();
                for (BDPoiAddressBean.ResultsBean resultBean : resultsBeans) {
                    resultBean.setCity(city);
                    if (resultBean.getArea() == null) {
                        resultBean.setArea(resultBean.getName());
                    }
                    if (resultBean.getAddress() == null) {
                        resultBean.setAddress(resultBean.getName());
                    }
                }

                // A new adapter is built on every successful search, so the list shows only the
                // latest response. An empty result list shows the no-data layout.
                if (resultsBeans.size() > 0) {
                    LogUtil.log("字段判断是否存在", "json:" + JSON.toJSONString(resultsBeans));
                    rl_sel_address_noData_parentLayout.setVisibility(View.GONE);
                    lv_sel_class_address_listView.setVisibility(View.VISIBLE);
                    selClassAddressAdapter = new SelClassAddressAdapter(SelClassAddressActivity.this, resultsBeans);
                    lv_sel_class_address_listView.setAdapter(selClassAddressAdapter);
                } else {
                    rl_sel_address_noData_parentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                rl_sel_address_noData_parentLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reads the launch extras. getExtras() returns null when the starting intent carries none, so
     * callers must always put extras. A missing int key reads as 0, so an absent selOrChange means
     * mode 0.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sel_class_address_layout);
        intent = new Intent("cn.com.watchman.count");
        Bundle bundle = getIntent().getExtras();
        teacherNum = bundle.getInt("teacherNum");
        flag = bundle.getInt("selAddressFlag");
        selOrChange = bundle.getInt("selOrChange");
        mCityLimit = bundle.getBoolean("CITY_LIMIT", false);
        LogUtil.log("跳转显示教师个数", teacherNum + "=flag:" + flag + "=selOrChange:" + selOrChange);
        // Both timeouts are ten seconds. This client serves only the place search in
        // getPoiCityAddressMethod, which calls it asynchronously.
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build();
    }

    /**
     * Becomes true once a location fix arrives. Tapping the address line returns a result only
     * when this is true and mLocation is non-null.
     */
    private boolean isclickto = false;
    private OkHttpClient client;
    /**
     * Address of the result chosen in mode 0. It is kept in a field because both the teacher-count
     * reply and the dialog's submit read it after the click handler has returned.
     */
    private String poiSelAddress;
    /**
     * The latest fix from the listener. clickGPSAddress and the nearby-city labels read it, so it
     * must be set before either one runs.
     */
    public BDLocation mLocation;


    /**
     * Null fixes and server errors return at once, so mLocation keeps its earlier value. On a good
     * fix the title shows the city, or "定位失败" when the city is null. The address line shows
     * getAddrStr() in the normal colour, and isclickto makes that line tappable.
     */
    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }

            String lng = location.getLongitude() + "";
            String lat = location.getLatitude() + "";
            mLocation = location;
            String msg = location.getCity() + "---" + location.getDistrict() + "---" + location.getStreet() + "---" + location.getAddrStr() + "---" + location.getLocationDescribe();
            LogUtil.log("1111SelAddressActivity", "SoftApplication---" + msg);
            LogUtil.log("打印定位信息log", "city:" + location.getCity());
            tv_student_title_address_value.setText(location.getCity() == null ? "定位失败" : location.getCity());
            iv_stu_title_address_imageView.setVisibility(View.VISIBLE);
            tv_stu_sel_address_value_textView.setText(mLocation.getAddrStr());
            isclickto = true;
            rl_sel_class_no_teacher_parentLayout.setVisibility(View.GONE);
            tv_stu_sel_address_value_textView.setTextColor(Color.parseColor("#393939"));
            getData();

            // Runs only after the re-locate button has cleared gpsflag. The first block above has
            // already shown getAddrStr(). A null address string here turns the line red and shows
            // the settings link.
            if (!gpsflag) {
                if (mLocation.getAddrStr() != null) {
                    iv_stu_title_address_imageView.setVisibility(View.VISIBLE);
                    tv_stu_sel_address_value_textView.setText(mLocation.getAddrStr());
                    isclickto = true;
                    rl_sel_class_no_teacher_parentLayout.setVisibility(View.GONE);
                    tv_stu_sel_address_value_textView.setTextColor(Color.parseColor("#393939"));
                    LogUtil.log("获取定位信息数据", JSON.toJSONString(mLocation) + "");
                } else {
                    tv_stu_sel_address_value_textView.setText("定位失败,请先开启手机定位设置");
                    tv_stu_sel_address_value_textView.setTextColor(Color.parseColor("#BE1313"));
                    tv_click_Settings_location.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * From the selOrChange extra. In the list's item click, 0 leads to the teacher-count dialog
     * and 1 returns the address at once, and other values do nothing there.
     */
    private int selOrChange;

    // 手机未开启GPS定位设置
    private void gpsAuthortiyNoOpen() {
        // Used when the system reports location off at start. Setting the title to "切换城市" matters:
        // the search confirm treats that exact title as "no city chosen" and falls back to another
        // region.
        iv_stu_title_address_imageView.setVisibility(View.INVISIBLE);
        tv_student_title_address_value.setText("切换城市");
        tv_stu_sel_address_value_textView.setText("定位失败,请先开启手机定位设置");
        tv_stu_sel_address_value_textView.setTextColor(Color.parseColor("#BE1313"));
        tv_click_Settings_location.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new LocationService and registers the listener on it. The re-locate
     * button calls this again, and onDestroy unregisters and stops only the service held last in
     * locationService.
     */
    public void initLocation() {
        locationService = new LocationService(getApplicationContext());
        //注册监听
        locationService.registerListener(listener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK
    }

    private void getData() {
        if (teacherNum == 0 && mLocation != null
                && mLocation.getLocType() != BDLocation.TypeServerError && mLocation.getAddress() == null) {
            return;
        }
    }

    /**
     * Asks the server for cities near lat/lng and writes their names into tv_list, showing each
     * one it fills. The loop stops at the shorter of the two lists: three cities with two labels
     * fill two labels. It also makes the cancel text visible.
     */
    private void getNearCityList(String lat, String lng) {

        getNetWorkDateGet(RequestMaker.getInstance().getNearCityListRequest(lat, lng), new SubBaseParser<>(HomeBannerResponse.class),
                new OnCompleteListener<HomeBannerResponse>(SelClassAddressActivity.this) {

                    @Override
                    public void onSuccessed(HomeBannerResponse response, String json) {
                        LogUtil.log("getNearCityList", "json:" + json);

                        list = response.nearCityList;
                        for (int i = 0; i < list.size() && i < tv_list.size(); i++) {
                            tv_list.get(i).setVisibility(View.VISIBLE);
                            tv_sel_address_cannel_textView.setVisibility(View.VISIBLE);
                            tv_list.get(i).setText(list.get(i).getCity());
                        }
                    }
                });
    }

    /**
     * Binds views and listeners, copies the search object and sets up the county grid. It then
     * calls setData, which must stay last, because setData and the location listener write to the
     * views bound above.
     */
    @Override
    public void initView() {
        rl_showLocationAddress_parentLayout = (RelativeLayout) findViewById(R.id.rl_showLocationAddress_parentLayout);
        rl_showLocationAddress_parentLayout.setOnClickListener(this);
        iv_stu_title_address_imageView = (ImageView) findViewById(R.id.iv_sel_stu_title_address_imageView);
        ll_location_nearby_parentLayout = (LinearLayout) findViewById(R.id.ll_location_nearby_parentLayout);
        rl_sel_address_noData_parentLayout = (RelativeLayout) findViewById(R.id.rl_sel_address_noData_parentLayout);
        tv_sel_address_cannel_textView = (TextView) findViewById(R.id.tv_sel_address_cannel_textView);
        tv_sel_address_cannel_textView.setOnClickListener(this);
        ll_sel_address_cannel_parentLayout = (LinearLayout) findViewById(R.id.ll_sel_address_cannel_parentLayout);
        // The cancel/confirm bar stays hidden until the user types. The text watcher shows it and
        // switches its label.
        ll_sel_address_cannel_parentLayout.setVisibility(View.GONE);
        iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
        iv_search_clear.setOnClickListener(this);
        iv_stu_title_nav_city_imageView = (ImageView) findViewById(R.id.iv_stu_title_nav_city_imageView);
        iv_stu_title_nav_city_imageView.setOnClickListener(this);
        // A tap on a nearby-city label returns locationResult "4" with the located city under
        // result code flag. mLocation must be set by then, or getCity() fails on null.
        for (int i = 0; i < tv_list.size(); i++) {
            tv_list.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("locationResult", "4");
                    intent.putExtra(Constants.BASE_MESSAGE_CITY, mLocation.getCity());
                    setResult(flag, intent);
                    finish();
                }
            });
        }

        tv_sel_address_back_imageView = (ImageView) findViewById(R.id.tv_sel_address_back_imageView);
        tv_sel_address_back_imageView.setOnClickListener(this);

        tv_student_title_address_value = (TextView) findViewById(R.id.tv_student_title_address_value);
        tv_student_title_address_value.setOnClickListener(this);
        tv_stu_sel_address_value_textView = (TextView) findViewById(R.id.tv_stu_sel_address_value_textView);
        tv_stu_sel_address_value_textView.setOnClickListener(this);
        tv_stu_sel_address_click_textView = (TextView) findViewById(R.id.tv_stu_sel_address_click_textView);
        tv_stu_sel_address_click_textView.setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    LogUtil.log("et_search", "111111111111");
                } else {
                    LogUtil.log("et_search", "222222222222");
                }
            }
        });
        // Searching happens only when the confirm label is tapped, not on each keystroke. This
        // watcher only switches layouts and the label text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mSearchText = editable.toString();
                LogUtil.log("afterTextChanged", "数据:" + mSearchText);
                // Empty text sets the label to "取消" and hides the result list. Any other text
                // hides the nearby, grid and location header views and sets the label to "确定".
                // onClick branches on these exact strings, so both places must use the same text.
                if (TextUtils.isEmpty(mSearchText)) {
                    tv_sel_address_cannel_textView.setText("取消");
                    lv_sel_class_address_listView.setVisibility(View.GONE);
                } else {
                    ll_location_nearby_parentLayout.setVisibility(View.GONE);
                    gridview_sel_address_hot_city.setVisibility(View.GONE);
                    rl_showLocationAddress_parentLayout.setVisibility(View.GONE);
                    ll_sel_address_cannel_parentLayout.setVisibility(View.VISIBLE);
                    iv_search_clear.setVisibility(View.VISIBLE);
                    tv_sel_address_cannel_textView.setText("确定");
                }
            }
        });

        // If clone() throws, the error is logged and mSearch stays null. The mode 0 item click
        // later writes into mSearch.
        try {
            mSearch = (TeacherInfo) softApplication.getSearchTeacher().clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        lv_sel_class_address_listView = (ListView) findViewById(R.id.lv_sel_class_address_listView);
        tv_click_Settings_location = (TextView) findViewById(R.id.tv_click_Settings_location);
        tv_click_Settings_location.setOnClickListener(this);
        rl_sel_class_no_teacher_parentLayout = (RelativeLayout) findViewById(R.id.rl_sel_class_no_teacher_parentLayout);

        // ListView item的点击事件
        lv_sel_class_address_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BDPoiAddressBean.ResultsBean bean = resultsBeans.get(i);
                // A row with a non-null num is treated as a group, not a place. The search repeats
                // with the row's name as region and the same typed text, and mOnShonwPoiCityList
                // replaces the list.
                if (bean.getNum() != null) {
                    getPoiCityAddressMethod(bean.getName(), et_search.getText().toString().trim(), mOnShonwPoiCityList);
                } else {
                    poiSelAddress = bean.getAddress();
                    // A result without a location gives 0 for both coordinates, which then go out
                    // as "0.0".
                    final double clat = bean.getLocation() == null ? 0 : bean.getLocation().getLat();
                    final double clng = bean.getLocation() == null ? 0 : bean.getLocation().getLng();
                    final String city = bean.getCity();
                    if (selOrChange == 0) {
                        // The teacher-count query gets the pair from bd09_To_Gcj02, with index 0
                        // as latitude and index 1 as longitude. The shared prefs and result extras
                        // below keep the unconverted clat and clng.
                        double[] gcj02Values = GPSTransFormmationUtils.bd09_To_Gcj02(clat, clng);
                        mSearch.setUserCurrLatitude(gcj02Values[0]);
                        mSearch.setUserCurrLongitude(gcj02Values[1]);

                        mSearch.getAddress().clear();
                        // The count request goes out before customCityDialog is assigned below.
                        // Its reply reads that field later, after this handler has returned.
                        getNearbyTeacherNum();

                        customCityDialog = new CustomCityDialog(SelClassAddressActivity.this);
                        customCityDialog.showDialog();
                        customCityDialog.setTitle("提示");
                        customCityDialog.setOnSubmitClickListener(new CustomCityDialog.OnCitySubmitClickListener() {
                            @Override
                            public void onSubmit() {
                                // On submit, the pick is saved under the shared keys
                                // "toFindSharedData", "lat", "lon" and "city". It is also returned
                                // with locationResult "3" under result code flag.
                                SharedUtil.setString(SelClassAddressActivity.this, "toFindSharedData", "1");
                                SharedUtil.setString(SelClassAddressActivity.this, "lat", String.valueOf(clat));
                                SharedUtil.setString(SelClassAddressActivity.this, "lon", String.valueOf(clng));
                                SharedUtil.setString(SelClassAddressActivity.this, "city", city);
                                Intent intent = new Intent();
                                intent.putExtra(Constants.BASE_MESSAGE_ADDRESS, poiSelAddress);
                                intent.putExtra(Constants.BASE_MESSAGE_LONGITUDE, String.valueOf(clng));
                                intent.putExtra(Constants.BASE_MESSAGE_LATITUDE, String.valueOf(clat));
                                intent.putExtra("locationResult", "3");
                                setResult(flag, intent);
                                finish();
                            }
                        });
                    } else if (selOrChange == 1) {
                        // Mode 1 returns the address immediately, with no count dialog.
                        // Coordinates go out as strings in BD-09 form, as the search returned
                        // them.
                        if (resultsBeans != null) {
                            Intent intent = new Intent();
                            intent.putExtra(Constants.BASE_MESSAGE_CITY, bean.getCity());
                            intent.putExtra(Constants.BASE_MESSAGE_COUNTY, bean.getArea());
                            intent.putExtra(Constants.BASE_MESSAGE_PROVINCE, bean.getProvince());
                            intent.putExtra(Constants.BASE_MESSAGE_LONGITUDE, String.valueOf(clng));
                            intent.putExtra(Constants.BASE_MESSAGE_LATITUDE, String.valueOf(clat));
                            intent.putExtra(Constants.BASE_MESSAGE_ADDRESS_NAME, bean.getName());
                            // Every occurrence of province, city and area is removed from the
                            // address, not only a prefix. For example, province "P", city "C",
                            // area "A" and address "PCA 8 Rd" give " 8 Rd". A null part becomes
                            // "", and replacing "" with "" leaves the text unchanged.
                            intent.putExtra(Constants.BASE_MESSAGE_ADDRESS, bean.getAddress() == null ? null : bean.getAddress().replace(bean.getProvince() == null ? "" : bean.getProvince(), "").replace(bean.getCity() == null ? "" : bean.getCity(), "").replace(bean.getArea() == null ? "" : bean.getArea(), ""));
                            // Only these five flag values finish with a result. With any other
                            // flag the page stays open and the tap has no visible effect.
                            if (flag == Constants.BASE_MESSAGE_COUNTY_CITY) {
                                setResult(Constants.BASE_MESSAGE_COUNTY_CITY, intent);
                                finish();
                            } else if (flag == Constants.REQUEST_SCHOOL_ADDRESS) {
                                setResult(Constants.REQUEST_SCHOOL_ADDRESS, intent);
                                finish();
                            } else if (flag == Constants.CHOOSE_ADDRESS_RESULT_CODE) {
                                setResult(Constants.CHOOSE_ADDRESS_RESULT_CODE, intent);
                                finish();
                            } else if (flag == 1) {
                                setResult(1, intent);
                                finish();
                            } else if (flag == 6) {
                                setResult(6, intent);
                                finish();
                            }
                        }
                    }
                }
            }
        });

        rl_sel_class_no_teacher_parentLayout.setVisibility(View.GONE);

        gridview_sel_address_hot_city = (WrapHeightGridView) findViewById(R.id.gridview_sel_address_hot_city);
        // Four columns of counties. The container is hidden here and shown only once a city comes
        // back from the picker.
        gridview_sel_address_hot_city.setNumColumns(4);
        countyGirdViewAdapter = new CountyGirdViewAdapter(this);
        gridview_sel_address_hot_city.setAdapter(countyGirdViewAdapter);
        ll_gv_gridView_parentLayout = (LinearLayout) findViewById(R.id.ll_gv_gridView_parentLayout);
        ll_gv_gridView_parentLayout.setVisibility(View.GONE);

        setData();
    }

    /**
     * Checks the system location setting once, at start. When it is off, the GPS-off state is
     * shown and no location service starts. When it is on, initLocation registers the listener and
     * begins locating.
     */
    private void setData() {
        if (!GpsIsOpenUtils.isOpen(this)) {
            gpsAuthortiyNoOpen();
        } else {
            initLocation();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if (locationService != null) { // 离开页面停止定位获取并注销注册定位监听
            locationService.unregisterListener(listener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onDestroy();
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    et_search.setText("");
                    iv_search_clear.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_stu_title_nav_city_imageView:  // 切换城市
                // All three city-switch entries open the same picker with flag as the request code
                // and selOrChange 0. The answer is used in onActivityResult only when its result
                // code also equals flag.
                Bundle bundle1_ = new Bundle();
                bundle1_.putInt("selAddressFlag", flag);
                bundle1_.putInt("selOrChange", 0);
                bundle1_.putInt("cityFlag", 1);
                UIManager.turnToActForresult(this, CityPickerActivity.class, flag, bundle1_);
                break;
            case R.id.rl_showLocationAddress_parentLayout:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("selAddressFlag", flag);
                bundle2.putInt("selOrChange", 0);
                bundle2.putInt("cityFlag", 1);
                UIManager.turnToActForresult(this, CityPickerActivity.class, flag, bundle2);
                break;
            // Opens the system location settings. When the user comes back with location on,
            // onResume hides this link and resets the prompt.
            case R.id.tv_click_Settings_location:
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                break;
            case R.id.tv_sel_address_back_imageView:
                finish();
                break;
            case R.id.tv_stu_sel_address_value_textView: // 点击回显地址
                // mLocation is null until the first good fix, so the tap is ignored. After a fix,
                // isclickto is true and the current address is returned.
                if (mLocation == null) {
                    return;
                }
                if (isclickto) {

                    clickGPSAddress();
                }
                break;
            case R.id.tv_sel_address_cannel_textView: // 取消/确定
                // Cancel restores the browsing layout. The county grid is hidden only if it has
                // been loaded; otherwise its visibility is left as is.
                if ("取消".equals(tv_sel_address_cannel_textView.getText())) {
                    ll_location_nearby_parentLayout.setVisibility(View.VISIBLE);
                    rl_showLocationAddress_parentLayout.setVisibility(View.VISIBLE);
                    ll_sel_address_cannel_parentLayout.setVisibility(View.GONE);
                    rl_sel_address_noData_parentLayout.setVisibility(View.GONE);
                    if (gridViewIsShow) {
                        gridview_sel_address_hot_city.setVisibility(View.GONE);
                    }
                } else {
                    // The progress dialog opened here is closed by getPoiCityAddressMethod on both
                    // success and failure. The search region is the title city. When the title
                    // reads "切换城市", it uses the app-wide location city, or "北京市" when the app has
                    // no location.
                    showProgressDialog();
                    String serachText = et_search.getText().toString().trim();
                    String city = tv_student_title_address_value.getText().toString();
                    if ("切换城市".equals(city)) {
                        if (SoftApplication.mLocation != null) {
                            getPoiCityAddressMethod(SoftApplication.mLocation.getCity(), serachText, mOnShonwPoiCityList);
                        } else {
                            getPoiCityAddressMethod("北京市", serachText, mOnShonwPoiCityList);
                        }
                    } else {
                        getPoiCityAddressMethod(city, serachText, mOnShonwPoiCityList);
                    }
                }
                break;
            case R.id.tv_stu_sel_address_click_textView://点击重新定位
                // Re-locating clears gpsflag, so the listener also checks for a missing address
                // string. With location off the tap only logs.
                if (GpsIsOpenUtils.isOpen(this)) {
                    gpsflag = false;
                    initLocation();
                } else {
                    LogUtil.log("条件判断点击", "进入else");
                }
                break;
            case R.id.tv_student_title_address_value: // 切换城市
                Bundle bundle4 = new Bundle();
                bundle4.putInt("selAddressFlag", flag);
                bundle4.putInt("selOrChange", 0);
                bundle4.putInt("cityFlag", 1);
                UIManager.turnToActForresult(this, CityPickerActivity.class, flag, bundle4);
                break;
            default:
                break;
        }
    }

    /**
     * 点击回显地址
     */
    private void clickGPSAddress() {
        // Builds the result from mLocation. The address extra is street plus street number, with
        // province, city and district text removed in the same way as for search results, and the
        // address name is left empty.
        Intent intent1 = new Intent();
        String street = mLocation.getAddress().street + mLocation.getAddress().streetNumber;
        intent1.putExtra(Constants.BASE_MESSAGE_PROVINCE, mLocation.getProvince());
        intent1.putExtra(Constants.BASE_MESSAGE_CITY, mLocation.getCity());
        intent1.putExtra(Constants.BASE_MESSAGE_COUNTY, mLocation.getDistrict());
        intent1.putExtra(Constants.BASE_MESSAGE_LONGITUDE, String.valueOf(mLocation.getLongitude()));
        intent1.putExtra(Constants.BASE_MESSAGE_LATITUDE, String.valueOf(mLocation.getLatitude()));
        intent1.putExtra(Constants.BASE_MESSAGE_ADDRESS, street == null ? "" : street.replace(mLocation.getProvince() == null ? "" : mLocation.getProvince(), "").replace(mLocation.getCity() == null ? "" : mLocation.getCity(), "").replace(mLocation.getDistrict() == null ? "" : mLocation.getDistrict(), ""));
        intent1.putExtra(Constants.BASE_MESSAGE_ADDRESS_NAME, "");
        // REQUEST_SCHOOL_ADDRESS is set first and then overwritten by the result code that matches
        // flag. HOME_NTENT_RESULT_CODE also adds locationResult "1". If no flag matches, the page
        // stays open with the first result code set.
        setResult(Constants.REQUEST_SCHOOL_ADDRESS, intent1);
        if (flag == Constants.CHOOSE_ADDRESS_RESULT_CODE) {
            setResult(Constants.CHOOSE_ADDRESS_RESULT_CODE, intent1);
            finish();
        } else if (flag == 6) {
            setResult(6, intent1);
            finish();
        } else if (flag == Constants.REQUEST_SCHOOL_ADDRESS) {
            setResult(Constants.REQUEST_SCHOOL_ADDRESS, intent1);
            finish();
        } else if (flag == Constants.HOME_NTENT_RESULT_CODE) {
            intent1.putExtra("locationResult", "1");
            setResult(Constants.HOME_NTENT_RESULT_CODE, intent1);
            finish();
        } else if (flag == Constants.BASE_MESSAGE_COUNTY_CITY) {
            setResult(Constants.BASE_MESSAGE_COUNTY_CITY, intent1);
            finish();
        } else if (flag == 1) {
            setResult(1, intent1);
            finish();
        }
    }

    /**
     * Runs on every return to the page, including from the location settings screen. With location
     * on, it hides the settings link and restores the prompt text. It does not start locating;
     * only setData and the re-locate button do that.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (GpsIsOpenUtils.isOpen(this)) {
            tv_click_Settings_location.setVisibility(View.GONE);
            tv_stu_sel_address_value_textView.setText("找到你周边的云音教师");
            tv_stu_sel_address_value_textView.setTextColor(Color.parseColor("#393939"));
        }
    }

    /**
     * Acts only when both the request and result codes equal flag. The returned intent must carry
     * a "city" extra, because equals is called on it. The location icon shows only when the picked
     * city equals the current title. The county grid is then loaded for the picked city.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == flag && resultCode == flag) {
                String currentCity = tv_student_title_address_value.getText().toString().trim();
                String citySelected = data.getStringExtra("city");
                if (citySelected.equals(currentCity)) {
                    iv_stu_title_address_imageView.setVisibility(View.VISIBLE);
                } else {
                    iv_stu_title_address_imageView.setVisibility(View.INVISIBLE);
                }
                tv_student_title_address_value.setText(citySelected);
                gridViewinit(citySelected);
            }

            LogUtil.log("选择课程页面回调结果", "requestCode:" + requestCode + "=resultCode:" + resultCode + "=data:" + data.getStringExtra("city"));
        }
    }

    /**
     * Becomes true once the county grid has loaded. The cancel branch in onClick hides the grid
     * only when this is set.
     */
    private boolean gridViewIsShow = false;
    /**
     * Rebuilt on each county load and also handed to the grid adapter. A grid position indexes
     * into this list, so position 0 is always the "不限区域" entry.
     */
    private List<AuthCityCountrytListBean> cityList = new ArrayList<>();
    CountyGirdViewAdapter countyGirdViewAdapter;
    private Intent intent;

    /**
     * Hides the nearby section, shows the grid container and fetches the county list for selCity
     * with the second argument "1". The progress dialog closes on success, code error or post
     * failure.
     */
    private void gridViewinit(final String selCity) {
        ll_location_nearby_parentLayout.setVisibility(View.GONE);
        ll_gv_gridView_parentLayout.setVisibility(View.VISIBLE);
        showProgressDialog();
        getNetWorkDateGet(RequestMaker.getInstance().getCityCountryListRequest(selCity, "1"), new SubBaseParser<>(AuthSecondaryBean.class),
                new OnCompleteListener<AuthSecondaryBean>(getActivity()) {

                    @Override
                    public void onSuccessed(AuthSecondaryBean response, String json) {
                        dismissProgressDialog();
                        if (cityList != null) {
                            cityList.clear();
                        }
                        AuthCityCountrytListBean authCityCountrytListBean = new AuthCityCountrytListBean();
                        authCityCountrytListBean.setCounty("不限区域");
                        authCityCountrytListBean.setCountyNo("不限区域");
                        // "不限区域" goes first. A city with counties A and B gives [不限区域, A, B].
                        // Picking position 0 sends that text as the search query, and
                        // getPoiCityAddressMethod swaps it for the city name.
                        cityList.add(authCityCountrytListBean);

                        if (response.authCityCountrytList.size() > 0) {
                            for (int i = 0; i < response.authCityCountrytList.size(); i++) {
                                cityList.add(response.authCityCountrytList.get(i));
                            }
                        }
                        gridViewIsShow = true;
                        gridview_sel_address_hot_city.setVisibility(View.VISIBLE);
                        countyGirdViewAdapter.setCityListData(cityList);
                        // The item listener is set again on each load. Because it reads cityList
                        // by position, it always sees the latest list.
                        gridview_sel_address_hot_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                getPoiCityAddressMethod(tv_student_title_address_value.getText().toString(), cityList.get(position).getCounty(), new GetPoiCityCall() {
                                    @Override
                                    public void onPoiCity(BDPoiAddressBean bean, String city) {
                                        // Only the first result is used. A non-zero status or an
                                        // empty result list shows a toast and keeps the page open.
                                        if (bean.getStatus() == 0 && bean.getResults().size() != 0) {
                                            BDPoiAddressBean.ResultsBean resultsBean = bean.getResults().get(0);
                                            Intent intent1 = new Intent();
                                            intent1.putExtra(Constants.BASE_MESSAGE_PROVINCE, resultsBean.getProvince());
                                            intent1.putExtra(Constants.BASE_MESSAGE_CITY, city);
                                            intent1.putExtra(Constants.BASE_MESSAGE_COUNTY, cityList.get(position).getCounty());
                                            // Coordinates go out as strings, or as "" when the
                                            // result has no location. The county extra is the grid
                                            // entry's text, not the result's area.
                                            intent1.putExtra(Constants.BASE_MESSAGE_LONGITUDE, resultsBean.getLocation() == null ? "" : "" + resultsBean.getLocation().getLng());
                                            intent1.putExtra(Constants.BASE_MESSAGE_LATITUDE, resultsBean.getLocation() == null ? "" : "" + resultsBean.getLocation().getLat());
                                            intent1.putExtra(Constants.BASE_MESSAGE_ADDRESS, resultsBean.getAddress() == null ? "" : resultsBean.getAddress().replace(resultsBean.getProvince() == null ? "" : resultsBean.getProvince(), "").replace(resultsBean.getCity() == null ? "" : resultsBean.getCity(), "").replace(resultsBean.getArea() == null ? "" : resultsBean.getArea(), ""));
                                            intent1.putExtra(Constants.BASE_MESSAGE_ADDRESS_NAME, "");
                                            setResult(Constants.REQUEST_SCHOOL_ADDRESS, intent1);
                                            if (flag == Constants.CHOOSE_ADDRESS_RESULT_CODE) {
                                                setResult(Constants.CHOOSE_ADDRESS_RESULT_CODE, intent1);
                                                finish();
                                            } else if (flag == Constants.REQUEST_SCHOOL_ADDRESS) {
                                                setResult(Constants.REQUEST_SCHOOL_ADDRESS, intent1);
                                                finish();
                                            } else if (flag == Constants.BASE_MESSAGE_COUNTY_CITY) {
                                                setResult(Constants.BASE_MESSAGE_COUNTY_CITY, intent1);
                                                finish();
                                            } else if (flag == Constants.HOME_NTENT_RESULT_CODE) {
                                                // HOME_NTENT_RESULT_CODE also adds locationResult
                                                // "2", which tells a county pick apart from the
                                                // location tap's "1". As in clickGPSAddress, an
                                                // unmatched flag leaves the page open.
                                                intent1.putExtra("locationResult", "2");
                                                setResult(Constants.HOME_NTENT_RESULT_CODE, intent1);
                                                finish();
                                            } else if (flag == 1) {
                                                setResult(1, intent1);
                                                finish();
                                            } else if (flag == 6) {
                                                setResult(6, intent1);
                                                finish();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "获得地址信息错误", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        });
                        LogUtil.log("getAuthCityCountryListRequest", "json:" + json);
                    }

                    @Override
                    public void onCodeError(AuthSecondaryBean rsp) {
                        dismissProgressDialog();
                        super.onCodeError(rsp);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });


    }

    private void getNearbyTeacherNum() {

        // Writes 25000 as the max distance into mSearch before the request, so the count covers
        // that radius around the coordinates set by the caller.
        mSearch.setMaxDistance(25000);
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().proTeacherAmountInCity(mSearch), new OnGsonCompleteListener<TeacherAmount>(getActivity()) {

            @Override
            public void onSuccessed(TeacherAmount response, String json) {
                // Fills the dialog with the chosen address and the returned count.
                // customCityDialog must already be assigned by the item click handler when this
                // reply arrives.
                customCityDialog.setContent("当前选择地址:" + poiSelAddress, "当前地址附近有" + response.getTeacherAmount() + "位专业音乐教师");
            }

            @Override
            public void onCompleted(TeacherAmount rsp, String json) {
                // The progress dialog is closed here rather than in onSuccessed.
                super.onCompleted(rsp, json);
                dismissProgressDialog();
            }

        });
    }

    /**
     * Runs one Baidu place search for getText within the region city and hands the parsed reply to
     * getPoiCityCall on the UI thread. The text "不限区域" is replaced by the city as the query. On a
     * network failure the callback is not called; the progress dialog closes and a toast appears.
     */
    private void getPoiCityAddressMethod(final String city, String getText, final GetPoiCityCall getPoiCityCall) {
        // query and region are encoded so that user input cannot add or alter request parameters
        final String url = "http://api.map.baidu.com/place/v2/search?query=" + Uri.encode("不限区域".equals(getText) ? city : getText) + "&region=" + Uri.encode(city) + "&output=json" + "&ak=" + Constants.BD_POI_API_AK_VALUE + "&city_limit=" + mCityLimit;
        LogUtil.log("百度poi位置检索", "url:" + url);
        Request request = new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SelClassAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), "获得地址信息错误", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body and runs here on the OkHttp thread. runOnUiThread
                // then moves parsing and the callback to the main thread, where the callbacks
                // change views. The body is parsed whatever the HTTP status is.
                final String str = response.body().string();
                SelClassAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (getPoiCityCall != null) {
                            getPoiCityCall.onPoiCity(JSON.parseObject(str, BDPoiAddressBean.class), city);
                        }
                    }
                });
            }
        });
    }
}
