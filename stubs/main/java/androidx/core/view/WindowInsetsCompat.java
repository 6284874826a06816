// Stand-in for AndroidX Core's WindowInsetsCompat (the library is served as an AAR only): the called member of
// its Type, the system bars, as the framework's WindowInsets.Type.
package androidx.core.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {
    public static final class Type {
        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }
    }
}
