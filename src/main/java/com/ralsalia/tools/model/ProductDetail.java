package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 产品详情 */
public class ProductDetail implements Serializable {
    public String name;        // 显示名称
    public int quantity;           // 数量
    public String model;           // 型号
    public double weight;          // 重量
    public int stock;              // 库存数量
    public double price;           // 价格
    public double volume;      // 容量
    public boolean onSale;       // 是否在售
    public String code;            // 编码
    public String brand;           // 品牌
    public String description;     // 详细描述
    public String title;           // 标题
    public String summary;         // 摘要
    public double length;          // 长度
    public String remark;          // 备注
    public double width;           // 宽度
    public double height;          // 高度
    public int level;              // 级别
    /**
     * GroupBuyActivity2 and GoodsItem must be Serializable. Otherwise serializing a ProductDetail
     * with either set throws NotSerializableException. The same applies to the elements of tags
     * and images.
     */
    public GroupBuyActivity2 category;      // 所属分类
    public GoodsItem owner;            // 所有者信息
    public List tags;       // 标签列表
    public Rank meta;        // 等级信息
    public List images;     // 图片URL列表
}
