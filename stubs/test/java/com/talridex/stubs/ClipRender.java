// Stand-in for the native engine's offline clip processing (range to disk, the DSP_ natives): plain arithmetic on PCM.
package com.talridex.stubs;

import static com.talridex.stubs.Engine.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stands in for the native engine's offline clip processing (RangeToDisk and the DSP_ natives):
 * no signal processing. A range is rendered to a 16-bit WAV by adding up the sample frames of the
 * clips in it; amplify multiplies, fade ramps, reverse reverses the frames, pitch shift and stretch
 * resample by nearest frame. All of it is plain arithmetic on the PCM values, where the engine
 * would run its DSP.
 */
@DoNotInstrument
public final class ClipRender {
  private ClipRender() {}

  /** 16-bit PCM frames of a WAV file as [channel][frame], or null where the JDK cannot read it. */
  static short[][] read(String path) {
    try (AudioInputStream in = AudioSystem.getAudioInputStream(
        new AudioFormat(rate(), 16, 1, true, false).getEncoding(), AudioSystem.getAudioInputStream(new File(path)))) {
      int ch = in.getFormat().getChannels();
      byte[] b = in.readAllBytes();
      int frames = b.length / (2 * ch);
      short[][] d = new short[ch][frames];
      for (int i = 0; i < frames; i++) for (int c = 0; c < ch; c++) d[c][i] = (short) ((b[(i * ch + c) * 2] & 0xff) | (b[(i * ch + c) * 2 + 1] << 8));
      return d;
    } catch (Exception e) {
      return null;
    }
  }

  static boolean write(String path, short[][] d) {
    try {
      int ch = d.length, frames = d[0].length;
      byte[] b = new byte[frames * ch * 2];
      for (int i = 0; i < frames; i++) for (int c = 0; c < ch; c++) {
        b[(i * ch + c) * 2] = (byte) d[c][i];
        b[(i * ch + c) * 2 + 1] = (byte) (d[c][i] >> 8);
      }
      File f = new File(path);
      if (f.getParentFile() != null) f.getParentFile().mkdirs();
      AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), new AudioFormat(rate(), 16, ch, true, false), frames), AudioFileFormat.Type.WAVE, f);
      log("wrote " + path);
      return true;
    } catch (Exception e) {
      log("could not write " + path + ": " + e);
      return false;
    }
  }

  static short clip(double v) {
    return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
  }

  /** RangeToDisk: the clips of one track (or of all tracks, from the master) in [start, end) frames. */
  public static boolean range(String path, int track, long start, long end, boolean fromMaster) {
    int frames = (int) Math.max(0, end - start);
    double[] mix = new double[frames];
    for (N t : tracks()) {
      if (!fromMaster && t.i("trackNr") != track) continue;
      for (Object c : clips(t)) {
        N p = (N) c;
        if (!isA(p, "SamplePiece")) continue;
        short[][] s = read(p.n("ref").s("fileName"));
        if (s == null) continue;
        long begin = (long) p.d("begin");
        for (int i = 0; i < frames; i++) {
          long k = start + i - p.i("offset");
          if (k >= 0 && k < pieceLength(p) && begin + k < s[0].length) mix[i] += s[0][(int) (begin + k)];
        }
      }
    }
    short[][] d = new short[1][frames];
    for (int i = 0; i < frames; i++) d[0][i] = clip(mix[i]);
    log("range to disk " + path + ": " + frames + " frames");
    return write(path, d);
  }

  /**
   * Auto split: the timeline frames in the middles of the piece's silent gaps, the runs of at least
   * minSilence seconds below thresholdDb (of full scale) between sound, where each part is at least
   * minLength seconds long.
   */
  public static java.util.List<Integer> silentGaps(N piece, double thresholdDb, double minSilence, double minLength) {
    java.util.List<Integer> cuts = new java.util.ArrayList<>();
    short[][] s = read(piece.n("ref").s("fileName"));
    if (s == null) return cuts;
    double limit = 32768 * Math.pow(10, thresholdDb / 20);
    int begin = (int) piece.d("begin"), len = Math.min(pieceLength(piece), s[0].length - begin), quiet = -1, last = 0;
    for (int i = 0; i < len; i++) {
      boolean loud = false;
      for (short[] c : s) loud |= Math.abs(c[begin + i]) >= limit;
      if (!loud && quiet < 0) quiet = i;
      if (!loud) continue;
      int mid = (quiet + i) / 2;
      if (quiet > 0 && i - quiet >= minSilence * rate() && mid - last >= minLength * rate() && len - mid >= minLength * rate()) cuts.add(piece.i("offset") + (last = mid));
      quiet = -1;
    }
    return cuts;
  }

  static short[][] in(N sample) {
    short[][] d = read(sample.s("fileName"));
    return d != null ? d : new short[1][0];
  }

  public static boolean amplify(N sample, String out, double factor) {
    short[][] d = in(sample);
    for (short[] c : d) for (int i = 0; i < c.length; i++) c[i] = clip(c[i] * factor);
    log("amplify by " + factor);
    return write(out, d);
  }

  /** Fade type 0 fades in, any other fades out: a straight ramp over the whole sample. */
  public static boolean fade(N sample, String out, int type) {
    short[][] d = in(sample);
    for (short[] c : d) for (int i = 0; i < c.length; i++) {
      double g = c.length < 2 ? 1 : (double) i / (c.length - 1);
      c[i] = clip(c[i] * (type == 0 ? g : 1 - g));
    }
    log("fade " + (type == 0 ? "in" : "out"));
    return write(out, d);
  }

  public static boolean reverse(N sample, String out) {
    short[][] d = in(sample);
    for (short[] c : d) for (int i = 0, j = c.length - 1; i < j; i++, j--) {
      short x = c[i];
      c[i] = c[j];
      c[j] = x;
    }
    log("reverse");
    return write(out, d);
  }

  /** Pitch shift by resampling (semitones up shortens the clip); newTime > 0 sets the length in seconds. */
  public static boolean pitchShift(N sample, String out, double semitones, double newTime) {
    short[][] d = in(sample);
    double ratio = Math.pow(2, semitones / 12.0);
    int frames = newTime > 0 ? (int) Math.round(newTime * rate()) : (int) Math.round(d[0].length / ratio);
    double step = frames == 0 ? 1 : (double) d[0].length / frames;
    short[][] o = new short[d.length][frames];
    for (int c = 0; c < d.length; c++) for (int i = 0; i < frames; i++) o[c][i] = d[c][Math.min(d[c].length - 1, (int) (i * step))];
    log("pitch shift by " + semitones + " semitones");
    return write(out, o);
  }
}
