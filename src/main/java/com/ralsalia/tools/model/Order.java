package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 订单 */
public class Order implements Serializable {
    public String id;              // 唯一标识
    public String createTime;     // 创建时间
    public String orderNo;         // 订单号
    public String status;           // 状态描述
    public List comments;      // 评论列表
    public int count;               // 数量
    /**
     * The amount is held as text, so it must be parsed before any arithmetic.
     */
    public String amount;           // 金额
    public String remark;           // 备注
    public String payType;          // 支付方式
    public String currentPage;      // 当前页
    public String totalPages;       // 总页数
}
