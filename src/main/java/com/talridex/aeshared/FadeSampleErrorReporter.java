/*
 * Runnable that shows an exception raised while fading a sample, via MiscGui.ShowException.
 */
package com.talridex.aeshared;

class FadeSampleErrorReporter implements Runnable
{
	final FadeTask task;
	final Exception e;
	
	FadeSampleErrorReporter(FadeTask _task, Exception _e)
	{
		task = _task;
		e = _e;
	}

	@Override
	public void run() 
	{
		MiscGui.ShowException(" in fading sample", e, true);
	}
}
