/*
 * Callback pair for a dialog's positive and negative choices.
 */
package com.ralsalia.util;

public interface DialogCallback {
	public void onPositive();
	public void onNegative();
}
