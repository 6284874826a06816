// Stand-in for AndroidX Fragment's FragmentActivity: an Activity whose support fragment manager is the
// framework's own fragment manager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    @SuppressWarnings("deprecation")
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
