/*
 * Wraps a task so any Throwable it throws is printed instead of escaping the thread.
 */
package com.ralsalia.tools.util;

final class SafeRunnable implements Runnable
{
	
	final Runnable delegate;
	
	SafeRunnable(Runnable delegate)
	{
		this.delegate = delegate;
	}
	
	@Override
	public void run()
	{
		try
		{
			delegate.run();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
}
