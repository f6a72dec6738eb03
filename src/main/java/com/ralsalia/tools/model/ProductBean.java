package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 产品信息 */
public class ProductBean implements Serializable {
    public int id;
    public String name;        // 显示名称
    public String brand;
    /**
     * The price is held as text, so parse it before doing arithmetic.
     */
    public String price;           // 价格
    public String unit;            // 单位
    public String image;            // 图片 URL
    public boolean inStock;  // 是否有货
    public List details;    // 详情条目（ProductBean）
    public String content;         // 内容
    public boolean expanded;       // 是否展开
}
