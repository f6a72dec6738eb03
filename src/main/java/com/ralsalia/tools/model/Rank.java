/*
 * A serializable holder for a level, a label and a score. Comment, DetailBean, ItemDetail,
 * ProductDetail and Reward refer to it.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;

/** 等级信息 */
public class Rank implements Serializable {
    public int level;              // 级别
    public String label;           // 名称
    public int score;              // 得分
}
