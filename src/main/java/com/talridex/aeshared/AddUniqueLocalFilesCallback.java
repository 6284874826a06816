/*
 * Runs after a two-way folder sync has queued its local-only uploads. It selects the Drive entries
 * whose names exist only in the cloud and queues them through queueCloudDownloads. That call then
 * continues with AddUniqueCloudFilesCallback for the files present on both sides. The constructor
 * keeps the Drive listing and both name lists so these later steps can reuse them.
 */
package com.talridex.aeshared;

import java.util.ArrayList;
import java.util.List;

class AddUniqueLocalFilesCallback implements ActionCallback {
    @Override
    public void invoke() {
        try {
            ArrayList<com.google.api.services.drive.model.File> filteredDownloadableItemsList = new ArrayList();
            // A null Drive listing leaves the download list empty, so queueCloudDownloads calls
            // the next step at once.
            if (cloudFiles != null) {
                for (Object usedCloudFile : cloudFiles) {
                    if (cloudOnlyNames.contains(((com.google.api.services.drive.model.File) usedCloudFile).getName())) {
                        filteredDownloadableItemsList.add((com.google.api.services.drive.model.File) usedCloudFile);
                    }
                }
            }

            outer.outer.queueCloudDownloads(0, filteredDownloadableItemsList, outer.localPath, new AddUniqueCloudFilesCallback(this));
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess addUniqueLocalFilesToUploadableFiles ", ex, true);
        }
    }

    AddUniqueLocalFilesCallback(final SyncFilesCallback outer, List cloudFiles, ArrayList cloudOnlyNames, ArrayList commonFiles) {
        this.outer = outer;
        this.cloudFiles = cloudFiles;
        this.cloudOnlyNames = cloudOnlyNames;
        this.commonNames = commonFiles;
    }

    final SyncFilesCallback outer;
    final List cloudFiles;
    final ArrayList cloudOnlyNames, commonNames;
}
