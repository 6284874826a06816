/*
 * Acts on the overwrite decision for a queued download whose local file already exists. Yes
 * downloads it over the local copy; no skips to the next queue item and leaves the local file as
 * it is. The queue item map supplies the Drive id, modification time and local path.
 */
package com.talridex.aeshared;

import java.util.Date;
import java.util.HashMap;

class DownloadOverwriteCallback implements GoogleDriveSync.OverwriteCallback {
    @Override
    public void onDecision(boolean overwrite) {
        try
        {
            // The Drive time in milliseconds plus its zone shift in minutes times 60000 gives the
            // date; a shift of 60 adds 3,600,000 ms.
            if (overwrite)
                outer.downloadFile((String) map.get("identifier"),
                        new Date(((com.google.api.client.util.DateTime) map.get("modificationDate")).getValue() +
                                (((com.google.api.client.util.DateTime) map.get("modificationDate")).getTimeZoneShift() * 60000L)),
                                (String) map.get("localFilePath"), new DownloadFileDoneCallback(this));
            else
                outer.downloadNextFile(callback);
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in onResult askToOverwrite syncDownloadingFiles", ex, true);
        }
    }

    DownloadOverwriteCallback(final GoogleDriveSync outer, final HashMap map, final BooleanListener callback) {
        this.outer = outer;
        this.map = map;
        this.callback = callback;
    }

    final GoogleDriveSync outer;
    final HashMap map;
    final BooleanListener callback;
}
