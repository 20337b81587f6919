/*
 * Builds Request objects for the server's endpoints. Each public method puts its arguments into a
 * fastjson JSONObject and serializes it once. That text goes under the "info" key of a string map,
 * next to an "auth" value and, for many endpoints, a "sign" value, both computed by
 * SoftApplication from the same text. The map and a ServerInterfaceDefinition constant are passed
 * to a new Request, which is returned unsent for the caller to dispatch. Callers share one
 * instance obtained through getInstance, and most builders turn any exception into a printed stack
 * trace and a null return.
 */
package com.cm2.yunyin.framework.network;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.course.bean.Upload_SendNewCoursersBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-request state: every builder creates its own JSONObject and HashMap, so two calls
 * never share or overwrite each other's parameters.
 */
public class RequestMaker_M {
	/**
	 * Application reference read once, when the single instance is constructed. Some builders use
	 * this field and others read SoftApplication.softApplication at call time; both forms reach
	 * the same getAuthJsonString and getSign methods.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	/**
	 * Filled by the first getInstance call and returned unchanged by every later call; no other
	 * code here assigns it.
	 */
	private static RequestMaker_M requestMaker;
	/**
	 * Map key for the value that getAuthJsonString derives from the info JSON.
	 */
	private static final String AUTH = "auth";
	/**
	 * Map key for the serialized JSON payload that each builder assembles.
	 */
	private static final String INFO = "info";
	/**
	 * Map key for the value from getSign; builders that skip it send only info and auth.
	 */
	private static final String SIGN = "sign";
	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private RequestMaker_M(){
		
	}
	public static RequestMaker_M getInstance(){
		// The first call sees null and creates the instance; later calls take the else branch.
		// Both paths return the same field, so every caller receives the one object stored there.
		if (requestMaker == null) {
			requestMaker = new RequestMaker_M();
		}else{
			return requestMaker;
		}
		return requestMaker;
	}
	
