package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车与订单数据：购物车应答（按商户分组）、商户分组、购物车商品，以及我的商品订单行。
 */
public class CartGoods implements Serializable {
    public Rank result;             // 请求结果
    /**
     * Raw list of CartGoods seller groups.
     */
    public List sellers;            // 商户分组列表
    public int totalCount;          // 商品总数

    public String sellerId;         // 商户 ID
    public String number;           // 商户名称
    public boolean sellerChecked;   // 商户是否选中
    /**
     * Raw list of CartGoods goods of one seller.
     */
    public List subGoods;           // 商户下的商品
    public String buyNum;           // 购买数量
    public boolean enabled;         // 是否需要收货地址

    public int goodsId;             // 商品 ID
    public String name;             // 商品名称
    public String imageUrl;         // 商品图片 URL
    /**
     * The price is held as text, so parse it before doing arithmetic.
     */
    public String price;            // 价格（商户分组为合计）
    public String thriftPrice;      // 节省金额
    public int quantity;            // 数量
    public boolean checked;         // 是否选中
    public boolean editing;         // 是否处于编辑数量状态
    public String specId;           // 规格 ID
    public String attributeId;      // 属性 ID

    public String id;               // 订单号
    public String status;           // 订单状态
    public String merchant;         // 商户名称
    /**
     * GoodsItem must be Serializable for an order to serialize.
     */
    public GoodsItem goods;         // 订单商品
}
