// Stand-in for AndroidX Core's ActivityCompat (the library is served as an AAR only): the called member,
// delegating to the Android framework call it stands for.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
