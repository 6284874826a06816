/*
 * Finishes the positive path of the free-pack question: when go() is invoked, it opens the drum
 * sound selection dialog with the track, index, callback and first-time flag held by the
 * FreePackPromptListener that created it.
 */
package com.talridex.aeshared;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.VirtualInstrumentManager;

class FreePackDownloadedCallback implements AfterCallback {

    final FreePackPromptListener promptListener;

    @Override
    public void go() {
        try {
            VirtualInstrumentManager vim = GlobalSession.getInstance().getVirtualInstrumentManager();
            vim.displayDrumSoundSelectionDialog(promptListener.track, promptListener.index, promptListener.callback, promptListener.firstTime);
        } catch (Exception ex) {
            Progress.logE("displayDrumSoundSelectionDialog2", ex);
        }
    }

    FreePackDownloadedCallback(FreePackPromptListener freePackPromptListener) {
        promptListener = freePackPromptListener;
    }

}
