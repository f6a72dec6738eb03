/*
 * Single-method interface: onComplete takes no arguments and returns nothing.
 */
package com.ralsalia.tools.api;

public interface Callback {
    void onComplete();
}
