/*
 * Base class for data access objects. Its constructor takes the shared TctDbHelper and opens that
 * helper's writable database once per object. Both are kept in package-private fields, which
 * subclasses such as DownloadDao use directly. prepare is an empty hook.
 */
package com.ralsalia.tools.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据访问对象基类
 * 提供数据库操作的基础功能和初始化逻辑
 */
public abstract class BaseDao {
    
    TctDbHelper openHelper;
    SQLiteDatabase db;

    public BaseDao(Context context) {
        this.openHelper = TctDbHelper.getInstance(context);
        this.db = openHelper.getWritableDatabase();
    }

    public void prepare() {
        // 预留方法，可在子类中重写
    }
}
