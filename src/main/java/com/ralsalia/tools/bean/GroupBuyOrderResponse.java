package com.ralsalia.tools.bean;

import com.ralsalia.tools.model.Rank;

import java.io.Serializable;
import java.util.List;

/** 我的商品（团购订单）分页数据 */
public class GroupBuyOrderResponse implements Serializable {
    public Rank result;             // 请求结果
    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw list of CartGoods orders.
     */
    public List list;               // 订单列表
}
