/*
 * Keeps the app's small persistent settings in one private preferences file: the login response as
 * JSON, login token, per-type saved accounts and passwords, the chosen city, the cached city list,
 * assorted cached JSON strings and a few switches. Callers reach it through getInstance, which
 * binds the helper to the current SoftApplication. Every setter writes with apply(), so a read
 * right after a write sees the new value in memory while the disk write finishes later. Readers
 * that parse JSON (the user response, the city list) return null when nothing is stored.
 */
package com.cm2.yunyin.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.ui_user.home.bean.CityBean;

/**
 * SharedPreferences 存储
 */
public class SharedPrefHelper {
	/**
	 * Name of the preferences file; all the keys below live in this single file.
	 */
	private static final String SP_FILE_NAME = "yunyin_sp";

	private static final String USER_INFO = "user_info";
	private static final String LOGIN_TOKEN = "login_token";
	private static final String LOGIN_TYPE = "login_type";
	/**
	 * Prefix only: the login type is appended, so type 1 is stored under "login_account_1" and
	 * each type keeps its own account.
	 */
	private static final String LOGIN_ACCOUNT = "login_account_";
	private static final String LOGIN_PWD = "login_pwd_";
	private static final String TIME_DIFF = "time_diff";
	private static final String IS_SHOW_BUY_TIP = "is_show_buy_tip";
	private static final String MESSAGE = "message";
	private static final String USER_CITY_ID = "user_city_id";
	private static final String USER_CITY_NAME = "user_city_name";
	private static final String CITY_LIST = "city_list";
	private static final String USER_EVA_LIST = "user_eva_list";
	private static final String USER_FRESH_LIST = "user_fresh_list";
	private static final String USER_SEARCH_HISTORY = "user_search_history";
	private static final String FILL_IN_INFO = "fill_in_info";

	private static SharedPrefHelper sharedPrefHelper;
	private SharedPreferences sp;
	private Context context;

	private SharedPrefHelper(Context context) {
		this.context = context;
		sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads cannot each build a helper. The helper is rebuilt whenever
	 * SoftApplication.softApplication is a different object from the cached context, so reads
	 * always go through the current application's preferences.
	 */
	public static synchronized SharedPrefHelper getInstance() {
		if (sharedPrefHelper == null || sharedPrefHelper.context != SoftApplication.softApplication) {
			sharedPrefHelper = new SharedPrefHelper(SoftApplication.softApplication);
		}
		return sharedPrefHelper;
	}

	/** 登录返回的用户数据（json） */
	public void saveUserInfo(String userInfo) {
		sp.edit().putString(USER_INFO, userInfo).apply();
	}

	public UserResponse getUserResponse() {
		// An absent key gives "", which TextUtils.isEmpty treats the same as an empty stored
		// string: both return null.
		String json = sp.getString(USER_INFO, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// Any parse failure of stored JSON is swallowed and reported as null, the same result as
		// "not logged in".
		try {
			return JSON.parseObject(json, UserResponse.class);
		} catch (Exception e) {
			return null;
		}
	}

	public UserInfo getUserInfo() {
		UserResponse response = getUserResponse();
		// Null when there is no parseable response; otherwise the user part of the stored login
		// answer.
		return response == null ? null : response.user;
	}

	/** 登录类型（用户身份）；退出后为上次保存账号时的类型，从未保存为 -1 */
	public int getLoginType() {
		UserInfo userInfo = getUserInfo();
		// A missing user throws NullPointerException and a non-numeric identity throws
		// NumberFormatException; both fall back to the last type saved by setLoginAccount.
		// Example: identity "2" gives 2; no user and nothing saved gives -1.
		try {
			return Integer.valueOf(userInfo.identity);
		} catch (Exception e) {
			return sp.getInt(LOGIN_TYPE, -1);
		}
	}

	public void setLoginToken(String token) {
		sp.edit().putString(LOGIN_TOKEN, token).apply();
	}

	public String getLoginToken() {
		return sp.getString(LOGIN_TOKEN, "");
	}

	public void setLoginAccount(int loginType, String account) {
		// Writes the account and the type in one edit, which is what makes the type available to
		// getLoginType's fallback.
		sp.edit().putString(LOGIN_ACCOUNT + loginType, account).putInt(LOGIN_TYPE, loginType).apply();
	}

	public String getLoginAccount(int loginType) {
		return sp.getString(LOGIN_ACCOUNT + loginType, "");
	}

	public void setLoginPwd(int loginType, String pwd) {
		sp.edit().putString(LOGIN_PWD + loginType, pwd).apply();
	}

	public String getLoginPwd(int loginType) {
		return sp.getString(LOGIN_PWD + loginType, "");
	}

	/** 本机与服务器时间差 */
	public void setTimeDiff(long timeDiff) {
		sp.edit().putLong(TIME_DIFF, timeDiff).apply();
	}

	public void setIsShowBuyTip(boolean isShow) {
		sp.edit().putBoolean(IS_SHOW_BUY_TIP, isShow).apply();
	}

	public boolean getIsShowBuyTip() {
		// Defaults to true, so the tip shows until something stores false.
		return sp.getBoolean(IS_SHOW_BUY_TIP, true);
	}

	/** 是否接收消息通知 */
	public void setMessage(boolean isReceive) {
		sp.edit().putBoolean(MESSAGE, isReceive).apply();
	}

	public boolean getMessage() {
		// Defaults to true: notifications count as on until switched off.
		return sp.getBoolean(MESSAGE, true);
	}

	public void setUserCityInfo(String cityName, String cityId) {
		// Name and id are written in one edit, so they are never stored out of step with each
		// other.
		sp.edit().putString(USER_CITY_NAME, cityName).putString(USER_CITY_ID, cityId).apply();
	}

	public String getUserCityId() {
		return sp.getString(USER_CITY_ID, "");
	}

	public String getUserCityName() {
		return sp.getString(USER_CITY_NAME, "");
	}

	/** 城市列表（json） */
	public void saveCityList(String json) {
		sp.edit().putString(CITY_LIST, json).apply();
	}

	public CityBean getCityList(boolean isAll) {
		String json = sp.getString(CITY_LIST, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// Unlike getUserResponse this parse is not wrapped in a try, so malformed stored JSON
		// reaches the caller as an exception.
		return JSON.parseObject(json, CityBean.class);
	}

	public String getDefaultCityId() {
		CityBean cityBean = getCityList(true);
		// "" when there is no stored list or the list has no default city.
		return cityBean == null || cityBean.defaultCity == null ? "" : cityBean.defaultCity.id;
	}

	public void setUserEvaList(String json) {
		sp.edit().putString(USER_EVA_LIST, json).apply();
	}

	public String getUserEvaList() {
		return sp.getString(USER_EVA_LIST, "");
	}

	public void setUserFreshList(String json) {
		sp.edit().putString(USER_FRESH_LIST, json).apply();
	}

	public String getUserFreshList() {
		return sp.getString(USER_FRESH_LIST, "");
	}

	public void setUserSearchHistory(String history) {
		sp.edit().putString(USER_SEARCH_HISTORY, history).apply();
	}

	public String getUserSearchHistory() {
		return sp.getString(USER_SEARCH_HISTORY, "");
	}

	/** 智选问卷已填写的答案（json 数组） */
	public void setFillInInfo(String json) {
		sp.edit().putString(FILL_IN_INFO, json).apply();
	}

	public String fillInInfo() {
		// Defaults to "[]", so a caller that parses the answers as a JSON array gets an empty
		// array before anything is filled in.
		return sp.getString(FILL_IN_INFO, "[]");
	}
}
