package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商户分类（BaseActivity.shopCategories，id 为空串表示全部）以及按分类查询的商户分页与商户行。
 */
public class CategoryItem implements Serializable {
    public String id;               // 分类 ID（商户类型 ID）
    public String name;             // 分类名称 / 商户名称
    /**
     * Raw list of CategoryItem sub categories.
     */
    public List subItems;           // 子分类

    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw list of CategoryItem shops.
     */
    public List items;              // 商户列表

    public String sellerId;         // 商户 ID
    public String imageUrl;         // 商户图片 URL
    public String tel;              // 电话
    public String address;          // 地址
    public String title2;           // 类别
    public String title4;           // 评分
    public String title6;           // 人均消费
}
