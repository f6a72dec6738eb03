package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商户与商品数据：周边商户分页、商户详情（含优惠券 / 商品 / 活动 / 公告分页与分店）、
 * 各分页的行、商品详情、优惠券详情，以及提交订单时的商品项。
 */
public class GoodsItem implements Serializable {
    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw lists of GoodsItem rows, one per kind of page.
     */
    public List shopList;           // 周边商户
    public List coupons;            // 优惠券
    public List goods;              // 商品
    public List activities;         // 活动
    public List notices;            // 公告

    public String sellerId;         // 商户 ID
    public String shopName;         // 商户名称
    public String imageUrl;         // 图片 URL
    public String tel;              // 电话
    public String address;          // 地址
    public String category;         // 商户类别
    public float rating;            // 评分
    public int distance;            // 距离（米），0 及以下表示未知
    public boolean locationUnknown; // 位置是否未知

    public String name;             // 名称
    public String picUrl;           // 商户图片 URL
    public String description;      // 商户简介
    public GoodsItem couponPage;    // 优惠券分页
    public GoodsItem goodsPage;     // 商品分页
    public GoodsItem activityPage;  // 活动分页
    public GoodsItem noticePage;    // 公告分页
    /**
     * Raw list of GoodsItem branches.
     */
    public List branchList;         // 分店列表
    public String shopId;           // 分店商户 ID
    public String branchName;       // 分店名称

    public String activityId;       // 活动 ID
    public String groupSeckillType; // 团购秒杀类型
    public boolean isNew;           // 是否新品
    public String presentPrice;     // 现价
    public String originalPrice;    // 原价
    public String discount;         // 折扣

    public int goodsId;             // 商品 ID
    public boolean goodsNew;        // 商品是否新品
    public boolean goodsFire;       // 商品是否热卖
    public String goodsImageUrl;    // 商品图片 URL
    public String goodsName;        // 商品名称
    public String goodsPresentPrice;  // 商品现价
    public String goodsOriginalPrice; // 商品原价

    public String couponId;         // 优惠券 ID
    public boolean couponNew;       // 优惠券是否新
    public boolean couponFire;      // 优惠券是否热门
    public String couponImageUrl;   // 优惠券图片 URL
    public String couponName;       // 优惠券名称
    public String couponStartDate;  // 优惠券开始日期
    public String couponEndDate;    // 优惠券结束日期

    public String title;            // 标题（公告 / 商品详情）
    public String content;          // 公告内容
    public String subtitle;         // 副标题

    public boolean needAddress;     // 是否需要收货地址
    public String descHtml;         // 商品描述 HTML
    public String detailHtml;       // 商品详情 HTML
    /**
     * The price is held as text, so parse it before doing arithmetic.
     */
    public String price;            // 价格
    public String link;             // 分享链接
    public int quantity;            // 购买数量
    public String specId;           // 规格 ID
    public String attributeId;      // 属性 ID

    public Rank rank;               // 请求结果
    public String couponTitle;      // 优惠券标题
    public String couponDescHtml;   // 优惠券说明 HTML
    public String couponDetailHtml; // 优惠券详情 HTML
    public String downloadStartTime;  // 下载开始时间
    public String downloadEndTime;    // 下载结束时间
    public String validateStartTime;  // 有效期开始
    public String validateEndTime;    // 有效期结束
}
