/*
 * Runnable that ReverseSampleTask posts to the UI thread to show an exception raised while
 * reversing a sample.
 */
package com.talridex.aeshared;

class ReverseSampleErrorReporter implements Runnable
{
	final ReverseSampleTask task;
	final Exception e;
	
	ReverseSampleErrorReporter(ReverseSampleTask _task, Exception _e)
	{
		task = _task;
		e = _e;
	}

	@Override
	public void run() 
	{
		MiscGui.ShowException(" in reversing sample", e, true);		
	}
}
