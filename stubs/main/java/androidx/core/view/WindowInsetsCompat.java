// Stand-in for AndroidX Core's WindowInsetsCompat.Type under the obfuscated member names the code calls;
// both are the system bars (the callers apply and clear the "system bars"), as the framework's WindowInsets.Type.
package androidx.core.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {
    public static final class Type {
        public static int b() {
            return WindowInsets.Type.systemBars();
        }

        public static int c() {
            return WindowInsets.Type.systemBars();
        }
    }
}
