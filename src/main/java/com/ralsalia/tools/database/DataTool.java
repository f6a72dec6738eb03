/*
 * Wraps the DATA table of the shared TctDbHelper database in one process-wide instance. All of its
 * query and write methods are synchronized on that instance, so calls from different threads run
 * one at a time. Rows are keyed by ENTITY_ID and carry a LOAD marker. insert and update write "1",
 * resetLoadFlags writes 0, and queryUnloadedInfo looks for 0. DataOperator uses this marker to
 * tell refreshed rows from stale ones.
 */
package com.ralsalia.tools.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralsalia.tools.model.InfoRecord;
import com.ralsalia.tools.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作工具类（单例模式）
 * 提供数据的增删改查功能
 */
public class DataTool {
    
    // Each method takes its own reference on the helper's one database and closes only that, so
    // the database stays open for DownloadDao, which holds the same one.
    private TctDbHelper helper = null;
    /**
     * The instance is created lazily on the first getInstance call. Later calls reuse it and
     * ignore their context argument.
     */
    private static DataTool instance = null;

    private DataTool(Context context) {
        helper = TctDbHelper.getInstance(context);
    }

    /**
     * The outer null check skips the lock once an instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static DataTool getInstance(Context context) {
        if (instance == null) {
            synchronized (DataTool.class) {
                if (instance == null) {
                    Logger.log("LoggerUtil", "DBTool instance is create...");
                    instance = new DataTool(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns every row as an InfoRecord holding only the id and information. The LOAD column is
     * not read.
     */
    public synchronized List queryAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.acquireReference();
        Cursor cursor = null;
        List results = new ArrayList();
        try {
            cursor = db.rawQuery("select * from DATA", null);
            while (cursor.moveToNext()) {
                InfoRecord record = new InfoRecord();
                record.entityId = cursor.getInt(cursor.getColumnIndex("ENTITY_ID"));
                record.information = cursor.getString(cursor.getColumnIndex("INFORMATION"));
                results.add(record);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return results;
    }

    public synchronized void insert(InfoRecord entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.acquireReference();
        try {
            // LOAD is written as the string "1", which marks the row as current. The table has no
            // unique constraint on ENTITY_ID, so inserting the same id twice gives two rows.
            db.execSQL("insert into DATA (entity_id, information, LOAD) values (?, ?, ?)", 
                new Object[] {entity.entityId, entity.information, "1"});
        } finally {
            db.close();
        }
    }

    public synchronized void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.acquireReference();
        try {
            // Removes every row of DATA. The table itself and TCT_File_Download are left
            // untouched.
            db.execSQL("delete from DATA");
        } finally {
            db.close();
        }
    }

    public synchronized void update(InfoRecord entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.acquireReference();
        try {
            // Rewrites information and sets LOAD back to "1" on every row with this entity id. If
            // no row matches, nothing changes and no row is added.
            db.execSQL("update DATA set information = ?, load = ? where entity_id = ?", 
                new Object[] {entity.information, "1", entity.entityId});
        } finally {
            db.close();
        }
    }

    /**
     * Returns INFORMATION from the first row with this entity id whose LOAD is 0, or null if there
     * is none. DataOperator.save treats a non-null result as "update in place".
     */
    public synchronized String queryUnloadedInfo(InfoRecord entity) {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.acquireReference();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from DATA where entity_id = ? and load = 0", 
                new String[] {String.valueOf(entity.entityId)});
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("INFORMATION"));
            }
            return null;
        } finally {
            cursor.close();
            db.close();
        }
    }

    public synchronized void resetLoadFlags(List entities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.acquireReference();
        try {
            // All updates run in one transaction. If a cast or statement throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every update, so
            // either all listed ids get LOAD 0 or none do. An empty list commits with no change.
            db.beginTransaction();
            for (Object obj : entities) {
                // Each element must be an InfoRecord; any other type throws ClassCastException and
                // rolls the batch back.
                InfoRecord record = (InfoRecord) obj;
                db.execSQL("update DATA set load = 0 where entity_id = ?", 
                    new Object[] {record.entityId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Does the same lookup without the LOAD filter. A null result means either no row exists or
     * the first matching row has a NULL INFORMATION.
     */
    public synchronized String queryInfo(InfoRecord entity) {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.acquireReference();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from DATA where entity_id = ?", 
                new String[] {String.valueOf(entity.entityId)});
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("INFORMATION"));
            }
            return null;
        } finally {
            cursor.close();
            db.close();
        }
    }
}
