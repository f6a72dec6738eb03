package com.ralsalia.tools.model;

import java.io.Serializable;

/**
 * 抽奖（刮刮乐）与红包活动数据：活动状态、抽奖 / 开红包结果、领奖状态、活动详情、中奖记录行。
 */
public class LotteryInfo implements Serializable {
    public Rank rank;               // 请求结果
    public int id;                  // 抽奖 ID
    public int recordId;            // 中奖记录 ID

    public int canJoin;             // 0 表示可以参与
    public int remainTimes;         // 剩余次数
    public int lotteryStatus;       // 红包状态，0 表示可以开启
    public String statusText;       // 状态说明
    public String message;          // 提示信息

    public boolean success;         // 请求是否成功
    public int errorCode;           // 错误码，0 表示无错误
    public boolean won;             // 是否中奖
    public boolean isActive;        // 红包是否有效
    public boolean claimed;         // 是否已领取
    public boolean prizeReady;      // 奖品是否已就绪
    public String prizeInfo;        // 奖品信息
    public String resultMessage;    // 抽奖结果标题
    public String resultDetail;     // 抽奖结果说明
    public String resultTitle;      // 开红包结果标题
    public String resultDesc;       // 开红包结果说明
    public String resultInfo;       // 开红包结果信息
    public boolean hasAction;       // 是否有后续动作
    public String action;           // 后续动作，如 ShowRecommend
    public boolean hasRecommend;    // 是否有推荐
    public String recommendAction;  // 推荐动作，如 ShowRecommend

    public String title;            // 活动标题
    public String unitName;         // 主办单位
    public String share;            // 分享文字
    public String shareText;        // 分享文字
    public String detailUrl;        // 详情链接
    public String detailHtml;       // 活动说明 HTML
    public String description;      // 活动说明 HTML
    public String picUrl;           // 活动图片 URL
    public String jumpType;         // 跳转类型，"2" 为跳转

    public String time;             // 中奖时间
    public String prize;            // 奖品
    public String desc;             // 奖品说明
    public String status;           // 领奖状态
    public boolean canGet;          // 是否可以领奖
    public String prizeMessage;     // 红包领奖提示
    public String prizeText;        // 抽奖领奖提示
}
