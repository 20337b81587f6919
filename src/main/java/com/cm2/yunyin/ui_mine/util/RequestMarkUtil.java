/*
 * Builds signed network requests for the profile, fan and follow, sales, refund and guide screens.
 * Each method packs its arguments into a fastjson object and serializes it once. It sends that
 * string as the info parameter, together with an auth value that SoftApplication derives from the
 * same string, and binds both to an endpoint constant in a Request. The class holds no instance
 * fields, so callers share one object. The read methods catch build errors and return null, while
 * the update methods and getGuideList let errors propagate.
 */
package com.cm2.yunyin.ui_mine.util;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;

import java.util.HashMap;
import java.util.Map;

public class RequestMarkUtil {

    /**
     * 请求数据的参数名
     */
    private static final String INFO = "info";
    /**
     * 签名的参数名
     */
    private static final String AUTH = "auth";
    /**
     * sign
     */
    private static final String SIGN = "sign";
    /**
     * 每页的数据量
     */
    private static final int LOAD_DATA_COUNT_PER_PAGE = 20;
    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static RequestMarkUtil instance;

    private RequestMarkUtil() {
    }

    /**
     * Every call after the first returns the same object, which carries no per-request data, so
     * requests built from it do not affect each other.
     */
    public static RequestMarkUtil getInstance() {
        if (instance == null) {
            instance = new RequestMarkUtil();
        }
        return instance;
    }

