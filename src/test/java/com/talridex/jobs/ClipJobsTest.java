package com.talridex.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import com.talridex.stubs.Engine;
import com.talridex.stubs.LaunchApp;
import com.talridex.aemobiledemo.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The timeline's track, clip and region menus, range and automation editing, clip processing. */
@RunWith(RobolectricTestRunner.class)
public class ClipJobsTest {
  /** Taps the item of the list dialog on screen that has it. */
  static void pick(String text) {
    StringBuilder seen = new StringBuilder();
    for (android.app.Dialog dd : ShadowDialog.getShownDialogs()) {
      if (!(dd instanceof AlertDialog) || !dd.isShowing() || ((AlertDialog) dd).getListView() == null) continue;
      if (Ui.tapItem((AlertDialog) dd, text, 300)) return;
      seen.append(Ui.items((AlertDialog) dd));
    }
    fail("no item " + text + " in " + seen);
  }





  /** Where track nr's lane shows the given second, on the timeline (as the user sees it). */
  static float[] at(Object tld, int track, double seconds) throws Exception {
    int x = (Integer) Ui.call(tld, "getLeftTimeLineOffset") + (Integer) Ui.call(tld, "timeToPixelOffset", seconds);
    int y = (Integer) Ui.field(tld, "timeCodeTop");
    for (int t = (Integer) Ui.call(tld, "getFirstTrack"); t < track; t++) y += (Integer) Ui.call(tld, "getLaneHeight", t);
    return new float[] {x, y + (Integer) Ui.call(tld, "getLaneHeight", track) / 2f};
  }

  static void addTrack(Activity a, View gfx, Object tld, int res) throws Exception {
    Ui.draw(gfx);
    android.graphics.RectF b = (android.graphics.RectF) Ui.field(tld, "bounds");
    Ui.tap(gfx, b.centerX(), b.centerY());
    pick(a.getString(res));
    AlertDialog d = Ui.dialog();
    View cb = d.findViewById(com.talridex.aemobiledemo.R.id.showInputCheckBox);
    if (cb != null) ((android.widget.CheckBox) cb).setChecked(false);
    View ok = d.findViewById(com.talridex.aemobiledemo.R.id.okButton);
    if (ok != null) ok.performClick();
    else if (d.getButton(AlertDialog.BUTTON_POSITIVE) != null) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Ui.idle(500);
    Ui.draw(gfx);
  }

  static final int R_AUDIO = com.talridex.aemobiledemo.R.string.audio_file;
  static final int R_MIDI = com.talridex.aemobiledemo.R.string.midi_buffer;

  Activity a;
  View gfx;
  Object tld;

  /** The start, with the version notes read and closed. */
  void launch() throws Exception {
    a = LaunchApp.start();
    gfx = Ui.bySimpleName(a.getWindow().getDecorView(), "GfxView");
    tld = Ui.field(gfx, "viewer");
    Ui.dialog().dismiss();
  }

  /** Adds a track of the kind, arms it (key A), records 3 seconds (R ... S) and disarms it. */
  Engine.N recordClip(int kind) throws Exception {
    addTrack(a, gfx, tld, kind);
    Ui.recordByKeys(a, gfx);
    java.util.List<Object> c = Engine.clips(Engine.tracks().get(Engine.tracks().size() - 1));
    assertEquals("recorded " + tail(), 1, c.size());
    return (Engine.N) c.get(0);
  }

  java.util.List<Object> clips(int track) {
    return Engine.clips(Engine.tracks().get(track));
  }

  /** Long press on the track's lane at the given second, then the menu item. */
  void menu(int track, double seconds, String item) throws Exception {
    Ui.draw(gfx);
    float[] p = at(tld, track, seconds);
    Ui.longPress(gfx, p[0], p[1]);
    pick(item);
  }

  /** Background tasks (AsyncTask, threads) run; the main looper takes their results. */
  static void settle() throws Exception {
    for (int i = 0; i < 30; i++) {
      Thread.sleep(50);
      Ui.idle(100);
    }
  }

  static void click(android.app.Dialog d, int id) {
    View v = d.findViewById(id);
    assertNotNull("no view " + id, v);
    v.performClick();
    Ui.idle(200);
  }

  static String tail() {
    return Engine.log.substring(Math.max(0, Engine.log.length() - 1500));
  }

  String str(int id) {
    return a.getString(id);
  }

