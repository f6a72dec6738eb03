/*
 * A serializable wrapper around one untyped list, which is null until assigned.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 列表容器 */
public class ListWrapper implements Serializable {
    public List items;
}
