/*
 * Resumes queueing a local directory's names after one sub-directory's contents are queued. It
 * advances the shared index past that sub-directory and continues with the parent's names, path,
 * folder id and final callback.
 */
package com.talridex.aeshared;

class UploadRecursionCallback implements ActionCallback {
    @Override
    public void invoke() {
        try {
            // Writing back into the shared array keeps the parent's position in step; a
            // sub-directory at position 0 resumes the parent at 1.
            outer.indexHolder[0] = outer.indexHolder[0] + 1;
            outer.outer.queueLocalUploads(outer.indexHolder[0], outer.names, outer.localPath, outer.folderId, outer.callback);
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess addUniqueLocalFilesToUploadableFiles rec", ex, true);
        }
    }

    UploadRecursionCallback(final SubFolderUploadCallback outer) {
        this.outer = outer;
    }

    final SubFolderUploadCallback outer;

}
