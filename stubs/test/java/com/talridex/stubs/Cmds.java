// Stand-in for the native engine's commands (the Command classes' execute, undo and redo) on the plain model.
package com.talridex.stubs;

import static com.talridex.stubs.Engine.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * The engine's commands for {@link ShadowCoreJNI}: each command's _Execute makes on the plain model
 * ({@link Engine}) the change that its name and arguments say; Execute keeps the state before and
 * after it, so that undo and redo restore them; getLog says what was done.
 */
@DoNotInstrument
public final class Cmds {
  private Cmds() {}

  public static final N HISTORY = new N("CommandHistory");

  public static long make(String type, Object... args) {
    return h(new N(type, "args", args));
  }

  @SuppressWarnings("unchecked")
  public static boolean execute(N cmd, boolean allowPartialSuccess) {
    Map<N, Map<String, Object>> before = snapshot();
    boolean ok = run(cmd);
    if (!ok) return false;
    cmd.set("before", before).set("after", snapshot());
    Object[] a = (Object[]) cmd.get("args");
    if (a == null || !(a[a.length - 1] instanceof Boolean) || (Boolean) a[a.length - 1]) addToHistory(cmd);
    return true;
  }

  /** The state before the engine made a change that the app then only adds to the history. */
  static Map<N, Map<String, Object>> pendingBefore;

  public static void addToHistory(N cmd) {
    if (cmd.get("before") == null && pendingBefore != null) cmd.set("before", pendingBefore).set("after", snapshot());
    if (cmd.get("before") == null && pendingBefore == null) {
      Map<N, Map<String, Object>> before = snapshot();
      if (unmakeEdits(cmd, before)) cmd.set("before", before).set("after", snapshot());
    }
    N inverse = cmd.get("before") == null ? inverse(cmd) : null;
    if (inverse != null && run(inverse)) {
      Map<N, Map<String, Object>> before = snapshot();
      run(cmd);
      cmd.set("before", before).set("after", snapshot());
    }
    pendingBefore = null;
    if (!history.contains(cmd)) history.add(cmd);
    redoStack.clear();
  }

  /**
   * The MIDI editors add and change events on the region themselves, then only add the command to
   * the history: the state before it is the present one with the added events out and the changed
   * ones as they were (the command's map holds copies of them). False where the command is none of these.
   */
  @SuppressWarnings("unchecked")
  static boolean unmakeEdits(N cmd, Map<N, Map<String, Object>> s) {
    Object[] a = (Object[]) cmd.get("args");
    boolean done = false;
    for (Object sub : cmd.list("subs")) done |= unmakeEdits((N) sub, s);
    if (cmd.type.startsWith("AddMIDIEvent") && region(i(a[2]), i(a[3])) != null && s.get(region(i(a[2]), i(a[3]))) != null) {
      ((List<Object>) s.get(region(i(a[2]), i(a[3]))).get("events")).removeAll(a[1] instanceof N ? List.of(a[1]) : list(a[1]));
      done = true;
    }
    if (cmd.type.equals("ChangeMIDIEventsCommand")) {
      for (Map.Entry<Object, Object> e : ((Map<Object, Object>) a[1]).entrySet()) if (s.containsKey(e.getKey())) s.put((N) e.getKey(), new java.util.HashMap<>(((N) e.getValue()).p));
      done = true;
    }
    return done;
  }

  /**
   * The timeline's region gestures (draw, drag, trim) change the region themselves, then only add
   * their command to the history: the command that takes such a change back, or null.
   */
  static N inverse(N cmd) {
    Object[] a = (Object[]) cmd.get("args");
    switch (cmd.type) {
      case "AddMIDIRegionCommand": return a[2] instanceof N ? new N("DeleteMIDIRegionCommand", "args", new Object[] {a[0], a[1], a[2]}) : null;
      case "MoveMIDIRegionCommand": return new N(cmd.type, "args", new Object[] {a[0], a[2], a[1], a[4], a[3]});
      case "TrimMIDIRegionCommand": return new N(cmd.type, "args", new Object[] {a[0], a[1], a[4], a[5], a[2], a[3]});
      default: return null;
    }
  }

  @SuppressWarnings("unchecked")
  public static boolean undo(N cmd) {
    Object b = cmd.get("before");
    if (b == null) return false;
    restore(changed((Map<N, Map<String, Object>>) b, (Map<N, Map<String, Object>>) cmd.get("after")));
    log("undo " + logOf(cmd));
    return true;
  }

