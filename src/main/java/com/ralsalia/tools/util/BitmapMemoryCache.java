package com.ralsalia.tools.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 已经渲染，可供显示的位图内存缓存
 * 
 */
public class BitmapMemoryCache
{
	/**
	 * Access order (last argument true) makes iteration start at the least recently read or
	 * written entry, which trimToSize relies on to evict oldest first.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));// Last argument true for LRU ordering
	/**
	 * Running sum of sizeOf for every stored bitmap; put and clear must keep it in step with the
	 * map.
	 */
	private long currentSize = 0;// current allocated size
	private long maxSize = 1000000;// max memory in bytes

	/**
	 * Replaces the 1000000 default with a quarter of the heap limit, e.g. a 64 MB heap gives a 16
	 * MB cap.
	 */
	public BitmapMemoryCache()
	{
		// use 25% of available heap size
		setMaxSize(Runtime.getRuntime().maxMemory() / 4);
	}

	/**
	 * Does not evict by itself; a smaller cap takes effect on the next put.
	 */
	public void setMaxSize(long size)
	{
		maxSize = size;
	}

	/**
	 * 防止溢出
	 */
	private void trimToSize()
	{
		if (currentSize <= maxSize)
		{
			return;
		}
		Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();// least recently accessed item will be the first one iterated
		while (iter.hasNext())
		{
			Map.Entry<String, Bitmap> entry = iter.next();
			currentSize -= sizeOf(entry.getValue());
			iter.remove();
			if (currentSize <= maxSize)
			{
				break;
			}
		}
		Logger.debug("MemoryCache", "Clean cache. New size " + cache.size());
	}

	/**
	 * 获取位图
	 * 
	 * @param id
	 * @return
	 */
	public Bitmap get(String id)
	{
		Bitmap bitmap = null;
		try
		{
			if (!cache.containsKey(id))
			{
				return null;
			}
			else
			{
				bitmap = cache.get(id);
				return bitmap;
			}
		}
		catch (NullPointerException ex)
		{
			ex.printStackTrace();
			return bitmap;
		}
	}

	/**
	 * 保存val对应的图片
	 * 
	 * @param id
	 * @param bitmap
	 */
	public void put(String id, Bitmap bitmap)
	{
		try
		{
			// Subtract the replaced bitmap first so a repeated id is not counted twice.
			if (cache.containsKey(id))
			{
				currentSize -= sizeOf(cache.get(id));
			}
			cache.put(id, bitmap);
			currentSize += sizeOf(bitmap);
			trimToSize();
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
	}

	/**
	 * 清除所有缓存数据
	 */
	public void clear()
	{
		try
		{
			cache.clear();
			currentSize = 0;
		}
		catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 检测图片数据所所占的字节数
	 * 
	 * @param bitmap
	 * @return
	 */
	long sizeOf(Bitmap bitmap)
	{
		if (bitmap == null)
			return 0;
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
