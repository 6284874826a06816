// Stand-in for the Google API client's MediaHttpDownloaderProgressListener; part of the local Drive replacement.
package com.google.api.client.googleapis.media;

import java.io.IOException;

public interface MediaHttpDownloaderProgressListener {
    void progressChanged(MediaHttpDownloader downloader) throws IOException;
}
