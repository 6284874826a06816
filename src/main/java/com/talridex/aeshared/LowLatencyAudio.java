package com.talridex.aeshared;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's own output configuration, as the audio manager reports it.
 */
class LowLatencyAudio {
    private final AudioManager audioManager;

    private LowLatencyAudio(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    static LowLatencyAudio getInstance(Context context) {
        return new LowLatencyAudio(context);
    }

    /** Frames per buffer of the native output; throws NumberFormatException when not reported. */
    int getFramesPerBuffer() {
        return Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
    }
}