  @SuppressWarnings("unchecked")
  public static boolean redo(N cmd) {
    Object b = cmd.get("after");
    if (b == null) return false;
    restore(changed((Map<N, Map<String, Object>>) b, (Map<N, Map<String, Object>>) cmd.get("before")));
    log("redo " + logOf(cmd));
    return true;
  }

  /**
   * The objects whose state differs in the other snapshot, as they are in this one: undo and redo set
   * back only what the command changed (not the transport, an arm or a marker changed since).
   */
  static Map<N, Map<String, Object>> changed(Map<N, Map<String, Object>> s, Map<N, Map<String, Object>> other) {
    Map<N, Map<String, Object>> c = new java.util.IdentityHashMap<>();
    for (Map.Entry<N, Map<String, Object>> e : s.entrySet()) if (!e.getValue().equals(other.get(e.getKey()))) c.put(e.getKey(), e.getValue());
    return c;
  }

  public static boolean undoLast() {
    if (history.isEmpty()) return false;
    N c = history.remove(history.size() - 1);
    redoStack.add(c);
    return undo(c);
  }

  public static boolean redoLast() {
    if (redoStack.isEmpty()) return false;
    N c = redoStack.remove(redoStack.size() - 1);
    history.add(c);
    return redo(c);
  }

  public static String logOf(N cmd) {
    return cmd == null ? "" : cmd.s("log");
  }

  static int i(Object o) {
    return ((Number) o).intValue();
  }

  static double d(Object o) {
    return ((Number) o).doubleValue();
  }

  @SuppressWarnings("unchecked")
  static List<Object> list(Object o) {
    return o instanceof List ? (List<Object>) o : new ArrayList<>();
  }

  static N trackOf(N clip) {
    for (N t : tracks()) if (clips(t).contains(clip)) return t;
    return null;
  }

  static N region(int track, int nr) {
    N t = track(track);
    if (t == null) return null;
    List<Object> c = clips(t);
    return nr >= 0 && nr < c.size() ? (N) c.get(nr) : null;
  }

  static N regionAt(int track, double startBeats) {
    N t = track(track), best = null;
    if (t == null) return null;
    for (Object c : clips(t)) if (best == null || Math.abs(((N) c).d("startBeats") - startBeats) < Math.abs(best.d("startBeats") - startBeats)) best = (N) c;
    return best;
  }

  public static N copy(N o) {
    return copy(o, new java.util.IdentityHashMap<>());
  }

  /** done: the copies made so far, so that a part pointing back (a signal chain to its bus) points to the copy. */
  static N copy(N o, Map<N, N> done) {
    if (done.containsKey(o)) return done.get(o);
    N c = new N(o.type);
    done.put(o, c);
    for (Map.Entry<String, Object> e : o.p.entrySet()) {
      Object v = e.getValue();
      if (v instanceof List) {
        List<Object> l = new ArrayList<>();
        for (Object x : (List<?>) v) l.add(x instanceof N && !((N) x).type.equals("Sample") ? copy((N) x, done) : x);
        v = l;
      } else if (v instanceof N && !e.getKey().equals("ref") && !e.getKey().equals("track") && !e.getKey().equals("inputDevice")) {
        v = copy((N) v, done);
      }
      c.p.put(e.getKey(), v);
    }
    if (c.get("uUID") != null) c.set("uUID", java.util.UUID.randomUUID().toString());
    return c;
  }

  static N insertTrack(int pos, N t) {
    List<N> ts = tracks();
    ts.add(Math.max(0, Math.min(pos, ts.size())), t);
    renumber();
    return t;
  }

  static N addTrack(int type) {
    return insertTrack(tracks().size(), newTrack(type));
  }

  /**
   * MidiImport.convertMidiFile places what it read (the app then only adds ImportMIDIFileCommand to
   * the history): region k on track minTrack + k where that is a MIDI track, else on a new
   * instrument track, starting at startSeconds; with tempos the file's tempo map too.
   */
  public static List<Object> placeImportedMidi(String path, boolean tempos, int minTrack, double startSeconds) {
    pendingBefore = snapshot();
    List<Object> regions = importMidi(path, tempos);
    for (int k = 0; k < regions.size(); k++) {
      N t = minTrack >= 0 ? track(minTrack + k) : null;
      if (!isA(t, "MidiTrack")) t = addTrack(4);
      moveTo((N) regions.get(k), beatsToFrames(secondsToBeats(startSeconds)));
      addRegion(t, (N) regions.get(k));
    }
    return regions;
  }

