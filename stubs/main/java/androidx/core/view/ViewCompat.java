// Stand-in for AndroidX Core's ViewCompat (the library is served as an AAR only): the called members,
// delegating to the Android framework calls they stand for.
package androidx.core.view;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsetsController;

import java.util.List;

public class ViewCompat {
    public static WindowInsetsControllerCompat getWindowInsetsController(View view) {
        WindowInsetsController controller = view.getWindowInsetsController();
        return controller == null ? null : new WindowInsetsControllerCompat(controller);
    }

    public static void setSystemGestureExclusionRects(View view, List<Rect> rects) {
        view.setSystemGestureExclusionRects(rects);
    }
}
