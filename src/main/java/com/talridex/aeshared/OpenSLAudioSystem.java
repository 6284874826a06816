/*
 * Connects app preferences and the Android audio service to the native audio engine. Static
 * helpers read the buffer size, the single-buffer flag, the device's native sample rate and frames
 * per buffer, and map the performance mode preference to a latency mode. applyAudioSettings builds
 * a status message comparing the current setup with the native one and can switch to audio system
 * 2 with buffer factor 1 and the native rate. loadPreferences must run before applyOptions: it
 * sets the buffer sizes and stores the result of initOpenSLES in mode. applyOptions then passes
 * mode to the engine's configure call, and getSampleRate returns it.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.StdStringVector;

/**
 * Audio system implementation for OpenSL
 *
 */
public class OpenSLAudioSystem implements AudioDeviceSettings {
    /**
     * Starts at 1 and is reset to 0 by loadPreferences, where 0 means OpenSL ES was not
     * initialised.
     */
    private int mode = 1;

    /**
     * Get buffer size configured for OpenSL ES
     *
     * @return integer
     */
    public static int getBufferSize() {
        // A value starting with "Native" uses the device's frames per buffer. Any other value is
        // parsed and clamped to 64..4096, so "32" gives 64 and "8192" gives 4096. A parse error or
        // a failure getting the native size gives 1024.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        String bufferSizeStr = prefs.getString("OpenSLESBufferSize", "1024");
        int bufferSize = 1024;
        try {
            if (bufferSizeStr.startsWith("Native")) {
                LowLatencyAudio lowLatencyAudio = LowLatencyAudio.getInstance(AE5MobileActivity.m_activity);
                bufferSize = lowLatencyAudio.getFramesPerBuffer();
            } else // some fixed number
            {
                bufferSize = Integer.parseInt(bufferSizeStr);
                if (bufferSize < 64)
                    bufferSize = 64;
                else if (bufferSize > 4096)
                    bufferSize = 4096;
            }
        } catch (Exception e) {
            bufferSize = 1024;
        }
        return bufferSize;
    }

