/*
 * Callback with one method that receives an integer value when it changes.
 */
package com.ralsalia.widget;

public abstract class ValueListener {
	public abstract void onValueChanged(int value);
}
