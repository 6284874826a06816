/*
 * Reads the stretch dialog's length field, quality bar and check box. It stores the bar and box
 * values on the timeline display, then starts a StretchTask with the parsed number.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.talridex.aenative.SamplePiece;

class StretchClickListener implements View.OnClickListener {
    final TimeLineDisplay timeLineDisplay;
    final EditText lengthText;
    final SeekBar progressBar;
    final CheckBox checkBox;
    final SamplePiece piece;
    final AlertDialog dialog;

    StretchClickListener(TimeLineDisplay timeLineDisplay, EditText lengthText, SeekBar progressBar, CheckBox checkBox, SamplePiece piece, AlertDialog dialog) {
        this.timeLineDisplay = timeLineDisplay;
        this.lengthText = lengthText;
        this.progressBar = progressBar;
        this.checkBox = checkBox;
        this.piece = piece;
        this.dialog = dialog;
    }

    public void onClick(final View v) {
        String str = lengthText.getText().toString();
        double stretchPercent;
        try {
            stretchPercent = Double.parseDouble(str);
        } catch (Exception e) {
            // An entry that does not parse returns silently, with no message and the dialog still
            // open.
            return;
        }

        timeLineDisplay.stretchQuality = progressBar.getProgress();
        timeLineDisplay.stretchOptionEnabled = checkBox.isChecked();

        // The parsed value is passed unchanged and is used by StretchTask as a multiplier of the
        // piece length.
        new StretchTask(this, stretchPercent).execute();
        dialog.dismiss();
    }
}
