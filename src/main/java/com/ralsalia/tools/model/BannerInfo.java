package com.ralsalia.tools.model;

import java.io.Serializable;

/**
 * 首页广告位 / 入口 / 图文块的点击目标，由 util.AppUtils.openBannerTarget 打开。
 */
public class BannerInfo implements Serializable {
    public String type;             // 内容类型 1 链接 2 模块 3 内置网页
    public String module;           // 模块编号
    public String title;            // 标题
    public String url;              // 链接地址
    public String contentId;        // 内容 ID
    public String imageUrl;         // 图片 URL
}
