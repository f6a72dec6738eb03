package com.ralsalia.tools.model;

import java.io.Serializable;
import java.util.List;

/** 项目详情项 */
public class ItemDetail implements Serializable {
    public String name;         // 名称
    public String status;       // 状态描述
    public String description;  // 详细描述
    public String zipCode;      // 邮编
    public String remark;       // 备注
    public boolean isDefault;   // 是否默认地址
    public String mobile;       // 手机号
    public String area;         // 区域
    public Rank rank;           // 等级信息
    public List subItems;       // 子项列表
    /**
     * Defaults to "0" rather than null when it is not set.
     */
    public String code = "0";   // 编码
}
