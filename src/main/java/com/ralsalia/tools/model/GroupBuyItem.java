package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 我的团购：分页与订单行 */
public class GroupBuyItem implements Serializable {
    public Rank result;             // 请求结果
    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw list of GroupBuyItem rows.
     */
    public List list;               // 订单列表

    public String number;           // 订单号
    public int orderStatus;         // 订单状态，BaseActivity.orderStatusLabels 的下标
    public int groupType;           // 团购类型
    public boolean hasIconTag;      // 是否显示角标
    public String imageUrl;         // 图片 URL
    public String merchantName;     // 商户名称
    public String subtitle;         // 副标题
    public String price;            // 价格
    public String name;             // 名称
    public String sellerId;         // 商户 ID
    public String activityId;       // 活动 ID
    public String area;             // 收货区域
    public String phone;            // 联系电话
    public String street;           // 收货地址
    public int count;               // 数量
    public String extraInfo;        // 附加信息
}
