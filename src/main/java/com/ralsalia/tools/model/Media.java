package com.ralsalia.tools.model;

import java.io.Serializable;

public class Media implements Serializable {
    public String title;        // 标题
    public String url;          // 媒体地址
    public String cover;        // 封面图 URL
    public String author;       // 作者/来源
    public String date;         // 日期
    public String duration;     // 时长
    /**
     * A plain int category that is 0 until set.
     */
    public int kind;              // 分类
}
