package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐消息：推送轮询的应答 / 本地缓存（推荐活动与重要公告），以及其中的单条推荐活动。
 * 整个对象经 PrefsStore.saveRecommend 序列化保存。
 */
public class MsgRecommend implements Serializable {
    /**
     * ContentPage and MsgRecommend are both Serializable, so the cache serializes.
     */
    public List<MsgRecommend> recommends;   // 推荐活动
    public List<ContentPage> notices;       // 重要公告
    public String message;          // 通知栏提示内容
    public String title;            // 通知栏标题
    public int selectedId;          // 需要标记为选中的推荐 ID

    public String id;               // 推荐 ID
    public String imageUrl;         // 图片 URL
    public String introduction;     // 简介
    public String endTime;          // 截止时间
    public boolean read;            // 是否已读
    public boolean top;             // 是否置顶
    public boolean selected;        // 是否选中
    public String linkType;         // 链接类型 1 链接 2 模块 3 内置网页
    public String url;              // 链接地址
    public String moduleName;       // 模块参数
    public String moduleId;         // 模块编号
    public String status;           // 状态
    public String category;         // 分类
    public String sort;             // 排序
}
