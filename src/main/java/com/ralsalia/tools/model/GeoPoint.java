package com.ralsalia.tools.model;

/**
 * Plain mutable holder; both coordinates are 0.0 until they are set.
 */
public class GeoPoint {
    public double lng;  // 经度
    public double lat;  // 纬度
    public String address;  // 地址描述
}
