/*
 * Runnable whose run shows an exception raised while loading a faded sample, via
 * MiscGui.ShowException.
 */
package com.talridex.aeshared;

class FadeLoadErrorReporter implements Runnable
{
	final FadeLoadRunnable runnable;
	final Exception e;
	
	FadeLoadErrorReporter(FadeLoadRunnable _runnable, Exception _e)
	{
		runnable = _runnable;
		e = _e;
	}

	@Override
	public void run() 
	{
		MiscGui.ShowException(" in loading faded sample", e, true);
	}
}
