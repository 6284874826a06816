/*
 * Commits a seek bar value as the velocity of one drum pattern row on the display's track and
 * closes the dialog. It then asks a yes/no question whose VelocityUpdateAction can also apply that
 * velocity to the display's MIDI region.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

class VelocityConfirmListener implements View.OnClickListener
{
    DrumPatternDisplay display;
    SeekBar bar;
    int row;
    AlertDialog dialog;

    VelocityConfirmListener(DrumPatternDisplay _display, SeekBar _bar, int _row, AlertDialog _dialog)
    {
        super();
        display = _display;
        bar = _bar;
        row = _row;
        dialog = _dialog;
    }

    public void onClick(View v)
    {
        int progress = bar.getProgress();

        display.getTrack().setDrumPatternVelocity(row, progress);

        dialog.dismiss();

        // The progress value is captured now, so a later change to the seek bar does not affect
        // what a "yes" answer applies.
        MiscGui.askQuestion((Context) display.activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.T), display.activityRef.get().getString(android.R.string.yes), display.activityRef.get().getString(android.R.string.no), new VelocityUpdateAction(this, progress), -1.0f, false);
    }
}
