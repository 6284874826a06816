// Stand-in for AndroidX Core's ContextCompat under the obfuscated name the code calls (a = checkSelfPermission).
package androidx.core.content;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
