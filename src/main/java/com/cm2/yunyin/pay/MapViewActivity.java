/*
 * Shows a teacher's location on a Baidu map and offers walking directions in an installed map app,
 * or a call to the teacher. createIntent packs the address, phone and coordinates into extras,
 * setContentLayout reads them back, and initView centres the map and places a marker. Tapping the
 * directions row builds a full-screen chooser dialog whose rows route back into the same onClick.
 * Each map choice checks that the target package is installed, builds a URI from the start and end
 * points, launches it and dismisses the dialog. Gaode and Tencent get coordinates first shifted by
 * BD09ToGCJ02, while Baidu gets them unchanged.
 */
package com.cm2.yunyin.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.ToastUtils;

import java.math.BigDecimal;

/**
 * 地图
 */
public class MapViewActivity extends BaseActivity {
    private String mPosition;
    private String mPhone;
    private double mLat;
    private double mLon;
    /**
     * Start and end points for directions; BD09ToGCJ02 rewrites their coordinates in place, so
     * both are rebuilt from the original values each time the chooser dialog opens.
     */
    private LocationUtils mStart;
    private LocationUtils mEnd;
    /**
     * Assigned only when the directions row is tapped; the map-choice and exit cases dismiss this
     * instance.
     */
    private Dialog dialog;
    private View mToHere;
    private View mTakeTeacther;
    private TextView mTexPosition;
    private TextureMapView mVMap;
    /**
     * Package names that checkMapAppsIsExist tests before the matching app is launched.
     */
    private final static String TX_PKG = "com.tencent.map";
    private final static String BAIDU_PKG = "com.baidu.BaiduMap";
    private final static String GAODE_PKG = "com.autonavi.minimap";
    /**
     * URI pieces joined in onClick; each parameter constant starts with "&" because the head
     * already carries the first query parameter.
     */
    private final static String TX_HEAD = "qqmap://map/routeplan?type=walk";
    private final static String TX_FROM = "&from=";
    private final static String TX_FROMCOORD = "&fromcoord=";
    private final static String TX_TO = "&to=";
    private final static String TX_TOCOORD = "&tocoord=";
    private final static String TX_END = "&policy=1&referer=myapp";
    private static final String BAIDU_HEAD = "baidumap://map/direction?region=0";
    private static final String BAIDU_ORIGIN = "&origin=";
    private static final String BAIDU_DESTINATION = "&destination=";
    private static final String BAIDU_MODE = "&mode=walking";
    private final static String GAODE_HEAD = "androidamap://route?sourceApplication=BaiduNavi";
    private final static String GAODE_SLAT = "&slat=";
    private final static String GAODE_SLON = "&slon=";
    private final static String GAODE_SNAME = "&sname=";
    private final static String GAODE_DLAT = "&dlat=";
    private final static String GAODE_DLON = "&dlon=";
    private final static String GAODE_DNAME = "&dname=";
    private final static String GAODE_MODE = "&dev=0&t=4";

