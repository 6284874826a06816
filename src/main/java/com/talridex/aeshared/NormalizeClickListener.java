/*
 * Turns the normalize dialog's seek bar into a gain in decibels stored on the timeline display. It
 * then logs the track and starts a NormalizeTask, which reads that gain on its background thread.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import com.talridex.aenative.SamplePiece;

class NormalizeClickListener implements View.OnClickListener {
    final TimeLineDisplay timeLineDisplay;
    final SamplePiece piece;
    final SeekBar seekBar;
    final AlertDialog dialog;

    NormalizeClickListener(TimeLineDisplay timeLineDisplay, SamplePiece piece, SeekBar seekBar, AlertDialog dialog) {
        this.timeLineDisplay = timeLineDisplay;
        this.piece = piece;
        this.seekBar = seekBar;
        this.dialog = dialog;
    }

    public void onClick(final View v)
    {
        try {
            String fileName = Misc.GenerateNewEffectFileName(piece.getRef(), ".wav");

            // The bar value 100 means 0 dB, and each step adds 0.3 dB. For example, progress 150
            // gives 50 * 0.3 = 15 dB, and progress 40 gives -60 * 0.3 = -18 dB.
            int progress = seekBar.getProgress() - 100;
            float factor = (float) (progress * 0.3);
            timeLineDisplay.lastGainDb = factor;

            Progress.appendLog("Normalize on track " + piece.getChannel());
            new NormalizeTask(this, fileName).execute();

            dialog.dismiss();
        }
        catch (RuntimeException e)
        {
            // Every runtime exception raised above is reported as no sample being selected, and
            // the dialog stays open.
            MiscGui.ShowErrorDialog("No sample selected!");
        }
        catch (Exception e)
        {
            MiscGui.ShowException(" in normalize", e, true);
        }
    }
}
