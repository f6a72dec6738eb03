/*
 * A serializable holder for a province, a city and a street address string.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;

public class Address implements Serializable {
    public String province;  // 省
    public String city;      // 市
    public String street;    // 详细街道地址
}
