package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 优惠活动：活动分页、活动行与活动详情 */
public class Product implements Serializable {
    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw list of Product rows.
     */
    public List list;               // 活动列表

    public String id;               // 活动 ID
    public String imageUrl;         // 图片 URL
    public String name;             // 名称
    public String price;            // 价格
    public String subtitle;         // 副标题

    public String startTime;        // 开始时间
    public String endTime;          // 结束时间
    public String content;          // 详情 HTML
    public String picUrl;           // 详情图片 URL
}
