package com.talridex.aenative;

/**
 * Bindings of the native OpenSL ES audio engine that CoreFactory does not cover: its
 * configuration, its device, its busy state and its buffer sizes. Like CoreJNI, the work is done by
 * static natives of the loaded engine library.
 */
public class NativeBridge {
  private static final NativeBridge app = new NativeBridge();
  private final AudioEngine audioEngine = new AudioEngine();

  /** The engine application; there is one per process. */
  public static NativeBridge getApp() {
    return app;
  }

  public AudioEngine getAudioEngine() {
    return audioEngine;
  }

  /** The OpenSL ES audio engine of the application. */
  public static class AudioEngine {
    /** True while the engine is starting, stopping or processing and cannot be reconfigured. */
    public boolean isBusy() {
      return AudioEngine_isBusy();
    }

    /**
     * Configures the engine for the next start. mode is the sample rate OpenSL ES was initialised
     * with; bufferCount is 1 for single-buffer OpenSL ES and 2 otherwise.
     */
    public boolean configure(boolean showProgressOnLoad, boolean activeMode, StdStringVector effects, boolean recordingAllowed,
                             boolean applyPreferences, int mode, int deviceId, int outputChannels, long latencyMode, long bufferCount) {
      return AudioEngine_configure(showProgressOnLoad, activeMode, StdStringVector.getCPtr(effects), effects, recordingAllowed,
              applyPreferences, mode, deviceId, outputChannels, latencyMode, bufferCount);
    }

    /** Re-reads the output device, or releases it when release is true; returns the device id. */
    public int updateDevice(boolean release) {
      return AudioEngine_updateDevice(release);
    }
  }

  public final static native boolean isRecordingAllowed();
  public final static native void setPreferredBufferSize(int frames);
  public final static native void setActiveBufferSize(int frames);
  public final static native boolean AudioEngine_isBusy();
  public final static native boolean AudioEngine_configure(boolean jarg1, boolean jarg2, long jarg3, StdStringVector jarg3_, boolean jarg4,
                                                           boolean jarg5, int jarg6, int jarg7, int jarg8, long jarg9, long jarg10);
  public final static native int AudioEngine_updateDevice(boolean jarg1);
}
