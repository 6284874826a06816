// Stand-in for the engine's Java-side audio natives (MyJNI): a Robolectric shadow, no signal processing.
package com.talridex.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stands in for the engine's Java-side audio natives (MyJNI) over the plain model in {@link Engine}:
 * no signal processing. Playback blocks are silence, recorded blocks are dropped (recording adds
 * silent clips), decoded PCM is written to the WAV file that PrepareWAVFile opened, and waveforms
 * are drawn from the peaks that CalculateGraphicalSampleData took from the sample's file (flat lines
 * beyond its zoom range).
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

  /** The waveform that CalculateGraphicalSampleData made: a vertical segment of its peak per pixel column and channel (flat where silent). */
  @Implementation
  public static boolean Sample_GetGraphicalSampleDataArray2(long sample, float[] pointCoords, int fromX, int toX,
      float scale, int centerY, int left, int right, int secondCenterY) {
    Engine.N s = Engine.n(sample);
    int[][] g = s == null ? null : (int[][]) s.get("graph");
    int ch = secondCenterY != 0 ? 2 : 1;
    for (int k = 0; k <= right - left; k++) {
      for (int c = 0; c < ch; c++) {
        int i = (k * ch + c) * 4, y = c == 0 ? centerY : secondCenterY;
        int peak = g != null && fromX + k >= 0 && fromX + k < g[0].length ? g[Math.min(c, g.length - 1)][fromX + k] : 0;
        if (i + 3 >= pointCoords.length) return true;
        pointCoords[i] = left + k;
        pointCoords[i + 1] = y - peak * scale;
        pointCoords[i + 2] = left + k + (peak == 0 ? 1 : 0);
        pointCoords[i + 3] = y + peak * scale;
      }
    }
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
