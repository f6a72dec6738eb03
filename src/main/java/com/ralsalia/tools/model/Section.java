/*
 * A serializable section with a title, subtitle, footer and an untyped item list that is null
 * until assigned.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 区块数据 */
public class Section implements Serializable {
    public List items;            // 内容项列表
    public String title;
    public String subtitle;
    public String footer;          // 底部说明文字
}
