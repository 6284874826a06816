// Stand-in for Google Drive's DriveRequest (part of the local Drive replacement): a request on the local
// Drive folder, run by execute(); uploads and downloads go through the media uploader and downloader.
package com.google.api.services.drive;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpUploader;

import java.io.IOException;

public abstract class DriveRequest<T> {
    private final MediaHttpUploader uploader = new MediaHttpUploader();
    private final MediaHttpDownloader downloader = new MediaHttpDownloader();

    public DriveRequest<T> setFields(String fields) {
        // every field is answered
        return this;
    }

    public abstract T execute() throws IOException;

    public final MediaHttpUploader getMediaHttpUploader() {
        return uploader;
    }

    public final MediaHttpDownloader getMediaHttpDownloader() {
        return downloader;
    }
}
