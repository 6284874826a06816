/*
 * Final step of an upload-only folder sync: once processCommonFiles has handled the files present
 * on both sides, it reports true to the SyncFilesCallback's listener.
 */
package com.talridex.aeshared;

class LocalUploadDoneCallback implements ActionCallback {
    @Override
    public void invoke() {
        try {
            outer.outer.callback.onChanged(true);
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess processCommonFiles", ex, true);
        }
    }

    LocalUploadDoneCallback(final LocalUploadQueueCallback outer) {
        this.outer = outer;
    }

    final LocalUploadQueueCallback outer;

}
