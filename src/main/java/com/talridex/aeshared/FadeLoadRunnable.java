/*
 * Runs on a worker thread after a fade succeeds. It places the faded file on the timeline at the
 * source piece's frame offset and channel through a native load-and-place command. A false result
 * from the command shows an error dialog, and an exception is handed to the UI thread as
 * FadeLoadErrorReporter.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.content.Context;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.LoadSampleAndPlacePieceCommand;

class FadeLoadRunnable implements Runnable
{
    final FadeTask task;

    FadeLoadRunnable(FadeTask fadecall) {
        super();
        this.task = fadecall;
    }

    @Override
    public void run() {
        try {
            GlobalSession.associateName("Fade");
            LoadSampleAndPlacePieceCommand cmd = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, task.fileName, task.clickListener.piece.getOffsetFrames(), task.clickListener.piece.getChannel(), true, 0, 0);
            // Releases SWIG's Java-side ownership so that the Java wrapper no longer deletes the
            // native command object.
            cmd.swigReleaseOwnership();
            if (!cmd.Execute(false))
                MiscGui.ShowErrorDialog((Context)this.task.clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) this.task.clickListener.timeLineDisplay.activityRef.get()).getString(R.string.command_failed));
        }
        catch (final Exception e)
        {
            ((AE5MobileActivity) this.task.clickListener.timeLineDisplay.activityRef.get()).runOnUiThread(new FadeLoadErrorReporter(this, e));
        }
        finally
        {
            // Sits in finally so that the entry pushed by associateName is removed whether the
            // command succeeds, fails or throws.
            GlobalSession.removeTidFromLogStack();
        }
    }
}
