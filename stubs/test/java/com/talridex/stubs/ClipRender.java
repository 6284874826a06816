// Stand-in for the native engine's renders and offline clip processing (mixdown, stems, range to disk, the DSP_ natives): plain arithmetic on PCM.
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
 * Stands in for the native engine's renders and offline clip processing (mixdown, stems,
 * RangeToDisk, sample rate conversion and the DSP_ natives): no signal processing. A render adds up
 * the sample frames of the tracks' clips at their positions (a track's volume a plain gain; where
 * clips of a track overlap, the later one in the track covers the earlier); amplify multiplies, fade
 * ramps, reverse reverses the frames; rate conversion, pitch shift and time stretch resample the
 * frames to the new length by linear interpolation. All of it is plain arithmetic on the PCM
 * values, where the engine would run its DSP.
 */
@DoNotInstrument
public final class ClipRender {
  private ClipRender() {}

  /** 16-bit PCM frames of a WAV file as [channel][frame], or null where the JDK cannot read it. */
  static short[][] read(String path) {
    try (AudioInputStream src = AudioSystem.getAudioInputStream(new File(path)); AudioInputStream in = AudioSystem.getAudioInputStream(
        new AudioFormat(src.getFormat().getSampleRate(), 16, src.getFormat().getChannels(), true, false), src)) {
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
    return write(path, d, rate(), 16);
  }

  /** Writes the 16-bit frames as a WAV file of this rate and resolution (the values scaled to it). */
  static boolean write(String path, short[][] d, int rate, int bits) {
    try {
      int ch = d.length, frames = d[0].length, bytes = bits / 8;
      byte[] b = new byte[frames * ch * bytes];
      for (int i = 0; i < frames; i++) for (int c = 0; c < ch; c++) {
        long v = (long) Math.floor(d[c][i] * Math.pow(2, bits - 16));
        for (int k = 0; k < bytes; k++) b[(i * ch + c) * bytes + k] = (byte) (v >> (8 * k));
      }
      File f = new File(path);
      if (f.getParentFile() != null) f.getParentFile().mkdirs();
      AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), new AudioFormat(rate, bits, ch, true, false), frames), AudioFileFormat.Type.WAVE, f);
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
    double[][] mix = new double[1][(int) Math.max(0, end - start)];
    for (N t : tracks()) if (fromMaster || t.i("trackNr") == track) add(mix, t, start, 1);
    log("range to disk " + path + ": " + mix[0].length + " frames");
    return write(path, pcm(mix));
  }

  /**
   * Mixdown (track -1) or one track's stem from begin to end seconds as a stereo WAV of the
   * resolution: the unmuted tracks' clips, each track's volume (dB) a plain gain, and for the
   * mixdown the master bus volume (dB) on the whole mix. The transport keeps the peak over full
   * scale (before clipping) as the last mastered peak.
   */
  public static boolean render(String path, int track, double begin, double end, int bits) {
    double[][] mix = new double[2][(int) Math.round(Math.max(0, end - begin) * rate())];
    double master = track < 0 ? ShadowCoreJNI.dBToLinear(project().n("masterBus").n("volumeParm").d("value")) : 1, peak = 0;
    for (N t : tracks())
      if ((track < 0 || t.i("trackNr") == track) && t.n("bus").n("muteParm").d("value") == 0)
        add(mix, t, Math.round(begin * rate()), master * ShadowCoreJNI.dBToLinear(t.n("bus").n("volumeParm").d("value")));
    for (double[] c : mix) for (double v : c) peak = Math.max(peak, Math.abs(v));
    project().n("transport").set("lastMasteredMaxAbsValue", peak / 32768);
    return write(path, pcm(mix), rate(), bits);
  }

  /**
   * Adds the sound of a track's sample pieces from frame start on to the mix (one row a channel;
   * a mono clip sounds on each) times the gain. Where pieces overlap, the later one in the track
   * (the later start; of equal starts, the one placed later) covers the earlier.
   */
  static void add(double[][] mix, N t, long start, double gain) {
    double[][] sound = new double[mix.length][mix[0].length];
    for (Object c : clips(t)) {
      N p = (N) c;
      if (!isA(p, "SamplePiece")) continue;
      short[][] s = read(p.n("ref").s("fileName"));
      long begin = (long) p.d("begin");
      for (int i = 0; i < mix[0].length; i++) {
        long k = start + i - p.i("offset");
        if (k < 0 || k >= pieceLength(p)) continue;
        for (int ch = 0; ch < mix.length; ch++) sound[ch][i] = s != null && begin + k < s[0].length ? s[Math.min(ch, s.length - 1)][(int) (begin + k)] : 0;
      }
    }
    for (int ch = 0; ch < mix.length; ch++) for (int i = 0; i < mix[0].length; i++) mix[ch][i] += gain * sound[ch][i];
  }

  static short[][] pcm(double[][] mix) {
    short[][] d = new short[mix.length][mix[0].length];
    for (int c = 0; c < mix.length; c++) for (int i = 0; i < mix[0].length; i++) d[c][i] = clip(mix[c][i]);
    return d;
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

  /**
   * Pitch shift by resampling (semitones up shortens the clip); a length factor above 0 (the loop
   * browser's tempo ratio) sets the new length instead.
   */
  public static boolean pitchShift(N sample, String out, double semitones, double factor) {
    short[][] d = in(sample);
    double ratio = Math.pow(2, semitones / 12.0);
    log("pitch shift by " + semitones + " semitones, length factor " + factor);
    return write(out, resample(d, (int) Math.round(factor > 0 ? d[0].length * factor : d[0].length / ratio)));
  }

  /** Time stretch of a piece: its part of its sample resampled to the new length, in a file of its own next to it. */
  public static void stretch(N piece, int frames) {
    String name = piece.n("ref").s("fileName"), out = name.replaceFirst("\\.[^./]*$", "") + "_stretch" + frames + ".wav";
    short[][] d = in(piece.n("ref"));
    for (int c = 0; c < d.length; c++) d[c] = java.util.Arrays.copyOfRange(d[c], Math.min((int) piece.d("begin"), d[c].length), Math.min((int) piece.d("end"), d[c].length));
    if (write(out, resample(d, frames))) piece.set("ref", loadSample(out)).set("begin", 0L);
    piece.set("end", (long) piece.d("begin") + frames);
  }

  /**
   * ConvertSampleRateIfNeeded: a file at another rate than the project's is resampled to it (a
   * 16-bit WAV next to it, the rate added to its name). Where the caller asks for no conversion
   * (the import's "use the file's rate") and no audio clip holds the project's rate, the project
   * takes the file's rate instead.
   */
  public static String convert(String path, boolean doConvert) {
    int from = ShadowCoreJNI.getSampleRateOfFile(path);
    if (from <= 0 || from == rate()) return path;
    if (!doConvert && !ShadowCoreJNI.Project_isSampleRateLocked(0, null)) {
      project().set("sampleRate", from);
      return path;
    }
    String out = path.replaceFirst("\\.[^./]*$", "") + "_" + rate() + ".wav";
    return resample(path, out, rate(), 16) ? out : path;
  }

  /** DSP_Resample: the file at another rate, at the given resolution (0: its own). */
  public static boolean resample(String from, String to, int rate, int bits) {
    try {
      AudioFormat f = AudioSystem.getAudioFileFormat(new File(from)).getFormat();
      short[][] d = read(from);
      return write(to, resample(d, (int) Math.round(d[0].length * (double) rate / f.getSampleRate())), rate, bits > 0 ? bits : f.getSampleSizeInBits());
    } catch (Exception e) {
      log("could not resample " + from + ": " + e);
      return false;
    }
  }

  /** Each channel resampled to the number of frames by linear interpolation. */
  static short[][] resample(short[][] d, int frames) {
    short[][] o = new short[d.length][frames];
    double step = frames == 0 ? 1 : (double) d[0].length / frames;
    for (int c = 0; c < d.length; c++) for (int i = 0; i < frames && d[c].length > 0; i++) {
      int k = Math.min((int) (i * step), d[c].length - 1), n = Math.min(k + 1, d[c].length - 1);
      o[c][i] = clip(d[c][k] + (d[c][n] - d[c][k]) * (i * step - k));
    }
    return o;
  }
}
