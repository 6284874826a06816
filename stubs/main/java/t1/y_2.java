// Stand-in for the Google HTTP client's InputStreamContent under its obfuscated name (i = setLength); part of
// the local Drive replacement.
package t1;

import com.google.api.client.http.AbstractInputStreamContent;

import java.io.InputStream;

public final class y_2 extends AbstractInputStreamContent {
    private final InputStream inputStream;
    private long length = -1;

    public y_2(String type, InputStream inputStream) {
        super(type);
        this.inputStream = inputStream;
    }

    public y_2 i(long length) {
        this.length = length;
        return this;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public long getLength() {
        return length;
    }
}
