package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talridex.aenative.GlobalSession;

/**
 * The built-in USB audio driver as AudioPlayer drives it: a session opened with a log file,
 * started for playback and/or recording, stopped, and closed. The driver itself is native.
 */
class AudioSupport {
    private boolean open = false;

    /** True when the USB driver has an audio device. */
    static boolean isUsbAudioAvailable() {
        return GlobalSession.getInstance().getUsbAudioManager().isAudioDevicePresent();
    }

    /** True when the user wants the USB device to play and record even when only one is needed. */
    static boolean isAlwaysPlayAndRec() {
        return PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("USBAlwaysPlayAndRec", false);
    }

    /** Opens the driver session, logging to fileName when logToFile is true. */
    boolean openLogFile(String fileName, boolean logToFile, int logLevel, AudioPlayer player) {
        open = nativeOpen(fileName, logToFile, logLevel);
        return open;
    }

    /** Passes the CPU booster setting to the driver. */
    void applyPreferences(SharedPreferences settings) {
        GlobalSession.getInstance().getUsbAudioManager().setUseCPUBooster(settings.getBoolean("CPUBooster", false));
    }

    /** Starts the USB session; 0 on success, -1 when play/rec could not start. */
    int startUsbPlayback(boolean playUsb, boolean recUsb, boolean playMidi, double seconds, boolean sendMidi, boolean playSilence,
                         boolean record, boolean playingAudio) {
        return nativeStart(playUsb, recUsb, playMidi, seconds, sendMidi, playSilence, record, playingAudio);
    }

    /** Stops the USB session and returns the measured microphone latency. */
    int stopAndGetState() {
        return nativeStop();
    }

    void close() {
        if (open)
            nativeClose();
        open = false;
    }

    private static native boolean nativeOpen(String fileName, boolean logToFile, int logLevel);
    private static native int nativeStart(boolean playUsb, boolean recUsb, boolean playMidi, double seconds, boolean sendMidi,
                                          boolean playSilence, boolean record, boolean playingAudio);
    private static native int nativeStop();
    private static native void nativeClose();
}
