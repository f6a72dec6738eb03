/*
 * A serializable holder for a link's numeric id, label and URL.
 */
package com.ralsalia.tools.model;

import java.io.Serializable;

public class LinkInfo implements Serializable {
    public int id;                // 链接 ID
    public String label;            // 显示名称
    public String url;              // 链接地址
}
