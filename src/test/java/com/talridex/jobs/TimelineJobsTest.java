package com.talridex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import com.talridex.aenative.CoreFactory;
import com.talridex.aeshared.AE5MobileActivity;
import com.talridex.aeshared.TimeLineDisplay;
import com.talridex.aeshared.ViewIds;
import com.talridex.aemobiledemo.R;
import com.talridex.stubs.Engine;
import com.talridex.stubs.Engine.N;
import com.talridex.stubs.LaunchApp;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The timeline's jobs (toolbar tools, undo/redo, clipboard, zoom, grid, loop, markers, tempo, tracks), from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineJobsTest {
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static TimeLineDisplay tld(Activity a) {
    return ((AE5MobileActivity) a).getTimeLineDisplay();
  }

  /** A button of the top bar by its content description. */
  static View tool(Activity a, String desc) {
    View v = Ui.byDescription(a.findViewById(ViewIds.topButtonsLayout), desc);
    assertNotNull("no toolbar button " + desc, v);
    return v;
  }

  static void click(Activity a, String desc) {
    assertTrue(desc, tool(a, desc).performClick());
    idle();
  }

  static AlertDialog dialog() {
    AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull("no dialog", d);
    return d;
  }

  /** Picks the entry with the given text in the latest list dialog. */
  static void pick(String label) {
    Ui.pick(dialog(), label, 0);
  }

  static void ok(AlertDialog d) {
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  static void key(Activity a, int code) {
    long t = SystemClock.uptimeMillis();
    a.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
    a.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0));
    idle();
  }

  static void touch(View v, long down, long time, int action, float x, float y) {
    MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }

  static void drag(View v, float x1, float y1, float x2, float y2) {
    pause();
    Ui.draw(v.getRootView());
    long t = SystemClock.uptimeMillis(); // the finger moves for half a second
    touch(v, t, t, MotionEvent.ACTION_DOWN, x1, y1);
    for (int i = 1; i <= 4; i++) touch(v, t, t + 100 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
    touch(v, t, t + 500, MotionEvent.ACTION_UP, x2, y2);
    idle();
  }

  /** An entry of the toolbar's "More" list (the commands without an icon). */
  static void more(Activity a, int label) {
    click(a, "More");
    pick(a.getString(label));
  }

  /** A tap on the screen as the user sees it (the host has drawn it: the timeline lays out its parts when drawn). */
  static void tap(View v, float x, float y) {
    pause();
    quickTap(v, x, y);
  }

  /** A second of the user's time between gestures (two taps within 350 ms are a double tap). */
  static void pause() {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
  }

  static void quickTap(View v, float x, float y) {
    Ui.draw(v.getRootView());
    Ui.touch(v, MotionEvent.ACTION_DOWN, x, y);
    Ui.touch(v, MotionEvent.ACTION_UP, x, y);
    idle();
  }

  static N markers() {
    return Engine.project().n("markers");
  }

  /** Types into the latest dialog's number field and confirms it. */
  static void enterNumber(String value) {
    AlertDialog d = dialog();
    EditText e = (EditText) d.findViewById(ViewIds.numberEdit);
    if (e == null) e = Ui.first(d.getWindow().getDecorView(), EditText.class);
    e.setText(value);
    View ok = d.findViewById(ViewIds.okButton);
    if (ok != null) ok.performClick();
    else d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  /** Adds tracks as a user does: the "+" under the track list, the track type, the count dialog. */
  static void addTracks(Activity a, int typeLabel, int count) throws Exception {
    Ui.draw(a.getWindow().getDecorView());
    RectF plus = (RectF) Ui.field(tld(a), "bounds");
    tap(((AE5MobileActivity) a).gfxView, plus.centerX(), plus.centerY());
    pick(a.getString(typeLabel));
    enterNumber(Integer.toString(count));
  }

  /** The dialog (among those shown) that holds the view with the given id. */
  static android.app.Dialog dialogWith(int id) {
    List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
    throw new AssertionError("no dialog with view " + id);
  }

  /** The screen x of a time on the timeline. */
  static float x(Activity a, double seconds) throws Exception {
    TimeLineDisplay t = tld(a);
    return t.getLeftTimeLineOffset() + (int) Ui.call(t, "timeToPixel", seconds) - (int) Ui.field(t, "tlwxOffset");
  }

  /** The screen y of the middle of a track's lane. */
  static float y(Activity a, int track) throws Exception {
    TimeLineDisplay t = tld(a);
    return t.timeCodeTop + (int) Ui.call(t, "trackTopPixel", track) + (int) Ui.call(t, "getLaneHeight", track) / 2f;
  }

  /** The track menu: a long press on the track's lane where it has no clip, then the entry. */
  static void trackMenu(Activity a, int track, int label) throws Exception {
    pause();
    Ui.draw(a.getWindow().getDecorView());
    Ui.longPress(((AE5MobileActivity) a).gfxView, x(a, 20.0), y(a, track));
    pick(a.getString(label));
  }

  static String trackTypes() {
    StringBuilder sb = new StringBuilder();
    for (N t : Engine.tracks()) sb.append(t.type).append(' ');
    return sb.toString().trim();
  }

  // ---- add tracks ----
  @Test
  public void addTracksFromThePlusUnderTheTrackList() throws Exception {
    Activity a = LaunchApp.start();
    addTracks(a, R.string.audio_file, 2);
    addTracks(a, R.string.midi_buffer, 1);
    assertEquals("AudioTrack AudioTrack MidiTrack", trackTypes());
  }

  // ---- undo / redo ----
  @Test
  public void undoAndRedoOnTheToolbar() throws Exception {
    Activity a = LaunchApp.start();
    addTracks(a, R.string.audio_file, 1);
    addTracks(a, R.string.midi_buffer, 1);
    Ui.key(a, KeyEvent.KEYCODE_P, 1000); // a second of playback (which records nothing) in between
    Ui.key(a, KeyEvent.KEYCODE_S, 300);
    click(a, "Undo");
    assertEquals("AudioTrack", trackTypes());
    click(a, "Redo");
    assertEquals("AudioTrack MidiTrack", trackTypes());
  }

  // ---- zoom and track heights ----
  @Test
  public void zoomAndTrackHeightKeys() throws Exception {
    Activity a = LaunchApp.start();
    addTracks(a, R.string.audio_file, 1);
    double zoom = tld(a).getZoomLevel();
    key(a, KeyEvent.KEYCODE_PLUS);
    assertEquals(zoom * 2, tld(a).getZoomLevel(), 1e-9);
    key(a, KeyEvent.KEYCODE_MINUS);
    key(a, KeyEvent.KEYCODE_MINUS);
    assertEquals(zoom / 2, tld(a).getZoomLevel(), 1e-9);
    int h = Engine.track(0).i("height");
    key(a, KeyEvent.KEYCODE_LEFT_BRACKET);
    assertEquals(h / 2, Engine.track(0).i("height"));
    key(a, KeyEvent.KEYCODE_RIGHT_BRACKET);
    assertEquals(h, Engine.track(0).i("height"));
  }

  // ---- grid / snap ----
  @Test
  public void gridButtonSetsTheProjectGrid() throws Exception {
    Activity a = LaunchApp.start();
    click(a, "Grid");
    AlertDialog d = dialog();
    ((android.widget.RadioButton) d.findViewById(ViewIds.displayGridRadio)).setChecked(true);
    ((android.widget.Spinner) d.findViewById(ViewIds.gridSizeSpinner)).setSelection(3);
    d.findViewById(ViewIds.okButton).performClick();
    idle();
    assertEquals(com.talridex.aenative.Project.GridOption.DISPLAY_GRID.getValue(), Engine.project().i("gridOption"));
    assertEquals(25, Engine.project().i("gridSize"));
  }

  // ---- loop on / off ----
  @Test
  public void loopButtonTogglesTheLoop() throws Exception {
    Activity a = LaunchApp.start();
    click(a, "Loop");
    assertTrue(markers().b("loopMarkersVisible"));
    click(a, "Loop");
    assertTrue(!markers().b("loopMarkersVisible"));
  }

  // ---- markers, jump to ----
  @Test
  public void addMarkerAtTheCursorThenJumpToIt() throws Exception {
    Activity a = LaunchApp.start();
    View gfx = ((AE5MobileActivity) a).gfxView;
    tap(gfx, x(a, 4.0), tld(a).timeCodeTop / 2f); // a tap on the time ruler moves the cursor
    assertEquals(4.0, CoreFactory.getSeconds(), 0.01);
    click(a, "Add marker");
    AlertDialog d = dialog();
    Ui.first(d.getWindow().getDecorView(), EditText.class).setText("Chorus");
    ok(d);
    List<Object> list = markers().list("markerList");
    assertEquals(1, list.size());
    assertEquals("Chorus", ((N) list.get(0)).s("name"));
    click(a, "Jump to");
    pick(a.getString(R.string.timeLineStartItem));
    assertEquals(0.0, CoreFactory.getSeconds(), 0.01);
    click(a, "Jump to");
    pick("Chorus");
    assertEquals(4.0, CoreFactory.getSeconds(), 0.01);
  }

  // ---- tempo ----
  @Test
  public void tempoButtonSetsTheProjectTempo() throws Exception {
    Activity a = LaunchApp.start();
    click(a, "Tempo");
    android.app.Dialog d = dialogWith(ViewIds.tempoEdit);
    ((EditText) d.findViewById(ViewIds.tempoEdit)).setText("96");
    ((EditText) d.findViewById(ViewIds.timeSigHighEdit)).setText("3");
    d.findViewById(ViewIds.okButton).performClick();
    idle();
    assertEquals(96.0, Engine.project().d("tempo"), 1e-9);
    assertEquals(3, Engine.project().i("signatureHigh"));
  }

  // ---- edit tools ----
  @Test
  public void editAndDeleteToolsOnAMidiRegion() throws Exception {
    Activity a = LaunchApp.start();
    addTracks(a, R.string.midi_buffer, 1);
    click(a, "Edit");
    tap(((AE5MobileActivity) a).gfxView, x(a, 1.0), y(a, 0)); // an empty spot in the first bar's second half
    List<Object> regions = Engine.track(0).list("regions");
    assertEquals(1, regions.size());
    N r = (N) regions.get(0);
    // snapped up to the next bar (bar 2 = beat 4 at 120 bpm, 4/4), two bars' worth of beats long (sigHigh * 2)
    assertEquals(4.0, r.d("startBeats"), 1e-9);
    assertEquals(12.0, r.d("endBeats"), 1e-9);
    assertTrue(Engine.history.get(Engine.history.size() - 1).type.equals("AddMIDIRegionCommand"));
    click(a, a.getString(R.string.moreOptions)); // from the piano roll back to the timeline
    click(a, "Delete");
    tap(((AE5MobileActivity) a).gfxView, x(a, 3.0), y(a, 0));
    assertEquals(0, regions.size());
    click(a, "Undo");
    assertEquals(1, regions.size());
    click(a, "Undo"); // the drawn region, which the edit tool placed before adding its command
    assertEquals(0, regions.size());
  }

  // ---- the top bar: each button reaches its handler ----
  @Test
  public void topBarButtonsReachTheirHandlers() throws Exception {
    Activity a = LaunchApp.start();
    AE5MobileActivity m = (AE5MobileActivity) a;
    View save = a.findViewById(ViewIds.saveButton);
    assertTrue(save.isEnabled());
    save.performClick();
    idle();
    assertEquals(a.getString(R.string.load_save_title), String.valueOf(shadowOf(dialog()).getTitle()));
    dialog().dismiss();
    click(a, "More"); // the commands without an icon of their own
    ListAdapter items = dialog().getListView().getAdapter();
    assertEquals(a.getString(R.string.cut), items.getItem(0));
    dialog().dismiss();
    click(a, "Automation");
    assertTrue((Boolean) Ui.field(tld(a), "altMode"));
    click(a, "Automation");
    click(a, a.getString(R.string.moreOptions)); // the next view: the mixer
    assertTrue(m.gfxView.isMixerBeingDisplayed());
  }

  // ---- cut / copy / paste ----
  @Test
  public void copyPasteAndCutARangeFromTheMoreList() throws Exception {
    Activity a = LaunchApp.start();
    AE5MobileActivity m = (AE5MobileActivity) a;
    addTracks(a, R.string.midi_buffer, 1);
    click(a, "Edit");
    tap(m.gfxView, x(a, 1.0), y(a, 0)); // a region from 2 s to 6 s; the piano roll opens
    click(a, a.getString(R.string.moreOptions)); // back to the timeline
    assertTrue(m.gfxView.isTimeLineBeingDisplayed());
    click(a, "Range");
    drag(m.gfxView, x(a, 3.0), y(a, 0), x(a, 5.0), y(a, 0)); // the middle of the region
    more(a, R.string.copy);
    assertEquals(1, Engine.project().list("clipboard").size());
    List<Object> regions = Engine.track(0).list("regions");
    assertEquals(1, regions.size()); // a copy leaves the region whole
    assertEquals(12.0, ((N) regions.get(0)).d("endBeats"), 1e-6);
    tap(m.gfxView, x(a, 10.0), tld(a).timeCodeTop / 2f); // the cursor to 10 s
    more(a, R.string.paste);
    pick(a.getString(R.string.paste));
    assertEquals(2, regions.size());
    assertEquals(20.0, ((N) regions.get(1)).d("startBeats"), 1e-6); // just the copied part, at 10 s
    assertEquals(24.0, ((N) regions.get(1)).d("endBeats"), 1e-6);
    drag(m.gfxView, x(a, 2.0), y(a, 0), x(a, 6.0), y(a, 0));
    more(a, R.string.cut);
    assertEquals(1, regions.size());
    assertEquals(20.0, ((N) regions.get(0)).d("startBeats"), 1e-6);
  }

  // ---- the time ruler's menu (punch in / out) ----
  @Test
  public void timeRulerMenuSetsPunchInAndOut() throws Exception {
    Activity a = LaunchApp.start();
    View gfx = ((AE5MobileActivity) a).gfxView;
    float ruler = tld(a).timeCodeTop / 2f;
    tap(gfx, x(a, 10.0), ruler);
    quickTap(gfx, x(a, 10.0), ruler); // a double tap on the ruler opens its menu
    pick(a.getString(R.string.setPunchIn));
    assertTrue(markers().b("usePunch"));
    assertEquals(10.0, markers().d("punchIn"), 0.05);
    assertEquals(14.0, markers().d("punchOut"), 0.05); // a punch out before the new punch in moves four seconds after it
    tap(gfx, x(a, 5.0), ruler);
    quickTap(gfx, x(a, 5.0), ruler);
    pick(a.getString(R.string.setPunchOut));
    assertEquals(1.0, markers().d("punchIn"), 0.05); // and a punch in after the new punch out four seconds before it
    assertEquals(5.0, markers().d("punchOut"), 0.05);
  }

  // ---- the tempo map (a tempo marker from the time ruler's menu) ----
  @Test
  public void timeRulerMenuAddsATempoMarker() throws Exception {
    Activity a = LaunchApp.start();
    View gfx = ((AE5MobileActivity) a).gfxView;
    float ruler = tld(a).timeCodeTop / 2f;
    tap(gfx, x(a, 10.0), ruler);
    quickTap(gfx, x(a, 10.0), ruler);
    pick(a.getString(R.string.addTempoMarker));
    android.app.Dialog d = dialogWith(ViewIds.bpmEdit);
    ((EditText) d.findViewById(ViewIds.bpmEdit)).setText("90");
    d.findViewById(ViewIds.okButton).performClick();
    idle();
    List<Object> map = markers().list("tempoMarkers");
    assertEquals(2, map.size());
    N m = (N) map.get(1);
    assertEquals(10.0, m.d("time"), 0.01); // at bar 6 (10 s at 120 bpm)
    assertEquals(90.0, m.d("bpm"), 1e-9);
    assertEquals(120.0, ((N) map.get(0)).d("bpm"), 1e-9);
  }

  // ---- the track menu ----
  @Test
  public void deleteKeyDeletesATrackAndTheTrackMenuUndoesIt() throws Exception {
    Activity a = LaunchApp.start();
    addTracks(a, R.string.audio_file, 1);
    addTracks(a, R.string.midi_buffer, 1);
    Ui.key(a, KeyEvent.KEYCODE_DEL, 300); // the selected track, the first
    assertEquals("MidiTrack", trackTypes());
    trackMenu(a, 0, R.string.undo);
    assertEquals("AudioTrack MidiTrack", trackTypes());
  }
}
