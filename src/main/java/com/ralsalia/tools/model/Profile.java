/*
 * Holds a user's profile in private fields behind getters and setters. Each setter stores its
 * value as given, without checks or trimming. Until set, id is 0 and every string is null.
 */
package com.ralsalia.tools.model;

/**
 * 用户资料实体类
 * 定义用户基本信息字段
 */
public class Profile {

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Declared after the accessors. The getters and setters reach these fields by name, so their
     * position has no effect.
     */
    private int id;
    private String name;        // 姓名
    private String nickname;    // 昵称
    private String avatar;      // 头像
    private String phone;       // 电话
    private String email;       // 邮箱
    private String city;        // 城市
    private String address;     // 地址
    private String remark;      // 备注
}
