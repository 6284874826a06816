package com.talridex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.talridex.aemobiledemo.R;
import com.talridex.aeshared.GfxView;
import com.talridex.aeshared.MixerBusView;
import com.talridex.aeshared.ViewIds;
import com.talridex.stubs.Engine;
import com.talridex.stubs.LaunchApp;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 42-48: mixer, channel strips, Vocal Tune Studio, effects, effect viewers, presets, modifiers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MixerJobsTest {
  static <T> T find(View v, Class<T> c) {
    if (c.isInstance(v)) return c.cast(v);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        T f = find(g.getChildAt(i), c);
        if (f != null) return f;
      }
    }
    return null;
  }

  static Object get(Object o, String name) throws Exception {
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

  static Object call(Object o, String name) throws Exception {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Method m = c.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
      } catch (NoSuchMethodException e) {
        // look further up
      }
    }
    throw new NoSuchMethodException(name);
  }

  static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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

  static AlertDialog dialog() {
    return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
  }

  static String items(AlertDialog d) {
    ListView l = d == null ? null : d.getListView();
    StringBuilder sb = new StringBuilder();
    if (l == null) return "(no list)";
    for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(l.getAdapter().getItem(i)).append(" | ");
    return sb.toString();
  }

  static void pick(String text) {
    AlertDialog d = dialog();
    ListView l = d.getListView();
    for (int i = 0; i < l.getAdapter().getCount(); i++) {
      if (text.equals(String.valueOf(l.getAdapter().getItem(i)))) {
        l.performItemClick(l.getChildAt(i), i, i);
        idle(300);
        return;
      }
    }
    fail("no item " + text + " in " + items(d));
  }

  static void frame(View gfx) {
    android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(gfx.getWidth(), gfx.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    gfx.draw(new android.graphics.Canvas(bmp));
  }

  /** The start, then one audio track added through the timeline's add-track area. */
  static GfxView startWithTrack(Activity a) throws Exception {
    GfxView g = find(a.getWindow().getDecorView(), GfxView.class);
    if (dialog() != null) dialog().dismiss();
    frame(g);
    android.graphics.RectF b = (android.graphics.RectF) get(g.getViewer(), "bounds");
    tap(g, b.centerX(), b.centerY());
    pick(a.getString(R.string.audio_file));
    dialog().findViewById(ViewIds.okButton).performClick();
    idle(300);
    return g;
  }

  /** The strip of bus i in the shown mixer. */
  static Object strip(GfxView g, int i) throws Exception {
    return ((List<?>) get(g.getViewer(), "strips")).get(i);
  }

  /** Shows page p of a mixer strip by a tap on its step bar. */
  static Object page(GfxView g, Object strip, int p) throws Exception {
    frame(g);
    List<?> steps = (List<?>) get(strip, "stepPositions");
    tap(g, ((Integer) steps.get(p)) - 1, (Integer) get(strip, "sliderTop") + 5);
    frame(g);
    return strip(g, 0);
  }

  /** The bounds of the component of the given class on the strip's shown page. */
  static Rect where(Object strip, String cls) throws Exception {
    Object page = get(get(strip, "stepModel"), "current");
    for (Object it : (List<?>) get(page, "items")) if (it.getClass().getSimpleName().equals(cls)) return new Rect((Rect) call(it, "bounds"));
    throw new AssertionError(cls + " not on the page");
  }

  static View textView(View v, String text) {
    if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = textView(((ViewGroup) v).getChildAt(i), text);
        if (f != null) return f;
      }
    }
    return null;
  }

  static Engine.N bus(int track) {
    return Engine.track(track).n("bus");
  }

  /** The start, a track, and the mixer screen by the "Next" button. */
  static GfxView mixer(Activity a) throws Exception {
    GfxView g = startWithTrack(a);
    a.findViewById(ViewIds.nextButton).performClick();
    idle(300);
    frame(g);
    return g;
  }

  /** From the mixer: the strip's FX page, its "FX grid" button, then a tap on the grid's empty cell 1. */
  static Object openFxGridAndPick(GfxView g, String effect) throws Exception {
    Object s = page(g, strip(g, 0), 2);
    Rect r = where(s, "FxGridComponent");
    tap(g, r.right - 3, r.top + 5);
    if (dialog() != null) dialog().dismiss(); // the first-time tip
    Object fx = g.getViewer();
    assertTrue(fx instanceof com.talridex.aeshared.CombinedFxDisplay);
    Rect gb = (Rect) call(get(fx, "gridComponent"), "getBounds");
    tap(g, gb.left + 135, gb.top + 15);
    AlertDialog d = dialog();
    assertTrue("effect picker", d.isShowing());
    View row = textView(d.getWindow().getDecorView(), effect);
    while (!row.hasOnClickListeners()) row = (View) row.getParent();
    row.performClick();
    idle(300);
    frame(g);
    return get(fx, "fxDisplay");
  }

  /** The screen point of the knob of parameter k in an effect viewer with bitmap skin. */
  static android.graphics.Point knob(Object viewer, int k) throws Exception {
    for (Object c : (List<?>) get(viewer, "items")) {
      if (c.getClass().getSimpleName().equals("DialControl") && (Integer) get(c, "parmIndex") == k) {
        Rect b = (Rect) get(c, "bounds3");
        int ox = (Integer) get(viewer, "originX"), oy = (Integer) get(viewer, "originY");
        double z = ((Number) get(viewer, "zoom")).doubleValue();
        return new android.graphics.Point((int) ((b.centerX() - ox) * z + ox), (int) ((b.centerY() - oy) * z + oy));
      }
    }
    throw new AssertionError("no knob " + k);
  }

  @Test
  public void nextButtonCyclesTimelineTrackMixerGroupMixer() throws Exception {
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    assertTrue(g.getViewer() instanceof MixerBusView);
    assertEquals(1, ((List<?>) get(g.getViewer(), "strips")).size());
    assertEquals(MixerBusView.ViewMode.TRACK_MODE, get(g.getViewer(), "mode"));
    a.findViewById(ViewIds.nextButton).performClick();
    idle(300);
    assertEquals(MixerBusView.ViewMode.GROUP_MODE, get(g.getViewer(), "mode"));
    assertEquals(Engine.project().list("masterBusList").size(), ((List<?>) get(g.getViewer(), "strips")).size());
    a.findViewById(ViewIds.nextButton).performClick(); // no hardware mixer: back to the timeline
    idle(300);
    assertTrue(g.isTimeLineBeingDisplayed());
  }

  @Test
  public void stripMuteSoloVolumeArm() throws Exception {
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Object s = strip(g, 0);
    Rect r = where(s, "ToggleControl");
    tap(g, r.left + 1, r.top + 5); // mute: the left part
    assertEquals(1.0, bus(0).n("muteParm").d("value"), 0);
    tap(g, r.right - 3, r.top + 5); // solo: the right part
    assertEquals(1.0, bus(0).n("soloParm").d("value"), 0);
    r = where(s, "HorizontalVolumeMixer");
    touch(g, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
    touch(g, MotionEvent.ACTION_MOVE, r.left, r.centerY());
    touch(g, MotionEvent.ACTION_UP, r.left, r.centerY());
    idle(300);
    assertEquals(-96.0, bus(0).n("volumeParm").d("value"), 0); // dragged to the left end: -inf dB
    r = where(s, "ArmMixerComponent");
    tap(g, r.centerX(), r.centerY());
    assertEquals(1.0, bus(0).n("armParm").d("value"), 0);
    assertEquals("Inputs of track 1", String.valueOf(shadowOf(dialog()).getTitle()));
  }

  @Test
  public void fxGridEmptyCellAddsEffect() throws Exception {
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Object fx = openFxGridAndPick(g, "Compressor");
    assertEquals("Compressor", ((Engine.N) Engine.slots(bus(0)).get("0,1")).s("name"));
    assertTrue(fx instanceof com.talridex.aeshared.FxSlotView);
  }

  @Test
  public void effectViewerKnobEditsParameter() throws Exception {
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Object v = openFxGridAndPick(g, "ToneBoosters_Compressor");
    assertTrue(v instanceof com.talridex.aeshared.TB_CompressorViewer);
    android.graphics.Point p = knob(v, 0);
    touch(g, MotionEvent.ACTION_DOWN, p.x, p.y);
    idle(50);
    touch(g, MotionEvent.ACTION_MOVE, p.x + 30, p.y); // the default rotation method follows horizontal moves
    touch(g, MotionEvent.ACTION_UP, p.x + 30, p.y);
    idle(300);
    Engine.N parm = (Engine.N) ((Engine.N) Engine.slots(bus(0)).get("0,1")).list("parms").get(0);
    assertTrue(parm.d("value") > 0.5);
  }

  @Test
  public void knobModifierLfo() throws Exception {
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Object v = openFxGridAndPick(g, "ToneBoosters_Compressor");
    android.graphics.Point p = knob(v, 0);
    tap(g, p.x, p.y);
    tap(g, p.x, p.y); // a second tap within 500 ms: the parameter's options
    pick(a.getString(com.talridex.aeshared.StringIds.modifier));
    pick("LFO");
    AlertDialog d = dialog();
    assertNotNull("the LFO dialog", d.findViewById(ViewIds.lfoTypeSpinner));
    d.findViewById(ViewIds.invertCheckBox).performClick();
    d.findViewById(ViewIds.okButton).performClick();
    idle(300);
    Engine.N parm = (Engine.N) ((Engine.N) Engine.slots(bus(0)).get("0,1")).list("parms").get(0);
    assertEquals("ESDLFO", parm.n("modifierClient").n("modifier").type);
    assertTrue(parm.n("modifierClient").b("invert"));
  }

  /** Types a name into the text dialog that is showing and presses its OK button. */
  static void answer(String text) {
    AlertDialog d = dialog();
    find(d.getWindow().getDecorView(), android.widget.EditText.class).setText(text);
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(300);
  }

  @Test
  public void presetsSaveEffectPresetAndFxGrid() throws Exception {
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    openFxGridAndPick(g, "Compressor");
    java.util.ArrayList<View> found = new java.util.ArrayList<>();
    a.getWindow().getDecorView().findViewsWithText(found, "Presets", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    View presets = found.get(0);
    presets.performClick();
    idle(300);
    pick(a.getString(com.talridex.aeshared.StringIds.savePreset));
    pick(a.getString(com.talridex.aeshared.StringIds.newPreset));
    answer("Warm");
    File dir = com.talridex.aeshared.PresetIO.getPresetDirFor(com.talridex.aeshared.Misc.getInsertForBlock(0, -1, 0, 1, false));
    assertTrue(new String(java.nio.file.Files.readAllBytes(new File(dir, "Warm.xml").toPath())).contains("<PresetInfo Name=\"Warm\">"));
    presets.performClick();
    idle(300);
    assertTrue("the saved preset is offered", items(dialog()).contains(a.getString(com.talridex.aeshared.StringIds.loadUserPreset)));
    pick(a.getString(com.talridex.aeshared.StringIds.saveFxGridOption));
    pick("New name");
    answer("Chain");
    assertTrue(new File(com.talridex.aeshared.PresetIO.getFxGridsDir(), "Chain.xml").isFile());
  }


  static Object callArgs(Object o, String name, Object... args) throws Exception {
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

  static void key(Activity a, int code) {
    a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
    a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
    idle(300);
  }

  static void okTip() {
    AlertDialog d = dialog();
    if (d != null && d.isShowing() && d.getButton(AlertDialog.BUTTON_POSITIVE) != null) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(200);
  }

  @Test
  public void clipMenuOpensVocalTuneStudio() throws Exception {
    Activity a = LaunchApp.start();
    GfxView g = startWithTrack(a);
    okTip();
    key(a, android.view.KeyEvent.KEYCODE_A); // arm, record 20 s, stop, disarm
    key(a, android.view.KeyEvent.KEYCODE_R);
    org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
    idle(100);
    key(a, android.view.KeyEvent.KEYCODE_S);
    okTip();
    key(a, android.view.KeyEvent.KEYCODE_A);
    frame(g);
    Object tld = g.getViewer();
    int x = (Integer) callArgs(tld, "getLeftTimeLineOffset") + (Integer) callArgs(tld, "timeToPixelOffset", 5.0);
    int y = (Integer) get(tld, "timeCodeTop") + (Integer) callArgs(tld, "getLaneHeight", 0) / 2;
    touch(g, MotionEvent.ACTION_DOWN, x, y);
    idle(1500);
    touch(g, MotionEvent.ACTION_UP, x, y);
    idle(300);
    pick("Vocal Tune Studio");
    okTip();
    assertTrue(g.getViewer() instanceof com.talridex.aeshared.VtsStudioMode);
  }
}
