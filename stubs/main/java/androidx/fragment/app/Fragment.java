// Stand-in for AndroidX Fragment's Fragment (the library is served as an AAR only): the framework's own fragment.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}
