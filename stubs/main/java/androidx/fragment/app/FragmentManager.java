// Stand-in for AndroidX Fragment's FragmentManager under the obfuscated member name the code calls
// (m = beginTransaction), on the framework's own fragment manager.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction m() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
