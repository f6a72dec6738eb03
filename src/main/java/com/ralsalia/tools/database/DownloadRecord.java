/*
 * Holds one TCT_File_Download row as plain fields. DownloadDao.findByUrl fills it through the
 * setters, one per column. Lengths and times are longs, and no setter checks or converts its
 * value.
 */
package com.ralsalia.tools.database;

public class DownloadRecord extends BaseRecord {

    private String url;
    private String filename;
    private String savePath;
    /**
     * Holds the vc2FinishFlag text as stored. DownloadDao.updateProgress writes a local path into
     * that column.
     */
    private String finishFlag;
    private long totalLength;
    private long readLength;
    private long firstTime;
    private long lastTime;

    public DownloadRecord() {
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public String getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(String finishFlag) {
        this.finishFlag = finishFlag;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
