package com.talridex.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stands in for the engine's Java-side audio natives (MyJNI) over the plain model in {@link Engine}:
 * no signal processing. Playback blocks are silence, recorded blocks are dropped (recording adds
 * silent clips), decoded PCM is written to the WAV file that PrepareWAVFile opened, and waveforms
 * are drawn as flat lines.
 */
@DoNotInstrument
@Implements(className = "com.talridex.aeshared.MyJNI")
public class ShadowMyJNI {
  @Implementation
  public static void SetMetronomeData(short[] data, int size, boolean low) {}

  @Implementation
  public static void FillWavFile(short[] data, int size) {
    Engine.fillWav(data, size);
  }

  @Implementation
  public static boolean CalcNextBlock(short[] buffer, int size, boolean keepProcessing) {
    java.util.Arrays.fill(buffer, 0, Math.min(size, buffer.length), (short) 0);
    return true;
  }

  @Implementation
  public static void StoreRecording(short[] buffer, int size, boolean frozen) {}

  @Implementation
  public static boolean Sample_GetGraphicalSampleDataArray2(long sample, float[] pointCoords, int fromX, int toX,
      float scale, int centerY, int left, int right, int secondCenterY) {
    flat(pointCoords, (right - left) * 4, left, centerY);
    return true;
  }

  @Implementation
  public static void GetRealTimePCG(float[] pointCoords, int count, long sample, double zoomLevel, int startFrame,
      int endFrame, int left, float scale, int centerY, int secondCenterY) {
    flat(pointCoords, count, left, centerY);
  }

  /** One flat line segment (x, y, x + 1, y) per pixel column: the waveform of silence. */
  static void flat(float[] c, int count, int left, int y) {
    for (int k = 0; k + 3 < Math.min(count, c.length); k += 4) {
      c[k] = left + k / 4;
      c[k + 1] = y;
      c[k + 2] = left + k / 4 + 1;
      c[k + 3] = y;
    }
  }
}
