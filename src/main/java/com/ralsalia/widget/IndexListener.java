/*
 * Callback with one method that receives an integer position when it changes.
 */
package com.ralsalia.widget;

public abstract class IndexListener {
	public abstract void onIndexChanged(int position);
}
