/*
 * Builds the Request objects sent to the server. Each builder packs its arguments into a JSON body
 * and serializes it once. It stores that text under "info" with an "auth" value that
 * SoftApplication derives from the same text, and some builders also add a "sign" value from
 * getSign. The finished map is paired with an endpoint constant from ServerInterfaceDefinition and
 * returned as a new Request. Builders wrapped in try/catch print the error and return null, so
 * their callers must check for null; the others let exceptions propagate. Enum arguments are sent
 * as ordinals, so those enums' declaration order is part of the wire format.
 */
package com.cm2.yunyin.framework.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.cm2.yunyin.bean.EMsgType;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EAttention;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EPraiseParentType;
import com.cm2.yunyin.ui_musician.circlegroup.enums.ETipoffType;
import com.cm2.yunyin.ui_musician.circlegroup.request.CreateConverterGson;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 构造请求数据对象的类
 */
public class RequestMaker {
	/**
	 * Map key for the serialized JSON body. Every info/auth builder below pairs it with an AUTH
	 * entry computed from that same text.
	 */
	private static final String INFO = "info";
	/**
	 * Map key for the value returned by SoftApplication's auth helpers. In every builder except
	 * getMusicalTag it is produced from the body or from a user id.
	 */
	private static final String AUTH = "auth";
	// 签名接口前加的参数
	private static final String SIGN = "sign";

	/**
	 * Set once in the private constructor from the global SoftApplication.softApplication. The
	 * builders below read SoftApplication.softApplication directly at call time.
	 */
	private SoftApplication softApplication;
	/**
	 * Holds the single instance. It stays null until the first getInstance call creates it.
	 */
	private static RequestMaker requestMaker = null;

	/**
	 * The first call creates the instance and every later call returns that same object. The
	 * constructor copies SoftApplication.softApplication at that moment, so it matters when this
	 * is first reached.
	 */
	public static RequestMaker getInstance() {
		if (requestMaker == null) {
			requestMaker = new RequestMaker();
			return requestMaker;
		} else {
			return requestMaker;
		}
	}

	// 音乐人认证,审核状态
	public static final String TEACHER_SIGN = "0";
	public static final String TEACHER_SIGN_CANCEL = "1";

	/**
	 * Private, so getInstance is the only way to obtain an instance outside this class. The two
	 * static builders need no instance at all.
	 */
	private RequestMaker() {
		softApplication = SoftApplication.softApplication;
	}

	// 获取音乐城市列表
	public static Request getMusicCityListRequest() {
		// Static, so it works without getInstance and reads SoftApplication.softApplication
		// directly. The body is an empty JSON object, serialized as {}, and auth is still computed
		// over that text. Any exception, for example while SoftApplication.softApplication is
		// still null, is printed and becomes a null return.
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_I_Music_City_List_RequestUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取城市列表
	public Request getCityListRequest() {
		// Same empty-body, auth-only shape as the static city builders. It is an instance method
		// and differs from them only in the endpoint constant.
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_I_City_List_RequestUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取认证老师城市列表
	public static Request getAuthCityListRequest() {
		// Static twin of getMusicCityListRequest with the same empty {} body and auth over it. It
		// aims at the authenticated-teacher city endpoint.
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_I_Auth_City_List_RequestUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 首页列表
	public Request getCityCountryListRequest(String cityNo, String type) {
		// cityNo is always written, even when null. In that case fastjson's default serialization
		// drops the key rather than sending null.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cityNo", cityNo);
			// type is sent only when it is not "1". For "1" the body is just cityNo; for "2" it
			// also carries "type":"2". A null type passes this check and is put as null, which
			// fastjson leaves out, so null and "1" yield the same body.
			if (!"1".equals(type)) {
				jsonObject.put("type", type);
			}
			// info is serialized exactly once, and that same string is both sent and given to
			// getAuthJsonString. Whatever auth is derived from therefore matches the transmitted
			// text. Every builder here keeps this order; changing info after auth is computed
			// would break that match.
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_I_Auth_city_Country_List_RequestUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取版本号
	public Request getVersionRequest(int type) {
		// Sends no info/auth pair, only a plain "type" form parameter.
		try {
			Map<String, String> params = new HashMap<String, String>();
			// The int becomes text by string concatenation, so 2 turns into "2".
			params.put("type", "" + type);
			return new Request(ServerInterfaceDefinition.OPT_version, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取推荐老师列表
	public Request getTeacherListRequest(String cityNo, int module, String falg) {
		// No try/catch here. A failure in getAuthJsonString or the Request constructor reaches the
		// caller as an exception, not as a null return.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("cityNo", cityNo);
		jsonObject.put("module", module);
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		// falg never enters the body; it appears only in this log line, together with info.
		LogUtil.log("获取老师列表", "falg:" + falg + "==info:" + info + "=" + AUTH + ":" + AUTH);
		return new Request(ServerInterfaceDefinition.OPT_M_RecommendTeacher, params);
	}

	// 获取附近老师数量
	public Request getgetNearbyTeacherNumRequest(String y, String x) {
		// The parameters arrive in the order (y, x) but are stored under their own names. Swapping
		// the arguments at a call site swaps the coordinates that are sent without any error.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("x", x);
		jsonObject.put("y", y);
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GETTeacherNumUrl, params);
	}

	// 获取学校列表
	public Request getSchoolList() {

		// Empty {} body with auth only and no try/catch, so errors propagate to the caller.
		JSONObject jsonObject = new JSONObject();
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_T_GetSchoolList_URL, params);
	}

	// 专业列表
	public Request getMajorList() {

		// Same empty-body shape as getSchoolList, aimed at the major list endpoint. Errors
		// propagate as exceptions.
		JSONObject jsonObject = new JSONObject();
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_T_GetMajorList_URL, params);
	}

	// 获课程详情
	public Request getClassInfoRequest(String classInfoid) {

		// The course id travels under the generic key "id", not a course-specific key.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", classInfoid);
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GetCourseInfo_Url, params);
	}

	// 撤销申请
	public Request revokeApplyRefundRequest(String refundId) {

		// refundId is the only field. The revoke, confirm and both refund-info builders share this
		// one-field body and differ only in endpoint; none wraps errors.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("refundId", refundId);
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_RevokeApplyRefund_Url, params);
	}

	// 确认
	public Request confirmRefundRequest(String refundId) {

		// Same body as revokeApplyRefundRequest. confirmRefund further down builds an identical
		// request for the same endpoint constant.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("refundId", refundId);
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_ConfirmRefund_Url, params);
	}

	// 获取老师退款信息
	public Request refundTeacherInfoRequest(String refundId) {

		// One-field refundId body like its neighbours, sent to the teacher-side refund info
		// endpoint.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("refundId", refundId);
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_RefundTeacherInfo_Url, params);
	}


