package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 影视专区数据：影片列表页（list）、单部影片详情、观影指南，
 * 三者共用这一个服务器返回结构。
 */
public class ApiItem implements Serializable {
    /**
     * Raw list of ApiItem movies; one page of the movie gallery.
     */
    public List list;               // 影片列表

    public String id;               // 影片 ID
    public String name;             // 片名
    public boolean hot;             // 是否热映
    public String director;         // 导演
    public String cast;             // 主演
    public String actionTime;       // 上映时间
    public String area;             // 地区
    public String type;             // 类型
    public String imageUrl;         // 海报图片 URL
    public String infoHtml;         // 影片介绍 HTML
    public String shareUrl;         // 分享链接
    public String contact;          // 联系方式

    public String tariff;           // 资费说明 HTML
    public String description;      // 业务介绍 HTML
    public String dredge;           // 开通方式 HTML
    public String announcement;     // 公告 HTML
    public String process;          // 购票流程 HTML
}
