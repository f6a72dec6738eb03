package com.ralsalia.tools.model;

import java.io.Serializable;

/**
 * Holder made only of fields; both version numbers default to 0 when they are absent.
 */
public class VersionInfo implements Serializable {
    public String versionName;  // 版本名称
    public String downloadUrl; // APK 下载地址
    public String md5;         // APK MD5 校验值
    public int versionCode;  // 版本编号
    public int minVersion;    // 最低兼容版本号
}
