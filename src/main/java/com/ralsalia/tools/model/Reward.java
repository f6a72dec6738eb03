package com.ralsalia.tools.model;

import java.io.Serializable;

/** 奖励信息 */
public class Reward implements Serializable {
    public boolean granted;   // 是否已发放
    public String message;          // 提示信息
    /**
     * Rank must stay Serializable for a Reward to serialize.
     */
    public Rank detail;        // 奖励详情
}
