/*
 * Final step of a two-way folder sync: after both queues have been filled for this folder, it
 * reports true to the listener kept by the SyncFilesCallback three outer links back.
 */
package com.talridex.aeshared;

class DownloadQueuedCallback implements ActionCallback {
    @Override
    public void invoke() {
        try {
            outer.outer.outer.callback.onChanged(true);
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess processCommonFiles addUniqueLocalFilesToUploadableFiles ", ex, true);
        }
    }

    DownloadQueuedCallback(final AddUniqueCloudFilesCallback outer) {
        this.outer = outer;
    }

    final AddUniqueCloudFilesCallback outer;

}