	/**
     * 关注者
     * 
     * @param userId
     *            用户Id
     * @param atUserId
     *            被关注者ID
     * @return Request
     */
    public Request getAttentionForce(String userId, String atUserId) {
        // Stays null unless every step in the try block completes, so a failure while building the
        // JSON, computing auth or sign, or constructing the Request makes the method return null.
        Request request = null;
        try {
            // A null userId is replaced with an empty string so the key is still written.
            // fastjson's default serialization drops keys whose value is null, which is what
            // happens here to a null atUserId.
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("atUserId", atUserId);
            // Serialized once and reused for info, auth and sign, so both derived values cover
            // exactly the text that is sent. A default JSONObject does not keep insertion order,
            // so a second serialization is not relied on to match.
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            // auth and sign are both computed from json. The order of the put calls does not
            // matter because params is a HashMap.
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            // 22关注者
            request = new Request(ServerInterfaceDefinition.OPT_M_AttentionForce,params);
        } catch (Exception e) {
            // The exception is only printed; execution falls through to the return, which hands
            // back the null request.
            e.printStackTrace();
        }
        return request;
    }
    /**
     * 通讯录返回结果集
     * 
     * @param userId
     *            用户Id
     * @param numbers
     *            本地联系人号码，以逗号分隔的字符串
     * @return Request
     */
    public Request getPhoneContactsList(String userId , String numbers) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // numbers stays a single comma-separated string and is not split here, so "111,222"
            // goes into the JSON as one string value.
            object.put("numbers", numbers);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            // Contact matching sends a sign as well as auth, like the follow request above.
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            // 23通讯录返回结果集
            request = new Request(ServerInterfaceDefinition.OPT_M_NumberMatching,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * 环信用户信息集
     * 
     * @param userNames
     *            环信用户名
     * @return Request
     */
    public Request getHuanxinUserInfos(String userNames) {
    	Request request = null;
    	try {
    		// No userId is part of this payload and no null substitution is done; a null userNames
    		// leaves the JSON as {}.
    		JSONObject object = new JSONObject();
    		object.put("userNames", userNames);
    		// On a fastjson JSONObject, toString returns the same text as toJSONString, so this
    		// payload has the same format as the builders that call toJSONString.
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		// Only auth is attached; this endpoint gets no sign entry.
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		request = new Request(ServerInterfaceDefinition.OPT_M_huanxinUser,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }

    /**
     * 招聘列表
     * 
     * @param currentPage
     *            当前页
     * @param pageSize
     *            一页显示多少
     * @return Request
     */
    public Request getRecruitList(String userId , int currentPage, int pageSize) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // Page values are stored as JSON numbers, not strings. For example userId "u",
            // currentPage 2 and pageSize 10 produce {"userId":"u","currentPage":2,"pageSize":10},
            // possibly with the keys in another order.
            object.put("currentPage", currentPage);
            object.put("pageSize", pageSize);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            // This list request carries auth but no sign.
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 17招聘列表
            request = new Request(ServerInterfaceDefinition.OPT_M_RecruitList,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 搜索列表
     * 
     * @param currentPage
     *            当前页
     * @param pageSize
     *            一页显示多少
     * @param searchWord
     *            搜索关键字
     * @return Request
     */
    public Request getSerchMusicList(String userId , int currentPage, int pageSize, String searchWord) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("currentPage", currentPage);
            object.put("pageSize", pageSize);
            // searchWord is written as given, with no trimming. A null keyword is left out of the
            // JSON rather than sent as an empty string.
            object.put("searchWord", searchWord);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 17搜索列表
            request = new Request(ServerInterfaceDefinition.OPT_M_MusicSearch,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 乐曲列表
     * 
     * @param currentPage
     *            当前页
     * @param pageSize
     *            一页显示多少
     * @param musicAuthor
     *            作者
     * @return Request
     */
    public Request getMusicList(String userId , int currentPage, int pageSize, String musicAuthor) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("currentPage", currentPage);
            object.put("pageSize", pageSize);
            // The payload has the same shape as the search request, but the fourth key is
            // musicAuthor and the target is the classical music endpoint.
            object.put("musicAuthor", musicAuthor);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 17乐曲列表
            request = new Request(ServerInterfaceDefinition.OPT_M_ClassicalMusic,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 乐曲详情
     * 
     * @param musicId
     *            乐曲ID
     * @return Request
     */
    public Request getRecruitDetail_info(String userId, String musicId) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // Only userId and musicId are sent, and the target is the music detail endpoint. A
            // null musicId is omitted from the JSON.
            object.put("musicId", musicId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 18乐曲详情
            request = new Request(ServerInterfaceDefinition.OPT_M_getMmusicDetail, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /** 
     * pdf格式文件
     * @param fileName pdf名称
     * @return Request
     */
    public Request getRecruitList(String fileName) {
        // This overload has no try block, so anything thrown by the Request constructor reaches
        // the caller instead of turning into a null return.
        Request request = null;
        Map<String, String> params = new HashMap<String,String>();
        // The file name goes straight into the map under "filename", with no info JSON, auth or
        // sign, so it travels as a plain parameter.
        params.put("filename", fileName);
        request = new Request(ServerInterfaceDefinition.OPT_M_getPdfFileIMg,params);
        return request;
    }
    
    /**
     * 演奏会列表
     * 
     * @param currentPage
     *            当前页
     * @param pageSize
     *            一页显示多少
     * @param type
     * 				演奏会类型
     * @return
     */
    public Request getConcertList(String userId , int currentPage, int pageSize,int type) {
    	Request request = null;
    	try {
    		userId = userId == null ? "" : userId;
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		object.put("currentPage", currentPage);
    		object.put("pageSize", pageSize);
    		// type is an int and becomes a JSON number; no range check is made, so any value
    		// reaches the server.
    		object.put("type", type);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
    		// 25演奏会列表
    		request = new Request(ServerInterfaceDefinition.OPT_M_ConcertList,params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 演奏会详情
     * 
     * @param concertId
     *            演奏会ID
     * @param taocanGreaterThan1	为false时请求中附带doNotPlay
     * @return
     */
    public Request getConcertListDetail(String userId,String concertId , boolean taocanGreaterThan1) {
    	Request request = null;
    	try {
    		userId = userId == null ? "" : userId;
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		object.put("concertId", concertId);
    		// The flag works in reverse. When taocanGreaterThan1 is false, the JSON gains
    		// "doNotPlay":"1" as a string. When it is true, the key is absent entirely rather than
    		// sent as "0".
    		if (!taocanGreaterThan1) {
    			object.put("doNotPlay", "1");
			}
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
    		// 26演奏会详情
    		request = new Request(ServerInterfaceDefinition.OPT_M_ConcertDetail,params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 演奏会看个人中心详情　
     * 
     * @param concertId
     *            推介ID
     * @return
     */
    public Request getConcertPersonListDetail(String userId,String concertId ) {
    	Request request = null;
    	try {
    		userId = userId == null ? "" : userId;
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// The concertId argument is written under the key promotionId, so the server reads it
    		// as that field.
    		object.put("promotionId", concertId);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
    		// 30演奏会看个人中心详情　
    		request = new Request(ServerInterfaceDefinition.OPT_M_ConcertDtlTuiJie,params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 乐圈列表
     * 
     * @param currentPage
     *            当前页
     * @param pageSize
     *            一页显示多少
     * @return
     */
    public Request getCircleList(String user_id , int currentPage, int pageSize) {
        Request request = null;
        try {
            user_id = user_id == null ? "" : user_id;
            JSONObject object = new JSONObject();
            // This endpoint uses the key user_id, unlike the userId key used by most other
            // builders; changing it would change what the server receives.
            object.put("user_id", user_id);
            object.put("currentPage", currentPage);
            object.put("pageSize", pageSize);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 31乐圈列表
            if(softApplication.getLoginType()==1){
                request = new Request(ServerInterfaceDefinition.OPT_M_CircleList,params);
            }else{
                request = new Request(ServerInterfaceDefinition.OPT_U_CircleList,params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 个人乐圈列表
     * 
     * @param currentPage
     *            当前页
     * @param pageSize
     *            一页显示多少
     * @return
     */
    public Request getUserCircleList(String user_id , int currentPage, int pageSize) {
    	Request request = null;
    	try {
    		user_id = user_id == null ? "" : user_id;
    		JSONObject object = new JSONObject();
    		// The payload matches getCircleList, but this request always goes to the personal
    		// circle endpoint and never checks the login type.
    		object.put("user_id", user_id);
    		object.put("currentPage", currentPage);
    		object.put("pageSize", pageSize);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
    		// 32个人乐圈
    		request = new Request(ServerInterfaceDefinition.OPT_M_UserCircleList,params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    
    /**
     * 个人乐圈动态详情
     * 
     * @param id
     *            乐圈详情ID
     * @return
     */
    public Request getUserCircleDetail(String id) {
        Request request = null;
        try {
            // The only key is id; null becomes an empty string, so info is {"id":""} rather than
            // {}.
            id = id == null ? "" : id;
            JSONObject object = new JSONObject();
            object.put("id", id);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            // Detail lookup carries auth only, no sign.
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 33个人乐圈动态详情
            request = new Request(ServerInterfaceDefinition.OPT_M_UserCircleDetail,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 发表动态（文字和分享）
     * 
     * @param userId
     *            用户Id
     * @param textContent
     *            发表文字
     * @param photographs
     *            照片名称
     * @return
     */
    public Request getSendShareCircle(String userId,String textContent,String photographs) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("textContent", textContent);
            // photographs is one string of photo names, passed through unchanged; no splitting or
            // joining happens here.
            object.put("photographs", photographs);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // Posting requests like this one carry a sign in addition to auth.
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            // 34发表文字
            request = new Request(ServerInterfaceDefinition.OPT_M_CircleSaveShare,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 动态发表照片
     * 
     * @param userId
     *            用户Id
     * @param textContent
     *            发表文字
     * @return
     */
    public Request getSendPictureCircle(String userId,String textContent) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // Only the text is in the payload; this builder adds no photo field.
            object.put("textContent", textContent);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            // 35动态发表照片
            request = new Request(ServerInterfaceDefinition.OPT_M_CircleSavePhotographs,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 动态发表录音
     * 
     * @param userId
     *            用户Id
     * @param textContent
     *            发表文字
     * @param soundTotaltime
     *            音频时长
     * @return
     */
    public Request getSendVoiceCircle(String userId,String textContent,String soundTotaltime) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("textContent", textContent);
            // soundTotaltime is a String parameter, so the duration is sent as JSON text rather
            // than a number, for example "12" and not 12.
            object.put("soundTotaltime", soundTotaltime);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            // 36动态发表录音
            request = new Request(ServerInterfaceDefinition.OPT_M_CircleSaveSoundRecording,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 乐圈点击删除
     * 
     * @param userId
     *            用户Id
     * @param cfId
     *            动态id
     * @return
     */
    public Request getDeleteCircle(String userId,String cfId) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // cfId identifies the post to delete; a null value is dropped from the JSON, leaving
            // only userId.
            object.put("cfId", cfId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            // 37乐圈点击删除
            request = new Request(ServerInterfaceDefinition.OPT_M_CircleDeleteCircle,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 点赞
     * 
     * @param userId
     *            用户Id
     * @param cfId
     *            点赞文章id
     * @return
     */
    public Request getSendZanCircle(String userId,String cfId) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // The payload is the same as getDeleteCircle; only the endpoint constant makes this a
            // like instead of a delete.
            object.put("cfId", cfId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            // 38点赞
            request = new Request(ServerInterfaceDefinition.OPT_M_CirclePraise,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * 添加评论
     * 
     * @param userId
     *            用户Id
     * @param cfId
     * 			  动态id
     * @param commentId
     *            评论ID（0是评论，其余是回复或被回复）
     * @param commentContent
     *            评论内容
     * @return
     */
    public Request getSendCircleComment(String userId,String cfId,String commentId,String commentContent) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("cfId", cfId);
            // commentId is typed as a String, so the top-level case has to pass the text "0"; it
            // is sent as "commentId":"0", not as a number.
            object.put("commentId", commentId);
            object.put("commentContent", commentContent);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            // 39添加评论
            request = new Request(ServerInterfaceDefinition.OPT_M_CircleComment,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 删除评论
     * 
     * @param userId
     *            用户Id
     * @param circleCommentId
     *            评论ID
     * @return
     */
    public Request getDeleteCircleComment(String userId,String circleCommentId) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // Only the user and the comment id are sent; no post id is included for deleting a
            // comment.
            object.put("circleCommentId", circleCommentId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            // 40删除评论
            request = new Request(ServerInterfaceDefinition.OPT_M_CircleDeleteComment,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 加载学练课程
     * 
     * @param userId
     * @return Request
     */
    public Request getCourserLessonIndex(String userId) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            // Here sign is put before auth. The map order has no effect, and both values are still
            // computed from the same json.
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 41加载学练课程
            request = new Request(ServerInterfaceDefinition.OPT_M_LessonIndex, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * 我发表的课程
     * 
     * @param userId
     *            用户ID
     * @return Request
     */
    public Request GetMySendCoursers(String userId){
    	Request request = null;
    	try {
    		// Unlike getCourserLessonIndex, userId is not replaced when null, so a null user
    		// produces the payload {} with no userId key.
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		// Uses the cached softApplication field rather than the static reference, for both
    		// auth and sign.
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 41我发表的课程
    		request = new Request(ServerInterfaceDefinition.OPT_M_LessonList,params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 我发表的课程类型
     * @param userId 用户ID
     * @return Request
     */
    public Request getLessonType(String userId){
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// The payload is identical to GetMySendCoursers; only the lesson type endpoint
    		// constant differs.
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 41课程类型
    		request = new Request(ServerInterfaceDefinition.OPT_M_LessonType,params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 发表新课程
     * 
     * @param bean
     *            课程信息
     * @return Request
     */
    public Request GetUploadSendCourser(Upload_SendNewCoursersBean bean){
        Request request = null;
        try {
            // The whole bean is serialized by fastjson from its bean properties, so the property
            // names of Upload_SendNewCoursersBean become the JSON keys and null properties are
            // left out.
            String json = JSONObject.toJSONString(bean);
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, softApplication.getAuthJsonString(json));
            params.put(SIGN, softApplication.getSign(json));
            // 41发表课程
            request = new Request(ServerInterfaceDefinition.OPT_M_LessonAdd,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * 自己保存课程
     * 
     * @param bean
     *            课程信息
     * @return Request
     */
    public Request GetUploadSendCourser_save(Upload_SendNewCoursersBean bean){
        Request request = null;
        try {
            // The serialization is the same as in GetUploadSendCourser; only the endpoint constant
            // differs, so the bean goes to the edit endpoint instead of the add endpoint.
            String json = JSONObject.toJSONString(bean);
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, softApplication.getAuthJsonString(json));
            params.put(SIGN, softApplication.getSign(json));
            // 41编辑课程
            request = new Request(ServerInterfaceDefinition.OPT_M_LessonEdit,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * 删除课程
     * 
     * @param userId
     *            用户ID
     *            @param lessonId 课程ID
     * @return Request
     */
    public Request GetUploadSendCourser_delete(String userId, String lessonId){
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// userId is not normalized, so a null user omits that key while lessonId is still
    		// sent.
    		object.put("userId", userId);
    		object.put("lessonId", lessonId);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 41删除课程
    		request = new Request(ServerInterfaceDefinition.OPT_M_LessonDelete,params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 学生心中想学的老师
     * 
     * @param userId
     * @return Request
     */
    public Request getStudentWantStudy(String userId) {
        Request request = null;
        try {
            // A null userId becomes "", so the student request always contains the userId key.
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 42学生心中想学的老师
            request = new Request(ServerInterfaceDefinition.OPT_M_StudentWantStudy, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * 老师接受学生
     * 
     * @param userId
     * @param studyId 新增学习的实体的Id
     * 
     * @return Request
     */
    public Request getStudyAccess(String userId,String studyId) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // Accept and refuse build the same payload from userId and studyId. Only the endpoint
            // constant tells them apart, so swapping the constants would reverse the action.
            object.put("studyId", studyId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 43老师接受学生
            request = new Request(ServerInterfaceDefinition.OPT_M_StudyAccess, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * 老师拒绝学生
     * 
     * @param userId
     * @param studyId 新增学习的实体的Id
     * 
     * @return Request
     */
    public Request studyRefuse(String userId,String studyId) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // This builder is identical to getStudyAccess apart from the refuse endpoint constant.
            object.put("studyId", studyId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 42老师拒绝学生
            request = new Request(ServerInterfaceDefinition.OPT_M_StudyRefuse, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 学习状态，待续课和历史记录
     * 
     * @param userId
     * @return Request
     */
    public Request getStudentDoingAndHistory(String userId) {
        Request request = null;
        try {
            userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            // Status and history come back from one endpoint; the request itself carries only the
            // user.
            object.put("userId", userId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 44学习状态，待续课和历史记录
            request = new Request(ServerInterfaceDefinition.OPT_M_StudentDing_And_HistoryStudy, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 演奏会前往预约
     * 
     * @param userId 用户Id
     * @param concertId 演奏会Id
     * @return Request
     */
    public Request getConcertGoToYuYue(String userId,String concertId) {
        Request request = null;
        try {
        	userId = userId == null ? "" : userId;
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // The booking request sends userId and concertId. getConcertAppointmentDelete sends
            // the same keys to cancel the booking.
            object.put("concertId", concertId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(SIGN, SoftApplication.softApplication.getSign(json));
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            // 45演奏会前往预约
            request = new Request(ServerInterfaceDefinition.OPT_M_ConcertAppointment, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 提交推介人提示
     * @param userId
     * @param partner_name	用户姓名
     * @param partner_phone	用户电话
     * @param partner_wish	用户信息（可为空）
     * @param parent_id		推介 or 试听课推介 的树id
     * @param type			6为推节，5为试听课推介
     * @return
     */
    public Request ConcertPersonTuiJieSubmit(String userId, String partner_name,
    		String partner_phone, String partner_wish, String parent_id, int type) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		object.put("partner_name", partner_name);
    		object.put("partner_phone", partner_phone);
    		// partner_wish may be empty: an empty string is sent as "", while null removes the
    		// key.
    		object.put("partner_wish", partner_wish);
    		object.put("parent_id", parent_id);
    		// type is an int. The parameter notes give 6 and 5 as the two kinds, and no check here
    		// limits it to those values.
    		object.put("type", type);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		// Only auth is attached, with no sign. userId is not normalized, so a null userId is
    		// dropped from info.
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		// 28提交推介人提示
    		request = new Request(
    				ServerInterfaceDefinition.OPT_M_ConcertPersonTuiJieSubmit,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 根据userId获得用户姓名
     * @param userId
     * @return
     */
    public Request ConcertGetUserName(String userId){
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		// auth comes from the cached field and sign from the static reference; both are
    		// computed over the same json string.
    		params.put(SIGN, SoftApplication.softApplication.getSign(json));
    		// 29根据userId获得用户姓名
    		request = new Request(
    				ServerInterfaceDefinition.OPT_M_ConcertGetUserName,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }

    /**
     * 获得我的消息
     * 
     * @param userId用户id
     * @return 
     */
    public Request getMessageList(String userId,int currentPage,int pageSize) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// Paging values are JSON numbers; currentPage 1 with pageSize 20 puts "currentPage":1
    		// and "pageSize":20 into info.
    		object.put("currentPage", currentPage);
    		object.put("pageSize", pageSize);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
    		params.put(SIGN, SoftApplication.softApplication.getSign(json));
    		// 50获得我的消息
    		request = new Request(
    				ServerInterfaceDefinition.OPT_M_MessageList,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 通过id读取消息
     * 
     * @param userId用户id
     * @param messageId消息id
     * @return 
     */
    public Request getMessageRead(String userId,String messageId){
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// This builder calls toJSONString; the text matches what toString would give on the
    		// same object.
    		object.put("messageId", messageId);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 51通过id读取消息
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETMessageRead, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 添加/取消 鲜花
     * 
     * @param userId用户id
     * @param concertId演奏会id
     * @param times次数（添加填1，取消填0）
     * @return 
     */
    public Request ConcertAddFlowers(String userId,String concertId,int times){
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		object.put("concertId", concertId);
    		// times is an int and is sent unchecked; the parameter note pairs 1 with adding and 0
    		// with cancelling, and any other number passes through as is.
    		object.put("times", times);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, SoftApplication.softApplication.getSign(json));
    		// 53鲜花添加取消
    		request = new Request(ServerInterfaceDefinition.OPT_M_ConcertFlowerClick, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 评论
     * 
     * @param userId用户id
     * @param concertId演奏会id
     * @param concertCommentId评论主id
     * @param commentContent评论内容
     * @return 
     */
    public Request ConcertComment(String userId,String concertId,String concertCommentId,String commentContent){
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		object.put("concertId", concertId);
    		// concertCommentId is sent as given; a null value is left out of the JSON rather than
    		// sent as empty.
    		object.put("concertCommentId", concertCommentId);
    		object.put("commentContent", commentContent);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, SoftApplication.softApplication.getSign(json));
    		// 54评论
    		request = new Request(ServerInterfaceDefinition.OPT_M_ConcertComment, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 删除评论
     * 
     * @param userId用户id
     * @param concertCommentId评论主id
     * @return 
     */
    public Request DeleteConcertComment(String userId,String concertCommentId){
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// Deleting needs only the user and the comment id; no concertId is sent.
    		object.put("concertCommentId", concertCommentId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, SoftApplication.softApplication.getSign(json));
    		// 55删除演奏会评论
    		request = new Request(ServerInterfaceDefinition.OPT_M_DeleteConcertComment, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 获得评论列表
     * 
     * @param concertId演奏会id
     * @param currentPage当前页
     * @param pageSize一页容量
     * @param uType（0查看最多点赞，非0查看时间降序）
     * @return 
     */
    public Request getCommentList(String concertId , int currentPage, int pageSize,int uType) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// No userId key is built for this list; only the concert, the paging values and the
    		// order type are sent.
    		object.put("concertId", concertId);
    		object.put("currentPage", currentPage);
    		object.put("pageSize", pageSize);
    		// uType goes out as a JSON number. 0 selects one ordering and every nonzero value the
    		// other, so for example 1 and 2 behave the same according to the parameter note.
    		object.put("uType", uType);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		// The comment list carries auth only, no sign.
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		// 56获得演奏会评论的列表
    		request = new Request(ServerInterfaceDefinition.OPT_M_getCommentList, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 时间段查询演奏会评论
     * 
     * @param concertId演奏会id
     * @param bgnTime开始时间毫秒数(-1代表什么都不填)
     * @param endTime结束时间毫秒数（-1代表什么都不填）
     * @param uType（0查看最多点赞，非0查看时间降序）
     * @return 
     */
    public Request getConcertCommentRealTime(String concertId , String bgnTime,
    		String endTime,int uType) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("concertId", concertId);
    		// bgnTime and endTime are strings of milliseconds. The "-1" convention in the
    		// parameter notes is applied by callers, so this builder forwards the strings
    		// unchanged.
    		object.put("bgnTime", bgnTime);
    		object.put("endTime", endTime);
    		object.put("uType", uType);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		// 57时间段查询演奏会评论
    		request = new Request(ServerInterfaceDefinition.OPT_M_getCncertCommentRealTime, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 修改头像
     * @param userId
     * @return
     */
    public Request EditAvatar(String userId){
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// Only userId is in info; no image data is placed in this map.
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, SoftApplication.softApplication.getSign(json));
    		// 58修改头像
    		request = new Request(ServerInterfaceDefinition.OPT_M_EditAvatar, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 修改背景
     * @param userId
     * @return
     */
    public Request EditAvatarBG(String userId){
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// The payload is the same as EditAvatar; the endpoint constant selects the background
    		// instead of the avatar.
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, SoftApplication.softApplication.getSign(json));
    		// 59修改背景
    		request = new Request(ServerInterfaceDefinition.OPT_M_EditAvatar_BG, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 获取老师我的钱包
     * 
     * @param userId
     *             用户ID
     * @return 
     */
    public Request getTeacherMyWallet(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// The wallet lookup sends only userId, and a null id is omitted.
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 60获取老师我的钱包Request
    		request = new Request(ServerInterfaceDefinition.OPT_M_TeacherMyWallet, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 老师获取验证码
     * 
     * @param userId
     *             用户ID
     * @return 
     */
    public Request getTeacherWithdrawCaptch(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// Requests the verification code that getSWithDrawMoney later sends in its captcha
    		// argument, so this call comes before the withdrawal.
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 61老师获取验证码
    		request = new Request(ServerInterfaceDefinition.OPT_M_TeacherWalletGetCaptcha, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 老师提现
     * @param userId
     * @param withdrawMoney 金额
     * @param orderType 渠道标识（ 1：支付宝  2：银联  3：微信）
     * @param cardNo 银行卡号 （支付宝账号）
     * @param idcardName 姓名
     * @param captcha 验证码
     * @return
     */
    public Request getSWithDrawMoney(String userId,String withdrawMoney,int orderType,String cardNo,String idcardName,String captcha){
    	Request request = null;
    	try {
    		// Among the wallet builders, only this one replaces a null userId with an empty
    		// string.
    		userId = userId == null ? "" : userId;
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// withdrawMoney is a String and is sent as JSON text with no rounding, so "100.50"
    		// stays "100.50". orderType is an int, where 1, 2 and 3 name the channel per the
    		// parameter note.
    		object.put("withdrawMoney", withdrawMoney);
    		object.put("orderType", orderType);
    		object.put("cardNo", cardNo);
    		object.put("idcardName", idcardName);
    		// captcha carries the code from the getTeacherWithdrawCaptch step and is sent
    		// unchanged.
    		object.put("captcha", captcha);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(SIGN, softApplication.getSign(json));
    		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
    		// 61老师提现
    		request = new Request(ServerInterfaceDefinition.OPT_M_TeacherWithdraw, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 老师基本资料
     * 
     * @param userId
     *            用户Id
     * @return
     */
    public Request getTeacherBase(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// The teacher profile lookup is keyed only by userId.
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 老师基本资料
    		request = new Request(ServerInterfaceDefinition.OPT_M_TeacherBase,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 我的钱包订单明细
     * @param userId 用户Id
     * @return
     */
    public Request GetMineOrder(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// The order details request sends only userId; no paging keys are built.
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 64我的钱包订单明细
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETMineOrder,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 添加关注
     * @param userId 用户Id
     * @param atUserId 被关注人
     * @return
     */
    public Request AddFollow(String userId,String atUserId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// The payload matches getAttentionForce, but userId is not normalized and the request
    		// targets the add-follow endpoint.
    		object.put("atUserId", atUserId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 65添加关注
    		request = new Request(ServerInterfaceDefinition.OPT_M_ADDFOLLOR,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 演奏会添加/取消赞
     * @param userId 用户Id
     * @param concertId 演奏会id
     * @return
     */
    public Request AddZan_CancleZan(String userId,String concertId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// The payload has no flag for add or cancel; the same two keys are sent for either
    		// action.
    		object.put("concertId", concertId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 64演奏会添加/取消赞
    		request = new Request(ServerInterfaceDefinition.OPT_M_AddConcertPraise,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 获取老师信息
     * @param userId 用户Id
     * @param teacherId 老师ID
     * @return
     */
    public Request getTeacherInfo(String userId,String teacherId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		object.put("teacherId", teacherId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		// Auth only, no sign; both userId and teacherId are sent, and a null in either is
    		// dropped.
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		// 64获取老师信息
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETTeacherInfo,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 老师Show me列表
     * @param user_id 用户Id
     * @param teacherId 老师ID
     * @param type 0:动态,1学生
     * @param currentPage 当前页数
     * @param pageSize  每页显示个数
     * @return
     */
    public Request getShowMeList(String user_id,String teacherId,int type,int currentPage, int pageSize) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// The user_id parameter is written under the key userId, unlike getCircleList, which
    		// uses user_id.
    		object.put("userId", user_id);
    		object.put("teacherId", teacherId);
    		// type is a number: per the parameter note, 0 lists posts and 1 lists students.
    		object.put("type", type);
    		object.put("currentPage", currentPage);
    		object.put("pageSize", pageSize);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		// 67老师Show me列表
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETShoeMeList,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 点赞
     * @param userId 用户Id
     * @param cfId 文章id
     * @return
     */
    public Request goToShowMeZan(String userId,String cfId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// The like request has the same shape as the circle like, but goes to the Show me
    		// endpoint.
    		object.put("cfId", cfId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 67老师Show me的点赞
    		request = new Request(ServerInterfaceDefinition.OPT_M_GoToShoeMeZan,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 删除
     * @param userId 用户Id
     * @param cfId 文章id
     * @return
     */
    public Request goToShowMeDelete(String userId,String cfId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// The payload is identical to goToShowMeZan; only the delete endpoint constant
    		// differs.
    		object.put("cfId", cfId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 68老师Show me的删除
    		request = new Request(ServerInterfaceDefinition.OPT_M_GoToShoeMeDelete,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 演奏会乐曲选择搜索
     * @param userId 用户Id
     * @param searchWord 关键字
     * @param type 0:乐曲名搜索, 1:作者搜索
     * @return
     */
    public Request getConcertMusicSearchList(String userId,String searchWord,String type) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		object.put("searchWord", searchWord);
    		// type is a String here, so the JSON carries "0" or "1" as text rather than a number.
    		object.put("type", type);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		// The search request carries auth only, no sign.
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		// 68演奏会乐曲选择搜索
    		request = new Request(ServerInterfaceDefinition.OPT_M_eGETConcertMusicSearchList,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 学生端主页
     * 
     * @param userId
     *            用户ID
     * @return
     */
    public Request getStudentIndex(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// The student home request sends only userId, signed and authorized.
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 69获取学生端主页
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETStudentIndex, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    

    /**
     * 历史记录
     * 
     * @param userId
     *            用户ID
     * @return
     */
    public Request getStudyHistory(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// History is requested by userId alone; no paging values are sent.
    		object.put("userId", userId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 70获取历史记录
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETStudyHistory, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 正在学习学生的详情记录
     * 
     * @param userId
     *            用户ID
     * @param studyId
     *            学习ID
     * @return
     */
    public Request getStudyingStudentRecord(String userId,String studyId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// userId and studyId pick the record; either key is dropped if null.
    		object.put("studyId", studyId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 72获取正在学习学生的详情记录
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETStudyingStudentRecord,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 签到
     * 
     * @param userId
     *            用户ID
     * @param studyId
     *            学习ID
     * @return
     */
    public Request getStudyingSigned(String userId,String studyId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		// The payload is the same as for the record request; the endpoint constant makes this
    		// a sign-in.
    		object.put("studyId", studyId);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 72签到
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETStudyingSigned,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    /**
     * 补签
     * 
     * @param userId
     *            用户ID
     * @param studyId
     *           上课记录ID
     * @param date
     *          补签日期 yyyy-MM-dd
     * @param time
     *          时间 HH:mm
     * @return
     */
    public Request getStudyingSignedLater(String userId,String studyId,String date,String time) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		object.put("studyId", studyId);
    		// date and time are forwarded as separate strings, without parsing or format checks.
    		object.put("date", date);
    		object.put("time", time);
    		String json = object.toString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 73补签
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETStudyingSignedLater,
    				params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 老师和学生的结束课程
     * 
     * @param userId 用户ID
     * @param studyId 学习ID
     * @return
     */
    public Request getStudyingEndLesson(String userId, String studyId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		object.put("studyId", studyId);
    		// One endpoint serves both teachers and students, and the payload does not say which
    		// role is ending the lesson.
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
    		params.put(SIGN, SoftApplication.softApplication.getSign(json));
    		// 74老师和学生的结束课程
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETStudyingEndLesson, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 关注老师
     * 
     * @param userId用户ID
     * @return
     */
    public Request getTeacherMeAttention(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// Only userId is sent; the endpoint returns the teachers this user follows.
    		object.put("userId", userId);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 75关注老师
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETTeacherMeAttention, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 老师的被关注
     * 
     * @param userId用户ID
     * @return
     */
    public Request getTeacherAttentionMe(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// The payload is identical to getTeacherMeAttention; the endpoint constant selects
    		// followers instead.
    		object.put("userId", userId);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 76老师的被关注
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETTeacherAttentionMe, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 获得热门的搜索词语
     * 
     * @param userId用户ID
     * @return
     */
    public Request getSearchWords(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		object.put("userId", userId);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		// The hot search words request carries auth only, no sign.
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		// 79获得热门的搜索词语
    		request = new Request(ServerInterfaceDefinition.OPT_M_GETSearchWords, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    /**
     * 获取老师基本资料
     * 
     * @param userId用户ID
     * @return
     */
    public Request getTeacherBaseInfo(String userId) {
    	Request request = null;
    	try {
    		JSONObject object = new JSONObject();
    		// Uses the separate teacher base info endpoint, not the one in getTeacherBase, with
    		// the same userId payload.
    		object.put("userId", userId);
    		String json = object.toJSONString();
    		Map<String, String> params = new HashMap<String, String>();
    		params.put(INFO, json);
    		params.put(AUTH, softApplication.getAuthJsonString(json));
    		params.put(SIGN, softApplication.getSign(json));
    		// 79获取老师基本资料
    		request = new Request(ServerInterfaceDefinition.OPT_M__GETTeacherBaseInfo, params);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return request;
    }
    
    
    /**
     * 获取续费提示
     * @param userId 用户ID
     * @param studyId  开始上课ID
     * @return
     */
    public Request GetStudyingPromptRenewal(String userId,String studyId) {
        Request request = null;
        try {
            JSONObject object = new JSONObject();
            // userId and studyId identify the lesson whose renewal notice is requested.
            object.put("userId", userId);
            object.put("studyId", studyId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, softApplication.getAuthJsonString(json));
            params.put(SIGN, softApplication.getSign(json));
            // 77获取续费提示
            request = new Request(ServerInterfaceDefinition.OPT_M_GETStudyingPromptRenewal,
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 保存老师编辑资料
     * @param userId 用户ID
     * @param location  地区
     * @param teachYears 教龄
     * @param phone  手机号
     * @param email  邮箱
     * @param qq   qq账号
     * @param weixin  微信号
     * @param weibo   微博号
     * @param teacherInfo  老师简介
     * @return
     */
    public Request getTeacherBaseInfoSave(String userId,String location,String teachYears,String phone,
    		String email,String qq,String weixin,String weibo,String teacherInfo) {
        Request request = null;
        try {
            JSONObject object = new JSONObject();
            // Nine string fields are copied one to one into the JSON; any left null are absent
            // from info rather than sent as empty strings.
            object.put("userId", userId);
            object.put("location", location);
            // teachYears is a String and is sent as text, so "5" goes out as "5".
            object.put("teachYears", teachYears);
            object.put("phone", phone);
            object.put("email", email);
            object.put("qq", qq);
            object.put("weixin", weixin);
            object.put("weibo", weibo);
            object.put("teacherInfo", teacherInfo);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, softApplication.getAuthJsonString(json));
            params.put(SIGN, softApplication.getSign(json));
            // 77保存老师编辑资料
            request = new Request(ServerInterfaceDefinition.OPT_M_TeacherBaseInfoSave,
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * 演奏会前往预约取消
     * @param userId
     * @param concertId 演奏会ID
     * @return
     */
    public Request getConcertAppointmentDelete(String userId,String concertId) {
        Request request = null;
        try {
            JSONObject object = new JSONObject();
            // The payload is the same as in getConcertGoToYuYue, but without the null userId
            // substitution, and it goes to the cancel endpoint.
            object.put("userId", userId);
            object.put("concertId", concertId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, softApplication.getAuthJsonString(json));
            params.put(SIGN, softApplication.getSign(json));
            // 78演奏会前往预约取消
            request = new Request(ServerInterfaceDefinition.OPT_M_ConcertAppointmentDelete,
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 意见反馈
     * @param userId
     * @param mobile 手机号
     * @param content 内容
     * @return
     */
    public Request getAddFeedBack(String userId,String mobile, String content) {
        Request request = null;
        try {
            JSONObject object = new JSONObject();
            // The userId argument is written under user_id here, and the request carries no sign.
            object.put("user_id", userId);
            object.put("mobile", mobile);
            object.put("content", content);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, softApplication.getAuthJsonString(json));
            // 80意见反馈
            request = new Request(ServerInterfaceDefinition.OPT_M_GETAddFeedBack,
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 课里面的详细
     * @param lessonId
     * @return
     */
    public Request GetLessonDetail(String userId,String lessonId){
        Request request = null;
        try {
            JSONObject object = new JSONObject();
            // userId and lessonId are both sent; a null in either drops that key.
            object.put("userId", userId);
            object.put("lessonId", lessonId);
            String json = object.toJSONString();
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            params.put(AUTH, softApplication.getAuthJsonString(json));
            params.put(SIGN, softApplication.getSign(json));
            // 80课里面的详细
            request = new Request(ServerInterfaceDefinition.OPT_M_GETLessonDetail,
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
    
    /**
     * 保存简历
     * 
     * @param authStr
     *            用户身份信息（未使用）
     * @param json
     *            保存简历json
     * @return Request
     */
    public Request getSendPersonal(String authStr,String json) {
        Request request = null;
        try {
            // The caller supplies the finished info JSON; it goes into the map untouched, with no
            // JSONObject built here.
            Map<String, String> params = new HashMap<String, String>();
            params.put(INFO, json);
            // auth is computed over the caller's string exactly as given, and no sign is added.
            params.put(AUTH, SoftApplication.softApplication.getAuthJsonString(json));
            request = new Request(ServerInterfaceDefinition.OPT_M_Personal_Send, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

}
