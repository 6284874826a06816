/*
 * Swaps the original piece for the pitch shifted file by running one composite native command. The
 * composite holds a command that removes the piece and a command that loads and places the new
 * file at the same offset and channel. PitchShiftTask posts this runnable to the UI thread.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.content.Context;

import com.talridex.aenative.Command;
import com.talridex.aenative.LoadSampleAndPlacePieceCommand;
import com.talridex.aenative.RealCompositeCommand;
import com.talridex.aenative.RemovePieceCommand;

class PitchShiftLoadRunnable implements Runnable {
    final PitchShiftTask task;

    PitchShiftLoadRunnable(PitchShiftTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // create command
            RealCompositeCommand cmdComposite = new RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                    "Pitch shift composite", true);
            // Each native command gives up its Java-side ownership through SWIG before it is added
            // to or run by the composite.
            cmdComposite.swigReleaseOwnership();

            // The remove command is added to the composite before the load command.
            Command remCmd = new RemovePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, this.task.clickListener.piece, true);
            remCmd.swigReleaseOwnership();
            cmdComposite.AddSubCommand(remCmd);

            // Offset and channel are read from the piece now, before the composite runs and
            // removes the piece.
            Command cmd = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, this.task.fileName, this.task.clickListener.piece.getOffsetFrames(), this.task.clickListener.piece.getChannel(), true, 0, 0);
            cmd.swigReleaseOwnership();
            cmdComposite.AddSubCommand(cmd);

            // Execute command
            if (!cmdComposite.Execute(false))
                MiscGui.ShowErrorDialog((Context)this.task.clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) this.task.clickListener.timeLineDisplay.activityRef.get()).getString(R.string.command_failed));
        }
        catch (final Exception e)
        {
            // Exceptions are shown directly from this runnable, because it already runs on the UI
            // thread.
            MiscGui.ShowException(" in loading pitch shifted sample", e, true);
        }
    }
}
