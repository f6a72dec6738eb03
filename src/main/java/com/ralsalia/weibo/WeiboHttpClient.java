package com.ralsalia.weibo;

import android.text.TextUtils;

import app.http.HttpsRequest;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends one Weibo API request through the project's HttpsRequest: the parameters go form-encoded
 * in the body for POST and in the query string otherwise, to the host that WeiboApi names. Only text
 * parameters are sent; a picture upload is not supported.
 */
class WeiboHttpClient {

	/**
	 * @return the response text of a 200 answer
	 * @throws WeiboErrorException with the response text and status code for any other answer
	 * @throws WeiboException when no answer came back
	 */
	static String execute(String url, String httpMethod, WeiboParameters parameters, String pic)
			throws WeiboException {
		if (!TextUtils.isEmpty(pic)) {
			throw new WeiboException("picture upload is not supported: " + pic);
		}
		url = WeiboApi.resolve(url);
		String query = encodeParameters(parameters);
		HttpsRequest request;
		if ("POST".equalsIgnoreCase(httpMethod)) {
			request = new HttpsRequest(url, "POST");
			request.setBody(query);
		} else {
			String fullUrl = query.length() == 0 ? url : url + (url.indexOf('?') == -1 ? "?" : "&") + query;
			request = new HttpsRequest(fullUrl, httpMethod);
		}
		request.execute();

		int code = request.getResponseCode();
		if (code == -1) {
			throw new WeiboException("no response from " + url);
		}
		String response = request.getResponseText();
		if (code != 200) {
			throw new WeiboErrorException(response, code);
		}
		return response;
	}

	/**
	 * key=value pairs joined by "&", both UTF-8 url-encoded; "pic" and null values are left out.
	 */
	private static String encodeParameters(WeiboParameters parameters) throws WeiboException {
		StringBuilder sb = new StringBuilder();
		if (parameters == null) {
			return "";
		}
		try {
			for (int i = 0; i < parameters.size(); i++) {
				String key = parameters.getKey(i);
				String value = parameters.getValue(i);
				if ("pic".equals(key) || value == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new WeiboException(e);
		}
		return sb.toString();
	}
}
