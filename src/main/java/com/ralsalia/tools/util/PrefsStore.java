/*
 * Persists app state in private SharedPreferences files: a position as three strings, and
 * recommend, settings and user-info objects as Java-serialized bytes in Base64, one file and key
 * per object. Each object getter returns null when nothing is stored or the data cannot be decoded
 * or cast, so callers must handle null. The logged-in flag lives inside the stored UserInfo, so
 * isUserFlagSet and clearUserFlag read, change and re-save that whole object. A separate static
 * map caches strings by integer key for the life of the process.
 */
package com.ralsalia.tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ralsalia.tools.model.GeoPoint;
import com.ralsalia.tools.model.MsgRecommend;
import com.ralsalia.tools.model.Settings;
import com.ralsalia.tools.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class PrefsStore
{
	/**
	 * Shared by every caller in the process, never persisted, and emptied only by clearCache.
	 */
	public static final Map<Integer, String> cache = new HashMap<Integer, String>();
	
	public static final String getCached(int key)
	{
		return cache.get(key);
	}
	
	public static final void clearCache()
	{
		cache.clear();
		noop();
	}
	
	public static final void putCached(int key, String value)
	{
		cache.put(key, value);
	}
	
	private static final void noop()
	{
		
	}
	
	/**
	 * 保存位置信息
	 * 
	 * @param context
	 * @param geoPoint
	 */
	public static void savePosition(Context context, GeoPoint geoPoint)
	{
		SharedPreferences sp = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Keys must stay paired with getPosition, which reads lat back from "longitude" and lng
		// from "latitude"; commit writes synchronously.
		editor.putString("longitude", String.valueOf(geoPoint.lat));
		editor.putString("latitude", String.valueOf(geoPoint.lng));
		editor.putString("address", geoPoint.address);
		editor.commit();
	}

	public static GeoPoint getPosition(Context context)
	{
		GeoPoint geoPoint = new GeoPoint();
		SharedPreferences sp = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		// Missing keys leave GeoPoint's own defaults; a stored non-numeric value makes parseDouble
		// throw NumberFormatException out of this method.
		if (sp.getString("longitude", "") != null && !"".equals(sp.getString("longitude", "")))
		{
			geoPoint.lat = Double.parseDouble(sp.getString("longitude", ""));
		}
		if (sp.getString("latitude", "") != null && !"".equals(sp.getString("latitude", "")))
		{
			geoPoint.lng = Double.parseDouble(sp.getString("latitude", ""));
		}
		geoPoint.address = sp.getString("address", "");
		return geoPoint;

	}

	/**
	 * Save recommend entity after converting it to string format by base64
	 * 
	 * @param msgRecommend
	 * @param context
	 */
	public static void saveRecommend(MsgRecommend msgRecommend, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("recommend", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// The object graph must be Serializable; any failure lands in the catch, nothing is
			// committed, and the earlier stored value stays.
			oos.writeObject(msgRecommend); // 将对象放到OutputStream中
			// 将对象转换成byte数组，并将其进行base64编码
			String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			editor.putString("recommend", objectStr);

			editor.commit();
			oos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Get recommend entity after converting back string to object format by base64
	 * 
	 * @param context
	 * @return
	 */
	public static MsgRecommend getRecommend(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("recommend", Context.MODE_PRIVATE);
		MsgRecommend msgRecommend = null;
		try
		{
			String objectValue = sp.getString("recommend", "");
			byte[] bytes = Base64.decode(objectValue.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			// The empty-string default decodes to zero bytes, so with nothing stored this returns
			// null before ObjectInputStream, which would fail reading its header.
			if (bais.available() == 0)
			{
				return null;
			}
			ObjectInputStream ois = new ObjectInputStream(bais);
			Logger.debug("test", "ois:" + ois);
			// 将Base64解码后的数据转换成对象
			msgRecommend = (MsgRecommend) ois.readObject();
			Logger.debug("test", "setInfo:" + msgRecommend);
			ois.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Corrupt data, a changed class or an object of another type all end here and give
			// null.
			msgRecommend = null;
		}
		return msgRecommend;
	}

	/**
	 * Save setting information entity after converting it to string format by base64
	 * 
	 * @param setInfo
	 * @param context
	 */
	public static void saveSetInfo(Settings setInfo, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("setinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// Same scheme as saveRecommend, under the setinfo file and key.
			oos.writeObject(setInfo); // 将对象放到OutputStream中
			// 将对象转换成byte数组，并将其进行base64编码
			String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			editor.putString("setinfo", objectStr);

			editor.commit();
			oos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * get setting information entity after converting back string to object format by base64
	 * 
	 * @param context
	 * @return
	 */
	public static Settings getSetInfo(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("setinfo", Context.MODE_PRIVATE);
		Settings setInfo = null;
		try
		{
			String objectValue = sp.getString("setinfo", "");
			byte[] bytes = Base64.decode(objectValue.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			if (bais.available() == 0)
			{
				return null;
			}
			ObjectInputStream ois = new ObjectInputStream(bais);
			Logger.debug("test", "ois:" + ois);
			// 将Base64解码后的数据转换成对象
			setInfo = (Settings) ois.readObject();
			Logger.debug("test", "setInfo:" + setInfo);
			ois.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			setInfo = null;
		}
		return setInfo;
	}

	/**
	 * Save user information entity after converting it to string format by base64
	 * 
	 * @param userInfo
	 * @param context
	 */
	public static void saveUserInfo(UserInfo userInfo, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(userInfo); // 将对象放到OutputStream中
			// 将对象转换成byte数组，并将其进行base64编码
			String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			editor.putString("userinfo", objectStr);

			editor.commit();
			oos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * get user information entity after converting back string to object format by base64
	 * 
	 * @param context
	 * @return
	 */
	public static UserInfo getUserInfo(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		UserInfo userInfo = null;
		try
		{
			// Decoding and null cases match getRecommend.
			String objectValue = sp.getString("userinfo", "");
			byte[] bytes = Base64.decode(objectValue.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			if (bais.available() == 0)
			{
				return null;
			}
			ObjectInputStream ois = new ObjectInputStream(bais);
			Logger.debug("test", "ois:" + ois);
			// 将Base64解码后的数据转换成对象
			userInfo = (UserInfo) ois.readObject();
			Logger.debug("test", "userInfo:" + userInfo);
			ois.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			userInfo = null;
		}
		return userInfo;
	}

	/**
	 * Clear user information
	 * 
	 * @param context
	 */
	public static void clearUserInfo(Context context)
	{
		// Saves a fresh UserInfo with empty text fields instead of removing the entry, so
		// getUserInfo afterwards returns this object, not null.
		UserInfo userInfo = new UserInfo();
		userInfo.userId = "";
		userInfo.userName = "";
		userInfo.nickName = "";
		userInfo.phone = "";
		userInfo.email = "";
		saveUserInfo(userInfo, context);
	}

	public static boolean isUserFlagSet(Context context)
	{
		boolean flag = false;
		// Nothing stored or an unreadable record counts as not logged in.
		UserInfo userInfo = getUserInfo(context);
		if (userInfo != null)
			flag = userInfo.loggedIn;
		else
			flag = false;
		return flag;
	}

	public static void clearUserFlag(Context context)
	{
		// Reached from CookieUtils when the session cookie value changes; returning on null avoids
		// creating a user record just to hold false.
		UserInfo userInfo = getUserInfo(context);
		// nothing stored yet
		if (userInfo == null)
			return;
		userInfo.loggedIn = false;
		saveUserInfo(userInfo, context);
	}
}
