/*
 * Builds and shows two export dialogs from shared layouts. One mixes the whole project into a
 * single file; the other writes every track, or one chosen track, to its own file. Each dialog
 * first checks whether any track is armed or monitoring and does not open if one is. Each restores
 * the last used format choices from the default shared preferences and hands its widgets to a
 * click listener that reads them only when OK is pressed. The stem path ends in renderTrack, which
 * StemsRunnable calls once per track from a worker thread. The two MP3 quality converters map
 * between a stored quality value and a spinner position, so loading here and saving in the
 * listeners stay consistent.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.SFTrack;

import java.io.File;

// Static helpers for mastering-to-file and per-track stem export dialogs
public class ExportDialogs {

    /**
     * Checks the armed-track precondition, then inflates the mastering layout and wires its
     * widgets; rendering starts later in MasteringClickListener.onClick. The dialog and inflater
     * use AE5MobileActivity.m_activity, while string resources, adapters and themes come from the
     * activity argument.
     */
    public static void showMasteringDialog(final Activity activity) {
        // The call returns the name of an armed or monitoring track, or an empty string when there
        // is none; a non-empty name is formatted into the error and the dialog is never built.
        String trackName = CoreFactory.getCurrentProject().isAtLeastOneTrackArmedOrMonitoring();
        if (trackName.length() > 0) {
            MiscGui.ShowErrorDialog(String.format(activity.getString(StringIds.armedTrackError), trackName));
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        View dialogView = inflater.inflate(LayoutIds.masteringDialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        dialogBuilder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.masteringTitle));
        dialogBuilder.setView(dialogView);
        // The dialog is created before any listener because the Cancel handler and
        // MasteringClickListener both hold it in order to dismiss it.
        final AlertDialog dialog = dialogBuilder.create();

        final Button okButton = (Button) dialogView.findViewById(ViewIds.okButton);
        final Button cancelButton = (Button) dialogView.findViewById(ViewIds.cancelButton);
        final CheckBox timeSelectionCheck = (CheckBox) dialogView.findViewById(ViewIds.timeSelectionCheckBox);
        // The box with the normalize id is kept as mixdownCheckBox; MasteringClickListener passes
        // its state to setMasterOptions for every render.
        final CheckBox mixdownCheckBox = (CheckBox) dialogView.findViewById(ViewIds.normalizeCheckBox);
        final CheckBox effectTrailCheckBox = (CheckBox) dialogView.findViewById(ViewIds.effectTrailCheckBox);
        final CheckBox maximizeCheckBox = (CheckBox) dialogView.findViewById(ViewIds.maximizeOutputCheckBox);
        final Spinner resolutionSpinner = (Spinner) dialogView.findViewById(ViewIds.resolutionSpinner);
        final Spinner fileTypeSpinner = (Spinner) dialogView.findViewById(ViewIds.fileTypeSpinner);
        final Spinner qualitySpinner = (Spinner) dialogView.findViewById(ViewIds.mp3QualitySpinner);
        final Spinner resampleSpinner = (Spinner) dialogView.findViewById(ViewIds.sampleRateSpinner);

        // populate resolutions list
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(activity, ArrayIds.resolutions, android.R.layout.simple_spinner_dropdown_item);
        adapter2.setDropDownViewTheme(activity.getTheme());
        resolutionSpinner.setAdapter(adapter2);

        // populate filetypes list WAV, AIFF, etc..
        ArrayAdapter<CharSequence> adapterFT = ArrayAdapter.createFromResource(activity, ArrayIds.fileTypes, android.R.layout.simple_spinner_dropdown_item);
        adapterFT.setDropDownViewTheme(activity.getTheme());
        fileTypeSpinner.setAdapter(adapterFT);

        // populate quality list for mp3 encoding
        ArrayAdapter<CharSequence> adapterQL = ArrayAdapter.createFromResource(activity, ArrayIds.mp3Qualities, android.R.layout.simple_spinner_dropdown_item);
        adapterQL.setDropDownViewTheme(activity.getTheme());
        qualitySpinner.setAdapter(adapterQL);

        final EditText fileNameEditText = (EditText) dialogView.findViewById(ViewIds.fileNameEdit);

        fileNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        fileNameEditText.setFilters(new InputFilter[]{new FileNameFilter()});
        // A project whose name starts with Untitled leaves the field empty, so the user has to
        // type a name; otherwise the name is prefilled through Misc.removeFileExtension and the
        // cursor is placed at its end.
        if (!CoreFactory.getCurrentProject().getProjectName().startsWith("Untitled")) {
            fileNameEditText.setText(Misc.removeFileExtension(CoreFactory.getCurrentProject().getProjectName()));
            fileNameEditText.setSelection(fileNameEditText.getText().length());
        }

        // When the listener reports isPurchased, the range box is disabled here, no range listener
        // is attached below, and a restricted-export notice follows the dialog.
        if (TaskRegistry.listener.isPurchased()) {
            timeSelectionCheck.setEnabled(false);
        }

        // set defaults
        try {
            // Stems export uses the same keys, so choices made in either dialog become the
            // defaults of both. A stored value of another type makes getInt or getBoolean throw
            // ClassCastException; the catch logs it and the settings after the failing one keep
            // their layout defaults.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            resolutionSpinner.setSelection(prefs.getInt("MasteringResolution", 0));
            fileTypeSpinner.setSelection(prefs.getInt("MasteringFileType", 0));
            // MP3Quality holds the quality value rather than the spinner position, so it is
            // converted; the default 2 maps to position 2.
            qualitySpinner.setSelection(mp3QualityToIndex(prefs.getInt("MP3Quality", 2)));
            effectTrailCheckBox.setChecked(prefs.getBoolean("IncludeEffectTrail", false));
            maximizeCheckBox.setChecked(prefs.getBoolean("MaximizeOutput", false));
        } catch (Exception e) {
            Logger.logError("Error in loading mastering preferences");
        }

        // populate sample rate list
        ArrayAdapter<String> adapterSR;
        // The rate list is built in code from int values so that spinner positions line up with
        // the sampleRates array.
        adapterSR = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
        // The same array goes to MasteringClickListener, which indexes it with the selected
        // spinner position, so its order must match the order of the adapter items.
        int[] sampleRates = new int[8];
        sampleRates[0] = 22050;
        sampleRates[1] = 32000;
        sampleRates[2] = 44100;
        sampleRates[3] = 48000;
        sampleRates[4] = 88200;
        sampleRates[5] = 96000;
        sampleRates[6] = 176400;
        sampleRates[7] = 192000;
        // Stays 0, the first rate, when the engine's main rate is not in the list; a main rate of
        // 48000, for example, selects position 3.
        int selectedItem = 0;
        for (int i = 0; i < sampleRates.length; i++) {
            adapterSR.add(Integer.toString(sampleRates[i]));
            if (CoreFactory.getMainSampleRate() == sampleRates[i])
                selectedItem = i;
        }
        adapterSR.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterSR.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        resampleSpinner.setAdapter(adapterSR);
        resampleSpinner.setSelection(selectedItem);

        final RadioButton documentsRadio = (RadioButton) dialogView.findViewById(ViewIds.documentsRadioButton);
        // The documents target is offered only below Android 11 and only when the public Documents
        // directory exists; otherwise the radio keeps the visibility the layout gives it.
        if (!AE5MobileActivity.isAndroid11OrNewer() && Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).exists()) {
            documentsRadio.setVisibility(View.VISIBLE);
        }

        // The listener only captures the widgets; their states are read when OK is pressed and
        // again from the render thread.
        okButton.setOnClickListener(new MasteringClickListener(dialogView, fileNameEditText, resolutionSpinner, fileTypeSpinner, activity, documentsRadio, qualitySpinner, effectTrailCheckBox, timeSelectionCheck, mixdownCheckBox, maximizeCheckBox, dialog, resampleSpinner, sampleRates));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A range is valid only if begin is at least 0, end is at least 0.1 and end lies more than
        // 0.1 past begin. Begin 2.0 with end 2.05 fails, so the box is unchecked and a message
        // appears; begin 2.0 with end 2.5 is kept. The render repeats this test.
        if (!TaskRegistry.listener.isPurchased())
            timeSelectionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!((AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() >= 0
                                && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() >= 0.1
                                && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() > (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() + 0.1)))) {
                            // Not a valid time range
                            timeSelectionCheck.setChecked(false);
                            MiscGui.DoMessage(activity.getString(StringIds.invalidTimeSelection));
                        }
                    }
                }
            });

        // Positions refer to the fileTypes array: the quality spinner is enabled only at position
        // 4, the resolution spinner only at positions 0 to 2. Android also reports the initial
        // selection to this listener once the spinner is laid out, so the enabled states follow
        // the restored file type.
        fileTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                qualitySpinner.setEnabled(arg2 == 4); // MP3
                resolutionSpinner.setEnabled(arg2 < 3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The low-space and restricted notices are created after show(), so they appear over the
        // export dialog.
        dialog.show();

        // Integer division turns KB into whole MB; 102912 KB gives 100 MB, which still triggers
        // the warning.
        long fv = Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory()) / 1024;
        // Mastering warns at 100 MB or less. The export is not blocked.
        if (fv <= 100)
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.lowDiskSpaceTitle), "Only " + fv + " MB of free disk space!");

        if (TaskRegistry.listener.isPurchased())
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.restrictedExportTitle), activity.getString(StringIds.restrictedExportMessage));
    }

    /**
     * singleTrackOnly selects export of the track at the 0-based singleTrackIndex; otherwise every
     * track is exported. The method returns without a dialog when the listener reports
     * isPurchased, when all tracks are empty (with a different message if MIDI tracks exist), or
     * when a track is armed or monitoring.
     */
    public static void showExportDialog(final Activity activity, final boolean singleTrackOnly, final int singleTrackIndex) {
        if (TaskRegistry.listener.isPurchased())
            return;
        if (Misc.areAllTracksEmpty()) {
            if (!Misc.hasMidiTracks())
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.exportErrorTitle), activity.getString(StringIds.nothingToExport));
            else
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.exportErrorTitle), activity.getString(StringIds.nothingToExportMidi));
            return;
        }

        String trackName = CoreFactory.getCurrentProject().isAtLeastOneTrackArmedOrMonitoring();
        if (trackName.length() > 0) {
            MiscGui.ShowErrorDialog(String.format(activity.getString(StringIds.armedTrackError), trackName));
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        // Same flow as the mastering dialog, but with the stems layout, a track-name box and no
        // sample-rate choice; here the normalize-id box is kept as maximizeCheckBox and reaches
        // renderTrack as its normalize argument.
        View dialogView = inflater.inflate(LayoutIds.stemsDialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        if (!singleTrackOnly)
            dialogBuilder.setTitle("Export stems");
        else
            dialogBuilder.setTitle(StringIds.exportTrackTitle);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();

        final Button okButton = (Button) dialogView.findViewById(ViewIds.okButton);
        final Button cancelButton = (Button) dialogView.findViewById(ViewIds.cancelButton);
        final CheckBox timeSelectionCheck = (CheckBox) dialogView.findViewById(ViewIds.timeSelectionCheckBox);
        final CheckBox maximizeCheckBox = (CheckBox) dialogView.findViewById(ViewIds.normalizeCheckBox);
        final CheckBox trackNameCheckBox = (CheckBox) dialogView.findViewById(ViewIds.trackNameCheckBox);
        final CheckBox effectTrailCheckBox = (CheckBox) dialogView.findViewById(ViewIds.effectTrailCheckBox);
        final Spinner resolutionSpinner = (Spinner) dialogView.findViewById(ViewIds.resolutionSpinner);
        final Spinner fileTypeSpinner = (Spinner) dialogView.findViewById(ViewIds.fileTypeSpinner);
        final Spinner qualitySpinner = (Spinner) dialogView.findViewById(ViewIds.mp3QualitySpinner);

        final EditText fileNameEditText = (EditText) dialogView.findViewById(ViewIds.fileNameEdit);
        fileNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        fileNameEditText.setFilters(new InputFilter[]{new FileNameFilter()});
        // A single-track prefill gets a 1-based suffix: project Song with singleTrackIndex 2 gives
        // Song_track3.
        if (!CoreFactory.getCurrentProject().getProjectName().startsWith("Untitled")) {
            if (singleTrackOnly)
                fileNameEditText.setText(Misc.removeFileExtension(CoreFactory.getCurrentProject().getProjectName()) + "_track" + (singleTrackIndex + 1));
            else
                fileNameEditText.setText(Misc.removeFileExtension(CoreFactory.getCurrentProject().getProjectName()));
            fileNameEditText.setSelection(fileNameEditText.getText().length());
        }

        // populate resolutions list
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(activity, ArrayIds.resolutions, android.R.layout.simple_spinner_dropdown_item);
        adapter2.setDropDownViewTheme(activity.getTheme());
        resolutionSpinner.setAdapter(adapter2);

        // populate filetypes list WAV, AIFF, etc..
        ArrayAdapter<CharSequence> adapterFT = ArrayAdapter.createFromResource(activity, ArrayIds.fileTypes, android.R.layout.simple_spinner_dropdown_item);
        adapterFT.setDropDownViewTheme(activity.getTheme());
        fileTypeSpinner.setAdapter(adapterFT);

        // populate quality list for mp3 encoding
        ArrayAdapter<CharSequence> adapterQL = ArrayAdapter.createFromResource(activity, ArrayIds.mp3Qualities, android.R.layout.simple_spinner_dropdown_item);
        adapterQL.setDropDownViewTheme(activity.getTheme());
        qualitySpinner.setAdapter(adapterQL);

        if (TaskRegistry.listener.isPurchased())
            timeSelectionCheck.setEnabled(false);

        // set defaults
        try {
            // Same keys as the mastering dialog; MaximizeOutput is not read here, so the
            // normalize-id box keeps its layout default.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            resolutionSpinner.setSelection(prefs.getInt("MasteringResolution", 0));
            fileTypeSpinner.setSelection(prefs.getInt("MasteringFileType", 0));
            qualitySpinner.setSelection(mp3QualityToIndex(prefs.getInt("MP3Quality", 2)));
            effectTrailCheckBox.setChecked(prefs.getBoolean("IncludeEffectTrail", false));
        } catch (Exception e) {
            Logger.logError("Error in loading mastering preferences");
        }

        final RadioButton documentsRadio = (RadioButton) dialogView.findViewById(ViewIds.documentsRadioButton);
        if (!AE5MobileActivity.isAndroid11OrNewer() && Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).exists()) {
            documentsRadio.setVisibility(View.VISIBLE);
        }

        // StemsClickListener reads the widgets only when OK is pressed, and StemsRunnable does the
        // rendering on its own thread.
        okButton.setOnClickListener(new StemsClickListener(dialogView, fileNameEditText, resolutionSpinner, fileTypeSpinner, documentsRadio, timeSelectionCheck, singleTrackOnly, singleTrackIndex, qualitySpinner, effectTrailCheckBox, trackNameCheckBox, activity, maximizeCheckBox, dialog));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!TaskRegistry.listener.isPurchased())
            timeSelectionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Returns early if the activity reference has been cleared, because the range
                    // test below goes through it.
                    if (null == AE5MobileActivity.m_activity)
                        return;
                    if (isChecked) {
                        if (!((AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() >= 0
                                && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() >= 0.1
                                && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() > (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() + 0.1)))) {
                            // Not a valid time range
                            timeSelectionCheck.setChecked(false);
                            MiscGui.DoMessage(activity.getString(StringIds.invalidTimeSelection));
                        }
                    }
                }
            });

        fileTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                qualitySpinner.setEnabled(arg2 == 4); // MP3
                resolutionSpinner.setEnabled(arg2 < 3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        dialog.show();
        long fv = Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory()) / 1024;
        // && binds tighter than ||, so all-track export warns at 500 MB or less and single-track
        // export at 100 MB or less; 300 MB free warns only for all-track export.
        if (!singleTrackOnly && fv <= 500 || singleTrackOnly && fv <= 100)
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.lowDiskSpaceTitle), "Only " + fv + " MB of free disk space!");

        if (TaskRegistry.listener.isPurchased())
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.restrictedExportTitle), activity.getString(StringIds.restrictedExportMessage));
    }

    /**
     * Renders one track to path and returns false only if the transport fails. A track that is
     * neither an audio track with an audio bus and a first sample, nor an SF track, is skipped and
     * still counts as success, so the caller's loop moves on.
     */
    static boolean renderTrack(
            Activity activity,
            final String path,
            final int iResolution,
            final String iSelectedFileType,
            final double beginTime,
            final double selectionEndTime,
            final int trackIndex,
            final int mp3Quality,
            final boolean normalize,
            final boolean includeEffectTrail
    ) {
        boolean result = true;

        // Both casts are tried on the same track entry; the test below treats a failed cast as
        // null.
        AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackIndex));
        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if ((at != null && CoreFactory.castToAudioBus(at.getBus()) != null && at.getFirstSample() != null) || (sfTrack != null)) {
            // prepareSinkForExportStem and restoreSinkForExportStem bracket the render of this
            // track, and the restore runs after success and failure alike.
            CoreFactory.getCurrentProject().prepareSinkForExportStem(trackIndex);

            // Options are set for every track because each track has its own output path; the last
            // flag is false here.
            CoreFactory.getCurrentProject().getTransport().setMasterOptions(iSelectedFileType, iResolution, path, mp3Quality, normalize, TaskRegistry.listener.isPurchased(), includeEffectTrail, false);

            // trackIndex is passed where the mastering render passes -1; the result tells whether
            // the render succeeded.
            boolean bOK = CoreFactory.getCurrentProject().getTransport().initTransport(
                    beginTime,
                    true,
                    false,
                    false,
                    0,
                    selectionEndTime,
                    trackIndex,
                    false,
                    Misc.isAccentuateFirstTick(),
                    true,
                    false,
                    false,
                    false,
                    0,
                    false);
            if (!bOK) {
                AE5MobileActivity.appendErrorLog("renderTrack went wrong: " + path);

                // remove empty file
                File f = new File(path);
                // exists() is checked because File.length() also returns 0 for a missing path;
                // only an empty regular file is removed, so a partly written file stays.
                if (f.length() == 0 && f.exists() && f.isFile())
                    f.delete();

                // The number in the message is 1-based, so index 0 is reported as 1.
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.exportErrorTitle), activity.getString(StringIds.renderTrackFailed) + (trackIndex + 1));
                result = false;
            } else {
                // Hands the written file to the media scanner; any exception is swallowed so that
                // a scan problem cannot turn a good render into a failure.
                try {
                    File fInfo = new File(path);
                    if (fInfo.exists())
                        AE5MobileActivity.scanFileOrDirectory(fInfo, false);
                } catch (Exception ex) {
                }
            }
            CoreFactory.getCurrentProject().restoreSinkForExportStem(trackIndex);
        }
        return result;
    }

    /**
     * Converts a stored quality value to its spinner position. Any unlisted value, including the
     * default 2, gives position 2. indexToMp3Quality undoes it for positions 0, 1 and 3 to 8, and
     * maps position 2 to 2, so a value survives storing and loading: -128 goes to 5 and back to
     * -128.
     */
    static int mp3QualityToIndex(int q) {
        switch (q) {
            case -320:
                return 8;
            case -192:
                return 7;
            case -160:
                return 6;
            case -128:
                return 5;
            case -64:
                return 4;
            case 0:
                return 3;
            case 5:
                return 1;
            case 8:
                return 0;
        }
        return 2;
    }

    /**
     * Any position not listed, including 2 and the -1 a spinner reports when nothing is selected,
     * maps to 2.
     */
    static int indexToMp3Quality(int q) {
        switch (q) {
            case 8:
                return -320;
            case 7:
                return -192;
            case 6:
                return -160;
            case 5:
                return -128;
            case 4:
                return -64;
            case 3:
                return 0;
            case 1:
                return 5;
            case 0:
                return 8;
        }
        return 2;
    }
}
