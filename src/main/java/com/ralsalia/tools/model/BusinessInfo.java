package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/**
 * 周边业务数据：营业厅分页、WLAN 热点分页、WLAN 类型，以及周边栏目切换项
 * （BaseActivity.surroundTypes，由 handleTabSelection 按 type 打开对应页面）。
 */
public class BusinessInfo implements Serializable {
    public String curPage;          // 当前页
    public String recordCount;      // 记录总数
    public String pageCount;        // 总页数
    /**
     * Raw list of BusinessInfo rows (halls or WLAN hotspots).
     */
    public List list;               // 列表

    public String imageUrl;         // 营业厅图片 URL
    public String name;             // 营业厅名称
    public String tel;              // 电话
    public String area;             // 所属区域
    public String address;          // 地址

    public String wlanName;         // 热点名称
    public String wlanAddress;      // 热点地址
    public int typeId;              // WLAN 类型 ID，0 为全部
    public String typeName;         // WLAN 类型名称

    public String label;            // 栏目名称
    public int iconRes;             // 栏目图标资源 ID
    public int type;                // 栏目类型 0 营业厅 1 WLAN 2 宽带 3 周边商户
}
