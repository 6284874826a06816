/*
 * Runs on a thread started by NormalizeTask and places the normalized file at the source piece's
 * offset and channel with a native load-and-place command. A false result from the command shows
 * an error dialog. An exception is handed to NormalizeErrorRunnable on the UI thread.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.content.Context;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.LoadSampleAndPlacePieceCommand;

class NormalizeLoadRunnable implements Runnable
{
    final NormalizeTask task;

    NormalizeLoadRunnable(NormalizeTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run()
    {
        try
        {
            GlobalSession.associateName("Normalize");

            LoadSampleAndPlacePieceCommand cmd = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, task.fileName, task.clickListener.piece.getOffsetFrames(), task.clickListener.piece.getChannel(), true, 0, 0);
            // Releases SWIG's Java-side ownership so that the Java wrapper no longer deletes the
            // native command object.
            cmd.swigReleaseOwnership();
            if (!cmd.Execute(false))
                MiscGui.ShowErrorDialog((Context) task.clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) task.clickListener.timeLineDisplay.activityRef.get()).getString(R.string.command_failed));

            // The log entry is removed on both the normal path and the exception path, matching
            // the associateName call at the start.
            GlobalSession.removeTidFromLogStack();
        }
        catch (final Exception e)
        {
            ((AE5MobileActivity)task.clickListener.timeLineDisplay.activityRef.get()).runOnUiThread(new NormalizeErrorRunnable(this, e));
            GlobalSession.removeTidFromLogStack();
        }
    }
}
