/*
 * Builds a teacher-search filter on the TeacherInfo held in FindListHelp.mSearchBean, and each
 * click writes its change straight into that shared object. The degree choice is kept in the
 * static FindListHelp.degre array instead. initView first fills every widget from the stored
 * filter, then starts location. The location callback fills the first address slot that
 * initAddress reserves, and the grid is refreshed through mHandler. Submit asks the server how
 * many teachers match and shows a dialog with the count, while the title-bar button jumps straight
 * to the main list with the filter applied.
 */
package com.cm2.yunyin.ui_wise_answer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cm2.yunyin.R;
import com.cm2.yunyin.bean.TeacherAmount;
import com.cm2.yunyin.event.UpdateFindEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newactivity.MyGridView;
import com.cm2.yunyin.service.LocationService;
import com.cm2.yunyin.ui_index.activity.SelClassAddressActivity;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_user.FindListHelp;
import com.cm2.yunyin.ui_user.find.adapter.AddressTagAdapter;
import com.cm2.yunyin.ui_wise_answer.adapter.TeacherTagAdapter;
import com.cm2.yunyin.ui_wise_answer.bean.ESchoolType;
import com.cm2.yunyin.ui_wise_answer.bean.ESex;
import com.cm2.yunyin.ui_wise_answer.bean.QAddress;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherTagBean;
import com.cm2.yunyin.ui_wise_answer.dialog.TeacherNumDialog;
import com.cm2.yunyin.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OtherAnswerActivity extends BaseActivity implements BDLocationListener{
	private RadioButton distance_01;
	private RadioButton distance_02;
	private RadioButton distance_03;
	private RadioButton distance_04;
	private CheckBox education_01;
	private CheckBox education_02;
	private CheckBox education_03;
	private CheckBox education_04;
	private CheckBox degree_1;
	private CheckBox degree_2;
	private CheckBox degree_3;
	private CheckBox degree_4;
	private CheckBox sex_01;
	private CheckBox sex_02;


	private MyGridView mAddressSubject;
	private MyGridView tagGridView;
	private TitleBar mTitleBar;
	/**
	 * Set in setContentLayout to the same object as FindListHelp.mSearchBean, so every edit made
	 * here is also seen through that static field.
	 */
	private TeacherInfo mSearch;	//	搜索参数

	private LocationService locationService;	//	定位

	private AddressTagAdapter mAddressAdapter;
	private TeacherTagAdapter mTagAdapter;

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Relies on index 0 being the location placeholder that initAddress inserts, so the
		// adapter must already be built when the first fix arrives.
		QAddress address = mAddressAdapter.getTags().get(0);
		// Only a network-type fix counts as success; every other result type resets the slot to
		// the retry text and clears its coordinates.
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

			mSearch.setUserCurrLatitude(location.getLatitude());
			mSearch.setUserCurrLongitude(location.getLongitude());

			address.setName("定位："+location.getAddress().street);
			// The city name is stored both as the number and as the name, because no separate city
			// code is read from the fix.
			address.setCityNo(location.getCity());
			address.setCity(location.getCity());
			address.setLongitude(location.getLongitude());
			address.setLatitude(location.getLatitude());
		}else{
			address.setName("定位失败，点击刷新");
			address.setCityNo(null);
			address.setCity(null);
			address.setLongitude(null);
			address.setLatitude(null);
			address.isCheck = false;
		}

		// Message 2 is the only case mHandler handles, and it just redraws the address grid with
		// the updated slot.
		mHandler.sendEmptyMessage(2);

	}

	@Override
	public void onNetChanged(boolean isConnected, boolean isWifi) {

	}

	@Override
	public void setContentLayout() {
		// Must run before initView, because every init method reads mSearch.
		mSearch = FindListHelp.mSearchBean;
		setContentView(R.layout.avtivity_wise_answer_other);
	}

	/**
	 * Each call creates and registers a new LocationService. It runs once from initView and again
	 * whenever the user taps a failed location slot.
	 */
	public void startLocation(){
		locationService = new LocationService(this);
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.registerListener(this);
		locationService.start(); // 定位SDK
	}

	@Override
	public void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);

		education_01 = (CheckBox) findViewById(R.id.education_01);
		education_02 = (CheckBox) findViewById(R.id.education_02);
		education_03 = (CheckBox) findViewById(R.id.education_03);
		education_04 = (CheckBox) findViewById(R.id.education_04);
		education_01.setOnClickListener(this);
		education_02.setOnClickListener(this);
		education_03.setOnClickListener(this);
		education_04.setOnClickListener(this);

		degree_1 = (CheckBox) findViewById(R.id.degree_1);
		degree_2 = (CheckBox) findViewById(R.id.degree_2);
		degree_3 = (CheckBox) findViewById(R.id.degree_3);
		degree_4 = (CheckBox) findViewById(R.id.degree_4);
		degree_1.setOnClickListener(this);
		degree_2.setOnClickListener(this);
		degree_3.setOnClickListener(this);
		degree_4.setOnClickListener(this);

		mAddressSubject = (MyGridView) findViewById(R.id.addressGridView);
		tagGridView = (MyGridView) findViewById(R.id.tagGridView);

		sex_01 = (CheckBox) findViewById(R.id.sex_01);
		sex_02 = (CheckBox) findViewById(R.id.sex_02);
		sex_01.setOnClickListener(this);
		sex_02.setOnClickListener(this);

		distance_01 = (RadioButton) findViewById(R.id.distance_01);
		distance_02 = (RadioButton) findViewById(R.id.distance_02);
		distance_03 = (RadioButton) findViewById(R.id.distance_03);
		distance_04 = (RadioButton) findViewById(R.id.distance_04);
		distance_01.setOnClickListener(this);
		distance_02.setOnClickListener(this);
		distance_03.setOnClickListener(this);
		distance_04.setOnClickListener(this);

		//提交
		findViewById(R.id.submitView).setOnClickListener(this);

		// Widgets are bound above before these init calls set their checked state. startLocation
		// comes last so that mAddressAdapter exists before onReceiveLocation can use it.
		initTitleBar();

		initSchoolTypeData();//毕业院校
		initAddress();//地址
		initSexData();	//性别
		initTeacherTag();
		initDistance();
		initDegreData();
		
		startLocation();
	}

	/**
	 * Maps the stored limit to one radio button. For example, 4000 checks only distance_02, and
	 * null checks distance_04. A value above 10000 leaves all four unchecked.
	 */
	private void initDistance(){
		if(mSearch.getMaxDistance() != null){
			distance_01.setChecked(3000 >= mSearch.getMaxDistance()? true : false);
			distance_02.setChecked(5000 >= mSearch.getMaxDistance()&& mSearch.getMaxDistance() > 3000 ? true : false);
			distance_03.setChecked(10000 >= mSearch.getMaxDistance() && mSearch.getMaxDistance() > 5000 ? true : false);
		}else{
			distance_04.setChecked(true);
		}
		
	}
	
	/**
	 * Reverse of initDistance: the first checked button decides the value, and distance_04 stores
	 * null, meaning no limit.
	 */
	private void setDistance(){
		if(distance_01.isChecked()){
			mSearch.setMaxDistance(3000);
		}else if(distance_02.isChecked()){
			mSearch.setMaxDistance(5000);
		}else if(distance_03.isChecked()){
			mSearch.setMaxDistance(10000);
		}else if(distance_04.isChecked()){
			mSearch.setMaxDistance(null);
		}
	}

	private void initTitleBar(){
		mTitleBar.setBack(true);
		mTitleBar.setTitle("智选最适合你的教师");
		mTitleBar.setTitleRight("去自选");
		mTitleBar.setOnClickRightListener(()-> goMainActivity());
	}

	/**
	 * Copies the ordering fields from the application's current search so they survive the swap.
	 * It then makes mSearch the application's search, notifies listeners with UpdateFindEvent, and
	 * opens MainActivity_Musician at position 1.
	 */
	private void goMainActivity(){
		//给选老师之前的赋值
		mSearch.setOrderName(softApplication.getSearchTeacher().getOrderName());
		mSearch.setOrderType(softApplication.getSearchTeacher().getOrderType());
		softApplication.setSearchTeacher(mSearch);

		EventBus.getDefault().post(new UpdateFindEvent(mSearch));

		Bundle bundle = new Bundle();
		bundle.putInt("mainChoosePosition", 1);
		UIManager.turnToAct(getActivity(), MainActivity_Musician.class,
				bundle);

		finish();
	}

	/**
	 * Degree selection is not stored in mSearch. Indices 0 to 3 of the static array match degree_1
	 * to degree_4 and keep the choice between visits.
	 */
	private void setDegreData(){
		FindListHelp.degre[0] = degree_1.isChecked();
		FindListHelp.degre[1] = degree_2.isChecked();
		FindListHelp.degre[2] = degree_3.isChecked();
		FindListHelp.degre[3] = degree_4.isChecked();
	}

	private void initDegreData(){
		degree_1.setChecked(FindListHelp.degre[0]);
		degree_2.setChecked(FindListHelp.degre[1]);
		degree_3.setChecked(FindListHelp.degre[2]);
		degree_4.setChecked(FindListHelp.degre[3]);
	}

	private void initTeacherTag(){

		// The adapter shows mSearch's tag list and receives the remembered end-of-list flag, so
		// tags loaded on an earlier visit reappear without a request.
		mTagAdapter = new TeacherTagAdapter(getActivity());
		mTagAdapter.setmIsEnd(FindListHelp.tagIsEnd);
		mTagAdapter.setTags(mSearch.getTags());
		tagGridView.setAdapter(mTagAdapter);

		if(mTagAdapter.getCount() == 0){
			requestTeacherTag(8);
		}

		// A click that delivers a null tag asks for the next page.
		mTagAdapter.setOnItemClickListener((itemView, tag) -> {

			if(tag == null){
				requestTeacherTag(8);
			}
		});

	}

	private void requestTeacherTag(int pageSize){
		// The page is derived from how many tags are already shown. For example, 16 tags with
		// pageSize 8 gives page 2, so page 3 is requested. With 10 tags the result is page 1, so
		// page 2 is fetched again and the loop below drops the repeats.
		int page = mTagAdapter.getCount() / pageSize;

		getNetWorkDate(RequestMaker.getInstance().getTeacherTag(page+1, pageSize),
				new SubBaseParser(TeacherTagBean.class), new OnCompleteListener<TeacherTagBean>(this) {
					@Override
					public void onSuccessed(TeacherTagBean result, String msg) {

						// The end is reached when the list is missing or shorter than a page. For
						// example, 5 results with pageSize 8 mark the end.
						FindListHelp.tagIsEnd = null == result.tagsList || pageSize > result.tagsList.size();
						mTagAdapter.setmIsEnd(FindListHelp.tagIsEnd);

						if(null == result.tagsList){
							return;
						}
						for(TeacherTagBean.TeacherTag tag:result.tagsList){

							// Stays true only when no shown tag has the same getTag text, and only
							// then is the new tag appended.
							boolean isExsit = true;
							for(TeacherTagBean.TeacherTag oldTag:OtherAnswerActivity.this.mTagAdapter.getTags()){
								if(oldTag.getTag().equals(tag.getTag())){
									isExsit = false;
									break;
								}
							}

							if(isExsit)
								OtherAnswerActivity.this.mTagAdapter.getTags().add(tag);
						}

						OtherAnswerActivity.this.mTagAdapter.notifyDataSetChanged();

					}
				});
	}

	private void initSexData(){
		sex_01.setChecked(findObject(mSearch.getSex(), ESex.Man) != null);
		sex_02.setChecked(findObject(mSearch.getSex(), ESex.WoMan) != null);
	}

	/**
	 * Rebuilds the list from scratch on each click. Both boxes checked gives both values, and
	 * neither gives an empty list.
	 */
	private void setSexMode(){
		mSearch.getSex().clear();
		if(sex_01.isChecked())
			mSearch.getSex().add(ESex.Man);
		if(sex_02.isChecked())
			mSearch.getSex().add(ESex.WoMan);
	}


	/**
	 * Slot 0 is reserved for the location entry. An existing first entry whose name contains the
	 * location marker is reused, so a saved location survives reopening the screen. Otherwise a
	 * placeholder is inserted in front.
	 */
	private void initAddress(){

		QAddress address = new QAddress();
		address.setName("定位地址");
		address.isCheck = false;

		if(mSearch.getAddress().size() == 0){
			mSearch.getAddress().add(address);
		}else{
			String addressName = mSearch.getAddress().get(0).getName();
			if(null == addressName || -1 == addressName.indexOf("定位")){//没有定位地址
				mSearch.getAddress().add(0, address);
			}
		}

		mAddressAdapter = new AddressTagAdapter(getActivity());
		mAddressAdapter.setmMaxCount(6);
		mAddressAdapter.setTags(mSearch.getAddress());

		mAddressSubject.setAdapter(mAddressAdapter);

		// Position 0 only reacts when its name shows the failure text: it is set to the
		// in-progress text, checked, and location restarts. At any other position, a null tag
		// opens the address picker for a result.
		mAddressAdapter.setOnItemClickListener((position, tag) -> {
			if(position == 0 && tag != null){

				if(tag.getName().contains("定位失败")){
					tag.setName("定位中...");
					tag.isCheck = true;
					mAddressAdapter.notifyDataSetChanged();
					startLocation();
				}

			}else{
				if(tag == null){
					//添加地址
					Bundle bundle = new Bundle();
					// The same constant serves as the picker flag, the request code, and the
					// result code that onActivityResult checks.
					bundle.putInt("selAddressFlag", Constants.CHOOSE_ADDRESS_RESULT_CODE);
					bundle.putInt("selOrChange",1);
					UIManager.turnToActForresult(getActivity(), SelClassAddressActivity.class,Constants.CHOOSE_ADDRESS_RESULT_CODE, bundle);
				}
			}
		});

	}

	/**
	 * Like setSexMode, this clears the list and re-adds one enum value for each checked box.
	 */
	private void setSchoolTypeData(){
		mSearch.getSchoolType().clear();

		if(education_01.isChecked())
			mSearch.getSchoolType().add(ESchoolType.MusicSchool);
		if(education_02.isChecked())
			mSearch.getSchoolType().add(ESchoolType.ArtColleges);
		if(education_03.isChecked())
			mSearch.getSchoolType().add(ESchoolType.NormalSchool);
		if(education_04.isChecked())
			mSearch.getSchoolType().add(ESchoolType.ForeignCountry);

	}

	//毕业院校data
	private void initSchoolTypeData(){
		education_01.setChecked(findObject(mSearch.getSchoolType(), ESchoolType.MusicSchool) != null);
		education_02.setChecked(findObject(mSearch.getSchoolType(), ESchoolType.ArtColleges) != null);
		education_03.setChecked(findObject(mSearch.getSchoolType(), ESchoolType.NormalSchool) != null);
		education_04.setChecked(findObject(mSearch.getSchoolType(), ESchoolType.ForeignCountry) != null);
	}

	/**
	 * A linear scan using equals that returns the first match, or null. A null element in the list
	 * would throw, because equals is called on the element.
	 */
	private <T> T findObject(List<T> list, T objec){

		for(T o : list){
			if(o.equals(objec)){
				return o;
			}
		}

		return null;
	}

	/**
	 * Each filter click updates mSearch at once, so submit just sends the object as it stands.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.education_01:
		case R.id.education_02:
		case R.id.education_03:
		case R.id.education_04:
			setSchoolTypeData();
			break;
		case R.id.degree_1:
		case R.id.degree_2:
		case R.id.degree_3:
		case R.id.degree_4:
			setDegreData();
			break;
		case R.id.sex_01:
		case R.id.sex_02:
			setSexMode();
			break;
		case R.id.distance_01:
		case R.id.distance_02:
		case R.id.distance_03:
		case R.id.distance_04:
			setDistance();
			break;
		case R.id.submitView:
			getTeacherNumber(mSearch);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both the request code and the result code must equal the picker constant, otherwise the
		// data is ignored.
		if (requestCode == Constants.CHOOSE_ADDRESS_RESULT_CODE && resultCode == Constants.CHOOSE_ADDRESS_RESULT_CODE) {

			// The picked address is skipped when any shown entry's name equals the returned city,
			// address name, or county.
			boolean isExsit = true;
			for(QAddress address : mAddressAdapter.getTags()){
				if(null != address.getName() && (address.getName().equals(data.getStringExtra(Constants.BASE_MESSAGE_CITY)) ||
						address.getName().equals(data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS_NAME)) ||
						address.getName().equals(data.getStringExtra(Constants.BASE_MESSAGE_COUNTY)))){
					isExsit = false;
					break;
				}
			}

			if(isExsit){
				String addressName = data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS_NAME);
				String city = data.getStringExtra(Constants.BASE_MESSAGE_CITY);
				String county = data.getStringExtra(Constants.BASE_MESSAGE_COUNTY);
				// When the county is empty or equals the "no district limit" marker, the area
				// falls back to the city. The display name is the city followed by the address
				// name when present, otherwise by this area.
				String areaName = (TextUtils.isEmpty(county) || county.equals("不限区域"))?city:county;

				QAddress address = new QAddress();
				address.setName(city+(TextUtils.isEmpty(addressName) ? areaName : addressName));
				address.setProvinceNo(data.getStringExtra(Constants.BASE_MESSAGE_PROVINCE));
				address.setProvince(data.getStringExtra(Constants.BASE_MESSAGE_PROVINCE));
				address.setCityNo(city);
				address.setCity(city);

				// The "no district limit" marker is stored as a null county rather than as text.
				address.setCountyNo("不限区域".equals(county) ? null : county);
				address.setCounty(address.getCountyNo());

				address.setAddressNo(data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS));
				address.setAddress(data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS));

				// At 5 or more entries, index 1 is removed, never slot 0, so the location entry
				// stays. For example, 5 entries lose index 1 and gain the new one, leaving 5.
				if (5 <= mAddressAdapter.getTags().size()){
					mAddressAdapter.getTags().remove(1);
				}
				mAddressAdapter.getTags().add(address);
				mAddressAdapter.notifyDataSetChanged();
			}
		}

	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 2:
				mAddressAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Sends the whole filter and shows the returned count. Refresh opens WiseAnswerActivity with
	 * isRefresh set and does not finish this screen. Submit applies the filter through
	 * goMainActivity.
	 */
	private void getTeacherNumber(TeacherInfo searchTeacher){
		getNetWorkDate(RequestMaker.getInstance().proTeacherAmountInCity(searchTeacher),
				new OnGsonCompleteListener<TeacherAmount>(getActivity()) {

					@Override
					public void onSuccessed(TeacherAmount result, String msg) {

						final TeacherNumDialog dialog = new TeacherNumDialog(OtherAnswerActivity.this, R.style.CustomDialogTheme);
						dialog.setMsg("基于您的选择，为您匹配到" + result.getTeacherAmount() + "位老师");
						dialog.setOnDialogBtnClickListener(new TeacherNumDialog.DialogBtnClickListener() {
							@Override
							public void refreshClick() {
								Bundle bundle = new Bundle();
								bundle.putBoolean("isRefresh",true);
								UIManager.turnToAct(OtherAnswerActivity.this, WiseAnswerActivity.class, bundle);
								dialog.dismiss();
							}

							@Override
							public void submitClick() {
								goMainActivity();
								dialog.dismiss();
								finish();
							}
						});
						dialog.show();
					}
				});
	}

}
