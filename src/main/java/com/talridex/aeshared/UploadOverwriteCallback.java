/*
 * Acts on the overwrite decision for a queued upload whose name already exists on Drive. Yes sends
 * the local file as new content for the existing Drive entry; no skips to the next queue item.
 */
package com.talridex.aeshared;

import java.util.HashMap;

class UploadOverwriteCallback implements GoogleDriveSync.OverwriteCallback {
    @Override
    public void onDecision(boolean overwrite) {
        try
        {
            // These items carry the Drive id in fileIdentifier, so uploadFile updates the entry
            // rather than creating a second one.
            if (overwrite)
                outer.uploadFile((String) map.get("parentIdentifier"), (String) map.get("fullPath"),
                        (String) map.get("fileIdentifier"), new UploadFileDoneCallback(this));
            else
                outer.uploadNextFile(callback);
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in onResult askToOverwrite syncUploadingFiles", ex, true);
        }
    }

    UploadOverwriteCallback(final GoogleDriveSync outer, final HashMap map, final BooleanListener callback) {
        this.outer = outer;
        this.map = map;
        this.callback = callback;
    }

    final GoogleDriveSync outer;
    final HashMap map;
    final BooleanListener callback;
}
