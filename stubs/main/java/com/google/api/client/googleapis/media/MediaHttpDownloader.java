// Stand-in for the Google API client's MediaHttpDownloader (the real one downloads over HTTP); part of the local
// Drive replacement: copy() moves the content in chunks and calls the listener after each, as the real
// downloader does.
package com.google.api.client.googleapis.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public final class MediaHttpDownloader {
    public enum DownloadState {NOT_STARTED, MEDIA_IN_PROGRESS, MEDIA_COMPLETE}

    private int chunkSize = 32 * 1024 * 1024;
    private MediaHttpDownloaderProgressListener listener;
    private DownloadState state = DownloadState.NOT_STARTED;
    private long length;
    private long received;

    public MediaHttpDownloader setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
        return this;
    }

    public MediaHttpDownloader setProgressListener(MediaHttpDownloaderProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadState getDownloadState() {
        return state;
    }

    public double getProgress() {
        return length == 0 ? 0 : (double) received / length;
    }

    public void copy(InputStream in, long length, OutputStream out) throws IOException {
        this.length = length;
        while (true) {
            received += copyChunk(in, out, chunkSize);
            state = received >= length ? DownloadState.MEDIA_COMPLETE : DownloadState.MEDIA_IN_PROGRESS;
            if (listener != null)
                listener.progressChanged(this);
            if (state == DownloadState.MEDIA_COMPLETE)
                return;
        }
    }

    static long copyChunk(InputStream in, OutputStream out, long max) throws IOException {
        return IOUtils.copyLarge(in, out, 0, max);
    }
}
