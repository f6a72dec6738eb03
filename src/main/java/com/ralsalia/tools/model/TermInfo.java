package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 团购分期信息：各期列表与当前期 */
public class TermInfo implements Serializable {
    /**
     * Raw list of Media terms (cover 期号, author/date 起止时间, duration 状态).
     */
    public List terms;              // 分期列表
    public String currentTermId;    // 当前期 ID
    public String currentTermName;  // 当前期名称
}