    /**
     * 获取当前用户信息
     *
     * @param userId
     * @return
     */
    public Request getUserInfo(String userId, String userMode) {
        // Stays null if anything in the try block throws, so callers must check the returned
        // Request before sending it.
        Request request = null;
        try {
            String json = "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);
            // The userMode argument is sent under the key identity.
            jsonObject.put("identity", userMode);
            json = jsonObject.toJSONString();

            Map<String, String> params = new HashMap<>();

            params.put(INFO, json);
            // The auth value is computed from the exact string placed under info. Adding a key or
            // re-serializing after this point would pair info with an auth value made for
            // different text.
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            request = new Request(ServerInterfaceDefinition.OPT_USER_LIST, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 教师个人信息
     *
     * @param userId
     * @return
     */
    public Request getTeacherInfo(String userId) {
        Request request = null;
        try {
            String json = "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);

            json = jsonObject.toJSONString();

            Map<String, String> params = new HashMap<>();

            // These literal keys match the INFO and AUTH constants, so the parameter names are the
            // same as in the other methods.
            params.put("info", json);
            params.put("auth", SoftApplication.softApplication.getAuthJsonString(json));
            request = new Request(
                    ServerInterfaceDefinition.OPT_TEACHER_INFO, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 学生个人信息
     *
     * @param userId
     * @return
     */
    public Request getStudentInfo(String userId) {
        Request request = null;
        try {
            String json = "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);

            json = jsonObject.toJSONString();

            Map<String, String> params = new HashMap<>();

            params.put("info", json);
            params.put("auth", SoftApplication.softApplication.getAuthJsonString(json));
            request = new Request(
                    ServerInterfaceDefinition.OPT_StudentHomePage, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 我的粉丝
     *
     * @return
     */
    public Request getMyFans(String studentId, String lastId, String searchKey) {
        Request request = null;
        try {
            String json = "";
            JSONObject jsonObject = new JSONObject();
            // The first argument goes out under the key type, not id.
            jsonObject.put("type", studentId);//studentId
            jsonObject.put("lastId", lastId);
            // pageSize asks for LOAD_DATA_COUNT_PER_PAGE (20) rows per call, sent alongside lastId
            // and the search text.
            jsonObject.put("pageSize", LOAD_DATA_COUNT_PER_PAGE);
            jsonObject.put("search", searchKey);

            json = jsonObject.toJSONString();

            Map<String, String> params = new HashMap<>();

            params.put(INFO, json);
            params.put("auth", SoftApplication.softApplication.getAuthJsonString(json));
            request = new Request(ServerInterfaceDefinition.OPT_USER_MY_FANS, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 我的关注
     *
     * @return
     */
    public Request getMyFollow(String studentId, String lastId, String searchKey) {
        Request request = null;
        try {
            String json = "";
            JSONObject jsonObject = new JSONObject();
            // Same payload shape as getMyFans; only the endpoint differs.
            jsonObject.put("type", studentId);//studentId
            jsonObject.put("lastId", lastId);
            jsonObject.put("pageSize", LOAD_DATA_COUNT_PER_PAGE);
            jsonObject.put("search", searchKey);

            json = jsonObject.toJSONString();

            Map<String, String> params = new HashMap<>();

            params.put(INFO, json);
            params.put("auth", SoftApplication.softApplication.getAuthJsonString(json));
            request = new Request(ServerInterfaceDefinition.OPT_USER_MY_FOLLOW, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 教师售出记录
     *
     * @return
     */
    public Request getTeacherSellRecord(String teacherId, String type, String lastId, String status) {
        Request request = null;
        try {
            String json = "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", teacherId);//teacherId
            jsonObject.put("type", type);//type
            jsonObject.put("lastId", lastId);//last_id
            jsonObject.put("status", status);//status
            // Asks for up to 9999 rows in one call instead of the 20 used by the fan and follow
            // lists.
            jsonObject.put("pageSize", 9999);

            json = jsonObject.toJSONString();

            Map<String, String> params = new HashMap<>();

            params.put(INFO, json);
            params.put("auth", SoftApplication.softApplication.getAuthJsonString(json));
            request = new Request(ServerInterfaceDefinition.OPT_S_GETVipOrderList, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 教师退课记录
     *
     * @return
     */
    public Request getTeacherRefundRecords(String teacherId, String status) {
        Request request = null;
        try {
            String json = "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", teacherId);//teacherId
            // Carries no lastId or pageSize, so this request has no paging fields at all.
            jsonObject.put("status", status);//status

            json = jsonObject.toJSONString();

            Map<String, String> params = new HashMap<>();

            params.put(INFO, json);
            params.put("auth", SoftApplication.softApplication.getAuthJsonString(json));
            request = new Request(ServerInterfaceDefinition.OPT_S_TEACHERREFUNDRECORDList, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 更新教师头像和性别
     *
     * @param imageUrl
     * @param userId
     * @param sex
     * @return
     */
    public Request updateTeacherUserInfo(String imageUrl, String userId, String sex) {

        // There is no try/catch here, so a failure while building or signing reaches the caller
        // instead of producing null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("headIco", imageUrl);
        jsonObject.put("sex", sex);
        jsonObject.put("id", userId);
        String json = jsonObject.toJSONString();

        Map<String, String> params = new HashMap<>();
        params.put(INFO, json);
        params.put("auth", SoftApplication.softApplication.getAuthJsonString(json));

        return new Request(ServerInterfaceDefinition.OPT_UpdateTeacherUserInfo, params);
    }

    /**
     * 更新教师头像 性别 简介
     *
     * @param ime
     * @param userId
     * @param sex
     * @return
     */
    public Request updateTeacherImeDesUserInfo(String ime, String userId, String describe, String sex) {

        JSONObject jsonObject = new JSONObject();
        // Uses the same endpoint as updateTeacherUserInfo but sends ime and describe in place of
        // headIco.
        jsonObject.put("ime", ime);
        jsonObject.put("describe", describe);
        jsonObject.put("sex", sex);
        jsonObject.put("id", userId);
        String json = jsonObject.toJSONString();

        Map<String, String> params = new HashMap<>();
        params.put(INFO, json);
        params.put("auth", SoftApplication.softApplication.getAuthJsonString(json));

        return new Request(ServerInterfaceDefinition.OPT_UpdateTeacherUserInfo, params);
    }

    /**
     * 更新学生头像
     *
     * @param imageUrl
     * @param userId
     * @return
     */
    public Request updateStudentUserInfo(String imageUrl, String userId) {

        JSONObject jsonObject = new JSONObject();
        // Sends only headIco and id, with no sex field, unlike the teacher update.
        jsonObject.put("headIco", imageUrl);
        jsonObject.put("id", userId);
        String json = jsonObject.toJSONString();

        Map<String, String> params = new HashMap<>();
        params.put(INFO, json);
        params.put("auth", SoftApplication.softApplication.getAuthJsonString(json));

        return new Request(ServerInterfaceDefinition.OPT_UpdateStudentUserInfo, params);
    }


    /**
     * 获取引导页列表
     *
     * @return
     */
    public Request getGuideList() {

        Map<String, String> params = new HashMap<>();
        // There is no info parameter, and auth is derived from the empty string, so the request
        // carries only that one value.
        params.put("auth", SoftApplication.softApplication.getAuthJsonString(""));

        return new Request(ServerInterfaceDefinition.OPT_GUIDE_LIST, params);
    }


}
