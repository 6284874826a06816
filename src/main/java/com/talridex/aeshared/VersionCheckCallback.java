/*
 * Receives the two version thresholds and posts a VersionCheckTask to the activity's UI thread. It
 * passes itself so the task can reach the stored activity and saved-state bundle.
 */
package com.talridex.aeshared;

import android.os.Bundle;

class VersionCheckCallback implements Misc.VersionCallback {
    final AE5MobileActivity activity;
    final Bundle bundle;

    VersionCheckCallback(AE5MobileActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onVersionResult(final int minimalAppVersionForBugReporting, final int minimalVersionCodeForThisVersionOfAndroid) {
        activity.runOnUiThread(new VersionCheckTask(this, minimalAppVersionForBugReporting,minimalVersionCodeForThisVersionOfAndroid));
    }
}
