package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏：优惠券 / 商品 / 商户三类收藏的分页与收藏行。
 */
public class FavoriteItem implements Serializable {
    public Rank status;             // 请求结果
    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw lists of FavoriteItem rows, one per favourite kind.
     */
    public List coupons;            // 优惠券收藏
    public List goods;              // 商品收藏
    public List sellers;            // 商户收藏

    public String id;               // 收藏 ID
    public String couponId;         // 优惠券 ID
    public String goodsId;          // 商品 ID
    public String sellerId;         // 商户 ID

    public String imageUrl;         // 图片 URL
    public String title;            // 优惠券标题
    public String startDate;        // 开始日期
    public String endDate;          // 结束日期

    public String name;             // 商品名称
    public String presentPrice;     // 现价
    public String originalPrice;    // 原价

    public String shopImageUrl;     // 商户图片 URL
    public String shopName;         // 商户名称
    public String tel;              // 电话
    public String address;          // 地址
    public String title2;           // 类别
    public String title4;           // 评分
    public String title6;           // 人均消费
}
