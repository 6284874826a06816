// Stand-in for the Google API client's MediaHttpUploader under its obfuscated member names (n =
// setDirectUploadEnabled, m = setChunkSize, s = setProgressListener, i = getUploadState, h = getProgress); part
// of the local Drive replacement: copy() moves the content in chunks and calls the listener as the real
// uploader does.
package s1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class c_2 {
    public enum UploadState {NOT_STARTED, INITIATION_STARTED, INITIATION_COMPLETE, MEDIA_IN_PROGRESS, MEDIA_COMPLETE}

    private boolean directUploadEnabled;
    private int chunkSize = 10 * 1024 * 1024;
    private d_2 listener;
    private UploadState state = UploadState.NOT_STARTED;
    private long length;
    private long sent;

    public c_2 n(boolean directUploadEnabled) {
        this.directUploadEnabled = directUploadEnabled;
        return this;
    }

    public c_2 m(int chunkSize) {
        this.chunkSize = chunkSize;
        return this;
    }

    public c_2 s(d_2 listener) {
        this.listener = listener;
        return this;
    }

    public UploadState i() {
        return state;
    }

    public double h() throws IOException {
        if (length < 0)
            throw new IllegalArgumentException("Cannot call getProgress() if the content has no length");
        return length == 0 ? 0 : (double) sent / length;
    }

    public void copy(InputStream in, long length, OutputStream out) throws IOException {
        this.length = length;
        if (directUploadEnabled) {
            notifyListener(UploadState.MEDIA_IN_PROGRESS);
            sent = a_2.copyChunk(in, out, Long.MAX_VALUE);
        } else {
            notifyListener(UploadState.INITIATION_STARTED);
            notifyListener(UploadState.INITIATION_COMPLETE);
            long n;
            while ((n = a_2.copyChunk(in, out, chunkSize)) == chunkSize && sent + n != length) {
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
            listener.a(this);
    }
}