	// 获取详情
	public Request refundStudentInfoRequest(String refundId) {

		// Same refundId body for the student-side refund info endpoint. getRefund below builds the
		// same request.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("refundId", refundId);
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_RefundStudentInfo_Url, params);
	}

	// 申请退款
	public Request applyRefundRequest(String orderId, String reason) {

		// Both fields are passed through unchanged. A null reason is dropped by fastjson's default
		// serialization instead of being sent as null.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("orderId", orderId);
		jsonObject.put("reason", reason);
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_ApplyRefund_Url, params);
	}


	// 提交认证
	public Request uploadAuth(String name, String frontImg, String ccieImg, String sex, String college, String startTime,
			String idcard) {

		// All seven values are copied as given. The two image fields are plain strings, so this
		// builder does no file handling; it sends whatever text the caller holds for them.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("name", name);
		jsonObject.put("frontImg", frontImg);
		jsonObject.put("ccieImg", ccieImg);
		jsonObject.put("sex", sex);
		jsonObject.put("college", college);
		jsonObject.put("startTime", startTime);
		jsonObject.put("idcard", idcard);
		String info = jsonObject.toJSONString();
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_T_Upload_Auth, params);
	}

	// 请求登录接口
	public Request getLoginRequest(String phone, String pass, String code) {
		// Login body and auth are built inside try/catch, so any failure yields null.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", phone);
			// Empty or null pass and code become "", so the password and authCode keys are always
			// present. A code-only login with pass null still sends "password":"". phone is not
			// defaulted, and a null phone drops the username key.
			jsonObject.put("password", TextUtils.isEmpty(pass) ? "" : pass);
			jsonObject.put("authCode", TextUtils.isEmpty(code) ? "" : code);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_LOGIN, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取验证手机
	public Request getCheckPhone(String phone) {
		// Single phone field. The key is "phone", matching the login and password builders.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phone", phone);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_CHECKPHONE, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取消息提示点数据
	public Request getDotData(int type, String id) {
		// type is an int, so userType goes out as a JSON number, while userId stays a string.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			jsonObject.put("userType", type);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_getDotData_MessageRevealing, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 第三方授权登录 之后:刷新数据;
	public Request getLoginRequest_RefreshUserInfo(String id) {
		// Adds the SIGN entry, computed by getSign over the same info string that auth uses.
		// Endpoints that require it therefore get both values from identical text.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			// Both helpers receive the same info, so auth and sign describe the exact body sent.
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_updateLoginData, params);// 刷新数据
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 设置位置;
	public Request getRequest_SetLocation(String id, String lon, String lat) {
		// The coordinate strings are sent unchanged, so their format and precision are whatever
		// the caller produced. The map carries info, auth and sign.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			jsonObject.put("longitude", lon);
			jsonObject.put("latitude", lat);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_Musican_setLocation, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 第三方判断入口
	public Request getLoginByThirdPlatformRequest(String id, String type) {
		// Sends username and thirdType. getThirdLogin below builds a body with the same keys for a
		// different endpoint constant.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", id);
			jsonObject.put("thirdType", type);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_LOGIN_THIRD, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取验证码
	public Request getCodeRequest(String phone, int type, boolean isticket) {
		// Uses the object form getAuthJson instead of the string helper, so the auth can be edited
		// before it is serialized.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phone", phone);
			jsonObject.put("type", type);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			JSONObject authJsonObject = SoftApplication.softApplication.getAuthJson(info);
			// When isticket is true, the "token" entry is removed from the auth object. If no such
			// key exists, removing it simply does nothing.
			if (isticket) {
				authJsonObject.remove("token");
			}
			// auth is serialized only after the optional removal, so the text sent reflects that
			// edit.
			params.put(AUTH, authJsonObject.toJSONString());
			return new Request(ServerInterfaceDefinition.OPT_GETCODE, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 第三方登录
	 */
	public Request getThirdLogin(String id, String type) {
		// Same username/thirdType body as getLoginByThirdPlatformRequest, sent to OPT_ThirdLogin.
		// doBindRequest also uses that endpoint with different keys.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", id);
			jsonObject.put("thirdType", type);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_ThirdLogin, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取图形验证码
	 */
	public Request getImgCodeRequest(int w, int h) {
		// w and h are ints, so they go out as JSON numbers; w=120 and h=40 are sent as 120 and 40,
		// not as strings.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("w", w);
			jsonObject.put("h", h);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_ImgValidateCode, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 音乐人验证验证
	public Request getCheckCaptchaRequest(String phone, String code) {
		// This body uses the key names mobile and captcha. The login and password builders use
		// phone and authCode, so the two groups of endpoints are not interchangeable.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", phone);
			jsonObject.put("captcha", code);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_CHECK_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 注册或找回密码
	public Request setPwdRequest(String phone, String code, String pwd, String identity, String name, int type) {
		// response starts null and is assigned only in the two type branches below. Any other
		// type, or an exception, returns null.
		Request response = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("authCode", code);
			jsonObject.put("password", pwd);
			jsonObject.put("phone", phone);
			jsonObject.put("identity", identity);
			jsonObject.put("name", name);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			// type 0 selects the registration endpoint and type 3 the forgot-password endpoint,
			// with the same five-field body. type 1, for example, falls through and returns null.
			if (type == 0) {
				response = new Request(ServerInterfaceDefinition.OPT_REGIST, params);
			} else if (type == 3) {
				response = new Request(ServerInterfaceDefinition.OPT_FORGETPWD, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// 第三方账号绑定手机
	public Request setBindRequest(String phone, String type, String id, String identity, String authCode) {
		// thirdType and thirdId identify the external account, and authCode goes with phone.
		// identity is passed as given. The whole build is wrapped, so errors return null.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("thirdType", type);
			jsonObject.put("thirdId", id);
			jsonObject.put("phone", phone);
			jsonObject.put("identity", identity);
			jsonObject.put("authCode", authCode);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_BINDINGTHIRD, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 设置忘记密码
	public Request setForgetRequest(String phone, String code, String pwd, boolean isticket) {
		// Targets the same endpoint as setPwdRequest with type 3. It sends only authCode, password
		// and phone, without identity or name.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("authCode", code);
			jsonObject.put("password", pwd);
			jsonObject.put("phone", phone);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			JSONObject authJsonObject = SoftApplication.softApplication.getAuthJson(info);
			// Same token-stripping option as getCodeRequest: with isticket true, token is removed
			// from the auth object before it is serialized.
			if (isticket) {
				authJsonObject.remove("token");
			}
			params.put(AUTH, authJsonObject.toJSONString());
			return new Request(ServerInterfaceDefinition.OPT_FORGETPWD, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取老师列表轮播图
	 * 
	 * @param cityNo
	 * @param module
	 * @param type
	 * @return
	 */
	public Request getTeacherBannerListRequest(String cityNo, int module, int type) {
		try {
			// Built from a plain HashMap and JSON.toJSONString instead of a JSONObject. The result
			// is still a JSON object string, used for both info and auth.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("module", module);
			// The int argument named type is sent under the key "identity", not "type".
			map.put("identity", type);
			map.put("cityNo", cityNo);
			String info = JSON.toJSONString(map);
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_T_Banner_List, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取活动列表
	 * 
	 * @param musicianId
	 * @param pageSize
	 * @return
	 */
	public Request getActivaListRequest(String musicianId, int pageSize) {
		try {
			// The body is a HashMap serialized by JSON.toJSONString and logged before the map is
			// built.
			Map<String, Object> map = new HashMap<String, Object>();
			// The musicianId argument is sent under the key lastId, with pageSize alongside it as
			// a number.
			map.put("lastId", musicianId);
			map.put("pageSize", pageSize);
			String info = JSON.toJSONString(map);
			LogUtil.log("获取活动列表", "json:" + info);
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.getOPT_S_Musician_active_Url, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取音乐人列表
	 * 
	 * @param musicianId
	 * @param pageSize
	 * @return
	 */
	public Request getMusicianListReqeust(String musicianId, int pageSize) {
		// Same lastId/pageSize shape as getActivaListRequest, logged with its own tag and sent to
		// the musician list endpoint.
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("lastId", musicianId);
			map.put("pageSize", pageSize);
			String info = JSON.toJSONString(map);
			LogUtil.log("获取音乐人列表", "json:" + info);
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_S_Musician_List_Url, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 绑定手机号和用户id
	public Request doBindRequest(String id, String pho, String code) {
		// Sends userId, mobile and captcha.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			jsonObject.put("mobile", pho);
			jsonObject.put("captcha", code);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			// Shares the OPT_ThirdLogin constant with getThirdLogin. Only the body keys tell the
			// two requests apart.
			return new Request(ServerInterfaceDefinition.OPT_ThirdLogin, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 修改手机号
	public Request upDatePhone(String userId, String mobile, String identity, String captcha) {
		// userId is sent as "id", mobile as "phone" and captcha as "authCode"; identity is passed
		// as given.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", userId);
			jsonObject.put("phone", mobile);
			jsonObject.put("identity", identity);
			jsonObject.put("authCode", captcha);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_UpdateUserPhone, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 音乐人完善信息接口
	public Request getMusicianCompleteRequest(String id, String name, String gn, String college, String edu,
			String job, String location) {
		// gn is sent as isGraduation, edu as education and job as profession. The request carries
		// sign as well as auth.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			jsonObject.put("name", name);
			jsonObject.put("isGraduation", gn);
			jsonObject.put("college", college);
			jsonObject.put("education", edu);
			jsonObject.put("profession", job);
			jsonObject.put("location", location);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_COMPLETE_MUSICIAN, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 用户完善信息接口
	public Request getUserCompleteRequest(String id, String name, String ins, String age, String sex, String years,
			String relatives, String cityBelong, String address, String contactInformation) {
		// The argument order (name, ins, age, sex, ...) differs from the order the keys are
		// written in. Callers must match parameters by position with care. Learner fields use the
		// student_ prefix; city_belong, address and contact_information do not.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("student_name", name);
			jsonObject.put("student_age", age);
			jsonObject.put("student_sex", sex);
			jsonObject.put("student_instrument", ins);
			jsonObject.put("student_years", years);
			jsonObject.put("student_relatives", relatives);
			jsonObject.put("city_belong", cityBelong);
			jsonObject.put("address", address);
			jsonObject.put("contact_information", contactInformation);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_COMPLETE_USER, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 请求更新查询
	public Request getUpdateRequest(int type) {
		// Same plain type-only shape as getVersionRequest, but against OPT_VERSION rather than
		// OPT_version. These are two distinct Java identifiers.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "" + type);
			return new Request(ServerInterfaceDefinition.OPT_VERSION, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 请求留言
	public Request getCommitRequest(String info2) {
		// The text argument info2 is sent under "content". It is kept apart from the local info,
		// which holds the serialized body.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("content", info2);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_U_Mine_Feedback, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 首页请求接口
	public Request getHomeRequest(String id) {
		// userId-only body with auth and no sign, sent to the home endpoint.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_UER_HOME, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取未读消息数
	 */
	public Request getUnreadMessageCountRequest(int status) {
		// status is an int and is sent as a JSON number.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("status", status);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_S_GetMessageCountCount, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取特色介绍
	 */
	public Request getFeaturesDocRequest() {
		// Empty {} body with auth only. Any failure is caught and returns null.
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_S_GetFeaturesDoc_Url, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取课程分类列表
	public Request getLessionRequest(String id, String ty, String city, String by, String tt) {
		// Five filter strings mapped to userId, typeId, city_id, orderBy and teachType.
		// getTeacherListRequest with five strings builds the identical body for another endpoint.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			jsonObject.put("typeId", ty);
			jsonObject.put("city_id", city);
			jsonObject.put("orderBy", by);
			jsonObject.put("teachType", tt);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_TEACHER_CLASSIFY, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取老师列表
	public Request getTeacherListRequest(String id, String ty, String city, String by, String tt) {
		// Same five-key body as getLessionRequest; only the endpoint differs. This overload is
		// selected by its five String parameters, unlike the (String, int, String) version above.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			jsonObject.put("typeId", ty);
			jsonObject.put("city_id", city);
			jsonObject.put("orderBy", by);
			jsonObject.put("teachType", tt);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_TEACHER_LIST, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取老师详情
	public Request getTeacherDetailRequest(String id, String tid) {
		// userId and teacher_id use different naming styles within the same body.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			jsonObject.put("teacher_id", tid);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_TEACHER_DETAIL, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 我的学习列表
	public Request getMyLessonRequest(String id) {
		// Uses the snake_case key user_id, unlike the userId used by most neighbours. sign is
		// added.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_My_Lesson, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 个人中心,修改个人资料
	public Request updateUserStudent(String id, String name, String age, String level, String city, String sex) {
		// Body fields are mapped as level to student_instrument and city to address. The request
		// is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("student_name", name);
			// Normalizes age labels to a bare number. "18岁以上" or "成年人" become "19", and other
			// values lose every "岁", so "12岁" becomes "12". null stays null and is then left out
			// of the body.
			age = "18岁以上".equals(age) || "成年人".equals(age) ? "19" : age == null ? null : age.replace("岁", "");
			jsonObject.put("student_age", age);
			jsonObject.put("student_instrument", level);
			jsonObject.put("address", city);
			jsonObject.put("student_sex", sex);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_updateUserStudent, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 个人中心,修改昵称
	public Request updateUs(String id, String name) {
		// Sends only id and the nickname under user_name, with auth and sign.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("user_name", name);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_updateUs, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 修改头像
	public Request editAvatar(String id) {
		// The body holds only userId, so no image data passes through this builder.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_editAvatar, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 老师认证界面一
	public Request getAuthStep1Request(String userId) {
		// userId-only body with auth and the one-argument sign, both computed from info.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_AUTH_STEP1, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 老师认证界面二
	public Request getAuthStep2Request(String userId) {
		// userId-only body, but the auth and sign inputs differ from step one.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			// auth is derived from the raw userId string rather than from info. sign comes from
			// both info and userId through the two-argument getSign. Step three and the id-taking
			// getMRegist3 builders use the same split.
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(userId));
			params.put(SIGN, SoftApplication.softApplication.getSign(info, userId));
			return new Request(ServerInterfaceDefinition.OPT_AUTH_STEP2, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 老师认证界面三
	public Request getAuthStep3Request(String userId, String name, String graduate, String school, String teachLesson,
			String industry, String teachDistrict, String historyAddress, String sex, String age, String teachYear,
			String phone, String heffising, String qq, String wenxin, String weibo, String school_list_id,
			String lat, String lon) {
		// Form fields are mapped to server keys that do not match their names. teachLesson goes
		// out as education, industry as profession, historyAddress as location, teachDistrict as
		// cityId, heffising as email, wenxin as weixin and school_list_id as teacherInfo.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("name", name);
			jsonObject.put("isGraduation", graduate);
			jsonObject.put("college", school);
			jsonObject.put("education", teachLesson);
			jsonObject.put("profession", industry);
			jsonObject.put("location", historyAddress);
			jsonObject.put("cityId", teachDistrict);
			jsonObject.put("sex", sex);
			jsonObject.put("age", age);
			jsonObject.put("teachYears", teachYear);
			jsonObject.put("phone", phone);
			jsonObject.put("email", heffising);
			jsonObject.put("qq", qq);
			jsonObject.put("weixin", wenxin);
			jsonObject.put("weibo", weibo);
			jsonObject.put("teacherInfo", school_list_id);
			jsonObject.put("latitude", lat);
			jsonObject.put("longitude", lon);

			// As in step two, auth uses userId and sign uses info plus userId, so both must
			// describe the same user.
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(userId));
			params.put(SIGN, SoftApplication.softApplication.getSign(info, userId));
			return new Request(ServerInterfaceDefinition.OPT_AUTH_STEP3, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 老师认证界面三
	public Request getMRegist3FirstInfoRequest(String id, String json) {
		// The caller's json text becomes info verbatim, with no parsing or re-serialization, so it
		// must already be the exact JSON the endpoint expects. auth comes from id and sign from
		// json plus id.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, json);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(id));
			params.put(SIGN, SoftApplication.softApplication.getSign(json, id));
			return new Request(ServerInterfaceDefinition.OPT_beMusicianNew, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 老师认证界面三
	public Request getEditInfo_AuthOk_AddInfoRequest(String id, String json) {
		// Same verbatim-json pattern and auth/sign split as getMRegist3FirstInfoRequest, sent to
		// the add-info endpoint.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, json);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(id));
			params.put(SIGN, SoftApplication.softApplication.getSign(json, id));
			return new Request(ServerInterfaceDefinition.OPT_beMusicianNewForAdd, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 老师认证界面四
	public Request getMRegist3SecInfoRequest(String id, String json) {
		// The caller's json text is sent verbatim as info.
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, json);
			// Unlike the two id-taking builders above, auth and the one-argument sign are both
			// computed from json itself.
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
			params.put(SIGN, SoftApplication.softApplication.getSign(json));
			return new Request(ServerInterfaceDefinition.OPT_beMusicianNewForAuth, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 发布个人奖项
	public Request getMPersonalReleaseRequest(String json) {
		// Caller-supplied json is sent as info with auth over it and no sign.
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, json);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
			return new Request(ServerInterfaceDefinition.OPT_beMusicianNewForSubmit, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	// 老师认证第三步原始数据
	public Request getMRegist3FirstOldInfoRequest(String userId) {
		// userId-only body with auth and sign, both from info, sent to the edit endpoint.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_beMusicianNewEdit, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Request getOrderCommitRequest(String userId, String lessonId) {
		// user_id and lesson_id in snake_case; the request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", userId);
			jsonObject.put("lesson_id", lessonId);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_ORDER_COMMIT, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Request getOrderPrepareRequest(String userId, String lessonId, String teacherId, String studyMessage,
			String status, String orderMoney, String studentSex, String studentName, String studentAge,
			String address) {
		// Ten fields are copied unchanged. order_money is a string, so any amount formatting is
		// left to the caller. The request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", userId);
			jsonObject.put("lesson_id", lessonId);
			jsonObject.put("teacher_id", teacherId);
			jsonObject.put("study_message", studyMessage);
			jsonObject.put("status", status);
			// The amount is stored as given, with no conversion; a null amount drops the key.
			jsonObject.put("order_money", orderMoney);
			jsonObject.put("student_sex", studentSex);
			jsonObject.put("student_name", studentName);
			jsonObject.put("student_age", studentAge);
			jsonObject.put("address", address);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_ORDER_PREPARE, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Request getOrderSignRequest(String orderNo, String money, String name, String lessonId) {
		// Sends order_no, money, name and lesson_id, signed. weixinpay below sends the same four
		// fields plus one more.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("order_no", orderNo);
			jsonObject.put("money", money);
			jsonObject.put("name", name);
			jsonObject.put("lesson_id", lessonId);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_ORDER_SIGN, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Request weixinpay(String orderNo, String money, String name, String lessonId) {
		// Same four fields as getOrderSignRequest, signed, sent to the WeChat pay endpoint.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("order_no", orderNo);
			jsonObject.put("money", money);
			jsonObject.put("name", name);
			jsonObject.put("lesson_id", lessonId);
			// The only body difference from getOrderSignRequest: trade_type is always the literal
			// "APP".
			jsonObject.put("trade_type", "APP");
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_ORDER_weixinpay, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 学习详情
	public Request getMyLessonDetailRequest(String id) {
		// Keyed by study_id rather than user or lesson ids; the request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("study_id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_My_Lesson_Detail, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 试听签到确定
	public Request getMyLessonSignConfirm(String id, String type) {
		// id and type are both strings and are passed through unchanged; the request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("type", type);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_My_Lesson_Sign_Confirm, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 试听签到拒绝
	public Request getMyLessonSignRefuse(String id) {
		// The refuse variant carries only id, with no type; the request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_My_Lesson_Sign_Refuse, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 学习中 点结束
	public Request getMyLessonDoEnd(String id) {
		// Ends a study record by study_id; the request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("study_id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_My_Lesson_Do_End, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 评价列表
	public Request getMyLessonEvaTypeRequest(String id) {
		// The teacher id goes under teacher_id; the request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("teacher_id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_My_Lesson_Eva_Type, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Request getMyLessonEvaOneRequest(String id, String tagIds, String comment) {
		// tag_ids is a single string, so several tags must already be joined by the caller. The
		// evaluation is tied to one record through id.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("tag_ids", tagIds);
			jsonObject.put("comment", comment);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_My_Lesson_Eva_Submit_Single, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Request getMyLessonEvaHistoryRequest(String studyId, String tagIds, String comment) {
		// Same tag_ids and comment fields as getMyLessonEvaOneRequest, keyed by study_id and sent
		// to the history endpoint.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tag_ids", tagIds);
			jsonObject.put("study_id", studyId);
			jsonObject.put("comment", comment);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_My_Lesson_Eva_Submit_History, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 我的课时
	public Request getMyFeeRequest(String id) {
		// userId-only signed body.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));

			return new Request(ServerInterfaceDefinition.OPT_U_My_Fee, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 学习找老师:
	public Request getFindEvaRequest(String id) {
		// city_id is the only field, with auth and no sign.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("city_id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

			return new Request(ServerInterfaceDefinition.OPT_U_Find_Eva, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Request getFindEvaRequest_A_lat_lng(String city_id, String latitude, String longitude) {
		// Same endpoint as getFindEvaRequest, adding coordinates.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("city_id", city_id);
			// A null latitude or longitude becomes "", so both keys are always present. city_id
			// "10" with no location sends latitude "" and longitude "".
			jsonObject.put("latitude", latitude == null ? "" : latitude);
			jsonObject.put("longitude", longitude == null ? "" : longitude);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

			return new Request(ServerInterfaceDefinition.OPT_U_Find_Eva, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 领距新音
	public Request getFindFreshRequest(String id) {
		// city_id-only body with auth, sent to the fresh-teacher endpoint.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("city_id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

			return new Request(ServerInterfaceDefinition.OPT_U_Find_Fresh, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 我的老师:
	public Request getMyTeacherRequest(String id) {
		// userId-only signed body.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));

			return new Request(ServerInterfaceDefinition.OPT_U_My_Teacher, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 个人中心:
	public Request getUserInfo(String id) {
		// Uses user_id, and the request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));

			return new Request(ServerInterfaceDefinition.OPT_U_Mine_Userinfo, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 直播介绍
	public Request getLiveInfo(String id, String acid) {
		// Sends userId and activityId, signed. The one-argument getLiveInfo overload further down
		// uses a different endpoint and key.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			jsonObject.put("activityId", acid);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));

			return new Request(ServerInterfaceDefinition.OPT_M_Live_Detail, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 关注老师
	public Request getTeacherFavoriteRequest(String user_id, String teacher_id) {
		// Sends user_id and teacher_id, signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", user_id);
			jsonObject.put("teacher_id", teacher_id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));

			return new Request(ServerInterfaceDefinition.OPT_FAVORITE, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 搜索热门老师列表
	public Request getHotTeacherRequest(String id) {
		// user_id only, with auth and no sign.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

			return new Request(ServerInterfaceDefinition.OPT_U_Hot_Teacher, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 搜索老师
	public Request getSearchTeacherRequest(String user_id, String teacher_name, String type, String city_id) {
		// Four strings with auth only. A null teacher_name drops that key.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", user_id);
			jsonObject.put("teacher_name", teacher_name);
			jsonObject.put("type", type);
			jsonObject.put("city_id", city_id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_U_Search_Teacher, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 绑定第三方信息
	public Request getBindThirdRequest(String thirdid, String type, String userid, String moblie) {
		// Sends thirdId, thirdType, userId and mobile, with no sign.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("thirdId", thirdid);
			jsonObject.put("thirdType", type);
			jsonObject.put("userId", userid);
			jsonObject.put("mobile", moblie);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

			return new Request(ServerInterfaceDefinition.OPT_Bind_Third, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 消息盒子:
	public Request getMsgListRequest(int pageIndex, int pageSize, String userId) {
		// The request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			// pageIndex is sent as currentPage, a page number rather than a lastId cursor.
			jsonObject.put("currentPage", pageIndex);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("userId", userId);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_Msg_List, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 购买课程
	public Request getMyLessonDetailRightRequest(String id) {
		// lesson_id-only body with auth.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("lesson_id", id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_U_My_Lesson_Detail_Right, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 文章活动列表
	public Request getArticleActListRequest(String classfyType, int currentPage, int pageSize, String classfyId) {
		// The two ids are strings and the two page values ints, so the page values go out as JSON
		// numbers.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("classify_type", classfyType);
			jsonObject.put("classify_id", classfyId);
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

			return new Request(ServerInterfaceDefinition.OPT_U_Article_Act_List, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 删除搜索关键字
	public Request getDeleteSearchRequest(String user_id, String keyword_id) {
		// Sends user_id and keyword_id.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", user_id);
			jsonObject.put("keyword_id", keyword_id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_U_Delete_Search, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 清除消息
	public Request getClearMessage(String userId, String msgIds, String isDelAll) {
		// msgIds is one string and isDelAll a string flag; both are passed as given, and the
		// request is signed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("messageIds", msgIds);
			jsonObject.put("isDelAll", isDelAll);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_U_Clear_Msg, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 关注面板
	public Request getFollowListRequest(String user_id, int currentPage, String pageSize) {
		// Request is built with auth only; any exception returns null.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", user_id);
			jsonObject.put("currentPage", currentPage);
			// currentPage is an int but pageSize a String, so they serialize as a number and a
			// quoted string, for example 1 and "20".
			jsonObject.put("pageSize", pageSize);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_U_Follow_List, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 关注或取消关注
	public Request getAddFollowRequest(String user_id, String is_follow, String teacher_id) {
		// Sends user_id and teacher_id.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", user_id);
			// The is_follow argument is sent under the key is_show.
			jsonObject.put("is_show", is_follow);
			jsonObject.put("teacher_id", teacher_id);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_U_Add_Follow, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 发送视频动态
	 * 
	 * @param userId
	 * @param msg
	 * @return
	 */
	public Request getSendVideoCircle(String userId, String msg) {
		// Entire build is wrapped, so failures return null; the request is signed.
		try {
			// A null userId becomes "", so the userId key is always present. msg is not defaulted
			// and drops out when null.
			userId = userId == null ? "" : userId;
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("textContent", msg);

			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_M_CircleSaveVideoRecording, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 音乐人列表
	 */

	public Request getMusicianList(String id, String cityId, int pageno, String pagesize) {
		// The catch block only prints and falls through to the final return null, so failure still
		// yields null. pageno is a number and pagesize a string.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", id);
			jsonObject.put("cityId", cityId);
			jsonObject.put("currentPage", pageno);
			jsonObject.put("pageSize", pagesize);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			params.put(SIGN, SoftApplication.softApplication.getSign(info));
			return new Request(ServerInterfaceDefinition.OPT_M_MusicianList, params);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查设备更新
	 * 
	 * @return
	 */
	public Request getCheckVersionRequest() {
		// Empty {} body with auth, sent to the version check endpoint; failures return null.
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_CheckVersion, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取附近城市列表
	 */
	public Request getNearCityListRequest(String x, String y) {
		// Here x comes first in the signature, matching the keys, unlike
		// getgetNearbyTeacherNumRequest, which takes (y, x).
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("x", x);
			jsonObject.put("y", y);
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_S_GetNearCityUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取上次所选城市列表
	 */
	public Request getLastSelCityListRequest() {
		// Empty {} body with auth; failures return null.
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.getOPT_S_GETLastCityList_Url, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取老师所有间隔时间
	 */
	public Request getTeacherInterval() {
		// Empty {} body with auth; failures return null.
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_U_GetTeacherInterval, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取老师标签
	 * 
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public Request getTeacherTag(int currentPage, int pageSize) {
		// Request is wrapped, so failures return null.
		try {
			JSONObject jsonObject = new JSONObject();
			// Both page values are turned into strings, so 1 and 10 become "1" and "10". Most
			// other paged builders send them as numbers.
			jsonObject.put("currentPage", currentPage + "");
			jsonObject.put("pageSize", pageSize + "");
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_U_GetTeacherTag, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 搜索历史
	 * 
	 * @param searchType
	 *            搜索类型
	 **/
	public Request searchHistory(int searchType, String... filiters) {
		// Any exception here, including one caused by the filter array, is printed and returns
		// null.
		try {
			// Varargs are copied in order into a JSONArray. With no filters the loop is skipped
			// and an empty array [] is still sent under "fliter". An explicit null array fails on
			// length, and the catch turns that into a null return.
			JSONArray filts = new JSONArray();
			if (filiters.length > 0)
				for (String str : filiters) {
					filts.add(str);
				}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("fliter", filts);
			// searchType is stringified, so 2 becomes "2".
			jsonObject.put("searchType", searchType + "");
			String info = jsonObject.toJSONString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_U_SEARCH_HISTORY, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取音乐进阶之学习列表
	 * 
	 * @param userId
	 * @param lastId
	 * @return
	 */
	public Request obtainLearnProgressList(String userId, String lastId) {
		// Page size is fixed at 20, with lastId for paging; a null lastId is left out. There is no
		// try/catch, so errors propagate.
		JSONObject params = new JSONObject();
		params.put("pageSize", 20);
		params.put("userId", userId);
		params.put("lastId", lastId);
		String info = params.toJSONString();

		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_courseList, map);
	}

	/**
	 * 
	 * 获取音乐进阶之我的老师的列表
	 * 
	 * @param userId
	 * @return
	 */
	public Request obtainMyTeacherList(String userId, String lastId, Double userCurrLatitude,
			Double userCurrLongitude) {
		// Sends userId, both coordinates, a fixed pageSize of 20 and lastId.
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		// The boxed Double coordinates go out as JSON numbers. A null coordinate is left out, so
		// callers without a location can pass null.
		params.put("userCurrLongitude", userCurrLongitude);
		params.put("userCurrLatitude", userCurrLatitude);
		params.put("pageSize", 20);
		params.put("lastId", lastId);
		String info = params.toJSONString();

		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_StudentTeacherList, map);
	}

	/**
	 * 获取学生的主页信息
	 * 
	 * @param id
	 *            用户ID
	 * @return
	 */
	public Request obtainStudentHome(String id) {
		// The user id goes under the generic key id.
		JSONObject object = new JSONObject();
		object.put("id", id);
		String info = object.toJSONString();

		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_StudentHomePage, map);
	}

	/**
	 * 老师去赴约
	 * 
	 * @param status
	 *            状态
	 * @param learnId
	 *            学习id
	 * @return
	 */
	public Request gotoSign(String status, String learnId) {
		// learnId and status are both strings, passed through unchanged.
		JSONObject object = new JSONObject();
		object.put("learnId", learnId);
		object.put("status", status);
		String info = object.toJSONString();

		Map<String, String> params = new HashMap<>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_LearnSign, params);
	}

	/**
	 * 获取学生动态的列表
	 * 
	 * @param userId
	 *            用户ID
	 * @param lastId
	 *            最后一条ID
	 * @return
	 */
	public Request obtainFeelList(String userId, String lastId) {

		// Fixed page size of 5, with lastId and userId.
		JSONObject object = new JSONObject();
		object.put("lastId", lastId);
		object.put("userId", userId);
		object.put("pageSize", 5);

		String info = object.toJSONString();

		Map<String, String> params = new HashMap<>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

		return new Request(ServerInterfaceDefinition.OPT_FeelingList, params);
	}

	/**
	 * 去举报
	 * 
	 * @param parentId
	 * @param content
	 * @return
	 */
	public Request goToReport(String parentId, String content, ETipoffType type) {
		// Sends parentId, content and an enum-derived type.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		params.put("content", content);
		// type is the ETipoffType ordinal, so reordering that enum's constants changes the number
		// sent. A null type throws NullPointerException, which is not caught here.
		params.put("type", type.ordinal());
		String info = params.toJSONString();

		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_UserTipOffs, map);
	}

	/**
	 * 为动态点赞
	 * 
	 * @param parentId
	 * @return
	 */
	public Request goToParises(String parentId) {

		// Sends parentId to the mood praise endpoint.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		// type is always 0 for this endpoint.
		params.put("type", 0);
		String info = params.toJSONString();

		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_MoodPraises, map);

	}

	/**
	 * 发布动态
	 * 
	 * @param spirit
	 * @param content
	 * @param images
	 * @return
	 */
	public Request issueMood(int spirit, String content, List<String> images) {
		// spirit is sent as a number.
		JSONObject params = new JSONObject();
		params.put("spirit", spirit);
		params.put("content", content);
		// The images list is embedded as a JSON array of strings; a null list drops the key.
		params.put("images", images);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_IssueMood, map);
	}

	/**
	 * 获取评论列表
	 * 
	 * @param parentId
	 *            父节点id
	 * @param page
	 *            评论页数
	 * @return
	 */
	public Request obtainCommentList(String parentId, int page) {
		// Sends parentId to the comment list endpoint.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		// type is always 3 for this endpoint.
		params.put("type", 3);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_CommentList, map);
	}

	/**
	 * 评论老师
	 * 
	 * @param level
	 *            评论等级
	 * @param tags
	 *            标签
	 * @param content
	 *            评论内容
	 * @return
	 */
	public Request gotComment(float level, List<String> tags, String content, String parentId, String address,
			int type) {
		// level is a float and goes out as a JSON number such as 4.5, and tags become an array.
		// getStuComment builds the identical body for OPT_Comment instead.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		params.put("type", type);
		params.put("level", level);
		params.put("tags", tags);
		params.put("content", content);
		params.put("address", address);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

		return new Request(ServerInterfaceDefinition.OPT_GotoCommentTeacher, map);
	}

	/**
	 * 学生相关评论
	 * 
	 * @param level
	 *            评论等级
	 * @param tags
	 *            标签
	 * @param content
	 *            评论内容
	 * @param parentId
	 *            关联Id
	 * @param address
	 * @param type
	 *            评论类型
	 * @return
	 */
	public Request getStuComment(float level, List<String> tags, String content, String parentId, String address,
			int type) {
		// Same body as gotComment; only the endpoint differs. getComment below also posts to
		// OPT_Comment with a shorter body.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		params.put("type", type);
		params.put("level", level);
		params.put("tags", tags);
		params.put("content", content);
		params.put("address", address);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

		return new Request(ServerInterfaceDefinition.OPT_Comment, map);
	}

	/**
	 * 获取通知消息列表
	 * 
	 * @param lastId
	 *            最后一条消息ID
	 * @param msgType
	 *            消息类型
	 * @param keyword
	 *            搜索关键字
	 * @param pageSize
	 *            每页条数
	 * @return
	 */
	public Request getMessageList(String lastId, EMsgType msgType, String keyword, int pageSize) {

		// pageSize is a number, while lastId and keyword are passed as given.
		JSONObject params = new JSONObject();
		params.put("pageSize", pageSize);
		params.put("lastId", lastId);
		// A null msgType becomes a null value, which fastjson leaves out, so the body simply has
		// no msgType key. Otherwise the EMsgType ordinal is sent.
		params.put("msgType", msgType != null ? msgType.ordinal() : null);
		params.put("keyword", keyword);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_NoticeMessageList, map);
	}

	public Request confirmRefund(String refundId) {
		// Same body and endpoint as confirmRefundRequest, but without the try/catch, so failures
		// propagate instead of returning null.
		JSONObject params = new JSONObject();
		params.put("refundId", refundId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_ConfirmRefund_Url, map);
	}

	/**
	 * 更新消息状态
	 * 
	 * @param msgIds
	 *            字符串型id列表
	 * @return
	 */
	public Request updateMessageStatus(String msgIds) {
		try {
			// Sends msgIds as a single string.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("msgIds", msgIds);
			// Uses toString, which for a fastjson JSONObject yields the same JSON text as
			// toJSONString.
			String info = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put(INFO, info);
			params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
			return new Request(ServerInterfaceDefinition.OPT_M_UpdateMessageStatus, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 获取提现记录
	 * 
	 * @param lastId
	 *            最后一个条目的id
	 * @return
	 */
	public Request getWithdrawalsList(String lastId, int pageSize) {
		// pageSize is a number and lastId a string cursor.
		JSONObject params = new JSONObject();
		params.put("pageSize", pageSize);
		params.put("lastId", lastId);
		String info = params.toJSONString();

		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_WithdrawalsList, map);
	}

	/**
	 * 提现申请
	 *
	 * @param money
	 *            提现金额
	 * @param extractMode
	 *            提现方式
	 * @param number
	 *            第三方提现账户号
	 * @param name
	 *            提现人姓名
	 * @return
	 */
	public Request withdrawalsList(String money, String extractMode, String number, String name) {
		// money is a string and is sent unchanged, so amount formatting is up to the caller.
		JSONObject params = new JSONObject();
		params.put("money", money);
		params.put("extractMode", extractMode);
		params.put("number", number);
		params.put("name", name);

		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_Withdrawal, map);
	}

	/**
	 * 会员列表
	 * 
	 * @return
	 */
	public Request getVipList() {
		// Empty {} body with auth.
		JSONObject params = new JSONObject();
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GETVipList, map);
	}

	/**
	 * 获取会员订单列表
	 * 
	 * @param type
	 * @param pageSize
	 * @return
	 */
	public Request getVipOrderList(int type, String studentId, String content, int pageSize) {
		// Sends type, lastId, status and pageSize.
		JSONObject params = new JSONObject();
		params.put("type", type);
		// studentId is sent as lastId and content as status. type and pageSize are numbers.
		params.put("lastId", studentId);
		params.put("status", content);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GETVipOrderList, map);
	}

	/**
	 * 获取会员订单详情
	 * 
	 * @param serverId
	 * @return
	 */
	public Request getVipOrder(String serverId) {
		// serverId is the only field.
		JSONObject params = new JSONObject();
		params.put("serverId", serverId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GETVipOrder, map);
	}

	/**
	 * 获取课程订单
	 * 
	 * @param status
	 * @return
	 */
	public Request getClassOrderList(String status, String studentId, int pageSize) {
		// studentId is sent as lastId, and pageSize is a number.
		JSONObject params = new JSONObject();
		params.put("status", status);
		params.put("lastId", studentId);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GETClassOrderList, map);
	}

	/**
	 * 退款详情
	 * 
	 * @param refundId
	 * @return
	 */
	public Request getRefund(String refundId) {
		// Same endpoint and refundId body as refundStudentInfoRequest, without try/catch.
		JSONObject params = new JSONObject();
		params.put("refundId", refundId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_RefundStudentInfo_Url, map);
	}

	/**
	 * 获取退款订单
	 * 
	 * @param status
	 * @param studentId
	 * @param pageSize
	 * @return
	 */
	public Request getStuReturnList(String status, String studentId, int pageSize) {
		// Same status/lastId/pageSize shape as getClassOrderList, sent to the refund order list
		// endpoint.
		JSONObject params = new JSONObject();
		params.put("status", status);
		params.put("lastId", studentId);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_RETURN_MONEY, map);
	}

	/**
	 * 获取课程订单详情
	 * 
	 * @param orderId
	 * @return
	 */
	public Request getClassOrderInfo(String orderId) {
		// orderId-only body for the student-side order detail.
		JSONObject params = new JSONObject();
		params.put("orderId", orderId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GETClassOrderInfo, map);
	}

	/**
	 * 课程订单
	 * 
	 * @param orderId
	 * @return
	 * 
	 */
	public Request getTeactherClassOrderInfo(String orderId) {
		// orderId-only body for the teacher-side order detail.
		JSONObject params = new JSONObject();
		params.put("orderId", orderId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GETTeactherOrderInfo, map);
	}

	/**
	 * @param orderId
	 * @param samestatus
	 *            状态，为2时附带原因
	 * @param reason
	 *            原因；
	 * @return
	 */
	public Request getTeactherAcceptanceRejection(String orderId, String samestatus, String reason) {
		// samestatus is sent under "status".
		JSONObject params = new JSONObject();
		params.put("orderId", orderId);
		params.put("status", samestatus);
		// reason is attached only when status is exactly "2" and reason is non-empty.
		// ("5","2","late") sends status and reason; ("5","1","late") or ("5","2","") send no
		// reason key.
		if ("2".equals(samestatus) && reason != null && reason.length() > 0) {
			params.put("reason", reason);
		}
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection, map);
	}

	/**
	 * 我的课程老师关停
	 * 
	 * @param orderId
	 * @return
	 */
	public Request getTeactherClose(String orderId) {
		// orderId is sent under the key "id".
		JSONObject params = new JSONObject();
		params.put("id", orderId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_S_GETTeactherClose, map);
	}

	/**
	 * 获取所教学生
	 * 
	 * @param groupBy
	 *            分组方式
	 * @param learnFilter
	 *            学习筛选条件
	 * @return
	 */
	public Request getTeacherLearnList(String groupBy, String learnFilter) {
		// Sends groupBy and learnFilter.
		JSONObject params = new JSONObject();
		params.put("groupBy", groupBy);
		params.put("learnFilter", learnFilter);
		// pageSize 9999 asks for the whole list in one page, with no lastId paging.
		params.put("pageSize", 9999);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_T_LEARN_LIST, map);
	}

	/**
	 * 获取已毕业的学生
	 * 
	 * @param lastId
	 * @return
	 */
	public Request getTeacherLearnList(String lastId) {
		// This overload fixes groupBy to "2" and pageSize to the string "10" and pages with
		// lastId. It uses the same endpoint as the two-argument overload.
		JSONObject params = new JSONObject();
		params.put("groupBy", "2");
		params.put("lastId", lastId);
		params.put("pageSize", "10");
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_T_LEARN_LIST, map);
	}

	/**
	 * 获取某学生已毕业的所在课程
	 * 
	 * @param userId
	 * @param lastId
	 * @return
	 */
	public Request getTeacherLearnedListOfStu(String userId, String lastId) {
		// Sends userId and lastId with no pageSize.
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		params.put("lastId", lastId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_T_LEARNED_LIST_OF_STU, map);
	}

	/**
	 * 老师签到
	 * 
	 * @param id
	 * @param type
	 *            0上课；1下课；
	 * @return
	 */
	public Request teacher2Sign(String id, String type, String content, BDLocation bdLocation) {
		// Builds the teacher sign request; its content depends on type.
		JSONObject params = new JSONObject();
		// type "0" sends buyId and, when a location is given, location fields. type "1" sends
		// learnId and content. Any other value, including null, adds no id at all. The id lands
		// under a different key in each branch.
		if ("0".equalsIgnoreCase(type)) {
			params.put("buyId", id);
			// District is sent as county and street as address. With a null location only buyId
			// and type are sent.
			if (bdLocation != null) {
				params.put("province", bdLocation.getProvince());
				params.put("city", bdLocation.getCity());
				params.put("county", bdLocation.getDistrict());
				params.put("address", bdLocation.getStreet());
			}
		} else if ("1".equalsIgnoreCase(type)) {
			params.put("learnId", id);
			params.put("content", content);
		}
		// type is written after either branch. A null type drops out, leaving a body without type.
		params.put("type", type);
		String info = params.toJSONString();

		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TEACHER_TO_SIGN, map);
	}

	/**
	 * 获取评论列表
	 * 
	 * @param teacherId
	 * @param evaluate
	 *            评论类型
	 * @param lastId
	 *            数据ID
	 * @param pageSize
	 * @return
	 */
	public Request getCommentList(String teacherId, EEvaluate evaluate, String lastId, int pageSize) {
		// Sends parentId, lastId and pageSize.
		JSONObject params = new JSONObject();
		params.put("parentId", teacherId);
		// type is the EEvaluate ordinal. A null evaluate throws NullPointerException, which is not
		// caught.
		params.put("type", evaluate.ordinal());
		params.put("lastId", lastId);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_COMMENT_LIST, map);
	}

	/**
	 * 老师关闭学生的课程
	 * 
	 * @param studentId
	 * @return
	 */
	public Request teacherCloseCourseOfStu(String studentId) {
		// The student id is sent under the generic key "id".
		JSONObject params = new JSONObject();
		params.put("id", studentId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TEACHER_CLOSE_COURSE_OF_STU, map);

	}

	/**
	 * 老师举报学生动态
	 * 
	 * @param parentId
	 * @return
	 */
	public Request teacherReportStuSpirit(String parentId) {
		// Posts to the same endpoint as goToReport with a fixed type of 2 and no content.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		params.put("type", 2);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_UserTipOffs, map);
	}

	/**
	 * 老师引导学生
	 * 
	 * @param studentId
	 *            学生ID
	 * @param content
	 *            内容
	 * @return
	 */
	public Request teacherTip2Stu(String studentId, String content, List<String> images) {
		// The studentId argument is sent as learnId, and images as a JSON array.
		JSONObject params = new JSONObject();
		params.put("learnId", studentId);
		params.put("content", content);
		params.put("images", images);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TEACHER_GUIDE_LEARN, map);
	}

	/**
	 * 创建课程
	 * 
	 * @param obj
	 * @return
	 */
	public Request createCourseMethod(JSONObject obj) {
		// The body comes from the caller's JSONObject.
		String info = obj.toJSONString();
		Map<String, String> map = new HashMap<>();
		// Every quoted "null" string becomes the JSON literal null, so {"price":"null"} turns into
		// {"price":null}. This runs before auth is computed, so auth sees the final text. Any
		// value exactly equal to the text null is rewritten.
		info=info.replace("\"null\"", "null");
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_CREATE_COURSE, map);
	}

	/**
	 * 获取我的课程的列表
	 * 
	 * @param teacherId
	 *            老师ID
	 * @param status
	 *            课程状态
	 * @param peerId
	 *            学生ID
	 * @param lastId
	 *            最后一条数据
	 * @return
	 */
	public Request getCourseListDataMethod(String teacherId, String status, String peerId, String lastId, int pageSize) {
		// Sends teacherId, status, lastId and pageSize.
		JSONObject params = new JSONObject();
		params.put("teacherId", teacherId);
		params.put("status", status);
		// peerId is sent under the key studentId.
		params.put("studentId", peerId);
		params.put("lastId", lastId);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_GET_MY_COURSE_LIST, map);
	}

	/**
	 * 老师下架课程
	 * 
	 * @param courseId
	 *            课程ID
	 * @param status
	 *            是否下架
	 * @return
	 */
	public Request offlineCourseMethod(String courseId, int status) {
		// courseId is sent as "id", and the int status as a JSON number.
		JSONObject params = new JSONObject();
		params.put("id", courseId);
		params.put("status", status);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_OFFLINE_COURSE, map);
	}

	public Request updateCourseTimeMethod(String course) {
		// courseTime is a caller string passed through unchanged.
		JSONObject params = new JSONObject();
		params.put("courseTime", course);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_UPDATE_COURSE_TIME, map);
	}

	/**
	 * 课程购买接口
	 * 
	 * @param courseId
	 * @param payType
	 * @param remark
	 * @return
	 */
	public Request buyCourseMethod(String courseId, int payType, String remark) {
		// payType is an int and goes out as a number.
		JSONObject params = new JSONObject();
		params.put("courseId", courseId);
		params.put("payType", payType);
		// 备注
		params.put("message", remark);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_BUY_COURSE, map);
	}

	/**
	 * 购买试听课程校验
	 * 
	 * @param teacherId
	 * @param courseId
	 * @return
	 */
	public Request buyTestCourseCheck(String teacherId, String courseId) {
		// teacherId and courseId only.
		JSONObject params = new JSONObject();
		params.put("teacherId", teacherId);
		params.put("courseId", courseId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TEST_BUY_CHECK, map);
	}

	/**
	 * 获取所有乐器标签
	 * 
	 * @return
	 */
	public Request getMusicalTag() {
		// Sends a fixed "{}" body and does not call SoftApplication at all.
		Map<String, String> map = new HashMap<>();
		map.put(INFO, "{}");
		// A fixed literal auth value is used instead of one derived by getAuthJsonString.
		map.put(AUTH, "xxx");
		return new Request(ServerInterfaceDefinition.OPT_GetMusicalTag, map);

	}

	/**
	 * 获取音乐人详细信息
	 * 
	 * @param teacherId
	 * @return
	 */
	public Request getMusicianDetail(String teacherId) {
		// The teacherId argument is sent as musicianId.
		JSONObject params = new JSONObject();
		params.put("musicianId", teacherId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_MusicianDetail, map);
	}

	/**
	 * 关注
	 * 
	 * @param id
	 * @param attention
	 * @return
	 */
	public Request setLikeStaus(String id, EAttention attention) {
		// type is the EAttention ordinal. setUnLikeStaus builds the same body for the cancel
		// endpoint.
		JSONObject params = new JSONObject();
		params.put("parentId", id);
		params.put("type", attention.ordinal());
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_Like, map);
	}

	/**
	 * 取消关注
	 * 
	 * @param id
	 * @param attention
	 * @return
	 */
	public Request setUnLikeStaus(String id, EAttention attention) {
		// Same parentId/ordinal body as setLikeStaus. A null attention throws, uncaught.
		JSONObject params = new JSONObject();
		params.put("parentId", id);
		params.put("type", attention.ordinal());
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_CancleLike, map);
	}

	/**
	 * 点赞
	 * 
	 * @param parentId
	 * @param type
	 * @return
	 */
	public Request setPraiseStatus(String parentId, String type) {
		// Here type is a caller string, not an enum ordinal, so its value is sent as written.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		params.put("type", type);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_Praise, map);
	}

	/**
	 * 取消点赞
	 * 
	 * @param parentId
	 * @param type
	 * @return
	 */
	public Request setCancelPraiseStatus(String parentId, String type) {
		// Same parentId/type strings as setPraiseStatus, sent to the cancel endpoint.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		params.put("type", type);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_CancelPraise, map);
	}

	/**
	 * 获取活动评论列表
	 * 
	 * @param parentId
	 * @param type
	 * @return
	 */
	public Request getActiveCommentList(String parentId, String type) {
		// type is a string passed as given.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		params.put("type", type);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_ActiveCommentList, map);
	}

	/**
	 * 动态详情
	 * 
	 * @param activeId
	 * @return
	 */
	public Request getActiveInfo(String activeId) {
		// Keyed by activeId.
		JSONObject params = new JSONObject();
		params.put("activeId", activeId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_ActiveInfo, map);
	}

	/**
	 * 音乐推友评论
	 * 
	 * @param parentId
	 * @param content
	 * @return
	 */
	public Request getComment(String parentId, String content,EEvaluate evaluate) {
		// type is the EEvaluate ordinal. The endpoint is the same OPT_Comment used by
		// getStuComment.
		JSONObject params = new JSONObject();
		params.put("parentId", parentId);
		params.put("content", content);
		params.put("type",evaluate.ordinal());
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_Comment, map);
	}

	/**
	 * 老师评价列表
	 * 
	 * @param id
	 * @param lastId
	 * @param pageSize
	 * @return
	 */
	public Request getEvaluationData(String id, String lastId, int pageSize) {
		// Teacher id is sent as "id", with lastId paging.
		JSONObject params = new JSONObject();
		params.put("id", id);
		params.put("lastId", lastId);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TeacherEvaluation, map);
	}

	/**
	 * 举报
	 * 
	 * @param id
	 * @param reason
	 * @param type
	 * @return
	 */
	public Request reportContent(String id, String reason, String type) {
		// Unlike goToReport, type here is a caller string and the endpoint is OPT_ReportContent.
		JSONObject params = new JSONObject();
		params.put("parentId", id);
		params.put("content", reason);
		params.put("type", type);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_ReportContent, map);
	}

	/**
	 * 老师首页
	 * 
	 * @param id
	 * @return
	 */
	public Request getTeacherUserInfo(String id) {
		// The id is sent under "id" to the teacher detail endpoint.
		JSONObject params = new JSONObject();
		params.put("id", id);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TeacherDetail, map);
	}

	/**
	 * 老师首页浏览数+1
	 * 
	 * @param teacherId
	 * @return
	 */
	public Request updateViewCount(String teacherId) {
		// teacherId-only body for the view count endpoint.
		JSONObject params = new JSONObject();
		params.put("teacherId", teacherId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TeacherAddViewCount, map);
	}

	/**
	 * 老师所教学生
	 * 
	 * @param teacherId
	 * @param lastId
	 * @param pageSize
	 * @return
	 */
	public Request getTeacherStudentsList(String teacherId, String lastId, int pageSize) {
		// teacherId is sent as "id", with lastId and numeric pageSize.
		JSONObject params = new JSONObject();
		params.put("id", teacherId);
		params.put("lastId", lastId);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TeacherStudentsList, map);
	}

	/**
	 * 老师所在云印的丰富经历列表
	 * 
	 * @param userId
	 * @param maxId
	 * @param pageSize
	 * @return
	 */
	public Request getTeacherYunYinExperience(String userId, String maxId, int pageSize) {
		// This list pages with maxId rather than lastId.
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		params.put("maxId", maxId);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TeacherYunYinExperience, map);
	}

	/**
	 * 老师的丰富经历列表
	 * 
	 * @param teacherId
	 *            老师ID
	 * @param lastId
	 *            最后页ID
	 * @param pageSize
	 *            每页个数
	 * @return
	 */
	public Request getTeacherExperience(String teacherId, String lastId, int pageSize) {
		// teacherId is sent as "id", with lastId and pageSize.
		JSONObject params = new JSONObject();
		params.put("id", teacherId);
		params.put("lastId", lastId);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TeacherExperience, map);
	}

	/**
	 * 获取老师所教课程
	 * 
	 * @param teacherId
	 *            老师ID
	 * @param status
	 *            上课状态
	 * @param studentId
	 *            学生ID
	 * @param lastId
	 *            最后一条数据ID
	 * @param pageSize
	 *            每页个数
	 * @return
	 */
	public Request getTeacherCourse(String teacherId, int status, String studentId, String lastId, int pageSize) {
		// status is an int here and goes out as a number.
		JSONObject params = new JSONObject();
		params.put("teacherId", teacherId);
		params.put("status", status);
		params.put("studentId", studentId);
		params.put("lastId", lastId);
		params.put("pageSize", pageSize);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TeacherCourse, map);
	}

	/**
	 * 判断是否是老师
	 * 
	 * @param sid
	 * @param tid
	 * @return
	 */
	public Request getIsTeacher(String sid, String tid) {
		// Sends the sid and tid values as given.
		JSONObject params = new JSONObject();
		params.put("sid", sid);
		params.put("tid", tid);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_isTeacher, map);
	}

	/**
	 * 获取老师的价格区间
	 * 
	 * @param teacherId
	 *            老师ID
	 * @return
	 */
	public Request getPriceInterval(String teacherId) {
		// teacherId-only body.
		JSONObject params = new JSONObject();
		params.put("teacherId", teacherId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_PriceInterval, map);
	}

	/**
	 * 删除丰富经历
	 * 
	 * @param id
	 *            经历ID
	 * @return
	 */
	public Request deleteExperience(String id) {
		// Experience id is sent as "id".
		JSONObject params = new JSONObject();
		params.put("id", id);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_DelExperience, map);
	}

	/**
	 * 更新个人描述
	 * 
	 * @param describe
	 * @return
	 */
	public Request updateDescribe(String describe) {
		// Single describe field.
		JSONObject params = new JSONObject();
		params.put("describe", describe);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_UpdateDescribe, map);
	}

	/**
	 * 添加丰富经历
	 * 
	 * @param id
	 *            音乐人ID
	 * @param exptime
	 *            时间
	 * @param particulars
	 *            标题
	 * @param content
	 *            内容
	 * @param images
	 *            图片URL集合
	 * @return
	 */
	public Request addExperience(String id, String exptime, String particulars, String content, List<String> images) {
		// Sends id, expTime, sketch, particulars and images.
		JSONObject params = new JSONObject();
		params.put("id", id);
		params.put("expTime", exptime);
		// The particulars argument is sent under "sketch", while content goes under "particulars".
		params.put("sketch", particulars);
		params.put("particulars", content);
		params.put("images", images);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_AddExperience, map);
	}

	/**
	 * 云印动态首页
	 * 
	 * @param userId
	 * @return
	 */
	public Request getMomentIndex(String userId) {
		// user_id-only body.
		JSONObject params = new JSONObject();
		params.put("user_id", userId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_MOMENT_Url, map);
	}

	/*
	 * 云印直播列表
	 */
	public Request getMomentLiveList(int type, String id, int pageSize, String year, String monty) {
		// type and pageSize are numbers, and year is a string.
		JSONObject params = new JSONObject();
		params.put("type", type);
		params.put("lastId", id);
		params.put("pageSize", pageSize);
		params.put("year", year);
		// The monty argument is sent under "keyword".
		params.put("keyword", monty);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_MOMENT_LIVE_LIST, map);
	}

	/**
	 * 获取直播年份列表
	 * 
	 * @param type
	 * @param month
	 * @return
	 */
	public Request getLiveYearsList(int type, String month) {
		// type is a number and month is sent under "keyword".
		JSONObject params = new JSONObject();
		params.put("type", type);
		params.put("keyword", month);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_MOMENT_LIVEYEARS, map);
	}

	/**
	 * 获取申请直播数据
	 * 
	 * @return
	 */
	public Request getLiveApplyData() {
		// Builds the request with a single detail field.
		JSONObject params = new JSONObject();
		// detail is the string "true", not a JSON boolean.
		params.put("detail", "true");
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_MOMENT_LIVE_APPLY, map);
	}

	/**
	 * 更新用户基本信息
	 *
	 * @param sex
	 * @param name
	 * @param birthday
	 * @param wantinstru
	 * @param city
	 * @param country
	 * @param id
	 * @return
	 */
	public Request updatreStudentUserInfo(String sex, String name, String birthday, String wantinstru, String city,
			String country, String id) {

		// city and country are first serialized into their own JSON text.
		JSONObject params1 = new JSONObject();
		params1.put("city", city);
		params1.put("country", country);
		JSONObject params = new JSONObject();
		params.put("sex", sex);
		params.put("name", name);
		params.put("birthday", birthday);
		params.put("wantinstru", wantinstru);
		// That text is stored as a string value, so expectposition is a JSON string inside the
		// body, not a nested object. It looks like
		// "expectposition":"{\"city\":\"A\",\"country\":\"B\"}".
		params.put("expectposition", params1.toJSONString());
		params.put("id", id);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_UpdateStudentUserInfo, map);
	}

	/**
	 * 完成最后一步完善用户资料
	 * 
	 * @param info
	 * @return
	 */
	public Request updateTeacherUserInfo(String info) {

		// The caller's info string is sent verbatim, and auth is computed over it.
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);

		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_UpdateTeacherUserInfo, map);
	}

	/**
	 * Token免密登录
	 * 
	 * @param token
	 * @return
	 */
	public Request getTokenLogin(String token) {
		// The token travels inside info, and auth is still derived from that body.
		JSONObject params = new JSONObject();
		params.put("token", token);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_TokenLogin, map);
	}

	/**
	 * 获取直播详情
	 * 
	 * @param liveId
	 * @return
	 */
	public Request getLiveInfo(String liveId) {
		// This overload takes only liveId and uses OPT_GET_LIVE_INFO, unlike the two-argument
		// getLiveInfo.
		JSONObject params = new JSONObject();
		params.put("liveId", liveId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_GET_LIVE_INFO, map);
	}

	/**
	 * 赠送花朵
	 * 
	 * @param parendId
	 * @param type
	 * @param deviceUuid
	 * @return
	 */
	public Request giveFlower(String parendId, EPraiseParentType type, String deviceUuid) {
		// type is the EPraiseParentType ordinal; deviceUuid is passed as given.
		JSONObject params = new JSONObject();
		params.put("parentId", parendId);
		params.put("type", type.ordinal());
		params.put("deviceUuid", deviceUuid);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_GIVE_FLOWER, map);
	}

	/**
	 * 预约直播
	 * 
	 * @param liveId
	 * @return
	 */
	public Request liveAppointment(String liveId) {
		// liveId-only body for the appointment endpoint.
		JSONObject params = new JSONObject();
		params.put("liveId", liveId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_MOMENT_LIVE_APPOINT, map);
	}

	/**
	 * 删除预约
	 * 
	 * @param liveId
	 * @return
	 */
	public Request liveCancalAppointment(String liveId) {

		// liveId-only body for the delete-appointment endpoint.
		JSONObject params = new JSONObject();
		params.put("liveId", liveId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_MOMENT_DELETE_LIVE_APPOINT, map);

	}

	/**
	 * 根据标识获取直播
	 * 
	 * @param sgin
	 * @return
	 */
	public Request getLiveBySgin(String sgin) {
		// The key is spelled sgin, matching the parameter.
		JSONObject params = new JSONObject();
		params.put("sgin", sgin);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_LIVE_INFO_BY_SGIN, map);
	}

	/**
	 * 通过关键字搜索用户
	 * 
	 * @param key
	 * @return
	 */
	public Request searchByName(String key) {
		// The search text is sent under "keyword".
		JSONObject params = new JSONObject();
		params.put("keyword", key);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.USER_SEARCH_BY_NAME, map);
	}

	/**
	 * 获取所有省份
	 * 
	 * @return
	 */
	public Request getAllProvince() {

		// Empty {} body with auth.
		JSONObject params = new JSONObject();
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.GET_ALL_PROVINCE, map);
	}

	/**
	 * 获取所有城市
	 * 
	 * @param ProvinceId
	 * @return
	 */
	public Request getCityByProvinceId(String ProvinceId) {
		// ProvinceId is sent as provinceId.
		JSONObject params = new JSONObject();
		params.put("provinceId", ProvinceId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.GET_CITY_BY_PROVINCE_ID, map);
	}

	/**
	 * 获取所有区县
	 * 
	 * @param cityId
	 * @return
	 */
	public Request getDistrictByCityId(String cityId) {
		// cityId-only body.
		JSONObject params = new JSONObject();
		params.put("cityId", cityId);
		String info = params.toJSONString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.GET_DISTRICT_BY_CITYID, map);
	}

	/*
	 * 确认地区老师人数
	 */
	public Request proTeacherAmountInCity(TeacherInfo teacher) {

		// Serializes the TeacherInfo with a Gson built from CreateConverterGson. That Gson
		// registers CreateConverterGson.ENUM_ORDINA_FACTORY and keeps only fields annotated with
		// @Expose, so an unannotated field never reaches the body. toJsonTree(...).toString()
		// gives the JSON text used for both info and auth.
		String info = CreateConverterGson.createGsonBuilder()
				.registerTypeAdapterFactory(CreateConverterGson.ENUM_ORDINA_FACTORY)
				.excludeFieldsWithoutExposeAnnotation().create().toJsonTree(teacher).toString();

		Map<String, String> map = new HashMap<>();
		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));

		// The serialized body is logged before the request is built.
		LogUtil.log("proTeacherAmountInCity", "info:" + info);

		return new Request(ServerInterfaceDefinition.OPT_S_GETTeacherNumByCity, map);
	}

	/**
	 * 老师列表
	 * 
	 * @param teacher
	 * @return
	 */
	public Request getTeacherListRequestNew(TeacherInfo teacher) {

		// Same Gson setup as proTeacherAmountInCity, so both endpoints receive identically shaped
		// bodies from one TeacherInfo. Adding a field to the body means annotating it with
		// @Expose.
		String info = CreateConverterGson.createGsonBuilder()
				.registerTypeAdapterFactory(CreateConverterGson.ENUM_ORDINA_FACTORY)
				.excludeFieldsWithoutExposeAnnotation().create().toJsonTree(teacher).toString();
		Map<String, String> map = new HashMap<>();

		map.put(INFO, info);
		map.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_M_TeacherList, map);
	}

	public Request yunyinTrendList(String pageId, int pageSize, String id) {
		// Built from a HashMap through JSON.toJSONString.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("lastId", pageId);
		map.put("pageSize", pageSize);
		// pageId is sent as lastId and id as filterType.
		map.put("filterType", id);
		String info = JSON.toJSONString(map);
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_YUNYINTRENDLIST, params);
	}

	public Request yunyinVersion(String versionCode) {
		// versionCode is sent as currentVersion.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("currentVersion", versionCode);
		String info = JSON.toJSONString(map);
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_GET_VERSION, params);
	}

	/*
	 * 查询老师审核状态
	 */
	public Request checkTeacherEducationStatus(String tid) {
		// tid is sent under "id" in a HashMap body.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", tid);
		String info = JSON.toJSONString(map);
		Map<String, String> params = new HashMap<String, String>();
		params.put(INFO, info);
		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(info));
		return new Request(ServerInterfaceDefinition.OPT_checkTeacherEducationStatus, params);
	}

}
