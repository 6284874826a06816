/*
 * Continues a two-way folder sync once the cloud-only files have been queued for download. It
 * keeps the Drive entries whose names appear in both listings and passes them to
 * processCommonFiles with both directions set. DownloadQueuedCallback then reports true to the
 * sync's listener.
 */
package com.talridex.aeshared;

import java.util.ArrayList;

class AddUniqueCloudFilesCallback implements ActionCallback {
    @Override
    public void invoke() {
        try {
            ArrayList<com.google.api.services.drive.model.File> addableFilesList = new ArrayList();
            if (outer.cloudFiles != null) {
                for (Object usedCloudItem : outer.cloudFiles) {
                    if (outer.commonNames.contains(((com.google.api.services.drive.model.File) usedCloudItem).getName())) {
                        addableFilesList.add((com.google.api.services.drive.model.File) usedCloudItem);
                    }
                }
            }

            // The common-file walk starts at index 0, and its sub-folder syncs inherit both
            // directions. Its completion object reaches the listener three outer links back, in
            // SyncFilesCallback.
            outer.outer.outer.processCommonFiles(0, addableFilesList, outer.outer.localPath, true, true, new DownloadQueuedCallback(this));
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess addUniqueCloudFilesToDownloadableFiles ", ex, true);
        }
    }

    AddUniqueCloudFilesCallback(final AddUniqueLocalFilesCallback outer) {
        this.outer = outer;
    }

    final AddUniqueLocalFilesCallback outer;

}
