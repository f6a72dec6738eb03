package com.ralsalia.util;

/**
 * 文件下载监听器
 */
public interface DownloadListener {
	
	/**下载成功：文件路径*/
	public void onDownloadSucceeded(String filePath);
	
	/**下载失败*/
	public void onDownloadFailed();

}