  static void split(N clip, int frame) {
    N t = trackOf(clip);
    int s = start(clip);
    if (t == null || frame <= s || frame >= s + length(clip)) return;
    N right = copy(clip);
    if (isA(clip, "SamplePiece")) {
      long cut = (long) clip.d("begin") + frame - s;
      clip.set("end", cut);
      right.set("begin", cut).set("offset", frame);
    } else {
      double beat = framesToBeats(frame);
      clip.set("endBeats", beat);
      right.set("startBeats", beat).set("uID", reserveRegionUid());
      List<Object> l = new ArrayList<>(), r = new ArrayList<>();
      for (Object e : clip.list("events")) (((N) e).d("beats") < beat ? l : r).add(e);
      clip.set("events", l);
      right.set("events", r);
    }
    clips(t).add(right);
    sortClips(clips(t));
  }

  /** Trims a sample piece's start (left) or end to the frame on the timeline, within its sample and at least a frame long. */
  public static void trim(N p, int frame, boolean left) {
    int s = start(p);
    long begin = (long) p.d("begin"), end = (long) p.d("end"), len = p.n("ref") == null ? end : p.n("ref").i("lengthFrames");
    if (left) {
      long b = Math.max(0, Math.min(end - 1, begin + frame - s));
      p.set("offset", (int) (s + b - begin)).set("begin", b);
    } else {
      p.set("end", Math.max(begin + 1, Math.min(len, begin + frame - s)));
    }
  }

  /** The engine tells the clipboard's listeners (the timeline's cut/copy/paste buttons) that it changed. */
  static void clipboardChanged() {
    for (Object l : new ArrayList<>(session().list("clipboardListeners"))) com.talridex.aenative.CoreJNI.SwigDirector_IChangedListener_onChanged((com.talridex.aenative.IChangedListener) ((N) l).get("java"));
  }

  static N recordingFile(String name) {
    String dir = session().s("projectDirectory");
    if (dir.isEmpty()) dir = session().s("baseDirectory");
    if (dir.isEmpty()) dir = session().s("dataDirectory");
    File f = new File(dir.isEmpty() ? System.getProperty("java.io.tmpdir") : dir, "Recordings/" + name);
    double secs = project().n("transport").d("recordedSeconds");
    writeSilentWav(f.getPath(), rate(), 1, 16, Math.round(Math.max(0.1, secs) * rate()));
    return loadSample(f.getPath());
  }

  static List<N> armed(String type) {
    List<N> l = new ArrayList<>();
    for (N t : tracks()) if (isA(t, type) && t.n("bus").n("armParm").d("value") > 0.5) l.add(t);
    return l;
  }

  /** Whether the last run of the transport recorded on an armed track of the type. */
  static boolean recorded(String type) {
    return project().n("transport").d("recordedSeconds") > 0 && !armed(type).isEmpty();
  }

  /** Copies the parts of the clips of tracks from..to within [start, end) frames to the clipboard (and cuts them). */
  public static int toClipboard(int fromTrack, int toTrack, int start, int end, boolean cut) {
    List<Object> board = project().list("clipboard");
    board.clear();
    // the clips are split at the range's ends; a copy then puts them back as they were
    Map<N, Map<String, Object>> before = cut ? null : snapshot();
    List<Object> parts = new ArrayList<>();
    int first = Math.min(fromTrack, toTrack);
    for (int k = first; k <= Math.max(fromTrack, toTrack); k++) {
      N t = track(k);
      if (t == null) continue;
      for (Object c : new ArrayList<>(clips(t))) split((N) c, start);
      for (Object c : new ArrayList<>(clips(t))) split((N) c, end);
      for (Object c : new ArrayList<>(clips(t))) {
        N cl = (N) c;
        if (start(cl) < end && start(cl) + length(cl) > start) {
          parts.add(copy(cl).set("clipTrack", k - first).set("clipOffset", start(cl) - start));
          if (cut) clips(t).remove(c);
        }
      }
    }
    if (before != null) restore(before);
    board.addAll(parts);
    project().set("clipBoardLengthFrames", end - start);
    List<Object> tracks = project().list("clipboardTracks");
    tracks.clear();
    if (!board.isEmpty()) for (int k = first; k <= Math.max(fromTrack, toTrack); k++) if (track(k) != null) tracks.add(track(k));
    clipboardChanged();
    return board.size();
  }

