/*
 * Stores download progress per URL in the TCT_File_Download table, using the database that BaseDao
 * opens. The static createTableSql and dropTableSql build the table's DDL, so TctDbHelper can
 * create and drop the table without a DAO instance. saveRecord starts a record and updateProgress
 * moves it forward. findByUrl reads it back into a DownloadRecord, but only while the record's
 * first time lies within the last two days.
 */
package com.ralsalia.tools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * SQLite 数据库操作工具类
 * 下载文件记录存储操作
 */
public class DownloadDao extends BaseDao {

    /**
     * COLUMN_NAMES and COLUMN_TYPES are paired by index and must have the same length.
     * createTableSql reads COLUMN_TYPES[i] for each name, so a shorter types array throws
     * ArrayIndexOutOfBoundsException.
     */
    private final static String[] COLUMN_NAMES = new String[] {
            "vc2Url", "vc2Filename", "vc2SavePath", "vc2FinishFlag", "intReadLength","intTotalLength",
            "longDownloadFirstTime", "longDownloadLastTime"
    };

    private final static String[] COLUMN_TYPES = new String[] {
            "varchar", "varchar", "varchar", "varchar", "INTEGER", "INTEGER", "LONG", "LONG"
    };

    public DownloadDao(Context context) {
        super(context);
    }

    public static String createTableSql() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("CREATE TABLE IF NOT EXISTS ");
        buffer.append("TCT_File_Download");
        buffer.append(" ( ");

        for (int i = 0; i < COLUMN_NAMES.length; i++) {
            buffer.append(COLUMN_NAMES[i]);
            buffer.append(" ");
            buffer.append(COLUMN_TYPES[i]);
            buffer.append(",");
        }
        // The loop leaves a trailing comma after the last column, and it is removed here. With the
        // current arrays the result starts "CREATE TABLE IF NOT EXISTS TCT_File_Download ( vc2Url
        // varchar,vc2Filename varchar," and ends "longDownloadLastTime LONG ); ". If both arrays
        // were empty, lastIndexOf would return -1 and deleteCharAt would throw.
        int index = buffer.lastIndexOf(",");
        buffer.deleteCharAt(index);
        buffer.append(" ); ");
        return buffer.toString();
    }

    public static String dropTableSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DROP TABLE IF EXISTS ");
        buffer.append("TCT_File_Download");
        buffer.append(";");
        return buffer.toString();
    }

    public DownloadRecord findByUrl(String url) {
        if (db != null) {
            DownloadRecord downloadRecord = null;
            // 只查找两天内开始的下载记录
            long time = System.currentTimeMillis() - (2 * 24 * 60 * 60 * 1000);
            String[] params = {url};
            Cursor cursor = db.rawQuery("select * from " + "TCT_File_Download" + " where " + "vc2Url = ?" + " and " + "longDownloadFirstTime > " + time, params);
            // Only the first matching row is read. saveRecord deletes before it inserts, so the
            // rows it writes stay at one per URL.
            if (cursor.moveToFirst()) {
                downloadRecord = new DownloadRecord();
                downloadRecord.setUrl(cursor.getString(cursor.getColumnIndex("vc2Url")));
                downloadRecord.setFilename(cursor.getString(cursor.getColumnIndex("vc2Filename")));
                downloadRecord.setSavePath(cursor.getString(cursor.getColumnIndex("vc2SavePath")));
                downloadRecord.setFinishFlag(cursor.getString(cursor.getColumnIndex("vc2FinishFlag")));
                downloadRecord.setReadLength(cursor.getLong(cursor.getColumnIndex("intReadLength")));
                downloadRecord.setTotalLength(cursor.getLong(cursor.getColumnIndex("intTotalLength")));
                downloadRecord.setFirstTime(cursor.getLong(cursor.getColumnIndex("longDownloadFirstTime")));
                downloadRecord.setLastTime(cursor.getLong(cursor.getColumnIndex("longDownloadLastTime")));
            }
            cursor.close();
            return downloadRecord;
        } else {
            return null;
        }
    }

    /**
     * Updates every row for the URL. It sets the read length, puts localPath into the
     * vc2FinishFlag column and sets the last time to now. longDownloadFirstTime is not touched, so
     * the two-day window in findByUrl still counts from the original start.
     */
    public void updateProgress(String url,String localPath,long readLength) {
        ContentValues values = new ContentValues();
        values.put("intReadLength", readLength);
        values.put("vc2FinishFlag",localPath);
        values.put("longDownloadLastTime", System.currentTimeMillis());
        String[] params = { url };
        db.update("TCT_File_Download", values, "vc2Url = ?", params);
    }

    public void saveRecord(String url, String filename,String savePath, String finishFlag,long readLength, long totalLength) {
        //create first delete.
        String[] params = {url};
        // Deleting first means that starting again replaces any earlier row for the URL instead of
        // adding a second one. It also resets both timestamps to now.
        db.delete("TCT_File_Download", "vc2Url = ?", params);
        //insert data.
        ContentValues values = new ContentValues();
        values.put("vc2Url", url);
        values.put("vc2Filename", filename);
        values.put("vc2SavePath", savePath);
        values.put("vc2FinishFlag", finishFlag);
        values.put("intReadLength", readLength);
        values.put("intTotalLength", totalLength);
        values.put("longDownloadFirstTime", System.currentTimeMillis());
        values.put("longDownloadLastTime", System.currentTimeMillis());
        db.insert("TCT_File_Download", null, values);
    }
}
