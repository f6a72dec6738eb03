package com.ralsalia.tools.model;

import java.io.Serializable;

/**
 * 用户信息：登录应答与本地保存的登录用户（PrefsStore.saveUserInfo 序列化保存），以及个人中心信息。
 */
public class UserInfo implements Serializable {
    /**
     * Rank must stay Serializable for a saved UserInfo to serialize.
     */
    public Rank status;             // 请求结果
    public boolean loggedIn;        // 是否已登录
    public String token;            // 登录凭证
    public String phone;            // 登录账号（手机号）
    public String userId;           // 用户 ID
    public String userName;         // 用户名
    public String nickName;         // 昵称
    public String email;            // 邮箱
    public String name;             // 姓名
    public String avatarUrl;        // 头像 URL
}
