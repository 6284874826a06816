/*
 * Places a reversed sample file on the timeline from the worker thread that ReverseSampleTask
 * starts once the file is written. run loads task.outputPath as a new piece at the original clip's
 * offset and channel. A false result shows an error dialog, and an exception is passed to the UI
 * thread through ReverseCommandErrorReporter.
 */
package com.talridex.aeshared;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.LoadSampleAndPlacePieceCommand;

class ReverseCommandRunnable implements Runnable
{
	final ReverseSampleTask task;

	ReverseCommandRunnable(ReverseSampleTask task)
	{
		this.task = task;
	}

	@Override
	public void run() 
	{
		try 
		{
			GlobalSession.associateName("Reverse");
			LoadSampleAndPlacePieceCommand cmd = new LoadSampleAndPlacePieceCommand(
					AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, task.outputPath, task.piece.getOffsetFrames(), 
					task.piece.getChannel(), true, 0, 0);
			cmd.swigReleaseOwnership();
			if (!cmd.Execute(false))
			{
				// Show dialog that something went wrong
				MiscGui.ShowErrorDialog(task.timeLine.activityRef.get(), task.timeLine.activityRef.get().getString(StringIds.errorPlacingSample));
			}

			// The log name set by associateName is removed on the success path here and again in
			// the catch.
			GlobalSession.removeTidFromLogStack();
		} 
		catch (Exception e) 
		{
			task.timeLine.activityRef.get().runOnUiThread(new ReverseCommandErrorReporter(this, e));
			GlobalSession.removeTidFromLogStack();
		}
	}
}
