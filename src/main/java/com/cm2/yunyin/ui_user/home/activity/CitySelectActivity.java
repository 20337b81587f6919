/*
 * Lets the user pick a city from a grid and returns it to the caller. The list comes from the city
 * cache in SharedPrefHelper; when that is absent, the grid starts empty and a server request fills
 * it. A successful response saves the raw JSON to the cache, reads it back and hands the new list
 * to the adapter. Tapping a city puts it in the launching intent as "cityBean", sets RESULT_OK and
 * finishes.
 */
package com.cm2.yunyin.ui_user.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.ui_user.home.adapter.CitySelectAdapter;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;

public class CitySelectActivity extends BaseActivity {

    TitleBar mTitleBar;
    GridView h_citys_gridView;
    private CitySelectAdapter cityAdapter;
    /**
     * Replaced as a whole when the cache is loaded or refreshed, and the adapter is handed the new
     * list each time.
     */
    private ArrayList<CityBean> cityList;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_city_select);
    }

    @Override
    public void initView() {
        bindView();
        initData();
    }

    private void bindView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        h_citys_gridView = (GridView) findViewById(R.id.h_citys_gridView);
        mTitleBar.setTitle("选择城市");
        mTitleBar.setBack(true);
    }

    private void initData() {
        // The cached list is preferred; only when it is absent does the screen start empty and
        // request the list from the server.
        CityBean cityData = SharedPrefHelper.getInstance().getCityList(true);
        if (cityData != null) {
            cityList = cityData.cityList;
        } else {
            // An empty list keeps the grid valid until the request fills it.
            cityList = new ArrayList<>();
            // onSuccessed dereferences cityAdapter, which is assigned only a few lines below, so
            // the callback must not run before initData returns.
            getCityData();
        }
        cityAdapter = new CitySelectAdapter(this);
        cityAdapter.setItemList(cityList);
        h_citys_gridView.setAdapter(cityAdapter);
        h_citys_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean bean = (CityBean) parent.getAdapter().getItem(position);
                // A null item leaves the screen open with no result.
                if (bean != null) {
                    // Reusing the launching Intent returns its original extras along with
                    // cityBean, which the caller reads on RESULT_OK.
                    Intent intent = getIntent();
                    intent.putExtra("cityBean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    private void getCityData() {
        Request request = RequestMaker.getInstance().getCityListRequest();
        getNetWorkDate(request, new SubBaseParser(CityBean.class),
                new OnCompleteListener<CityBean>(this) {

                    @Override
                    public void onCompleted(CityBean cityBean, String jsonString) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccessed(CityBean cityBean, String jsonString) {
                        // The raw JSON is stored first and then read back through
                        // getCityList(true), so the grid shows the same parsed form that later
                        // visits load from the cache; the cityBean argument itself is not used.
                        SharedPrefHelper.getInstance().saveCityList(jsonString);
                        CityBean cityData = SharedPrefHelper.getInstance().getCityList(true);
                        cityList = cityData.cityList;
                        cityAdapter.setItemList(cityList);
                        cityAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View view) {

    }

}
