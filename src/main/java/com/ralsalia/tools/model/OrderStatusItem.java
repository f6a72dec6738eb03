package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索与宽带数据：搜索类型 / 订单状态筛选项（BaseActivity.searchTypes、orderStatusFilters）、
 * 热门关键字、搜索结果分页与结果行、宽带小区分页与小区行。
 */
public class OrderStatusItem implements Serializable {
    public String name;             // 名称（筛选项名称 / 结果名称）
    public int status;              // 筛选值（搜索类型 fieldType / 订单状态）
    public String keyword;          // 热门关键字

    public String currentPage;      // 当前页
    public String totalCount;       // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw list of OrderStatusItem search results.
     */
    public List items;              // 搜索结果

    public String imageUrl;         // 图片 URL
    public String type;             // 类型
    public boolean hasSpendingRule;   // 是否有满额规则
    public boolean hasBundlingRule;   // 是否有捆绑规则
    public boolean hasReductionRule;  // 是否有满减规则
    public int targetType;          // 跳转类型（ActionTarget type）
    public int targetId;            // 跳转模块（ActionTarget module）
    public String targetUrl;        // 跳转内容 ID（ActionTarget contentId）
    public String targetName;       // 跳转链接（ActionTarget url）
    public String targetExtra;      // 跳转标题（ActionTarget title）

    public String pageNo;           // 当前页
    public String recordTotal;      // 记录总数
    public String pageTotal;        // 总页数
    /**
     * Raw list of OrderStatusItem communities.
     */
    public List records;            // 小区列表
    public String id;               // 小区 ID
    public String area;             // 区域
    public String address;          // 地址
}