  /** Makes the change that the command's name and arguments say; false where nothing fits. */
  public static boolean run(N cmd) {
    Object[] a = (Object[]) cmd.get("args");
    String what;
    switch (cmd.type) {
      case "AddTrackCommand": {
        N t = insertTrack(i(a[1]), newTrack(i(a[2])));
        what = "add track " + t.n("bus").s("name2");
        break;
      }
      case "DeleteTrackCommand": {
        N t = track(i(a[1]));
        if (t == null) return false;
        tracks().remove(t);
        renumber();
        what = "delete track " + i(a[1]);
        break;
      }
      case "MoveTrackCommand": {
        N t = track(i(a[1]));
        if (t == null) return false;
        tracks().remove(t);
        insertTrack(i(a[2]), t);
        what = "move track " + i(a[1]) + " to " + i(a[2]);
        break;
      }
      case "SplitPieceCommand": {
        split((N) a[1], i(a[2]));
        what = "split clip at " + i(a[2]);
        break;
      }
      case "RemovePieceCommand": {
        N t = trackOf((N) a[1]);
        if (t == null) return false;
        clips(t).remove(a[1]);
        what = "remove clip " + ((N) a[1]).s("name");
        break;
      }
      case "MovePieceCommand": {
        moveTo((N) a[1], i(a[2]));
        N t = trackOf((N) a[1]);
        if (t != null) sortClips(clips(t));
        what = "move clip to " + i(a[2]);
        break;
      }
      case "TrimPieceCommand": {
        trim((N) a[1], i(a[2]), (Boolean) a[3]);
        what = "trim clip " + ((Boolean) a[3] ? "start" : "end") + " to " + i(a[2]);
        break;
      }
      case "RelocateClipsCommand": {
        List<Object> cl = list(a[1]), tr = list(a[2]);
        for (int k = 0; k < cl.size(); k++) {
          N c = (N) cl.get(k);
          N from = trackOf(c);
          if (isA(c, "SamplePiece")) moveTo(c, start(c) + i(a[3]));
          else moveTo(c, beatsToFrames(c.d("startBeats") + d(a[4])));
          int to = (k < tr.size() ? i(tr.get(k)) : c.i("channel")) + i(a[5]);
          N target = track(to);
          if (from != null && target != null && target != from && isA(target, isA(c, "SamplePiece") ? "AudioTrack" : "MidiTrack")) {
            clips(from).remove(c);
            clips(target).add(c);
            c.set("channel", to);
          }
          if (trackOf(c) != null) sortClips(clips(trackOf(c)));
        }
        what = "move " + cl.size() + " clips by " + i(a[3]) + " frames";
        break;
      }
      case "MultiCutCommand": {
        List<Object> cl = list(a[1]);
        for (Object c : cl) {
          N t = trackOf((N) c);
          if (t != null) clips(t).remove(c);
        }
        what = "delete " + cl.size() + " clips";
        break;
      }
      case "CutCommand": {
        int n = toClipboard(i(a[5]), i(a[6]), i(a[1]), i(a[2]), (Boolean) a[8]);
        what = ((Boolean) a[8] ? "cut " : "copy ") + n + " clips";
        break;
      }
      case "PasteCommand": {
        // its caller (TimeLineDisplay.OnPaste) passes the position, the clipboard's length in
        // frames and beats, then the track
        int n = 0;
        for (Object c : project().list("clipboard")) {
          N cl = copy((N) c);
          N t = track(i(a[4]) + cl.i("clipTrack"));
          if (t == null || !isA(t, isA(cl, "SamplePiece") ? "AudioTrack" : "MidiTrack")) continue;
          moveTo(cl, i(a[1]) + cl.i("clipOffset"));
          clips(t).add(cl);
          sortClips(clips(t));
          cl.set("channel", t.i("trackNr"));
          n++;
        }
        what = "paste " + n + " clips at " + i(a[1]);
        break;
      }
      case "RepeatPieceCommand":
      case "RepeatMIDIRegionCommand": {
        // the callers (TimeLineDisplay.showRepeatPieceDialog; showRepeatMidiDialog passes the track
        // first) pass the count, the gap in frames, the event selection and the placement (after
        // each other, at the next bar, at the next beat)
        int at = cmd.type.equals("RepeatPieceCommand") ? 2 : 3, place = i(a[at + 3]);
        N c = (N) a[1];
        N t = trackOf(c);
        if (t == null) return false;
        int times = Math.max(1, Math.min(i(a[at]), 64)), len = length(c), gap = Math.max(0, i(a[at + 1])), s = start(c);
        for (int k = 1; k <= times; k++) {
          N r = copy(c);
          double unit = place == 1 ? project().i("signatureHigh") : 1, b = framesToBeats(s + len + gap);
          s = place == 0 ? s + len + gap : beatsToFrames(Math.ceil(b / unit - 1e-9) * unit);
          moveTo(r, s);
          if (isA(r, "MidiRegion")) r.set("uID", reserveRegionUid());
          clips(t).add(r);
        }
        sortClips(clips(t));
        what = "repeat clip " + times + " times";
        break;
      }
      case "CrossFadeCommand": {
        N p = (N) a[5];
        p.set("crossFade", true);
        what = "cross-fade between tracks " + i(a[1]) + " and " + i(a[2]);
        break;
      }
      case "StretchPieceCommand": {
        N p = (N) a[1];
        ClipRender.stretch(p, Math.max(1, i(a[2]) - start(p)));
        what = "stretch clip to end at " + i(a[2]);
        break;
      }
      case "LoadSampleCommand": {
        cmd.set("result", loadSample((String) a[1]));
        what = "load sample " + a[1];
        break;
      }
      case "LoadSampleAndPlacePieceCommand": {
        N s = loadSample((String) a[1]);
        N t = track(i(a[3]));
        if (!isA(t, "AudioTrack")) t = addTrack(0);
        N p = newPiece(s, t.i("trackNr"), i(a[2]));
        addPiece(t, p);
        cmd.set("result", p);
        what = "place " + a[1] + " on track " + t.i("trackNr") + " at " + i(a[2]);
        break;
      }
      case "AddMIDIRegionCommand": {
        N t = track(i(a[1]));
        if (!isA(t, "MidiTrack")) return false;
        N r = a[2] instanceof N ? (N) a[2] : newRegion(d(a[2]), d(a[3]));
        addRegion(t, r);
        cmd.set("result", r);
        what = "add MIDI region at beat " + r.d("startBeats");
        break;
      }
      case "DeleteMIDIRegionCommand": {
        N t = track(i(a[1]));
        if (t == null) return false;
        clips(t).remove(a[2]);
        what = "delete MIDI region";
        break;
      }
      case "MoveMIDIRegionCommand": {
        N r = regionAt(i(a[1]), d(a[3]));
        if (r == null) return false;
        moveTo(r, beatsToFrames(d(a[4])));
        N to = track(i(a[2]));
        if (isA(to, "MidiTrack") && to != track(i(a[1]))) {
          clips(track(i(a[1]))).remove(r);
          addRegion(to, r);
        }
        sortClips(clips(trackOf(r)));
        what = "move MIDI region to beat " + d(a[4]);
        break;
      }
      case "TrimMIDIRegionCommand": {
        N r = regionAt(i(a[1]), d(a[2]));
        if (r == null) return false;
        r.set("startBeats", d(a[4])).set("endBeats", d(a[4]) + d(a[5]));
        what = "trim MIDI region to " + d(a[4]) + "+" + d(a[5]);
        break;
      }
      case "SplitMIDIRegionCommand": {
        N t = track(i(a[1]));
        if (t == null) return false;
        for (Object c : new ArrayList<>(clips(t))) split((N) c, beatsToFrames(d(a[2])));
        what = "split MIDI regions at beat " + d(a[2]);
        break;
      }
      case "MergeMIDIRegionsCommand": {
        N t = track(i(a[1]));
        if (t == null || clips(t).size() < 2) return false;
        List<Object> c = clips(t);
        List<Object> merge = new ArrayList<>(List.of(c.get(i(a[2])), c.get(i(a[3]))));
        N first = (N) merge.get(0);
        for (Object o : merge.subList(1, merge.size())) {
          N r = (N) o;
          first.set("startBeats", Math.min(first.d("startBeats"), r.d("startBeats"))).set("endBeats", Math.max(first.d("endBeats"), r.d("endBeats")));
          first.list("events").addAll(r.list("events"));
          c.remove(r);
        }
        what = "merge " + merge.size() + " MIDI regions";
        break;
      }
      case "AddMIDIEventCommand":
      case "AddMIDIEventsCommand": {
        N r = region(i(a[2]), i(a[3]));
        if (r == null) return false;
        List<Object> ev = a[1] instanceof N ? List.of(a[1]) : list(a[1]);
        r.list("events").addAll(ev);
        cmd.set("result", ev.isEmpty() ? null : ev.get(ev.size() - 1));
        what = "add " + ev.size() + " MIDI events";
        break;
      }
      case "DeleteMIDIEventCommand":
      case "DeleteMIDIEventsCommand": {
        N r = region(i(a[2]), i(a[3]));
        if (r == null) return false;
        List<Object> ev = a[1] instanceof N ? List.of(a[1]) : new ArrayList<>(list(a[1]));
        r.list("events").removeAll(ev);
        what = "delete " + ev.size() + " MIDI events";
        break;
      }
      case "ChangeMIDIEventsCommand": {
        @SuppressWarnings("unchecked") Map<Object, Object> m = (Map<Object, Object>) a[1];
        for (Map.Entry<Object, Object> e : m.entrySet()) if (e.getValue() != e.getKey()) ((N) e.getKey()).p.putAll(((N) e.getValue()).p);
        what = "change " + m.size() + " MIDI events";
        break;
      }
      case "MoveMIDIEventsDifferentOffsetsCommand": {
        // its caller (MidiEditDisplay.quantizeAndMoveEvents) passes each event's new start in seconds
        List<Object> ev = list(a[1]);
        for (int k = 0; k < ev.size(); k++) ShadowCoreJNI.MIDIEvent_SetSeconds(h(ev.get(k)), null, d(list(a[2]).get(k)));
        what = "move " + ev.size() + " MIDI events";
        break;
      }
      case "ImportMIDIFileCommand": {
        List<Object> regions = list(a[3]);
        for (int k = 0; k < regions.size(); k++) {
          N t = track(i(a[1]) + k);
          if (!isA(t, "MidiTrack")) t = addTrack(4);
          addRegion(t, (N) regions.get(k));
        }
        what = "import " + regions.size() + " MIDI regions";
        break;
      }
      case "AddAutomationEventCommand": {
        cmd.set("result", addAuto((N) a[2], d(a[3]), d(a[4])));
        what = "add automation event at " + d(a[3]);
        break;
      }
      case "MoveAutomationEventCommand": {
        ((N) a[3]).set("startTime", d(a[5])).set("data", d(a[7]));
        what = "move automation event to " + d(a[5]);
        break;
      }
      case "DeleteAutomationEventCommand": {
        ((N) a[2]).list("autoEntries").remove(a[3]);
        what = "delete automation event";
        break;
      }
      case "ClearAutomationEventsCommand": {
        ((N) a[2]).list("autoEntries").clear();
        what = "clear automation";
        break;
      }
      case "PostRecordCommand": {
        // the clips of the last recording: silence of the recorded length on each armed audio track
        List<N> ts = recorded("AudioTrack") ? armed("AudioTrack") : new ArrayList<>();
        for (N t : ts) addPiece(t, newPiece(recordingFile("Recording_" + (project().list("samples").size() + 1) + "." + (session().s("recFileType").isEmpty() ? "wav" : session().s("recFileType").toLowerCase())), t.i("trackNr"), (int) Math.round(recStartSeconds * rate())));
        what = "recorded " + ts.size() + " clips";
        break;
      }
      case "PostMIDIRecordCommand": {
        double secs = project().n("transport").d("recordedSeconds");
        List<N> ts = recorded("MidiTrack") ? armed("MidiTrack") : new ArrayList<>();
        for (N t : ts) addRegion(t, newRegion(secondsToBeats(recStartSeconds), secondsToBeats(recStartSeconds + secs)));
        what = "recorded MIDI on " + ts.size() + " tracks";
        break;
      }
      case "UnfreezeTrackCommand": {
        N t = track(i(a[1]));
        if (t == null || t.i("frozen") == 0) return false;
        t.set("frozen", 0);
        what = "unfreeze track " + i(a[1]);
        break;
      }
      case "CompositeCommand":
      case "RealCompositeCommand":
      case "DynamicCompositeCommand": {
        for (Object s : cmd.list("subs")) run((N) s);
        what = cmd.list("subs").size() + " steps";
        break;
      }
      default:
        what = "done (the stand-in keeps no data for it)";
    }
    cmd.set("log", cmd.type.replace("Command", "") + ": " + what);
    log(cmd.s("log"));
    return true;
  }
}
