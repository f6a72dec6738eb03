// Stand-in for the Sina Weibo SDK's WeiboParameters: the request parameters of a Weibo call,
// an ordered key/value map of strings. Adding a key that is already present replaces its value
// in place; null values are kept.
package com.sina.weibo.sdk.auth;

import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {

	private final List<String> keys = new ArrayList<String>();
	private final List<String> values = new ArrayList<String>();

	public WeiboParameters() {
	}

	public void add(String key, String value) {
		int index = keys.indexOf(key);
		if (index >= 0) {
			values.set(index, value);
		} else {
			keys.add(key);
			values.add(value);
		}
	}

	/** The value for key, or null when the key is absent. */
	public String getValue(String key) {
		int index = keys.indexOf(key);
		return index >= 0 ? values.get(index) : null;
	}

	/** Number of entries, for walking them in order with getKey/getValue(int). */
	public int size() {
		return keys.size();
	}

	public String getKey(int index) {
		return keys.get(index);
	}

	public String getValue(int index) {
		return values.get(index);
	}
}
