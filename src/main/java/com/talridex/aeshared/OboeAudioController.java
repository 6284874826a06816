/*
 * Starts and stops an Oboe audio engine through the project transport and stops it when it goes
 * idle. loadPreferences checks the hardware and activity, fixes the recording channel count,
 * sample-format code, native rate and buffer size, and passes them with preference values to
 * prepareStart. applyOptions then calls startOboe and, on success, arms idleCheckRunnable. That
 * runnable re-posts itself on the handler until the transport reports idling, then stops the
 * engine. getDeviceId stops Oboe with false and caches the returned value, which getBufferFrames
 * then returns.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.os.Handler;

import com.talridex.aenative.CoreFactory;

public class OboeAudioController implements AudioDeviceSettings {
    /**
     * Holds 0 until getDeviceId stores the result of stopOboe(false).
     */
    private int latencyFrames = 0;
    /**
     * Reset to 0 on every loadPreferences and set from the armed track type only when recording.
     */
    private int channelCount = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, and
     * the idle check runs on that thread.
     */
    private final Handler handler = new Handler();
    private final int idleTimeoutMs = 2000; // 2 seconds
    /**
     * Keeps polling while the transport is not idling. Once it is, the check stops the engine and
     * does not repost. It also ends without stopping if the activity is null or finishing, or
     * after any exception.
     */
    private final Runnable idleCheckRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (CoreFactory.getCurrentProject().getTransport().isOboeIdling()) {
                    // A missing or finishing activity skips the stop and also ends polling,
                    // because the repost is only in the else branch.
                    if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing()) {
                        Progress.appendVerboseLog("STOP due to idle!");
                        stopEngine();
                    }
                } else {
                    // Polls again every 2000 ms.
                    handler.postDelayed(this, idleTimeoutMs);
                }
            } catch (Exception ex) {
                Logger.logError("Exception " + ex.getMessage() + " in m_updateMetersRunnable");
            }
        }
    };

    @Override
    public boolean applyOptions(boolean playback, boolean recording, boolean monitoring, boolean measure)
    {
        // The measure argument is not used.
        boolean startedOk = CoreFactory.getCurrentProject().getTransport().startOboe(playback, recording, monitoring);
        if (startedOk) {
            // The recording flag is set only when recording and monitoring are both requested.
            if (recording && monitoring)
                AE5MobileActivity.m_activity.m_audioPlayer.setRecordingFlag(true);
            // The idle check begins 2000 ms after a successful start and never after a failed one.
            resetIdleTimer();
        }

        return startedOk;
    }

    @Override
    public boolean loadPreferences(SharedPreferences sp, boolean playback, boolean recording, boolean monitoring, boolean measure)
    {
        // Reset first, so a non-recording start passes 0 channels to prepareStart.
        channelCount = 0;

        // A failed check returns false before prepareStart runs.
        if (!AudioPlayer.verifyHardwareIsCapableToUseCurrentSampleRate()) {
            Progress.appendErrorLog("Oboe prepareStart: verifyHardwareIsCapableToUseCurrentSampleRate failure");
            return false;
        }

        if (AE5MobileActivity.m_activity == null || AE5MobileActivity.m_activity.getTimeLineDisplay() == null) {
            return false;
        }

        // Determine actual channel count for recording
        if (recording) {
            // A result of 0 means no usable armed track, and the start is abandoned.
            channelCount = AudioPlayer.getArmedTrackType();
            if (channelCount == 0) {
                Progress.appendErrorLog("Oboe prepareStart: m_actualChannelsRecording == 0");
                return false;
            }
        }

        // Map preferences to C++ parameters
        long bitDepthInt = mapSampleFormat(sp);

        // Query device info for optimal configuration
        int nativeSampleRate = 48000; // Default fallback
        int nativeBufferSize = 588; // Default 588 frames
        int bufferSizeInFrames = nativeBufferSize;

        // The device's output rate and frames per buffer. If the call throws, the 48000 Hz and
        // 588-frame defaults stay in effect; a device that reports no buffer size gives 0, which
        // the check below turns into 588.
        try {
            int[] deviceRate = new int[1];
            int[] deviceFrames = new int[1];
            // The results come back through the one-element arrays.
            OpenSLAudioSystem.readNativeAudioConfig(deviceRate, deviceFrames);
            nativeSampleRate = deviceRate[0];
            nativeBufferSize = deviceFrames[0];
            bufferSizeInFrames = nativeBufferSize; // Start with device optimal
        } catch (Exception ex) {
            AE5MobileActivity.logErrorLine("Exception in OboeAudioSystem " + ex);
        }

        // Validate buffer size
        if (bufferSizeInFrames < 40) {
            // A device reporting, for example, 32 frames is also replaced by 588.
            bufferSizeInFrames = 588;
        }

        // The argument order must match prepareStart's parameters. Missing preferences arrive as a
        // buffer factor of 2 and -1 for the input and output devices.
        boolean started = CoreFactory.getCurrentProject().getTransport().prepareStart(
                recording,
                channelCount,
                CoreFactory.getSeconds(),
                OpenSLAudioSystem.getLatencyMode(AE5MobileActivity.m_activity),
                bitDepthInt,
                nativeSampleRate,
                bufferSizeInFrames,
                readBufferSizeFactor(sp),
                isForceOpenSles(sp),
                readPreferredInput(sp),
                readPreferredOutput(sp));

        return started;
    }

    /**
     * Stops the engine first, then drops any pending idle check so it cannot run afterwards.
     */
    public void shutdown() {
        stopEngine();
        cancelIdleCheck();
    }

    /**
     * Removing first leaves at most one pending check; each call pushes the next check 2000 ms
     * later.
     */
    public void resetIdleTimer() {
        // Restart idle check timer
        handler.removeCallbacks(idleCheckRunnable);
        handler.postDelayed(idleCheckRunnable, idleTimeoutMs);
    }

    /**
     * Maps the input selection to the format code passed to prepareStart: 0, 1 and 100 give 6, 5
     * gives 5, 6 gives 9, 10 gives 10, and any other value, such as 3, gives 1.
     */
    private static int mapSampleFormat(SharedPreferences sp) {
        int selection = com.talridex.aeshared.NativeAudioSystem.getInputSelection(sp);

        switch (selection) {
            case 0:
            case 1:
                return 6;

            case 5:
                return 5;

            case 6:
                return 9;

            case 10:
                return 10;

            case 100:
                return 6;

            default:
                return 1;
        }
    }

    /**
     * Throws when the device cannot run Oboe
     */
    static void checkSupport(AE5MobileActivity activity) {
        if (!AudioPlayer.isOboeAvailable())
            throw new UnsupportedOperationException("Oboe needs Android 8.0");
    }

    // Stops the audio engine
    static void stopEngine() {
        // Passes true, where getDeviceId passes false.
        CoreFactory.getCurrentProject().getTransport().stopOboe(true);
    }

    // Preference helpers
    private boolean isForceOpenSles(SharedPreferences sp) {
        return sp.getBoolean("ForceOpenSLES", false);
    }

    /**
     * The value is stored as a string. A missing entry reads as "2", and non-numeric text is
     * logged and also gives 2.
     */
    static int readBufferSizeFactor(SharedPreferences sp) {
        String str = sp.getString("OboeBufferSizeFactor", "2");
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            Progress.logE("", e);
            return 2;
        }
    }

    /**
     * Written as a string so readBufferSizeFactor can parse it back.
     */
    static void writeBufferSizeFactor(SharedPreferences sp, int factor) {
        SharedPreferences.Editor e = sp.edit();
        e.putString("OboeBufferSizeFactor", Integer.toString(factor));
        e.apply();
    }

    /**
     * -1 is returned both when the preference is missing and when it cannot be parsed;
     * readPreferredOutput follows the same rule.
     */
    static int readPreferredInput(SharedPreferences sp) {
        String str = sp.getString("PreferredAudioInput", "-1");
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            Progress.logE("", e);
            return -1;
        }
    }

    static int readPreferredOutput(SharedPreferences sp) {
        String str = sp.getString("PreferredAudioOutput", "-1");
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            Progress.logE("", e);
            return -1;
        }
    }

    @Override
    public void setOutputDevice(AudioDeviceInfo m_textToSpeechAudioDeviceInfo)
    {

    }

    @Override
    public long getBufferFrames() {
        return latencyFrames;
    }

    @Override
    public int getSampleRate() {
        return channelCount;
    }

    @Override
    public int getDeviceId() {
        // Stops Oboe with false and keeps the returned value for getBufferFrames.
        latencyFrames = CoreFactory.getCurrentProject().getTransport().stopOboe(false);
        return latencyFrames;
    }

    /**
     * Drops only the pending idle check; the engine keeps running.
     */
    public void cancelIdleCheck()
    {
        handler.removeCallbacks(idleCheckRunnable);
    }
}
