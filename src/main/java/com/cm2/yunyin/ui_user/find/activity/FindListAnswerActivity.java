/*
 * Builds a filter screen for a teacher search. It clones the application's shared TeacherInfo into
 * mSearch and mirrors that object's address, instrument, school type, class mode, sex, tag, price
 * and teaching time lists into check boxes, tag grids and two range seek bars. The edited object
 * goes back to softApplication only when the submit view is clicked. Tag grids grow from network
 * calls and from picker activities whose results arrive in onActivityResult. A location service
 * started in initView fills the first address tag through onReceiveLocation, and a Handler message
 * then refreshes the address grid.
 */
package com.cm2.yunyin.ui_user.find.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newactivity.MyGridView;
import com.cm2.yunyin.service.LocationService;
import com.cm2.yunyin.ui_chooseInstru.ChooseInstruActivity;
import com.cm2.yunyin.ui_index.activity.SelClassAddressActivity;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_user.FindListHelp;
import com.cm2.yunyin.ui_user.find.adapter.AddressTagAdapter;
import com.cm2.yunyin.ui_user.find.adapter.MusicalTagAdapter;
import com.cm2.yunyin.ui_user.find.bean.MusicalTag;
import com.cm2.yunyin.ui_user.find.bean.MusicalTagBean;
import com.cm2.yunyin.ui_wise_answer.adapter.TeacherTagAdapter;
import com.cm2.yunyin.ui_wise_answer.bean.EClassMode;
import com.cm2.yunyin.ui_wise_answer.bean.ESchoolType;
import com.cm2.yunyin.ui_wise_answer.bean.ESex;
import com.cm2.yunyin.ui_wise_answer.bean.QAddress;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherTagBean;
import com.cm2.yunyin.ui_wise_answer.manager.LineChartManager;
import com.cm2.yunyin.widget.TitleBar_LiftText;
import com.github.mikephil.charting.charts.LineChart;
import com.jaygoo.widget.RangeSeekBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements BDLocationListener so the location service can call onReceiveLocation on this
 * activity. It is registered at the end of initView and unregistered in onDestroy.
 */
public class FindListAnswerActivity extends BaseActivity implements BDLocationListener {

	//===< 注释: 控件 >===


	private TitleBar_LiftText mTitleBar;
	/**
	 * Set once in setContentLayout. Every init and set method below reads or writes this object,
	 * and it is passed to setSearchTeacher only on submit.
	 */
	private TeacherInfo mSearch;

	private MyGridView mMusicGridView;
	private TextView hostSubject_reset;

	private CheckBox education_01;
	private CheckBox education_02;
	private CheckBox education_03;
	private CheckBox education_04;
	private TextView education_reset;

	private ImageView bar1_life;
	private ImageView bar1_right;
	private ImageView bar2_life;
	private ImageView bar2_right;

	private CheckBox sex_01;
	private CheckBox sex_02;
	private TextView sex_03;

	private MyGridView tagGridView;

	private TextView tv_money_title;
	private TextView tv_age;

	private RangeSeekBar mPriceBar;
	private RangeSeekBar mAgeBer;

	/**
	 * 重置/提交按钮
	 */
	private TextView resetAllView;
	private TextView submitView;

	/**
	 * 年龄图表
	 */
	private LineChart ageChartView;
	/**
	 * 报价图表
	 */
	private LineChart priceChartView;
	private TextView tv_age_reset;
	private TextView tv_money_reset;
	private CheckBox mClassMode_01;
	private CheckBox mClassMode_02;
	private TextView mClassMode_reset;
	private TextView mTeacher_reset;
	private MyGridView mAddressSubject;
	private TextView address_reset;
	private TextView address_01;
	private TextView address_02;
	private TextView address_03;

	//===< 注释: 变量 >===
	private MusicalTagAdapter mMusicAdapter;
	private AddressTagAdapter mAddressAdapter;
	private TeacherTagAdapter mTagAdapter;
	private LocationService locationService;
	/**
	 * Price bounds for mPriceBar. They start at 1 to 1000, are replaced by server values in
	 * doTeacherInterval, and can only be widened by saved values in initUnitPrice.
	 */
	private int mMinUnitPrice = 1;
	private int mMaxUnitPrice = 1000;
	/**
	 * Teaching time bounds in years for mAgeBer. They start at 0 to 40 and are updated in the same
	 * way as the price bounds.
	 */
	private Integer mMinTeacherTime = 0;
	private Integer mMaxTeacherTime = 40;
	private DecimalFormat df = new DecimalFormat("#");

