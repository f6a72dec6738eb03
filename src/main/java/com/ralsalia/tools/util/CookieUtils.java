/*
 * Keeps one HTTP cookie in preferences under five keys plus a cookieActiveTime timestamp, and
 * returns it for requests only within 120000 ms, two minutes, of that timestamp. saveCookie and
 * saveCookiesFromHeaders write the fields, and when the value differs from the stored one they
 * refresh the timestamp and clear the logged-in flag through PrefsStore.clearUserFlag. getCookie
 * gives a client cookie object, getCookieHeader a name=value string.
 */
package com.ralsalia.tools.util;

import android.content.Context;

import java.util.List;

import app.http.Cookie2;
import app.util.HttpUtils;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class CookieUtils
{
	
	/**
	 * get request cookie
	 * 
	 * @param context
	 * @return
	 */
	public static Cookie getCookie(Context context)
	{
		BasicClientCookie cookie = null;
		long cookieActiveTime = PrefsUtil.getLong(context, "cookieActiveTime", 0);
		// The timestamp defaults to 0, so with nothing saved null is returned; a value saved at t
		// is returned at t+119 s but not at t+121 s, since saving the same value again does not
		// refresh it.
		if (System.currentTimeMillis() - cookieActiveTime <= 120000l)
		{
			int cookieVersion = PrefsUtil.getInt(context, "cookieVersion", 0);
			String cookieName = PrefsUtil.getString(context, "cookieName", null);
			String cookieValue = PrefsUtil.getString(context, "cookieValue", null);
			String cookieDomain = PrefsUtil.getString(context, "cookieDomain", null);
			String cookiePath = PrefsUtil.getString(context, "cookiePath", null);
			// Path may be null, but name, value and domain must all be stored, so after
			// clearCookies this yields null.
			if (cookieName != null && cookieValue != null && cookieDomain != null)
			{
				Logger.info("[TCT]", "create cookies --> " + cookieName);
				cookie = new BasicClientCookie(cookieName, cookieValue);
				cookie.setVersion(cookieVersion);
				cookie.setDomain(cookieDomain);
				cookie.setPath(cookiePath);
			}
		}
		return cookie;
	}

	/**
	 * 从response headers获取cookies，并缓存
	 * 
	 * @param cookies
	 */
	public static void saveCookiesFromHeaders(List cookies, Context context)
	{
		// nothing to save
		if (cookies == null || cookies.size() == 0)
			return;
		// parse each header and cache the session cookie
		for (Object o : cookies)
		{
			// Each element must be a String header value; any other type throws
			// ClassCastException.
			String cookieStr = (String) o;
			Cookie2 cookie = Cookie2.parse(cookieStr);

			System.out.println(cookie);

			// Only the ASP.NET_SessionId cookie, matched ignoring case, is stored; other headers
			// are parsed and dropped, and the version is always saved as 0.
			if (cookie != null && "ASP.NET_SessionId".equalsIgnoreCase(cookie.getName()))
			{
				String cookieValue = PrefsUtil.getString(context, "cookieValue", null);
				if (!HttpUtils.isEmpty(cookie.getName()) && !cookie.getValue().equals(cookieValue))
				{
					PrefsUtil.putLong(context, "cookieActiveTime", System.currentTimeMillis());
					PrefsStore.clearUserFlag(context);
				}
				PrefsUtil.putInt(context, "cookieVersion", 0);
				PrefsUtil.putString(context, "cookieName", cookie.getName());
				PrefsUtil.putString(context, "cookieValue", cookie.getValue());
				PrefsUtil.putString(context, "cookieDomain", cookie.getDomain());
				PrefsUtil.putString(context, "cookiePath", cookie.getPath());
				Logger.info("[TCT]", "save cookies: " + cookie.getName());
			}
		}
	}

	public static void saveCookie(Cookie cookie, Context context)
	{
		int cookieVersion = cookie.getVersion();
		String cookieName = cookie.getName();
		String cookieValue = cookie.getValue();
		String cookieDomain = cookie.getDomain();
		String cookiePath = cookie.getPath();

		String oldcookieValue = PrefsUtil.getString(context, "cookieValue", null);
		if (cookieValue != null && !cookieValue.equals(oldcookieValue))
		{
			PrefsUtil.putLong(context, "cookieActiveTime", System.currentTimeMillis());
			PrefsStore.clearUserFlag(context);
		}

		PrefsUtil.putInt(context, "cookieVersion", cookieVersion);
		PrefsUtil.putString(context, "cookieName", cookieName);
		PrefsUtil.putString(context, "cookieValue", cookieValue);
		PrefsUtil.putString(context, "cookieDomain", cookieDomain);
		PrefsUtil.putString(context, "cookiePath", cookiePath);
		Logger.info("[TCT]", "save cookies: " + cookieName);
	}

	/**
	 * Clear cookie cache
	 */
	public static void clearCookies(Context context)
	{
		// The timestamp is left as it was; readers still return null because name and value are
		// now null.
		PrefsUtil.putInt(context, "cookieVersion", -1);
		PrefsUtil.putString(context, "cookieName", null);
		PrefsUtil.putString(context, "cookieValue", null);
		PrefsUtil.putString(context, "cookieDomain", null);
		PrefsUtil.putString(context, "cookiePath", null);

		Logger.info("[TCT]", "clear cookies !!!");
	}
	
	/**
	 * get request cookie header value
	 * 
	 * @param context
	 * @return
	 */
	public static String getCookieHeader(Context context)
	{
		String cookieHeader = null;
		long cookieActiveTime = PrefsUtil.getLong(context, "cookieActiveTime", 0);
		if (System.currentTimeMillis() - cookieActiveTime <= 120000l)
		{
			int cookieVersion = PrefsUtil.getInt(context, "cookieVersion", 0);
			String cookieName = PrefsUtil.getString(context, "cookieName", null);
			String cookieValue = PrefsUtil.getString(context, "cookieValue", null);
			String cookieDomain = PrefsUtil.getString(context, "cookieDomain", null);
			String cookiePath = PrefsUtil.getString(context, "cookiePath", null);
			if (cookieName != null && cookieValue != null && cookieDomain != null)
			{
				Logger.info("[TCT]", "create cookies --> " + cookieName);
				// Only name and value go into the header; domain must be stored but is not sent.
				cookieHeader = cookieName + "=" + cookieValue;
				
			}
		}
		return cookieHeader;
	}

}
