/*
 * Hosts four tabbed pages (live, replay, people, headlines) in a ViewPager bound to a TabLayout,
 * opening on the tab given by the "current" extra. initView starts a location service. Its
 * listener keeps the latest valid fix in mLocation and its city name in cityNo. The third and
 * fourth pages also receive cityNo at creation. onDestroy unregisters the listener and stops the
 * service.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.GPSTransFormmationUtils;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.service.LocationService;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.CloudMusicChildFourFragment;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.CloudMusicChildOneFragment;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.CloudMusicChildThreeFragment;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.CloudMusicChildTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class Cloud_MusicActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tableLayout;
    private ImageView back;
    public LocationService locationService;
    public BDLocation mLocation;
    /**
     * Holds the city name from the latest fix, not a code; it stays null until a valid location
     * arrives.
     */
    String cityNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cloud__music);
    }

    public void initLocation() {
        // Creates, registers and configures the service only once; later calls just call start
        // again on the same instance.
        if (locationService == null) {
            locationService = new LocationService(getActivity().getApplicationContext());
            locationService.registerListener(mListener); //注册监听
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        }
        locationService.start();// 定位SDK
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and server-error results are ignored, so mLocation and cityNo keep
            // their previous values.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                GPSTransFormmationUtils.bd09_To_Gcj02(location.getLatitude(), location.getLongitude());
                mLocation = location;
                cityNo = location.getCity();
                // 打印定位信息
                String msg = location.getCity() + "---"
                        + location.getDistrict() + "---" + location.getStreet()
                        + "---" + location.getAddrStr() + "---"
                        + location.getLocationDescribe();
                LogUtil.log("1111SelAddressActivity", "SoftApplication---" + msg);
                LogUtil.log("打印定位信息log", "city:" + location.getCity());

            }
        }
    };


    @Override
    public void initView() {
        // setupViewPager reads cityNo only once, here. The fragments get whatever value it holds
        // at that moment, and later changes to the field never reach their arguments.
        initLocation();
        viewPager = (ViewPager) findViewById(R.id.pager);
        back = (ImageView) findViewById(R.id.iv_back_imageView);
        tableLayout = (TabLayout) findViewById(R.id.tb_title_tablayout);
        back.setOnClickListener(this);
        if (viewPager != null) {
            setupViewPager(viewPager);
            // With four pages, a limit of 3 keeps every page attached from any position, so
            // switching tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(3);
            tableLayout.setupWithViewPager(viewPager);
        }
        // Defaults to the first tab; ViewPager clamps out-of-range values, so 5 lands on the last
        // tab.
        int current = getIntent().getIntExtra("current", 0);
        viewPager.setCurrentItem(current);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_imageView:
                // Hides the keyboard while the window still exists, before the activity finishes.
                hideSoftKeyboard();
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetAvailable, boolean isWifi) {

    }

    /**
     * 隐藏软件盘
     */
    @Override
    protected void hideSoftKeyboard() {
        // Needs a focused view's window token; with no focused view, or no token, nothing is
        // hidden.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            IBinder token = view.getWindowToken();
            if (token != null) {
                imm.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment always grows together, so
     * a position indexes matching entries in both.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

    }

    /**
     * The insertion order sets tab order and the indices used by the "current" extra: 0 live, 1
     * replay, 2 people, 3 headlines.
     */
    private void setupViewPager(ViewPager viewPager) {
        List<String> mFragmentTitles = new ArrayList<>();
        mFragmentTitles.add("直播");
        mFragmentTitles.add("回放");
        mFragmentTitles.add("人物");
        mFragmentTitles.add("头条");
        Adapter adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(CloudMusicChildOneFragment.newInstance(), mFragmentTitles.get(0));
        adapter.addFragment(CloudMusicChildTwoFragment.newInstance(mFragmentTitles.get(1)), mFragmentTitles.get(1));
        adapter.addFragment(CloudMusicChildThreeFragment.newInstance(mFragmentTitles.get(2), cityNo), mFragmentTitles.get(2));
        adapter.addFragment(CloudMusicChildFourFragment.newInstance(mFragmentTitles.get(3), cityNo), mFragmentTitles.get(3));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // locationService is null when initLocation never ran; the listener is removed before the
        // service stops.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        super.onDestroy();
    }
}
