/*
 * Receives the Drive listing of a sub-folder found while queueing downloads. It creates the
 * matching local directory and queues the folder's contents below it. CloudSubFolderDoneCallback
 * then resumes the parent list one position further on. The shared indexHolder array carries the
 * parent's position between these steps.
 */
package com.talridex.aeshared;

import java.io.File;
import java.util.List;

class CloudSubFolderCallback implements FileChooserCallback {
    @Override
    public void onFilesChosen(List<File> localFiles, List<com.google.api.services.drive.model.File> cloudFolderContents, boolean canceled) {
        try {
            // indexHolder[0] still points at the folder entry in folderFiles, so that entry's name
            // becomes the new directory; localFiles is ignored because the listing ran with an
            // empty local path.
            String newLocalPath = localPath + "/" + ((com.google.api.services.drive.model.File) folderFiles.get(indexHolder[0])).getName();
            File subDir = new File(newLocalPath);
            subDir.mkdirs();

            outer.queueCloudDownloads(0, cloudFolderContents, newLocalPath, new CloudSubFolderDoneCallback(this));
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess folderContentWithIdentifier addUniqueCloudFilesToDownloadableFiles", ex, true);
        }
    }

    CloudSubFolderCallback(final GoogleDriveSync outer, final String localPath, final List folderFiles, final int[] indexHolder, final ActionCallback callback)
    {
        this.outer = outer;
        this.localPath = localPath;
        this.folderFiles = folderFiles;
        this.indexHolder = indexHolder;
        this.callback = callback;
    }

    final GoogleDriveSync outer;
    final List folderFiles;
    final int[] indexHolder;
    final ActionCallback callback;
    final String localPath;
}
