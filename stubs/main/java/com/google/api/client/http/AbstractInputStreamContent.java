// Stand-in for the Google HTTP client's AbstractInputStreamContent (part of the local Drive replacement):
// the content of an upload, its type, stream and length.
package com.google.api.client.http;

import java.io.InputStream;

public abstract class AbstractInputStreamContent {
    private final String type;

    protected AbstractInputStreamContent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public abstract InputStream getInputStream();

    public abstract long getLength();
}
