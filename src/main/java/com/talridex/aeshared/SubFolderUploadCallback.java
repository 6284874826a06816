/*
 * Runs once a Drive folder has been created for a local sub-directory found while queueing
 * uploads. It lists the directory's entry names and queues them with the new folder id as their
 * parent. UploadRecursionCallback then resumes the parent's names one position further on. The
 * fields keep the parent's name list, path, folder id, shared index and final callback for that
 * resume.
 */
package com.talridex.aeshared;

import java.util.ArrayList;

class SubFolderUploadCallback implements ValueEntryListener {
    @Override
    public void onValueEntered(String subFolderRemoteIdentifier) {
        try
        {
            ArrayList<String> newLocalFiles = outer.listLocalFileNames(subFolderPath);
            // The sub-directory's own sub-directories recurse through the same pair of callbacks
            // before the parent resumes.
            outer.queueLocalUploads(0, newLocalFiles, subFolderPath, subFolderRemoteIdentifier, new UploadRecursionCallback(this));
        }
        catch(Exception ex)
        {
            MiscGui.ShowException("in onSuccess createSubFolder addUniqueLocalFilesToUploadableFiles", ex, true);
        }
    }

    SubFolderUploadCallback(final GoogleDriveSync outer, final String subFolderPath, final int[] indexHolder, final ArrayList<String> names, final String localPath, final String folderId, final ActionCallback callback) {
        this.outer = outer;
        this.subFolderPath = subFolderPath;
        this.indexHolder = indexHolder;
        this.names = names;
        this.localPath = localPath;
        this.folderId = folderId;
        this.callback = callback;
    }

    final GoogleDriveSync outer;
    final String subFolderPath;
    final int[] indexHolder;
    final ArrayList<String> names;
    final String localPath;
    final String folderId;
    final ActionCallback callback;

}
