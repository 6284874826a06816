/*
 * Reads the pitch dialog's semitone bar, fine-tune bar and two check boxes into timeline fields. A
 * shift of zero is refused. Otherwise it starts a PitchShiftTask and closes the dialog.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.talridex.aenative.SamplePiece;

class PitchShiftClickListener implements View.OnClickListener {


    final TimeLineDisplay timeLineDisplay;
    final SamplePiece piece;
    final SeekBar semitoneBar;
    final SeekBar fineTuneBar;
    final CheckBox firstCheckBox;
    final CheckBox secondCheckBox;
    final AlertDialog dialog;

    PitchShiftClickListener(TimeLineDisplay timeLineDisplay, SamplePiece piece, SeekBar semitoneBar, SeekBar fineTuneBar, CheckBox firstCheckBox, CheckBox secondCheckBox, AlertDialog dialog)
    {
        this.timeLineDisplay = timeLineDisplay;
        this.piece = piece;
        this.semitoneBar = semitoneBar;
        this.fineTuneBar = fineTuneBar;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.dialog = dialog;
    }

    public void onClick(final View v)
    {
        try {
            String fileName = Misc.GenerateNewEffectFileName(piece.getRef(), ".wav");

            // Each bar is offset so that its centre means no change. Semitone progress 14 gives
            // +2, and fine-tune progress 75 gives +25 cents.
            timeLineDisplay.transposeSemitones = semitoneBar.getProgress() - 12;
            timeLineDisplay.fineTuneCents = fineTuneBar.getProgress() - 50;
            timeLineDisplay.fineTuneLocked = firstCheckBox.isChecked();
            timeLineDisplay.drawEnabled = secondCheckBox.isChecked();

            // When both values are zero the output would match the input. A message is shown, the
            // dialog stays open and no task is started.
            if ((timeLineDisplay.transposeSemitones == 0) && (timeLineDisplay.fineTuneCents == 0)) {
                MiscGui.DoMessage(((AE5MobileActivity) timeLineDisplay.activityRef.get()).getString(R.string.no_pitch_change));
                return;
            }

            new PitchShiftTask(this, fileName).execute();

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
            MiscGui.ShowException(" in pitch shifting", e, true);
        }

    }
}
