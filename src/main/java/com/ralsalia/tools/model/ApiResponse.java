/*
 * Wraps one HTTP result, meaning the status code plus the raw body. For a non-200 response it
 * extracts the server's Message and Status from a JSON error body when it is built. It parses the
 * body lazily into a JSONObject or JSONArray on request. isSuccess depends on that parse, and
 * isUnauthorized depends on the Status read at construction.
 */
package com.ralsalia.tools.model;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 响应封装类
 */
public class ApiResponse {
    private String body = null;
    private int httpCode = 0;
    private int statusCode = 0;
    private String message = "";
    private String tag = "";
    private Object parsed = null;

    public ApiResponse(int httpCode, String body) {
        this(httpCode, body, "");
    }

    public ApiResponse(int httpCode, String body, String tag) {
        this.body = body;
        this.httpCode = httpCode;
        this.tag = tag;

        // A 200 response keeps message "" and statusCode 0. For other codes, optString and optInt
        // give "" and 0 when a key is missing. A body that is not a JSON object gives the fixed
        // fallback message and statusCode -1000.
        if (this.httpCode != HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.message = jsonObject.optString("Message");
                this.statusCode = jsonObject.optInt("Status");
            } catch (JSONException e) {
                this.message = "未知错误";
                this.statusCode = -1000;
                e.printStackTrace();
            }
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Builds a response from the first key the map's iterator yields and the body stored under it;
     * any other entries are ignored. Which key comes first depends on the map implementation. A
     * null or empty map returns null.
     */
    public static ApiResponse fromMap(Map<Integer, String> resposneMap) {
        ApiResponse response = null;
        if (resposneMap != null && resposneMap.size() != 0) {
            Iterator<Integer> iter = resposneMap.keySet().iterator();
            if (iter.hasNext()) {
                int httpCode = iter.next();
                response = new ApiResponse(httpCode, resposneMap.get(httpCode));
            }
        }

        return response;
    }

    /**
     * 判断请求是否成功
     *
     * @return 如果 HttpCode 为 200 且响应体可解析为 JSON，则返回 true。
     * 否则返回 false
     */
    public boolean isSuccess() {
        return httpCode == HttpURLConnection.HTTP_OK && getParsed() != null;
    }

    /**
     * 判断是否获得 401 UNAUTHORIZED 的响应代码
     *
     * @return 如果返回 401 并且服务器 StatusCode 为 0 时，返回 true。
     * 否则返回 false
     */
    public boolean isUnauthorized() {
        // Example: a 401 whose JSON body lacks Status gives statusCode 0, so this returns true. A
        // 401 with a non-JSON body gives -1000, so it returns false.
        return httpCode == HttpURLConnection.HTTP_UNAUTHORIZED && statusCode == 0;
    }

    /**
     * 获取返回信息 JSON 字符串主体
     *
     * @return 返回 JSON 字符串
     */
    public String getBody() {
        return this.body;
    }

    /**
     * 获取响应相关的错误描述或提示信息
     * <p>
     * 如果调用未失败，可能 message 为空字符串。
     *
     * @return 返回错误的描述或者提示信息
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * 获取 JSONObject 或 JSONArray 格式的响应体
     *
     * @return 如果返回内容格式为对象，则得到JSONObject，如果返回格式为JSON数组，则返回 JSONArray。
     * 如果返回格式既不是对象也不是数组，则返回null
     */
    public Object getParsed() {
        // Only a successful parse is cached. A body that fails to parse is parsed again on every
        // call.
        if (parsed != null) {
            return parsed;
        }

        if (this.body == null || this.body.length() == 0) {
            return null;
        }

        // Only the first character is checked, so a body with leading whitespace, such as " {}",
        // returns null.
        if (!body.startsWith("{") && !body.startsWith("[")) {
            return null;
        }

        try {
            if (body.startsWith("{")) {
                this.parsed = new JSONObject(body);
            } else {
                this.parsed = new JSONArray(body);
            }
        } catch (JSONException e) {
            this.parsed = null;
        }

        return parsed;
    }
}
