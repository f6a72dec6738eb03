/*
 * Bundles seven StringBuilder fields that are serialized together.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;

/** 文本缓冲区容器 */
public class TextBuffers implements Serializable {
    /**
     * Each builder is created empty for every instance, so callers can append right away without
     * null checks.
     */
    public StringBuilder headBuffer = new StringBuilder();  // 头部分
    public StringBuilder bodyBuffer = new StringBuilder();  // 主体分
    public StringBuilder tailBuffer = new StringBuilder();  // 尾部分
    public StringBuilder noteBuffer = new StringBuilder();  // 备注文本
    public StringBuilder labelBuffer = new StringBuilder();   // 分类/标签
    public StringBuilder valueBuffer = new StringBuilder();  // 值
    public StringBuilder extraBuffer = new StringBuilder();       // 附加内容
}
