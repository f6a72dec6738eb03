/*
 * Process-wide singleton that calls each registered listener, in registration order, with a
 * message string. addListener first removes any listener of the same class, so registering a new
 * instance replaces the older one. Only instance creation is synchronized.
 */
package com.ralsalia.util;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
	private static EventDispatcher instance;

	private List listeners = new ArrayList();

	private EventDispatcher() {

	}

	/**
	 * Creates the instance on the first call, checking again inside the lock.
	 */
	public static EventDispatcher getInstance() {
		if (instance == null) {
			synchronized (EventDispatcher.class) {
				if (instance == null) {
					instance = new EventDispatcher();
				}
			}
		}
		return instance;
	}

	public void addListener(MessageListener listener) {
		removeListener(listener);
		listeners.add(listener);
	}

	public void dispatch(String msg) {
		// The listener count is read once, before the loop starts.
		int count = listeners.size();
		for (int i = 0; i < count; i++) {
			MessageListener listener = (MessageListener) listeners.get(i);
			listener.onMessage(msg);
		}
	}

	// removes any listener of the same class, so each class is registered once
	public void removeListener(MessageListener listener) {
		for (int i = 0; i < listeners.size(); i++) {
			Object obj = listeners.get(i);
			if (obj.getClass().getName().equals(listener.getClass().getName())) {
				listeners.remove(obj);
				break;
			}
		}
	}
}
