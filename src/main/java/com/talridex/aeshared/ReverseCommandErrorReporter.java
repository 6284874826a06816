/*
 * Runnable that ReverseCommandRunnable posts to the UI thread to show an exception raised while
 * placing a reversed sample.
 */
package com.talridex.aeshared;

class ReverseCommandErrorReporter implements Runnable
{
	final ReverseCommandRunnable runnable;
	final Exception e;
	
	ReverseCommandErrorReporter(ReverseCommandRunnable _runnable, Exception _e)
	{
		runnable = _runnable;
		e = _e;
	}
	
	@Override
	public void run() 
	{
		MiscGui.ShowException(" in reversing sample", e, true);
	}
}
