/*
 * Handles OK in the mastering dialog. onClick turns the widgets into a target path and render
 * options, stores them as preferences, and starts runMastering either directly or, if the file
 * already exists, through MasteringRunCallback after an overwrite question. runMastering renders
 * the whole project on a new thread and can render it a second time with the master volume scaled
 * by the inverse of the measured peak. It can then resample the result to the chosen rate, reports
 * the path and peak level, and offers to share the file. The fields are widgets captured by
 * ExportDialogs.showMasteringDialog and are read both on the click and from the worker thread.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.ESDFileName;
import com.talridex.aenative.GlobalSession;

import java.io.File;

import org.acra.ACRA;

class MasteringClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Activity activity;
    final EditText fileNameField;
    /**
     * Rates shown by the sample-rate spinner, in spinner order; the selected position indexes this
     * array.
     */
    final int[] sampleRates;
    final CheckBox effectTrailCheck;
    final View dialogView;
    final RadioButton documentsRadio;
    final Spinner resolutionSpinner;
    final Spinner qualitySpinner;
    final Spinner fileTypeSpinner;
    final Spinner sampleRateSpinner;
    /**
     * The time-selection box; when it is checked, the effect trail is also turned off for the
     * render.
     */
    final CheckBox rangeCheck;
    /**
     * The box with the normalize id; its state is passed to setMasterOptions for both the first
     * and the second render.
     */
    final CheckBox mixdownOptionCheck;
    final CheckBox maximizeOutputCheck;

    /**
     * Expects setMasterOptions to have been called with the target path already, as onClick does;
     * the parameters are needed only for the second, maximizing render, which sets the options
     * again. The method returns at once, and all rendering and messages happen on the new thread.
     */
    void runMastering(final int iResolution, final String iSelectedFileType, final String iPath, final int iMP3Quality, final boolean includeEffectTrail) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // This return comes before associateName, so no log-stack entry is left to
                    // remove.
                    if (AE5MobileActivity.m_activity == null)
                        return;
                    // Paired with GlobalSession.removeTidFromLogStack() on the failure return and at the end of
                    // the run.
                    GlobalSession.associateName("Master");
                    // By default the render runs from 0 to the end of the longest track.
                    double selectionEndLCT = CoreFactory.getCurrentProject().getLargestTrackDuration();

                    // use the time selection if enabled and valid, else the whole project
                    double beginTime = 0;
                    // Same validity test as the dialog's range box, repeated because the selection
                    // may have changed since the box was ticked; an invalid selection silently
                    // falls back to the whole project.
                    if (rangeCheck.isChecked() && (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() >= 0
                            && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() >= 0.1
                            && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() > (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() + 0.1))) {
                        beginTime = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
                        selectionEndLCT = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();
                    }

                    // Moves the play position to the render start; every exit path below resets it
                    // with setSeconds(0, true, true).
                    CoreFactory.setSeconds(beginTime, false, false);
                    int savedBuffersize = CoreFactory.getSampleBufferSize();
                    CoreFactory.setSampleBufferSize(256); // restored after rendering
                    // First render; it passes -1 where renderTrack passes a track index, plus the
                    // broadcast-wave setting.
                    boolean bOK = CoreFactory.getCurrentProject().getTransport().initTransport(
                            beginTime,
                            true,
                            false,
                            false,
                            0,
                            selectionEndLCT,
                            -1,
                            Misc.isBroadcastWave(),
                            Misc.isAccentuateFirstTick(),
                            true,
                            false,
                            false,
                            false,
                            0,
                            false);
                    // On failure each change made above is undone in turn, the Mastering
                    // crash-report flag is cleared and the log-stack entry removed before
                    // returning; any new early return must do the same.
                    if (!bOK) {
                        AE5MobileActivity.logErrorLine("Mixdown went wrong: " + iPath);

                        // remove empty file
                        File f = new File(iPath);
                        if (f.length() == 0 && f.exists() && f.isFile())
                            f.delete();

                        MiscGui.DoMessage(activity.getString(StringIds.mixdownFailed));
                        CoreFactory.setSampleBufferSize(savedBuffersize);
                        CoreFactory.setSeconds(0, true, true);
                        ACRA.getErrorReporter().putCustomData("Mastering", "false");
                        GlobalSession.removeTidFromLogStack();
                        return;
                    }

                    // Maximizing needs the peak of a finished render, so the project is rendered
                    // twice and the second render writes over the first file at the same path.
                    if (maximizeOutputCheck.isChecked()) {
                        // peak level of the first render
                        float maxAmplitude = CoreFactory.getCurrentProject().getTransport().getLastMasteredMaxAbsValue();

                        double origVol = CoreFactory.getCurrentProject().getMasterBus().getM_Volume().getValue();
                        // The volume parameter is taken as dB, turned into a linear gain, divided
                        // by the peak and turned back, so a peak of 0.5 doubles the linear gain.
                        // 0.04 is subtracted from the result before it is applied.
                        double vol = CoreFactory.dBToLinear(origVol);
                        // A peak of 0.001 or less counts as silence: the volume is left alone, the
                        // first file is kept and an error dialog reports that no signal was found.
                        if (maxAmplitude > 0.001) {
                            vol = vol * 1.0 / maxAmplitude;
                            vol = CoreFactory.linearToDb(vol);
                            // The changed master volume is restored on both exits below; without
                            // that the project would keep the raised level.
                            CoreFactory.getCurrentProject().getMasterBus().getM_Volume().setActualValue(vol - 0.04, true, false, false, false);

                            // render again, with new amplitude
                            CoreFactory.getCurrentProject().getTransport().setMasterOptions(iSelectedFileType, iResolution, iPath, iMP3Quality, mixdownOptionCheck.isChecked(), TaskRegistry.listener.isPurchased(), includeEffectTrail, false);

                            bOK = CoreFactory.getCurrentProject().getTransport().initTransport(
                                    beginTime,
                                    true,
                                    false,
                                    false,
                                    0,
                                    selectionEndLCT,
                                    -1,
                                    Misc.isBroadcastWave(),
                                    Misc.isAccentuateFirstTick(),
                                    true,
                                    false,
                                    false,
                                    false,
                                    0,
                                    false);
                            if (!bOK) {
                                AE5MobileActivity.logErrorLine("Mixdown 2 went wrong: " + iPath);

                                // remove empty file
                                File f = new File(iPath);
                                if (f.length() == 0 && f.exists() && f.isFile())
                                    f.delete();

                                MiscGui.DoMessage(activity.getString(StringIds.mixdownFailed));
                                CoreFactory.getCurrentProject().getMasterBus().getM_Volume().setActualValue(origVol, true, false, false, false);
                                CoreFactory.setSampleBufferSize(savedBuffersize);
                                CoreFactory.setSeconds(0, true, true);
                                ACRA.getErrorReporter().putCustomData("Mastering", "false");
                                GlobalSession.removeTidFromLogStack();
                                return;
                            }

                            // restore volume
                            CoreFactory.getCurrentProject().getMasterBus().getM_Volume().setActualValue(origVol, true, false, false, false);
                        } else {
                            MiscGui.ShowErrorDialog("No signal found!");
                        }
                    }

                    // Success path: the buffer size, play position and crash-report flag are
                    // restored before the resample and the dialogs.
                    CoreFactory.setSampleBufferSize(savedBuffersize);
                    CoreFactory.setSeconds(0, true, true);

                    ACRA.getErrorReporter().putCustomData("Mastering", "false");

                    String sResampledPath = iPath;

                    // A position outside 0 to 7, such as -1 when nothing is selected, skips
                    // resampling.
                    int selectedIndex = sampleRateSpinner.getSelectedItemPosition();

                    if (selectedIndex >= 0 && selectedIndex < sampleRates.length) {
                        int iSampleRate = sampleRates[selectedIndex];
                        // Resampling runs only when the chosen rate differs from the engine's
                        // rate; the new file's name without extension gains the rate digits, so
                        // Song with 48000 chosen becomes Song48000.
                        if (iSampleRate != CoreFactory.getMainSampleRate()) {
                            AE5MobileActivity.appendErrorLog("Resample after mastering!");
                            ESDFileName fileInfo = new ESDFileName(sResampledPath);
                            fileInfo.setNameWithoutExtension(fileInfo.getNameWithoutExtension() + String.format("%d", iSampleRate));
                            AE5MobileActivity.appendErrorLog("Resampling " + sResampledPath + " to " + fileInfo.getFullPathAndName());
                            // The original is deleted and the reported path switched only when
                            // resampling succeeds; on failure the unresampled file is kept and
                            // reported.
                            if (CoreFactory.resampleFile(sResampledPath, fileInfo.getFullPathAndName(),
                                    iSampleRate)) {
                                File fOrig = new File(sResampledPath);
                                if (fOrig.exists())
                                    fOrig.delete();
                                sResampledPath = fileInfo.getFullPathAndName();
                            }
                        }
                    }

                    // The peak read here comes from the last render, which is the second one when
                    // maximizing.
                    float maxAmplitude = CoreFactory.getCurrentProject().getTransport().getLastMasteredMaxAbsValue();
                    final double maxDB = CoreFactory.linearToDb(maxAmplitude);

                    // The peak is shown signed with two decimals, for example +0.35 dB; a linear
                    // peak above 1.0 also adds the distortion warning.
                    String msg = String.format("Maximum amplitude was %+.2f dB.", maxDB);
                    if (maxAmplitude > 1.0f)
                        msg += "\nThe mastered sample may sound distorted! Please lower your master volume by the amount given and\nmaster again for better results.";

                    msg = activity.getString(StringIds.savedTo) + ":\n" + sResampledPath + "\n\n" + msg;
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.masteringDoneTitle), msg);
                    AE5MobileActivity.appendErrorLog("Mixdown to: " + sResampledPath);

                    // Media scan failures are ignored so they cannot hide the success message
                    // already shown.
                    try {
                        File fInfo = new File(sResampledPath);
                        if (fInfo.exists())
                            AE5MobileActivity.scanFileOrDirectory(fInfo, false);
                    } catch (Exception ex) {
                    }

                    // Copied into a final local because the anonymous callback needs the path as
                    // it stands after resampling.
                    final String sharePath = sResampledPath;
                    // askAgainDialog gets the RememberChoiceShareSong key along with the question
                    // and button texts; only the positive answer does anything.
                    MiscGui.askAgainDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.shareSongQuestion),
                            AE5MobileActivity.m_activity.getResources().getString(android.R.string.yes),
                            AE5MobileActivity.m_activity.getResources().getString(StringIds.noAnswer), "RememberChoiceShareSong", new QuestionCallback() {
                                @Override
                                public void onPositiveResult() {
                                    try {
                                        File fileToShare = new File(sharePath);

                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);

                                        if (Build.VERSION.SDK_INT >= 24) {
                                            Uri fileURI = FileProvider.getUriForFile(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getPackageName() + ".provider", fileToShare);
                                            share.setType("audio/*");
                                            share.putExtra(Intent.EXTRA_STREAM, fileURI);
                                        } else {
                                            share.setType("audio/*");
                                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileToShare));
                                        }
                                        AE5MobileActivity.m_activity.startActivity(Intent.createChooser(share, activity.getString(StringIds.shareChooserTitle)));
                                    } catch (ActivityNotFoundException ex) {
                                        // When no app can receive the share, a long message
                                        // appears instead of an exception report.
                                        MiscGui.DoMessageLong(activity.getString(StringIds.noShareAppFound));
                                    } catch (Exception ex) {
                                        MiscGui.ShowException("in ShareSong", ex, true);
                                    }
                                }

                                @Override
                                public void onNegativeResult() {
                                }
                            });

                    GlobalSession.removeTidFromLogStack();
                } catch (Exception ex) {
                    MiscGui.ShowException("Mastering", ex, true);
                }
            }
        });
        t.start();
    }

    /**
     * Stores the dialog widgets and the rate array; nothing is read until onClick.
     */
    MasteringClickListener(View dialogView, EditText fileNameEditText, Spinner resolutionSpinner, Spinner fileTypeSpinner, Activity activity, RadioButton documentsRadio, Spinner qualitySpinner, CheckBox effectTrailCheckBox, CheckBox rangeCheck, CheckBox mixdownCheckBox, CheckBox maximizeCheckBox, AlertDialog dialog, Spinner resampleSpinner, int[] sampleRates) {
        this.dialogView = dialogView;
        this.fileNameField = fileNameEditText;
        this.resolutionSpinner = resolutionSpinner;
        this.fileTypeSpinner = fileTypeSpinner;
        this.activity = activity;
        this.documentsRadio = documentsRadio;
        this.qualitySpinner = qualitySpinner;
        this.effectTrailCheck = effectTrailCheckBox;
        this.rangeCheck = rangeCheck;
        this.mixdownOptionCheck = mixdownCheckBox;
        this.maximizeOutputCheck = maximizeCheckBox;
        this.dialog = dialog;
        this.sampleRateSpinner = resampleSpinner;
        this.sampleRates = sampleRates;
    }

    /**
     * Runs on the UI thread. The directory comes from the first checked radio in the order
     * project, downloads, documents, with music used when none of these is checked. A missing
     * downloads or music folder stops with a toast; the documents radio is visible only when its
     * folder existed as the dialog opened.
     */
    @Override
    public void onClick(View v) {
        final RadioButton projectDirRadio = (RadioButton) dialogView.findViewById(ViewIds.projectRadioButton);
        final RadioButton downloadsDirRadio = (RadioButton) dialogView.findViewById(ViewIds.downloadsRadioButton);

        final String filename = fileNameField.getText().toString();
        final int iResolution = resolutionSpinner.getSelectedItemPosition();
        final String iSelectedFileType = (String) fileTypeSpinner.getSelectedItem();

        String sPath = "";
        // An empty name stops here and leaves the dialog open so the name can be entered.
        if (filename.length() == 0) {
            AppToast.makeText(AE5MobileActivity.m_activity, activity.getString(StringIds.noFileName), Toast.LENGTH_LONG).show();
            return;
        } else if (projectDirRadio.isChecked()) {
            // Creates the project's subdirectories first so that MixDowns exists before anything
            // is rendered into it.
            MiscGui.ensureProjectSubDirs(AE5MobileActivity.m_activity, new File(GlobalSession.getInstance().getProjectDirectory()));
            sPath = GlobalSession.getInstance().getProjectDirectory() + "/MixDowns/";
        } else if (downloadsDirRadio.isChecked()) {
            File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (downloadsFolder.exists())
                sPath = downloadsFolder.getAbsolutePath() + "/";
            else {
                AE5MobileActivity.logErrorLine("Download folder does not exist!");
                AppToast.makeText(AE5MobileActivity.m_activity, "Download folder does not exist!", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (documentsRadio.isChecked()) {
            File documentsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            sPath = documentsFolder.getAbsolutePath() + "/";
        } else {
            File musicFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

            if (musicFolder.exists())
                sPath = musicFolder.getAbsolutePath() + "/";
            else {
                AE5MobileActivity.logErrorLine("Music folder does not exist");
                AppToast.makeText(AE5MobileActivity.m_activity, activity.getString(StringIds.musicFolderMissing), Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (sPath.length() == 0) {
            AppToast.makeText(AE5MobileActivity.m_activity, "No path selected!", Toast.LENGTH_LONG).show();
            return;
        }

        // The extension follows the spinner text, compared without regard to case, and any other
        // type falls back to .wav; FLAC with the name Song gives Song.flac.
        String newFileName = "";
        if (iSelectedFileType.equalsIgnoreCase("WAV"))
            newFileName = filename + ".wav";
        else if (iSelectedFileType.equalsIgnoreCase("AIFF"))
            newFileName = filename + ".aiff";
        else if (iSelectedFileType.equalsIgnoreCase("FLAC"))
            newFileName = filename + ".flac";
        else if (iSelectedFileType.equalsIgnoreCase("OGG"))
            newFileName = filename + ".ogg";
        else if (iSelectedFileType.equalsIgnoreCase("MP3"))
            newFileName = filename + ".mp3";
        else
            newFileName = filename + ".wav";

        final String path = sPath + newFileName;

        // Delete potential PCG file for rendered track
        File pcgFile = new File(GlobalSession.getInstance().getProjectDirectory() + "/Samples/AE5PCGfiles/", newFileName + ".pcg");
        // The name checked is the output file name plus .pcg, for example Song.wav.pcg, under the
        // project's Samples/AE5PCGfiles; only a regular file is deleted.
        if (pcgFile.exists() && pcgFile.isFile()) {
            pcgFile.delete();
        }

        // Stored as the converted quality value, not the position, so
        // ExportDialogs.mp3QualityToIndex can restore the spinner later.
        final int mp3Quality = ExportDialogs.indexToMp3Quality(qualitySpinner.getSelectedItemPosition());

        // A time selection always disables the effect trail for the render, but the preference
        // below still stores the box's own state.
        final boolean tmpIncludeEffectTrail = effectTrailCheck.isChecked() && !rangeCheck.isChecked();
        boolean maximize = maximizeOutputCheck.isChecked();
        // runMastering depends on these options, including the output path, being set here before
        // the thread starts.
        CoreFactory.getCurrentProject().getTransport().setMasterOptions(iSelectedFileType, iResolution, path, mp3Quality, mixdownOptionCheck.isChecked(), TaskRegistry.listener.isPurchased(), tmpIncludeEffectTrail, maximize);

        // Marks crash reports as happening during mastering; runMastering clears the flag on each
        // normal exit.
        ACRA.getErrorReporter().putCustomData("Mastering", "true");

        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("MasteringResolution", iResolution);
            editor.putInt("MasteringFileType", fileTypeSpinner.getSelectedItemPosition());
            editor.putInt("MP3Quality", mp3Quality);
            editor.putBoolean("IncludeEffectTrail", effectTrailCheck.isChecked());
            editor.putBoolean("MaximizeOutput", maximizeOutputCheck.isChecked());
            // apply() writes asynchronously, so the click does not wait for the preferences to
            // reach storage.
            editor.apply();
        } catch (Exception e) {
            Logger.logError("Error in storing mastering preferences");
        }

        if (path.length() > 0) {
            File tmpFile = new File(path);
            final MasteringClickListener master = this;
            // An existing file needs confirmation; the dialog then stays open until
            // MasteringRunCallback starts the render and dismisses it, and cancelling leaves it
            // open for another name.
            if (tmpFile.exists()) {
                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.overwriteFileQuestion),
                        AE5MobileActivity.m_activity.getString(android.R.string.ok),
                        AE5MobileActivity.m_activity.getString(android.R.string.cancel),
                        new MasteringRunCallback(master, iResolution, iSelectedFileType, path, mp3Quality, tmpIncludeEffectTrail), -1.f, false);
            } else {
                master.runMastering(iResolution, iSelectedFileType, path, mp3Quality, tmpIncludeEffectTrail);
                dialog.dismiss();
            }
        } else {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.noFileName));
        }
    }
}
