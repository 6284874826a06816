/*
 * Drives the mixer screen of a running app under Robolectric by tapping a GfxView at coordinates
 * read by reflection from its viewer, strips and components, then checks the outcome on the Engine
 * stub's bus, slot and project nodes and on a few native-side objects. Each test goes through the
 * same path: startWithTracks adds audio tracks, mixer presses Next to reach the track mixer, and
 * page, where and show find a component on a strip page. openFxGridAndPick then opens the FX grid
 * and puts an effect in cell 1, and knob and centre turn an effect viewer's rectangles into screen
 * points. Most helpers draw before reading geometry, because positions are only valid after a
 * draw.
 */
package com.talridex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import com.talridex.aemobiledemo.R;
import com.talridex.aeshared.GfxView;
import com.talridex.aeshared.MixerBusView;
import com.talridex.aeshared.ViewIds;
import com.talridex.aenative.AudioBus;
import com.talridex.aenative.CoreFactory;
import com.talridex.stubs.Engine;
import com.talridex.stubs.LaunchApp;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Mixer, channel strips, Vocal Tune Studio, effects, effect viewers, presets, modifiers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MixerJobsTest {
  /**
   * Walks from the runtime class up through each superclass and calls the first declared
   * no-argument method of that name, so private or inherited methods such as a component's
   * bounds() are reachable; setAccessible is needed for the non-public ones.
   */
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
    // Reached only once getSuperclass has gone past Object without a match.
    throw new NoSuchMethodException(name);
  }

  /**
   * Chooses the item with this text in the dialog that Ui.dialog() currently returns.
   */
  static void pick(String text) {
    Ui.pick(Ui.dialog(), text, 300);
  }

  /** The start, then one audio track added through the timeline's add-track area. */
  static GfxView startWithTrack(Activity a) throws Exception {
    // The count is a string because it is typed into the dialog's text field.
    return startWithTracks(a, "1");
  }

  /**
   * A dialog left open at start is dismissed so the tap reaches the view, and the view is drawn
   * before the viewer's bounds are read. The tap goes to the centre of those bounds, then the
   * "audio file" item is chosen and the count is typed into the first EditText before OK.
   */
  static GfxView startWithTracks(Activity a, String count) throws Exception {
    GfxView g = Ui.first(a.getWindow().getDecorView(), GfxView.class);
    if (Ui.dialog() != null) Ui.dialog().dismiss();
    Ui.draw(g);
    android.graphics.RectF b = (android.graphics.RectF) Ui.field(g.getViewer(), "bounds");
    Ui.tap(g, b.centerX(), b.centerY());
    pick(a.getString(R.string.audio_file));
    Ui.first(Ui.dialog().getWindow().getDecorView(), android.widget.EditText.class).setText(count);
    Ui.dialog().findViewById(ViewIds.okButton).performClick();
    Ui.idle(300);
    return g;
  }

  /** The strip of bus i in the shown mixer. */
  static Object strip(GfxView g, int i) throws Exception {
    // Strip order follows the viewer's strips list, so index 1 is the strip of the second track's
    // bus in track mode.
    return ((List<?>) Ui.field(g.getViewer(), "strips")).get(i);
  }

  /** Shows page p of a mixer strip by a tap on its step bar. */
  static Object page(GfxView g, Object strip, int p) throws Exception {
    // Draws first so stepPositions matches the shown layout, then taps one pixel left of step p's
    // x, 5 px below sliderTop. After the redraw it reads strip 0 from the viewer again; show reads
    // its own strip again by index.
    Ui.draw(g);
    List<?> steps = (List<?>) Ui.field(strip, "stepPositions");
    Ui.tap(g, ((Integer) steps.get(p)) - 1, (Integer) Ui.field(strip, "sliderTop") + 5);
    Ui.draw(g);
    return strip(g, 0);
  }

  /** The bounds of the component of the given class on the strip's shown page. */
  static Rect where(Object strip, String cls) throws Exception {
    // Searches only the items of the page the step model currently shows and returns a copy of the
    // first one whose simple class name matches. The AssertionError when nothing matches is what
    // show catches to try the next page.
    Object page = Ui.field(Ui.field(strip, "stepModel"), "current");
    for (Object it : (List<?>) Ui.field(page, "items")) if (it.getClass().getSimpleName().equals(cls)) return new Rect((Rect) call(it, "bounds"));
    throw new AssertionError(cls + " not on the page");
  }

  /** Shows the page of strip i that holds the component of the given class; returns its bounds. */
  static Rect show(GfxView g, int i, String cls) throws Exception {
    // Tries pages 0, 1, 2 and so on until where succeeds; a miss on page 4 is rethrown, so at most
    // five pages are searched. Example: a PanLane on page 1 fails on page 0, the error is caught,
    // and page 1 returns its bounds.
    for (int p = 0; ; p++) {
      page(g, strip(g, i), p);
      try {
        return where(strip(g, i), cls);
      } catch (AssertionError e) {
        if (p == 4) throw e;
      }
    }
  }

  /**
   * The Engine stub node of the track's bus, where the mixer's parameters, sends and signal chain
   * are checked.
   */
  static Engine.N bus(int track) {
    return Engine.track(track).n("bus");
  }

  /** The start, a track, and the mixer screen by the "Next" button. */
  static GfxView mixer(Activity a) throws Exception {
    return mixer(a, "1");
  }

  /**
   * Next takes the screen from the timeline to the track mixer, and the draw lays out the strips
   * before any test reads their fields.
   */
  static GfxView mixer(Activity a, String tracks) throws Exception {
    GfxView g = startWithTracks(a, tracks);
    a.findViewById(ViewIds.nextButton).performClick();
    Ui.idle(300);
    Ui.draw(g);
    return g;
  }

  /** From the mixer: the strip's FX page, its "FX grid" button, then a tap on the grid's empty cell 1. */
  static Object openFxGridAndPick(GfxView g, String effect) throws Exception {
    // Page 2 of the first strip holds the FX grid component. The tap 3 px inside its right edge
    // and 24 dp plus 5 px below its top hits the "FX grid" button, and the grid tap at (left +
    // 135, top + 15) lands in cell 1. The effect's text view may not be clickable itself, so the
    // loop climbs to the first parent with a click listener. The returned fxDisplay is the viewer
    // of the effect just placed.
    Object s = page(g, strip(g, 0), 2);
    Rect r = where(s, "FxGridComponent");
    Ui.tap(g, r.right - 3, r.top + GfxView.DipToPix(24) + 5); // the button row, below the EFFECTS title
    if (Ui.dialog() != null) Ui.dialog().dismiss(); // the first-time tip
    Object fx = g.getViewer();
    assertTrue(fx instanceof com.talridex.aeshared.CombinedFxDisplay);
    Rect gb = (Rect) call(Ui.field(fx, "gridComponent"), "getBounds");
    Ui.tap(g, gb.left + 135, gb.top + 15);
    AlertDialog d = Ui.dialog();
    assertTrue("effect picker", d.isShowing());
    View row = Ui.byText(d.getWindow().getDecorView(), effect);
    while (!row.hasOnClickListeners()) row = (View) row.getParent();
    row.performClick();
    Ui.idle(300);
    Ui.draw(g);
    return Ui.field(fx, "fxDisplay");
  }

  /** The screen point of the knob of parameter k in an effect viewer with bitmap skin. */
  static android.graphics.Point knob(Object viewer, int k) throws Exception {
    // Only DialControl items count, matched by parmIndex; their bounds3 rectangle is in skin
    // coordinates, so centre maps it onto the screen.
    for (Object c : (List<?>) Ui.field(viewer, "items")) {
      if (c.getClass().getSimpleName().equals("DialControl") && (Integer) Ui.field(c, "parmIndex") == k) {
        return centre(viewer, (Rect) Ui.field(c, "bounds3"));
      }
    }
    throw new AssertionError("no knob " + k);
  }

  @Test
  public void nextButtonCyclesTimelineTrackMixerGroupMixer() throws Exception {
    // Each Next press moves on in the order track mixer, group mixer, timeline; the group mixer
    // shows one strip per master bus of the project.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    assertTrue(g.getViewer() instanceof MixerBusView);
    assertEquals(1, ((List<?>) Ui.field(g.getViewer(), "strips")).size());
    assertEquals(MixerBusView.ViewMode.TRACK_MODE, Ui.field(g.getViewer(), "mode"));
    a.findViewById(ViewIds.nextButton).performClick();
    Ui.idle(300);
    assertEquals(MixerBusView.ViewMode.GROUP_MODE, Ui.field(g.getViewer(), "mode"));
    assertEquals(Engine.project().list("masterBusList").size(), ((List<?>) Ui.field(g.getViewer(), "strips")).size());
    a.findViewById(ViewIds.nextButton).performClick(); // no hardware mixer: back to the timeline
    Ui.idle(300);
    assertTrue(g.isTimeLineBeingDisplayed());
  }

  @Test
  public void stripMuteSoloVolumeArm() throws Exception {
    // The ToggleControl row holds mute on its left and solo on its right, so one rectangle serves
    // both taps. A drag on the horizontal volume from its centre to its left edge must reach the
    // bottom of the range, and arming opens the track's input dialog.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Object s = strip(g, 0);
    Rect r = where(s, "ToggleControl");
    Ui.tap(g, r.left + 1, r.top + 5); // mute: the left part
    assertEquals(1.0, bus(0).n("muteParm").d("value"), 0);
    Ui.tap(g, r.right - 3, r.top + 5); // solo: the right part
    assertEquals(1.0, bus(0).n("soloParm").d("value"), 0);
    r = where(s, "HorizontalVolumeMixer");
    Ui.touch(g, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
    Ui.touch(g, MotionEvent.ACTION_MOVE, r.left, r.centerY());
    Ui.touch(g, MotionEvent.ACTION_UP, r.left, r.centerY());
    Ui.idle(300);
    assertEquals(-96.0, bus(0).n("volumeParm").d("value"), 0); // dragged to the left end: -inf dB
    r = where(s, "ArmMixerComponent");
    Ui.tap(g, r.centerX(), r.centerY());
    assertEquals(1.0, bus(0).n("armParm").d("value"), 0);
    assertEquals("Inputs of track 1", String.valueOf(shadowOf(Ui.dialog()).getTitle()));
  }

  /** A tap on the pan row or the full fader off its thumb leaves the value and the automation to the parameter. */
  @Test
  public void panAndFaderTapOffTheThumb() throws Exception {
    // The preference is written and committed before the launch so the app finds it at start; it
    // changes which volume component show has to find.
    android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putString("VolumeSliderDisplay", "1").commit();
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Rect r = show(g, 0, "PanLane");
    double centre = bus(0).n("panningParm").d("value");
    Ui.idle(600); // past the double-tap time
    Ui.tap(g, r.left + 4, r.bottom - 4);
    assertEquals(centre, bus(0).n("panningParm").d("value"), 0);
    assertFalse(bus(0).n("panningParm").b("manualOverride"));
    r = show(g, 0, "VolumeMixerComponent");
    Ui.idle(600);
    Ui.tap(g, r.right - 2, r.top + 5); // in the fader area, off its cap
    assertFalse(bus(0).n("volumeParm").b("manualOverride"));
  }

  /** The second strip's mute and solo: each part of its toggle row reaches its own button. */
  @Test
  public void secondStripMuteAndSolo() throws Exception {
    // Two tracks give two strips, and both toggles are tapped on the second strip's own
    // ToggleControl row.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a, "2");
    Rect r = where(strip(g, 1), "ToggleControl");
    Ui.tap(g, r.left + 1, r.top + 5); // mute: the left part
    assertEquals(1.0, bus(1).n("muteParm").d("value"), 0);
    assertEquals(0.0, bus(1).n("soloParm").d("value"), 0);
    Ui.tap(g, r.right - 3, r.top + 5); // solo: the right part
    assertEquals(1.0, bus(1).n("soloParm").d("value"), 0);
  }

  @Test
  public void fxGridEmptyCellAddsEffect() throws Exception {
    // Slot keys are "row,column": cell 1 of the first row is "0,1", and the returned viewer is an
    // FxSlotView.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Object fx = openFxGridAndPick(g, "Compressor");
    assertEquals("Compressor", ((Engine.N) Engine.slots(bus(0)).get("0,1")).s("name"));
    assertTrue(fx instanceof com.talridex.aeshared.FxSlotView);
  }

  @Test
  public void stereoWidenerRefusedOnMonoTrack() throws Exception {
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    // The channel count is set on the stub before the effect is picked, so the refusal must show
    // its toast and leave slot "0,1" empty.
    Engine.track(0).set("channels", 1); // a mono track
    openFxGridAndPick(g, "Stereo Widener");
    assertEquals(a.getString(R.string.stereoWidenerNeedsStereo), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    assertNull(Engine.slots(bus(0)).get("0,1"));
  }

  @Test
  public void effectViewerKnobEditsParameter() throws Exception {
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    // The 30 px horizontal drag on knob 0 must raise parameter 0 of the slot above 0.5, because
    // the knob's parmIndex matches the slot's parms index.
    Object v = openFxGridAndPick(g, "ToneBoosters_Compressor");
    assertTrue(v instanceof com.talridex.aeshared.TB_CompressorViewer);
    android.graphics.Point p = knob(v, 0);
    Ui.touch(g, MotionEvent.ACTION_DOWN, p.x, p.y);
    Ui.idle(50);
    Ui.touch(g, MotionEvent.ACTION_MOVE, p.x + 30, p.y); // the default rotation method follows horizontal moves
    Ui.touch(g, MotionEvent.ACTION_UP, p.x + 30, p.y);
    Ui.idle(300);
    Engine.N parm = (Engine.N) ((Engine.N) Engine.slots(bus(0)).get("0,1")).list("parms").get(0);
    assertTrue(parm.d("value") > 0.5);
  }

  /** The screen point of the centre of a rectangle of an effect viewer with bitmap skin. */
  static android.graphics.Point centre(Object viewer, Rect b) throws Exception {
    // Scales the rectangle's centre about (originX, originY) by zoom, truncating to int. Example:
    // ox = 100, zoom 2, centerX 150 gives (150 - 100) * 2 + 100 = 200.
    int ox = (Integer) Ui.field(viewer, "originX"), oy = (Integer) Ui.field(viewer, "originY");
    double z = ((Number) Ui.field(viewer, "zoom")).doubleValue();
    return new android.graphics.Point((int) ((b.centerX() - ox) * z + ox), (int) ((b.centerY() - oy) * z + oy));
  }

  /** Vocal Tune's manual page: an interval of +12 picked in the interval dialog is the one it marks when opened again. */
  @Test
  public void vocalTuneIntervalDialogShowsTheSetInterval() throws Exception {
    // The manual button turns the viewer to its manual page, and there the mode button opens the
    // interval list. Picking "12" and reopening the list must show it checked: the position is the
    // interval plus 12, so +12 gives 24.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Object v = openFxGridAndPick(g, "VocalTune");
    assertTrue(v instanceof com.talridex.aeshared.AutoTuneViewer);
    android.graphics.Point p = centre(v, (Rect) Ui.field(v, "manualButtonRect"));
    Ui.tap(g, p.x, p.y);
    p = centre(v, (Rect) Ui.field(v, "modeButtonRect")); // on the manual page: interval 2
    Ui.tap(g, p.x, p.y);
    pick("12");
    Ui.tap(g, p.x, p.y);
    AlertDialog d = Ui.dialog();
    assertEquals("Interval", String.valueOf(shadowOf(d).getTitle()));
    assertEquals(24, d.getListView().getCheckedItemPosition()); // +12, the last of -12..+12
  }

  @Test
  public void knobModifierLfo() throws Exception {
    // The LFO dialog is checked by its type spinner. OK with invert ticked must attach an ESDLFO
    // modifier with invert set, and reopening the modifier dialog and pressing Cancel must detach
    // it.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Object v = openFxGridAndPick(g, "ToneBoosters_Compressor");
    android.graphics.Point p = knob(v, 0);
    Ui.tap(g, p.x, p.y);
    Ui.tap(g, p.x, p.y); // a second tap within 500 ms: the parameter's options
    pick(a.getString(com.talridex.aeshared.StringIds.modifier));
    pick("LFO");
    AlertDialog d = Ui.dialog();
    assertNotNull("the LFO dialog", d.findViewById(ViewIds.lfoTypeSpinner));
    d.findViewById(ViewIds.invertCheckBox).performClick();
    d.findViewById(ViewIds.okButton).performClick();
    Ui.idle(300);
    Engine.N parm = (Engine.N) ((Engine.N) Engine.slots(bus(0)).get("0,1")).list("parms").get(0);
    assertEquals("ESDLFO", parm.n("modifierClient").n("modifier").type);
    assertTrue(parm.n("modifierClient").b("invert"));
    Ui.tap(g, p.x, p.y);
    Ui.tap(g, p.x, p.y);
    pick(a.getString(com.talridex.aeshared.StringIds.modifier)); // the LFO's dialog again: Cancel removes it
    Ui.dialog().findViewById(ViewIds.cancelButton).performClick();
    assertNull(parm.get("modifierClient"));
  }

  @Test
  public void knobModifierLockToTempo() throws Exception {
    // Parameter 3 is locked to a tempo note by choosing spinner entry 3. The assertion relies on a
    // tempo of 120 bpm: a quarter note lasts 60 / 120 = 0.5 s and an eighth half of that, 0.25 s.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    android.graphics.Point p = knob(openFxGridAndPick(g, "ToneBoosters_Compressor"), 3); // "Time"
    Ui.tap(g, p.x, p.y);
    Ui.tap(g, p.x, p.y);
    pick(a.getString(com.talridex.aeshared.StringIds.modifier));
    pick(a.getString(com.talridex.aeshared.StringIds.tempo_locked));
    AlertDialog d = Ui.dialog();
    ((android.widget.Spinner) d.findViewById(ViewIds.lockTypeSpinner)).setSelection(3); // 1/8
    d.findViewById(ViewIds.okButton).performClick();
    Engine.N parm = (Engine.N) ((Engine.N) Engine.slots(bus(0)).get("0,1")).list("parms").get(3);
    assertEquals(0.25, parm.d("value"), 1e-9); // an eighth at 120 bpm: 0.25 s
  }

  @Test
  public void fxGridInsertAndRemoveColumn() throws Exception {
    // x0 + bw + gap / 2 is the middle of the gap after the first block (the input), where a
    // confirmed tap inserts a column. That gives 9 columns and moves the compressor from column 1
    // to column 2. The redraw refreshes the grid so x0 + bw + gap + bw / 2, the centre of the
    // second column, is the new empty one, and removing it returns to 8 columns with the
    // compressor in "0,1".
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    openFxGridAndPick(g, "Compressor");
    Object grid = Ui.field(g.getViewer(), "gridComponent");
    int bw = (Integer) Ui.field(grid, "blockWidth"), gap = (Integer) Ui.field(grid, "blockGap");
    int x0 = (Integer) Ui.field(grid, "originX"), y = (Integer) Ui.field(grid, "chainTop") + (Integer) Ui.field(grid, "blockHeight") / 2;
    Ui.tap(g, x0 + bw + gap / 2, y); // the link between the input and the compressor
    Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Ui.idle(300);
    Engine.N chain = bus(0).n("signalChain");
    assertEquals(9, chain.i("nrOfColumns"));
    assertEquals("Compressor", ((Engine.N) Engine.slots(bus(0)).get("0,2")).s("name"));
    Ui.draw(g);
    Ui.longPress(g, x0 + bw + gap + bw / 2, y); // the new empty column
    Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Ui.idle(300);
    assertEquals(8, chain.i("nrOfColumns"));
    assertEquals("Compressor", ((Engine.N) Engine.slots(bus(0)).get("0,1")).s("name"));
  }

  @Test
  public void compressorSideChainFromOtherTrack() throws Exception {
    // After choosing track 2 and confirming twice, the compressor's side chain must point at track
    // 2's input block, and the native insert must report track number 1, the same index bus(1)
    // uses.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a, "2");
    openFxGridAndPick(g, "Compressor");
    Ui.byDescription(a.getWindow().getDecorView(), "SideChain").performClick();
    pick("02: Audio 2");
    Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Ui.idle(300);
    Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the first block of track 2's chain: its input
    Ui.idle(300);
    Engine.N comp = (Engine.N) Engine.slots(bus(0)).get("0,1");
    assertSame(bus(1).n("signalChain").n("inputBlock"), comp.n("sideChainConnectedInsert"));
    assertEquals(1, com.talridex.aeshared.Misc.getInsertForBlock(0, -1, 0, 1, false).getSideChainConnectedTrackNr(new int[1], new int[1]));
  }

  @Test
  public void fxSendToNewBus() throws Exception {
    // The new bus is appended after the master, so it is masterBusList index 1, and the native
    // AudioBus names it "Group 1".
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    Object fx = openFxGridAndPick(g, "Fx Send");
    android.graphics.RectF r = (android.graphics.RectF) Ui.field(fx, "m_sendRect");
    Ui.tap(g, r.centerX(), r.centerY());
    pick(a.getString(com.talridex.aeshared.StringIds.newBus));
    assertSame(Engine.project().list("masterBusList").get(1), ((Engine.N) bus(0).list("fxSends").get(0)).n("destBus"));
    AudioBus b = CoreFactory.castToAudioBus(CoreFactory.getTracks().get(0).getBus());
    assertEquals("Group 1", b.GetSendDestName(b.getFxSends().get(0)));
  }

  @Test
  public void trackOutputToGroupBus() throws Exception {
    // "Add bus" in the group mixer, with the name "1" typed in, must add one master bus. Two Next
    // presses then go from the group mixer through the timeline back to the track mixer, where the
    // output item routes the track to Group 1. The long press at 1.5 strip widths hits the centre
    // of the second strip, the group, since the master is first (stripWidth 80 gives x 120).
    // Removing that bus must leave one bus and move the track's output back to Master.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    a.findViewById(ViewIds.nextButton).performClick(); // the group mixer: its "Add bus" button
    Ui.idle(300);
    Ui.byDescription(a.getWindow().getDecorView(), "Add bus").performClick();
    answer("1");
    assertEquals(2, Engine.project().list("masterBusList").size());
    for (int i = 0; i < 2; i++) a.findViewById(ViewIds.nextButton).performClick(); // timeline, track mixer
    Ui.idle(300);
    Ui.draw(g);
    Rect r = show(g, 0, "OutputBusItem");
    Ui.tap(g, r.centerX(), r.top + 5);
    pick("Group 1");
    assertSame(Engine.project().list("masterBusList").get(1), bus(0).n("connectedBus"));
    assertEquals("Group 1", CoreFactory.getTracks().get(0).getBus().getConnectedToName());
    a.findViewById(ViewIds.nextButton).performClick(); // the group mixer: a long press on the group's strip, "Remove bus"
    Ui.idle(300);
    Ui.longPress(g, (Integer) Ui.field(g.getViewer(), "stripWidth") * 3 / 2, g.getHeight() / 2);
    pick(a.getString(com.talridex.aeshared.StringIds.removeBus));
    assertEquals(1, Engine.project().list("masterBusList").size());
    assertEquals("Master", CoreFactory.getTracks().get(0).getBus().getConnectedToName());
  }

  /** Types a name into the text dialog that is showing and presses its OK button. */
  static void answer(String text) {
    // Types into the first EditText found in the dialog's view tree, then presses the positive
    // button and waits 300 ms for the dialog's work.
    AlertDialog d = Ui.dialog();
    Ui.first(d.getWindow().getDecorView(), android.widget.EditText.class).setText(text);
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Ui.idle(300);
  }

  @Test
  public void presetsSaveEffectPresetAndFxGrid() throws Exception {
    // The Presets control is found by its content description and the first match is used. Saving
    // a new preset named "Warm" must write Warm.xml with a matching PresetInfo element, and
    // reopening the menu must offer the user preset load item. Saving the FX grid under "Chain"
    // must write Chain.xml to the FX grids folder.
    Activity a = LaunchApp.start();
    GfxView g = mixer(a);
    openFxGridAndPick(g, "Compressor");
    java.util.ArrayList<View> found = new java.util.ArrayList<>();
    a.getWindow().getDecorView().findViewsWithText(found, "Presets", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    View presets = found.get(0);
    presets.performClick();
    Ui.idle(300);
    pick(a.getString(com.talridex.aeshared.StringIds.savePreset));
    pick(a.getString(com.talridex.aeshared.StringIds.newPreset));
    answer("Warm");
    File dir = com.talridex.aeshared.PresetIO.getPresetDirFor(com.talridex.aeshared.Misc.getInsertForBlock(0, -1, 0, 1, false));
    assertTrue(new String(java.nio.file.Files.readAllBytes(new File(dir, "Warm.xml").toPath())).contains("<PresetInfo Name=\"Warm\">"));
    presets.performClick();
    Ui.idle(300);
    assertTrue("the saved preset is offered", Ui.items(Ui.dialog()).contains(a.getString(com.talridex.aeshared.StringIds.loadUserPreset)));
    pick(a.getString(com.talridex.aeshared.StringIds.saveFxGridOption));
    pick("New name");
    answer("Chain");
    assertTrue(new File(com.talridex.aeshared.PresetIO.getFxGridsDir(), "Chain.xml").isFile());
  }


  @Test
  public void clipMenuOpensVocalTuneStudio() throws Exception {
    // A take is recorded by keys first. The long press lands on it at time 5.0 in the first lane:
    // x adds timeToPixelOffset(5.0) to the left timeline offset, and y is half a lane height below
    // timeCodeTop. Choosing Vocal Tune Studio and passing its tip must switch the viewer to
    // VtsStudioMode.
    Activity a = LaunchApp.start();
    GfxView g = startWithTrack(a);
    Ui.recordByKeys(a, g);
    Object tld = g.getViewer();
    int x = (Integer) Ui.call(tld, "getLeftTimeLineOffset") + (Integer) Ui.call(tld, "timeToPixelOffset", 5.0);
    int y = (Integer) Ui.field(tld, "timeCodeTop") + (Integer) Ui.call(tld, "getLaneHeight", 0) / 2;
    Ui.longPress(g, x, y);
    pick("Vocal Tune Studio");
    Ui.okTip();
    assertTrue(g.getViewer() instanceof com.talridex.aeshared.VtsStudioMode);
  }
}
