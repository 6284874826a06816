/*
 * Runs a stem export off the UI thread. It picks the target directory, works out the time range,
 * stores the chosen options as preferences, then calls ExportDialogs.renderTrack for each track in
 * range with a file name built per track. The changed render settings are restored after the loop,
 * and a summary is shown only when every render succeeded.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;

import java.io.File;

import org.acra.ACRA;

class StemsRunnable implements Runnable {
    final RadioButton downloadsRadio;
    final RadioButton musicRadio;
    final int resolutionIndex;
    final String fileType;
    final String fileName;
    final StemsClickListener owner;

    @Override
    public void run() {
        // Default target is the project's Samples directory; a checked downloads, music or
        // documents radio replaces it, and these folders are used without an existence check.
        String sPath = GlobalSession.getInstance().getProjectDirectory() + "/Samples/";

        if (downloadsRadio.isChecked()) {
            File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            sPath = downloadsFolder.getAbsolutePath() + "/";
        } else if (musicRadio.isChecked()) {
            File musicFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            sPath = musicFolder.getAbsolutePath() + "/";
        } else if (owner.documentsRadio.isChecked()) {
            File docFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            sPath = docFolder.getAbsolutePath() + "/";
        }

        GlobalSession.associateName("Stems");
        double endLct = CoreFactory.getCurrentProject().getLargestTrackDuration();
        double selectionEndLct = endLct;

        // use the time selection if enabled and valid, else the track's or the project's length
        double beginTime = 0;
        // A valid timeline selection takes precedence, then the single track's own end time, and
        // otherwise the longest track; the validity test is the one the dialog's range box uses.
        if (owner.rangeCheck.isChecked() && (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() >= 0
                && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() >= 0.1
                && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() > (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() + 0.1))) {
            beginTime = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
            selectionEndLct = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();
        } else if (owner.singleTrack) {
            beginTime = 0;
            selectionEndLct = CoreFactory.getTracks().get(owner.trackIndex).getEndTime();
        } else {
            beginTime = 0;
            selectionEndLct = endLct;
        }

        CoreFactory.setSeconds(beginTime, false, false);

        // A time selection turns the effect trail off for rendering, while the preference stores
        // the box's own state.
        final boolean tmpIncludeEffectTrail = owner.effectTrailCheck.isChecked() && !owner.rangeCheck.isChecked();
        final int mp3Quality = ExportDialogs.indexToMp3Quality(owner.qualitySpinner.getSelectedItemPosition());
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("MasteringResolution", resolutionIndex);
            editor.putInt("MasteringFileType", owner.fileTypeSpinner.getSelectedItemPosition());
            editor.putInt("MP3Quality", mp3Quality);
            editor.putBoolean("IncludeEffectTrail", owner.effectTrailCheck.isChecked());
            editor.apply();
        } catch (Exception e) {
            Logger.logError("Error in storing mastering preferences");
        }

        int savedBuffersize = CoreFactory.getSampleBufferSize();
        CoreFactory.setSampleBufferSize(256); // restored after rendering

        // Extension by file type without regard to case; WAV and any unknown type give .wav.
        String sFileType = ".wav";
        if (fileType.equalsIgnoreCase("AIFF"))
            sFileType = ".aiff";
        else if (fileType.equalsIgnoreCase("FLAC"))
            sFileType = ".flac";
        else if (fileType.equalsIgnoreCase("OGG"))
            sFileType = ".ogg";
        else if (fileType.equalsIgnoreCase("MP3"))
            sFileType = ".mp3";

        boolean bOK = true;
        int tracksSize = CoreFactory.getTracks().size();
        int startIndex = 0;
        // For a single track the loop bounds become trackIndex and trackIndex + 1, so the loop
        // runs once.
        if (owner.singleTrack) {
            startIndex = owner.trackIndex;
            tracksSize = startIndex + 1;
        }

        for (int i = startIndex; i < tracksSize; i++) {
            String trackName = "";
            // All-track names carry a two-digit 1-based number: name Song, index 2 and bus Bass
            // give Song_03_Bass.wav with track names on and Song03.wav without. Single-track names
            // give Song_Bass.wav or Song.wav.
            if (!owner.singleTrack) {
                if (owner.trackNameCheckBox.isChecked()) {
                    trackName = "_" + String.format("%02d", i + 1) + "_" + CoreFactory.getTracks().get(i).getBus().getName2();
                    trackName = sPath + fileName + trackName + sFileType;
                } else {
                    trackName = sPath + fileName + String.format("%02d", i + 1);
                    trackName = trackName + sFileType;
                }
            } else {
                if (owner.trackNameCheckBox.isChecked()) {
                    trackName = CoreFactory.getTracks().get(i).getBus().getName2();
                    trackName = sPath + fileName + "_" + trackName;
                    trackName = trackName + sFileType;
                } else {
                    trackName = sPath + fileName;
                    trackName = trackName + sFileType;
                }
            }
            // renderTrack shows its own error on failure, so the loop stops at the first failed
            // track and the summary is skipped; tracks skipped as empty count as success.
            bOK = ExportDialogs.renderTrack(owner.activity, trackName, resolutionIndex, fileType, beginTime, selectionEndLct, i, mp3Quality, owner.maximizeCheckBox.isChecked(), tmpIncludeEffectTrail);
            if (!bOK)
                break;
        }

        CoreFactory.setSampleBufferSize(savedBuffersize);
        CoreFactory.setSeconds(0, true, true);
        ACRA.getErrorReporter().putCustomData("Stemming", "false");
        if (bOK) {
            // For all-track export the summary shows <xx> in place of the track number, for
            // example Song<xx>.wav.
            String outPath = owner.activity.getString(StringIds.savedTo) + "\n" + sPath + fileName + (!owner.singleTrack ? "<xx>" : "") + sFileType;
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, owner.activity.getString(StringIds.stemsDoneTitle), outPath);
        }
        // Paired with associateName above and reached whether or not the export succeeded.
        GlobalSession.removeTidFromLogStack();
    }

    StemsRunnable(StemsClickListener owner, RadioButton downloadsRadio, RadioButton musicRadio, int iResolution, String iSelectedFileType, String filename) {
        this.owner = owner;
        this.downloadsRadio = downloadsRadio;
        this.musicRadio = musicRadio;
        this.resolutionIndex = iResolution;
        this.fileType = iSelectedFileType;
        this.fileName = filename;
    }
}
