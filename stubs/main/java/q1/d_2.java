// Stand-in for the Google API client's UserRecoverableAuthIOException under its obfuscated name; the local
// Drive replacement asks no consent, so nothing throws it.
package q1;

import java.io.IOException;

public class d_2 extends IOException {
    public d_2(String message) {
        super(message);
    }
}
