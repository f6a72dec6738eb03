/*
 * A serializable holder for a person's name, phone, email, company and address strings. No field
 * is checked or formatted.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;

public class Contact implements Serializable {
    public String name;             // 姓名
    public String phone;            // 电话
    public String email;            // 邮箱
    public String company;          // 公司
    public String address;          // 地址
}
