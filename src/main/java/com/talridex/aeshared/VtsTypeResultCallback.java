/*
 * Runs when the studio editor reports a result. It returns to timeline mode, drops the piece's
 * studio if the result was cancelled and the runnable was opened for a new studio, then redraws
 * the timeline.
 */
package com.talridex.aeshared;

class VtsTypeResultCallback implements AfterCallbackWithBool
{
	@Override
	public void go(boolean cancelled) 
	{			
		AE5MobileActivity.m_activity.gfxView.forceTimeLineMode();
		
		if(cancelled && runnable.enabled)
		{
			// drop the new VTS object of the piece
			runnable.owner.piece.setVocalTuneStudio(null);
		}						
		
		AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);			
	}
	
	final VtsTypeSelectRunnable runnable;
	
	VtsTypeResultCallback(VtsTypeSelectRunnable _runnable)
	{
		runnable = _runnable;
	}
}
