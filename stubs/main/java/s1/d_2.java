// Stand-in for the Google API client's MediaHttpUploaderProgressListener under its obfuscated name
// (a = progressChanged); part of the local Drive replacement.
package s1;

import java.io.IOException;

public interface d_2 {
    void a(c_2 uploader) throws IOException;
}
