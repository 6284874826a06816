package com.talridex.aeshared;

import android.content.Context;

/**
 * The device's native output sample rate and buffer size, read once when created. A value that
 * cannot be read is 44100 Hz for the rate and 0 frames for the buffer.
 */
class AudioConfig {
    private final int sampleRate;
    private final int bufferSize;

    private AudioConfig(int sampleRate, int bufferSize) {
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
    }

    static AudioConfig create(Context context) {
        int[] nativeSR = new int[1];
        int[] nativeBufferSize = new int[1];
        OpenSLAudioSystem.readNativeAudioConfig(nativeSR, nativeBufferSize);
        return new AudioConfig(nativeSR[0], nativeBufferSize[0]);
    }

    int getSampleRate() {
        return sampleRate;
    }

    int getBufferSize() {
        return bufferSize;
    }
}