    /**
     * These keys must match the ones setContentLayout reads; a missing coordinate is read back as
     * 0.
     */
    public static Intent createIntent(Context context, String position, String phone, double lat, double lon) {
        Intent intent = new Intent(context, MapViewActivity.class);
        intent.putExtra("content", position);
        intent.putExtra("phone", phone);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lon);
        return intent;
    }

    @Override
    public void setContentLayout() {
        // Must run before initView, which uses these fields for the label, the map centre and the
        // marker.
        mPosition = getIntent().getStringExtra("content");
        mPhone = getIntent().getStringExtra("phone");
        mLat = getIntent().getDoubleExtra("latitude", 0);
        mLon = getIntent().getDoubleExtra("longitude", 0);
        setContentView(R.layout.activity_mapview);
    }

    @Override
    public void initView() {
        mTexPosition = (TextView) findViewById(R.id.tv_position);
        mTakeTeacther = findViewById(R.id.ll_take_teacther);
        mToHere = findViewById(R.id.ll_to_here);
        mVMap = (TextureMapView) findViewById(R.id.mv_map);
        mToHere.setOnClickListener(this);
        mTakeTeacther.setOnClickListener(this);
        mTexPosition.setText(mPosition);
        // LocationUtils takes longitude before latitude, unlike LatLng, which takes latitude
        // first.
        mStart = new LocationUtils(SoftApplication.mLocation.getLongitude(), SoftApplication.mLocation.getLatitude(), "我的位置");
        mEnd = new LocationUtils(mLon, mLat, "老师位置");
        // Zoom level 16 centred on the teacher's point, with the marker placed at the same point
        // below.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 16);
        mVMap.getMap().setMapStatus(mapStatusUpdate);
        BitmapDescriptor dot1 = BitmapDescriptorFactory.fromResource(R.mipmap.map_location);
        MarkerOptions overlayOption = new MarkerOptions().position(new LatLng(mLat, mLon)).icon(dot1);
        mVMap.getMap().addOverlay(overlayOption);
    }

    @Override
    public void onClick(View v) {
        // One intent object is shared by the three map cases; each case fills in only what it
        // needs.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_take_teacther:
                call(mPhone);
                break;
            case R.id.ll_to_here:
                // Rebuilt here so the start uses the current application location and both points
                // hold unconverted coordinates before any case below converts them.
                mStart = new LocationUtils(SoftApplication.mLocation.getLongitude(), SoftApplication.mLocation.getLatitude(), "我的位置");
                mEnd = new LocationUtils(mLon, mLat, "老师位置");
                dialog = new Dialog(this, R.style.MyDialog);
                dialog.setContentView(R.layout.ditu_dialog);
                // The dialog rows use this activity as their listener, so their taps come back
                // into this switch.
                dialog.findViewById(R.id.ll_baidu).setOnClickListener(this);
                dialog.findViewById(R.id.ll_gaode).setOnClickListener(this);
                dialog.findViewById(R.id.ll_tengxun).setOnClickListener(this);
                View viewById = dialog.findViewById(R.id.tv_exit);
                viewById.setOnClickListener(this);
                // Stretches the dialog window to fill the screen in both directions.
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                p.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
                dialog.getWindow().setAttributes(p); // 设定宽高
                dialog.show();
                break;
            case R.id.ll_gaode:
                if (checkMapAppsIsExist(this, GAODE_PKG)) {
                    // Converts both points in place before their values are written into the URI.
                    BD09ToGCJ02(mStart, mEnd);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setPackage("com.autonavi.minimap");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(GAODE_HEAD +
                            GAODE_SLAT + mStart.getLatitude() +
                            GAODE_SLON + mStart.getLongitude() +
                            GAODE_SNAME + mStart.getName() +
                            GAODE_DLAT + mEnd.getLatitude() +
                            GAODE_DLON + mEnd.getLongitude() +
                            GAODE_DNAME + mEnd.getName() +
                            GAODE_MODE));
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("未找到高德地图");
                }
                dialog.dismiss();
                break;
            case R.id.ll_baidu:
                if (checkMapAppsIsExist(this, BAIDU_PKG)) {
                    // Baidu's scheme takes latitude,longitude pairs, and the points are passed
                    // without conversion.
                    intent.setData(Uri.parse(BAIDU_HEAD +
                            BAIDU_ORIGIN + mStart.getLatitude() + "," + mStart.getLongitude() +
                            BAIDU_DESTINATION + mEnd.getLatitude() + "," + mEnd.getLongitude() +
                            BAIDU_MODE));
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("未找到百度地图");
                }
                dialog.dismiss();
                break;
            case R.id.ll_tengxun:
                if (checkMapAppsIsExist(this, TX_PKG)) {
                    // Same in-place conversion as the Gaode case; the dialog is dismissed below,
                    // and reopening it rebuilds the points, so they are not converted twice.
                    BD09ToGCJ02(mStart, mEnd);
                    intent.setData(Uri.parse(TX_HEAD +
                            TX_FROM + mStart.getName() +
                            TX_FROMCOORD + mStart.getLatitude() + "," + mStart.getLongitude() +
                            TX_TO + mEnd.getName() +
                            TX_TOCOORD + mEnd.getLatitude() + "," + mEnd.getLongitude() +
                            TX_END));
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("未找到腾讯地图");
                }
                dialog.dismiss();
                break;
            case R.id.tv_exit:
                dialog.dismiss();
                break;
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName ：应用包名
     */
    public boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not installed; the catch turns that into a
            // false result.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Mutates both arguments rather than returning new points, so each call needs freshly built
     * points.
     */
    public void BD09ToGCJ02(LocationUtils start, LocationUtils end) {
        LatLng latLng = convertBaiduToGPS(new LatLng(start.getLatitude(), start.getLongitude()));
        LatLng latLng1 = convertBaiduToGPS(new LatLng(end.getLatitude(), end.getLongitude()));
        start.setLatitude(latLng.latitude);
        start.setLongitude(latLng.longitude);
        end.setLatitude(latLng1.latitude);
        end.setLongitude(latLng1.longitude);
    }

    /**
     * 百度坐标转高德/腾讯坐标
     */
    public static LatLng convertBaiduToGPS(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        // Treats the Baidu point as if it were GPS and converts it forward, so the size of the
        // shift can be measured.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng objLatLng = converter.convert();

        // Applies the measured shift in reverse: twice the source minus the converted value.
        // Example: a source latitude of 30.000000 that converts to 30.006000 gives 29.994000.
        double latitude = sourceLatLng.latitude * 2 - objLatLng.latitude;
        double longitude = sourceLatLng.longitude * 2 - objLatLng.longitude;
        BigDecimal bdLat = new BigDecimal(latitude);
        // Rounds half up to six decimal places, so 29.9940004 becomes 29.994000.
        bdLat = bdLat.setScale(6, BigDecimal.ROUND_HALF_UP);// 保留6位小数
        BigDecimal bdLon = new BigDecimal(longitude);
        bdLon = bdLon.setScale(6, BigDecimal.ROUND_HALF_UP);// 保留6位小数

        return new LatLng(bdLat.doubleValue(), bdLon.doubleValue());
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onNetChanged(boolean connected, boolean noWifiNoMobile) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the activity's lifecycle on to the texture map view.
        mVMap.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVMap.onResume();
    }

}
