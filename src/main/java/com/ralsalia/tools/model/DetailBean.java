package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 详情Bean */
public class DetailBean implements Serializable {
    public int kind;             // 类别编号
    public int total;            // 关联数量
    public int priority;         // 优先级
    public String title;         // 标题
    public String subtitle;      // 副标题
    /**
     * Raw list. A DetailBean serializes only if these elements and meta are Serializable.
     */
    public List entries;      // 条目集合
    public Rank meta;            // 等级信息
    public String footer;        // 底部文本
    public String imageUrl;          // 图标 URL
    public String linkUrl;            // 链接地址
    public String body;          // 正文内容
}
