// Stand-in for AndroidX Fragment's FragmentTransaction under the obfuscated member names the code calls
// (p = replace, f = addToBackStack, h = commit), on the framework's own fragment transaction.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction p(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction f(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int h() {
        return transaction.commit();
    }
}
