package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 团购秒杀数据：团购列表分页与列表行、分类筛选项、团购详情、下单用团购信息。
 */
public class GroupBuyActivity2 implements Serializable {
    public String currentPage;      // 当前页
    public String totalPages;       // 总页数
    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw list of GroupBuyActivity2 rows.
     */
    public List items;              // 团购列表

    public String sortId;           // 分类 ID，"0" 为全部
    public String sortName;         // 分类名称

    public String id;               // 团购 ID
    public String activityId;       // 活动 ID
    /**
     * "1" for a group buy, "2" for a seckill.
     */
    public String type;             // 团购秒杀类型
    public int status;              // 状态
    public String name;             // 名称
    public String title;            // 标题
    public String imageUrl;         // 图片 URL
    public String picUrl;           // 详情图片 URL
    public boolean isNew;           // 是否新品
    public boolean isFlashSale;     // 是否限时抢购
    public boolean hasSpendingRule;   // 是否有满额规则
    public boolean hasBundlingRule;   // 是否有捆绑规则
    public boolean hasReductionRule;  // 是否有满减规则
    public String groupBuyCount;    // 已团购人数
    public String secKillCount;     // 已秒杀人数
    public String groupCount;       // 已团购人数
    public String seckillCount;     // 已秒杀人数

    /**
     * Prices are held as text, so parse them before doing arithmetic.
     */
    public String price;            // 价格
    public String originalPrice;    // 原价
    public String discount;         // 折扣
    public String phoneFee;         // 话费
    public String tagPrice;         // 标签价
    public boolean tagged;          // 是否带标签价
    public String remainingTime;    // 剩余时间（毫秒）
    public String manual;           // 使用说明 HTML
    public String content;          // 活动详情 HTML
    public boolean remark;          // 是否显示备注
    public int wapOnly;             // 仅限 WAP
    public int webOnly;             // 仅限 WEB
    public String specialType;      // 特殊类型，"3" 为宽带
    public String specialActivityId;  // 特殊活动 ID
    public String shareUrl;         // 分享链接
    public String shareId;          // 分享 ID
    public Rank result;             // 请求结果
    public TermInfo termInfo;       // 分期信息

    public int count;               // 购买数量
    public boolean needsAddress;    // 是否需要收货地址
    public String mode;             // 下单方式 "1" / "2"
    /**
     * Raw list of VersionInfo widget descriptions in extra.items.
     */
    public ListWrapper extra;       // 动态表单项
}
