/*
 * Gives callers a small interface over the DataTool singleton for the DATA table. initData first
 * marks the listed entities as unloaded by setting LOAD to 0. After that, save refreshes such a
 * row in place and inserts an entity that has no row. It leaves an entity whose row is already
 * loaded unchanged.
 */
package com.ralsalia.tools.database;

import android.content.Context;

import com.ralsalia.tools.model.InfoRecord;
import com.ralsalia.tools.util.Logger;

import java.util.List;

/**
 * 数据操作封装类
 * 提供简化的数据库操作接口
 */
public class DataOperator {
    
    private DataTool dbTool;

    public DataOperator(Context context) {
        this.dbTool = DataTool.getInstance(context);
    }

    public List loadAll() {
        return dbTool.queryAll();
    }

    /**
     * Worked example for entity 7. A row with LOAD 0 is updated and set back to "1". If there is
     * no row at all, one is inserted. If the row is already at "1", it is left alone and nothing
     * is logged.
     */
    public void save(InfoRecord entity) {
        // 检查是否有 load = 0 的数据需要更新
        String existingInfo = dbTool.queryUnloadedInfo(entity);
        if (existingInfo != null) {
            Logger.log("DBOperate", "update data...");
            dbTool.update(entity);
            return;
        }
        
        // 检查是否已存在，不存在则插入
        String currentInfo = dbTool.queryInfo(entity);
        if (currentInfo == null) {
            Logger.log("DBOperate", "insert data...");
            dbTool.insert(entity);
        }
    }

    public void initData(List entities) {
        dbTool.resetLoadFlags(entities);
        Logger.log("DBOperate", "update init data success...");
    }

    public void clearCache() {
        dbTool.deleteAll();
    }
}
