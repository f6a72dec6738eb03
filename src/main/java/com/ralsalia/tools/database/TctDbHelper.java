/*
 * Owns the single tct.db SQLite database shared by DataTool and every BaseDao subclass. onCreate
 * builds the DATA table and the TCT_File_Download table. onUpgrade drops both tables and builds
 * them again, so raising DATABASE_VERSION discards all stored rows the next time the database is
 * opened.
 */
package com.ralsalia.tools.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsalia.tools.util.Logger;

/**
 * SQLite数据库助手类
 * 提供数据库创建、版本升级等功能
 */
public class TctDbHelper extends SQLiteOpenHelper {
    
    private static final String DATABASE_NAME = "tct.db";
    /**
     * Changing this number triggers onUpgrade on devices holding a lower version, which erases
     * both tables.
     */
    private static final int DATABASE_VERSION = 3;
    private static TctDbHelper instance = null;

    private TctDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first call's context builds the helper. Later calls return the same helper and ignore
     * their context.
     */
    public static synchronized TctDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TctDbHelper.class) {
                if (instance == null) {
                    instance = new TctDbHelper(context);
                }
            }
        }
        return instance;
    }

    private void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeated calls harmless. LOAD is a VARCHAR(5) column, but DataTool
        // writes "1" and 0 to it and compares it with 0.
        String createDataTableSql = "CREATE TABLE IF NOT EXISTS DATA" +
                "(ENTITY_ID INTEGER, INFORMATION VARCHAR(500), LOAD VARCHAR(5));";
        db.execSQL(createDataTableSql);
        db.execSQL(DownloadDao.createTableSql());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("LoggerUtil", "DBOpenHelper onCreate...");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("LoggerUtil", "oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        // SQLiteOpenHelper calls onUpgrade only when the stored version is below DATABASE_VERSION,
        // so this guard passes and every row in both tables is dropped.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS DATA");
            db.execSQL(DownloadDao.dropTableSql());
            createTables(db);
        }
    }
}
