/*
 * A serializable holder for a named place with its address text and latitude and longitude as
 * doubles.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;

public class Location2 implements Serializable {
    public String name;            // 显示名称
    public String address;         // 详细地址
    public double lat;             // 纬度
    public double lng;             // 经度
}
