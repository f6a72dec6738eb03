/*
 * Runs tasks on a fixed pool of eight threads created on first use, each task wrapped in
 * SafeRunnable so its errors are printed.
 */
package com.ralsalia.tools.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor
{
	private static int poolSize = 8;
	
	private static ExecutorService pool;
	
	private static void initPool()
	{
		if (pool == null)
		{
			Logger.debug("test", "ExecutorService init...");
			pool = Executors.newFixedThreadPool(poolSize);
		}
	}
	
	public static void execute(Runnable task)
	{
		initPool();
		pool.execute(new SafeRunnable(task));
	}
}