	@Override
	public void setContentLayout() {
		try {
			// mSearch must exist before initView runs, because every init method called there
			// reads its lists.
			mSearch = (TeacherInfo) softApplication.getSearchTeacher().clone();
		} catch (CloneNotSupportedException e) {
			Log.e(getClass().getName(), e.toString(), e);
		}
		setContentView(R.layout.activity_findlist_label);
	}

	@Override
	public void initView() {
		mTitleBar = (TitleBar_LiftText) findViewById(R.id.mTitleBar);
		/**
		 * 箭头
		 */
		bar1_life = (ImageView) findViewById(R.id.bar1_life);
		bar1_right = (ImageView) findViewById(R.id.bar1_right);
		bar2_life = (ImageView) findViewById(R.id.bar2_life);
		bar2_right = (ImageView) findViewById(R.id.bar2_right);
		// The two pairs of arrow images are loaded through Glide instead of being set directly on
		// the views.
		Glide.with(this).load(R.mipmap.zx_right).into(bar1_right);
		Glide.with(this).load(R.mipmap.zx_life).into(bar1_life);
		Glide.with(this).load(R.mipmap.zx_right).into(bar2_right);
		Glide.with(this).load(R.mipmap.zx_life).into(bar2_life);

		/**
		 * 大专院校
		 */
		//大专院校
		education_01 = (CheckBox) findViewById(R.id.education_01);
		education_02 = (CheckBox) findViewById(R.id.education_02);
		education_03 = (CheckBox) findViewById(R.id.education_03);
		education_04 = (CheckBox) findViewById(R.id.education_04);
		//大专院校重置按钮
		education_reset = (TextView) findViewById(R.id.education_reset);
		education_reset.setOnClickListener(this);

		/**
		 * 城市
		 */
		//城市
		address_01 = (TextView) findViewById(R.id.address_01);
		address_02 = (TextView) findViewById(R.id.address_02);
		address_03 = (TextView) findViewById(R.id.address_03);
		address_01.setOnClickListener(this);
		address_02.setOnClickListener(this);
		address_03.setOnClickListener(this);

		//性别
		sex_01 = (CheckBox) findViewById(R.id.sex_01);
		sex_02 = (CheckBox) findViewById(R.id.sex_02);
		//不限性别
		sex_03 = (TextView) findViewById(R.id.sex_03);
		sex_03.setOnClickListener(this);
		//老师标签
		tagGridView = findViewById(R.id.tagGridView);

		//重置/提交按钮
		submitView = (TextView) findViewById(R.id.submitView);
		submitView.setOnClickListener(this);
		resetAllView = (TextView) findViewById(R.id.resetAllView);
		resetAllView.setOnClickListener(this);

		//折线图
		ageChartView = (LineChart) findViewById(R.id.ageChartView);
		priceChartView = (LineChart) findViewById(R.id.priceChartView);
		//老师标签重置
		mTeacher_reset = findViewById(R.id.mTeacher_reset);
		mTeacher_reset.setOnClickListener(this);
		////擅长乐器
		mMusicGridView = findViewById(R.id.mHostSubject);

		////地区
		mAddressSubject = findViewById(R.id.mAddressSubject);

		//乐器重置
		hostSubject_reset = (TextView) findViewById(R.id.hostSubject_reset);
		hostSubject_reset.setOnClickListener(this);
		//地区重置
		address_reset = findViewById(R.id.address_reset);
		address_reset.setOnClickListener(this);

		//方式
		//上门授课
		mClassMode_01 = (CheckBox) findViewById(R.id.mClassMode_01);
		//其他地方
		mClassMode_02 = (CheckBox) findViewById(R.id.mClassMode_02);
		//方式重置
		mClassMode_reset = (TextView) findViewById(R.id.mClassMode_reset);
		mClassMode_reset.setOnClickListener(this);


		tv_money_title = (TextView) findViewById(R.id.tv_money_title);
		tv_money_reset = (TextView) findViewById(R.id.tv_money_reset);
		tv_money_reset.setOnClickListener(this);
		mPriceBar = (RangeSeekBar) findViewById(R.id.seekbar1);
		mAgeBer = (RangeSeekBar) findViewById(R.id.seekbar2);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_age_reset = (TextView) findViewById(R.id.tv_age_reset);
		tv_age_reset.setOnClickListener(this);

		// Gives the bars the same starting bounds as the field defaults: 1 to 1000 for price and 0
		// to 40 for years. initUnitPrice and initTeachingTime replace these rules right after.
		mPriceBar.setRules((float) 1, (float) 1000, 50, 1);
		mAgeBer.setRules(0, 40, 1, 1);

		// Every init method here only reads the current mSearch lists. doTeacherInterval is
		// asynchronous, and when it returns it reruns initUnitPrice and initTeachingTime with the
		// server bounds. The range listeners are attached last, so the initial labels are written
		// directly by the init methods.
		initTitleBar();
		initAddress();
		initSchoolTypeData();
		initClassModeData();
		initSexData();
		initTeacherTag();
		initMusicalTag();
		initUnitPrice();
		initTeachingTime();
		doTeacherInterval();
		priceChangedListener();
		teachingChangedListener();


		// Started after initAddress, because onReceiveLocation writes into the address tag at
		// index 0 that initAddress guarantees.
		locationService = new LocationService(this);
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.registerListener(this);
		locationService.start();
	}

