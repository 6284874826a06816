/*
 * Receives the answer to the free drum pack question and keeps everything needed to open the drum
 * sound selection dialog afterwards. A negative answer opens the dialog at once. A positive answer
 * starts the free pack download into the Factory subfolder and leaves the dialog to
 * FreePackDownloadedCallback, which reads this object's fields.
 */
package com.talridex.aeshared;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.VirtualInstrumentManager;

class FreePackPromptListener implements QuestionCallback {

    final SFTrack track;

    final String drumsDir;

    final int index;

    final AfterCallback callback;

    final boolean firstTime;

    @Override
    public void onNegativeResult() {
        try {
            VirtualInstrumentManager vim = GlobalSession.getInstance().getVirtualInstrumentManager();
            vim.displayDrumSoundSelectionDialog(track, index, callback, firstTime);
        } catch (Exception ex) {
            Progress.logE("displayDrumSoundSelectionDialog3", ex);
        }
    }

    @Override
    public void onPositiveResult() {
        try {
            // Passing this lets the callback reuse the same track, index, callback and first-time
            // flag. If setup throws, the error is only logged and no dialog opens.
            new DrumSoundDownloads(new FreePackDownloadedCallback(this), 12342396L, drumsDir + "/Factory").execute("DrumOneShotsFree.zip");
        } catch (Exception ex) {
            Progress.logE("displayDrumSoundSelectionDialog", ex);
        }
    }

    FreePackPromptListener(SFTrack t, int trackAudioIndex, AfterCallback callbackToCallAfterOneShotSelection, boolean justShowSelectionDialog, String samplerDrumsDirName) {
        track = t;
        index = trackAudioIndex;
        callback = callbackToCallAfterOneShotSelection;
        firstTime = justShowSelectionDialog;
        drumsDir = samplerDrumsDirName;
    }

}
