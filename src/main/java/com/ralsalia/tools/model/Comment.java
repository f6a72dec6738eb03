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
}
