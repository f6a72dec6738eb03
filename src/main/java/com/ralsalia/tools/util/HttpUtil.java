/*
 * Sends a JSON object to a server as a single form field named RequestJson, over Apache HttpClient
 * or, in postFormEncoded, over HttpsRequest, and returns the body either as a String or as a
 * one-entry map from HTTP status code to body. A static CookieStore carries the session between
 * calls: loadCookieStore fills it lazily from CookieUtils, postJsonForString and postJsonToMap
 * attach it, and persistCookies replaces it with the client's store afterwards, with saveCookies
 * writing any ASP.NET_SessionId cookie back through CookieUtils. postFormEncoded bypasses that
 * store and reads and writes cookie headers through CookieUtils directly.
 */
package com.ralsalia.tools.util;

import android.content.Context;

import lombok.SneakyThrows;

import app.http.HttpsRequest;
import app.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Shared across all calls; stays null until loadCookieStore finds a stored cookie or
     * persistCookies assigns a client's store.
     */
    private static CookieStore cookieStore = null;

    /**
     * post json string via http post method.
     *
     * @param path       url to send to.
     * @param json       json content in Map object.
     * @param activity   context used to store the session cookie.
     * @return server response.
     */
    @SneakyThrows
    public static String postJsonForString(String path, Map json, Context activity) {
        // Stays null when execute yields no response, and the caller then receives null.
        String result = null;
        // The map must hold a JSONObject under "RequestJson"; any other value type fails this
        // cast, and a missing key leaves jobject null, so the log line below throws
        // NullPointerException.
        JSONObject jobject = (JSONObject) json.get("RequestJson");

        Logger.log("[TCT]", ">>>>>>>>>> client request: "
                + decodeForLog(jobject.toString()));

        HttpParams params = new BasicHttpParams();
        params.setParameter("charset", "UTF-8");
        DefaultHttpClient httpclient = new DefaultHttpClient(params);
        // 40000 ms to connect and 30000 ms of socket inactivity before the read times out.
        httpclient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 40000);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                30000);

        HttpPost httppost = new HttpPost(path);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The whole JSON goes out as one field, and UrlEncodedFormEntity percent-encodes it, e.g.
        // {"a":1} is sent as RequestJson=%7B%22a%22%3A1%7D.
        nvps.add(new BasicNameValuePair("RequestJson", jobject.toString()));
        httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
        httpclient.setCookieStore(loadCookieStore(activity));

        // Network failures surface as IOException, which @SneakyThrows rethrows even though the
        // method declares none.
        HttpResponse response = httpclient.execute(httppost);

        // Runs before the body is read, so the shared store is replaced even if reading the entity
        // later fails.
        persistCookies(httpclient, activity);

        if (response != null) {
            result = EntityUtils.toString(response.getEntity());
        }

        Logger.log("[TCT]", "_ _server response: " + result);
        return result;
    }

    /**
     * create and return an Map<Integer,String> instance.
     */
    @SneakyThrows
    public static Map postJsonForMap(String path, JSONObject json, Context activity) {
        // Null is returned when there is no response; otherwise the map has exactly one entry.
        Map resp = null;

        HttpParams params = new BasicHttpParams();
        params.setParameter("charset", "UTF-8");
        // Same 40000/30000 ms timeouts as the other posts, set on the params before the client is
        // built rather than afterwards.
        HttpConnectionParams.setConnectionTimeout(params, 40000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        // No stored cookie is attached here, and persistCookies below replaces the shared store
        // only when the server set a cookie.
        DefaultHttpClient client = new DefaultHttpClient(params);
        HttpPost httppost = new HttpPost(path);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("RequestJson", json.toString()));
        httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));


        HttpResponse response = client.execute(httppost);

        if (!client.getCookieStore().getCookies().isEmpty()) {
            persistCookies(client, activity);
        }

        // get response from server
        if (response != null) {
            // Non-2xx statuses are not thrown: e.g. a 500 with body "err" comes back as
            // {500="err"}, so callers must check the key.
            int status_code = response.getStatusLine().getStatusCode();
            String result = EntityUtils.toString(response.getEntity());
            resp = new HashMap();
            resp.put(status_code, result);
        }
        return resp;
    }

    /**
     * Loads from CookieUtils at most until the first success; once cookieStore is non-null it is
     * returned as is, and later stored cookies are not reread.
     */
    public static CookieStore loadCookieStore(Context activity) {
        // check local cookie
        if (cookieStore == null) {
            Cookie cookie = CookieUtils.getCookie(activity);
            // With no stored cookie the field stays null and the lookup is retried on the next
            // call.
            if (cookie != null) {
                cookieStore = new BasicCookieStore();
                cookieStore.addCookie(cookie);
            }
        }
        return cookieStore;
    }

    public static void saveCookies(CookieStore store, Context activity) {
        if (store != null) {
            List<Cookie> list = store.getCookies();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Cookie cookie = list.get(i);
                    // Only the cookie named ASP.NET_SessionId is persisted; any other cookie lives
                    // only in the in-memory store and is lost with the process.
                    if (cookie != null && "ASP.NET_SessionId".equals(cookie.getName())) {
                        CookieUtils.saveCookie(cookie, activity);
                    }
                }
            }
        }
        // Assigned even when store is null, which clears the shared store and makes the next
        // loadCookieStore read CookieUtils again.
        cookieStore = store;
    }

    public static void persistCookies(DefaultHttpClient httpclient, Context activity) {

        CookieStore cookieStore1 = httpclient.getCookieStore();
        List<Cookie> list = cookieStore1.getCookies();

        // The client's store becomes the shared one, so the next post reuses the same object and
        // any cookies the server added.
        cookieStore = httpclient.getCookieStore();
        if (cookieStore != null) {
            saveCookies(cookieStore, activity);
        }
    }

    /**
     * Posts the json as form field RequestJson with the stored session cookie.
     *
     * @return map of status code to response body, or null if there is no response.
     */
    @SneakyThrows
    public static Map postJsonToMap(String urlpath, JSONObject jobject, Context activity) {

        Logger.log("[TCT]", ">>>>>>>>>> client request: "
                + decodeForLog(jobject.toString()));

        HttpResponse response = null;
        Map<Integer, String> resultmap = null;
        HttpParams params = new BasicHttpParams();
        params.setParameter("charset", "UTF-8");
        DefaultHttpClient httpclient = new DefaultHttpClient(params);
        httpclient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 40000);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                30000);

        HttpPost httppost = new HttpPost(urlpath);


        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("RequestJson", jobject.toString()));
        httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

        // The shared store object itself is handed to the client, so cookies set during execute
        // are added to it directly.
        CookieStore cookieStore1 = loadCookieStore(activity);
        httpclient.setCookieStore(cookieStore1);

        response = httpclient.execute(httppost);

        persistCookies(httpclient, activity);

        if (response != null) {
            // The body is read before the status code; both go into a one-entry map keyed by
            // status.
            String result = EntityUtils.toString(response.getEntity());
            int status_code = response.getStatusLine().getStatusCode();

            Logger.log("[TCT]", "_ _server response: " + result);

            resultmap = new HashMap<Integer, String>();
            resultmap.put(status_code, result);
        }
        return resultmap;
    }

    /**
     * create and return an Map<Integer,String> instance.
     */
    public static Map postJsonAsMap(String path, JSONObject json, Context context) {

        // Pure delegation, so behavior, cookie handling and the null-on-no-response result match
        // postJsonToMap.
        return postJsonToMap(path, json, context);

    }

    /**
     * Posts the json as form encoded data.
     */
    public static Map postFormEncoded(String path, JSONObject json, Context context)
            throws UnsupportedEncodingException {
        Map resp = null;
        // URLEncoder produces form encoding, e.g. {"a":1} becomes RequestJson=%7B%22a%22%3A1%7D,
        // matching what UrlEncodedFormEntity sends in the other methods.
        String formEncodedData = "RequestJson="
                + URLEncoder.encode(json.toString(), "UTF-8");
        HttpsRequest request = new HttpsRequest(path, "POST");
        request.setBody(formEncodedData);

        // Takes the Cookie header from CookieUtils, not from the shared CookieStore, so this path
        // and the HttpClient paths only share cookies through CookieUtils.
        request.setCookie(CookieUtils.getCookieHeader(context));

        request.execute();
        // Set-Cookie headers are saved only on status 200; any other status leaves the stored
        // cookies unchanged.
        if (request.getResponseCode() == 200) {
            CookieUtils.saveCookiesFromHeaders(request.getSetCookie(), context);
        }

        // A non-200 response with a body still returns a map; only an empty body, as judged by
        // HttpUtils.isEmpty, yields null.
        if (!HttpUtils.isEmpty(request.getResponseText())) {
            Logger.log("[TCT]", "_ _server response: " + request.getResponseText());

            resp = new HashMap();
            resp.put(request.getResponseCode(), request.getResponseText());
        }
        return resp;
    }

    /**
     * Decoding is for logging only; malformed input such as a lone "%" throws, and the raw text is
     * logged instead.
     */
    private static String decodeForLog(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
