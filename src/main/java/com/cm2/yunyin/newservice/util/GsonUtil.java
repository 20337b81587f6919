/*
 * Wraps one shared Gson instance that writes objects as JSON and reads a JSON array into a typed
 * list.
 */
package com.cm2.yunyin.newservice.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 转换
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 对象转为 json 字符串
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 数组转为列表，json 为空或不是数组时返回空列表
     */
    public static <T> List<T> getBeans(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // Null, empty or whitespace-only input returns the empty list without calling the parser.
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        // Malformed text is not caught here, so the parser's exception reaches the caller.
        JsonElement element = JsonParser.parseString(json);
        // A JSON object or a literal such as null also gives an empty list, while text like
        // "[{..},{..}]" gives two elements.
        if (!element.isJsonArray()) {
            return list;
        }
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            list.add(gson.fromJson(item, cls));
        }
        return list;
    }
}
