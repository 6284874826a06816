package com.talridex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.talridex.aeshared.ViewIds;
import com.talridex.stubs.Engine;
import com.talridex.stubs.LaunchApp;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Piano roll, keyboard and synths, drum pads and patterns, instruments, SoundFonts, MIDI remote. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MidiJobsTest {
  /** The screen is drawn (as the host does each frame). */
  static void draw(Activity a) {
    Ui.draw(a.getWindow().getDecorView());
    idle();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
  }

  /** Lets background tasks (the keyboard is built in one) end. */
  static void settle() throws InterruptedException {
    for (int k = 0; k < 20; k++) {
      Thread.sleep(50);
      idle();
    }
  }

  static void tap(View v, float x, float y) {
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  static AlertDialog dialog() {
    return (AlertDialog) ShadowAlertDialog.getLatestDialog();
  }

  static void pick(String item) {
    Ui.pick(dialog(), item, 1500);
  }

  static View gfx(Activity a) {
    return Ui.bySimpleName(a.getWindow().getDecorView(), "GfxView");
  }

  static File soundFonts(Activity a) {
    File d = new File(a.getExternalFilesDir(null), "AudioEvolution/SoundFonts");
    d.mkdirs();
    return d;
  }

  /** Writes a SoundFont file of just its preset headers into the SoundFonts folder: a name and a bank for each (programs 0, 1, ...). */
  static void soundFont(Activity a, String file, Object... nameBank) throws Exception {
    int n = nameBank.length / 2 + 1; // and the record that ends the list
    java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(32 + 38 * n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(24 + 38 * n).put("sfbkLIST".getBytes()).putInt(12 + 38 * n).put("pdtaphdr".getBytes()).putInt(38 * n);
    for (int k = 0; k < n; k++)
      b.put(java.util.Arrays.copyOf((k < n - 1 ? (String) nameBank[2 * k] : "EOP").getBytes(), 20)).putShort((short) k)
          .putShort((short) (k < n - 1 ? (Integer) nameBank[2 * k + 1] : 0)).put(new byte[14]);
    java.nio.file.Files.write(new File(soundFonts(a), file).toPath(), b.array());
  }

  static void ok() {
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  /** The "add track" button at the timeline's lower right, then the track type. */
  static void addTrack(Activity a, String type) {
    draw(a);
    View g = gfx(a);
    tap(g, g.getWidth() - 10, g.getHeight() - 10);
    pick(type);
  }


  static View dialogView() {
    return ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
  }

  static Engine.N track(int nr) {
    return Engine.tracks().get(nr);
  }

  /** A new instrument track with the given SoundFont row chosen in the instrument selection. */
  static void instrumentTrack(Activity a, String type, String font) throws Exception {
    if (type != null) {
      soundFont(a, "Piano.sf2", "Grand Piano", 0, "Standard Kit", 128);
      addTrack(a, type);
    }
    row(dialogView(), font).performClick();
    idle();
    dialogView().findViewById(ViewIds.okButton).performClick();
    idle();
  }

  /** A file of the given length where the stand-in download server serves it. */
  static void served(String path, long length) throws Exception {
    File f = new File(com.talridex.stubs.DownloadServer.FOLDER, path);
    f.getParentFile().mkdirs();
    f.delete();
    try (java.io.RandomAccessFile r = new java.io.RandomAccessFile(f, "rw")) {
      r.setLength(length);
    }
  }

  /** The host's storage has 2 GB free. */
  static void freeSpace(Activity a) {
    org.robolectric.shadows.ShadowStatFs.registerStats(a.getExternalFilesDir(null), 1 << 20, 1 << 19, 1 << 19);
  }

  /** Lets the download's background task run until the toast says it ended. */
  static void awaitToast(String text) throws Exception {
    for (int k = 0; k < 300 && !ShadowToast.showedToast(text); k++) {
      Thread.sleep(50);
      idle();
    }
    assertTrue("no toast " + text, ShadowToast.showedToast(text));
  }

  static String viewer(Activity a) throws Exception {
    return Ui.field(gfx(a), "viewer").getClass().getSimpleName();
  }

  /** In Edit mode, a region drawn on the first track opens in the piano roll. */
  static void openPianoRoll(Activity a) throws Exception {
    draw(a);
    Ui.byDescription(a.getWindow().getDecorView(), "Edit").performClick();
    idle();
    tap(gfx(a), gfx(a).getWidth() / 2, (Integer) Ui.field(Ui.field(gfx(a), "timeLineDisplay"), "timeCodeTop") + 20);
  }

  @SuppressWarnings("unchecked")
  static java.util.List<int[]> played(int track) {
    return (java.util.List<int[]>) (java.util.List<?>) track(track).list("playedEvents");
  }

  // A MIDI track, a region drawn on it in Edit mode opens the piano roll; a tap there adds a note.
  @Test
  public void pianoRollAddsNote() throws Exception {
    Activity a = LaunchApp.start();
    addTrack(a, "MIDI buffer");
    ok();
    openPianoRoll(a);
    assertEquals("MidiEditDisplay", viewer(a));
    Engine.N region = (Engine.N) Engine.clips(track(0)).get(0);
    draw(a);
    tap(gfx(a), gfx(a).getWidth() / 2, gfx(a).getHeight() / 2);
    assertEquals(1, region.list("events").size());
    assertEquals(0x90, ((Engine.N) region.list("events").get(0)).i("status"));
    // a hold on the note selects it, a tap on it offers Copy; Paste (top bar) adds the copy at the
    // time marker (the start), undo (key U) takes it back
    View g = gfx(a);
    Ui.touch(g, MotionEvent.ACTION_DOWN, g.getWidth() / 2, g.getHeight() / 2);
    Ui.idle(400);
    Ui.touch(g, MotionEvent.ACTION_UP, g.getWidth() / 2, g.getHeight() / 2);
    idle();
    tap(g, g.getWidth() / 2, g.getHeight() / 2);
    pick("Copy");
    Ui.byDescription(a.getWindow().getDecorView(), "Paste").performClick();
    idle();
    assertEquals(2, region.list("events").size());
    Engine.N copy = (Engine.N) region.list("events").get(1);
    assertEquals(((Engine.N) region.list("events").get(0)).i("data1"), copy.i("data1"));
    assertEquals(0.0, copy.d("beats"), 0.01);
    Ui.key(a, android.view.KeyEvent.KEYCODE_U, 300);
    assertEquals(1, region.list("events").size());
    // the same menu's "Quantize": its start goes to the grid
    // (1/16 of a bar, a quarter beat), its length stays; undo puts it back
    Engine.N note = (Engine.N) region.list("events").get(0);
    double start = note.d("beats"), len = note.d("endBeats") - start;
    tap(g, g.getWidth() / 2, g.getHeight() / 2);
    pick("Quantize");
    dialogView().findViewById(ViewIds.okButton).performClick();
    idle();
    assertEquals(Math.round(start * 4) / 4.0, note.d("beats"), 1e-6);
    assertEquals(len, note.d("endBeats") - note.d("beats"), 1e-6);
    Ui.key(a, android.view.KeyEvent.KEYCODE_U, 300);
    assertEquals(start, note.d("beats"), 1e-9);
  }

  // On an instrument track, a note held within the note-off delay of a newly added note
  // still gets its note-off when released.
  @Test
  public void pianoRollHeldNoteGetsNoteOff() throws Exception {
    Activity a = LaunchApp.start();
    instrumentTrack(a, "SoundFont instrument", "Piano");
    ok();
    openPianoRoll(a);
    assertEquals("MidiEditDisplay", viewer(a));
    draw(a);
    View g = gfx(a);
    int x = g.getWidth() / 2, y = g.getHeight() / 2;
    tap(g, x, y); // note A
    Engine.N region = (Engine.N) Engine.clips(track(0)).get(0);
    int pitch = ((Engine.N) region.list("events").get(0)).i("data1");
    Ui.touch(g, MotionEvent.ACTION_DOWN, x + g.getWidth() / 4, y - g.getHeight() / 4);
    Ui.idle(50);
    Ui.touch(g, MotionEvent.ACTION_UP, x + g.getWidth() / 4, y - g.getHeight() / 4); // note B, its note-off still queued
    assertEquals(2, region.list("events").size());
    Ui.touch(g, MotionEvent.ACTION_DOWN, x, y); // hold note A
    Ui.idle(400);
    Ui.touch(g, MotionEvent.ACTION_UP, x, y);
    idle();
    int[] last = null;
    for (int[] e : played(0)) if (e[1] == pitch) last = e;
    assertNotNull(last);
    assertTrue("note " + pitch + " left sounding", (last[0] & 0xf0) == 0x80 || last[2] == 0);
  }

  // A hold on a note that does not move it selects it and ends the gesture: the note's
  // keyboard row is no longer highlighted after the release.
  @Test
  public void pianoRollHoldSelectEndsGesture() throws Exception {
    Activity a = LaunchApp.start();
    instrumentTrack(a, "SoundFont instrument", "Piano");
    ok();
    openPianoRoll(a);
    Object roll = Ui.field(gfx(a), "viewer");
    draw(a);
    View g = gfx(a);
    tap(g, g.getWidth() / 2, g.getHeight() / 2);
    Ui.touch(g, MotionEvent.ACTION_DOWN, g.getWidth() / 2, g.getHeight() / 2);
    Ui.idle(400);
    assertNotEquals(-1, Ui.field(roll, "hoverRow"));
    Ui.touch(g, MotionEvent.ACTION_UP, g.getWidth() / 2, g.getHeight() / 2);
    idle();
    assertTrue(((Engine.N) ((Engine.N) Engine.clips(track(0)).get(0)).list("events").get(0)).b("selected"));
    assertEquals(-1, Ui.field(roll, "hoverRow"));
  }

  // Arming a piano track (key A) opens the virtual keyboard; a touch on it plays a note.
  @Test
  public void virtualKeyboardPlaysNote() throws Exception {
    Activity a = LaunchApp.start();
    instrumentTrack(a, "SoundFont instrument", "Piano");
    ok();
    Ui.key(a, android.view.KeyEvent.KEYCODE_A, 1500);
    settle();
    assertEquals("ArrangerViewer", viewer(a));
    draw(a);
    tap(gfx(a), gfx(a).getWidth() / 2, gfx(a).getHeight() - 20);
    assertFalse("no note played", played(0).isEmpty());
    assertEquals(0x90, played(0).get(0)[0] & 0xf0);
  }

  // Choosing the vintage synth opens its editor.
  @Test
  public void synthEditorOpens() throws Exception {
    Activity a = LaunchApp.start();
    instrumentTrack(a, "SoundFont instrument", "Evolution One");
    assertEquals("SynthEvoOverlay", viewer(a));
    assertTrue(Engine.isA(track(0).n("bus").get("virtualInstrumentPtr"), "SynthVirtualInstrument"));
  }

  // A drum kit SoundFont (its preset in bank 128) gives the track drum pads; arming shows them and a pad plays its note.
  @Test
  public void drumPadsPlayNote() throws Exception {
    Activity a = LaunchApp.start();
    soundFont(a, "Kit.sf2", "Room Kit", 128);
    instrumentTrack(a, "SoundFont instrument", "Kit");
    ok();
    Ui.key(a, android.view.KeyEvent.KEYCODE_A, 1500);
    assertEquals("DrumPadView", viewer(a));
    draw(a);
    tap(gfx(a), gfx(a).getWidth() / 2, gfx(a).getHeight() / 2);
    assertFalse("no note played", played(0).isEmpty());
  }

  // A new drum pattern track with the default kit opens the pattern editor on its region;
  // a tap on the first row's first step adds a hit, a tap on it removes it, undo (key U) brings it
  // back; the row's velocity is set from its sound name; the sound arrow in the row's channel strip
  // offers the free one-shot pack, then (not now) opens the engine's drum sound selection.
  @Test
  public void drumPatternEditorAddsAndRemovesAHit() throws Exception {
    Activity a = LaunchApp.start();
    new FileOutputStream(new File(soundFonts(a), "Piano.sf2")).close();
    addTrack(a, "Drum pattern track");
    row(dialogView(), "Drum kits").performClick();
    idle();
    instrumentTrack(a, null, "Default drum kit");
    assertEquals("DrumPatternDisplay", viewer(a));
    assertEquals(1, Engine.clips(track(0)).size());
    assertEquals("Default drum kit", track(0).n("bus").s("name2"));
    assertTrue(track(0).b("multiDrumTrack"));
    Engine.N region = (Engine.N) Engine.clips(track(0)).get(0);
    Object pattern = Ui.field(gfx(a), "viewer");
    float x = (Integer) Ui.call(pattern, "getLeftTimeLineOffset") + 5, y = (Integer) Ui.field(pattern, "timeCodeTop") + (Integer) Ui.field(pattern, "rowHeight") / 2f;
    draw(a);
    tap(gfx(a), x, y);
    assertEquals(1, region.list("events").size());
    assertEquals(0, ((Engine.N) region.list("events").get(0)).i("data1"));
    tap(gfx(a), x, y);
    assertTrue(region.list("events").isEmpty());
    Ui.key(a, android.view.KeyEvent.KEYCODE_U, 300);
    assertEquals(1, region.list("events").size());
    // a double tap on the row's sound name sets its velocity, for its hits too when answered yes
    for (int i = 0; i < 2; i++) {
      Ui.touch(gfx(a), MotionEvent.ACTION_DOWN, x - 20, y);
      Ui.touch(gfx(a), MotionEvent.ACTION_UP, x - 20, y);
      Ui.idle(10);
    }
    idle();
    ((android.widget.SeekBar) dialogView().findViewById(ViewIds.velocitySeekBar)).setProgress(64);
    dialogView().findViewById(ViewIds.okButton).performClick();
    idle();
    ok();
    assertEquals(64, ((Engine.N) region.list("events").get(0)).i("data2"));
    assertEquals(64, track(0).list("drumPatternVelocities").get(0));
    Ui.key(a, android.view.KeyEvent.KEYCODE_U, 300);
    assertTrue("undo takes the added hit back", region.list("events").isEmpty());
    // the sound arrow is on the second page of the row's channel strip: its step bar at the bottom turns to it
    Object strip = Ui.field(pattern, "channelStrip");
    draw(a);
    tap(gfx(a), (Integer) ((java.util.List<?>) Ui.field(strip, "stepPositions")).get(0) + 1, (Integer) Ui.field(strip, "height") - 5);
    android.graphics.Rect arrow = (android.graphics.Rect) Ui.call(Ui.field(strip, "patternControl"), "bounds");
    draw(a);
    tap(gfx(a), arrow.centerX(), arrow.centerY());
    // yes to the free one-shot pack: downloaded, unpacked into the factory drum sounds, then the selection opens
    Ui.packArchive("DrumOneShotsFree.zip", 12342396, "Kick.wav");
    Ui.alert(a.getString(com.talridex.aeshared.StringIds.freeDrumPackDownloadQuestion)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Ui.waitFor("the pack unpacked", () -> Ui.showing(a.getString(com.talridex.aeshared.StringIds.extractionCompleteText)), 60);
    Ui.alert(a.getString(com.talridex.aeshared.StringIds.extractionCompleteText)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(new File(((com.talridex.aeshared.AE5MobileActivity) a).ensureSamplerDrumsDirectory(), "Factory/Kick.wav").isFile());
    Engine.N selection = Engine.session().n("virtualInstrumentManager").n("drumSoundSelection");
    assertSame(track(0), selection.get("track"));
    assertEquals(0, selection.i("row"));
  }

  // The instrument selection lists a SoundFont's banks and presets as the file holds them;
  // the preset chosen for a new instrument track is loaded on its bus and names it.
  @Test
  public void instrumentChosenForTrack() throws Exception {
    Activity a = LaunchApp.start();
    soundFont(a, "Piano.sf2", "Grand Piano", 0, "Standard Kit", 128);
    addTrack(a, "SoundFont instrument");
    row(dialogView(), "Piano").performClick();
    idle();
    View banks = dialogView().findViewById(ViewIds.bankList), presets = dialogView().findViewById(ViewIds.presetList);
    assertNotNull(Ui.byText(presets, "Grand Piano"));
    row(banks, "128").performClick();
    idle();
    assertNotNull(Ui.byText(presets, "Standard Kit"));
    row(banks, "0").performClick();
    instrumentTrack(a, null, "Piano");
    Engine.N vi = track(0).n("bus").n("virtualInstrumentPtr");
    assertEquals("Grand Piano", vi.s("presetName"));
    assertTrue(vi.s("instrumentFileName").endsWith("SoundFonts/Piano.sf2"));
    assertEquals("Grand Piano", track(0).n("bus").s("name2"));
  }

  // Deleting a sampler instrument (long press on its row) removes its SFZ and sample, not
  // those of another instrument whose name begins the same.
  @Test
  public void deletingSamplerInstrumentKeepsOthers() throws Exception {
    Activity a = LaunchApp.start();
    soundFont(a, "Piano.sf2", "Grand Piano", 0);
    File dir = new File(((com.talridex.aeshared.AE5MobileActivity) a).ensureSamplerInstrumentsDirectory());
    for (String n : new String[] {"Bell.sfz", "Bell.wav", "Bells.sfz", "Bells.wav"})
      java.nio.file.Files.write(new File(dir, n).toPath(), n.getBytes());
    addTrack(a, "SoundFont instrument");
    row(dialogView(), "Bell").performLongClick();
    idle();
    pick(a.getString(com.talridex.aeshared.StringIds.delete));
    ok();
    assertFalse(new File(dir, "Bell.sfz").exists());
    assertFalse(new File(dir, "Bell.wav").exists());
    assertTrue(new File(dir, "Bells.sfz").exists());
    assertTrue(new File(dir, "Bells.wav").exists());
  }

  // With no SoundFont, adding an instrument track offers GeneralUser.sf2; it is downloaded and the selection opens.
  @Test
  public void generalUserDownloaded() throws Exception {
    Activity a = LaunchApp.start();
    served("GeneralUser.sf2", 31276230);
    freeSpace(a);
    addTrack(a, "SoundFont instrument");
    assertEquals("Download", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    ok();
    awaitToast("Sound font downloaded");
    assertEquals(31276230, new File(soundFonts(a), "GeneralUser.sf2").length());
    // then the instrument track is added and its instrument selection lists the new SoundFont
    assertEquals(1, Engine.tracks().size());
    assertNotNull(Ui.byText(dialogView(), "Default Sound Set"));
  }

  // A download that ends short is handed to the host's DownloadManager, whose completion gives the SoundFont.
  @Test
  public void brokenDownloadGoesToDownloadManager() throws Exception {
    Activity a = LaunchApp.start();
    served("GeneralUser.sf2", 31276230 / 2);
    String url = Engine.session().n("virtualInstrumentManager").s("generalUserSoundFontUrl");
    freeSpace(a);
    addTrack(a, "SoundFont instrument");
    ok();
    awaitToast("Retrying the download in the background.");
    assertFalse(new File(soundFonts(a), "GeneralUser.sf2").exists());
    android.app.DownloadManager dm = (android.app.DownloadManager) a.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
    long id = com.talridex.aeshared.AE5MobileActivity.nativeHandle;
    org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
    assertEquals(url, request.getUri().toString());
    // the host finishes the download: the file at the asked destination, then its broadcast
    try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(request.getDestination().getPath(), "rw")) {
      f.setLength(31276230);
    }
    a.sendBroadcast(new android.content.Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
    idle();
    assertTrue(ShadowToast.showedToast("Download Completed"));
    addTrack(a, "SoundFont instrument");
    assertNotNull(Ui.byText(dialogView(), "Default Sound Set"));
  }

  // The shop's free SoundFont (owned) is downloaded from the server into the SoundFonts
  // folder; its MP3 preview is downloaded from the demo host and played.
  @Test
  public void shopDownloadsOwnedSoundFont() throws Exception {
    Activity a = LaunchApp.start();
    served("Elka Rhapsody.SF2", 4096);
    new FileOutputStream(new File(soundFonts(a), "Piano.sf2")).close();
    freeSpace(a);
    addTrack(a, "SoundFont instrument");
    dialogView().findViewById(ViewIds.downloadButton).performClick();
    idle();
    View shop = dialogView();
    row(shop, "Elka Rhapsody").performClick();
    idle();
    shop.findViewById(ViewIds.purchaseButton).performClick();
    idle();
    ok(); // "Downloading over a mobile network may cost money": the host's network is a mobile one

    awaitToast("Download complete");
    File[] got = soundFonts(a).listFiles((d, n) -> n.startsWith("Elka"));
    assertEquals(1, got.length);
    assertEquals(4096, got[0].length());
    served("sfdemos/Elka_Rhapsody.mp3", 2048);
    File demo = new File(a.getCacheDir(), "shopdemo.mp3");
    // the host's media player knows the file as a 1 s sound
    org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(demo.getPath()),
        new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    android.widget.Button play = shop.findViewById(ViewIds.demoButton);
    play.performClick();
    Ui.waitFor("the demo playing", () -> play.getText().toString().equals("Stop demo"), 10);
    assertEquals(2048, demo.length());
  }

  // Options menu (menu key) > MIDI remote setup: a setup edited (bank size, a command's CC
  // number) and saved keeps its values; chosen, it is applied and remembered.
  @Test
  public void remoteSetupEditedAndChosen() throws Exception {
    Activity a = LaunchApp.start();
    Ui.key(a, android.view.KeyEvent.KEYCODE_MENU, 1500);
    pick("MIDI remote setup");
    View chooser = dialogView();
    ListView lv = (ListView) chooser.findViewById(ViewIds.setupList);
    lv.performItemClick(lv.getChildAt(2), 2, 2);
    chooser.findViewById(ViewIds.editButton).performClick();
    idle();
    View editor = dialogView();
    ((android.widget.EditText) editor.findViewById(ViewIds.valueEdit)).setText("16");
    ListView actions = (ListView) editor.findViewById(ViewIds.actionList);
    ((android.widget.EditText) actions.getChildAt(0).findViewById(ViewIds.actionValue)).setText("41");
    editor.findViewById(ViewIds.saveButton).performClick();
    idle();
    chooser.findViewById(ViewIds.saveButton).performClick();
    idle();
    String path = android.preference.PreferenceManager.getDefaultSharedPreferences(a).getString("RemoteSetup", "");
    assertTrue(path, path.endsWith("MIDIRemoteSetups/nanoKONTROL2.xml"));
    Engine.N setup = Engine.session().n("remoteControlSetup");
    assertEquals(path, setup.s("fileName"));
    assertEquals(16, setup.i("bankSize"));
    assertEquals(41, ((Engine.N) setup.list("commandActions").get(0)).i("rTAction_m_cc"));
  }

  /** The list row (TableRow) whose text is the given one. */
  static View row(View root, String text) {
    View t = Ui.byText(root, text);
    assertNotNull("no row " + text, t);
    while (!(t instanceof android.widget.TableRow)) t = (View) t.getParent();
    return t;
  }

}