  /** The dialog on screen that holds the view. */
  static android.app.Dialog holding(int id) {
    for (android.app.Dialog dd : ShadowDialog.getShownDialogs()) if (dd.isShowing() && dd.findViewById(id) != null) return dd;
    fail("no dialog with view " + id);
    return null;
  }

  static File file(Engine.N clip) {
    return new File(clip.n("ref").s("fileName"));
  }

  /** Offline effects of the clip on track 0: the item's dialog opens. */
  void offline(String item) throws Exception {
    menu(0, 1.0, str(R.string.offlineEffects));
    Ui.okTip();
    pick(item);
  }

  /** The clip that the processing placed: a new clip from a new WAV file next to the old one's. */
  Engine.N processed(Engine.N old) throws Exception {
    settle();
    Engine.N placed = null;
    for (Object c : clips(0)) if (c != old) placed = (Engine.N) c;
    assertNotNull("no processed clip: " + tail(), placed);
    assertTrue(file(placed).getName(), file(placed).getName().startsWith("Recording_1_eff"));
    assertTrue(javax.sound.sampled.AudioSystem.getAudioFileFormat(file(placed)).getType() == javax.sound.sampled.AudioFileFormat.Type.WAVE);
    return placed;
  }

  @Test
  public void trackMenuPastesACopiedClip() throws Exception {
    launch();
    recordClip(R_AUDIO);
    menu(0, 5.0, str(android.R.string.copy));
    menu(0, 30.0, str(R.string.paste));
    pick(str(R.string.paste));
    assertEquals(2, clips(0).size());
    assertEquals(Engine.length((Engine.N) clips(0).get(0)), Engine.length((Engine.N) clips(0).get(1)));
  }

  @Test
  public void audioClipMenuRemovesTheClip() throws Exception {
    launch();
    recordClip(R_AUDIO);
    menu(0, 1.0, str(R.string.remove));
    assertEquals(0, clips(0).size());
  }

  /** A finger drag on the timeline from one point to another. */
  void drag(int fromTrack, double fromSec, int toTrack, double toSec) throws Exception {
    float[] q = press(fromTrack, fromSec, toTrack, toSec);
    Ui.touch(gfx, MotionEvent.ACTION_UP, q[0], q[1]);
    Ui.idle(300);
  }

  /** The finger down on one point and moved to the other (not yet lifted); returns the point where it is. */
  float[] press(int fromTrack, double fromSec, int toTrack, double toSec) throws Exception {
    Ui.draw(gfx);
    float[] p = at(tld, fromTrack, fromSec), q = at(tld, toTrack, toSec);
    Ui.touch(gfx, MotionEvent.ACTION_DOWN, p[0], p[1]);
    Ui.idle(100);
    for (int i = 1; i <= 10; i++) {
      Ui.touch(gfx, MotionEvent.ACTION_MOVE, p[0] + (q[0] - p[0]) * i / 10, p[1] + (q[1] - p[1]) * i / 10);
      Ui.idle(20);
    }
    return q;
  }

  void button(String field) throws Exception {
    ((View) Ui.field(tld, field)).performClick();
    Ui.idle(200);
    Ui.okTip();
  }

  /** The MIDI region menu repeats the region (twice, each copy after the one before) and removes it. */
  @Test
  public void midiRegionMenuRepeatsAndRemovesTheRegion() throws Exception {
    launch();
    addTrack(a, gfx, tld, R_MIDI);
    Ui.okTip();
    button("drawModeButton");
    drag(0, 0.5, 0, 3.0);
    assertEquals(tail(), 1, clips(0).size());
    Engine.N region = (Engine.N) clips(0).get(0);
    Ui.key(a, android.view.KeyEvent.KEYCODE_BACK, 300);
    Ui.key(a, android.view.KeyEvent.KEYCODE_F1, 300);
    repeat(3.0, "2", "0");
    assertEquals(tail(), 3, clips(0).size());
    for (int k = 1; k < 3; k++) assertEquals(Engine.start(region) + k * Engine.length(region), Engine.start((Engine.N) clips(0).get(k)), 1);
    menu(0, 3.0, str(R.string.remove));
    assertEquals(2, clips(0).size());
    assertFalse(clips(0).contains(region));
  }

