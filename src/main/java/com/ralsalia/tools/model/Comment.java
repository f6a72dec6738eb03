package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 评论 */
public class Comment implements Serializable {
    public int id;                // 评论 ID
    public String userName;         // 用户名
    public String time;             // 发表时间
    public Rank author;        // 作者等级信息
    /**
     * Raw list; a Comment serializes only if every reply element is Serializable.
     */
    public List replies;         // 回复列表
    public String content;          // 评论内容
    public boolean liked;          // 是否点赞
    public boolean hidden;         // 是否已隐藏
    public String name;             // 支付方式名称
    public String type;             // 支付方式类型
    public boolean onlinePay;       // 是否在线支付
    public boolean webPay;          // 是否网页支付
    public boolean detailFixed;     // 展开时是否保留其他项
    public boolean detailHidden;    // 是否隐藏本项详情
    public String smsCode;          // 短信验证码
}
