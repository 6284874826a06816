/*
 * Declares the audio device settings contract: choosing an output device, reading buffer frames,
 * sample rate and device id, applying options, and loading settings from shared preferences.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;

public interface AudioDeviceSettings {

    void setOutputDevice(AudioDeviceInfo device);

    long getBufferFrames();

    int getSampleRate();

    boolean applyOptions(boolean savePlayRecord, boolean applyExternalBufferSize, boolean showInputDevices, boolean startSession);

    boolean loadPreferences(SharedPreferences preferences, boolean askAboutDeviceChange, boolean showInputDevices, boolean showOutputDevices, boolean showOptionsControl);

    int getDeviceId();
}
