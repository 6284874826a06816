/*
 * Last step of a download-only folder sync: once processCommonFiles has queued the files present
 * on both sides, it reports true to the listener held by the SyncFilesCallback two links out.
 */
package com.talridex.aeshared;

class CloudDownloadDoneCallback implements ActionCallback {
    @Override
    public void invoke() {
        try {
            outer.outer.callback.onChanged(true);
        } catch (Exception ex) {
            MiscGui.ShowException("in syncFilesWithItems/processCommonFiles", ex, true);
        }
    }

    CloudDownloadDoneCallback(final CloudDownloadQueueCallback outer) {
        this.outer = outer;
    }

    final CloudDownloadQueueCallback outer;

}
