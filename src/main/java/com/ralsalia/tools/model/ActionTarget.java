/*
 * Carries a jump target whose type, module, content ID, URL and title are set only by the
 * constructors and read back unchanged through getters; toString prints all five for logging.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;

/**
 * 跳转目标：服务器下发的 ActionType / Module / ContentId / Url / Title，
 * 由 util.AppUtils.openActionTarget 按类型打开链接、模块或内置网页。
 */
public class ActionTarget implements Serializable {
    /**
     * A value of 0 means there is nowhere to jump, so the other fields can be ignored.
     */
    private int type;           // 跳转类型 1 链接 2 模块 3 内置网页，0 表示无跳转
    private int module;         // 模块编号
    private String contentId;   // 内容 ID
    private String url;         // 链接地址
    private String title;       // 标题

    /**
     * Delegates to the five-argument constructor with a null title, so getTitle returns null for
     * targets built here.
     */
    public ActionTarget(int type, int module, String contentId, String url) {
        this(type, module, contentId, url, null);
    }

    public ActionTarget(int type, int module, String contentId, String url, String title) {
        this.type = type;
        this.module = module;
        this.contentId = contentId;
        this.url = url;
        this.title = title;
    }

    public int getType() {
        return this.type;
    }

    public int getModule() {
        return this.module;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Null strings are printed as "null" by string concatenation.
        return "ActionTarget [type=" + type + ", module=" + module + ", contentId=" + contentId
                + ", url=" + url + ", title=" + title + "]";
    }
}
