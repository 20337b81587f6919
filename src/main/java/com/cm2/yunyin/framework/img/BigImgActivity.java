/*
 * Full-screen viewer that pages through image paths or URLs passed in the launching intent,
 * starting at a given index. initView reads the extras and hands them to MyViewPagerWithPageNum in
 * NO_SCAPE mode. Tapping any page finishes the activity. Without extras, the pager keeps the three
 * blank placeholder pages it creates for itself.
 */
package com.cm2.yunyin.framework.img;

import android.os.Bundle;
import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class BigImgActivity extends BaseActivity {
	ArrayList<String> images=new ArrayList<String>();

	@ViewInject(R.id.viewPager)
	private MyViewPagerWithPageNum	viewPager;

	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isAllowFullScreen=true;
		isAllowOneScreen=false;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.big_img);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		initData();
		viewPager.setOnClickItemListener(onClickItemListener);
	}
	MyViewPagerWithPageNum.OnClickItemListener onClickItemListener=new MyViewPagerWithPageNum.OnClickItemListener() {
		@Override
		public void onClickItem(int position) {
			finish();
		}
	};

	@Override
	public void onClick(View v) {

	}

	private void initData() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// getSerializable returns null when the key is missing, and initCycleImg checks for
			// that before using the list.
			images = (ArrayList<String>) data.getSerializable("images");
			position = data.getInt("position");
			initCycleImg();
		}
	}

	private void initCycleImg() {
		if (images != null) {
			// NO_SCAPE keeps each page's default scale type instead of FIT_XY.
			viewPager.setType(MyViewPagerWithPageNum.NO_SCAPE);
			viewPager.setData(images,position);
		}
	}

	@Override
	public void onNetChanged(boolean isHaveInternet, boolean connected) {

	}
}
