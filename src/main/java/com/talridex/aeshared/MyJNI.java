package com.talridex.aeshared;

/**
 * Native bindings of the audio engine's Java-side audio paths: the AudioTrack playback loop, the
 * AudioRecord recording loop, the metronome sounds, decoded PCM for imports, and the waveform
 * points the timeline draws. Like CoreJNI, these are plain static natives of the loaded engine
 * libraries.
 */
public class MyJNI {
    /** Loads one metronome click: low is false for the high click and true for the low one. */
    public static native void SetMetronomeData(short[] data, int size, boolean low);

    /** Hands decoded 16-bit PCM to the file the engine is writing. */
    public static native void FillWavFile(short[] data, int size);

    /** Fills buffer with the next block to play; false when no block was calculated. */
    public static native boolean CalcNextBlock(short[] buffer, int size, boolean keepProcessing);

    /** Stores recorded 16-bit PCM. */
    public static native void StoreRecording(short[] buffer, int size, boolean frozen);

    /**
     * Fills pointCoords with one line segment (x0, y0, x1, y1) per pixel column from the
     * precalculated waveform of the sample; a second centre line draws the second channel.
     */
    public static native boolean Sample_GetGraphicalSampleDataArray2(long sample, float[] pointCoords, int fromX, int toX,
            float scale, int centerY, int left, int right, int secondCenterY);

    /** Like Sample_GetGraphicalSampleDataArray2, but reads the frames directly for high zoom levels. */
    public static native void GetRealTimePCG(float[] pointCoords, int count, long sample, double zoomLevel, int startFrame,
            int endFrame, int left, float scale, int centerY, int secondCenterY);
}
