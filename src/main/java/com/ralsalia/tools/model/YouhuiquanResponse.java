package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 我的优惠券：分页与优惠券行 */
public class YouhuiquanResponse implements Serializable {
    public Rank result;             // 请求结果
    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw list of YouhuiquanResponse rows.
     */
    public List list;               // 优惠券列表

    public String id;               // 优惠券 ID
    public String name;             // 名称
    public String imageUrl;         // 图片 URL
    public String startDate;        // 开始日期
    public String endDate;          // 结束日期
    public String daySurplus;       // 剩余天数
    public String randomCode;       // 验证码
    public boolean canDownload;     // 是否可以下载
    public int type;                // 跳转类型
    public String targetId;         // 跳转目标 ID
}