	/**
	 * Makes sure the first address entry is a location placeholder unless the first name already
	 * contains "定位". For example, [A] becomes [placeholder, A], while a list whose first entry is
	 * an earlier located address is left unchanged. Clicking index 0 retries location only when
	 * that tag shows the failure text. A null item opens SelClassAddressActivity for a result.
	 */
	private void initAddress() {
		QAddress qAddress = new QAddress();
		qAddress.setName("定位地址");
		qAddress.isCheck = false;

		if (0 == mSearch.getAddress().size()) {
			mSearch.getAddress().add(qAddress);
		} else {
			String name = mSearch.getAddress().get(0).getName();

			if (null == name || -1 == name.indexOf("定位")) {
				mSearch.getAddress().add(0, qAddress);
			}
		}

		mAddressAdapter = new AddressTagAdapter((getActivity()));
		mAddressAdapter.setTags(mSearch.getAddress());
		mAddressSubject.setAdapter((mAddressAdapter));
		mAddressAdapter.setOnItemClickListener((position, item) -> {

			// Setting the name to "定位中..." keeps a second click from restarting the service,
			// because the name no longer contains "定位失败".
			if (0 == position && null != item) {
				if (item.getName().contains("定位失败")) {
					item.setName("定位中...");
					item.isCheck = true;
					mAddressAdapter.notifyDataSetChanged();
					locationService.start();
				}

			} else if (null == item) {
				Bundle bundle = new Bundle();
				bundle.putInt("selAddressFlag", Constants.CHOOSE_ADDRESS_RESULT_CODE);
				bundle.putInt("selOrChange", 1);
				UIManager.turnToActForresult(this, SelClassAddressActivity.class,
						Constants.CHOOSE_ADDRESS_RESULT_CODE, bundle);
			}
		});
	}

