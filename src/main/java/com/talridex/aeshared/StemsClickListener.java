/*
 * Handles OK in the stems dialog. It reads the file name, resolution position and file type text
 * on the UI thread, then starts StemsRunnable on a new thread, which reaches the other widgets and
 * options through this object's fields. The dialog is dismissed in both cases, so an empty name
 * ends the export with a message instead of leaving the dialog open.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.acra.ACRA;

class StemsClickListener implements View.OnClickListener {
    final Activity activity;
    final View dialogView;
    final Spinner fileTypeSpinner;
    final RadioButton documentsRadio;
    final EditText fileNameField;
    final Spinner resolutionSpinner;
    final Spinner qualitySpinner;
    final CheckBox maximizeCheckBox;
    final CheckBox effectTrailCheck;
    final CheckBox trackNameCheckBox;
    final CheckBox rangeCheck;
    /**
     * True for single-track export; trackIndex then names the 0-based track to render and is
     * ignored otherwise.
     */
    final boolean singleTrack;
    final int trackIndex;
    final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        RadioButton downloadRadio = (RadioButton) dialogView.findViewById(ViewIds.downloadsRadioButton);
        // These radios are looked up on each click, while the documents radio was captured at
        // construction.
        RadioButton musicRadio = (RadioButton) dialogView.findViewById(ViewIds.musicRadioButton);

        String filename = fileNameField.getText().toString();
        int iResolution = resolutionSpinner.getSelectedItemPosition();
        String iSelectedFileType = (String) fileTypeSpinner.getSelectedItem();
        // Flags crash reports as happening during stem export; StemsRunnable clears the flag after
        // its render loop.
        ACRA.getErrorReporter().putCustomData("Stemming", "true");
        if (filename.length() > 0) {
            Thread t = new Thread(new StemsRunnable(this, downloadRadio, musicRadio, iResolution, iSelectedFileType, filename));
            t.start();
        } else {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.noFileName));
        }
        dialog.dismiss();
    }

    StemsClickListener(View dialogView, EditText fileNameEditText, Spinner resolutionSpinner, Spinner fileTypeSpinner,
                       RadioButton documentsRadio, CheckBox timeSelectionCheck, boolean singleTrackOnly, int singleTrackIndex,
                       Spinner qualitySpinner, CheckBox effectTrailCheckBox, CheckBox trackNameCheckBox, Activity activity, CheckBox maximizeCheckBox,
                       AlertDialog dialog) {
        this.dialogView = dialogView;
        this.fileNameField = fileNameEditText;
        this.resolutionSpinner = resolutionSpinner;
        this.fileTypeSpinner = fileTypeSpinner;
        this.documentsRadio = documentsRadio;
        this.rangeCheck = timeSelectionCheck;
        this.singleTrack = singleTrackOnly;
        this.trackIndex = singleTrackIndex;
        this.qualitySpinner = qualitySpinner;
        this.effectTrailCheck = effectTrailCheckBox;
        this.trackNameCheckBox = trackNameCheckBox;
        this.activity = activity;
        this.maximizeCheckBox = maximizeCheckBox;
        this.dialog = dialog;
    }
}
