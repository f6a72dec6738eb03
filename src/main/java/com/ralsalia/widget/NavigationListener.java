package com.ralsalia.widget;

/**
 * Receives previous and next requests; implementers must supply both methods.
 */
public interface NavigationListener {
	public void onPrevious();
	public void onNext();
}
