// Stand-in for the Google HTTP client's default JsonFactory under its obfuscated name (m = getDefaultInstance);
// the local Drive replacement parses no JSON.
package x1;

import com.google.api.client.json.JsonFactory;

public final class a_2 extends JsonFactory {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 m() {
        return INSTANCE;
    }
}
