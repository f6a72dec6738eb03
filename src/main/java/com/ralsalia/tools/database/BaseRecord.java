/*
 * An empty base class with no state. DownloadRecord extends it.
 */
package com.ralsalia.tools.database;

/**
 * 数据记录基类
 */
public class BaseRecord {
    
    public BaseRecord() {
    }
}
