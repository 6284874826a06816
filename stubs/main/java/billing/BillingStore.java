// Stand-in for the app store's billing and licence service (in-app purchases and the licence server), which
// can't be had here: it answers unpaid. No purchase is owned, a purchase does not complete and the licence is
// refused. Only code among the tests (in this package) may set it to paid, through the package-private state.
package billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BillingStore {
    private static final BillingStore instance = new BillingStore();

    final Set<String> owned = new LinkedHashSet<>();
    boolean licensed = false;

    public static BillingStore getInstance() {
        return instance;
    }

    public boolean isReady() {
        return true;
    }

    public synchronized List<String> queryOwned() {
        return new ArrayList<>(owned);
    }

    /** Returns whether the purchase completed; here it never does, as if the buyer cancelled. */
    public boolean purchase(Activity activity, String sku) {
        return false;
    }

    public synchronized boolean isLicensed() {
        return licensed;
    }
}
