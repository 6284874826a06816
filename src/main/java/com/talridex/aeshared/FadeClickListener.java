/*
 * Copies the fade dialog's number field and two check boxes into fields of the timeline display,
 * then starts a FadeTask that writes the faded audio to a newly generated file name. FadeTask
 * reads those timeline fields later on its background thread, so they must be stored before the
 * task starts.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talridex.aenative.SamplePiece;

class FadeClickListener implements View.OnClickListener {
    final TimeLineDisplay timeLineDisplay;
    final SamplePiece piece;
    final EditText text;
    final CheckBox firstCheckBox;
    final CheckBox secondCheckBox;
    final AlertDialog dialog;

    FadeClickListener(TimeLineDisplay timeLineDisplay, SamplePiece piece, EditText text, CheckBox firstCheckBox, CheckBox secondCheckBox, AlertDialog dialog) {
        this.timeLineDisplay = timeLineDisplay;
        this.piece = piece;
        this.text = text;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.dialog = dialog;
    }

    public void onClick(final View v) {
        try {
            String fileName = Misc.GenerateNewEffectFileName(piece.getRef(), ".wav");
            try {
                // A non-numeric entry such as "abc" throws here, shows the invalid-number message
                // and keeps the dialog open. An entry of "250" stores 250. The check boxes are
                // read only if the number parses.
                timeLineDisplay.editValue = Integer.parseInt(text.getText().toString());
                timeLineDisplay.drawGuides = firstCheckBox.isChecked();
                timeLineDisplay.clipMode = secondCheckBox.isChecked();
            } catch (NumberFormatException e) {
                MiscGui.DoMessage(((AE5MobileActivity) this.timeLineDisplay.activityRef.get()).getString(R.string.invalid_number));
                return;
            } catch (Exception e) {
                MiscGui.ShowException(" in processing fade dialog!", e, true);
                return;
            }

            // The dialog is dismissed only after the task has been started, so any failure before
            // this line keeps it on screen.
            new FadeTask(this, fileName).execute();

            dialog.dismiss();
        } catch (Exception e) {
            MiscGui.ShowException("in onClick ShowFadeDialog", e, true);
        }
    }
}
