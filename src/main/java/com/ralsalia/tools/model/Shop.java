/*
 * Holds a shop's contact details as private strings behind getters and setters. Each value is
 * stored as given, and every field is null until its setter is called.
 */
package com.ralsalia.tools.model;

public class Shop {
    private String name;  // 商户名称
    private String address;            // 地址
    private String phone;             // 电话
    private String city;            // 城市
    private String zip;          // 邮政编码
    private String email;         // 电子邮箱
    private String fax;          // 传真号码
    /**
     * Has a setter but no getter, so the value can be stored but not read back through this class.
     */
    private String website;              // 网站

    public String getAddress() {
        return this.address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZip() {
        return this.zip;
    }

    public String getFax() {
        return this.fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
