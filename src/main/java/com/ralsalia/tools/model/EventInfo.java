package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 手机优惠数据：活动类型（弹出菜单项，也用于团购秒杀类型 BaseActivity.groupBuyTypes）、
 * 活动分页与活动行、活动详情及其套餐项。
 */
public class EventInfo implements Serializable {
    public String id;               // 类型 ID
    public String name;             // 名称

    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw list of EventInfo rows.
     */
    public List items;              // 活动列表

    public String eventId;          // 活动 ID
    public String imageUrl;         // 图片 URL
    public String price;            // 价格
    public String subtitle;         // 副标题
    public boolean isNew;           // 是否新活动
    public boolean isHot;           // 是否热门

    public Rank result;             // 请求结果
    public String title;            // 标题
    public String content;          // 详情 HTML
    public String eventType;        // 活动类型
    public String startTime;        // 开始时间
    public String endTime;          // 结束时间
    public String qualification;    // 参与资格
    public boolean showTabs;        // 是否显示套餐
    public String shareUrl;         // 分享链接
    public String rechargeUrl;      // 充值链接

    public String itemId;           // 套餐项 ID
    public String command;          // 短信指令
    public boolean selected;        // 是否选中
}
