/*
 * Holds the row shape DataTool uses for the DATA table. entityId maps to ENTITY_ID and information
 * maps to INFORMATION; the LOAD column has no field here.
 */
package com.ralsalia.tools.model;

public class InfoRecord {

    public int entityId;// 网络数据源的id
    public String information;// 将服务器返回的报文字符串直接一个字段存储
}
