// Stand-in for AndroidX Core's WindowInsetsControllerCompat under the obfuscated member names the code calls
// (b = hide, a = show), delegating to the framework's WindowInsetsController.
package androidx.core.view;

import android.view.WindowInsetsController;

public class WindowInsetsControllerCompat {
    private final WindowInsetsController controller;

    WindowInsetsControllerCompat(WindowInsetsController controller) {
        this.controller = controller;
    }

    public void a(int types) {
        controller.show(types);
    }

    public void b(int types) {
        controller.hide(types);
    }
}
