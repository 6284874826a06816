/*
 * Posted to the UI thread by PitchShiftTask to show an exception from the background pitch shift.
 * run uses only the stored exception.
 */
package com.talridex.aeshared;

class PitchShiftErrorRunnable implements Runnable
{
    final PitchShiftTask pitchShiftTask;
    final Exception e;

    PitchShiftErrorRunnable(PitchShiftTask pitchShiftTask, Exception e)
    {
        this.pitchShiftTask = pitchShiftTask;
        this.e = e;
    }

    @Override
    public void run() {
        MiscGui.ShowException(" in pitch shifting sample", e, true);
    }
}
