// Stand-in for Google Drive's DriveRequest (part of the local Drive replacement): a request on the local
// Drive folder, run by execute(); uploads and downloads go through the media uploader and downloader.
package com.google.api.services.drive;

import java.io.IOException;

public abstract class DriveRequest<T> {
    private final s1.c_2 uploader = new s1.c_2();
    private final s1.a_2 downloader = new s1.a_2();

    public DriveRequest<T> setFields(String fields) {
        // every field is answered
        return this;
    }

    public abstract T execute() throws IOException;

    public final s1.c_2 getMediaHttpUploader() {
        return uploader;
    }

    public final s1.a_2 getMediaHttpDownloader() {
        return downloader;
    }
}
