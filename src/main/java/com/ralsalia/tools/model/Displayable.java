package com.ralsalia.tools.model;

/** 标记接口 */
public interface Displayable {
}
