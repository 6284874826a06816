// Stand-in for AndroidX Core's WindowInsetsControllerCompat (the library is served as an AAR only): the called
// members, delegating to the framework's WindowInsetsController.
package androidx.core.view;

import android.view.WindowInsetsController;

public class WindowInsetsControllerCompat {
    private final WindowInsetsController controller;

    WindowInsetsControllerCompat(WindowInsetsController controller) {
        this.controller = controller;
    }

    public void show(int types) {
        controller.show(types);
    }

    public void hide(int types) {
        controller.hide(types);
    }
}
