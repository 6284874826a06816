/*
 * On the UI thread, points the ACRA log file at AELog.txt, then either continues startup or asks
 * the user to update. A negative minSdkVersion skips the check. Otherwise an update is requested
 * only when the device SDK is at least minSdkVersion and the installed versionCode is below
 * minVersionCode.
 */
package com.talridex.aeshared;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.acra.ACRA;

class VersionCheckTask implements Runnable {
    final VersionCheckCallback callback;
    final int minSdkVersion;
    final int minVersionCode;

    VersionCheckTask(VersionCheckCallback callback, int minSdkVersion, int minVersionCode) {
        this.callback = callback;
        this.minSdkVersion = minSdkVersion;
        this.minVersionCode = minVersionCode;
    }

    @Override
    public void run() {
        try {
            boolean bAskForUpdate = false;
            ACRA.getConfig().setApplicationLogFile(callback.activity.getLogDir(false).getAbsolutePath() + "/AELog.txt");

            if (minSdkVersion < 0) {
                callback.activity.continueStartup(callback.bundle);
            } else {
                if (minSdkVersion <= Build.VERSION.SDK_INT) {
                    PackageManager manager = callback.activity.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(callback.activity.getPackageName(), 0);

                    // Threshold 21 on an SDK 30 device, with minVersionCode 500 and installed
                    // version 480, asks for an update.
                    if (minVersionCode > info.versionCode)
                        bAskForUpdate = true;
                }

                if (bAskForUpdate) {
                    Progress.appendVerboseLog("Ask to update");
                    callback.activity.askForUpdate(callback.bundle);
                } else {
                    callback.activity.continueStartup(callback.bundle);
                }
            }
        } catch (Exception e) {
            // After an exception, neither continueStartup nor askForUpdate runs.
            Progress.logE("getMinimalAppVersionForBugReporting go", e);
        }
    }
}
