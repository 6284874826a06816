package com.talridex.aeshared;

import android.app.Activity;

import com.talridex.aenative.SamplePiece;

import billing.BillingStore;

/**
 * The purchase and licence manager: asks the store what is owned and whether the licence holds, and
 * the edition service (TaskRegistry.listener) what this edition allows.
 */
public class PurchaseManager {
    public static final PurchaseManager instance = new PurchaseManager();

    private final BillingStore store = BillingStore.getInstance();

    public boolean isDemoVersion() {
        return TaskRegistry.listener.isDemoVersion();
    }

    public boolean isFullVersion() {
        return !isDemoVersion() && store.isLicensed();
    }

    public int getLicenseLevel() {
        return isFullVersion() ? 1 : 0;
    }

    public boolean isBillingReady() {
        return store.isReady();
    }

    public boolean supportsInAppPurchases() {
        return store.isReady();
    }

    /** A completed purchase is taken in as a new inventory result. */
    public void purchase(Activity activity, String sku) {
        if (store.purchase(activity, sku))
            checkPurchases();
    }

    public void queryOwnedSkus(Activity activity, StringArrayCallback callback) {
        callback.onResult(store.queryOwned());
    }

    /** Hands the store's inventory to the activity, which processes owned items when there are any. */
    public void checkPurchases() {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.refreshLicensedState(!store.queryOwned().isEmpty(), true);
    }

    /** Runs afterCallback when the licence holds, else tells the user that the licence check failed. */
    public void checkLicense(AfterCallback afterCallback) {
        if (store.isLicensed()) {
            if (afterCallback != null)
                afterCallback.go();
        } else
            Progress.showLicenseMessage();
    }

    /** The full edition checks its licence at every start; the demo's limits are checked by its edition service. */
    public void onStartCheck() {
        if (!isDemoVersion())
            checkLicense(null);
    }

    public void showDemoMessage(String message) {
        TaskRegistry.listener.deleteFile(message);
    }

    public void convertClip(SamplePiece piece, boolean broadcastWave) {
        TaskRegistry.listener.loadSample(piece, broadcastWave);
    }
}
