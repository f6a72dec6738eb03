package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 内容分页数据 */
public class ContentPage implements Serializable {
    /**
     * Raw list. A page serializes only if every element is Serializable.
     */
    public List list;          // 详情项列表
    public String title;            // 标题
    public String subtitle;         // 副标题
    public String summary;          // 摘要
    public String image;            // 图片 URL
    public String cover;            // 封面图 URL
    public String tag;              // 标签
    public String url;              // 链接地址
    public String source;           // 来源
    public int count;               // 数量
    public boolean read;            // 是否已读
    public boolean pinned;          // 是否置顶
    public String id;               // 公告 ID
    public String content;          // 公告内容 HTML
    public boolean expanded;        // 是否展开
    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
}
