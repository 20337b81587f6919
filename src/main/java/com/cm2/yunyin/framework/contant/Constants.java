/*
 * Shared constants: server-based URLs, local storage paths, keys for returned selection data,
 * event names, request codes and two writable push flags. The URL and path values are static
 * finals computed once, when the class is first loaded, from the application's app info and the
 * external storage root.
 */
package com.cm2.yunyin.framework.contant;

import android.os.Environment;

import com.cm2.yunyin.framework.application.SoftApplication;

import java.io.File;

/**
 * 常量
 */
public class Constants {

	/** 服务器地址（来自 AndroidManifest 的 SERVER_ADDRESS） */
	private static String serverAddress() {
		// Returns an empty string when the application or its app info is not there yet. The URLs
		// below then start with just /ClassicalMusic/ and stay that way, since they are fixed at
		// class load.
		if (SoftApplication.softApplication == null || SoftApplication.softApplication.getAppInfo() == null) {
			return "";
		}
		return SoftApplication.softApplication.getAppInfo().serverAddress;
	}

	// 微信开放平台 appId
	public static final String APP_ID = "YOUR_WX_APP_ID";
	// 百度地点检索 ak
	public static final String BD_POI_API_AK_VALUE = "YOUR_BAIDU_AK";

	// 文件、图片地址
	public static final String CircleLinkBaseUrcs = serverAddress() + "/ClassicalMusic/";
	/**
	 * Each path here is the base plus a suffix. Those ending in = expect the caller to append an
	 * id or a file name.
	 */
	public static final String Image_Doload_Path = CircleLinkBaseUrcs + "file/getFile.home?filename=";
	// 网页地址
	public static final String LunBoTuDetail_Path = CircleLinkBaseUrcs + "htmlPlay/banner.html?id=";
	public static final String Webview_Zhaomu_Path = CircleLinkBaseUrcs + "htmlPlay/recruit.html";
	public static final String Huodongtuijian_jiazhangd = CircleLinkBaseUrcs + "htmlPlay/activity.html?activityId=";
	public static final String Wenzhangtuijian_yinyueren = CircleLinkBaseUrcs + "htmlPlay/article.html?activityId=";

	// 本地文件目录
	public static final String FILE_PATH_BASE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yunyin";
	/**
	 * Both sit under FILE_PATH_BASE, the yunyin folder at the external storage root, e.g.
	 * <root>/yunyin/temp. FileUtils and SelectImageHelper build their paths from these.
	 */
	public static final String FILE_PATH_TEMP = FILE_PATH_BASE + File.separator + "temp";
	public static final String FILE_PATH_Video = FILE_PATH_BASE + File.separator + "video";

	// 推送跳转到圈子/学员课程的标记
	public static int JpushTurnToCircleTab = 0;
	/**
	 * Unlike the values around them, these two are writable static ints shared across the app,
	 * starting at 0.
	 */
	public static int JpushTurnToStu_Cou = 0;

	// 刷新
	public static final String fresh = "fresh";
	public static final String fresh_action_mainactivity = "com.cm2.yunyin.fresh_action_mainactivity";

	// 友盟统计事件
	public static final String quanzibt = "quanzibt";
	public static final String shoukebt = "shoukebt";
	public static final String showmebt = "showmebt";
	public static final String yuepubt = "yuepubt";
	public static final String yuepu_page = "yuepu_page";
	public static final String yuyue_page = "yuyue_page";
	public static final String tuijieren_page = "tuijieren_page";

	// 选择地址返回的数据
	public static final String BASE_MESSAGE_PROVINCE = "base_message_province";
	public static final String BASE_MESSAGE_CITY = "base_message_city";
	public static final String BASE_MESSAGE_COUNTY = "base_message_county";
	public static final String BASE_MESSAGE_ADDRESS = "base_message_address";
	public static final String BASE_MESSAGE_ADDRESS_NAME = "base_message_address_name";
	public static final String BASE_MESSAGE_LATITUDE = "base_message_latitude";
	public static final String BASE_MESSAGE_LONGITUDE = "base_message_longitude";
	public static final String BASE_MESSAGE_WORKPROVINCE = "base_message_workprovince";
	public static final String BASE_MESSAGE_WORKCITY = "base_message_workcity";
	public static final String BASE_MESSAGE_WORKCOUNTY = "base_message_workcounty";
	public static final String CHOOSE_INSTRU_NAME = "choose_instru_name";
	public static final String CHOOSE_MAJORL_NAME = "choose_major_name";
	public static final String CHOOSE_SCHOOL_NAME = "choose_school_name";

	// 请求码、返回码
	public static final int BASE_MESSAGE_COUNTY_CITY = 1001;
	/**
	 * The codes 1001 to 1008 are all distinct, so one onActivityResult can tell each picker's
	 * result apart by value.
	 */
	public static final int CHOOSE_ADDRESS_RESULT_CODE = 1002;
	public static final int CHOOSE_INSTRU_RESULT_CODE = 1003;
	public static final int CHOOSE_MAJOR_RESULT_CODE = 1004;
	public static final int CHOOSE_SCHOOL_RESULT_CODE = 1005;
	public static final int HOME_NTENT_RESULT_CODE = 1006;
	public static final int REQUEST_CITY = 1007;
	public static final int REQUEST_SCHOOL_ADDRESS = 1008;
}
