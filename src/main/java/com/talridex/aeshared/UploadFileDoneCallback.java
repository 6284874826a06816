/*
 * Continues the upload chain after an overwrite-approved file is sent: success moves on to the
 * next queued item, failure ends the chain with false for the chain's listener.
 */
package com.talridex.aeshared;

class UploadFileDoneCallback implements BooleanListener {
    @Override
    public void onChanged(boolean result) {
        try {
            if (result)
                outer.outer.uploadNextFile(outer.callback);
            else
                outer.callback.onChanged(false);
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess uploadFile2 syncUploadingFiles", ex, true);
        }
    }

    UploadFileDoneCallback(final UploadOverwriteCallback o) {
        outer = o;
    }

    final UploadOverwriteCallback outer;
}
