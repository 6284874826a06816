/*
 * Continues the download chain after an overwrite-approved file finishes: success moves on to the
 * next queued item, failure ends the chain by passing false to the chain's listener.
 */
package com.talridex.aeshared;

class DownloadFileDoneCallback implements BooleanListener {
    @Override
    public void onChanged(boolean result) {
        try {
            if (result)
                outer.outer.downloadNextFile(outer.callback);
            else
                outer.callback.onChanged(false);
        } catch (Exception ex) {
            MiscGui.ShowException("in onSuccess downloadFile syncDownloadingFiles", ex, true);
        }
    }

    DownloadFileDoneCallback(final DownloadOverwriteCallback o) {
        outer = o;
    }

    final DownloadOverwriteCallback outer;
}
