/*
 * Two serializable on/off flags, both false by default.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;

public class Settings implements Serializable {
    public boolean enabled;     // 是否启用
    public boolean notifyEnabled; // 是否开启通知
}
