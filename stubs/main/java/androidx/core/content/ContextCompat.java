// Stand-in for AndroidX Core's ContextCompat (the library is served as an AAR only): the called member,
// delegating to the Android framework call it stands for.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null)
            throw new IllegalArgumentException("permission must be non-null");
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
