/*
 * A serializable holder for a qualification flag, a message and a Rank-typed status.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;

/** 奖励信息 */
public class Reward implements Serializable {
    public boolean qualified;   // 是否具备资格
    public String message;          // 提示信息
    public Rank status;        // 请求结果
}
