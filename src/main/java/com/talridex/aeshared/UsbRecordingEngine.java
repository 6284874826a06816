package com.talridex.aeshared;

import android.preference.PreferenceManager;

import com.talridex.aenative.GlobalSession;

/**
 * State of the built-in USB audio driver as the mixer and device views show it.
 */
class UsbRecordingEngine {

    /** True unless the user switched USB audio off in the preferences. */
    static boolean isUsbAudioEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("EnableUSBAudio", true);
    }

    /** True when USB audio is enabled and the USB driver has an audio device to record from. */
    static boolean isRecordingAvailable() {
        return isUsbAudioEnabled() && GlobalSession.getInstance().getUsbAudioManager().isAudioDevicePresent();
    }
}