	/**
	 * When the adapter reports exactly one entry, default instruments are fetched. A null item
	 * click sends the checked instruments as "id;data" strings to ChooseInstruActivity in
	 * multi-select mode. onActivityResult splits that format back apart.
	 */
	private void initMusicalTag() {
		mMusicAdapter = new MusicalTagAdapter(getActivity());
		mMusicAdapter.setTags(mSearch.getMusical());
		mMusicGridView.setAdapter(mMusicAdapter);

		if (1 == mMusicAdapter.getCount()) {
			doMusicalTag();
		}

		mMusicAdapter.setOnItemClickListener((position, item) -> {
			if (null != item) {
				return;
			}

			ArrayList<String> selData = new ArrayList<>();

			for (MusicalTag tagss : mSearch.getMusical()) {
				if (tagss.isCheck) {
					selData.add((tagss.id + ";" + tagss.data));
				}
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("instruDatas", selData);
			bundle.putBoolean("is_single", false);
			UIManager.turnToActForresult(this, ChooseInstruActivity.class,
					Constants.CHOOSE_INSTRU_RESULT_CODE, bundle);
		});
	}

	/**
	 * Appends at most seven instruments in total across all categories, in server order, and skips
	 * categories with a null list. index is shared across categories, so categories of 4 and 5
	 * items add 4 and then 3.
	 */
	private void doMusicalTag() {
		getNetWorkDate(RequestMaker.getInstance().getMusicalTag(), new OnGsonCompleteListener<MusicalTagBean>(this) {
			@Override
			public void onSuccessed(MusicalTagBean musicalTagBean, String response) {
				if (null == musicalTagBean.getCategoryList()) {
					return;
				}

				int index = 0;

				for (MusicalTagBean.CategoryListBean categ : musicalTagBean.getCategoryList()) {
					if (null == categ.getList()) {
						continue;
					}

					for (MusicalTag musical : categ.getList()) {
						if (7 > index) {
							mMusicAdapter.getTags().add(musical);
							index++;
						}
					}
				}

				mMusicAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Loads the first page of 8 tags when the adapter is empty. A null item click loads the next
	 * page through requestTeacherTag.
	 */
	private void initTeacherTag() {
		mTagAdapter = new TeacherTagAdapter(getActivity());
		mTagAdapter.setmIsEnd(FindListHelp.tagIsEnd);
		mTagAdapter.setTags(mSearch.getTags());
		tagGridView.setAdapter(mTagAdapter);

		if (0 == mTagAdapter.getCount()) {
			requestTeacherTag(8);
		}

		mTagAdapter.setOnItemClickListener((position, item) -> {
			if (null != item) {
				return;
			}

			requestTeacherTag(8);
		});
	}

	//请求老师标签
	private void requestTeacherTag(final int pageSize) {
		// Derives the next page from the current count. For example, with 16 entries and a page
		// size of 8, pageNum is 2 and page 3 is requested.
		int pageNum = mTagAdapter.getCount() / pageSize;

		getNetWorkDate(RequestMaker.getInstance().getTeacherTag(pageNum + 1, pageSize),
				new SubBaseParser(TeacherTagBean.class), new OnCompleteListener<TeacherTagBean>(this) {
					@Override
					public void onSuccessed(TeacherTagBean bean, String response) {
						// The end flag lives in a static field on FindListHelp, so it outlasts
						// this activity and is reused by initTeacherTag. A null list or a page
						// shorter than pageSize marks the end.
						FindListHelp.tagIsEnd = (null == bean.tagsList || pageSize > bean.tagsList.size());
						mTagAdapter.setmIsEnd(FindListHelp.tagIsEnd);

						if (null == bean.tagsList) {
							return;
						}

						// Adds only tags whose getTag text is not already present, so overlapping
						// pages do not create duplicates.
						for (TeacherTagBean.TeacherTag d : bean.tagsList) {
							boolean notFound = true;

							for (TeacherTagBean.TeacherTag ds : mTagAdapter.getTags()) {
								if (ds.getTag().equals(d.getTag())) {
									notFound = false;
									break;
								}
							}

							if (notFound) {
								mTagAdapter.getTags().add(d);
							}
						}

						mTagAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Bounds only widen. The minimum drops to the saved minimum if that is lower, and the maximum
	 * rises to the saved maximum if that is higher. For example, bounds 1..1000 with saved [0,
	 * 1500] give rules 0..1500 and thumbs at 0 and 1500. Saved [50, 300] keeps rules 1..1000 with
	 * thumbs at 50 and 300. An empty list puts the thumbs at the bounds. The widened values stay
	 * in the fields for later calls.
	 */
	private void initUnitPrice() {
		mMinUnitPrice = 0 < mSearch.getUnitPrice().size() && mMinUnitPrice > mSearch.getUnitPrice().get(0).intValue() ?
				mSearch.getUnitPrice().get(0).intValue() : mMinUnitPrice;
		mMaxUnitPrice = 1 < mSearch.getUnitPrice().size() && mMaxUnitPrice < mSearch.getUnitPrice().get(1).intValue() ?
				mSearch.getUnitPrice().get(1).intValue() : mMaxUnitPrice;

		mPriceBar.setRules((float) mMinUnitPrice, (float) mMaxUnitPrice, 50, 1);

		int minLeftUnit = 0 < mSearch.getUnitPrice().size() ? mSearch.getUnitPrice().get(0).intValue() : mMinUnitPrice;
		int maxLeftUnit = 1 < mSearch.getUnitPrice().size() ? mSearch.getUnitPrice().get(1).intValue() : mMaxUnitPrice;

		mPriceBar.setValue(minLeftUnit, maxLeftUnit);
		tv_money_title.setText("￥" + minLeftUnit + " - " + "￥" + maxLeftUnit);
	}

	/**
	 * Same widening logic as initUnitPrice, applied to teaching years. For example, saved [5, 50]
	 * against 0..40 gives rules 0..50 and the label "5年 - 50年".
	 */
	private void initTeachingTime() {
		mMinTeacherTime = 0 < mSearch.getTeachingTime().size() && mMinTeacherTime > mSearch.getTeachingTime().get(0)  ?
				mSearch.getTeachingTime().get(0) : mMinTeacherTime;
		mMaxTeacherTime = 1 < mSearch.getTeachingTime().size() && mMaxTeacherTime < mSearch.getTeachingTime().get(1) ?
				mSearch.getTeachingTime().get(1) : mMaxTeacherTime;

		mAgeBer.setRules(mMinTeacherTime, mMaxTeacherTime, 1, 1);

		int minLeftTime = 0 < mSearch.getTeachingTime().size() ? mSearch.getTeachingTime().get(0) : mMinTeacherTime;
		int maxLeftTime = 1 < mSearch.getTeachingTime().size() ? mSearch.getTeachingTime().get(1) : mMaxTeacherTime;

		mAgeBer.setValue(minLeftTime, maxLeftTime);
		tv_age.setText(minLeftTime + "年 " + "- " + maxLeftTime + "年");
	}

	private void priceChangedListener() {
		mPriceBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {

			@Override
			public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
				// Floats are truncated by the int cast, so a position of 99.9 shows as ￥99.
				tv_money_title.setText("￥" + (int) left + " - " + "￥" + (int) right);
			}

			@Override
			public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

			}

			@Override
			public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

			}
		});
	}

	private void teachingChangedListener() {
		mAgeBer.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {

			@Override
			public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
				tv_age.setText((int) left + "年 " + "- " + (int) right + "年");
			}

			@Override
			public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

			}

			@Override
			public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

			}
		});
	}


	/**
	 * 初始化性别
	 */
	private void initSexData() {
		// An empty sex list unchecks both boxes, which is how the "any sex" option is shown.
		sex_01.setChecked(null != findObject(mSearch.getSex(), ESex.Man));
		sex_02.setChecked(null != findObject(mSearch.getSex(), ESex.WoMan));
	}

	/**
	 * Linear search by equals that returns the first match or null. Callers only test for null, so
	 * it works as a contains check.
	 */
	private <T> T findObject(List<T> list, T item) {
		for (T px : list) {
			if (px.equals(item)) {
				return px;
			}
		}

		return null;
	}


	/**
	 * The address, instrument and teacher tag resets only clear the isCheck flags on adapter tags.
	 * The other resets clear the matching mSearch list and rerun the section's init method so the
	 * widgets follow. Submit first copies the check boxes and bar positions into mSearch, then
	 * stores it, returns RESULT_OK and finishes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.address_reset: //地址重置
				for (QAddress dx : mAddressAdapter.getTags()) {
					dx.isCheck = false;
				}

				mAddressAdapter.notifyDataSetChanged();
				break;
			case R.id.education_reset: //大专院校重置
				mSearch.getSchoolType().clear();
				initSchoolTypeData();
				break;
			case R.id.hostSubject_reset: //乐器重置
				for (MusicalTag dx : mMusicAdapter.getTags()) {
					dx.isCheck = false;
				}

				mMusicAdapter.notifyDataSetChanged();
				break;
			case R.id.mClassMode_reset: //授课方式重置
				mSearch.getClassMode().clear();
				initClassModeData();
				break;
			case R.id.mTeacher_reset: //老师标签重置
				for (TeacherTagBean.TeacherTag dx : mTagAdapter.getTags()) {
					dx.isCheck = false;
				}
				mTagAdapter.notifyDataSetChanged();
				break;
			case R.id.resetAllView: //重置
				resetAll();
				break;
			// Clearing the list and rerunning initSexData unchecks both sex boxes.
			case R.id.sex_03: //不限性别
				mSearch.getSex().clear();
				initSexData();
				break;
			case R.id.tv_age_reset: //年龄重置
				mSearch.getTeachingTime().clear();
				initTeachingTime();
				break;
			case R.id.tv_money_reset: //价格重置
				mSearch.getUnitPrice().clear();
				initUnitPrice();
				break;
			// The set methods must run before setSearchTeacher, otherwise the stored search would
			// keep the list values from when the screen opened.
			case R.id.submitView:  //确定
				setSexMode();
				setClassMode();
				setSchoolTypeData();
				setPriceAge();
				softApplication.setSearchTeacher(mSearch);
				setResult(RESULT_OK);
				finish();
				break;
		}
	}

	/**
	 * 设置价格和年龄
	 */
	private void setPriceAge() {
		mSearch.getUnitPrice().clear();
		mSearch.getUnitPrice().add(new BigDecimal(mPriceBar.getCurrentRange()[0]));
		mSearch.getUnitPrice().add(new BigDecimal(mPriceBar.getCurrentRange()[1]));
		mSearch.getTeachingTime().clear();
		mSearch.getTeachingTime().add((int) mAgeBer.getCurrentRange()[0]);
		mSearch.getTeachingTime().add((int) mAgeBer.getCurrentRange()[1]);
	}

	/**
	 * 所有重置
	 */
	private void resetAll() {
		//恢复标签
		for (MusicalTag dx : mSearch.getMusical()) {
			dx.isCheck = false;
		}
		mMusicAdapter.getTags();
		//恢复大专院校
		mSearch.getSchoolType().clear();
		//恢复地址
		for (QAddress dx : mSearch.getAddress()) {
			dx.isCheck = false;
		}
		mAddressAdapter.notifyDataSetChanged();
		//恢复授课方式
		mSearch.getClassMode().clear();
		//重置报价
		mSearch.getUnitPrice().clear();
		//重置性别
		mSearch.getSex().clear();
		//重置教龄
		mSearch.getTeachingTime().clear();
		//重置老师标签
		for (TeacherTagBean.TeacherTag dx : mSearch.getTags()) {
			dx.isCheck = false;
		}
		mTagAdapter.notifyDataSetChanged();
		//刷新UI
		initSchoolTypeData();
		initClassModeData();
		initSexData();
		initTeachingTime();
		mSearch.getTeachingTime().clear();
		initUnitPrice();
		mSearch.getUnitPrice().clear();

		hostSubject_reset.performClick();  //乐器
		tv_money_reset.performClick(); //价格
		tv_age_reset.performClick(); //教龄
		mTeacher_reset.performClick();

	}

	/**
	 * 学校类型
	 */
	private void setSchoolTypeData() {
		// Rebuilt from scratch in a fixed order, so unchecked boxes drop their values and the list
		// never holds duplicates.
		mSearch.getSchoolType().clear();

		if (education_01.isChecked()) {
			mSearch.getSchoolType().add(ESchoolType.MusicSchool);
		}

		if (education_02.isChecked()) {
			mSearch.getSchoolType().add(ESchoolType.ArtColleges);
		}

		if (education_03.isChecked()) {
			mSearch.getSchoolType().add(ESchoolType.NormalSchool);
		}

		if (education_04.isChecked()) {
			mSearch.getSchoolType().add(ESchoolType.ForeignCountry);
		}
	}

	/**
	 * 性别
	 */
	private void setSexMode() {
		// Both boxes unchecked leaves an empty list, which initSexData shows as no sex filter.
		mSearch.getSex().clear();

		if (sex_01.isChecked()) {
			mSearch.getSex().add(ESex.Man);
		}

		if (sex_02.isChecked()) {
			mSearch.getSex().add(ESex.WoMan);
		}
	}

	/**
	 * 方式
	 */
	private void setClassMode() {
		// Same rebuild pattern as setSchoolTypeData, applied to the two class mode boxes.
		mSearch.getClassMode().clear();

		if (mClassMode_01.isChecked()) {
			mSearch.getClassMode().add(EClassMode.CallTeacher);
		}

		if (mClassMode_02.isChecked()) {
			mSearch.getClassMode().add(EClassMode.CallStudent);
		}
	}

	@Override
	protected void onDestroy() {
		// The service is stopped and the listener removed before super.onDestroy, so no location
		// callback reaches this activity after it is destroyed.
		locationService.stop();
		locationService.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * 初始化学校类型数据
	 */
	private void initSchoolTypeData() {
		education_01.setChecked(null != findObject(mSearch.getSchoolType(), ESchoolType.MusicSchool));
		education_02.setChecked(null != findObject(mSearch.getSchoolType(), ESchoolType.ArtColleges));
		education_03.setChecked(null != findObject(mSearch.getSchoolType(), ESchoolType.NormalSchool));
		education_04.setChecked(null != findObject(mSearch.getSchoolType(), ESchoolType.ForeignCountry));
	}

	/**
	 * 初始化授课方式
	 */
	private void initClassModeData() {
		mClassMode_01.setChecked(null != findObject(mSearch.getClassMode(), EClassMode.CallTeacher));
		mClassMode_02.setChecked(null != findObject(mSearch.getClassMode(), EClassMode.CallStudent));
	}

	@Override
	public void onNetChanged(boolean isOnLine, boolean isMobile) {

	}


	/**
	 * Writes into the tag at index 0, which initAddress placed there. When the location type
	 * equals 161, the coordinates are stored in mSearch and the tag is named after the street. Any
	 * other type turns the tag into an unchecked failure entry with no city or coordinates. Its
	 * text contains "定位失败", and the click listener checks for that text to retry. The grid refresh
	 * is posted through mHandler.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		QAddress address = mAddressAdapter.getTags().get(0);

		if ((161) == location.getLocType()) {
			mSearch.setUserCurrLatitude(location.getLatitude());
			mSearch.setUserCurrLongitude(location.getLongitude());

			address.setName("定位：" + location.getAddress().street);
			address.setCityNo(location.getCity());
			address.setCity(location.getCity());
			address.setLongitude(location.getLongitude());
			address.setLatitude(location.getLatitude());

		} else {
			address.setName("定位失败，点击刷新");
			address.setCityNo(null);
			address.setCity(null);
			address.setLongitude(null);
			address.setLatitude(null);
			address.isCheck = false;
		}

		mHandler.sendEmptyMessage(2);
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it uses that
	 * thread's looper. It acts only on message 2, which refreshes the address grid.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {

			switch (message.what) {
				case 2:
					mAddressAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	/**
	 * Builds x labels 0 through 10 and five series of 11 random values in the range 0 to 20. Only
	 * the first series is passed to showLineChart, with an empty name and a fixed color.
	 */
	private void initAgeLineChatData() {
		LineChartManager manager = new LineChartManager(ageChartView);

//生成X轴标注。
		ArrayList<Float> xLable = new ArrayList<>();

		for (int i = 0; i <= 10; i++) {
			xLable.add((float) (i));
		}

//模拟生成Y轴数据，
		List<List<Float>> ySource = new ArrayList<>();

		for (int j = 0; j < 5; j++) {
			List<Float> yValue = new ArrayList<>();

			for (int i = 0; i <= 10; i++) {
				yValue.add((float) (Math.random() * 20));
			}

			ySource.add(yValue);
		}

//传入x轴数据，name，name对应颜色
		manager.showLineChart(xLable, ySource.get(0), "", Color.parseColor("#e9e9fe"));
	}

	/**
	 * Same construction as initAgeLineChatData, drawn on the price chart instead.
	 */
	private void initPriceLineChatData() {
		LineChartManager manager = new LineChartManager(priceChartView);

//生成X轴标注。
		ArrayList<Float> xLable = new ArrayList<>();

		for (int i = 0; i <= 10; i++) {
			xLable.add((float) (i));
		}

//模拟生成Y轴数据，
		List<List<Float>> ySource = new ArrayList<>();

		for (int j = 0; j < 5; j++) {
			List<Float> yValue = new ArrayList<>();

			for (int i = 0; i <= 10; i++) {
				yValue.add((float) (Math.random() * 20));
			}

			ySource.add(yValue);
		}

//传入x轴数据，name，name对应颜色
		manager.showLineChart(xLable, ySource.get(0), "", Color.parseColor("#e9e9fe"));
	}


	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		// Sets the back text and title of the bar.
		mTitleBar.setBack("取消");
		mTitleBar.setTitle("筛选");


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears every instrument flag, then walks the returned "id;data" strings. A tag whose
		// data equals the second part is checked. If nothing matches, a new checked tag is
		// appended. For example, "12;X" with no tag named X adds a tag with id 12 and data X.
		if (Constants.CHOOSE_INSTRU_RESULT_CODE == requestCode
				&& Constants.CHOOSE_INSTRU_RESULT_CODE == resultCode) {
			List<String> selData = data.getStringArrayListExtra(Constants.CHOOSE_INSTRU_NAME);

			for (MusicalTag dx : mMusicAdapter.getTags()) {
				dx.isCheck = false;
			}

			String[] items;

			for (String s : selData) {
				items = s.split(";");
				boolean notFound = true;
				for (MusicalTag dx : mMusicAdapter.getTags()) {
					if (items[1].equals(dx.data)) {
						dx.isCheck = true;
						notFound = false;
					}
				}

				if (notFound) {  //不存在源有位置标签
					MusicalTag tag = new MusicalTag();
					tag.isCheck = true;
					tag.id = items[0];
					tag.data = items[1];
					mMusicAdapter.getTags().add(tag);
				}
			}


			mMusicAdapter.notifyDataSetChanged();
		} else if (Constants.CHOOSE_ADDRESS_RESULT_CODE == requestCode
				&& Constants.CHOOSE_ADDRESS_RESULT_CODE == resultCode) {
			// The result is ignored when any existing tag name equals the returned city, address
			// name or county.
			boolean notFound = true;

			for (QAddress dx : mAddressAdapter.getTags()) {
				if (null != dx.getName() && (dx.getName().equals(data.getStringExtra(Constants.BASE_MESSAGE_CITY))
						|| dx.getName().equals(data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS_NAME))
						|| dx.getName().equals(data.getStringExtra(Constants.BASE_MESSAGE_COUNTY)))) {
					notFound = false;
					break;
				}
			}

			if (!notFound) {
				return;
			}

			String address = data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS_NAME);
			String city = data.getStringExtra(Constants.BASE_MESSAGE_CITY);
			String region = data.getStringExtra(Constants.BASE_MESSAGE_COUNTY);
			// The name prefers the address name. Otherwise it uses the region, unless the region
			// is empty or "不限区域", in which case the city is used. For example, city C with region
			// "不限区域" and no address gives the name C and a null county.
			String name = TextUtils.isEmpty(region) || region.equals("不限区域") ? city : region;

			if (!TextUtils.isEmpty(address)) {
				name = address;
			}

			QAddress info = new QAddress();
			info.setName(name);
			info.setProvinceNo(data.getStringExtra(Constants.BASE_MESSAGE_PROVINCE));
			info.setProvince(data.getStringExtra(Constants.BASE_MESSAGE_PROVINCE));
			info.setCityNo(city);
			info.setCity(city);
			info.setCountyNo(region.equals("不限区域") ? null : region);
			info.setCounty(info.getCountyNo());
			info.setAddressNo(data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS));
			info.setAddress(data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS));
			mAddressAdapter.getTags().add(info);
			mAddressAdapter.notifyDataSetChanged();


		}
	}


	/**
	 * Fetches server bounds and overwrites all four bound fields. It then draws both charts and
	 * reruns the price and years init methods, so the rules use the new bounds while saved values
	 * can still widen them.
	 */
	private void doTeacherInterval() {
		getNetWorkDate(RequestMaker.getInstance().getTeacherInterval(), new OnGsonCompleteListener<TeacherInterval>(this) {

			@Override
			public void onSuccessed(TeacherInterval bean, String response) {


				mMinTeacherTime = bean.interval.minAge;
				mMaxTeacherTime = bean.interval.maxAge;
				mMinUnitPrice = bean.interval.minUniprice;
				mMaxUnitPrice = bean.interval.maxUniprice;
				initPriceLineChatData();
				initAgeLineChatData();

				initUnitPrice();
				initTeachingTime();
			}
		});
	}

	/**
	 * Response wrapper whose interval field is filled by the Gson-based listener in
	 * doTeacherInterval.
	 */
	public static class TeacherInterval extends BaseResponse {

		private Interval interval;

	}

	/**
	 * Defaults match the activity's own bound fields, so a missing value falls back to 0..40 years
	 * and 1..1000 price.
	 */
	public static class Interval {

		private Integer minAge = 0;
		private Integer maxAge = 40;
		private Integer minUniprice = 1;
		private Integer maxUniprice = 1000;

		public Integer getMinAge() {
			// Negative values read as 0.
			return minAge < 0 ? 0 : minAge;
		}

		public void setMinAge(Integer minAge) {
			this.minAge = minAge;
		}

		public Integer getMaxAge() {
			//保证 maxAge 不小于 minAge
			return minAge > maxAge ? minAge : maxAge;
		}

		public void setMaxAge(Integer maxAge) {
			this.maxAge = maxAge;
		}

		public Integer getMinUniprice() {
			return minUniprice < 0 ? 0 : minUniprice;
		}

		public void setMinUniprice(Integer minUniprice) {
			this.minUniprice = minUniprice;
		}

		public Integer getMaxUniprice() {
			// When the minimum exceeds the maximum, the result is one above the minimum. For
			// example, 200 and 100 return 201.
			return minUniprice > maxUniprice ? minUniprice + 1 : maxUniprice;
		}

		public void setMaxUniprice(Integer maxUniprice) {
			this.maxUniprice = maxUniprice;
		}
	}
}
