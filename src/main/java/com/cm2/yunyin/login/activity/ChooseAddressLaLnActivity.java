/*
 * Lets the user pick a spot on a Baidu map and returns it to the calling screen. initView sets up
 * the map and a geocoder and starts the location client. Each fix is stored and centres the map,
 * and every fix or finished map move triggers a reverse geocode. The latest geocode result and its
 * first POI are kept in fields, and their address and name are shown. Confirming through the title
 * button or the address row returns lat, lng and address with result code 1212, and onDestroy
 * tears down the geocoder, the location client and the map view.
 */
package com.cm2.yunyin.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 选择地址定位模块
 *
 */
public class ChooseAddressLaLnActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    // 定位相关
    LocationClient mLocClient;
    /**
     * Kept in a field so that beginLocation and onDestroy unregister the same instance that was
     * registered.
     */
    public MyLocationListenner myListener = new MyLocationListenner();


    @ViewInject(R.id.act_regist_next_chooselocation_bmapView)
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    @ViewInject(R.id.iv_choose_location_ic_location_point)
    ImageView  iv_choose_location_ic_location_point;
    @ViewInject(R.id.address_name)
    TextView address_name;
    @ViewInject(R.id.mTitleBar)
    TitleBar mTitleBar;
    @ViewInject(R.id.ll_address)
    LinearLayout ll_address;

    /**
     * The most recent fix; once it is set, the locate button re-centres on it instead of starting
     * a new location request.
     */
    BDLocation location_ok;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_chooselocation);
        ViewUtils.inject(this);
    }

    /**
     * Created in initView; its reverse-geocode replies arrive in onGetReverseGeoCodeResult because
     * the activity registers itself as the listener.
     */
    GeoCoder mSearch = null;

    @Override
    public void initView() {

        mTitleBar.setTitle("地图");
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight("确定");
        mTitleBar.setOnRightclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseOK();
            }
        });


        iv_choose_location_ic_location_point.setOnClickListener(this);
        ll_address.setOnClickListener(this);

        // 地图初始化
        mBaiduMap = mMapView.getMap();

        // 去掉地图上的缩放按钮
        mMapView.showZoomControls(false);

        // 设置跟地图显示的比例
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);

        // 设置默认的地图比例等
        mBaiduMap.setMapStatus(msu);

        // 设置地图是否可以斜着看的
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        // 去掉地图比例尺
        mMapView.showScaleControl(false);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

		/* 百度地图定位 */

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 地图加载完成的回调
        mBaiduMap.setOnMapLoadedCallback(this);

        // 注册地图状态改变的监听事件
        mBaiduMap.setOnMapStatusChangeListener(this);

        // Started last, after the map and the geocoder exist, because each fix uses both through
        // changeMapView.
        beginLocation();
    }

    private void beginLocation(){
        // Stops and unregisters any earlier client, so repeated calls from the locate button leave
        // a single client delivering fixes.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式

        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(100);// 设置发起定位请求的间隔时间为100ms

        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // 获取定位结果
            location_ok = location;

            // Every fix moves the location marker, re-centres the map and refreshes the address
            // shown.
            changeMapView(location);

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    @Override
    protected void onPause() {
        // Forwarded to the MapView so the map pauses and resumes together with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // 销毁GeoCoder对象
        mSearch.destroy();

        // 停止mLocClient;
        mLocClient.unRegisterLocationListener(myListener);
        // Cleared after it is unregistered; mMapView is set to null below, which makes any late
        // fix return early in onReceiveLocation.
        myListener = null;
        mLocClient.stop();

        mBaiduMap.setMyLocationEnabled(false);

        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_choose_location_ic_location_point://定位
                if (location_ok==null){
                    beginLocation();
                    ToastUtils.showToast("定位中...");
                }else{
                    changeMapView(location_ok);
                }
                break;

            case R.id.ll_address://选中此地址
                chooseOK();
                break;
        }

    }

    /**
     * Needs a reverse-geocode result and a first POI, both with a location, plus address text
     * longer than three characters; otherwise the user gets a toast and stays on this screen. The
     * returned coordinates are the geocoded point, which is either the fix or the map centre, and
     * not the POI's own location.
     */
    void chooseOK(){
        if (geoCodeResult==null||poiInfo==null||(geoCodeResult.getLocation()==null|poiInfo.location==null)){
            ToastUtils.showToast("未获取到位置信息");
            return;
        }
        if (address_name.getText().toString().length()<=3){
            ToastUtils.showToast("未获取到位置信息");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("lat", geoCodeResult.getLocation().latitude);
        intent.putExtra("lng", geoCodeResult.getLocation().longitude);
        intent.putExtra("address", address_name.getText().toString());
        // The caller receives result code 1212 with the extras lat and lng as doubles and address
        // as a string.
        setResult(1212, intent);
        finish();
    }

    /**
     * The marker's direction is fixed at 100 degrees; the same point is then reverse-geocoded and
     * the map animates to it.
     */
    private void changeMapView(BDLocation location) {

        // 此处设置开发者获取到的方向信息，顺时针0-360
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius()).direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);

        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

        // 发起检索地址的详情
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {

        // Geocodes the map centre once a drag or zoom settles, so the address shown follows what
        // the user moves into the middle of the map.
        LatLng tar = arg0.target;
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(tar));
    }

    /**
     * Both hold the last reverse-geocode reply; chooseOK reads them to decide whether a pick can
     * be returned.
     */
    PoiInfo poiInfo = null;
    ReverseGeoCodeResult geoCodeResult = null;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
        // Stored even when the reply is null or failed, and poiInfo is cleared first, so chooseOK
        // cannot return an old POI after a later lookup fails.
        geoCodeResult = res;
        poiInfo = null;

        if (res == null) {
            return;
        }
        if (res.error == SearchResult.ERRORNO.NO_ERROR && res.getPoiList() != null
                && res.getPoiList().size() > 0) {
            poiInfo = res.getPoiList().get(0);
            try {
                // Shows the address followed by the name, each skipped when null; for example,
                // address X and name Y appear as XY.
                address_name.setText((poiInfo.address == null ? "" : ""
                        + poiInfo.address)
                        + (poiInfo.name == null ? "" : poiInfo.name));
            } catch (Exception e) {
                address_name.setText("");
            }
        } else if (res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showToast("没有找到检索结果");
        }
    }

    @Override
    public void onNetChanged(boolean isOnline, boolean isAutoComplete) {

    }
}