    /**
     * Check whether OpenSL ES should use a single buffer
     *
     * @return boolean
     */
    public static boolean isOneBufferOpenSLES() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // Defaults to false, which makes applyOptions ask the engine for two buffers.
        boolean useSimple = prefs.getBoolean("OneBufferOpenSLES", false);
        return useSimple;
    }

    /**
     * Function to apply audio settings
     *
     * @param afterCallback Callback to call after dialog exits (or immediately)
     * @param promptFirst Pop up dialog for user to apply settings when true
     */
    @SuppressLint("InlinedApi")
    public static void applyAudioSettings(final AfterCallback afterCallback, boolean promptFirst) {
        // When low latency is already active and promptFirst is false, nothing is shown and
        // afterCallback is not called.
        if (!isLowLatencyActive() || promptFirst)
        {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

            // One-element arrays act as out parameters. readNativeAudioConfig overwrites both
            // values, setting the buffer size to 0 when the device values cannot be read.
            int[] nativeSR = new int[1];
            nativeSR[0] = 44100;
            int[] nativeBufferSize = new int[1];
            nativeBufferSize[0] = 256;
            readNativeAudioConfig(nativeSR, nativeBufferSize);

            final int audioSystemPref = AudioPlayer.getAudioSystemPreference();
            // Audio system preference 1 only selects between the status texts on older API levels.
            boolean engineAsObject = (AudioPlayer.getAudioSystemPreference() == 1);

            final int nativeSampleRate = nativeSR[0];

            // Check for sample rate
            int defaultRate = CoreFactory.getMainSampleRate();
            final boolean gotTheRightSampleRate = defaultRate == nativeSampleRate;

            AudioPreferences.getPerformanceMode(preferences);

            // A buffer size of 0 means the native configuration could not be read. Without Oboe,
            // only an explanation is shown, with a USB host hint when that feature exists, and the
            // callback runs at once.
            if (nativeBufferSize[0] == 0 && !AudioPlayer.isOboeAvailable()) {
                String msg = AE5MobileActivity.m_activity.getString(StringIds.nativeConfigUnavailableText);
                if (AE5MobileActivity.m_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST)) {
                    msg += AE5MobileActivity.m_activity.getString(StringIds.usbHostHint);
                }
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.audioSettingsTitle), msg);
                if (afterCallback != null)
                    afterCallback.go();
                return;
            }

            boolean checkAudioBufferSize = nativeBufferSize[0] > 0 && !AudioPlayer.isOboeAvailable();

            String mainText;
            if (checkAudioBufferSize) {
                mainText = AE5MobileActivity.m_activity.getString(StringIds.nativeBufferIntroText);
            } else {
                // The AAudio intro text needs all three conditions: Oboe available, audio system 2
                // and API level 27 or higher.
                if (AudioPlayer.isOboeAvailable() && audioSystemPref == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                    mainText = AE5MobileActivity.m_activity.getString(StringIds.aaudioIntroText);
                else
                    mainText = AE5MobileActivity.m_activity.getString(StringIds.defaultIntroText);
            }

            final boolean showPro = PurchaseManager.instance.isFullVersion();
            String audioReadyString = "";
            // A change is suggested only when the app is not the full version and the rates
            // differ. For example, a free version running at 44100 on a 48000 device suggests a
            // change and only shows information.
            final boolean suggestChange = !(showPro || gotTheRightSampleRate);

            if (suggestChange) {
                audioReadyString = AE5MobileActivity.m_activity.getString(StringIds.suggestChangeText);
            } else {
                audioReadyString = AE5MobileActivity.m_activity.getString(StringIds.audioReadyText);
            }

            String openSLStatus = "";

            // Whether the status line describes AAudio, OpenSL ES or AudioTrack depends on the API
            // level and the audio system preference.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                if (audioSystemPref == 2) {
                    openSLStatus = AE5MobileActivity.m_activity.getString(StringIds.aaudioActiveText);
                } else {
                    openSLStatus = AE5MobileActivity.m_activity.getString(StringIds.audioSystemLabel) + (AudioPlayer.getAudioSystemPreference() != 0 ? "OpenSLES" : "AudioTrack") + AE5MobileActivity.m_activity.getString(StringIds.audioSystemNotAAudioSuffix);
                }
            } else {
                if (audioSystemPref == 2) {
                    openSLStatus = AE5MobileActivity.m_activity.getString(StringIds.audioSystemLabel) + "Oboe / AAudio (OK)";
                } else if (!engineAsObject) {
                    openSLStatus = AE5MobileActivity.m_activity.getString(StringIds.audioSystemLabel) + (AudioPlayer.getAudioSystemPreference() != 0 ? "OpenSLES" : "AudioTrack") + AE5MobileActivity.m_activity.getString(StringIds.audioSystemNotOptimalSuffix);
                } else {
                    openSLStatus = AE5MobileActivity.m_activity.getString(StringIds.audioSystemStatusText);
                }
            }

            String nativeSampleRateStatus = "";
            if (!gotTheRightSampleRate) {
                nativeSampleRateStatus = "Sample rate selected: " + CoreFactory.getMainSampleRate() + String.format(AE5MobileActivity.m_activity.getString(StringIds.sampleRateMismatchFormat), nativeSampleRate);
            } else {
                nativeSampleRateStatus = "Sample rate selected: " + CoreFactory.getMainSampleRate() + " (" + AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok) + ")";
            }

            // Check the maximum latency multiplier
            int latencyModeValue = OboeAudioController.readBufferSizeFactor(preferences);
            String latencyModeStatus;
            if (latencyModeValue == 1) { // Lowest
                latencyModeStatus = AE5MobileActivity.m_activity.getString(StringIds.latencyMultiplierLabel) + ": " + latencyModeValue + "x";
                latencyModeStatus += " (OK)";
            } else {
                latencyModeStatus = AE5MobileActivity.m_activity.getString(StringIds.latencyMultiplierLabel) + ": " + latencyModeValue + "x";
                latencyModeStatus += " (1 is lowest)";
            }

            String msg = mainText + audioReadyString + openSLStatus + "\n" + nativeSampleRateStatus + "\n";
            if (latencyModeStatus.length() > 0) {
                msg += latencyModeStatus;
            }

            // The question is asked when no change is suggested; otherwise only the info is shown
            if (!suggestChange) {
                MiscGui.askQuestion(AE5MobileActivity.m_activity, msg, AE5MobileActivity.m_activity.getResources().getString(android.R.string.yes), AE5MobileActivity.m_activity.getResources().getString(android.R.string.no), new QuestionCallback() {
                    @Override
                    public void onPositiveResult() {
                        try {
                            // Yes sets all three conditions that isLowLatencyActive checks: audio
                            // system 2, buffer factor 1 and the native sample rate on the output
                            // device. Playback is stopped before the rate changes.
                            AudioPlayer.setAudioSystemPreference(2);
                            OboeAudioController.writeBufferSizeFactor(preferences, 1);

                            AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);

                            GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().setSampleRate(nativeSampleRate);

                            if (afterCallback != null)
                                afterCallback.go();

                        } catch (Exception e) {
                            MiscGui.ShowException("in set low latency mode", e, true);
                        }
                    }

                    @Override
                    public void onNegativeResult() {
                        if (afterCallback != null)
                            afterCallback.go();
                    }
                }, -1.0F, false);
            } else {
                // Information only: the callback runs right after the text block is requested,
                // without waiting for the user to close it.
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.audioSettingsTitle), msg);

                if (afterCallback != null)
                    afterCallback.go();
            }
        }
    }

    /**
     * Get latency mode for the native engine
     *
     * @param c Context
     * @return integer with latency mode as implemented in the native engine
     */
    static int getLatencyMode(Context c) {
        // Performance mode 5 maps to latency mode 2 and mode 6 to 3; every other value gives 1.
        int performanceMode = AudioPreferences.getPerformanceMode(PreferenceManager.getDefaultSharedPreferences(c));
        int latencyMode = 1;
        switch (performanceMode) {
            case 5:
                latencyMode = 2;
                break;
            case 6:
                latencyMode = 3;
                break;
        }
        return latencyMode;
    }

    /**
     * Function to read some native audio system configuration
     *
     * @param nativeSR Native sample rate in given array
     * @param nativeBufferSize Native buffer size in given array
     */
    public static void readNativeAudioConfig(int[] nativeSR, int[] nativeBufferSize) {
        AudioManager audioManager = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
        int nativeSampleRate = 44100;
        int nativeSamplesPerBuffer = 0;
        try {
            // Both properties come back as strings. A missing property makes parseInt throw, which
            // is logged. If the rate fails, the buffer size is never read and stays 0.
            String sr = audioManager
                    .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            nativeSampleRate = Integer.parseInt(sr);

            String psb = audioManager
                    .getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            nativeSamplesPerBuffer = Integer.parseInt(psb);
        } catch (Exception e) {
            Progress.appendErrorLog("Failed to read native OpenSL config: " + e);
        }

        // The caller's initial values are always overwritten, so only the defaults set in this
        // method matter.
        nativeSR[0] = nativeSampleRate;
        nativeBufferSize[0] = nativeSamplesPerBuffer;
    }

    /**
     * See if low latency is active
     *
     * @return true when low latency is active and false otherwise
     */
    public static boolean isLowLatencyActive() {
        int[] currentNativeSR = new int[1];
        currentNativeSR[0] = 44100;
        int[] currentNativeBufferSize = new int[1];
        currentNativeBufferSize[0] = 256;
        readNativeAudioConfig(currentNativeSR, currentNativeBufferSize);
        // An unreadable native configuration counts as not low latency.
        if (currentNativeBufferSize[0] == 0)
            return false;

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        return AudioPlayer.getAudioSystemPreference() == 2 && CoreFactory.getMainSampleRate() == currentNativeSR[0] && OboeAudioController.readBufferSizeFactor(preferences) == 1;
    }
    
    /**
     * Sets the current output device to the native rate, unless the "DefaultSampleRate" preference
     * holds a value from 44100 to 48000. For example "48000" is used, while "96000" or the default
     * "0" keep the native rate. The rate is applied only when the device reports it as available,
     * and the method returns early if the session, device manager or output device is null.
     */
    static void applyDefaultSampleRate(Context context)
    {
        int[] nativeSR = new int[1];
        nativeSR[0] = 44100;
        int[] nativeBufferSize = new int[1];
        nativeBufferSize[0] = 256;
        OpenSLAudioSystem.readNativeAudioConfig(nativeSR, nativeBufferSize);

        if (GlobalSession.getInstance() == null)
            return;
        if (GlobalSession.getInstance().getAudioDeviceManager() == null)
            return;
        if (GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() == null)
            return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String desiredSampleRateStr = prefs.getString("DefaultSampleRate", "0");
        int desiredSampleRate = nativeSR[0];
        
        if (desiredSampleRateStr != null && desiredSampleRateStr.length() > 0) {
            try {
                int rate = Integer.parseInt(desiredSampleRateStr);
                if (rate >= 44100 && rate <= 48000)
                    desiredSampleRate = rate;
            } catch (Exception e) {
                Progress.logE("Parsing DefaultSampleRate", e);
            }
        }
        
        if (GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().isSampleRateAvailable(desiredSampleRate))
            GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().setSampleRate(desiredSampleRate);
    }

    @Override
    public boolean applyOptions(boolean showProgressOnLoad, boolean activeMode, boolean doApplyPreferences, boolean loadingMixer) {
        // Derived from the performance mode preference by getLatencyMode.
        long latencyMode = getLatencyMode(AE5MobileActivity.m_activity);

        // Configure the native audio engine
        StdStringVector tempEffects = new StdStringVector();
        boolean success = com.talridex.aenative.NativeBridge.getApp().getAudioEngine().configure(
                  showProgressOnLoad
                , activeMode
                , tempEffects
                , com.talridex.aenative.NativeBridge.isRecordingAllowed()
                , doApplyPreferences
                , mode
                , getDeviceId()
                , AudioPlayer.getOutputChannels()
                , latencyMode
                , (isOneBufferOpenSLES() ? 1L : 2L));

        // The player session is activated only when configuration succeeded in active mode with
        // preferences applied.
        if (success && activeMode && doApplyPreferences)
            AE5MobileActivity.m_activity.m_audioPlayer.setSessionActive(true);

        return success;
    }

    @Override
    public long getBufferFrames() {
        return 0;
    }

    @Override
    public int getSampleRate() {
        // Returns the mode value stored by loadPreferences, not a rate read from the device.
        return mode;
    }

    @Override
    public int getDeviceId() {
        // Passing false updates the engine's device; releaseAudioEngine passes true instead.
        return com.talridex.aenative.NativeBridge.getApp().getAudioEngine().updateDevice(false);
    }

    @Override
    public boolean loadPreferences(SharedPreferences preferences, boolean doLock, boolean activeMode, boolean preferFloatingPoint, boolean forSAFFallback) {
        // mode is reset first, so every failed return leaves it at 0.
        mode = 0;
        if (!AudioPlayer.isOpenSLESSupported())
            return false;
        // Buffer sizes are set only when the activity and its gfxView exist; otherwise loading
        // reports failure.
        if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.gfxView != null) {
            int bufferSamples = getBufferSize();
            // The preferred buffer size is always passed to the native side. The active size is
            // set only after OpenSL ES has been initialised in active mode.
            com.talridex.aenative.NativeBridge.setPreferredBufferSize(bufferSamples);

            if (activeMode) {
                mode = AudioPlayer.initOpenSLES();
                if (mode == 0) {
                    return false; // fatal, give up
                }
                com.talridex.aenative.NativeBridge.setActiveBufferSize(bufferSamples);
            }
            return true;
        }
        return false;
    }

    public void onSettingsChanged() {
    }

    @Override
    public void setOutputDevice(AudioDeviceInfo currentAudioDevice) {

    }

    /**
     * Try to release audio engine
     */
    public static void releaseAudioEngine() {
        // Calls the same updateDevice as getDeviceId, but with true.
        com.talridex.aenative.NativeBridge.getApp().getAudioEngine().updateDevice(true);
    }
}
