/*
 * Callback that receives a progress value as an integer percentage.
 */
package com.ralsalia.widget;

public interface ProgressCallback {

    public void onProgress(int percent);
}
