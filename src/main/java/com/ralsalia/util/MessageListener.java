/*
 * Callback that EventDispatcher invokes with each dispatched message string.
 */
package com.ralsalia.util;

public interface MessageListener {
	void onMessage(String msg);
}
