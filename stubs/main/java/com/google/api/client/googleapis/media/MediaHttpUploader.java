// Stand-in for the Google API client's MediaHttpUploader (the real one uploads over HTTP); part of the local
// Drive replacement: copy() moves the content in chunks and calls the listener as the real uploader does.
package com.google.api.client.googleapis.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaHttpUploader {
    public enum UploadState {NOT_STARTED, INITIATION_STARTED, INITIATION_COMPLETE, MEDIA_IN_PROGRESS, MEDIA_COMPLETE}

    private boolean directUploadEnabled;
    private int chunkSize = 10 * 1024 * 1024;
    private MediaHttpUploaderProgressListener listener;
    private UploadState state = UploadState.NOT_STARTED;
    private long length;
    private long sent;

    public MediaHttpUploader setDirectUploadEnabled(boolean directUploadEnabled) {
        this.directUploadEnabled = directUploadEnabled;
        return this;
    }

    /**
     * Any value is taken here, even zero or a negative one; the Google API client's uploader
     * throws IllegalArgumentException unless the chunk size is a positive multiple of 256 KiB.
     */
    public MediaHttpUploader setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
        return this;
    }

    public MediaHttpUploader setProgressListener(MediaHttpUploaderProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public UploadState getUploadState() {
        return state;
    }

    public double getProgress() throws IOException {
        if (length < 0)
            throw new IllegalArgumentException("Cannot call getProgress() if the content has no length");
        return length == 0 ? 0 : (double) sent / length;
    }

    public void copy(InputStream in, long length, OutputStream out) throws IOException {
        this.length = length;
        if (directUploadEnabled) {
            notifyListener(UploadState.MEDIA_IN_PROGRESS);
            sent = MediaHttpDownloader.copyChunk(in, out, Long.MAX_VALUE);
        } else {
            notifyListener(UploadState.INITIATION_STARTED);
            notifyListener(UploadState.INITIATION_COMPLETE);
            long n;
            while ((n = MediaHttpDownloader.copyChunk(in, out, chunkSize)) == chunkSize && sent + n != length) {
                sent += n;
                notifyListener(UploadState.MEDIA_IN_PROGRESS);
            }
            sent += n;
        }
        notifyListener(UploadState.MEDIA_COMPLETE);
    }

    private void notifyListener(UploadState newState) throws IOException {
        state = newState;
        if (listener != null)
            listener.progressChanged(this);
    }
}
