package com.talridex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.talridex.stubs.Engine;
import com.talridex.stubs.Engine.N;
import com.talridex.stubs.LaunchApp;
import com.talridex.stubs.MidiHost;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Transport, tempo, overview strip, keys, recording check, audio settings, USB and MIDI devices,
 * options menu, help videos, help menu and social links, each reached from the start as a user
 * reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransportJobsTest {
  // ---- helpers: views, touches, dialogs ----
  static View find(View v, java.util.function.Predicate<View> p) {
    if (p.test(v)) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = find(((ViewGroup) v).getChildAt(i), p);
        if (f != null) return f;
      }
    }
    return null;
  }

  static View statusBar(Activity a) {
    return find(a.getWindow().getDecorView(), v -> v.getClass().getSimpleName().equals("StatusBarView"));
  }

  static int field(View v, String name) {
    return ReflectionHelpers.getField(v, name);
  }

  static void tap(View v, float x, float y) {
    Ui.touch(v, MotionEvent.ACTION_DOWN, x, y);
    Ui.touch(v, MotionEvent.ACTION_UP, x, y);
  }

  /** A tap on a status bar transport button: 0 play from start, 1 play/pause, 2 stop, 3 record. */
  static void tapButton(Activity a, int nr) {
    View sb = statusBar(a);
    int w = field(sb, "bitmapWidth");
    tap(sb, field(sb, "marginLeft") + (w + field(sb, "buttonGap")) * nr + w / 2f, field(sb, "marginTop") + 5);
  }

  static void tapClock(View sb) {
    android.graphics.Point size = ReflectionHelpers.getField(sb, "clockSize");
    tap(sb, field(sb, "clockX") + size.x / 2f, field(sb, "marginTop") + size.y / 2f);
  }

  static AlertDialog dialog() {
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull("no dialog", d);
    return d;
  }

  /** All text a dialog shows: its title, message, list items and the text views of its content. */
  static String text(AlertDialog d) {
    StringBuilder sb = new StringBuilder().append(shadowOf(d).getTitle()).append('\n').append(shadowOf(d).getMessage()).append('\n');
    ListAdapter ad = d.getListView() == null ? null : d.getListView().getAdapter();
    for (int i = 0; ad != null && i < ad.getCount(); i++) sb.append(ad.getItem(i)).append('\n');
    find(d.getWindow().getDecorView(), v -> {
      if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
      return false;
    });
    return sb.toString();
  }

  /** Taps the list item with this text in the showing dialog. */
  static void clickItem(String item) {
    Ui.pick(dialog(), item, 100);
  }

  /** Presses the showing dialog's OK: its positive button, or a button of its own layout reading OK. */
  static void pressOk() {
    View ok = find(dialog().getWindow().getDecorView(), v -> v instanceof android.widget.Button && v.isShown() && "OK".contentEquals(((TextView) v).getText()));
    assertNotNull("no OK in " + text(dialog()), ok);
    ok.performClick();
    Ui.idle(100);
  }

  static void clickButton(int which) {
    dialog().getButton(which).performClick();
    Ui.idle(100);
  }

  /** The options menu as the user opens it: the toolbar's "More" button, then "More options". */
  static void openOptionsMenu(Activity a) {
    find(a.getWindow().getDecorView(), v -> "More".contentEquals(String.valueOf(v.getContentDescription()))).performClick();
    Ui.idle(100);
    clickItem("More options");
  }

  static Intent startedActivity(Activity a) {
    Intent i = shadowOf(a).getNextStartedActivity();
    assertNotNull("no activity started", i);
    return i;
  }

  static N project() {
    return Engine.project();
  }


  // ---- B. Transport and status bar ----

  /** Record on the status bar adds an armed audio track and, at stop, the recorded clip (in the preferred file type). */
  @Test
  public void recordButtonRecordsANewClip() throws Exception {
    android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putString("RecFileType", "FLAC").commit();
    Activity a = LaunchApp.start();
    tapButton(a, 3);
    Ui.idle(2000);
    assertTrue(project().n("transport").b("recording"));
    tapButton(a, 2);
    assertFalse(Engine.playing());
    List<N> tracks = Engine.tracks();
    assertEquals(1, tracks.size());
    assertEquals("AudioTrack", tracks.get(0).type);
    List<Object> clips = Engine.clips(tracks.get(0));
    assertEquals(1, clips.size());
    N sample = ((N) clips.get(0)).n("ref");
    File f = new File(sample.s("fileName"));
    assertTrue(f.getName(), f.getName().startsWith("Recording_") && f.getName().endsWith(".flac") && f.isFile());
    assertEquals(2.0, sample.i("lengthFrames") / 44100.0, 0.1);
    // a recording stopped before any audio came in keeps the clips already there
    tapButton(a, 3);
    tapButton(a, 2);
    assertEquals(1, Engine.clips(tracks.get(0)).size());
  }

  /** Play moves the position, play again pauses there, stop goes back, play-from-start plays from 0. */
  @Test
  public void playPauseStopAndPlayFromStart() throws Exception {
    Activity a = LaunchApp.start();
    tapButton(a, 3);
    Ui.idle(3000);
    tapButton(a, 2); // a recorded clip to play
    tapButton(a, 1);
    Ui.idle(1000);
    assertTrue(Engine.playing());
    assertFalse(project().n("transport").b("recording"));
    tapButton(a, 1); // pause
    assertFalse(Engine.playing());
    assertEquals(1.0, Engine.seconds(), 0.1);
    tapButton(a, 1); // resume from the pause position
    Ui.idle(500);
    assertEquals(1.5, Engine.seconds(), 0.1);
    tapButton(a, 2); // stop: back to where play started
    assertFalse(Engine.playing());
    assertEquals(0.0, Engine.seconds(), 0.001);
    Ui.idle(1000);
    tapButton(a, 1);
    Ui.idle(1000);
    tapButton(a, 0); // while playing at 1 s: again from 0
    assertTrue(Engine.playing());
    Ui.idle(500);
    assertEquals(0.5, Engine.seconds(), 0.1);
  }

  /**
   * The clock opens the tempo settings; OK sets tempo, time signature and count-in. A tempo
   * marker stays at its bar, and a recording starts after the count-in bar.
   */
  @Test
  public void tempoSettingsFromTheClock() throws Exception {
    Activity a = LaunchApp.start();
    Ui.rulerMenu(a, 10.0);
    clickItem(a.getString(com.talridex.aeshared.StringIds.addTempoMarker)); // at bar 6: 10 s at 120 bpm, 4/4
    pressOk();
    View sb = statusBar(a);
    tapClock(sb);
    AlertDialog d = dialog();
    assertTrue(text(d).contains("Tempo settings"));
    View v = d.getWindow().getDecorView();
    ((EditText) v.findViewById(com.talridex.aeshared.ViewIds.tempoEdit)).setText("96");
    ((EditText) v.findViewById(com.talridex.aeshared.ViewIds.timeSigHighEdit)).setText("3");
    ((android.widget.CheckBox) v.findViewById(com.talridex.aeshared.ViewIds.countInCheck)).setChecked(true);
    ((android.widget.Spinner) v.findViewById(com.talridex.aeshared.ViewIds.countInSpinner)).setSelection(1); // 1 bar
    v.findViewById(com.talridex.aeshared.ViewIds.okButton).performClick();
    Ui.idle(100);
    assertEquals(96.0, project().d("tempo"), 0.001);
    assertEquals(3, project().i("signatureHigh"));
    assertEquals(4, project().i("signatureLow"));
    assertTrue(project().b("countInState"));
    assertFalse(d.isShowing());
    assertEquals(5 * 3 * 60 / 96.0, ((N) project().n("markers").list("tempoMarkers").get(1)).d("time"), 0.001); // still bar 6
    tapButton(a, 3);
    Ui.idle(1000);
    assertEquals(10.0, Engine.seconds(), 0.001); // counting in at the cursor (the ruler's tap): 3 beats at 96 bpm
    Ui.idle(3000);
    tapButton(a, 2);
    assertEquals(4 - 3 * 60 / 96.0, Engine.length((N) Engine.clips(Engine.track(0)).get(0)) / 44100.0, 0.15); // the rest of the 4 s
  }

  /** A time signature that is not a power of two is refused with a message, nothing changes. */
  @Test
  public void tempoSettingsRefuseAnInvalidTimeSignature() throws Exception {
    Activity a = LaunchApp.start();
    View sb = statusBar(a);
    tapClock(sb);
    AlertDialog d = dialog();
    View v = d.getWindow().getDecorView();
    ((EditText) v.findViewById(com.talridex.aeshared.ViewIds.tempoEdit)).setText("90");
    ((EditText) v.findViewById(com.talridex.aeshared.ViewIds.timeSigLowEdit)).setText("5");
    v.findViewById(com.talridex.aeshared.ViewIds.okButton).performClick();
    Ui.idle(100);
    assertEquals("The time signature is not valid.", ShadowToast.getTextOfLatestToast());
    assertEquals(120.0, project().d("tempo"), 0.001);
    assertTrue(d.isShowing());
  }

  /** A touch on the overview strip moves the position to that part of the project. */
  @Test
  public void overviewStripMovesThePosition() throws Exception {
    Activity a = LaunchApp.start();
    tapButton(a, 3);
    Ui.idle(4000);
    tapButton(a, 2); // a 4 s project
    View sb = statusBar(a);
    int cpuX = field(sb, "cpuX");
    int w = sb.getWidth() - field(sb, "buttonGap") - cpuX - field(sb, "meterWidth");
    Ui.idle(1000); // not a double tap
    tap(sb, cpuX + w / 4f, field(sb, "marginTop") + 5);
    assertEquals(1.0, Engine.seconds(), 0.05);
  }

  /** Keys R record, S stop, Space play, B back to the start. */
  @Test
  public void keyboardControlsTheTransport() throws Exception {
    Activity a = LaunchApp.start();
    Ui.key(a, KeyEvent.KEYCODE_R, 100);
    assertTrue(project().n("transport").b("recording"));
    Ui.idle(2000);
    Ui.key(a, KeyEvent.KEYCODE_S, 100);
    assertFalse(Engine.playing());
    assertEquals(1, Engine.clips(Engine.track(0)).size());
    Ui.key(a, KeyEvent.KEYCODE_P, 100);
    assertTrue(Engine.playing());
    Ui.idle(1000);
    Ui.key(a, KeyEvent.KEYCODE_P, 100); // pause
    assertFalse(Engine.playing());
    assertTrue(Engine.seconds() > 0.9);
    Ui.key(a, KeyEvent.KEYCODE_B, 100);
    assertEquals(0.0, Engine.seconds(), 0.001);
  }

  // ---- I. Options menu, help and links ----

  /** The toolbar's More list leads to the options menu with its eight entries; MENU opens it too. */
  @Test
  public void optionsMenuFromMoreAndMenuKey() throws Exception {
    Activity a = LaunchApp.start();
    openOptionsMenu(a);
    String t = text(dialog());
    for (String s : new String[] {"Options menu", "Recording check", "Audio settings", "MIDI remote setup", "Help videos", "Help", "Facebook page", "Twitter page", "Licence"}) {
      assertTrue(s + " missing in " + t, t.contains(s));
    }
    dialog().dismiss();
    Ui.key(a, KeyEvent.KEYCODE_MENU, 100);
    assertTrue(text(dialog()).contains("Options menu"));
  }

  /** A help video opens its link in the browser. */
  @Test
  public void helpVideoOpensItsLink() throws Exception {
    Activity a = LaunchApp.start();
    openOptionsMenu(a);
    clickItem("Help videos");
    clickItem("Piano Roll Editor");
    Intent i = startedActivity(a);
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals("https://www.youtube.com/embed/tzyWITg8TVU", i.getDataString());
  }

  /** The help menu opens the manual, mails support, and shows About and the keyboard shortcuts. */
  @Test
  public void helpMenu() throws Exception {
    Activity a = LaunchApp.start();
    openOptionsMenu(a);
    clickItem("Help");
    clickItem("Manual");
    assertEquals("https://www.app.example/manual/android/index.html", startedActivity(a).getDataString());
    openOptionsMenu(a);
    clickItem("Help");
    clickItem("Contact support");
    Intent mail = startedActivity(a);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    openOptionsMenu(a);
    clickItem("Help");
    clickItem("About");
    assertTrue(text(dialog()).contains("Playback buffer size"));
    openOptionsMenu(a);
    clickItem("Help");
    clickItem("Keyboard shortcuts");
    // each key's line says what onKeyDown does with it
    String keys = text(dialog());
    for (String line : new String[] {"S = Stop", "A = Arm or disarm the selected track", "Q = Mute or unmute the selected track",
        "W = Solo or unsolo the selected track", "L = Add a locator", "I = Switch between the range and move tools", ";/' = Coarser/finer grid", "[ = Halve the track heights"})
      assertTrue(line + " in " + keys, keys.contains("\n" + line));
  }

  /** Facebook (no app installed: the web page) and Twitter open in the browser. */
  @Test
  public void socialLinks() throws Exception {
    Activity a = LaunchApp.start();
    openOptionsMenu(a);
    clickItem("Facebook page");
    assertEquals("https://www.facebook.com/ExampleVendorPage", startedActivity(a).getDataString());
    openOptionsMenu(a);
    clickItem("Twitter page");
    assertEquals("https://twitter.com/example_vendor", startedActivity(a).getDataString());
  }

  // ---- H. Audio setup and devices ----

  /**
   * The recording check asks three questions, then records the project's beep five times
   * (the stand-in input gives silence: no run finds the beep), so it says the test failed, shows no
   * result and stores no latency.
   */
  @Test
  public void recordingCheck() throws Exception {
    Activity a = LaunchApp.start();
    openOptionsMenu(a);
    clickItem("Recording check");
    assertTrue(text(dialog()).contains("Run the latency test?"));
    clickButton(AlertDialog.BUTTON_POSITIVE);
    assertTrue(text(dialog()).contains("Preparing the latency test"));
    clickButton(AlertDialog.BUTTON_POSITIVE);
    assertTrue(text(dialog()).contains("Hold the microphone"));
    clickButton(AlertDialog.BUTTON_POSITIVE);
    // the test runs on the app's background thread: give it real time as well as the looper's
    for (int i = 0; i < 400 && !ShadowToast.showedToast("The latency test failed."); i++) {
      Ui.idle(100);
      Thread.sleep(20);
    }
    assertTrue(ShadowToast.showedToast("The latency test failed."));
    assertFalse(Ui.showing("Latency result"));
    assertFalse(Engine.playing());
    assertEquals(5, Engine.log.toString().split("DeleteTrack: delete track 1", -1).length - 1); // five test recordings, each removed after its run
    assertEquals("0", android.preference.PreferenceManager.getDefaultSharedPreferences(a).getString("LatencyCorrectionOboe44100", "0"));
    assertFalse(Engine.log.toString().contains("new project Untitled_0001"));
  }

  /** Audio settings show the audio state; Yes switches to the lowest latency multiplier, which a second visit shows. */
  @Test
  public void audioSettingsSwitchToLowLatency() throws Exception {
    Activity a = LaunchApp.start();
    openOptionsMenu(a);
    clickItem("Audio settings");
    String t = text(dialog());
    assertTrue(t, t.contains("Sample rate selected: 44100") && t.contains("Latency multiplier: 2x"));
    clickButton(AlertDialog.BUTTON_POSITIVE);
    assertEquals("2", android.preference.PreferenceManager.getDefaultSharedPreferences(a).getString("AudioSystem", ""));
    openOptionsMenu(a);
    clickItem("Audio settings");
    assertTrue(text(dialog()).contains("Latency multiplier: 1x (OK)"));
  }

  /** A USB device with an audio interface, as the host's USB manager reports it. */
  static void attachUsbAudioDevice(Activity a) {
    android.hardware.usb.UsbInterface in = new android.hardware.usb.UsbInterface(0, 0, "Audio", android.hardware.usb.UsbConstants.USB_CLASS_AUDIO, 1, 0);
    android.hardware.usb.UsbConfiguration conf = new android.hardware.usb.UsbConfiguration(1, "conf", 0, 100);
    conf.setInterfaces(new android.os.Parcelable[] {in});
    ReflectionHelpers.ClassParameter<?>[] p = {
      ReflectionHelpers.ClassParameter.from(String.class, "/dev/bus/usb/001/002"), ReflectionHelpers.ClassParameter.from(int.class, 0x1234),
      ReflectionHelpers.ClassParameter.from(int.class, 0x5678), ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(int.class, 0),
      ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(String.class, "Maker"), ReflectionHelpers.ClassParameter.from(String.class, "USB Audio"),
      ReflectionHelpers.ClassParameter.from(String.class, "1.0"), ReflectionHelpers.ClassParameter.from(android.hardware.usb.UsbConfiguration[].class, new android.hardware.usb.UsbConfiguration[] {conf}),
      ReflectionHelpers.ClassParameter.from(android.hardware.usb.IUsbSerialReader.class, new android.hardware.usb.IUsbSerialReader.Stub() {
        @Override public String getSerial(String packageName) { return "1"; }
      }), ReflectionHelpers.ClassParameter.from(boolean.class, true),
      ReflectionHelpers.ClassParameter.from(boolean.class, true), ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(boolean.class, false),
      ReflectionHelpers.ClassParameter.from(boolean.class, false)};
    android.hardware.usb.UsbDevice dev = ReflectionHelpers.callConstructor(android.hardware.usb.UsbDevice.class, p);
    shadowOf((android.hardware.usb.UsbManager) a.getSystemService(android.content.Context.USB_SERVICE)).addOrUpdateUsbDevice(dev, true);
  }

  /** With a USB audio interface attached, the start's last step asks which USB driver to use (not licensed in the demo). */
  @Test
  public void usbAudioInterfaceAsksForTheDriver() throws Exception {
    Activity a = LaunchApp.start();
    attachUsbAudioDevice(a);
    for (int i = 0; i < 6 && !text(dialog()).contains("USB driver"); i++) {
      pressOk();
    }
    String t = text(dialog());
    assertTrue(t, t.contains("Choose the driver for your USB device.") && t.contains("The USB driver is not licensed."));
  }

  /**
   * With the Android MIDI driver chosen in the settings, the start gives the engine a MIDI
   * input and output for the attached device (the host's MIDI service is the stand-in MidiHost). With
   * MIDI thru set in the preferences from its input to its output, a note the device plays reaches
   * the engine's input device and comes back out to the device; unplugged, the engine lists it no more.
   */
  @Test
  public void androidMidiDriver() throws Exception {
    MidiHost.attach("Keys");
    android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("UseAndroidMIDIDriver", true).commit();
    Activity a = LaunchApp.start();
    find(a.getWindow().getDecorView(), v -> "More".contentEquals(String.valueOf(v.getContentDescription()))).performClick();
    Ui.idle(100);
    clickItem("Preferences");
    android.preference.PreferenceActivity prefs = org.robolectric.Robolectric.buildActivity(com.talridex.aeshared.PrefsActivity.class, startedActivity(a)).setup().get();
    android.preference.DialogPreference thru = (android.preference.DialogPreference) prefs.findPreference("MIDIthru");
    for (int i = 0; i < prefs.getListView().getCount(); i++) if (prefs.getListView().getItemAtPosition(i) == thru) prefs.getListView().performItemClick(null, i, i);
    Ui.idle(100);
    ((android.widget.Spinner) thru.getDialog().findViewById(com.talridex.aeshared.ViewIds.midi_thru_output_spinner)).setSelection(1);
    Ui.idle(100);
    ((AlertDialog) thru.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Ui.idle(100);
    MidiHost.play((byte) 0x90, (byte) 60, (byte) 100);
    assertEquals(List.of(0x90 | 60 << 8 | 100 << 16), ((N) Engine.session().list("midiInputDevices").get(0)).list("received"));
    assertEquals("[-112, 60, 100]", java.util.Arrays.toString(MidiHost.received.get(0)));
    MidiHost.detach();
    Ui.idle(100);
    assertTrue(Engine.session().list("midiInputDevices").isEmpty() && Engine.session().list("midiOutputDevices").isEmpty());
  }

  /** With the USB Audio Recorder PRO (121 or newer) installed, the start enables its integration. */
  @Test
  public void usbAudioRecorderProIntegration() throws Exception {
    android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
    pi.packageName = "com.talridex.usbaudiorecorderpro";
    pi.versionCode = 121;
    pi.applicationInfo = new android.content.pm.ApplicationInfo();
    pi.applicationInfo.packageName = pi.packageName;
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    Activity a = LaunchApp.start();
    assertEquals(1, (int) ReflectionHelpers.callInstanceMethod(a, "getLastState"));
  }
}
