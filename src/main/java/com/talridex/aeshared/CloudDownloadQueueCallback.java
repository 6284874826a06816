/*
 * Second step of a download-only folder sync, run after the cloud-only files are queued. It picks
 * the Drive entries whose names also exist locally and passes them to processCommonFiles with only
 * the download direction set, ending in CloudDownloadDoneCallback.
 */
package com.talridex.aeshared;

import java.util.ArrayList;
import java.util.List;

class CloudDownloadQueueCallback implements ActionCallback {
    @Override
    public void invoke() {
        try {
            ArrayList<com.google.api.services.drive.model.File> commonFiles = new ArrayList();
            if (cloudFiles != null) {
                for (Object usedCloudItem : cloudFiles) {
                    if (commonNames.contains(((com.google.api.services.drive.model.File) usedCloudItem).getName())) {
                        commonFiles.add((com.google.api.services.drive.model.File) usedCloudItem);
                    }
                }
            }
            // The false toCloud flag only reaches sub-folder syncs; for plain files
            // processCommonFiles still decides per file whether the item goes to the upload or the
            // download queue.
            outer.outer.processCommonFiles(0, commonFiles, outer.localPath, false, true, new CloudDownloadDoneCallback(this));
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess addUniqueCloudFilesToDownloadableFiles", ex, true);
        }
    }

    CloudDownloadQueueCallback(final SyncFilesCallback outer, List cloudFiles, ArrayList commonNames) {
        this.outer = outer;
        this.cloudFiles = cloudFiles;
        this.commonNames = commonNames;
    }

    final SyncFilesCallback outer;
    final List cloudFiles;
    final ArrayList commonNames;

}
