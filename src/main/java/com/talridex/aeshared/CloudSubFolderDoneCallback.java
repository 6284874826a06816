/*
 * Resumes queueing a parent Drive folder's entries after a sub-folder's contents are queued. It
 * advances the shared index past the sub-folder and continues with the parent's list, local path
 * and final callback.
 */
package com.talridex.aeshared;

class CloudSubFolderDoneCallback implements ActionCallback {
    @Override
    public void invoke() {
        try {
            // Incrementing the shared array rather than a copy keeps the parent's position in
            // step; for example, a folder at position 2 resumes the parent list at 3.
            outer.indexHolder[0] = outer.indexHolder[0] + 1;
            outer.outer.queueCloudDownloads(outer.indexHolder[0], outer.folderFiles, outer.localPath, outer.callback);
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess addUniqueCloudFilesToDownloadableFiles addUniqueCloudFilesToDownloadableFiles", ex, true);
        }
    }

    CloudSubFolderDoneCallback(final CloudSubFolderCallback outer) {
        this.outer = outer;
    }

    final CloudSubFolderCallback outer;

}
