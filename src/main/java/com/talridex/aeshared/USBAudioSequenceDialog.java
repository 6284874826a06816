/*
 * Requests USB audio permission from the activity's audio player and, when an answer arrives, may
 * show the transport bar in landscape.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

class USBAudioSequenceDialog extends ActionHandler {

    @Override
    public void handle()
    {
        try
        {
                AE5MobileActivity activity = AE5MobileActivity.m_activity;
                // Without an activity or an audio player, nothing is requested.
                if (activity == null || activity.m_audioPlayer == null)
                    return;

                Progress.appendLog("Calling initUSBAudio from USBAudioSequenceDialog");

                AE5MobileActivity.m_activity.m_audioPlayer.requestUsbPermission(new StateListener() {
                    // Runs for both grant and refusal. showTransport comes from ShowDeviceStatus,
                    // defaulting to true, and is forced false when isChromebook reports true.
                    @Override
                    public void onEnabledChanged(boolean permissionWasGranted) {

                        Progress.appendLog("initUSBAudio from USBAudioSequenceDialog "+permissionWasGranted);

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                        boolean showTransport = pref.getBoolean("ShowDeviceStatus", true);
                        if (AE5MobileActivity.m_activity.isChromebook()) showTransport = false;

                        DisplayMetrics metrics = new DisplayMetrics();
                        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        // only do for landscape orientation
                        if (metrics.widthPixels >= metrics.heightPixels)
                        {
                            // A width equal to the height also counts as landscape here.
                            AE5MobileActivity.m_activity.showTransportBar(true, showTransport);
                        }
                    }

                    @Override
                    public void onReset() {
                    }
                });
        }
        catch (Exception ex) {
            // Exceptions raised while making the request are shown through MiscGui instead of
            // being thrown.
            MiscGui.ShowException("USBAudioSequenceDialog", ex, true);
        }
    }

    USBAudioSequenceDialog(Activity act)
    {
        super(act);
    }

}
