/*
 * Callback receiving a request code with a result and its description.
 */
package com.ralsalia.adapter;

public interface ResultCallback {
    public void onResult(int requestCode, String result, String description);
}
