/*
 * Second step of an upload-only folder sync, run after the local-only files are queued. It gathers
 * the Drive entries whose names also exist locally and passes them to processCommonFiles with only
 * the upload direction set, ending in LocalUploadDoneCallback.
 */
package com.talridex.aeshared;

import java.util.ArrayList;
import java.util.List;

class LocalUploadQueueCallback implements ActionCallback {
    @Override
    public void invoke() {
        try {
            ArrayList<com.google.api.services.drive.model.File> commonFiles = new ArrayList();
            // Without a Drive listing the common list stays empty, and processCommonFiles finishes
            // at once.
            if (cloudFiles != null) {
                for (Object usedCloudItem : cloudFiles) {
                    if (commonNames.contains(((com.google.api.services.drive.model.File) usedCloudItem).getName())) {
                        commonFiles.add((com.google.api.services.drive.model.File) usedCloudItem);
                    }
                }
            }
            outer.outer.processCommonFiles(0, commonFiles, outer.localPath, true, false, new LocalUploadDoneCallback(this));
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess addUniqueLocalFilesToUploadableFiles", ex, true);
        }
    }

    LocalUploadQueueCallback(final SyncFilesCallback outer, List cloudFiles, ArrayList commonNames) {
        this.outer = outer;
        this.cloudFiles = cloudFiles;
        this.commonNames = commonNames;
    }

    final SyncFilesCallback outer;
    final List cloudFiles;
    final ArrayList commonNames;

}
