package com.talridex.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import com.talridex.stubs.Engine;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** UI helpers the job tests share: finding views, reading dialogs, touches, keys, drawing, idling the looper. */
final class Ui {
  private Ui() {}

  // ---- the main looper ----

  static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  // ---- finding views ----

  /** The first view (depth first) that is an instance of cls, or null. */
  static <T extends View> T first(View v, Class<T> cls) {
    if (cls.isInstance(v)) return cls.cast(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        T f = first(((ViewGroup) v).getChildAt(i), cls);
        if (f != null) return f;
      }
    }
    return null;
  }

  /** The first view whose class has this simple name, or null. */
  static View bySimpleName(View v, String simpleName) {
    if (v.getClass().getSimpleName().equals(simpleName)) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = bySimpleName(((ViewGroup) v).getChildAt(i), simpleName);
        if (f != null) return f;
      }
    }
    return null;
  }

  /** The first view with this content description, or null. */
  static View byDescription(View v, String desc) {
    if (desc.contentEquals(String.valueOf(v.getContentDescription()))) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = byDescription(((ViewGroup) v).getChildAt(i), desc);
        if (f != null) return f;
      }
    }
    return null;
  }

  /** The first text view showing exactly this text, or null. */
  static View byText(View v, String text) {
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = byText(((ViewGroup) v).getChildAt(i), text);
        if (f != null) return f;
      }
    }
    return null;
  }

  // ---- dialogs ----

  static AlertDialog dialog() {
    return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
  }

  /** The newest showing dialog whose text contains part, or null. */
  static Dialog dialog(String part) {
    List<Dialog> all = ShadowDialog.getShownDialogs();
    for (int i = all.size() - 1; i >= 0; i--) {
      Dialog d = all.get(i);
      if (d.isShowing() && text(d).contains(part)) return d;
    }
    return null;
  }

  /** The newest showing dialog whose text contains part. */
  static AlertDialog alert(String part) {
    Dialog d = dialog(part);
    assertNotNull("no dialog showing \"" + part + "\"; shown: " + shown(), d);
    return (AlertDialog) d;
  }

  static boolean showing(String part) {
    return dialog(part) != null;
  }

  /** The showing dialogs' texts, for failure messages. */
  static String shown() {
    StringBuilder sb = new StringBuilder();
    for (Dialog d : ShadowDialog.getShownDialogs())
      if (d.isShowing()) sb.append("[").append(text(d).replace('\n', '|'), 0, Math.min(300, text(d).length())).append("] ");
    return sb.toString();
  }

  /** Taps the item with this text in a list dialog, then runs the main looper for ms; false where the list has no such item. */
  static boolean tapItem(AlertDialog d, String item, long ms) {
    ListView lv = d.getListView();
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        idle(ms);
        return true;
      }
    }
    return false;
  }

  /** Taps the item with this text in a list dialog, then runs the main looper for ms. */
  static void pick(AlertDialog d, String item, long ms) {
    if (!tapItem(d, item, ms)) throw new AssertionError("no item " + item + " in " + items(d));
  }

  /** Lets the app's worker threads and the main looper run until done holds (at most the given seconds). */
  static void waitFor(String what, BooleanSupplier done, int seconds) throws Exception {
    for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      idle(100);
    }
    String log = Engine.log.toString();
    assertTrue("timed out waiting for " + what + "; shown: " + shown() + "; engine log:\n" + log.substring(Math.max(0, log.length() - 1500)), done.getAsBoolean());
  }

  /** The items of a list dialog, for failure messages. */
  static String items(AlertDialog d) {
    ListView l = d == null ? null : d.getListView();
    StringBuilder sb = new StringBuilder();
    if (l == null) return "(no list)";
    for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(l.getAdapter().getItem(i)).append(" | ");
    return sb.toString();
  }

  /** Closes a first-time tip (the latest dialog) with its positive button, if it shows one. */
  static void okTip() {
    AlertDialog d = dialog();
    if (d != null && d.isShowing() && d.getButton(AlertDialog.BUTTON_POSITIVE) != null) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(200);
  }

  /** The armed-track recording a user makes by keys: arm (A), record (R), 20 s, stop (S), disarm (A). */
  static void recordByKeys(Activity a, View gfx) {
    okTip();
    key(a, KeyEvent.KEYCODE_A, 300);
    key(a, KeyEvent.KEYCODE_R, 300);
    org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
    idle(100);
    key(a, KeyEvent.KEYCODE_S, 300);
    okTip();
    key(a, KeyEvent.KEYCODE_A, 300);
    draw(gfx);
  }

  static void texts(View v, StringBuilder out) {
    if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }

  /** All text a dialog shows (title, message, custom views, buttons, list items). */
  static String text(Dialog d) {
    StringBuilder sb = new StringBuilder();
    if (d.getWindow() != null) texts(d.getWindow().getDecorView(), sb);
    if (d instanceof AlertDialog) {
      ListView lv = ((AlertDialog) d).getListView();
      if (lv != null && lv.getAdapter() != null)
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(lv.getAdapter().getItem(i)).append('\n');
    }
    return sb.toString();
  }

  // ---- the screen, touches and keys ----

  /** The view is drawn (as the host does each frame; the timeline lays out its parts when drawn). */
  static void draw(View v) {
    Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(b));
  }

  static void touch(View v, int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }

  static void tap(View v, float x, float y) {
    touch(v, MotionEvent.ACTION_DOWN, x, y);
    idle(50);
    touch(v, MotionEvent.ACTION_UP, x, y);
    idle(300);
  }

  static void longPress(View v, float x, float y) {
    touch(v, MotionEvent.ACTION_DOWN, x, y);
    idle(1500);
    touch(v, MotionEvent.ACTION_UP, x, y);
    idle(300);
  }

  /** The time ruler's menu, as the user opens it: a double tap on the ruler above the second. */
  static void rulerMenu(Activity a, double seconds) throws Exception {
    View gfx = bySimpleName(a.getWindow().getDecorView(), "GfxView");
    Object t = field(gfx, "viewer");
    float x = (Integer) call(t, "getLeftTimeLineOffset") + (Integer) call(t, "timeToPixel", seconds) - (Integer) field(t, "tlwxOffset");
    float y = (Integer) field(t, "timeCodeTop") / 2f;
    idle(1000);
    draw(gfx.getRootView());
    for (int i = 0; i < 2; i++) {
      touch(gfx, MotionEvent.ACTION_DOWN, x, y);
      touch(gfx, MotionEvent.ACTION_UP, x, y);
      idle(10);
    }
  }

  /** A key pressed and released on the activity, then ms of the main looper. */
  static void key(Activity a, int code, long ms) {
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    idle(ms);
  }

  // ---- audio files (test data made at run time) ----

  /** Writes a 16-bit WAV file of the rate and channels, each channel holding the frames. */
  static File wav(File f, int rate, int channels, short[] pcm) throws Exception {
    byte[] b = new byte[pcm.length * 2 * channels];
    for (int i = 0; i < pcm.length * channels; i++) {
      b[2 * i] = (byte) pcm[i / channels];
      b[2 * i + 1] = (byte) (pcm[i / channels] >> 8);
    }
    f.getParentFile().mkdirs();
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), new AudioFormat(rate, 16, channels, true, false), pcm.length), AudioFileFormat.Type.WAVE, f);
    return f;
  }

  /** A pack archive of this length where the stand-in download server serves it: one silent loop, stored, whose length makes it up. */
  static void packArchive(String path, long length, String loop) throws Exception {
    File zip = new File(com.talridex.stubs.DownloadServer.FOLDER, path);
    zip.getParentFile().mkdirs();
    for (long frames = 0, pass = 0; pass < 2; pass++, frames = length - zip.length()) {
      java.io.ByteArrayOutputStream wav = new java.io.ByteArrayOutputStream();
      AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[(int) frames]),
          new AudioFormat(44100, 8, 1, true, false), frames), AudioFileFormat.Type.WAVE, wav);
      java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(loop);
      java.util.zip.CRC32 crc = new java.util.zip.CRC32();
      crc.update(wav.toByteArray());
      entry.setMethod(java.util.zip.ZipEntry.STORED);
      entry.setSize(wav.size());
      entry.setCrc(crc.getValue());
      try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
        out.putNextEntry(entry);
        wav.writeTo(out);
      }
    }
  }

  /** A saw wave of this many frames (values 0 to 9900). */
  static short[] saw(int frames) {
    short[] s = new short[frames];
    for (int i = 0; i < frames; i++) s[i] = (short) (i % 100 * 100);
    return s;
  }

  /** The first channel of a PCM file as 16-bit values. */
  static short[] frames(File f) throws Exception {
    try (AudioInputStream src = AudioSystem.getAudioInputStream(f); AudioInputStream in = AudioSystem.getAudioInputStream(
        new AudioFormat(src.getFormat().getSampleRate(), 16, src.getFormat().getChannels(), true, false), src)) {
      int ch = in.getFormat().getChannels();
      byte[] b = in.readAllBytes();
      short[] s = new short[b.length / (2 * ch)];
      for (int i = 0; i < s.length; i++) s[i] = (short) ((b[2 * ch * i] & 0xff) | (b[2 * ch * i + 1] << 8));
      return s;
    }
  }

  // ---- reflection ----

  /** The value of a field of the object or of a superclass's. */
  static Object field(Object o, String name) throws Exception {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
      } catch (NoSuchFieldException e) {
        // look further up
      }
    }
    throw new NoSuchFieldException(name);
  }

  /** Calls the object's (or a superclass's) method of this name taking this many arguments. */
  static Object call(Object o, String name, Object... args) throws Exception {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (m.getName().equals(name) && m.getParameterCount() == args.length) {
          m.setAccessible(true);
          return m.invoke(o, args);
        }
      }
    }
    throw new NoSuchMethodException(name);
  }
}