  @Test
  public void clipDragMovesTheClip() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    button("drawModeButton");
    drag(0, 8.0, 0, 12.0);
    assertEquals(tail(), 4.3, (double) Engine.start(clip) / Engine.rate(), 0.5);
  }

  /** A drag of a clip's end trims it as the finger moves and where it is lifted; undo restores it. */
  @Test
  public void clipEndDragTrimsTheClipThenUndo() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    int start = Engine.start(clip), len = Engine.length(clip);
    button("drawModeButton");
    float[] q = press(0, (start + len) / 44100.0, 0, 15.0);
    assertEquals(tail(), 15.0, (start + Engine.length((Engine.N) clips(0).get(0))) / 44100.0, 0.1);
    Ui.touch(gfx, MotionEvent.ACTION_UP, q[0], q[1]);
    Ui.idle(300);
    assertEquals(15.0, (start + Engine.length((Engine.N) clips(0).get(0))) / 44100.0, 0.1);
    Ui.key(a, android.view.KeyEvent.KEYCODE_U, 300);
    assertEquals(len, Engine.length((Engine.N) clips(0).get(0)));
  }

  @Test
  public void rangeCutRemovesThePartInRange() throws Exception {
    launch();
    recordClip(R_AUDIO);
    button("rangeModeButton");
    drag(0, 4.0, 0, 14.0);
    float[] p = at(tld, 0, 9.0);
    Ui.tap(gfx, p[0], p[1]);
    pick(str(android.R.string.cut));
    assertEquals(2, clips(0).size());
    Engine.N left = (Engine.N) clips(0).get(0);
    assertEquals(4.0, (double) (Engine.start(left) + Engine.length(left)) / Engine.rate(), 0.1);
    assertEquals(14.0, (double) Engine.start((Engine.N) clips(0).get(1)) / Engine.rate(), 0.1);
  }

  /** A tap adds an automation point, a hold and drag moves it, the Delete tool deletes it; undo brings it back. */
  @Test
  public void automationPointIsAddedMovedAndDeleted() throws Exception {
    launch();
    recordClip(R_AUDIO);
    button("autoModeButton");
    button("drawModeButton");
    float[] p = at(tld, 0, 1.5);
    Ui.tap(gfx, p[0], p[1]);
    java.util.List<Object> points = Engine.tracks().get(0).n("bus").n("volumeParm").list("autoEntries");
    assertEquals(tail(), 1, points.size());
    float[] q = at(tld, 0, 3.0);
    Ui.touch(gfx, MotionEvent.ACTION_DOWN, p[0], p[1]);
    Ui.idle(400); // held, then dragged
    for (int i = 1; i <= 10; i++) {
      Ui.touch(gfx, MotionEvent.ACTION_MOVE, p[0] + (q[0] - p[0]) * i / 10, p[1]);
      Ui.idle(20);
    }
    Ui.touch(gfx, MotionEvent.ACTION_UP, q[0], q[1]);
    Ui.idle(300);
    assertEquals(tail(), 1, points.size());
    assertEquals(3.0, ((Engine.N) points.get(0)).d("startTime"), 0.1);
    button("deleteModeButton");
    Ui.tap(gfx, q[0], q[1]);
    assertEquals(tail(), 0, points.size());
    Ui.key(a, android.view.KeyEvent.KEYCODE_U, 300);
    assertEquals(1, points.size());
  }

  @Test
  public void repeatClipPlacesCopiesAfterIt() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    repeat(1.0, "2", "0");
    assertEquals(3, clips(0).size());
    assertEquals(Engine.start(clip) + 2 * Engine.length(clip), Engine.start((Engine.N) clips(0).get(2)));
  }

  @Test
  public void normalizeWritesAnAmplifiedClip() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    short[] saw = Ui.saw(Engine.length(clip));
    Ui.wav(file(clip), Engine.rate(), 1, saw);
    offline(str(R.string.volume));
    click(holding(R.id.volumeOkButton), R.id.volumeOkButton);
    Engine.N placed = processed(clip);
    assertEquals(Engine.length(clip), Engine.length(placed));
    // a second one (0 dB) over the same spot takes the first's result, which covers the original
    menu(0, 1.0, str(R.string.offlineEffects));
    pick(str(R.string.volume));
    click(holding(R.id.volumeOkButton), R.id.volumeOkButton);
    assertArrayEquals(saw, Ui.frames(file(processed(placed))));
  }

  @Test
  public void fadeWritesAFadedClip() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    offline(str(R.string.fade));
    click(holding(R.id.drawGuidesCheckBox), R.id.okButton);
    assertEquals(Engine.length(clip), Engine.length(processed(clip)));
  }

  @Test
  public void pitchShiftReplacesTheClip() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    offline(str(R.string.samplePieceSettings));
    android.app.Dialog d = holding(R.id.ID_APPLY);
    assertEquals("Apply", ((android.widget.Button) d.findViewById(R.id.ID_APPLY)).getText().toString());
    ((android.widget.SeekBar) d.findViewById(R.id.ID_TRANSPOSE_AUDIO_SEEKBAR)).setProgress(24);
    click(d, R.id.ID_APPLY);
    Engine.N placed = processed(clip);
    assertEquals(1, clips(0).size());
    assertEquals(Engine.length(clip) / 2.0, Engine.length(placed), 2);
  }

  @Test
  public void timeStretchLengthensTheClip() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    int before = Engine.length(clip);
    short[] saw = Ui.saw(before);
    Ui.wav(file(clip), Engine.rate(), 1, saw);
    offline(str(R.string.timeStretch));
    android.app.Dialog d = holding(R.id.stretchOkButton);
    ((android.widget.EditText) d.findViewById(R.id.stretchFactorText)).setText("2.0");
    click(d, R.id.stretchOkButton);
    settle();
    assertEquals(2 * before, Engine.length(clip), 2);
    // the sound is stretched with it: each frame twice as far in
    short[] stretched = Ui.frames(file(clip));
    for (int i = 0; i < before; i += 997) assertEquals(saw[i], stretched[2 * i]);
  }

  /** Repeat of the clip on track 0, once, after the given interval: the copy. */
  Engine.N repeatOnce(String interval) throws Exception {
    repeat(1.0, "1", interval);
    return (Engine.N) clips(0).get(1);
  }

  /** The clip menu's Repeat on the clip of track 0 at the second, with the count and interval typed in. */
  void repeat(double seconds, String count, String interval) throws Exception {
    menu(0, seconds, str(R.string.repeat));
    android.app.Dialog d = holding(R.id.repeat_ok_button);
    ((android.widget.EditText) d.findViewById(R.id.repeat_count)).setText(count);
    ((android.widget.EditText) d.findViewById(R.id.repeat_interval)).setText(interval);
    click(d, R.id.repeat_ok_button);
  }

  @Test
  public void deleteRemovesTheClipThenUndo() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    menu(0, 1.0, str(R.string.delete));
    assertEquals(0, clips(0).size());
    Ui.key(a, android.view.KeyEvent.KEYCODE_U, 300);
    assertEquals(java.util.List.of(clip), clips(0));
  }

  @Test
  public void loopTimeTakesTheClipsSpan() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    double s = Engine.start(clip) / (double) Engine.rate(), e = (Engine.start(clip) + Engine.length(clip) - 1) / (double) Engine.rate();
    Engine.N m = Engine.project().n("markers");
    menu(0, 1.0, str(R.string.loopTime));
    assertTrue(m.b("loopMarkersVisible"));
    assertEquals(s, m.n("loopStart").d("time"), 1e-3);
    assertEquals(e, m.n("loopEnd").d("time"), 1e-3);
  }

  /** In draw mode, the left pane's Multi-selection toggle, then a drag over the track selects the clips there. */
  void multiSelect(int track, double from, double to) throws Exception {
    button("drawModeButton");
    Ui.draw(gfx);
    Object sel = Ui.field(Ui.call(Ui.call(gfx, "getEditLeftPane"), "getRightPane"), "selector");
    Ui.tap(gfx, 5, (Integer) Ui.call(sel, "getTop") + (Integer) Ui.call(sel, "getHeight") / 2);
    Ui.okTip();
    drag(track, from, track, to);
    button("moveModeButton");
  }

  /** Join selected clips renders the selected run into one new sample that replaces them; undo brings them back. */
  @Test
  public void joinSelectedClipsMakesOneClipThenUndo() throws Exception {
    launch();
    Engine.N clip = recordClip(R_AUDIO);
    Engine.N next = repeatOnce("0");
    int end = Engine.start(next) + Engine.length(next);
    multiSelect(0, 1.0, Engine.start(next) / (double) Engine.rate() + 1);
    menu(0, 1.0, str(R.string.joinSelected));
    assertEquals(tail(), 1, clips(0).size());
    Engine.N joined = (Engine.N) clips(0).get(0);
    assertEquals(Engine.start(clip), Engine.start(joined));
    assertEquals(end - Engine.start(clip), Engine.length(joined), 1);
    assertNotEquals(file(clip), file(joined));
    Ui.key(a, android.view.KeyEvent.KEYCODE_U, 300);
    assertEquals(java.util.List.of(clip, next), clips(0));
  }
}
