/*
 * Shows the counties of the city string received as "cityNo" and returns the tapped one to the
 * caller. setContentLayout reads the extras, and initView wires the list and starts one level "1"
 * request. That request's success callback builds the list with a "不限区域" row first. A tap returns
 * the county under "district" plus the original "cityNo", with selAddressFlag as the result code,
 * which CityPickerActivity checks against its own request code.
 */
package com.cm2.yunyin.ui_index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.ui_index.adpater.SecondaryCityAdapter;
import com.cm2.yunyin.ui_index.bean.AuthCityCountrytListBean;
import com.cm2.yunyin.ui_index.bean.AuthSecondaryBean;

import java.util.ArrayList;
import java.util.List;

//第二个城市
public class SecondaryCityActivity extends BaseActivity {

	private ListView lv_secondary_listView;
	private SecondaryCityAdapter secondaryCityAdapter;

	private String cityNo = null;
	private ImageView tv_sel_address_back_imageView;
	private TextView tv_sel_address_title_name;
	private int selAddressFlag;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.layout_secondary_city);
		Bundle extras = getIntent().getExtras();
		cityNo = extras.getString("cityNo");
		selAddressFlag = extras.getInt("selAddressFlag");
		LogUtil.log("SecondayActivity", "cityNo:" + cityNo + "=selAddressFlag:" + selAddressFlag);
	}

	@Override
	public void initView() {
		tv_sel_address_title_name = (TextView) findViewById(R.id.tv_sel_address_title_name);
		// The title shows the received cityNo string as it is.
		tv_sel_address_title_name.setText(cityNo);
		tv_sel_address_back_imageView = (ImageView) findViewById(R.id.tv_sel_address_back_imageView);
		tv_sel_address_back_imageView.setOnClickListener(this);
		lv_secondary_listView = (ListView) findViewById(R.id.lv_secondary_listView);
		lv_secondary_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent();
				// Index i matches list directly because the adapter is built from list, including
				// the "不限区域" row at 0. Before a successful load there are no rows to tap.
				intent.putExtra("district", list.get(i).getCounty());
				intent.putExtra("cityNo", cityNo);
				setResult(selAddressFlag, intent);
				finish();
			}
		});
		setData();
	}

	private void setData() {
		// With no "cityNo" extra, no request is made and the list stays empty.
		if (cityNo != null) {
			getAuthCityCountryListRequest(cityNo);
		}
	}

	List<AuthCityCountrytListBean> list;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_sel_address_back_imageView:
				finish();
				break;
			default:
				break;
		}
	}

	private void getAuthCityCountryListRequest(String authCityNo) {
		showProgressDialog();
		getNetWorkDateGet(RequestMaker.getInstance().getCityCountryListRequest(authCityNo, "1"),
				new SubBaseParser<AuthSecondaryBean>(AuthSecondaryBean.class),
				new OnCompleteListener<AuthSecondaryBean>(getActivity()) {
					@Override
					public void onSuccessed(AuthSecondaryBean bean, String originaljson) {
						dismissProgressDialog();
						// An empty server list leaves no adapter set, so the "不限区域" row does not
						// appear either.
						if (bean.authCityCountrytList.size() > 0) {
							list = new ArrayList<AuthCityCountrytListBean>();
							AuthCityCountrytListBean listBean = new AuthCityCountrytListBean();
							// Placeholder row at index 0, so server row k lands at position k+1;
							// tapping it returns "不限区域" as the district.
							listBean.setCounty("不限区域");
							listBean.setCountyNo("不限区域");
							list.add(listBean);
							for (int i = 0; i < bean.authCityCountrytList.size(); i++) {
								list.add(bean.authCityCountrytList.get(i));
							}
							secondaryCityAdapter = new SecondaryCityAdapter(SecondaryCityActivity.this, list);
							lv_secondary_listView.setAdapter(secondaryCityAdapter);
						}
						LogUtil.log("getAuthCityCountryListRequest", "json:" + originaljson);
					}

					@Override
					public void onCodeError(AuthSecondaryBean bean) {
						dismissProgressDialog();
						super.onCodeError(bean);
					}

					@Override
					public void onPostFail() {
						dismissProgressDialog();
						super.onPostFail();
					}
				});
	}

	@Override
	public void onNetChanged(boolean netIsOk, boolean curIsWifi) {

	}


}
