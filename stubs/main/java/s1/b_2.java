// Stand-in for the Google API client's MediaHttpDownloaderProgressListener under its obfuscated name
// (a = progressChanged); part of the local Drive replacement.
package s1;

import java.io.IOException;

public interface b_2 {
    void a(a_2 downloader) throws IOException;
}
