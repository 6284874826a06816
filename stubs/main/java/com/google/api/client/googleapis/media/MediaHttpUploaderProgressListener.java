// Stand-in for the Google API client's MediaHttpUploaderProgressListener; part of the local Drive replacement.
package com.google.api.client.googleapis.media;

import java.io.IOException;

public interface MediaHttpUploaderProgressListener {
    void progressChanged(MediaHttpUploader uploader) throws IOException;
}
