// Stand-in for the native engine libCore: a Robolectric shadow of CoreJNI's natives over the plain model.
package com.talridex.stubs;

import static com.talridex.stubs.Engine.*;

import com.talridex.aenative.*;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.AudioSystem;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stands in for the native engine (libCore and the libraries that AE5MobileActivity loads), which
 * is not in this repository: a Robolectric shadow of CoreJNI's natives over the plain model in
 * {@link Engine} (handles map to plain Java objects; vectors and maps are Java collections) and
 * {@link Cmds} (the commands, with undo and redo). No signal processing: playback moves the
 * transport position with the clock, recording adds silent clips, rendering writes WAV files of the
 * asked format and length from the project's clips ({@link ClipRender}), MIDI files are written
 * and read with javax.sound.midi. Only the natives that the app's code reaches are implemented;
 * any other returns 0, false or null.
 */
@DoNotInstrument
@Implements(CoreJNI.class)
public class ShadowCoreJNI {
  /**
   * The body is empty in this stub. In SWIG-generated code with directors, swig_module_init looks
   * up and caches the Java callback methods that the C++ director classes call, so this stub
   * caches none of them.
   */
  @Implementation public static void swig_module_init() {}

  @Implementation public static long AEMAudioDevice_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long AddAutomationEventCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long AddAutomationEventCommand_getLastAddedEntry(long x0, AddAutomationEventCommand x1) { return h(n(x0).get("result")); }
  @Implementation public static long AddMIDIEventCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long AddMIDIEventCommand_getLastAddedEvent(long x0, AddMIDIEventCommand x1) { return h(n(x0).get("result")); }
  @Implementation public static long AddMIDIEventsCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long AddMIDIRegionCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long AddTrackCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long AndroidMidiDevice_SWIGUpcast(long x0) { return x0; }
  /** MIDI input from a device: the engine passes it to the device's thru device; kept as the device's received messages. */
  @Implementation public static void AndroidMidiDevice_inputCallback(long x0, AndroidMidiDevice x1, long x2, PmEvent x3) { N d = n(x0); int m = n(x2).i("message"); d.list("received").add(m); if (d.n("thruDevice") != null) sendMidi(d.n("thruDevice"), m); }
  @Implementation public static void AndroidMidiDevice_SendMsgNow(long x0, AndroidMidiDevice x1, long x2, PmEvent x3) { sendMidi(n(x0), n(x2).i("message")); }
  @Implementation public static void MidiDevice_SendMsgNow(long x0, MidiDevice x1, long x2, PmEvent x3) { sendMidi(n(x0), n(x2).i("message")); }
  /** MIDI output: an Android MIDI output device's port (the app's android.media.midi.MidiInputPort) gets the message's bytes (two for program change and channel pressure). */
  static void sendMidi(N device, int m) {
    try {
      if (device.get("port") instanceof android.media.midi.MidiReceiver) ((android.media.midi.MidiReceiver) device.get("port")).send(new byte[] {(byte) m, (byte) (m >> 8), (byte) (m >> 16)}, 0, (m & 0xe0) == 0xc0 ? 2 : 3);
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }
  /** An Android MIDI device's port (x0: a MIDI input) as an engine MIDI device of the device's name; listed once updateMidiPorts runs. */
  @Implementation public static long createAndroidMidiDevice(boolean x0, String x1, Object x2) { N d = new N("AndroidMidiDevice", "name", x1, "input", x0, "port", x2); session().list("androidMidiDevices").add(d); return h(d); }
  @Implementation public static void removeAndroidMIDIDevice(String x0) { session().list("androidMidiDevices").removeIf(d -> ((N) d).s("name").equals(x0)); }
  /** The engine's MIDI output (x0) and input (x1) device lists made again from the Android MIDI devices (no other MIDI device is attached). */
  @Implementation public static void updateMidiPorts(boolean x0, boolean x1) {
    for (int k = 0; k < 2; k++) {
      if (!(k == 0 ? x0 : x1)) continue;
      List<Object> l = session().list(k == 0 ? "midiOutputDevices" : "midiInputDevices");
      l.clear();
      for (Object d : session().list("androidMidiDevices")) if (((N) d).b("input") == (k == 1)) l.add(d);
    }
  }
  @Implementation public static long ArmParm_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void ArmParm_SetValue__SWIG_0(long x0, ArmParm x1, double x2, boolean x3, boolean x4, boolean x5, boolean x6) { setParm(n(x0), x2); }
  @Implementation public static void ArmParm_SetValue__SWIG_1(long x0, ArmParm x1, double x2, boolean x3, boolean x4, boolean x5) { setParm(n(x0), x2); }
  @Implementation public static void ArmParm_SetValue__SWIG_3(long x0, ArmParm x1, double x2, boolean x3) { setParm(n(x0), x2); }
  @Implementation public static void AudioBusVector_clear(long x0, AudioBusVector x1) { l(x0).clear(); }
  @Implementation public static void AudioBusVector_doAdd__SWIG_0(long x0, AudioBusVector x1, long x2, AudioBus x3) { l(x0).add(o(x2)); }
  @Implementation public static void AudioBusVector_doAdd__SWIG_1(long x0, AudioBusVector x1, int x2, long x3, AudioBus x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long AudioBusVector_doGet(long x0, AudioBusVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long AudioBusVector_doRemove(long x0, AudioBusVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long AudioBusVector_doSet(long x0, AudioBusVector x1, int x2, long x3, AudioBus x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int AudioBusVector_doSize(long x0, AudioBusVector x1) { return l(x0).size(); }
  @Implementation public static boolean AudioBusVector_isEmpty(long x0, AudioBusVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long AudioBus_AddFxSend(long x0, AudioBus x1, int x2, int x3) { N s = new N("FxSend", "parm", make("VolumeParm").set("name", "Send level").set("value", 0.5)); n(x0).list("fxSends").add(s); N ins = make("eXtreamInsert").set("name", "Fx Send").set("row", 0).set("column", x3).set("fxSendData", s); s.set("insert", ins); ins.list("parms").add(s.get("parm")); slots(n(x0)).put("0," + x3, ins); return h(ins); }
  /** The app's viewer class that the engine names for an effect (empty: the generic one). */
  static String viewerOf(String fx) {
    String v = fx.matches("ToneBoosters_.*V4") ? "TBv4GenericDisplay" : fx.startsWith("GraphicEQ") ? "GraphicEQViewer"
        : fx.equals("VocalTune") ? "AutoTuneViewer" : fx.equals("IRLoader") ? "IRLoaderDisplay"
        : fx.matches("ToneBoosters_(Barricade|Compressor|DeEsser|EQ|Ferox|Gate|Reverb|TimeMachine)") ? "TB_" + fx.substring(13) + "Viewer" : "";
    return v.isEmpty() ? v : "com.talridex.aeshared." + v;
  }
  /** The bus that a bus plays into: the master bus until it is connected elsewhere; none for the master bus, a disconnected bus or one on a hardware channel. */
  static N connectedOf(N b) { return b.p.containsKey("connectedBus") ? b.n("connectedBus") : b == project().n("masterBus") ? null : project().n("masterBus"); }
  /** Whether connecting bus to other would make a loop: other plays (through its connections) into bus. */
  static boolean loops(N bus, N other) { for (N b = other; b != null; b = connectedOf(b)) if (b == bus) return true;
      return false; }
  static String connectedName(N b) { N c = connectedOf(b); return c != null ? c.s("name2") : b.get("outputDeviceAudioChannel") != null ? b.n("outputDeviceAudioChannel").s("name") : ""; }
  @Implementation public static boolean AudioBus_ConnectSendTo(long x0, AudioBus x1, long x2, FxSend x3, long x4, AudioBus x5) { if (loops(n(x0), n(x4))) return false;
      n(x2).set("destBus", n(x4)); log("send of " + n(x0).s("name2") + " to " + n(x4).s("name2")); return true; }
  @Implementation public static int AudioBus_ConnectTo(long x0, AudioBus x1, long x2, AudioBus x3) { if (loops(n(x0), n(x2))) return -1;
      n(x0).set("connectedBus", n(x2)).set("outputDeviceAudioChannel", null); log(n(x0).s("name2") + " to " + n(x2)); return 0; }
  @Implementation public static int AudioBus_ConnectToSink(long x0, AudioBus x1, long x2, AudioDevice x3, long x4, AudioChannel x5) { n(x0).set("connectedBus", null).set("sinkDevice", o(x2)).set("outputDeviceAudioChannel", o(x4)); return 0; }
  @Implementation public static void AudioBus_DeleteInsertFx(long x0, AudioBus x1, int x2, int x3, boolean x4) { N ins = (N) slots(n(x0)).remove(x2 + "," + x3); if (ins != null) n(x0).list("fxSends").remove(ins.get("fxSendData")); }
  @Implementation public static void AudioBus_Disconnect(long x0, AudioBus x1) { n(x0).set("connectedBus", null).set("outputDeviceAudioChannel", null); }
  @Implementation public static void AudioBus_DisconnectSend(long x0, AudioBus x1, long x2, FxSend x3) { n(x2).set("destBus", null); }
  @Implementation public static String AudioBus_GetConnectedToName(long x0, AudioBus x1) { return connectedName(n(x0)); }
  @Implementation public static boolean AudioBus_GetPreFader(long x0, AudioBus x1, long x2, FxSend x3) { return n(x2).b("preFader"); }
  @Implementation public static String AudioBus_GetSendDestName(long x0, AudioBus x1, long x2, FxSend x3) { N d = n(x2).n("destBus"); return d == null ? "" : d.s("name2"); }
  @Implementation public static long AudioBus_GetInsertFx(long x0, AudioBus x1, int x2) { List<Object> l = new ArrayList<>(slots(n(x0)).values()); return x2 >= 0 && x2 < l.size() ? h(l.get(x2)) : 0; }
  @Implementation public static double AudioBus_GetSendVolume(long x0, AudioBus x1, long x2, FxSend x3) { return n(x2).child("parm", "VolumeParm").d("value"); }
  @Implementation public static long AudioBus_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long AudioBus_SetInsertFx(long x0, AudioBus x1, int x2, int x3, String x4, int x5, boolean x6, boolean x7) { N ins = make("eXtreamInsert").set("name", x4).set("fxButtonName", x4).set("row", x2).set("column", x3).set("uIClassName", viewerOf(x4)).set("sideChain", x4.matches(".*(Compressor|Gate).*"));
      for (String p : new String[] {"Mix", "Gain", "Tone", "Time"}) ins.list("parms").add(new N("eXtreamParm", "name", p, "min", 0.0, "max", 1.0, "value", 0.5, "defaultValue", 0.5, "display", true, "insert", ins));
      // an effect with its own viewer has more parameters: the viewers read up to the 12th
      for (int k = 5; k <= 16 && !ins.s("uIClassName").isEmpty(); k++) ins.list("parms").add(new N("eXtreamParm", "name", "Parm " + k, "min", 0.0, "max", 1.0, "value", 0.5, "defaultValue", 0.5, "display", true, "insert", ins));
      slots(n(x0)).put(x2 + "," + x3, ins); log("insert " + x4 + " on " + n(x0).s("name2")); return h(ins); }
  @Implementation public static void AudioBus_SetPreFader__SWIG_0(long x0, AudioBus x1, long x2, FxSend x3, boolean x4) { n(x2).set("preFader", x4); }
  @Implementation public static boolean AudioBus_areAllEffectsMuted(long x0, AudioBus x1) { for (Object i : slots(n(x0)).values()) if (!((N) i).b("mute")) return false;
      return true; }
  @Implementation public static long AudioBus_getAudioBusFromFxSendInsert(long x0, AudioBus x1, long x2, Insert x3) { N s = n(x2) == null ? null : n(x2).n("fxSendData"); return s == null ? 0 : h(s.get("destBus")); }
  @Implementation public static long AudioBus_getFxSends(long x0, AudioBus x1) { return h(new ArrayList<>(n(x0).list("fxSends"))); }
  @Implementation public static int AudioBus_getLastUsedFxColumn(long x0, AudioBus x1) { return n(x0).i("lastUsedFxColumn"); }
  @Implementation public static int AudioBus_getLastUsedFxRow(long x0, AudioBus x1) { return n(x0).i("lastUsedFxRow"); }
  @Implementation public static long AudioBus_getM_EqParms(long x0, AudioBus x1) { return h(new ArrayList<>(n(x0).list("m_EqParms"))); }
  @Implementation public static long AudioBus_getM_Panning(long x0, AudioBus x1) { return h(n(x0).get("panningParm")); }
  @Implementation public static long AudioBus_getM_Volume(long x0, AudioBus x1) { return h(n(x0).get("volumeParm")); }
  @Implementation public static long AudioBus_getOutputDeviceAudioChannel(long x0, AudioBus x1) { return h(part(n(x0), "outputDeviceAudioChannel", "AudioChannel")); }
  @Implementation public static long AudioBus_getSignalChain(long x0, AudioBus x1) { return h(part(n(x0), "signalChain", "SignalChain")); }
  @Implementation public static long AudioBus_m_ConnectedBus_get(long x0, AudioBus x1) { return h(connectedOf(n(x0))); }
  @Implementation public static void AudioBus_muteAllEffects(long x0, AudioBus x1, boolean x2) { for (Object i : slots(n(x0)).values()) ((N) i).set("mute", x2); }
  @Implementation public static void AudioBus_setLastUsedFxColumn(long x0, AudioBus x1, int x2) { n(x0).set("lastUsedFxColumn", x2); }
  @Implementation public static void AudioBus_setLastUsedFxRow(long x0, AudioBus x1, int x2) { n(x0).set("lastUsedFxRow", x2); }
  @Implementation public static void AudioBus_setOutputDeviceAudioChannel(long x0, AudioBus x1, long x2, AudioChannel x3) { n(x0).set("outputDeviceAudioChannel", o(x2)); }
  @Implementation public static void AudioChannelVector_clear(long x0, AudioChannelVector x1) { l(x0).clear(); }
  @Implementation public static void AudioChannelVector_doAdd__SWIG_0(long x0, AudioChannelVector x1, long x2, AudioChannel x3) { l(x0).add(o(x2)); }
  @Implementation public static void AudioChannelVector_doAdd__SWIG_1(long x0, AudioChannelVector x1, int x2, long x3, AudioChannel x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long AudioChannelVector_doGet(long x0, AudioChannelVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long AudioChannelVector_doRemove(long x0, AudioChannelVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long AudioChannelVector_doSet(long x0, AudioChannelVector x1, int x2, long x3, AudioChannel x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int AudioChannelVector_doSize(long x0, AudioChannelVector x1) { return l(x0).size(); }
  @Implementation public static boolean AudioChannelVector_isEmpty(long x0, AudioChannelVector x1) { return l(x0).isEmpty(); }
  @Implementation public static String AudioChannel_getName(long x0, AudioChannel x1) { return n(x0).s("name"); }
  @Implementation public static int AudioChannel_getTracks(long x0, AudioChannel x1) { return 1; }
  @Implementation public static long AudioDeviceManager_createAndroidDevice(long x0, AudioDeviceManager x1, long x2, IntVector x3, boolean x4) { N d = n(x0).n("androidDevice"); if (l(x2) != null && !l(x2).isEmpty()) { d.list("availableSampleRates").clear(); d.list("availableSampleRates").addAll(l(x2)); }
      return h(d); }
  @Implementation public static long AudioDeviceManager_getAndroidDevice(long x0, AudioDeviceManager x1) { return h(part(n(x0), "androidDevice", "AEMAudioDevice")); }
  @Implementation public static long AudioDeviceManager_getAudioDevice(long x0, AudioDeviceManager x1, int x2) { List<Object> d = n(x0).list("devices"); return x2 >= 0 && x2 < d.size() ? h(d.get(x2)) : 0; }
  @Implementation public static long AudioDeviceManager_getCurrentInputDevice(long x0, AudioDeviceManager x1) { return h(part(n(x0), "currentInputDevice", "AEMAudioDevice")); }
  @Implementation public static long AudioDeviceManager_getCurrentOutputDevice(long x0, AudioDeviceManager x1) { return h(part(n(x0), "currentOutputDevice", "AEMAudioDevice")); }
  @Implementation public static int AudioDeviceManager_getNumberOfDevices(long x0, AudioDeviceManager x1) { return n(x0).list("devices").size(); }
  @Implementation public static boolean AudioDeviceManager_isInputDeviceAndroid(long x0, AudioDeviceManager x1) { return n(x0).get("currentInputDevice") == n(x0).get("androidDevice"); }
  @Implementation public static boolean AudioDeviceManager_isOutputDeviceAndroid(long x0, AudioDeviceManager x1) { return n(x0).get("currentOutputDevice") == n(x0).get("androidDevice"); }
  @Implementation public static void AudioDeviceManager_setCurrentInputDevice__SWIG_0(long x0, AudioDeviceManager x1, int x2) { n(x0).set("currentInputDevice", n(x0).list("devices").get(x2)); }
  @Implementation public static void AudioDeviceManager_setCurrentInputDevice__SWIG_1(long x0, AudioDeviceManager x1, long x2, AEMAudioDevice x3) { n(x0).set("currentInputDevice", o(x2)); }
  @Implementation public static void AudioDeviceManager_setCurrentOutputDevice__SWIG_0(long x0, AudioDeviceManager x1, int x2) { n(x0).set("currentOutputDevice", n(x0).list("devices").get(x2)); }
  @Implementation public static void AudioDeviceManager_setCurrentOutputDevice__SWIG_1(long x0, AudioDeviceManager x1, long x2, AEMAudioDevice x3) { n(x0).set("currentOutputDevice", o(x2)); }
  @Implementation public static long AudioDevice_getAvailableInputResolutions(long x0, AudioDevice x1) { return h(new ArrayList<>(n(x0).list("availableInputResolutions"))); }
  @Implementation public static long AudioDevice_getAvailableOutputResolutions(long x0, AudioDevice x1) { return h(new ArrayList<>(n(x0).list("availableOutputResolutions"))); }
  @Implementation public static long AudioDevice_getAvailableSampleRates(long x0, AudioDevice x1) { return h(new ArrayList<>(n(x0).list("availableSampleRates"))); }
  @Implementation public static int AudioDevice_getCurrentInputResolution(long x0, AudioDevice x1) { return n(x0).i("currentInputResolution"); }
  @Implementation public static long AudioDevice_getCurrentOutputMode(long x0, AudioDevice x1) { return h(n(x0).list("outputModes").get(0)); }
  @Implementation public static int AudioDevice_getCurrentOutputResolution(long x0, AudioDevice x1) { return n(x0).i("currentOutputResolution"); }
  @Implementation public static int AudioDevice_getCurrentSampleRate(long x0, AudioDevice x1) { return n(x0).i("currentSampleRate"); }
  @Implementation public static long AudioDevice_getInputMode(long x0, AudioDevice x1, int x2) { List<Object> m = n(x0).list("inputModes"); return x2 >= 0 && x2 < m.size() ? h(m.get(x2)) : 0; }
  @Implementation public static int AudioDevice_getInputResolution(long x0, AudioDevice x1, int x2) { return (Integer) n(x0).list("availableInputResolutions").get(x2); }
  @Implementation public static String AudioDevice_getName(long x0, AudioDevice x1) { return n(x0).s("name"); }
  @Implementation public static int AudioDevice_getNumberOfInputModes(long x0, AudioDevice x1) { return n(x0).list("inputModes").size(); }
  @Implementation public static int AudioDevice_getNumberOfOutputModes(long x0, AudioDevice x1) { return n(x0).list("outputModes").size(); }
  @Implementation public static long AudioDevice_getOutputMode(long x0, AudioDevice x1, int x2) { List<Object> m = n(x0).list("outputModes"); return x2 >= 0 && x2 < m.size() ? h(m.get(x2)) : 0; }
  @Implementation public static int AudioDevice_getOutputResolution(long x0, AudioDevice x1, int x2) { return (Integer) n(x0).list("availableOutputResolutions").get(x2); }
  @Implementation public static int AudioDevice_getProductId(long x0, AudioDevice x1) { return n(x0).i("productId"); }
  @Implementation public static int AudioDevice_getSampleRate(long x0, AudioDevice x1, int x2) { List<Object> r = n(x0).list("availableSampleRates"); return x2 >= 0 && x2 < r.size() ? (Integer) r.get(x2) : 0; }
  @Implementation public static int AudioDevice_getVendorId(long x0, AudioDevice x1) { return n(x0).i("vendorId"); }
  @Implementation public static boolean AudioDevice_isSampleRateAvailable(long x0, AudioDevice x1, int x2) { return n(x0).list("availableSampleRates").contains(x2); }
  @Implementation public static void AudioDevice_setCurrentOutputMode(long x0, AudioDevice x1, long x2, AudioMode x3) { n(x0).set("currentOutputMode", o(x2)); }
  @Implementation public static void AudioDevice_setInputResolutionByIndex(long x0, AudioDevice x1, int x2) { n(x0).set("inputResolutionByIndex", x2); }
  @Implementation public static void AudioDevice_setOutputResolutionByIndex(long x0, AudioDevice x1, int x2) { n(x0).set("outputResolutionByIndex", x2); }
  @Implementation public static boolean AudioDevice_setSampleRate(long x0, AudioDevice x1, int x2) { n(x0).set("currentSampleRate", x2); project().set("sampleRate", x2); return true; }
  @Implementation public static void AudioDevice_setSampleRateByIndex(long x0, AudioDevice x1, int x2) { n(x0).set("currentSampleRate", n(x0).list("availableSampleRates").get(x2)); project().set("sampleRate", n(x0).get("currentSampleRate")); }
  @Implementation public static long AudioMode_getChannels(long x0, AudioMode x1, int x2) { return h(new ArrayList<>(session().n("audioDeviceManager").n("currentInputDevice").list("channels"))); }
  /** The mode's channel count (1 mono, 2 stereo) where the channel is one of the device's, else 0: what AudioPlayer.getArmedTrackType reads. */
  @Implementation public static int AudioMode_getIndexOfAudioChannel(long x0, AudioMode x1, long x2, AudioChannel x3) { return session().n("audioDeviceManager").n("currentInputDevice").list("channels").contains(o(x2)) ? n(x0).i("channels") : 0; }
  @Implementation public static String AudioMode_getName(long x0, AudioMode x1) { return n(x0).s("name"); }
  @Implementation public static int AudioMode_getNumberOfChannels(long x0, AudioMode x1) { return n(x0).i("channels"); }
  @Implementation public static void AudioTrack_AddSampleToTrack(long x0, AudioTrack x1, long x2, SamplePiece x3) { addPiece(n(x0), n(x2)); }
  @Implementation public static boolean AudioTrack_CheckCompletePieceInRange(long x0, AudioTrack x1, long x2, long x3, boolean x4) { for (Object p : clips(n(x0))) if (((N) p).d("offset") >= x2 && ((N) p).d("offset") + pieceLength((N) p) <= x3) return true;
      return false; }
  @Implementation public static void AudioTrack_Clear(long x0, AudioTrack x1) { clips(n(x0)).clear(); }
  @Implementation public static int AudioTrack_CountSamplePiecesInRange(long x0, AudioTrack x1, long x2, long x3, long x4, SamplePiece x5, boolean x6) { int c = 0; for (Object p : clips(n(x0))) if (((N) p).d("offset") < x3 && ((N) p).d("offset") + pieceLength((N) p) > x2 && p != o(x4)) c++;
      return c; }
  @Implementation public static long AudioTrack_GetAudioBus(long x0, AudioTrack x1) { return h(n(x0).n("bus")); }
  @Implementation public static int AudioTrack_GetChannels(long x0, AudioTrack x1) { return n(x0).i("channels"); }
  @Implementation public static double AudioTrack_GetEndTime(long x0, AudioTrack x1) { return trackEnd(n(x0)); }
  @Implementation public static void AudioTrack_RemoveRecordedPiecesFromTrack(long x0, AudioTrack x1) { clips(n(x0)).removeIf(p -> ((N) p).s("fileName").contains("Recording_")); }
  @Implementation public static void AudioTrack_RemoveSamplePiece(long x0, AudioTrack x1, boolean x2, long x3, SamplePiece x4) { clips(n(x0)).remove(o(x3)); }
  @Implementation public static long AudioTrack_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long AudioTrack_getFirstSample(long x0, AudioTrack x1) { List<Object> c = clips(n(x0)); return c.isEmpty() ? 0 : h(c.get(0)); }
  @Implementation public static long AudioTrack_getFrozenEffectNames(long x0, AudioTrack x1) { return h(new ArrayList<>(n(x0).list("frozenEffectNames"))); }
  @Implementation public static long AudioTrack_getInputDevice(long x0, AudioTrack x1) { return h(part(n(x0), "inputDevice", "AudioDevice")); }
  @Implementation public static long AudioTrack_getInputDeviceAudioChannel(long x0, AudioTrack x1) { return h(part(n(x0), "inputDeviceAudioChannel", "AudioChannel")); }
  @Implementation public static String AudioTrack_getInputDeviceChannelName(long x0, AudioTrack x1) { return n(x0).s("inputDeviceChannelName"); }
  @Implementation public static long AudioTrack_getInputMode(long x0, AudioTrack x1) { return h(part(n(x0), "inputMode", "AudioMode")); }
  @Implementation public static int AudioTrack_getNrOfClips(long x0, AudioTrack x1) { return clips(n(x0)).size(); }
  @Implementation public static int AudioTrack_getReferencedFrozenTrackID(long x0, AudioTrack x1) { return n(x0).get("referencedFrozenTrackID") == null ? -1 : n(x0).i("referencedFrozenTrackID"); }
  @Implementation public static void AudioTrack_setInputDeviceAudioChannel(long x0, AudioTrack x1, long x2, AudioChannel x3) { n(x0).set("inputDeviceAudioChannel", o(x2)); }
  @Implementation public static void AudioTrack_setInputMode(long x0, AudioTrack x1, long x2, AEMAudioDevice x3, long x4, AudioMode x5) { n(x0).set("inputDevice", o(x2)).set("inputMode", o(x4)); }
  @Implementation public static boolean AudioTrack_wouldOverlap(long x0, AudioTrack x1, long x2, SamplePiece x3, long x4) { N s = n(x2); for (Object p : clips(n(x0))) if (p != s && ((N) p).d("offset") < x4 + pieceLength(s) && ((N) p).d("offset") + pieceLength((N) p) > x4) return true;
      return false; }
  @Implementation public static double AutomationEntry_Data_get(long x0, AutomationEntry x1) { return n(x0).d("data"); }
  @Implementation public static void AutomationEntry_Data_set(long x0, AutomationEntry x1, double x2) { n(x0).set("data", x2); }
  @Implementation public static double AutomationEntry_StartTime_get(long x0, AutomationEntry x1) { return n(x0).d("startTime"); }
  @Implementation public static boolean Automation_getTouchMode(long x0, Automation x1) { return n(x0).b("touchMode"); }
  @Implementation public static void Automation_setTouchMode(long x0, Automation x1, boolean x2) { n(x0).set("touchMode", x2); }
  @Implementation public static void BusVector_clear(long x0, BusVector x1) { l(x0).clear(); }
  @Implementation public static void BusVector_doAdd__SWIG_0(long x0, BusVector x1, long x2, Bus x3) { l(x0).add(o(x2)); }
  @Implementation public static void BusVector_doAdd__SWIG_1(long x0, BusVector x1, int x2, long x3, Bus x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long BusVector_doGet(long x0, BusVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long BusVector_doRemove(long x0, BusVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long BusVector_doSet(long x0, BusVector x1, int x2, long x3, Bus x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int BusVector_doSize(long x0, BusVector x1) { return l(x0).size(); }
  @Implementation public static boolean BusVector_isEmpty(long x0, BusVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long Bus_AutomationMode_get(long x0, Bus x1) { Object a = n(x0).get("automationMode"); return h(a != null ? a : n(x0).get("volumeParm")); }
  @Implementation public static void Bus_AutomationMode_set(long x0, Bus x1, long x2, Parm x3) { n(x0).set("automationMode", o(x2)); }
  @Implementation public static String Bus_GetConnectedToName(long x0, Bus x1) { return connectedName(n(x0)); }
  @Implementation public static String Bus_GetName2(long x0, Bus x1) { return n(x0).s("name2"); }
  @Implementation public static long Bus_GetParmList(long x0, Bus x1) { return h((n(x0).list("parmList"))); }
  @Implementation public static float[] Bus_PeakHold_get(long x0, Bus x1) { return new float[8]; }
  @Implementation public static float[] Bus_Peak_get(long x0, Bus x1) { return new float[8]; }
  @Implementation public static void Bus_SetName2(long x0, Bus x1, String x2) { n(x0).set("name2", x2); }
  @Implementation public static int Bus_getCurrentMixerTab(long x0, Bus x1) { return n(x0).i("currentMixerTab"); }
  @Implementation public static String Bus_getUUID(long x0, Bus x1) { return n(x0).s("uUID"); }
  @Implementation public static boolean Bus_isArmed(long x0, Bus x1) { return n(x0).child("armParm", "ArmParm").d("value") > 0.5; }
  @Implementation public static long Bus_m_ArmParm_get(long x0, Bus x1) { return h(part(n(x0), "armParm", "ArmParm")); }
  @Implementation public static long Bus_m_MuteBySoloParm_get(long x0, Bus x1) { return h(part(n(x0), "muteBySoloParm", "Parm")); }
  @Implementation public static long Bus_m_MuteParm_get(long x0, Bus x1) { return h(part(n(x0), "muteParm", "Parm")); }
  @Implementation public static long Bus_m_SoloParm_get(long x0, Bus x1) { return h(part(n(x0), "soloParm", "SoloParm")); }
  @Implementation public static void Bus_setCurrentMixerTab(long x0, Bus x1, int x2) { n(x0).set("currentMixerTab", x2); }
  @Implementation public static void Bus_setUUID(long x0, Bus x1, String x2) { n(x0).set("uUID", x2); }
  @Implementation public static int COMMAND_ADD_MARKER_get() { return 8; } // the remote-control transport commands (TransportCommands): distinct numbers
  @Implementation public static int COMMAND_FBD_get() { return 5; }
  @Implementation public static int COMMAND_FFWD_get() { return 4; }
  @Implementation public static int COMMAND_JUMP_TO_NEXT_MARKER_get() { return 9; }
  @Implementation public static int COMMAND_JUMP_TO_PREV_MARKER_get() { return 10; }
  @Implementation public static int COMMAND_LOOP_get() { return 11; }
  @Implementation public static int COMMAND_NEXT_BANK_get() { return 12; }
  @Implementation public static int COMMAND_PLAY_FROM_START_get() { return 7; }
  @Implementation public static int COMMAND_PLAY_get() { return 1; }
  @Implementation public static int COMMAND_PREV_BANK_get() { return 13; }
  @Implementation public static int COMMAND_REC_get() { return 3; }
  @Implementation public static int COMMAND_STOP_get() { return 2; }
  @Implementation public static int COMMAND_TO_START_get() { return 6; }
  @Implementation public static void CalculateGraphicalSampleData(long x0, Sample x1, double x2) { graph(n(x0), x2); }
  @Implementation public static boolean CanOpenWithLibSndFile(String x0) { return fileFrames(x0) >= 0; }
  @Implementation public static long CastToAudioBus__SWIG_1(long x0, Bus x1) { return cast(x0, "AudioBus"); }
  @Implementation public static long CastToAudioTrack__SWIG_0(long x0, Track x1, boolean x2) { return cast(x0, "AudioTrack"); }
  @Implementation public static long CastToAudioTrack__SWIG_1(long x0, Track x1) { return cast(x0, "AudioTrack"); }
  @Implementation public static long CastToFlowtonesVirtualInstrument(long x0, VirtualInstrument x1) { return cast(x0, "FlowtonesVirtualInstrument"); }
  @Implementation public static long CastToInternalAudioDevice__SWIG_1(long x0, AudioDevice x1) { return cast(x0, "InternalAudioDevice"); }
  @Implementation public static long CastToLowtoneVirtualInstrument(long x0, VirtualInstrument x1) { return cast(x0, "LowtoneVirtualInstrument"); }
  @Implementation public static long CastToMidiBus__SWIG_1(long x0, Bus x1) { return cast(x0, "MidiBus"); }
  @Implementation public static long CastToMidiRegion(long x0, Clip x1, boolean x2) { return cast(x0, "MidiRegion"); }
  @Implementation public static long CastToMidiTrack__SWIG_0(long x0, Track x1, boolean x2) { return cast(x0, "MidiTrack"); }
  @Implementation public static long CastToMidiTrack__SWIG_1(long x0, Track x1) { return cast(x0, "MidiTrack"); }
  @Implementation public static long CastToSFBus__SWIG_1(long x0, Bus x1) { return cast(x0, "SFBus"); }
  @Implementation public static long CastToSFTrack__SWIG_1(long x0, Track x1) { return cast(x0, "SFTrack"); }
  @Implementation public static long CastToSamplePiece(long x0, Clip x1, boolean x2) { return cast(x0, "SamplePiece"); }
  @Implementation public static long CastToSynthVirtualInstrument(long x0, VirtualInstrument x1) { return cast(x0, "SynthVirtualInstrument"); }
  @Implementation public static long CastToTempoMarkerEntry(long x0, MarkerEntry x1) { return cast(x0, "TempoMarkerEntry"); }
  @Implementation public static long CastToeXtreamInsert(long x0, Insert x1) { return cast(x0, "eXtreamInsert"); }
  @Implementation public static long CastToeXtreamParm(long x0, Parm x1) { return cast(x0, "eXtreamParm"); }
  @Implementation public static long ChangeArmStateRTAction_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long ChangeArmStateRTAction_createInstance(int x0, boolean x1, boolean x2) { return h(new N("ChangeArmStateRTAction", "track", x0, "arm", x1, "exclusive", x2)); }
  /** Arms or disarms a track; exclusive arming disarms the others. */
  static void armTrack(int nr, boolean arm, boolean exclusive) { for (N t : tracks()) if (t == track(nr) || (arm && exclusive)) setParm(t.n("bus").child("armParm", "ArmParm"), t == track(nr) && arm ? 1 : 0); }
  @Implementation public static long ChangeMIDIEventsCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static boolean CheckForRecursion(long x0, AudioBus x1, long x2, AudioBus x3) { return loops(n(x0), n(x2)); }
  @Implementation public static boolean CheckLargestTrackLength__SWIG_0(boolean x0, boolean x1) { return CheckLargestTrackLength__SWIG_1(x1); }
  // whether the project's length (the end of its last clip) changed since it was last kept
  @Implementation public static boolean CheckLargestTrackLength__SWIG_1(boolean x0) { double end = projectEnd(), was = project().d("largestTrackDuration"); project().set("largestTrackDuration", end); return end != was; }
  @Implementation public static boolean CheckSampleOverlap2(long x0, SamplePiece x1, long x2, int x3) { N p = n(x0), t = track(x3); if (t != null) for (Object c : clips(t)) if (c != p && start((N) c) < x2 + length(p) && start((N) c) + length((N) c) > x2) return true;
      return false; }
  @Implementation public static long ClearAutomationEventsCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void ClipVector_clear(long x0, ClipVector x1) { l(x0).clear(); }
  @Implementation public static void ClipVector_doAdd__SWIG_0(long x0, ClipVector x1, long x2, Clip x3) { l(x0).add(o(x2)); }
  @Implementation public static void ClipVector_doAdd__SWIG_1(long x0, ClipVector x1, int x2, long x3, Clip x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long ClipVector_doGet(long x0, ClipVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long ClipVector_doRemove(long x0, ClipVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long ClipVector_doSet(long x0, ClipVector x1, int x2, long x3, Clip x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int ClipVector_doSize(long x0, ClipVector x1) { return l(x0).size(); }
  @Implementation public static boolean ClipVector_isEmpty(long x0, ClipVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long Clip_getClipCopy(long x0, Clip x1, boolean x2) { return h(Cmds.copy(n(x0))); }
  @Implementation public static float Clip_getClipVolume(long x0, Clip x1) { return (float) n(x0).d("clipVolume"); }
  @Implementation public static int Clip_getEndTimeFrames(long x0, Clip x1) { return start(n(x0)) + length(n(x0)); }
  @Implementation public static int Clip_getFadeInPointFrames(long x0, Clip x1) { return n(x0).i("fadeInPointFrames"); }
  @Implementation public static int Clip_getFadeOutPointFramesFromEnd(long x0, Clip x1) { return n(x0).i("fadeOutPointFramesFromEnd"); }
  @Implementation public static int Clip_getLengthFrames(long x0, Clip x1) { return length(n(x0)); }
  @Implementation public static boolean Clip_getMoveAllowed(long x0, Clip x1) { return n(x0).b("moveAllowed"); }
  @Implementation public static String Clip_getName(long x0, Clip x1) { return n(x0).s("name"); }
  @Implementation public static long Clip_getPopupMenuRect(long x0, Clip x1) { return h(part(n(x0), "popupMenuRect", "ESDRect2")); }
  @Implementation public static int Clip_getStartTimeFrames(long x0, Clip x1) { return start(n(x0)); }
  @Implementation public static boolean Clip_isSelected(long x0, Clip x1) { return n(x0).b("selected"); }
  @Implementation public static void Clip_moveToFrames(long x0, Clip x1, int x2) { moveTo(n(x0), x2); }
  @Implementation public static void Clip_setClipVolume(long x0, Clip x1, float x2) { n(x0).set("clipVolume", x2); }
  @Implementation public static void Clip_setFadeInPointFrames(long x0, Clip x1, int x2) { n(x0).set("fadeInPointFrames", x2); }
  @Implementation public static void Clip_setFadeOutPointFramesFromEnd(long x0, Clip x1, int x2) { n(x0).set("fadeOutPointFramesFromEnd", x2); }
  @Implementation public static void Clip_setMoveAllowed(long x0, Clip x1, boolean x2) { n(x0).set("moveAllowed", x2); }
  @Implementation public static void Clip_setName(long x0, Clip x1, String x2) { n(x0).set("name", x2); }
  @Implementation public static void Clip_setPopupMenuRect(long x0, Clip x1, float x2, float x3, float x4, float x5) { n(x0).set("popupMenuRect", new N("ESDRect2", "left", x2, "top", x3, "right", x4, "bottom", x5)); }
  @Implementation public static void Clip_setSelected(long x0, Clip x1, boolean x2) { n(x0).set("selected", x2); }
  @Implementation public static void Clip_setStartTimeFrames(long x0, Clip x1, int x2) { moveTo(n(x0), x2); }
  @Implementation public static void CommandHistory_Clear(long x0, CommandHistory x1) { history.clear(); redoStack.clear(); }
  @Implementation public static long CommandHistory_GetInstance() { return h(Cmds.HISTORY); }
  @Implementation public static boolean CommandHistory_Redo(long x0, CommandHistory x1) { return Cmds.redoLast(); }
  @Implementation public static boolean CommandHistory_Undo(long x0, CommandHistory x1) { return Cmds.undoLast(); }
  @Implementation public static long CommandHistory_removeLastFromStack(long x0, CommandHistory x1) { return history.isEmpty() ? 0 : h(history.remove(history.size() - 1)); }
  @Implementation public static void Command_AddToHistory(long x0, Command x1) { Cmds.addToHistory(n(x0)); }
  @Implementation public static boolean Command_Execute(long x0, Command x1, boolean x2) { return Cmds.execute(n(x0), x2); }
  @Implementation public static boolean Command_ExecuteSwigExplicitCommand(long x0, Command x1, boolean x2) { return Cmds.execute(n(x0), x2); }
  @Implementation public static void CompositeCommand_AddSubCommand(long x0, CompositeCommand x1, long x2, Command x3) { n(x0).list("subs").add(o(x2)); }
  @Implementation public static boolean CompositeCommand_Execute__SWIG_0(long x0, CompositeCommand x1, boolean x2) { return Cmds.execute(n(x0), x2); }
  @Implementation public static boolean CompositeCommand_Execute__SWIG_1(long x0, CompositeCommand x1) { return Cmds.execute(n(x0), false); }
  @Implementation public static long CompositeCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static String ConvertSampleRateIfNeeded(String x0, boolean x1) { return ClipRender.convert(x0, x1); }
  @Implementation public static void Copy(int x0, int x1, long x2, long x3, double x4, double x5) { log("copy " + Cmds.toClipboard(x0, x1, (int) x2, (int) x3, false) + " clips"); }
  @Implementation public static void CopySamplePiece(long x0, SamplePiece x1, long x2, SamplePiece x3, boolean x4) { for (String k : new String[] {"begin", "end", "clipVolume", "name"}) n(x2).set(k, n(x0).get(k));
      if (!x4) for (String k : new String[] {"fadeInPointFrames", "fadeOutPointFramesFromEnd"}) n(x2).set(k, n(x0).get(k)); }
  @Implementation public static long CreateSamplePiece(long x0, Sample x1, int x2, long x3) { return h(newPiece(n(x0), x2, (int) x3)); }
  @Implementation public static long CrossFadeCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long CutCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static boolean DSP_Amplify(long x0, Sample x1, boolean x2, int x3, String x4, float x5, float[] x6) { return ClipRender.amplify(n(x0), x4, x5); }
  @Implementation public static boolean DSP_Fade(long x0, Sample x1, int x2, boolean x3, boolean x4, String x5) { return ClipRender.fade(n(x0), x5, x2); }
  @Implementation public static boolean DSP_PitchShiftAndStretch(long x0, Sample x1, float x2, int x3, double x4, int x5, String x6, boolean x7, boolean x8, boolean x9, boolean x10) { return ClipRender.pitchShift(n(x0), x6, x2, x4); }
  @Implementation public static boolean DSP_Resample(String x0, String x1, int x2) { return ClipRender.resample(x0, x1, x2, 0); }
  @Implementation public static boolean DSP_Reverse(long x0, Sample x1, String x2) { return ClipRender.reverse(n(x0), x2); }
  @Implementation public static long DeleteAutomationEventCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long DeleteMIDIEventCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long DeleteMIDIEventsCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long DeleteMIDIRegionCommand_SWIGUpcast(long x0) { return x0; }
  /** Deletes the sample's file; the clips of it go from the tracks. */
  @Implementation public static void DeleteSample(long x0, Sample x1) { project().list("samples").remove(o(x0)); new File(n(x0).s("fileName")).delete(); for (N t : tracks()) clips(t).removeIf(c -> ((N) c).get("ref") == o(x0)); log("delete sample " + n(x0).s("fileName")); }
  @Implementation public static boolean DeleteTrack(int x0, boolean x1) { N t = track(x0); if (t == null) return false;
      tracks().remove(t); renumber(); log("delete track " + x0); return true; }
  @Implementation public static long DeleteTrackCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void DoubleVector_clear(long x0, DoubleVector x1) { l(x0).clear(); }
  @Implementation public static void DoubleVector_doAdd__SWIG_0(long x0, DoubleVector x1, double x2) { l(x0).add(x2); }
  @Implementation public static void DoubleVector_doAdd__SWIG_1(long x0, DoubleVector x1, int x2, double x3) { l(x0).add(x2, x3); }
  @Implementation public static double DoubleVector_doGet(long x0, DoubleVector x1, int x2) { return (Double) l(x0).get(x2); }
  @Implementation public static double DoubleVector_doRemove(long x0, DoubleVector x1, int x2) { return (Double) l(x0).remove(x2); }
  @Implementation public static double DoubleVector_doSet(long x0, DoubleVector x1, int x2, double x3) { return (Double) l(x0).set(x2, x3); }
  @Implementation public static int DoubleVector_doSize(long x0, DoubleVector x1) { return l(x0).size(); }
  @Implementation public static boolean DoubleVector_isEmpty(long x0, DoubleVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long DynamicCompositeCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static String ESDFileName_getFileNameOnly(long x0, ESDFileName x1) { return new File(n(x0).s("path")).getName(); }
  @Implementation public static String ESDFileName_getFullPathAndName(long x0, ESDFileName x1) { return n(x0).s("path"); }
  @Implementation public static String ESDFileName_getNameWithoutExtension(long x0, ESDFileName x1) { return new File(n(x0).s("path")).getName().replaceFirst("\\.[^.]*$", ""); }
  @Implementation public static void ESDFileName_setNameWithoutExtension(long x0, ESDFileName x1, String x2) { File f = new File(n(x0).s("path")); n(x0).set("path", new File(f.getParentFile(), x2 + f.getName().replaceFirst(".*?(\\.[^.]*)?$", "$1")).getPath()); }
  @Implementation public static long ESDLFO_cast(long x0, Modifier x1) { return cast(x0, "ESDLFO"); }
  @Implementation public static long ESDLFO_SWIGSmartPtrUpcast(long x0) { return x0; }
  /** The LFO's rate range in Hz. */
  @Implementation public static float ESDLFO_getMaxRate() { return 20f; }
  @Implementation public static float ESDLFO_getMinRate() { return 0.01f; }
  @Implementation public static int GetKey() { return project().i("key"); }
  @Implementation public static void GlobalSession_addClipboardChangedListener(long x0, GlobalSession x1, long x2, IChangedListener x3) { n(x0).list("clipboardListeners").add(o(x2)); }
  @Implementation public static void GlobalSession_removeClipboardChangedListener(long x0, GlobalSession x1, long x2, IChangedListener x3) { n(x0).list("clipboardListeners").remove(o(x2)); }
  /**
   * This stub only keeps the Java listener x0 on the node and ignores x2 and x3. SWIG's
   * director_connect binds the Java object to its C++ director through a JNI global reference,
   * which is a weak one when x3 asks for it and x2 tells whether Java owns the C++ object, so that
   * the C++ side can call back into Java.
   */
  @Implementation public static void IChangedListener_director_connect(IChangedListener x0, long x1, boolean x2, boolean x3) { n(x1).set("java", x0); }
  @Implementation public static boolean InRange(long x0, long x1, boolean[] x2, boolean[] x3, long x4, SamplePiece x5) { long s = start(n(x4)), e = s + length(n(x4)); x2[0] = e > x0 && e <= x1; x3[0] = s >= x0 && e <= x1; return s < x1 && e > x0; }
  @Implementation public static long LockToTempoModifierClient_cast(long x0, ModifierClient x1) { return cast(x0, "LockToTempoModifierClient"); }
  @Implementation public static float ESDLFO_getRate(long x0, ESDLFO x1) { return (float) n(x0).d("rate"); }
  @Implementation public static float ESDLFO_getStartOffset(long x0, ESDLFO x1) { return (float) n(x0).d("startOffset"); }
  @Implementation public static int ESDLFO_getTempoLockFactor(long x0, ESDLFO x1) { return n(x0).i("tempoLockFactor"); }
  @Implementation public static int ESDLFO_getTempoLockType(long x0, ESDLFO x1) { return n(x0).i("tempoLockType"); }
  @Implementation public static int ESDLFO_getType(long x0, ESDLFO x1) { return n(x0).i("type"); }
  @Implementation public static boolean ESDLFO_isTempoLocked(long x0, ESDLFO x1) { return n(x0).b("tempoLocked"); }
  @Implementation public static void ESDLFO_setRate(long x0, ESDLFO x1, float x2) { n(x0).set("rate", x2); }
  @Implementation public static void ESDLFO_setStartOffset(long x0, ESDLFO x1, float x2) { n(x0).set("startOffset", x2); }
  @Implementation public static void ESDLFO_setTempoLockFactor(long x0, ESDLFO x1, int x2) { n(x0).set("tempoLockFactor", x2); }
  @Implementation public static void ESDLFO_setTempoLockType(long x0, ESDLFO x1, int x2) { n(x0).set("tempoLockType", x2); }
  @Implementation public static void ESDLFO_setTempoLocked(long x0, ESDLFO x1, boolean x2) { n(x0).set("tempoLocked", x2); }
  @Implementation public static void ESDLFO_setType(long x0, ESDLFO x1, int x2) { n(x0).set("type", x2); }
  @Implementation public static boolean ESDRect2_contains(long x0, ESDRect2 x1, float x2, float x3) { N r = n(x0); return x2 >= r.d("left") && x2 <= r.d("right") && x3 >= r.d("top") && x3 <= r.d("bottom"); }
  @Implementation public static void FinishWAVFile() { finishWav(); }
  @Implementation public static void FloatVector_clear(long x0, FloatVector x1) { l(x0).clear(); }
  @Implementation public static void FloatVector_doAdd__SWIG_0(long x0, FloatVector x1, float x2) { l(x0).add(x2); }
  @Implementation public static void FloatVector_doAdd__SWIG_1(long x0, FloatVector x1, int x2, float x3) { l(x0).add(x2, x3); }
  @Implementation public static float FloatVector_doGet(long x0, FloatVector x1, int x2) { return (Float) l(x0).get(x2); }
  @Implementation public static float FloatVector_doRemove(long x0, FloatVector x1, int x2) { return (Float) l(x0).remove(x2); }
  @Implementation public static float FloatVector_doSet(long x0, FloatVector x1, int x2, float x3) { return (Float) l(x0).set(x2, x3); }
  @Implementation public static int FloatVector_doSize(long x0, FloatVector x1) { return l(x0).size(); }
  @Implementation public static boolean FloatVector_isEmpty(long x0, FloatVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long FlowtonesVirtualInstrument_SWIGUpcast(long x0) { return x0; }
  @Implementation public static double FramesToSeconds(long x0) { return x0 / (double) rate(); }
  @Implementation public static void FxSendVector_clear(long x0, FxSendVector x1) { l(x0).clear(); }
  @Implementation public static void FxSendVector_doAdd__SWIG_0(long x0, FxSendVector x1, long x2, FxSend x3) { l(x0).add(o(x2)); }
  @Implementation public static void FxSendVector_doAdd__SWIG_1(long x0, FxSendVector x1, int x2, long x3, FxSend x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long FxSendVector_doGet(long x0, FxSendVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long FxSendVector_doRemove(long x0, FxSendVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long FxSendVector_doSet(long x0, FxSendVector x1, int x2, long x3, FxSend x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int FxSendVector_doSize(long x0, FxSendVector x1) { return l(x0).size(); }
  @Implementation public static boolean FxSendVector_isEmpty(long x0, FxSendVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long FxSend_m_DestBus_get(long x0, FxSend x1) { return h(part(n(x0), "destBus", "AudioBus")); }
  @Implementation public static long FxSend_m_insert_get(long x0, FxSend x1) { return h(part(n(x0), "insert", "eXtreamInsert")); }
  @Implementation public static long FxSend_m_parm_get(long x0, FxSend x1) { return h(part(n(x0), "parm", "Parm")); }
  @Implementation public static int GetMainSampleRate() { return rate(); }
  @Implementation public static long GetMasterBusListAsBus() { return h(project().list("masterBusList")); }
  @Implementation public static long GetMidiDeviceFromName(String x0, boolean x1) { for (Object d : session().list(x1 ? "midiInputDevices" : "midiOutputDevices")) if (((N) d).s("name").equals(x0)) return h(d);
      return 0; }
  @Implementation public static long GetMidiInputDeviceList() { return h(new ArrayList<>(session().list("midiInputDevices"))); }
  @Implementation public static long GetMidiOutputDeviceList() { return h(new ArrayList<>(session().list("midiOutputDevices"))); }
  @Implementation public static int GetSampleBufferSize() { return 1024; }
  @Implementation public static double GetSeconds() { return seconds(); }
  @Implementation public static String GetTitleString(boolean x0) { return project().s("projectName") + (x0 ? " (demo)" : ""); } // its callers pass whether this is the demo edition
  @Implementation public static int GetVersionCode(int x0) { return 1; }
  @Implementation public static String GetVersionString(boolean x0) { return "stand-in engine"; }
  @Implementation public static String GlobalSession_GetProjectDirectory(long x0, GlobalSession x1) { String d = n(x0).s("projectDirectory"); return d.isEmpty() ? n(x0).s("dataDirectory") : d; } // before a project folder is set up, the session's data folder
  @Implementation public static void GlobalSession_NewProject(long x0, GlobalSession x1, String x2, Object x3, long x4) { newProject(x2); }
  @Implementation public static void GlobalSession_SetProjectDirectory(long x0, GlobalSession x1, String x2) { n(x0).set("projectDirectory", x2); }
  @Implementation public static void GlobalSession_createNewInstance(String x0) { session = null; session().set("name", x0); }
  @Implementation public static void GlobalSession_deleteInstance() { session = null; }
  @Implementation public static long GlobalSession_getAudioDeviceManager(long x0, GlobalSession x1) { return h(part(n(x0), "audioDeviceManager", "AudioDeviceManager")); }
  @Implementation public static float GlobalSession_getCPUUsage(long x0, GlobalSession x1) { return (float) n(x0).d("cPUUsage"); }
  @Implementation public static long GlobalSession_getCurrentProject(long x0, GlobalSession x1) { return h(project()); }
  @Implementation public static long GlobalSession_getVirtualInstrumentManager(long x0, GlobalSession x1) { return h(part(n(x0), "virtualInstrumentManager", "VirtualInstrumentManager")); }
  @Implementation public static long GlobalSession_getCurrentProjectNoCheck(long x0, GlobalSession x1) { return h(project()); }
  @Implementation public static long GlobalSession_getInstance() { return h(session()); }
  @Implementation public static boolean GlobalSession_hasNewInstance() { return session != null; }
  @Implementation public static long GlobalSession_getRemoteControlSetup(long x0, GlobalSession x1) { return h(part(n(x0), "remoteControlSetup", "RemoteControlSetup")); }
  @Implementation public static void GlobalSession_setRemoteControlSetup(long x0, GlobalSession x1, long x2, RemoteControlSetup x3) { n(x0).set("remoteControlSetup", o(x2)); }
  @Implementation public static void GlobalSession_setIgnoreMIDICC11(long x0, GlobalSession x1, boolean x2) { n(x0).set("ignoreMIDICC11", x2); }
  @Implementation public static boolean GlobalSession_hasAndroidMIDIDevices(long x0, GlobalSession x1) { return !session().list("midiInputDevices").isEmpty(); }
  @Implementation public static long GlobalSession_getUSBAudioManager(long x0, GlobalSession x1) { return h(part(n(x0), "uSBAudioManager", "USBAudioManager")); }
  @Implementation public static void GlobalSession_setBaseDirectory(long x0, GlobalSession x1, String x2) { n(x0).set("baseDirectory", x2); }
  @Implementation public static void GlobalSession_setPresetsDirectory(long x0, GlobalSession x1, String x2) { n(x0).set("presetsDirectory", x2); }
  @Implementation public static void GlobalSession_setReverseSustainPedal(long x0, GlobalSession x1, boolean x2) { n(x0).set("reverseSustainPedal", x2); }
  @Implementation public static boolean GlobalSession_m_dontSaveOnExit_get(long x0, GlobalSession x1) { return n(x0).b("dontSaveOnExit"); }
  @Implementation public static void GlobalSession_m_channelPressure_set(long x0, GlobalSession x1, boolean x2) { n(x0).set("channelPressure", x2); }
  @Implementation public static double ITempoMapper_SecondsToBeats__SWIG_1(long x0, ITempoMapper x1, double x2, long x3, TempoMarkerEntry x4) { return secondsToBeats(x2); }
  @Implementation public static double ITempoMapper_SecondsToBeats__SWIG_0(long x0, ITempoMapper x1, double x2) { return secondsToBeats(x2); }
  @Implementation public static double ITempoMapper_BeatsToSeconds(long x0, ITempoMapper x1, double x2) { return beatsToSeconds(x2); }
  @Implementation public static long ITempoMapper_getSegment(long x0, ITempoMapper x1, double x2) { return h(segment(x2, false)); }
  @Implementation public static int ITempoMapper_secondsToBars(long x0, ITempoMapper x1, double x2) { return barsAt(x2); }
  @Implementation public static void IVolumeControllerVector_doAdd__SWIG_0(long x0, IVolumeControllerVector x1, long x2, IVolumeController x3) { l(x0).add(o(x2)); }
  @Implementation public static void IVolumeControllerVector_doAdd__SWIG_1(long x0, IVolumeControllerVector x1, int x2, long x3, IVolumeController x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long IVolumeControllerVector_doRemove(long x0, IVolumeControllerVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long IVolumeControllerVector_doGet(long x0, IVolumeControllerVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long IVolumeControllerVector_doSet(long x0, IVolumeControllerVector x1, int x2, long x3, IVolumeController x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int IVolumeControllerVector_doSize(long x0, IVolumeControllerVector x1) { return l(x0).size(); }
  @Implementation public static boolean IVolumeControllerVector_isEmpty(long x0, IVolumeControllerVector x1) { return l(x0).isEmpty(); }
  @Implementation public static void IVolumeControllerVector_clear(long x0, IVolumeControllerVector x1) { l(x0).clear(); }
  @Implementation public static void IVolumeController_setMute(long x0, IVolumeController x1, boolean x2) { n(x0).set("mute", x2); }
  @Implementation public static void IVolumeController_setCurrentVolume(long x0, IVolumeController x1, int x2) { n(x0).set("currentVolume", x2); }
  @Implementation public static boolean IVolumeController_hasMute(long x0, IVolumeController x1) { return n(x0).b("mute"); }
  @Implementation public static boolean IVolumeController_hasVolume(long x0, IVolumeController x1) { return n(x0).b("volume"); }
  @Implementation public static boolean IVolumeController_getMute(long x0, IVolumeController x1) { return n(x0).b("mute"); }
  @Implementation public static String IVolumeController_getName(long x0, IVolumeController x1) { return n(x0).s("name"); }
  @Implementation public static short IVolumeController_getID(long x0, IVolumeController x1) { return (short) n(x0).d("iD"); }
  @Implementation public static long ImportMIDIFileCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long LoadSampleAndPlacePieceCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long LoadSampleCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long Insert_GetParms(long x0, Insert x1) { return h((n(x0).list("parms"))); }
  @Implementation public static String Insert_getCurrentValueLabel(long x0, Insert x1, int x2) { List<Object> p = n(x0).list("parms"); return x2 >= 0 && x2 < p.size() ? String.format("%.2f", ((N) p.get(x2)).d("value")) : ""; }
  @Implementation public static long Insert_getFxSendData(long x0, Insert x1) { return h(part(n(x0), "fxSendData", "FxSend")); }
  @Implementation public static boolean Insert_getMute(long x0, Insert x1) { return n(x0).b("mute"); }
  @Implementation public static String Insert_getName(long x0, Insert x1) { return n(x0).s("name"); }
  @Implementation public static int Insert_getNrOfPresets(long x0, Insert x1) { return n(x0).i("nrOfPresets"); }
  @Implementation public static long Insert_getOtherValues(long x0, Insert x1) { return h(new ArrayList<>(n(x0).list("otherValues"))); }
  /** 0 for a whole-number parameter, 1 for a continuous one (all the stand-in's effect parameters are continuous unless marked "int"). */
  @Implementation public static int Insert_getParameterType(long x0, Insert x1, int x2) { List<Object> p = n(x0).list("parms"); return x2 >= 0 && x2 < p.size() && ((N) p.get(x2)).b("int") ? 0 : 1; }
  @Implementation public static void Insert_getParameterMinMaxFloat(long x0, Insert x1, int x2, float[] x3, float[] x4) { x3[0] = 0; x4[0] = 1; }
  @Implementation public static void Insert_getParameterMinMaxInt(long x0, Insert x1, int x2, int[] x3, int[] x4) { x3[0] = 0; x4[0] = 1; }
  @Implementation public static String Insert_getParmName(long x0, Insert x1, int x2) { List<Object> p = n(x0).list("parms"); return x2 >= 0 && x2 < p.size() ? ((N) p.get(x2)).s("name") : ""; }
  @Implementation public static int Insert_getSideChainConnectedTrackNr(long x0, Insert x1, int[] x2, int[] x3) { N t = n(x0).n("sideChainConnectedInsert"); x2[0] = t == null ? -1 : t.i("row"); x3[0] = t == null ? -1 : t.i("column"); return t == null ? -1 : n(x0).i("sideChainTrack"); }
  @Implementation public static long Insert_getSideChainConnectedInsert(long x0, Insert x1) { return h(part(n(x0), "sideChainConnectedInsert", "Insert")); }
  @Implementation public static String Insert_getUnitName(long x0, Insert x1, int x2) { return ""; }
  @Implementation public static boolean Insert_hasSideChain(long x0, Insert x1) { return n(x0).b("sideChain"); }
  @Implementation public static boolean Insert_isSideChainActive(long x0, Insert x1) { return n(x0).b("sideChainActive"); }
  @Implementation public static void Insert_setMute(long x0, Insert x1, boolean x2) { n(x0).set("mute", x2); }
  @Implementation public static String Insert_setParmValue(long x0, Insert x1, int x2, double x3) { List<Object> p = n(x0).list("parms"); if (x2 >= 0 && x2 < p.size()) ((N) p.get(x2)).set("value", x3);
      return String.format("%.2f", x3); }
  @Implementation public static void Insert_setSideChainTarget(long x0, Insert x1, int x2, long x3, Insert x4) { n(x0).set("sideChainTrack", x2).set("sideChainConnectedInsert", n(x3)).set("sideChainActive", n(x3) != null); }
  @Implementation public static void Insert_setVisible(long x0, Insert x1, boolean x2) { n(x0).set("visible", x2); }
  @Implementation public static int IntStringStringMapMap_Iterator_getKey(long x0, @ClassName("com.talridex.aenative.IntStringStringMapMap$Iterator") Object x1) { return (Integer) ((It) o(x0)).key(); }
  @Implementation public static long IntStringStringMapMap_Iterator_getNextUnchecked(long x0, @ClassName("com.talridex.aenative.IntStringStringMapMap$Iterator") Object x1) { return h(((It) o(x0)).next()); }
  @Implementation public static long IntStringStringMapMap_Iterator_getValue(long x0, @ClassName("com.talridex.aenative.IntStringStringMapMap$Iterator") Object x1) { return h(((It) o(x0)).map.get(((It) o(x0)).key())); }
  @Implementation public static boolean IntStringStringMapMap_Iterator_isNot(long x0, @ClassName("com.talridex.aenative.IntStringStringMapMap$Iterator") Object x1, long x2, @ClassName("com.talridex.aenative.IntStringStringMapMap$Iterator") Object x3) { return ((It) o(x0)).isNot((It) o(x2)); }
  @Implementation public static void IntStringStringMapMap_Iterator_setValue(long x0, @ClassName("com.talridex.aenative.IntStringStringMapMap$Iterator") Object x1, long x2, StringStringMap x3) { ((It) o(x0)).map.put(((It) o(x0)).key(), o(x2)); }
  @Implementation public static long IntStringStringMapMap_begin(long x0, IntStringStringMapMap x1) { return h(it(m(x0), 0)); }
  @Implementation public static void IntStringStringMapMap_clear(long x0, IntStringStringMapMap x1) { m(x0).clear(); }
  @Implementation public static boolean IntStringStringMapMap_containsImpl(long x0, IntStringStringMapMap x1, int x2) { return m(x0).containsKey(x2); }
  @Implementation public static long IntStringStringMapMap_end(long x0, IntStringStringMapMap x1) { return h(it(m(x0), -1)); }
  @Implementation public static long IntStringStringMapMap_find(long x0, IntStringStringMapMap x1, int x2) { return h(it(m(x0), m(x0).containsKey(x2) ? new ArrayList<>(m(x0).keySet()).indexOf(x2) : -1)); }
  @Implementation public static boolean IntStringStringMapMap_isEmpty(long x0, IntStringStringMapMap x1) { return m(x0).isEmpty(); }
  @Implementation public static void IntStringStringMapMap_putUnchecked(long x0, IntStringStringMapMap x1, int x2, long x3, StringStringMap x4) { m(x0).put(x2, o(x3)); }
  @Implementation public static void IntStringStringMapMap_removeUnchecked(long x0, IntStringStringMapMap x1, long x2, @ClassName("com.talridex.aenative.IntStringStringMapMap$Iterator") Object x3) { m(x0).remove(((It) o(x2)).key()); }
  @Implementation public static int IntStringStringMapMap_sizeImpl(long x0, IntStringStringMapMap x1) { return m(x0).size(); }
  @Implementation public static void IntVector_clear(long x0, IntVector x1) { l(x0).clear(); }
  @Implementation public static void IntVector_doAdd__SWIG_0(long x0, IntVector x1, int x2) { l(x0).add(x2); }
  @Implementation public static void IntVector_doAdd__SWIG_1(long x0, IntVector x1, int x2, int x3) { l(x0).add(x2, x3); }
  @Implementation public static int IntVector_doGet(long x0, IntVector x1, int x2) { return (Integer) l(x0).get(x2); }
  @Implementation public static int IntVector_doRemove(long x0, IntVector x1, int x2) { return (Integer) l(x0).remove(x2); }
  @Implementation public static int IntVector_doSet(long x0, IntVector x1, int x2, int x3) { return (Integer) l(x0).set(x2, x3); }
  @Implementation public static int IntVector_doSize(long x0, IntVector x1) { return l(x0).size(); }
  @Implementation public static boolean IntVector_isEmpty(long x0, IntVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long InternalAudioDevice_SWIGUpcast(long x0) { return x0; }
  @Implementation public static int InternalAudioDevice_getFromTrack(long x0, InternalAudioDevice x1) { return n(x0).i("fromTrack"); }
  @Implementation public static boolean InternalAudioDevice_isBus(long x0, InternalAudioDevice x1) { return n(x0).b("bus"); }
  @Implementation public static boolean IsAtLeastOneTrackArmedOrMonitoring() { for (N t : tracks()) if (t.n("bus").n("armParm").d("value") > 0.5) return true;
      return false; }
  @Implementation public static boolean IsBlackNote(int x0) { return "010100101010".charAt(((x0 % 12) + 12) % 12) == '1'; }
  @Implementation public static double LinearTodB(double x0) { return 20 * Math.log10(Math.max(x0, 1e-9)); }
  @Implementation public static long LockParmRTAction_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long LockToTempoModifierClient_SWIGUpcast(long x0) { return x0; }
  /** Locks the parameter to the tempo: it becomes the time in seconds of factor notes of the lock type (21 a bar ... 36 a 1/32 triplet), within its range. */
  @Implementation public static void LockToTempoModifierClient_calculate(long x0, LockToTempoModifierClient x1) { N c = n(x0), p = c.n("parm"); int t = c.i("type");
      double beats = t == 21 ? 4.0 * project().i("signatureHigh") / project().i("signatureLow") : t == 23 ? 2 : t == 24 ? 1 : t == 25 ? .5 : t == 26 ? .25 : t == 50 ? .125 : t == 51 ? .0625 : t == 33 ? 2 / 3.0 : t == 34 ? 1 / 3.0 : t == 35 ? 1 / 6.0 : t == 36 ? 1 / 12.0 : 0;
      if (p != null) setParm(p, Math.max(p.d("min"), Math.min(p.d("max"), c.d("tempoLockFactor") * beatsToSeconds(beats)))); }
  @Implementation public static int LockToTempoModifierClient_getType(long x0, LockToTempoModifierClient x1) { return n(x0).i("type"); }
  @Implementation public static void LockToTempoModifierClient_setType(long x0, LockToTempoModifierClient x1, int x2) { n(x0).set("type", x2); }
  @Implementation public static int LockToTempoModifierClient_getTempoLockFactor(long x0, LockToTempoModifierClient x1) { return n(x0).i("tempoLockFactor"); }
  @Implementation public static void LockToTempoModifierClient_setTempoLockFactor(long x0, LockToTempoModifierClient x1, int x2) { n(x0).set("tempoLockFactor", x2); }
  @Implementation public static void LongVector_doAdd__SWIG_0(long x0, LongVector x1, int x2) { l(x0).add(x2); }
  @Implementation public static void LongVector_doAdd__SWIG_1(long x0, LongVector x1, int x2, int x3) { l(x0).add(x2, x3); }
  @Implementation public static int LongVector_doRemove(long x0, LongVector x1, int x2) { return (Integer) l(x0).remove(x2); }
  @Implementation public static int LongVector_doGet(long x0, LongVector x1, int x2) { return (Integer) l(x0).get(x2); }
  @Implementation public static int LongVector_doSet(long x0, LongVector x1, int x2, int x3) { return (Integer) l(x0).set(x2, x3); }
  @Implementation public static int LongVector_doSize(long x0, LongVector x1) { return l(x0).size(); }
  @Implementation public static boolean LongVector_isEmpty(long x0, LongVector x1) { return l(x0).isEmpty(); }
  @Implementation public static void LongVector_clear(long x0, LongVector x1) { l(x0).clear(); }
  @Implementation public static long LowtoneVirtualInstrument_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void MIDIDeviceVector_doAdd__SWIG_0(long x0, MIDIDeviceVector x1, long x2, MidiDevice x3) { l(x0).add(o(x2)); }
  @Implementation public static void MIDIDeviceVector_doAdd__SWIG_1(long x0, MIDIDeviceVector x1, int x2, long x3, MidiDevice x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long MIDIDeviceVector_doRemove(long x0, MIDIDeviceVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long MIDIDeviceVector_doGet(long x0, MIDIDeviceVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long MIDIDeviceVector_doSet(long x0, MIDIDeviceVector x1, int x2, long x3, MidiDevice x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int MIDIDeviceVector_doSize(long x0, MIDIDeviceVector x1) { return l(x0).size(); }
  @Implementation public static boolean MIDIDeviceVector_isEmpty(long x0, MIDIDeviceVector x1) { return l(x0).isEmpty(); }
  @Implementation public static void MIDIDeviceVector_clear(long x0, MIDIDeviceVector x1) { l(x0).clear(); }
  @Implementation public static long MIDIEventMap_Iterator_getNextUnchecked(long x0, @ClassName("com.talridex.aenative.MIDIEventMap$Iterator") Object x1) { return h(((It) o(x0)).next()); }
  @Implementation public static long MIDIEventMap_Iterator_getKey(long x0, @ClassName("com.talridex.aenative.MIDIEventMap$Iterator") Object x1) { return h(((It) o(x0)).key()); }
  @Implementation public static long MIDIEventMap_Iterator_getValue(long x0, @ClassName("com.talridex.aenative.MIDIEventMap$Iterator") Object x1) { return h(((It) o(x0)).map.get(((It) o(x0)).key())); }
  @Implementation public static void MIDIEventMap_Iterator_setValue(long x0, @ClassName("com.talridex.aenative.MIDIEventMap$Iterator") Object x1, long x2, MIDIEvent x3) { ((It) o(x0)).map.put(((It) o(x0)).key(), o(x2)); }
  @Implementation public static boolean MIDIEventMap_Iterator_isNot(long x0, @ClassName("com.talridex.aenative.MIDIEventMap$Iterator") Object x1, long x2, @ClassName("com.talridex.aenative.MIDIEventMap$Iterator") Object x3) { return ((It) o(x0)).isNot((It) o(x2)); }
  @Implementation public static long MIDIEventMap_begin(long x0, MIDIEventMap x1) { return h(it(m(x0), 0)); }
  @Implementation public static long MIDIEventMap_end(long x0, MIDIEventMap x1) { return h(it(m(x0), -1)); }
  @Implementation public static boolean MIDIEventMap_containsImpl(long x0, MIDIEventMap x1, long x2, MIDIEvent x3) { return m(x0).containsKey(o(x2)); }
  @Implementation public static void MIDIEventMap_putUnchecked(long x0, MIDIEventMap x1, long x2, MIDIEvent x3, long x4, MIDIEvent x5) { m(x0).put(o(x2), o(x4)); }
  @Implementation public static long MIDIEventMap_find(long x0, MIDIEventMap x1, long x2, MIDIEvent x3) { return h(it(m(x0), m(x0).containsKey(o(x2)) ? new ArrayList<>(m(x0).keySet()).indexOf(o(x2)) : -1)); }
  @Implementation public static boolean MIDIEventMap_isEmpty(long x0, MIDIEventMap x1) { return m(x0).isEmpty(); }
  @Implementation public static void MIDIEventMap_clear(long x0, MIDIEventMap x1) { m(x0).clear(); }
  @Implementation public static void MIDIEventMap_removeUnchecked(long x0, MIDIEventMap x1, long x2, @ClassName("com.talridex.aenative.MIDIEventMap$Iterator") Object x3) { m(x0).remove(((It) o(x2)).key()); }
  @Implementation public static int MIDIEventMap_sizeImpl(long x0, MIDIEventMap x1) { return m(x0).size(); }
  @Implementation public static void MIDIEventPtrVector_doAdd__SWIG_0(long x0, MIDIEventPtrVector x1, long x2, MIDIEvent x3) { l(x0).add(o(x2)); }
  @Implementation public static void MIDIEventPtrVector_doAdd__SWIG_1(long x0, MIDIEventPtrVector x1, int x2, long x3, MIDIEvent x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long MIDIEventPtrVector_doRemove(long x0, MIDIEventPtrVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long MIDIEventPtrVector_doGet(long x0, MIDIEventPtrVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long MIDIEventPtrVector_doSet(long x0, MIDIEventPtrVector x1, int x2, long x3, MIDIEvent x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int MIDIEventPtrVector_doSize(long x0, MIDIEventPtrVector x1) { return l(x0).size(); }
  @Implementation public static boolean MIDIEventPtrVector_isEmpty(long x0, MIDIEventPtrVector x1) { return l(x0).isEmpty(); }
  @Implementation public static void MIDIEventPtrVector_clear(long x0, MIDIEventPtrVector x1) { l(x0).clear(); }
  @Implementation public static double MIDIEvent_GetBeats(long x0, MIDIEvent x1) { return n(x0).d("beats"); }
  /** Moves the event by x2 seconds (the editors pass seconds). */
  @Implementation public static void MIDIEvent_Move(long x0, MIDIEvent x1, double x2) { N e = n(x0); double b = secondsToBeats(x2); e.set("beats", e.d("beats") + b).set("endBeats", e.d("endBeats") + b); }
  @Implementation public static double MIDIEvent_GetSeconds(long x0, MIDIEvent x1) { return beatsToSeconds(n(x0).d("beats")); }
  @Implementation public static double MIDIEvent_GetDuration(long x0, MIDIEvent x1) { return beatsToSeconds(n(x0).d("endBeats") - n(x0).d("beats")); }
  @Implementation public static double MIDIEvent_GetEndBeats(long x0, MIDIEvent x1) { return n(x0).d("endBeats"); }
  @Implementation public static double MIDIEvent_GetEndSeconds(long x0, MIDIEvent x1) { return beatsToSeconds(n(x0).d("endBeats")); }
  @Implementation public static short MIDIEvent_GetMIDIChannel(long x0, MIDIEvent x1) { return (short) n(x0).d("mIDIChannel"); }
  /** The event's message as PortMidi packs it: status | channel, data1 << 8, data2 << 16 (the note-off: 0x80, velocity 0). */
  @Implementation public static long MIDIEvent_GetPmEvent(long x0, MIDIEvent x1) { N e = n(x0); return h(((N) part(e, "pmEvent", "PmEvent")).set("message", e.i("status") | e.i("mIDIChannel") & 15 | e.i("data1") << 8 | e.i("data2") << 16)); }
  @Implementation public static long MIDIEvent_GetPmEventNoteOff(long x0, MIDIEvent x1) { N e = n(x0); return h(((N) part(e, "pmEventNoteOff", "PmEvent")).set("message", 0x80 | e.i("mIDIChannel") & 15 | e.i("data1") << 8)); }
  @Implementation public static int MIDIEvent_GetType(long x0, MIDIEvent x1) { return eventType(n(x0).i("status")); }
  @Implementation public static short MIDIEvent_GetStatus(long x0, MIDIEvent x1) { return (short) n(x0).d("status"); }
  @Implementation public static short MIDIEvent_GetData1(long x0, MIDIEvent x1) { return (short) n(x0).d("data1"); }
  @Implementation public static short MIDIEvent_GetData2(long x0, MIDIEvent x1) { return (short) n(x0).d("data2"); }
  @Implementation public static void MIDIEvent_SetData1(long x0, MIDIEvent x1, short x2) { n(x0).set("data1", x2); }
  @Implementation public static void MIDIEvent_SetData2(long x0, MIDIEvent x1, short x2) { n(x0).set("data2", x2); }
  @Implementation public static void MIDIEvent_SetSeconds(long x0, MIDIEvent x1, double x2) { N e = n(x0); double len = e.d("endBeats") - e.d("beats"); e.set("beats", secondsToBeats(x2)).set("endBeats", secondsToBeats(x2) + len); }
  @Implementation public static void MIDIEvent_SetEndSeconds(long x0, MIDIEvent x1, double x2) { n(x0).set("endBeats", secondsToBeats(x2)); }
  /** The editors' ranges and times are in seconds. */
  @Implementation public static boolean MIDIEvent_isEventInRange(long x0, MIDIEvent x1, double x2, double x3) { double s = beatsToSeconds(n(x0).d("beats")); return s >= x2 && s <= x3; }
  @Implementation public static boolean MIDIEvent_getSelected(long x0, MIDIEvent x1) { return n(x0).b("selected"); }
  @Implementation public static boolean MIDIEvent_isNoteEventInRange(long x0, MIDIEvent x1, double x2, double x3, boolean[] x4, boolean[] x5) { N e = n(x0); double s = beatsToSeconds(e.d("beats")), t = beatsToSeconds(e.d("endBeats")); boolean b = s >= x2 && s <= x3, en = t >= x2 && t <= x3;
      if (x4 != null && x4.length > 0) x4[0] = b;
      if (x5 != null && x5.length > 0) x5[0] = en;
      return s <= x3 && t >= x2; }
  @Implementation public static void MIDIEvent_transpose(long x0, MIDIEvent x1, int x2) { N e = n(x0); e.set("data1", Math.max(0, Math.min(127, e.i("data1") + x2))); }
  @Implementation public static void MIDIEvent_setSelected(long x0, MIDIEvent x1, boolean x2) { n(x0).set("selected", x2); }
  @Implementation public static void MarkerEntryVector_clear(long x0, MarkerEntryVector x1) { l(x0).clear(); }
  @Implementation public static void MarkerEntryVector_doAdd__SWIG_0(long x0, MarkerEntryVector x1, long x2, MarkerEntry x3) { l(x0).add(o(x2)); }
  @Implementation public static void MarkerEntryVector_doAdd__SWIG_1(long x0, MarkerEntryVector x1, int x2, long x3, MarkerEntry x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long MarkerEntryVector_doGet(long x0, MarkerEntryVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long MarkerEntryVector_doRemove(long x0, MarkerEntryVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long MarkerEntryVector_doSet(long x0, MarkerEntryVector x1, int x2, long x3, MarkerEntry x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int MarkerEntryVector_doSize(long x0, MarkerEntryVector x1) { return l(x0).size(); }
  @Implementation public static boolean MarkerEntryVector_isEmpty(long x0, MarkerEntryVector x1) { return l(x0).isEmpty(); }
  @Implementation public static int MarkerEntry_ID_get(long x0, MarkerEntry x1) { return n(x0).i("iD"); }
  @Implementation public static boolean MarkerEntry_Locked_get(long x0, MarkerEntry x1) { return n(x0).b("locked"); }
  @Implementation public static void MarkerEntry_Locked_set(long x0, MarkerEntry x1, boolean x2) { n(x0).set("locked", x2); }
  @Implementation public static String MarkerEntry_Name_get(long x0, MarkerEntry x1) { return n(x0).s("name"); }
  @Implementation public static void MarkerEntry_Name_set(long x0, MarkerEntry x1, String x2) { n(x0).set("name", x2); }
  @Implementation public static int MarkerEntry_Type_get(long x0, MarkerEntry x1) { return n(x0).i("type"); }
  @Implementation public static double MarkerEntry_getTimeBeats(long x0, MarkerEntry x1) { return secondsToBeats(markerTime(n(x0))); }
  @Implementation public static int MarkerEntry_getTimeFrames(long x0, MarkerEntry x1) { return (int) Math.round(markerTime(n(x0)) * rate()); }
  /** A marker's time in seconds; the time marker is the transport position (the cursor). */
  static double markerTime(N e) { return e == project().n("markers").get("timeMarker") ? seconds() : e.d("time"); }
  @Implementation public static boolean MarkerEntry_getVisible(long x0, MarkerEntry x1) { return n(x0).b("visible"); }
  @Implementation public static void MarkerEntry_setTime(long x0, MarkerEntry x1, int x2, double x3) { n(x0).set("time", x2 / (double) rate()); if (n(x0) == project().n("markers").get("timeMarker")) setSeconds(x2 / (double) rate()); }
  @Implementation public static void MarkerEntry_setVisible(long x0, MarkerEntry x1, boolean x2) { n(x0).set("visible", x2); }
  @Implementation public static long Markers_AddLocator(long x0, Markers x1, int x2, boolean x3, int x4, boolean x5, String x6) { N e = new N("MarkerEntry", "iD", x2, "type", 3, "locked", x3, "time", x4 / (double) rate(), "visible", x5, "name", x6);
      n(x0).list("markerList").add(e); log("add locator " + x6); return h(e); }
  /** Type 9 is TransportMarkerType.TEMPO_TIME_SIG: a tempo marker joins the tempo map (in time order). */
  @Implementation public static long Markers_AddMarker(long x0, Markers x1, int x2, int x3, boolean x4, int x5, boolean x6, String x7) { N e = new N(x3 == 9 ? "TempoMarkerEntry" : "MarkerEntry", "iD", x2, "type", x3, "locked", x4, "time", x5 / (double) rate(), "visible", x6, "name", x7);
      if (x3 == 9) { e.set("startBars", barsAt(e.d("time"))); List<Object> t = n(x0).list("tempoMarkers"); t.add(e); t.sort((p, q) -> Double.compare(((N) p).d("time"), ((N) q).d("time"))); } else n(x0).list("markerList").add(e);
      log("add marker " + x7); return h(e); }
  @Implementation public static boolean Markers_AreLoopMarkersVisible(long x0, Markers x1) { return n(x0).b("loopMarkersVisible"); }
  @Implementation public static void Markers_DeleteLocator(long x0, Markers x1, long x2, MarkerEntry x3) { n(x0).list("markerList").remove(o(x2)); if (n(x0).list("tempoMarkers").indexOf(o(x2)) > 0 && n(x0).list("tempoMarkers").remove(o(x2))) recalcTempoMap(); }
  @Implementation public static long Markers_GetEditEndMarker(long x0, Markers x1) { return h(part(n(x0), "editEndMarker", "MarkerEntry")); }
  @Implementation public static long Markers_GetEditStartMarker(long x0, Markers x1) { return h(part(n(x0), "editStartMarker", "MarkerEntry")); }
  @Implementation public static long Markers_GetLoopEndMarker(long x0, Markers x1) { return h(n(x0).n("loopEnd")); }
  @Implementation public static long Markers_GetLoopStartMarker(long x0, Markers x1) { return h(n(x0).n("loopStart")); }
  @Implementation public static int Markers_GetNewLocatorID(long x0, Markers x1) { int id = 0; for (Object m : n(x0).list("markerList")) id = Math.max(id, ((N) m).i("iD")); return id + 1; }
  @Implementation public static int Markers_GetTimeFramesFromLocator(long x0, Markers x1, int x2) { for (Object m : n(x0).list("markerList")) if (((N) m).i("iD") == x2) return (int) Math.round(((N) m).d("time") * rate());
      return 0; }
  @Implementation public static long Markers_GetTimeMarker(long x0, Markers x1) { return h(((N) part(n(x0), "timeMarker", "MarkerEntry")).set("type", 4).set("name", "Time")); } // TransportMarkerType.TIME
  @Implementation public static boolean Markers_GetUsePunch(long x0, Markers x1) { return n(x0).b("usePunch"); }
  @Implementation public static void Markers_HideEditMarkers(long x0, Markers x1) { for (String k : new String[] {"editStartMarker", "editEndMarker"}) ((N) part(n(x0), k, "MarkerEntry")).set("visible", false); }
  @Implementation public static void Markers_SetLoopMarkersVisible(long x0, Markers x1, boolean x2) { n(x0).set("loopMarkersVisible", x2); }
  @Implementation public static void Markers_SetPunchInOutFlag(long x0, Markers x1, boolean x2) { n(x0).set("usePunch", x2); }
  @Implementation public static void Markers_SwapLoopMarkersIfNecessary(long x0, Markers x1) { N m = n(x0); if (m.n("loopStart").d("time") > m.n("loopEnd").d("time")) { Object s = m.get("loopStart"); m.set("loopStart", m.get("loopEnd")).set("loopEnd", s); } }
  @Implementation public static double Markers_getLoopStartTimeBeats(long x0, Markers x1) { return secondsToBeats(n(x0).n("loopStart").d("time")); }
  @Implementation public static double Markers_getLoopStopTimeBeats(long x0, Markers x1) { return secondsToBeats(n(x0).n("loopEnd").d("time")); }
  @Implementation public static long Markers_getMarkerList(long x0, Markers x1) { List<Object> l = new ArrayList<>(n(x0).list("markerList")); l.addAll(n(x0).list("tempoMarkers")); return h(l); }
  /** A tempo marker moves between the bars of the markers before and after it; the first one stays at bar 0. */
  @Implementation public static void Markers_getMoveRangeInBarsForTempoMarker(long x0, Markers x1, long x2, TempoMarkerEntry x3, int[] x4, int[] x5) { List<Object> t = n(x0).list("tempoMarkers"); int k = t.indexOf(o(x2));
      x4[0] = k > 0 ? ((N) t.get(k - 1)).i("startBars") + 1 : 0; x5[0] = k <= 0 ? 0 : k + 1 < t.size() ? ((N) t.get(k + 1)).i("startBars") - 1 : 100000; }
  @Implementation public static double Markers_getPunchInTimeBeats(long x0, Markers x1) { return secondsToBeats(n(x0).d("punchIn")); }
  @Implementation public static double Markers_getPunchOutTimeBeats(long x0, Markers x1) { return secondsToBeats(n(x0).d("punchOut")); }
  @Implementation public static long Markers_getTempoMarkers(long x0, Markers x1) { return h((n(x0).list("tempoMarkers"))); }
  @Implementation public static void Markers_recalcDerivedTempoMarkerValues(long x0, Markers x1) { recalcTempoMap(); }
  @Implementation public static void Markers_setLoopMarkersTimeFramesAndEnable(long x0, Markers x1, int x2, int x3, double x4, double x5) { n(x0).n("loopStart").set("time", x2 / (double) rate()); n(x0).n("loopEnd").set("time", x3 / (double) rate()); n(x0).set("loopMarkersVisible", true); }
  @Implementation public static void Markers_setPunchInTime(long x0, Markers x1, int x2, double x3) { n(x0).set("punchIn", beatsToSeconds(x3)); }
  @Implementation public static void Markers_setPunchOutTime(long x0, Markers x1, int x2, double x3) { n(x0).set("punchOut", beatsToSeconds(x3)); }
  @Implementation public static long MergeMIDIRegionsCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long MidiBus_GetMidiMuteParm(long x0, MidiBus x1) { return h(n(x0).n("muteParm")); }
  @Implementation public static long MidiBus_GetMidiPanningParm(long x0, MidiBus x1) { return h(part(n(x0), "midiPanningParm", "MidiPanningParm")); }
  @Implementation public static long MidiBus_GetMidiTrack(long x0, MidiBus x1) { return h(part(n(x0), "midiTrack", "MidiTrack")); }
  @Implementation public static long MidiBus_GetMidiVolumeParm(long x0, MidiBus x1) { return h(part(n(x0), "midiVolumeParm", "MidiVolumeParm")); }
  @Implementation public static long MidiBus_SWIGUpcast(long x0) { return x0; }
  @Implementation public static String MidiDevice_GetName(long x0, MidiDevice x1) { return n(x0).s("name"); }
  @Implementation public static void MidiDevice_SetThruDevice(long x0, MidiDevice x1, long x2, MidiDevice x3) { n(x0).set("thruDevice", o(x2)); }
  @Implementation public static boolean MidiExport_ConvertToMidiFile(long x0, MidiExport x1, String x2, long x3, TrackPtrVector x4) { return exportMidi(x2, l(x3)); }
  @Implementation public static long MidiImport_ConvertMidiFile(long x0, MidiImport x1, String x2, long x3, TrackPtrVector x4, boolean x5, boolean x6, int x7, double x8) { return h(Cmds.placeImportedMidi(x2, x6, x7, x8)); }
  @Implementation public static int MidiImport_getNumberOfTracksFromMIDIFile(long x0, MidiImport x1, String x2) { return midiTrackCount(x2); }
  @Implementation public static long MidiMuteParm_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void MidiMuteParm_SetValue__SWIG_1(long x0, MidiMuteParm x1, double x2, boolean x3, boolean x4, boolean x5) { setParm(n(x0), x2); }
  @Implementation public static void MidiMuteParm_SetValue__SWIG_3(long x0, MidiMuteParm x1, double x2, boolean x3) { setParm(n(x0), x2); }
  @Implementation public static long MidiPanningParm_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void MidiPanningParm_SetValue__SWIG_1(long x0, MidiPanningParm x1, double x2, boolean x3, boolean x4, boolean x5) { setParm(n(x0), x2); }
  @Implementation public static void MidiPanningParm_SetValue__SWIG_3(long x0, MidiPanningParm x1, double x2, boolean x3) { setParm(n(x0), x2); }
  @Implementation public static void MidiRegionVector_clear(long x0, MidiRegionVector x1) { l(x0).clear(); }
  @Implementation public static void MidiRegionVector_doAdd__SWIG_0(long x0, MidiRegionVector x1, long x2, MidiRegion x3) { l(x0).add(o(x2)); }
  @Implementation public static void MidiRegionVector_doAdd__SWIG_1(long x0, MidiRegionVector x1, int x2, long x3, MidiRegion x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long MidiRegionVector_doGet(long x0, MidiRegionVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long MidiRegionVector_doRemove(long x0, MidiRegionVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long MidiRegionVector_doSet(long x0, MidiRegionVector x1, int x2, long x3, MidiRegion x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int MidiRegionVector_doSize(long x0, MidiRegionVector x1) { return l(x0).size(); }
  @Implementation public static boolean MidiRegionVector_isEmpty(long x0, MidiRegionVector x1) { return l(x0).isEmpty(); }
  @Implementation public static double MidiRegion_FramesToBeats(int x0) { return framesToBeats(x0); }
  @Implementation public static long MidiRegion_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long MidiRegion_addEvent__SWIG_1(long x0, MidiRegion x1, long x2, MIDIEvent x3) { n(x0).list("events").add(n(x2)); return x2; }
  @Implementation public static boolean MidiRegion_checkEventsOutsideRegion(long x0, MidiRegion x1) { N r = n(x0); for (Object e : r.list("events")) if (((N) e).d("beats") < r.d("startBeats") || ((N) e).d("beats") >= r.d("endBeats")) return true;
      return false; }
  @Implementation public static void MidiRegion_deleteEvent(long x0, MidiRegion x1, long x2, MIDIEvent x3) { n(x0).list("events").remove(o(x2)); }
  @Implementation public static boolean MidiRegion_deleteMIDIEvents(long x0, MidiRegion x1, long x2, MIDIEventPtrVector x3) { return n(x0).list("events").removeAll(l(x2)); }
  @Implementation public static long MidiRegion_findCCEventsNoChannel(long x0, MidiRegion x1, double x2, double x3, double x4, short x5) { List<Object> l = new ArrayList<>(); for (Object e : n(x0).list("events")) { N v = (N) e; if (v.i("status") == 0xb0 && v.i("data1") == x5 && Math.abs(beatsToSeconds(v.d("beats")) - x2) <= x4) l.add(v); }
      return h(l); }
  @Implementation public static long MidiRegion_findFirstEventInRangeIter(long x0, MidiRegion x1, double x2, double x3, boolean x4) { N r = n(x0); r.set("iterFrom", secondsToBeats(x2)).set("iterTo", secondsToBeats(x3)).set("iterPos", 0); return nextInRange(r); }
  @Implementation public static long MidiRegion_findNoteEventEpsilonNoChannel(long x0, MidiRegion x1, int x2, double x3, double x4, int x5, double x6, double x7) { for (Object e : n(x0).list("events")) { N v = (N) e; if (v.i("status") == 0x90 && v.i("data1") == x2 && beatsToSeconds(v.d("beats")) - x4 <= x3 && beatsToSeconds(v.d("endBeats")) + x4 >= x3) return h(v); }
      return 0; }
  @Implementation public static long MidiRegion_findNoteEventNoChannel(long x0, MidiRegion x1, int x2, double x3) { for (Object e : n(x0).list("events")) { N v = (N) e; if (v.i("status") == 0x90 && v.i("data1") == x2 && beatsToSeconds(v.d("beats")) <= x3 && beatsToSeconds(v.d("endBeats")) >= x3) return h(v); }
      return 0; }
  @Implementation public static long MidiRegion_findNoteEventsNoChannel(long x0, MidiRegion x1, double x2, double x3) { List<Object> l = new ArrayList<>(); for (Object e : n(x0).list("events")) { N v = (N) e; if (v.i("status") == 0x90 && beatsToSeconds(v.d("beats")) <= x2 && beatsToSeconds(v.d("endBeats")) >= x2) l.add(v); }
      return h(l); }
  @Implementation public static long MidiRegion_findOtherEvents(long x0, MidiRegion x1, double x2, double x3, double x4, int x5, short x6) { List<Object> l = new ArrayList<>(); for (Object e : n(x0).list("events")) { N v = (N) e; if (eventType(v.i("status")) == x5 && Math.abs(beatsToSeconds(v.d("beats")) - x2) <= x4) l.add(v); }
      return h(l); }
  @Implementation public static long MidiRegion_findOtherEventsNoChannel(long x0, MidiRegion x1, double x2, double x3, double x4, int x5) { List<Object> l = new ArrayList<>(); for (Object e : n(x0).list("events")) { N v = (N) e; if (eventType(v.i("status")) == x5 && Math.abs(beatsToSeconds(v.d("beats")) - x2) <= x4) l.add(v); }
      return h(l); }
  @Implementation public static void MidiRegion_fitStartAndEndTime(long x0, MidiRegion x1, boolean x2) { N r = n(x0); for (Object e : r.list("events")) { r.set("startBeats", Math.min(r.d("startBeats"), ((N) e).d("beats"))); r.set("endBeats", Math.max(r.d("endBeats"), ((N) e).d("endBeats"))); } }
  @Implementation public static long MidiRegion_getAllEvents(long x0, MidiRegion x1, boolean x2) { return h(new ArrayList<>(n(x0).list("events"))); }
  @Implementation public static long MidiRegion_getAllSelectedEvents(long x0, MidiRegion x1) { List<Object> l = new ArrayList<>(); for (Object e : n(x0).list("events")) if (((N) e).b("selected")) l.add(e); return h(l); }
  @Implementation public static long MidiRegion_getClipCopy(long x0, MidiRegion x1, boolean x2) { return h(Cmds.copy(n(x0)).set("uID", reserveRegionUid())); }
  @Implementation public static double MidiRegion_getEndTimeBeats(long x0, MidiRegion x1) { return n(x0).d("endBeats"); }
  @Implementation public static double MidiRegion_getLengthBeats(long x0, MidiRegion x1) { return n(x0).d("endBeats") - n(x0).d("startBeats"); }
  @Implementation public static long MidiRegion_getNextEventInRangeIter(long x0, MidiRegion x1) { return nextInRange(n(x0)); }
  @Implementation public static double MidiRegion_getStartTimeBeats(long x0, MidiRegion x1) { return n(x0).d("startBeats"); }
  @Implementation public static long MidiRegion_getUID(long x0, MidiRegion x1) { return (long) n(x0).d("uID"); }
  @Implementation public static long MidiRegion_lookUpEvent(long x0, MidiRegion x1, long x2, MIDIEvent x3) { return n(x0).list("events").contains(o(x2)) ? x2 : 0; }
  @Implementation public static void MidiRegion_moveToBeats(long x0, MidiRegion x1, double x2) { moveTo(n(x0), beatsToFrames(x2)); }
  @Implementation public static void MidiRegion_moveToFrames(long x0, MidiRegion x1, int x2) { moveTo(n(x0), x2); }
  /** The drum pattern's note x2 (its row) that starts between x5 and x6 seconds, widened by x4 seconds. */
  @Implementation public static long MidiRegion_findDrumEventEpsilonNoEndTime(long x0, MidiRegion x1, int x2, double x3, double x4, double x5, double x6) { for (Object e : n(x0).list("events")) { N v = (N) e; double s = beatsToSeconds(v.d("beats"));
      if (v.i("status") == 0x90 && v.i("data1") == x2 && s >= x5 - x4 && s <= x6 + x4) return h(v); }
      return 0; }
  /** An event played while recording into the region: a note-on starts a note, a note-off ends the open note of its key. */
  @Implementation public static void MidiRegion_offerEvent__SWIG_0(long x0, MidiRegion x1, long x2, PmEvent x3) { int m = n(x2).i("message"), st = m & 0xf0; double b = secondsToBeats(n(x2).i("timestamp") / 1000.0); List<Object> ev = n(x0).list("events");
      if (st == 0x80 || st == 0x90 && (m >> 16 & 0xff) == 0) { for (Object e : ev) if (((N) e).i("status") == 0x90 && ((N) e).i("data1") == (m >> 8 & 0xff) && ((N) e).d("endBeats") <= ((N) e).d("beats")) ((N) e).set("endBeats", b); }
      else ev.add(newEvent(b, b, st, m & 15, m >> 8 & 0xff, m >> 16 & 0xff)); }
  @Implementation public static void MidiRegion_selectAllEvents(long x0, MidiRegion x1) { for (Object e : n(x0).list("events")) ((N) e).set("selected", true); }
  @Implementation public static void MidiRegion_setEndTimeBeats(long x0, MidiRegion x1, double x2) { n(x0).set("endBeats", x2); }
  @Implementation public static void MidiRegion_setEndTimeFrames(long x0, MidiRegion x1, int x2) { n(x0).set("endBeats", framesToBeats(x2)); }
  @Implementation public static void MidiRegion_setEvents1stValue(long x0, MidiRegion x1, long x2, MIDIEventPtrVector x3, short x4) { for (Object e : l(x2)) ((N) e).set("data1", x4); }
  @Implementation public static void MidiRegion_setEvents2ndValue(long x0, MidiRegion x1, long x2, MIDIEventPtrVector x3, short x4) { for (Object e : l(x2)) ((N) e).set("data2", x4); }
  @Implementation public static void MidiRegion_setStartTimeBeats(long x0, MidiRegion x1, double x2) { n(x0).set("startBeats", x2); }
  @Implementation public static void MidiRegion_setStartTimeFrames(long x0, MidiRegion x1, int x2) { n(x0).set("startBeats", framesToBeats(x2)); }
  @Implementation public static void MidiRegion_setVelocityOfNote(long x0, MidiRegion x1, int x2, int x3) { for (Object e : n(x0).list("events")) if (((N) e).i("data1") == x2) ((N) e).set("data2", x3); }
  @Implementation public static void MidiRegion_sort(long x0, MidiRegion x1) { n(x0).list("events").sort((a, b) -> Double.compare(((N) a).d("beats"), ((N) b).d("beats"))); }
  @Implementation public static void MidiRegion_unselectAllEvents(long x0, MidiRegion x1) { for (Object e : n(x0).list("events")) ((N) e).set("selected", false); }
  @Implementation public static void MidiTrack_CalculateTopAndBottomNote(long x0, MidiTrack x1) { int top = 72, bottom = 48; for (Object r : clips(n(x0))) for (Object e : ((N) r).list("events")) { top = Math.max(top, ((N) e).i("data1")); bottom = Math.min(bottom, ((N) e).i("data1")); }
      n(x0).set("topNote", top).set("bottomNote", bottom); }
  /** The engine's first EditEventType: the others follow it (note, velocity, CC, PC, channel pressure, pitch bend). */
  @Implementation public static int MidiTrack_EDIT_NOTE_EVENT_get() { return 0; }
  /** The MIDIEvent type edited: notes and their velocities are NOTE (0), then CC, PC, channel pressure, pitch bend. */
  @Implementation public static int MidiTrack_EditEventTypeToMIDIEventType(int x0) { return x0 >= 1 && x0 <= 5 ? Math.max(0, x0 - 1) : 0; }
  /** The index in x2 of the first event that sounds between x4 and x5 seconds, or -1. */
  @Implementation public static int MidiTrack_FindFirstEventInRange(long x0, MidiTrack x1, long x2, MIDIEventPtrVector x3, double x4, double x5, boolean x6) { List<Object> l = l(x2); for (int k = 0; k < l.size(); k++) { N e = (N) l.get(k);
      if (beatsToSeconds(Math.max(e.d("beats"), e.d("endBeats"))) >= x4 && beatsToSeconds(e.d("beats")) <= x5) return k; }
      return -1; }
  /** Events of the type being edited are shown. */
  @Implementation public static boolean MidiTrack_ShowEventType(long x0, MidiTrack x1, int x2) { return n(x0).i("eventTypeForEditing") == x2; }
  @Implementation public static int MidiTrack_GetBottomNote(long x0, MidiTrack x1) { return n(x0).i("bottomNote"); }
  @Implementation public static int MidiTrack_GetCCNrForEditing(long x0, MidiTrack x1) { return n(x0).i("cCNrForEditing"); }
  @Implementation public static int MidiTrack_GetChannelNrForEditing(long x0, MidiTrack x1) { return n(x0).i("channelNrForEditing"); }
  @Implementation public static double MidiTrack_GetEndTime(long x0, MidiTrack x1) { return trackEnd(n(x0)); }
  @Implementation public static int MidiTrack_GetEventTypeForEditing(long x0, MidiTrack x1) { return n(x0).i("eventTypeForEditing"); }
  @Implementation public static long MidiTrack_GetInputDevice(long x0, MidiTrack x1) { return h(part(n(x0), "inputDevice", "MidiBus")); }
  @Implementation public static String MidiTrack_GetNoteName(int x0, boolean x1) { return new String[] {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"}[((x0 % 12) + 12) % 12] + (x0 / 12 - 1); }
  @Implementation public static long MidiTrack_GetOutputDevice(long x0, MidiTrack x1) { return h(part(n(x0), "outputDevice", "MidiDevice")); }
  @Implementation public static int MidiTrack_GetTopNote(long x0, MidiTrack x1) { return n(x0).i("topNote"); }
  @Implementation public static long MidiTrack_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void MidiTrack_SetCCNrForEditing(long x0, MidiTrack x1, int x2) { n(x0).set("cCNrForEditing", x2); }
  @Implementation public static void MidiTrack_SetChannelNrForEditing(long x0, MidiTrack x1, int x2) { n(x0).set("channelNrForEditing", x2); }
  @Implementation public static void MidiTrack_SetEventTypeForEditing(long x0, MidiTrack x1, int x2) { n(x0).set("eventTypeForEditing", x2); }
  @Implementation public static void MidiTrack_SetHeight(long x0, MidiTrack x1, int x2) { n(x0).set("height", x2); }
  @Implementation public static void MidiTrack_SetInputDevice(long x0, MidiTrack x1, long x2, MidiDevice x3) { n(x0).set("inputDevice", o(x2)); }
  @Implementation public static void MidiTrack_SetOutputDevice(long x0, MidiTrack x1, long x2, MidiDevice x3) { n(x0).set("outputDevice", o(x2)); }
  /** A new region at x2 beats, x3 beats long (the app passes the length: 2 or 4 times sigHigh). */
  @Implementation public static long MidiTrack_addRegion__SWIG_0(long x0, MidiTrack x1, double x2, double x3, long x4) { N r = newRegion(x2, x2 + x3).set("uID", x4).set("channel", n(x0).i("trackNr")); addRegion(n(x0), r); return h(r); }
  @Implementation public static void MidiTrack_addRegion__SWIG_1(long x0, MidiTrack x1, long x2, MidiRegion x3) { addRegion(n(x0), n(x2)); }
  @Implementation public static long MidiTrack_checkRegionOverlaps(long x0, MidiTrack x1, long x2, MidiRegion x3) { N r = n(x2); for (Object o : clips(n(x0))) if (o != r && ((N) o).d("startBeats") < r.d("endBeats") && r.d("startBeats") < ((N) o).d("endBeats")) return h(o);
      return 0; }
  @Implementation public static long MidiTrack_findRegion__SWIG_1(long x0, MidiTrack x1, double x2) { for (Object r : clips(n(x0))) if (((N) r).d("startBeats") <= x2 && ((N) r).d("endBeats") > x2) return h(r);
      return 0; }
  @Implementation public static long MidiTrack_getAllEvents(long x0, MidiTrack x1, boolean x2) { List<Object> l = new ArrayList<>(); for (Object r : clips(n(x0))) l.addAll(((N) r).list("events")); return h(l); }
  @Implementation public static long MidiTrack_getCurrentlyRecordingRegion(long x0, MidiTrack x1) { return h(part(n(x0), "currentlyRecordingRegion", "MidiRegion")); }
  @Implementation public static int MidiTrack_getEndKeyRange(long x0, MidiTrack x1) { return n(x0).i("endKeyRange"); }
  @Implementation public static int MidiTrack_getEndOutputVelocityRange(long x0, MidiTrack x1) { return n(x0).i("endOutputVelocityRange"); }
  @Implementation public static long MidiTrack_getGhostTracks(long x0, MidiTrack x1) { return h(new ArrayList<>(n(x0).list("ghostTracks"))); }
  @Implementation public static boolean MidiTrack_getGhostTracksAll(long x0, MidiTrack x1) { return n(x0).b("ghostTracksAll"); }
  @Implementation public static boolean MidiTrack_getIgnoreOtherMIDICCs(long x0, MidiTrack x1) { return n(x0).b("ignoreOtherMIDICCs"); }
  @Implementation public static boolean MidiTrack_getIgnoreSustainPedal(long x0, MidiTrack x1) { return n(x0).b("ignoreSustainPedal"); }
  @Implementation public static boolean MidiTrack_getIgnoreVelocity(long x0, MidiTrack x1) { return n(x0).b("ignoreVelocity"); }
  @Implementation public static int MidiTrack_getInputMethod(long x0, MidiTrack x1) { return n(x0).i("inputMethod"); }
  @Implementation public static int MidiTrack_getMidiChannelFilter(long x0, MidiTrack x1) { return n(x0).i("midiChannelFilter"); }
  @Implementation public static int MidiTrack_getMidiOutputChannelModifier(long x0, MidiTrack x1) { return n(x0).i("midiOutputChannelModifier"); }
  @Implementation public static long MidiTrack_getMidiRegion(long x0, MidiTrack x1, int x2) { List<Object> c = clips(n(x0)); return x2 >= 0 && x2 < c.size() ? h(c.get(x2)) : 0; }
  @Implementation public static int MidiTrack_getMidiTranspose(long x0, MidiTrack x1) { return n(x0).i("midiTranspose"); }
  @Implementation public static int MidiTrack_getNrOfMidiRegions(long x0, MidiTrack x1) { return clips(n(x0)).size(); }
  @Implementation public static int MidiTrack_getRegionNr(long x0, MidiTrack x1, long x2, MidiRegion x3) { return clips(n(x0)).indexOf(o(x2)); }
  @Implementation public static boolean MidiTrack_getSendNoteOffOnUnarm(long x0, MidiTrack x1) { return n(x0).b("sendNoteOffOnUnarm"); }
  @Implementation public static int MidiTrack_getStartKeyRange(long x0, MidiTrack x1) { return n(x0).i("startKeyRange"); }
  @Implementation public static int MidiTrack_getStartOutputVelocityRange(long x0, MidiTrack x1) { return n(x0).i("startOutputVelocityRange"); }
  @Implementation public static int MidiTrack_getVirtualKeyboardLeftKeyNr(long x0, MidiTrack x1) { return n(x0).i("virtualKeyboardLeftKeyNr"); }
  @Implementation public static boolean MidiTrack_isMidiRegionInRange(long x0, MidiTrack x1, long x2, MidiRegion x3, int x4, int x5) { N r = n(x2); return beatsToFrames(r.d("startBeats")) < x5 && beatsToFrames(r.d("endBeats")) > x4; }
  @Implementation public static boolean MidiTrack_isTrackEmpty(long x0, MidiTrack x1) { return clips(n(x0)).isEmpty(); }
  @Implementation public static void MidiTrack_removeRegion(long x0, MidiTrack x1, long x2, MidiRegion x3) { clips(n(x0)).remove(o(x2)); }
  @Implementation public static void MidiTrack_removeRegionFromListWithoutDelete(long x0, MidiTrack x1, long x2, MidiRegion x3) { clips(n(x0)).remove(o(x2)); }
  @Implementation public static void MidiTrack_setIgnoreOtherMIDICCs(long x0, MidiTrack x1, boolean x2) { n(x0).set("ignoreOtherMIDICCs", x2); }
  @Implementation public static void MidiTrack_setIgnoreSustainPedal(long x0, MidiTrack x1, boolean x2) { n(x0).set("ignoreSustainPedal", x2); }
  @Implementation public static void MidiTrack_setIgnoreVelocity(long x0, MidiTrack x1, boolean x2) { n(x0).set("ignoreVelocity", x2); }
  @Implementation public static void MidiTrack_setInputKeyRange(long x0, MidiTrack x1, int x2, int x3) { n(x0).set("startKeyRange", x2).set("endKeyRange", x3); }
  @Implementation public static void MidiTrack_setInputMethod(long x0, MidiTrack x1, int x2) { n(x0).set("inputMethod", x2); }
  @Implementation public static void MidiTrack_setMidiChannelFilter(long x0, MidiTrack x1, int x2) { n(x0).set("midiChannelFilter", x2); }
  @Implementation public static void MidiTrack_setMidiOutputChannelModifier(long x0, MidiTrack x1, int x2) { n(x0).set("midiOutputChannelModifier", x2); }
  @Implementation public static void MidiTrack_setMidiTranspose(long x0, MidiTrack x1, int x2) { n(x0).set("midiTranspose", x2); }
  @Implementation public static void MidiTrack_setOutputVelocityRange(long x0, MidiTrack x1, int x2, int x3) { n(x0).set("startOutputVelocityRange", x2).set("endOutputVelocityRange", x3); }
  @Implementation public static void MidiTrack_setSendNoteOffOnUnarm(long x0, MidiTrack x1, boolean x2) { n(x0).set("sendNoteOffOnUnarm", x2); }
  @Implementation public static void MidiTrack_setVirtualKeyboardLeftKeyNr(long x0, MidiTrack x1, int x2) { n(x0).set("virtualKeyboardLeftKeyNr", x2); }
  @Implementation public static long MidiVolumeParm_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void MidiVolumeParm_SetValue__SWIG_1(long x0, MidiVolumeParm x1, double x2, boolean x3, boolean x4, boolean x5) { setParm(n(x0), x2); }
  @Implementation public static void MidiVolumeParm_SetValue__SWIG_3(long x0, MidiVolumeParm x1, double x2, boolean x3) { setParm(n(x0), x2); }
  @Implementation public static boolean ModifierClient_getInvert(long x0, ModifierClient x1) { return n(x0).b("invert"); }
  @Implementation public static float ModifierClient_getMax(long x0, ModifierClient x1) { return (float) n(x0).d("max"); }
  @Implementation public static float ModifierClient_getMin(long x0, ModifierClient x1) { return (float) n(x0).d("min"); }
  @Implementation public static long ModifierClient_getModifier(long x0, ModifierClient x1) { return h(part(n(x0), "modifier", "Modifier")); }
  @Implementation public static String ModifierClient_getName(long x0, ModifierClient x1) { return n(x0).s("name"); }
  @Implementation public static void ModifierClient_setInvert(long x0, ModifierClient x1, boolean x2) { n(x0).set("invert", x2); }
  /** A modifier's settings as text (a preset keeps them): the client's, and its modifier's as "modifier.<name>". */
  @Implementation public static void ModifierClient_serialize(long x0, ModifierClient x1, long x2, StringStringMap x3) { for (java.util.Map.Entry<String, Object> e : n(x0).p.entrySet()) if (!(e.getValue() instanceof N)) m(x2).put(e.getKey(), String.valueOf(e.getValue()));
      for (java.util.Map.Entry<String, Object> e : n(x0).n("modifier").p.entrySet()) m(x2).put("modifier." + e.getKey(), String.valueOf(e.getValue())); }
  @Implementation public static void ModifierClient_deserialize(long x0, Parm x1, long x2, StringStringMap x3) { Parm_setModifier(x0, x1, String.valueOf(m(x2).get("name"))); N c = n(x0).n("modifierClient");
      for (java.util.Map.Entry<Object, Object> e : m(x2).entrySet()) { String k = (String) e.getKey(), v = (String) e.getValue();
        (k.startsWith("modifier.") ? c.n("modifier") : c).set(k.replace("modifier.", ""), v.matches("true|false") ? (Object) Boolean.valueOf(v) : v.matches("-?[0-9]+(\\.[0-9]+)?(E-?[0-9]+)?") ? (Object) Double.valueOf(v) : v); } }
  @Implementation public static long Parm_getModifierClient(long x0, Parm x1) { return h(part(n(x0), "modifierClient", "ModifierClient")); }
  @Implementation public static void ModifierClient_setMax(long x0, ModifierClient x1, float x2) { n(x0).set("max", x2); }
  @Implementation public static void ModifierClient_setMin(long x0, ModifierClient x1, float x2) { n(x0).set("min", x2); }
  @Implementation public static int Modifier_getModifierType(long x0, Modifier x1) { return n(x0).i("modifierType"); }
  @Implementation public static long MoveAutomationEventCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long MoveMIDIEventsDifferentOffsetsCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long MoveMIDIRegionCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long MovePieceCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long MoveTrackCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static boolean MultiChannelSplitter(String x0, long x1, StdStringVector x2) { return splitChannels(x0, l(x1)); }
  @Implementation public static long MultiCutCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long PanningParm_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void PanningParm_SetValue__SWIG_1(long x0, PanningParm x1, double x2, boolean x3, boolean x4, boolean x5) { setParm(n(x0), x2); }
  @Implementation public static void PanningParm_SetValue__SWIG_3(long x0, PanningParm x1, double x2, boolean x3) { setParm(n(x0), x2); }
  @Implementation public static void ParmVector_clear(long x0, ParmVector x1) { l(x0).clear(); }
  @Implementation public static void ParmVector_doAdd__SWIG_0(long x0, ParmVector x1, long x2, Parm x3) { l(x0).add(o(x2)); }
  @Implementation public static void ParmVector_doAdd__SWIG_1(long x0, ParmVector x1, int x2, long x3, Parm x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long ParmVector_doGet(long x0, ParmVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long ParmVector_doRemove(long x0, ParmVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long ParmVector_doSet(long x0, ParmVector x1, int x2, long x3, Parm x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int ParmVector_doSize(long x0, ParmVector x1) { return l(x0).size(); }
  @Implementation public static boolean ParmVector_isEmpty(long x0, ParmVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long Parm_AddAutomationEntry(long x0, Parm x1, double x2, double x3) { return h(addAuto(n(x0), x2, x3)); }
  @Implementation public static void Parm_AddAutomationRecordingEntry(long x0, Parm x1, double x2, double x3) { addAuto(n(x0), x2, x3); }
  @Implementation public static long Parm_FindAutomationEvent(long x0, Parm x1, double x2, double x3, double x4, double x5) { for (Object e : n(x0).list("autoEntries")) if (Math.abs(((N) e).d("startTime") - x2) <= x3 && Math.abs(((N) e).d("data") - x4) <= x5) return h(e);
      return 0; }
  @Implementation public static int Parm_GetIndexOfAutomationEntry(long x0, Parm x1, long x2, AutomationEntry x3) { return n(x0).list("autoEntries").indexOf(o(x2)); }
  @Implementation public static String Parm_GetName(long x0, Parm x1) { return n(x0).s("name"); }
  @Implementation public static double Parm_GetValue(long x0, Parm x1) { return n(x0).d("value"); }
  @Implementation public static void Parm_HandleAutoChange(long x0, Parm x1, long x2, AutomationEntry x3, double x4, double x5) { n(x2).set("startTime", x5).set("data", x4); }
  @Implementation public static void Parm_IncrementAutoIterator(long x0, Parm x1) { n(x0).set("autoIndex", n(x0).i("autoIndex") + 1); }
  @Implementation public static boolean Parm_IsSwitched(long x0, Parm x1) { return n(x0).d("value") > 0.5; }
  @Implementation public static boolean Parm_IsdB(long x0, Parm x1) { return n(x0).type.contains("Volume"); }
  @Implementation public static void Parm_RemoveEventEntryByIndex(long x0, Parm x1, int x2) { List<Object> a = n(x0).list("autoEntries"); if (x2 >= 0 && x2 < a.size()) a.remove(x2); }
  @Implementation public static void Parm_SetAutoIterator(long x0, Parm x1, int x2) { n(x0).set("autoIndex", x2); }
  /** Sets a parameter; writing in automation (a knob moved while recording with automation write on) also records the value at the transport position. */
  @Implementation public static void Parm_SetValue__SWIG_1(long x0, Parm x1, double x2, boolean x3, boolean x4, boolean x5) { setParm(n(x0), x2); if (x4) n(x0).set("lastRecordingEntry", addAuto(n(x0), seconds(), x2)); }
  /** The end of a recorded knob gesture: its last recorded entry is marked as the point where the touch let go. */
  @Implementation public static void Parm_setLastRecordingEntryToUp(long x0, Parm x1) { Object e = n(x0).p.remove("lastRecordingEntry"); if (e != null) ((N) e).set("up", true); }
  @Implementation public static void Parm_deleteModifier(long x0, Parm x1) { n(x0).p.remove("modifierClient"); n(x0).p.remove("modifier"); log("modifier removed from " + n(x0).s("name")); }
  @Implementation public static void Parm_SetValue__SWIG_3(long x0, Parm x1, double x2, boolean x3) { setParm(n(x0), x2); }
  @Implementation public static double Parm_getActualMaxValue(long x0, Parm x1) { return n(x0).d("max"); }
  @Implementation public static double Parm_getActualMinValue(long x0, Parm x1) { return n(x0).d("min"); }
  @Implementation public static double Parm_getActualValue(long x0, Parm x1) { return n(x0).d("value"); }
  @Implementation public static long Parm_getAutoEntry(long x0, Parm x1) { List<Object> a = n(x0).list("autoEntries"); int i = n(x0).i("autoIndex"); return i >= 0 && i < a.size() ? h(a.get(i)) : 0; }
  @Implementation public static long Parm_getCurrentAutoEntry(long x0, Parm x1) { return h(part(n(x0), "currentAutoEntry", "AutomationEntry")); }
  @Implementation public static double Parm_getDefaultValue(long x0, Parm x1) { return n(x0).d("defaultValue"); }
  @Implementation public static boolean Parm_getDisplay(long x0, Parm x1) { return n(x0).b("display"); }
  @Implementation public static double Parm_getExp(long x0, Parm x1) { return n(x0).d("exp"); }
  @Implementation public static long Parm_getInsert(long x0, Parm x1) { return h(part(n(x0), "insert", "Insert")); }
  @Implementation public static double Parm_getMax(long x0, Parm x1) { return n(x0).d("max"); }
  @Implementation public static double Parm_getMin(long x0, Parm x1) { return n(x0).d("min"); }
  @Implementation public static double Parm_getValue(long x0, Parm x1) { return n(x0).d("value"); }
  @Implementation public static boolean Parm_hasAutomationEntries(long x0, Parm x1) { return !n(x0).list("autoEntries").isEmpty(); }
  @Implementation public static void Parm_setActualValue(long x0, Parm x1, double x2, boolean x3, boolean x4, boolean x5, boolean x6) { setParm(n(x0), x2); }
  @Implementation public static void Parm_setCurrentAutoEntry(long x0, Parm x1, long x2, AutomationEntry x3) { n(x0).set("currentAutoEntry", o(x2)); }
  @Implementation public static void Parm_setManualOverride(long x0, Parm x1, boolean x2) { n(x0).set("manualOverride", x2); }
  @Implementation public static void Parm_setModifier(long x0, Parm x1, String x2) { n(x0).set("modifier", x2);
      // the parameter gets a modifier client of that kind: an LFO (type 0) or a lock to the tempo (type 1)
      boolean lfo = x2.equals("LFO");
      N mod = lfo ? new N("ESDLFO", "modifierType", 0, "rate", 1.0) : new N("Modifier", "modifierType", 1);
      n(x0).set("modifierClient", new N(lfo ? "ModifierClient" : "LockToTempoModifierClient", "name", x2, "min", 0.0, "max", 1.0, "modifier", mod, "parm", n(x0)));
      if (!lfo) n(x0).n("modifierClient").set("type", 24).set("tempoLockFactor", 1); log("modifier " + x2 + " on " + n(x0).s("name")); }
  @Implementation public static long PasteCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static boolean PasteCommand_verifyIfPasteIsPossible(int x0, boolean x1) { return !project().list("clipboard").isEmpty(); }
  @Implementation public static double PixelTodB(int x0, int x1) { return 6 - 66.0 * x0 / Math.max(1, x1); }
  @Implementation public static int PmEvent_message_get(long x0, PmEvent x1) { return n(x0).i("message"); }
  @Implementation public static void PmEvent_message_set(long x0, PmEvent x1, int x2) { n(x0).set("message", x2); }
  @Implementation public static void PmEvent_timestamp_set(long x0, PmEvent x1, int x2) { n(x0).set("timestamp", x2); }
  @Implementation public static long PostMIDIRecordCommand_SWIGUpcast(long x0) { return x0; }
  /** Whether MIDI recording makes a new region (false: the keyboard or pads opened from the piano roll record into its region). */
  @Implementation public static void PostMIDIRecordCommand_m_createNewMidiRegion_set(boolean x0) { session().set("createNewMidiRegion", x0); }
  @Implementation public static boolean PostMIDIRecordCommand_wasMidiRecorded() { return Cmds.recorded("MidiTrack"); }
  @Implementation public static long PostRecordCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static boolean PostRecordCommand_wasAudioRecorded() { return Cmds.recorded("AudioTrack"); }
  /** The frame where a recorded sample first reaches half full scale (the loop-back beep), or 1000000 where it never does (the stand-in input gives silence). */
  @Implementation public static int DSP_CalculateLatency(long x0, Sample x1) { try (javax.sound.sampled.AudioInputStream in = AudioSystem.getAudioInputStream(new File(n(x0).s("fileName")))) {
      int frame = 0, size = in.getFormat().getFrameSize(); byte[] f = new byte[size];
      while (in.read(f) == size) { short v = (short) ((f[1] << 8) | (f[0] & 0xff)); if (Math.abs(v) >= 16384) return frame; frame++; }
    } catch (Exception e) { /* not a file the JDK reads */ }
    return 1000000; }
  @Implementation public static boolean PrepareWAVFile(String x0, int x1, int x2) { return prepareWav(x0, x1, x2); }
  @Implementation public static long Preset_getNewPreset() { return h(new N("Preset")); }
  @Implementation public static long Preset_m_modifierMap_get(long x0, Preset x1) { return h(part(n(x0), "modifierMap", "IntStringStringMapMap")); }
  @Implementation public static void Preset_m_modifierMap_set(long x0, Preset x1, long x2, IntStringStringMapMap x3) { n(x0).set("modifierMap", o(x2)); }
  @Implementation public static String Preset_m_presetName_get(long x0, Preset x1) { return n(x0).s("presetName"); }
  @Implementation public static void Preset_m_presetName_set(long x0, Preset x1, String x2) { n(x0).set("presetName", x2); }
  @Implementation public static long Preset_m_presetValues_get(long x0, Preset x1) { return h((n(x0).list("presetValues"))); }
  @Implementation public static void Preset_m_presetValues_set(long x0, Preset x1, long x2, FloatVector x3) { n(x0).set("presetValues", o(x2)); }
  @Implementation public static int Project_NO_GRID_get() { return 0; } // the model's grid options: 0 none, 1 display, 2 snap to grid, 3 region magnet
  @Implementation public static void Project_RemoveSampleByFileName(long x0, Project x1, String x2) { for (Object s : new ArrayList<>(project().list("samples"))) if (((N) s).s("fileName").equals(x2)) { project().list("samples").remove(s); for (N t : tracks()) clips(t).removeIf(c -> ((N) c).get("ref") == s); } }
  @Implementation public static long Project_getTransport(long x0, Project x1) { return h(part(n(x0), "transport", "Transport")); }
  @Implementation public static long Project_getAutomation(long x0, Project x1) { return h(part(n(x0), "automation", "Automation")); }
  @Implementation public static long Project_FindSampleByName(long x0, Project x1, String x2) { for (Object s : project().list("samples")) if (new File(((N) s).s("fileName")).getName().equals(new File(x2).getName())) return h(s);
      return 0; }
  @Implementation public static long Project_GetFirstSample(long x0, Project x1) { List<Object> s = project().list("samples"); return s.isEmpty() ? 0 : h(s.get(0)); }
  @Implementation public static long Project_GetLastSample(long x0, Project x1) { List<Object> s = project().list("samples"); return s.isEmpty() ? 0 : h(s.get(s.size() - 1)); }
  @Implementation public static void Project_RemoveSampleFromList(long x0, Project x1, long x2, Sample x3) { project().list("samples").remove(o(x2)); }
  @Implementation public static long Project_UUIDToTrack(long x0, Project x1, String x2) { for (N t : tracks()) if (t.s("uUID").equals(x2)) return h(t);
      return 0; }
  @Implementation public static long Project_createNewAudioBus(long x0, Project x1, boolean x2) { List<Object> l = n(x0).list("masterBusList"); N b = make("AudioBus").set("name2", "Group " + l.size()); l.add(b); log("new bus " + b.s("name2")); return h(b); }
  /** Removes a group bus (not the master bus, number 0): what played or sent into it goes to the master bus / nowhere. */
  @Implementation public static void Project_deleteAudioBus(long x0, Project x1, long x2) { List<Object> l = n(x0).list("masterBusList"); if (x2 < 1 || x2 >= l.size()) return;
      N gone = (N) l.remove((int) x2); List<Object> all = new ArrayList<>(l); for (N t : tracks()) all.add(t.n("bus"));
      for (Object b : all) { if (((N) b).get("connectedBus") == gone) ((N) b).p.remove("connectedBus"); for (Object s : ((N) b).list("fxSends")) if (((N) s).get("destBus") == gone) ((N) s).set("destBus", null); }
      log("delete bus " + gone.s("name2")); }
  @Implementation public static boolean Project_isEffectAlreadyPresentOnOtherTrack(long x0, Project x1, String x2, int x3) { for (N t : tracks()) if (t.i("trackNr") != x3) for (Object i : slots(t.n("bus")).values()) if (((N) i).s("name").replaceAll("[^A-Za-z0-9]", "").equals(x2.replaceAll("[^A-Za-z0-9]", ""))) return true;
      return false; }
  @Implementation public static int Project_findTrackNrByClip(long x0, Project x1, long x2, Clip x3) { for (N t : tracks()) if (clips(t).contains(o(x2))) return t.i("trackNr");
      return -1; }
  @Implementation public static long Project_getAudioTrack(long x0, Project x1, int x2, boolean x3) { N t = track(x2); return isA(t, "AudioTrack") ? h(t) : 0; }
  @Implementation public static long Project_getBusByNumberIncludingGroups(long x0, Project x1, int x2) { N t = track(x2); return t != null ? h(t.n("bus")) : 0; }
  @Implementation public static long Project_getChangeManager(long x0, Project x1) { return h(part(n(x0), "changeManager", "ChangeManager")); }
  /** The engine applies the real-time action, then runs the app's callback (the stand-in: at once). */
  @Implementation public static void ChangeManager_addRTAction__SWIG_0(long x0, ChangeManager x1, long x2, RTAction x3, Object x4) { N a = n(x2); if (a != null && a.type.equals("ChangeArmStateRTAction")) armTrack(a.i("track"), a.b("arm"), a.b("exclusive"));
      if (x4 instanceof com.talridex.aeshared.AfterCallback) ((com.talridex.aeshared.AfterCallback) x4).go(); }
  @Implementation public static double Project_getClipBoardLengthBeats(long x0, Project x1) { return n(x0).d("clipBoardLengthBeats"); }
  /** The clipboard then holds one track of type x5 with one region of copies of the events, timed from x4 seconds. */
  @Implementation public static void Project_copySelectedMIDIEventsToClipboard(long x0, Project x1, long x2, MIDIEventPtrVector x3, double x4, int x5) { N r = newRegion(0, 0), t = make(TYPES[x5]).set("type", x5); double ref = secondsToBeats(x4);
      for (Object e : l(x2)) { N c = Cmds.copy((N) e).set("selected", false); c.set("beats", c.d("beats") - ref).set("endBeats", c.d("endBeats") - ref); r.list("events").add(c); r.set("endBeats", Math.max(r.d("endBeats"), c.d("endBeats"))); }
      t.list("regions").add(r); n(x0).list("clipboard").clear(); n(x0).list("clipboardTracks").clear(); n(x0).list("clipboardTracks").add(t); n(x0).set("clipBoardLengthBeats", r.d("endBeats")); Cmds.clipboardChanged(); }
  @Implementation public static int Project_getClipBoardLengthFrames(long x0, Project x1) { return n(x0).i("clipBoardLengthFrames"); }
  @Implementation public static long Project_getClipboardTracks(long x0, Project x1) { return h((n(x0).list("clipboardTracks"))); }
  @Implementation public static boolean Project_getCountInMuteState(long x0, Project x1) { return n(x0).b("countInMuteState"); }
  @Implementation public static boolean Project_getCountInState(long x0, Project x1) { return n(x0).b("countInState"); }
  @Implementation public static int Project_getCountInTimeOption(long x0, Project x1) { return n(x0).i("countInTimeOption"); }
  @Implementation public static double Project_getDynamicPianoRollGridSeconds(long x0, Project x1) { return n(x0).d("dynamicPianoRollGridSeconds"); }
  @Implementation public static int Project_getGridOption(long x0, Project x1) { return n(x0).i("gridOption"); }
  @Implementation public static int Project_getGridSize(long x0, Project x1) { return n(x0).i("gridSize"); }
  // the grid options as MidiEditDisplay.quantizeOptionToSeconds reads them: 21 a bar (of the segment), 23..26 four
  // beats / 2^(option - 21), 33..36 triplets: eight beats / 2^(option - 31) / 3
  @Implementation public static double Project_getGridSizeInBeats(long x0, Project x1, int x2, long x3, TempoMarkerEntry x4) { return x2 == 21 ? 4.0 * n(x3).i("sigHigh") / n(x3).i("sigLow") : x2 >= 23 && x2 <= 26 ? 4 / Math.pow(2, x2 - 21) : x2 >= 33 && x2 <= 36 ? 8 / Math.pow(2, x2 - 31) / 3 : 0; }
  @Implementation public static double Project_getLargestTrackDuration(long x0, Project x1) { return projectEnd(); }
  @Implementation public static long Project_getMarkers(long x0, Project x1) { return h(part(n(x0), "markers", "Markers")); }
  @Implementation public static long Project_getMasterBus(long x0, Project x1) { return h(part(n(x0), "masterBus", "AudioBus")); }
  @Implementation public static long Project_getMasterBusList(long x0, Project x1) { return h((n(x0).list("masterBusList"))); }
  @Implementation public static double Project_getMetronomeVolume(long x0, Project x1) { return n(x0).d("metronomeVolume"); }
  @Implementation public static int Project_getPianoRollGridOption(long x0, Project x1) { return n(x0).i("pianoRollGridOption"); }
  @Implementation public static int Project_getPianoRollGridSize(long x0, Project x1) { return n(x0).i("pianoRollGridSize"); }
  @Implementation public static double Project_getPianoRollGridSizeInSeconds(long x0, Project x1, double x2) { return x2; }
  @Implementation public static String Project_getProjectName(long x0, Project x1) { return n(x0).s("projectName"); }
  @Implementation public static double Project_getSecondsPerGridLine(long x0, Project x1, int x2, int[] x3, long x4, TempoMarkerEntry x5) { return beatsToSeconds(4.0 / Math.max(1, x2)); }
  @Implementation public static int Project_getSignatureHigh(long x0, Project x1) { return n(x0).i("signatureHigh"); }
  @Implementation public static int Project_getSignatureLow(long x0, Project x1) { return n(x0).i("signatureLow"); }
  @Implementation public static double Project_getTempo(long x0, Project x1) { return n(x0).d("tempo"); }
  @Implementation public static long Project_getTempoMapper(long x0, Project x1) { return h(part(n(x0), "tempoMapper", "ITempoMapper")); }
  @Implementation public static long Project_getTrackBusList(long x0, Project x1) { List<Object> l = new ArrayList<>(); for (N t : tracks()) l.add(t.n("bus")); return h(l); }
  @Implementation public static long Project_getTracks(long x0, Project x1) { return h((n(x0).list("tracks"))); }
  /** After a change of tempo or time signature the tempo markers stay at their bars (their times move); MIDI (in beats) follows, audio clips keep their times. */
  @Implementation public static void Project_handleTempoChange(long x0, Project x1) { recalcTempoMap(); log("tempo " + tempo() + ", " + project().i("signatureHigh") + "/" + project().i("signatureLow") + ", " + tempoMap().size() + " tempo markers"); }
  @Implementation public static boolean Project_isMetronomeModeOn(long x0, Project x1) { return n(x0).b("metronomeModeOn"); }
  @Implementation public static void Project_setClipBoardLength(long x0, Project x1, int x2, double x3) { project().set("clipBoardLengthFrames", x2).set("clipBoardLengthBeats", x3); }
  @Implementation public static void Project_setCountInMuteState(long x0, Project x1, boolean x2) { n(x0).set("countInMuteState", x2); }
  @Implementation public static void Project_setCountInState(long x0, Project x1, boolean x2) { n(x0).set("countInState", x2); }
  @Implementation public static void Project_setCountInTimeOption(long x0, Project x1, int x2) { n(x0).set("countInTimeOption", x2); }
  @Implementation public static void Project_setDynamicPianoRollGridSeconds(long x0, Project x1, double x2) { n(x0).set("dynamicPianoRollGridSeconds", x2); }
  @Implementation public static void Project_setExtraSnapToGridValues(long x0, Project x1, long x2, LongVector x3) { n(x0).set("extraSnapToGridValues", o(x2)); }
  @Implementation public static void Project_setSoloRealTime(long x0, Project x1, boolean x2, long x3, Bus x4) { setParm(n(x3).n("soloParm"), x2 ? 1 : 0);
      // the buses that are not soloed while another one is are muted by solo
      boolean any = false; for (N t : tracks()) any |= t.n("bus").n("soloParm").d("value") > 0;
      for (N t : tracks()) t.n("bus").n("muteBySoloParm").set("value", any && t.n("bus").n("soloParm").d("value") == 0 ? 1.0 : 0.0); }
  @Implementation public static void Project_setGridOption(long x0, Project x1, int x2) { n(x0).set("gridOption", x2); }
  @Implementation public static void Project_setGridSize(long x0, Project x1, int x2) { n(x0).set("gridSize", x2); }
  @Implementation public static void Project_setLargestTrackDuration(long x0, Project x1, double x2) { n(x0).set("largestTrackDuration", x2); }
  @Implementation public static void Project_setMetronomeModeOn(long x0, Project x1, boolean x2) { n(x0).set("metronomeModeOn", x2); }
  @Implementation public static void Project_setMetronomeVolume(long x0, Project x1, double x2) { n(x0).set("metronomeVolume", x2); }
  @Implementation public static void Project_setPianoRollGridOption(long x0, Project x1, int x2) { n(x0).set("pianoRollGridOption", x2); }
  @Implementation public static void Project_setPianoRollGridSize(long x0, Project x1, int x2) { n(x0).set("pianoRollGridSize", x2); }
  @Implementation public static void Project_setProjectName(long x0, Project x1, String x2) { n(x0).set("projectName", x2); }
  @Implementation public static void Project_setSignatureHigh(long x0, Project x1, int x2) { project().set("signatureHigh", x2); tempoMarker().set("sigHigh", x2); }
  @Implementation public static void Project_setSignatureLow(long x0, Project x1, int x2) { project().set("signatureLow", x2); tempoMarker().set("sigLow", x2); }
  @Implementation public static void Project_setTempo(long x0, Project x1, double x2) { project().set("tempo", x2); tempoMarker().set("bpm", x2); }
  @Implementation public static double Project_snapToBars(long x0, Project x1, double x2, boolean x3) { double bar = beatsToSeconds(n(x0).i("signatureHigh")); return (x3 ? Math.ceil(x2 / bar) : Math.round(x2 / bar)) * bar; }
  @Implementation public static int Project_snapToGrid(long x0, Project x1, int x2, int x3, long x4, Clip x5) { int f = beatsToFrames(Math.round(framesToBeats(x2))); return n(x0).i("gridOption") != 0 && Math.abs(f - x2) <= x3 ? f : x2; }
  @Implementation public static double Project_snapToGridSeconds(long x0, Project x1, double x2, int x3) { return x2; }
  @Implementation public static double Project_snapToPianoRollGridSeconds(long x0, Project x1, double x2) { return x2; }
  @Implementation public static void Project_turnOffAllMute(long x0, Project x1) { for (N t : tracks()) t.n("bus").n("muteParm").set("value", 0.0); }
  @Implementation public static void Project_turnOffAllSolo(long x0, Project x1) { for (N t : tracks()) t.n("bus").n("soloParm").set("value", 0.0); }
  @Implementation public static void RTActionVector_clear(long x0, RTActionVector x1) { l(x0).clear(); }
  @Implementation public static void RTActionVector_doAdd__SWIG_0(long x0, RTActionVector x1, long x2, RemoteControlSetup.RTAction x3) { l(x0).add(o(x2)); }
  @Implementation public static void RTActionVector_doAdd__SWIG_1(long x0, RTActionVector x1, int x2, long x3, RemoteControlSetup.RTAction x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long RTActionVector_doGet(long x0, RTActionVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long RTActionVector_doRemove(long x0, RTActionVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long RTActionVector_doSet(long x0, RTActionVector x1, int x2, long x3, RemoteControlSetup.RTAction x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int RTActionVector_doSize(long x0, RTActionVector x1) { return l(x0).size(); }
  @Implementation public static boolean RTActionVector_isEmpty(long x0, RTActionVector x1) { return l(x0).isEmpty(); }
  @Implementation public static boolean RangeToDisk(String x0, int x1, long x2, long x3, boolean x4, String x5, int x6) { return ClipRender.range(x0, x1, x2, x3, x4); } // the callers pass track, start and end frames
  @Implementation public static long RealCompositeCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long RelocateClipsCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void RelocateClipsCommand_setCopySelectedState(long x0, RelocateClipsCommand x1, boolean x2) { n(x0).set("copySelectedState", x2); }
  @Implementation public static int RemoteControlSetup_RTAction_m_cc_get(long x0, RemoteControlSetup.RTAction x1) { return n(x0).i("rTAction_m_cc"); }
  @Implementation public static void RemoteControlSetup_RTAction_m_cc_set(long x0, RemoteControlSetup.RTAction x1, int x2) { n(x0).set("rTAction_m_cc", x2); }
  @Implementation public static String RemoteControlSetup_RTAction_m_name_get(long x0, RemoteControlSetup.RTAction x1) { return n(x0).s("rTAction_m_name"); }
  /** The actions a remote can trigger by mode (commands, tracks, busses, instruments), each with its CC number (-1: none). */
  static final String[] RC_MODES = {"commandActions", "trackActions", "busActions", "instrumentActions"};
  static final String[][] RC_ACTIONS = {{"Play", "Stop", "Record", "Fast forward", "Rewind", "To start", "Play from start", "Add marker", "Next marker", "Previous marker", "Loop", "Next bank", "Previous bank"},
      {"Volume", "Pan", "Mute", "Solo", "Arm"}, {"Volume", "Pan", "Mute", "Solo"}, {"Parameter 1", "Parameter 2", "Parameter 3", "Parameter 4", "Parameter 5", "Parameter 6", "Parameter 7", "Parameter 8"}};
  /** A setup with the values of its XML file where it has one (the format of the setups in res/raw, and what save writes). */
  static N remoteSetup(String file) {
    N s = new N("RemoteControlSetup", "fileName", file, "bankSize", 8, "bankSizeBusses", 8, "cCNrForSwitchingBetweenTracksAndBusses", -1);
    for (int m = 0; m < 4; m++) for (String a : RC_ACTIONS[m]) s.list(RC_MODES[m]).add(new N("RTAction", "rTAction_m_name", a, "rTAction_m_cc", -1));
    try {
      org.w3c.dom.Element r = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
      String[][] tags = {{"PreferredInputDevice", "preferredInputDeviceName"}, {"PreferredOutputDevice", "preferredOutputDeviceName"}, {"SendParmFeedback", "sendParmFeedback"}, {"ArmToggles", "armToggles"},
          {"PlayTriggersOn127Only", "playTriggersOn127Only"}, {"SwitchBetweenTracksAndBussesWithCC", "switchBetweenTracksAndBussesWithCC"}};
      for (String[] t : tags) if (r.getElementsByTagName(t[0]).getLength() > 0) { String v = r.getElementsByTagName(t[0]).item(0).getTextContent().trim(); s.set(t[1], v.equals("true") || v.equals("false") ? (Object) Boolean.valueOf(v) : v); }
      org.w3c.dom.Element bank = (org.w3c.dom.Element) r.getElementsByTagName("BankSize").item(0);
      if (bank != null) s.set("bankSize", Integer.parseInt(bank.getAttribute("tracks"))).set("bankSizeBusses", Integer.parseInt(bank.getAttribute("busses")));
      if (r.getElementsByTagName("ChannelIncreaseMethod").getLength() > 0) s.set("channelIncreaseMethod", r.getElementsByTagName("ChannelIncreaseMethod").item(0).getTextContent().trim().endsWith("CHANNEL") ? 1 : 0);
      if (r.getElementsByTagName("SwitchCC").getLength() > 0) s.set("cCNrForSwitchingBetweenTracksAndBusses", Integer.parseInt(r.getElementsByTagName("SwitchCC").item(0).getTextContent().trim()));
      org.w3c.dom.NodeList a = r.getElementsByTagName("Action");
      for (int k = 0; k < a.getLength(); k++) { org.w3c.dom.Element e = (org.w3c.dom.Element) a.item(k); RemoteControlSetup_setCCNr(h(s), null, Integer.parseInt(e.getAttribute("mode")), Integer.parseInt(e.getAttribute("index")), Integer.parseInt(e.getAttribute("cc"))); }
    } catch (Exception e) {
      // a new setup: no file yet
    }
    return s;
  }
  @Implementation public static long RemoteControlSetup_createInstance(String x0) { return h(remoteSetup(x0)); }
  @Implementation public static int RemoteControlSetup_getBankSize(long x0, RemoteControlSetup x1, boolean x2) { return n(x0).get("bankSize") == null ? 8 : n(x0).i(x2 ? "bankSizeBusses" : "bankSize"); }
  @Implementation public static void RemoteControlSetup_setBankSize(long x0, RemoteControlSetup x1, boolean x2, int x3) { n(x0).set(x2 ? "bankSizeBusses" : "bankSize", x3); }
  /** The CC number of action x3 of mode x2 (0 commands, 1 tracks, 2 busses, 3 instruments). */
  @Implementation public static void RemoteControlSetup_setCCNr(long x0, RemoteControlSetup x1, int x2, int x3, int x4) { List<Object> a = x2 >= 0 && x2 < 4 ? n(x0).list(RC_MODES[x2]) : new ArrayList<>(); if (x3 >= 0 && x3 < a.size()) ((N) a.get(x3)).set("rTAction_m_cc", x4); }
  @Implementation public static boolean RemoteControlSetup_armToggles(long x0, RemoteControlSetup x1) { return n(x0).b("armToggles"); }
  @Implementation public static void RemoteControlSetup_associateMidiInputDevice(long x0, RemoteControlSetup x1, long x2, MidiDevice x3) { n(x0).set("inputDevice", o(x2)); }
  @Implementation public static void RemoteControlSetup_associateMidiOutputDevice(long x0, RemoteControlSetup x1, long x2, MidiDevice x3) { n(x0).set("outputDevice", o(x2)); }
  @Implementation public static void RemoteControlSetup_setPreferredInputAndOutputDevice(long x0, RemoteControlSetup x1, String x2, String x3) { n(x0).set("preferredInputDeviceName", x2).set("preferredOutputDeviceName", x3); }
  @Implementation public static long RemoteControlSetup_getBusActions(long x0, RemoteControlSetup x1) { return h((n(x0).list("busActions"))); }
  @Implementation public static int RemoteControlSetup_getCCNrForSwitchingBetweenTracksAndBusses(long x0, RemoteControlSetup x1) { return n(x0).i("cCNrForSwitchingBetweenTracksAndBusses"); }
  @Implementation public static int RemoteControlSetup_getChannelIncreaseMethod(long x0, RemoteControlSetup x1) { return n(x0).i("channelIncreaseMethod"); }
  @Implementation public static long RemoteControlSetup_getCommandActions(long x0, RemoteControlSetup x1) { return h((n(x0).list("commandActions"))); }
  @Implementation public static String RemoteControlSetup_getFileName(long x0, RemoteControlSetup x1) { return n(x0).s("fileName"); }
  @Implementation public static long RemoteControlSetup_getInstrumentActions(long x0, RemoteControlSetup x1) { return h((n(x0).list("instrumentActions"))); }
  @Implementation public static long RemoteControlSetup_getTrackActions(long x0, RemoteControlSetup x1) { return h((n(x0).list("trackActions"))); }
  @Implementation public static String RemoteControlSetup_getPreferredInputDeviceName(long x0, RemoteControlSetup x1) { return n(x0).s("preferredInputDeviceName"); }
  @Implementation public static String RemoteControlSetup_getPreferredOutputDeviceName(long x0, RemoteControlSetup x1) { return n(x0).s("preferredOutputDeviceName"); }
  @Implementation public static long RemoteControlSetup_load(String x0) { return new File(x0).exists() ? h(remoteSetup(x0)) : 0; }
  @Implementation public static boolean RemoteControlSetup_save(long x0, RemoteControlSetup x1, String x2, boolean x3) { N s = n(x0); StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<RemoteControlSetup name=\"" + new File(x2).getName().replaceAll("\\.xml$", "") + "\">\n");
      b.append("  <PreferredInputDevice>" + s.s("preferredInputDeviceName") + "</PreferredInputDevice>\n  <PreferredOutputDevice>" + s.s("preferredOutputDeviceName") + "</PreferredOutputDevice>\n");
      b.append("  <BankSize tracks=\"" + RemoteControlSetup_getBankSize(x0, x1, false) + "\" busses=\"" + RemoteControlSetup_getBankSize(x0, x1, true) + "\"/>\n  <ChannelIncreaseMethod>CHANNEL_INCREASE_METHOD_" + (s.i("channelIncreaseMethod") == 1 ? "CHANNEL" : "CC") + "</ChannelIncreaseMethod>\n");
      for (String k : new String[] {"SendParmFeedback", "ArmToggles", "PlayTriggersOn127Only", "SwitchBetweenTracksAndBussesWithCC"}) b.append("  <" + k + ">" + s.b(Character.toLowerCase(k.charAt(0)) + k.substring(1)) + "</" + k + ">\n");
      b.append("  <SwitchCC>" + (s.get("cCNrForSwitchingBetweenTracksAndBusses") == null ? -1 : s.i("cCNrForSwitchingBetweenTracksAndBusses")) + "</SwitchCC>\n");
      for (int m = 0; m < 4; m++) for (int k = 0; k < s.list(RC_MODES[m]).size(); k++) if (((N) s.list(RC_MODES[m]).get(k)).i("rTAction_m_cc") >= 0) b.append("  <Action mode=\"" + m + "\" index=\"" + k + "\" cc=\"" + ((N) s.list(RC_MODES[m]).get(k)).i("rTAction_m_cc") + "\"/>\n");
      try { java.nio.file.Files.writeString(new File(x2).toPath(), b.append("</RemoteControlSetup>\n").toString()); s.set("fileName", x2); return true; } catch (Exception e) { return false; } }
  @Implementation public static void RemoteControlSetup_setChannelIncreaseMethod(long x0, RemoteControlSetup x1, int x2) { n(x0).set("channelIncreaseMethod", x2); }
  @Implementation public static void RemoteControlSetup_setArmToggles(long x0, RemoteControlSetup x1, boolean x2) { n(x0).set("armToggles", x2); }
  @Implementation public static void RemoteControlSetup_setSendParmFeedback(long x0, RemoteControlSetup x1, boolean x2) { n(x0).set("sendParmFeedback", x2); }
  @Implementation public static boolean RemoteControlSetup_getSendParmFeedback(long x0, RemoteControlSetup x1) { return n(x0).b("sendParmFeedback"); }
  @Implementation public static void RemoteControlSetup_setPlayTriggersOn127Only(long x0, RemoteControlSetup x1, boolean x2) { n(x0).set("playTriggersOn127Only", x2); }
  @Implementation public static void RemoteControlSetup_setSwitchBetweenTracksAndBussesWithCC(long x0, RemoteControlSetup x1, boolean x2) { n(x0).set("switchBetweenTracksAndBussesWithCC", x2); }
  @Implementation public static boolean RemoteControlSetup_getSwitchBetweenTracksAndBussesWithCC(long x0, RemoteControlSetup x1) { return n(x0).b("switchBetweenTracksAndBussesWithCC"); }
  @Implementation public static boolean RemoteControlSetup_getPlayTriggersOn127Only(long x0, RemoteControlSetup x1) { return n(x0).b("playTriggersOn127Only"); }
  @Implementation public static void RemoteControlSetup_setCCNrForSwitchingBetweenTracksAndBusses(long x0, RemoteControlSetup x1, int x2) { n(x0).set("cCNrForSwitchingBetweenTracksAndBusses", x2); }
  @Implementation public static long RemovePieceCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long RepeatMIDIRegionCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long RepeatPieceCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long SampleSet_Iterator_derefUnchecked(long x0, @ClassName("com.talridex.aenative.SampleSet$Iterator") Object x1) { return h(((It) o(x0)).key()); }
  @Implementation public static void SampleSet_Iterator_incrementUnchecked(long x0, @ClassName("com.talridex.aenative.SampleSet$Iterator") Object x1) { ((It) o(x0)).pos++; }
  @Implementation public static boolean SampleSet_Iterator_isNot(long x0, @ClassName("com.talridex.aenative.SampleSet$Iterator") Object x1, long x2, @ClassName("com.talridex.aenative.SampleSet$Iterator") Object x3) { return ((It) o(x0)).isNot((It) o(x2)); }
  @Implementation public static long SampleSet_begin(long x0, SampleSet x1) { return h(it(setMap(o(x0)), 0)); }
  @Implementation public static long SampleSet_end(long x0, SampleSet x1) { return h(it(setMap(o(x0)), -1)); }
  @Implementation public static void SampleSet_clear(long x0, SampleSet x1) { ((java.util.Set<Object>) o(x0)).clear(); }
  @Implementation public static int SampleSet_sizeImpl(long x0, SampleSet x1) { return ((java.util.Set<Object>) o(x0)).size(); }
  @Implementation public static boolean SampleSet_isEmpty(long x0, SampleSet x1) { return ((java.util.Set<Object>) o(x0)).isEmpty(); }
  @Implementation public static boolean SampleSet_containsImpl(long x0, SampleSet x1, long x2, Sample x3) { return ((java.util.Set<Object>) o(x0)).contains(o(x2)); }
  @Implementation public static boolean SampleSet_addImpl(long x0, SampleSet x1, long x2, Sample x3) { return ((java.util.Set<Object>) o(x0)).add(o(x2)); }
  @Implementation public static boolean SampleSet_removeImpl(long x0, SampleSet x1, long x2, Sample x3) { return ((java.util.Set<Object>) o(x0)).remove(o(x2)); }
  @Implementation public static long SamplePiece_Next_get(long x0, SamplePiece x1) { N p = n(x0); N t = track(p.i("channel")); List<Object> c = t == null ? new ArrayList<>() : clips(t); int i = c.indexOf(p); return i >= 0 && i + 1 < c.size() ? h(c.get(i + 1)) : 0; }
  @Implementation public static long SamplePiece_Ref_get(long x0, SamplePiece x1) { return h(n(x0).get("ref")); }
  @Implementation public static int SamplePiece_Channel_get(long x0, SamplePiece x1) { return n(x0).i("channel"); }
  @Implementation public static void SamplePiece_Channel_set(long x0, SamplePiece x1, int x2) { n(x0).set("channel", x2); }
  @Implementation public static long SamplePiece_SWIGUpcast(long x0) { return x0; }
  @Implementation public static int SamplePiece_getOffsetFrames(long x0, SamplePiece x1) { return start(n(x0)); }
  @Implementation public static long SamplePiece_getBeginInSampleFrames(long x0, SamplePiece x1) { return (long) n(x0).d("begin"); }
  @Implementation public static void SamplePiece_setBeginInSampleFrames(long x0, SamplePiece x1, long x2, boolean x3) { N p = n(x0); if (x3) p.set("offset", p.i("offset") + (int) (x2 - (long) p.d("begin")));
      p.set("begin", x2); }
  @Implementation public static long SamplePiece_getEndInSampleFrames(long x0, SamplePiece x1) { return (long) n(x0).d("end"); }
  @Implementation public static void SamplePiece_setEndInSampleFrames(long x0, SamplePiece x1, long x2, boolean x3) { n(x0).set("end", x2); }
  @Implementation public static long SamplePiece_getVocalTuneStudio(long x0, SamplePiece x1) { return h(part(n(x0), "vocalTuneStudio", "VocalTuneStudio")); }
  @Implementation public static void SamplePiece_setVocalTuneStudio(long x0, SamplePiece x1, long x2, VocalTuneStudio x3) { n(x0).set("vocalTuneStudio", o(x2)); }
  @Implementation public static long Sample_Next_get(long x0, Sample x1) { List<Object> s = project().list("samples"); int i = s.indexOf(n(x0)); return i >= 0 && i + 1 < s.size() ? h(s.get(i + 1)) : 0; }
  @Implementation public static int Sample_SampleRate_get(long x0, Sample x1) { return n(x0).i("sampleRate"); }
  @Implementation public static int Sample_Tracks_get(long x0, Sample x1) { return n(x0).i("tracks"); }
  @Implementation public static long Sample_getFileName(long x0, Sample x1) { return h(n(x0).child("fileNameObj", "ESDFileName").set("path", n(x0).s("fileName"))); }
  @Implementation public static String Sample_getOnlyFileName(long x0, Sample x1) { return new File(n(x0).s("fileName")).getName(); }
  @Implementation public static boolean Sample_IsGraphicalSampleDataCalculated(long x0, Sample x1) { return n(x0).get("graph") != null; }
  @Implementation public static int Sample_getLengthFrames(long x0, Sample x1) { return n(x0).i("lengthFrames"); }
  @Implementation public static void SetKey(int x0) { project().set("key", x0); }
  @Implementation public static void SetRecFileType(String x0) { session().set("recFileType", x0); }
  @Implementation public static void SetSeconds(double x0, boolean x1, boolean x2) { setSeconds(x0); }
  @Implementation public static long SecondsToFrames(double x0) { return Math.round(x0 * rate()); }
  @Implementation public static int SecondsToPmTimestamp(double x0) { return (int) Math.round(x0 * 1000); }
  @Implementation public static boolean SFTrack_isMultiDrumTrack(long x0, SFTrack x1) { return n(x0).b("multiDrumTrack"); }
  @Implementation public static long SFTrack_getFrozenEffectNames(long x0, SFTrack x1) { return h(new ArrayList<>(n(x0).list("frozenEffectNames"))); }
  /** A multi drum track has a bus for each pattern row (its sound), in row order. */
  @Implementation public static long SFTrack_getMultiBusses(long x0, SFTrack x1) { N t = n(x0); List<Object> b = t.list("multiBusses"), s = t.list("drumPatternSoundNumbers");
      for (int k = 0; t.b("multiDrumTrack") && k < s.size(); k++) { String name = SFTrack_getNameForDrumPatternSoundNumber((Integer) s.get(k));
        if (k == b.size() || !((N) b.get(k)).s("name2").equals(name)) b.add(k, make("SFBus").set("name2", name).set("track", t).set("virtualInstrumentPtr", new N("VirtualInstrument", "name", name, "presetName", name))); }
      if (t.b("multiDrumTrack")) b.subList(Math.min(s.size(), b.size()), b.size()).clear();
      return h(b); }
  @Implementation public static long SFTrack_SWIGUpcast(long x0) { return x0; }
  /** The default drum kit: General MIDI kick, snare, closed and open hi-hat, clap, low and high tom, crash. */
  static final int[] DEFAULT_KIT = {36, 38, 42, 46, 39, 45, 48, 49};
  /** x3 0: the pattern rows become the default kit's sounds; else (a SoundFont kit, or a kit file loaded next) the track keeps its rows (the default kit where it has none). */
  @Implementation public static void SFTrack_switchTypeToMultiDrumPattern(long x0, SFTrack x1, boolean x2, int x3) { N t = n(x0); List<Object> s = t.list("drumPatternSoundNumbers");
      if (x3 == 0 || s.isEmpty()) { s.clear(); for (int k : DEFAULT_KIT) s.add(k); }
      t.set("type", 5).set("multiDrumTrack", true); }
  /** A chosen instrument is not overridden by program changes of the track's regions: they are removed. */
  @Implementation public static void SFTrack_findAndRemovePC(long x0, SFTrack x1) { for (Object r : clips(n(x0))) ((N) r).list("events").removeIf(e -> ((N) e).i("status") == 0xc0); }
  /** Item i of a list of values (dflt past its end); put sets it, filling with dflt. */
  static Object at(List<Object> l, int i, Object dflt) { return i >= 0 && i < l.size() ? l.get(i) : dflt; }
  static void put(List<Object> l, int i, Object v, Object dflt) { while (l.size() <= i) l.add(dflt); l.set(i, v); }
  @Implementation public static void SFTrack_setDrumPadVelocity(long x0, SFTrack x1, int x2, int x3) { put(n(x0).list("drumPadVelocities"), x2, x3, 100); }
  @Implementation public static void SFTrack_setDrumPatternVelocity(long x0, SFTrack x1, int x2, int x3) { put(n(x0).list("drumPatternVelocities"), x2, x3, 100); }
  /** The track's pad sounds become the ones new drum pad tracks get. */
  @Implementation public static void SFTrack_copyDrumSoundsToGlobal(long x0, SFTrack x1) { session().list("drumPadsSoundNumbers").clear(); session().list("drumPadsSoundNumbers").addAll(n(x0).list("drumPadsSoundNumbers")); }
  /** Cut groups A-D: a sound in a group stops the others of that group. */
  @Implementation public static boolean SFBus_getCutGroupValue(long x0, SFBus x1, int x2) { return (Boolean) at(n(x0).list("cutGroups"), x2, false); }
  @Implementation public static void SFBus_setCutGroupValue(long x0, SFBus x1, int x2, boolean x3) { put(n(x0).list("cutGroups"), x2, x3, false); }
  @Implementation public static void SFTrack_changeDrumPadSound(long x0, SFTrack x1, int x2, int x3) { List<Object> s = n(x0).list("drumPadsSoundNumbers"); while (s.size() <= x2) s.add(0);
      s.set(x2, x3); }
  @Implementation public static int SFTrack_getDrumPadVelocity(long x0, SFTrack x1, int x2) { return (Integer) at(n(x0).list("drumPadVelocities"), x2, 100); }
  @Implementation public static int SFTrack_getDrumPatternResolution(long x0, SFTrack x1) { return n(x0).i("drumPatternResolution"); }
  /** The pads' notes; a track whose pads were never set plays the General MIDI drum notes from 36 (kick) up, one a pad. */
  @Implementation public static long SFTrack_getDrumPadsSoundNumbers(long x0, SFTrack x1) { List<Object> l = n(x0).list("drumPadsSoundNumbers");
      if (l.isEmpty()) for (int k = 0; k < 32; k++) l.add(36 + k);
      return h(new ArrayList<>(l)); }
  /** The pattern's rows: a sound each (the pads have their own). */
  @Implementation public static long SFTrack_getDrumPatternSoundNumbers(long x0, SFTrack x1) { return h(new ArrayList<>(n(x0).list("drumPatternSoundNumbers"))); }
  @Implementation public static int SFTrack_getDrumPatternVelocity(long x0, SFTrack x1, int x2) { return (Integer) at(n(x0).list("drumPatternVelocities"), x2, 100); }
  @Implementation public static void SFTrack_setGlobalDrumSounds(long x0, IntVector x1) { session().list("drumPadsSoundNumbers").clear(); session().list("drumPadsSoundNumbers").addAll(l(x0)); }
  @Implementation public static long SFTrack_getGlobalsDrumPadsSoundNumbers() { return h(new ArrayList<>(session().list("drumPadsSoundNumbers"))); }
  @Implementation public static void SFTrack_clearDrumPatternSounds(long x0, SFTrack x1) { n(x0).list("drumPatternSoundNumbers").clear(); n(x0).list("drumPatternVelocities").clear(); }
  @Implementation public static void SFTrack_addDrumPatternSoundNumber(long x0, SFTrack x1, int x2) { n(x0).list("drumPatternSoundNumbers").add(x2); }
  @Implementation public static String SFTrack_getFrozenVirtualInstrumentName(long x0, SFTrack x1) { return n(x0).s("frozenVirtualInstrumentName"); }
  @Implementation public static String SFTrack_getNameForDrumPatternSoundNumber(int x0) { return "Drum " + x0; }
  @Implementation public static long SFTrack_GetSFBus(long x0, SFTrack x1) { return h(n(x0).n("bus")); }
  /** The instrument plays the event at once: kept in the track's list of played events (status, note, velocity). */
  @Implementation public static void SFTrack_sendEventNow(long x0, SFTrack x1, long x2, PmEvent x3) { int m = n(x2).i("message"); n(x0).list("playedEvents").add(new int[] {m & 0xff, (m >> 8) & 0xff, (m >> 16) & 0xff}); }
  @Implementation public static long SFBus_getMIDIMapperFilter(long x0, SFBus x1) { return h(part(n(x0), "mIDIMapperFilter", "MIDIMapperFilter")); }
  @Implementation public static long SFBus_getVirtualInstrumentPtr(long x0, SFBus x1) { return h(part(n(x0), "virtualInstrumentPtr", "VirtualInstrument")); }
  @Implementation public static long SFBus_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void SFBusVector_clear(long x0, SFBusVector x1) { l(x0).clear(); }
  @Implementation public static void SFBusVector_doAdd__SWIG_0(long x0, SFBusVector x1, long x2, SFBus x3) { l(x0).add(o(x2)); }
  @Implementation public static void SFBusVector_doAdd__SWIG_1(long x0, SFBusVector x1, int x2, long x3, SFBus x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long SFBusVector_doRemove(long x0, SFBusVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long SFBusVector_doGet(long x0, SFBusVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long SFBusVector_doSet(long x0, SFBusVector x1, int x2, long x3, SFBus x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int SFBusVector_doSize(long x0, SFBusVector x1) { return l(x0).size(); }
  @Implementation public static boolean SFBusVector_isEmpty(long x0, SFBusVector x1) { return l(x0).isEmpty(); }
  @Implementation public static boolean SynthVirtualInstrument_isLoadingImages(long x0, SynthVirtualInstrument x1) { return n(x0).b("loadingImages"); }
  @Implementation public static long SynthVirtualInstrument_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void TempoMarkerEntryVector_clear(long x0, TempoMarkerEntryVector x1) { l(x0).clear(); }
  @Implementation public static void TempoMarkerEntryVector_doAdd__SWIG_0(long x0, TempoMarkerEntryVector x1, long x2, TempoMarkerEntry x3) { l(x0).add(o(x2)); }
  @Implementation public static void TempoMarkerEntryVector_doAdd__SWIG_1(long x0, TempoMarkerEntryVector x1, int x2, long x3, TempoMarkerEntry x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long TempoMarkerEntryVector_doRemove(long x0, TempoMarkerEntryVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long TempoMarkerEntryVector_doGet(long x0, TempoMarkerEntryVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long TempoMarkerEntryVector_doSet(long x0, TempoMarkerEntryVector x1, int x2, long x3, TempoMarkerEntry x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static boolean SignalChain_isSlotOccupied(long x0, SignalChain x1, int x2, int x3) { return slots(n(x0).n("bus")).containsKey(x2 + "," + x3); }
  @Implementation public static boolean SignalChain_moveEffect(long x0, SignalChain x1, int x2, int x3, int x4, int x5) { Object i = slots(n(x0).n("bus")).remove(x2 + "," + x3); if (i == null) return false;
      slots(n(x0).n("bus")).put(x4 + "," + x5, i); return true; }
  @Implementation public static boolean SignalChain_swapEffect(long x0, SignalChain x1, int x2, int x3, int x4, int x5) { java.util.Map<Object, Object> s = slots(n(x0).n("bus")); Object a = s.remove(x2 + "," + x3), b = s.remove(x4 + "," + x5);
      if (a != null) s.put(x4 + "," + x5, a);
      if (b != null) s.put(x2 + "," + x3, b);
      return true; }
  /** Row 0 runs from the input block to the output block; other links of the grid are kept as "row,column,row,column". */
  static boolean linked(N chain, int r1, int c1, int r2, int c2) { return (r1 == 0 && r2 == 0 && c2 == c1 + 1) || chain.list("links").contains(r1 + "," + c1 + "," + r2 + "," + c2); }
  /** Puts a new column in after column c (d = 1) or takes out column c (d = -1): the effects and links right of it move along. */
  static void shiftColumns(N chain, int c, int d) { java.util.Map<Object, Object> s = slots(chain.n("bus")), moved = new java.util.TreeMap<>();
      for (java.util.Map.Entry<Object, Object> e : s.entrySet()) { String[] rc = ((String) e.getKey()).split(","); int col = Integer.parseInt(rc[1]); moved.put(rc[0] + "," + (col > c ? col + d : col), ((N) e.getValue()).set("column", col > c ? col + d : col)); }
      s.clear(); s.putAll(moved); List<Object> links = new ArrayList<>();
      for (Object l : chain.list("links")) { int[] k = java.util.Arrays.stream(((String) l).split(",")).mapToInt(Integer::parseInt).toArray(); if (d > 0 || (k[1] != c && k[3] != c)) links.add(k[0] + "," + (k[1] > c ? k[1] + d : k[1]) + "," + k[2] + "," + (k[3] > c ? k[3] + d : k[3])); }
      chain.set("links", links).set("nrOfColumns", chain.i("nrOfColumns") + d); log((d > 0 ? "insert column after " : "remove column ") + c + " of " + chain.n("bus").s("name2")); }
  /** The chain's effects from the input to the output, row by row. */
  static List<Object> inOrder(N chain) { java.util.Map<Object, Object> s = slots(chain.n("bus")); List<Object> k = new ArrayList<>(s.keySet()), v = new ArrayList<>();
      k.sort(java.util.Comparator.comparingInt(x -> Integer.parseInt(((String) x).split(",")[0]) * 1000 + Integer.parseInt(((String) x).split(",")[1])));
      for (Object x : k) v.add(s.get(x));
      return v; }
  @Implementation public static boolean SignalChain_connect(long x0, SignalChain x1, int x2, int x3, int x4, int x5) { if (!linked(n(x0), x2, x3, x4, x5)) n(x0).list("links").add(x2 + "," + x3 + "," + x4 + "," + x5);
      return true; }
  @Implementation public static void SignalChain_disconnect(long x0, SignalChain x1, int x2, int x3, int x4, int x5) { n(x0).list("links").remove(x2 + "," + x3 + "," + x4 + "," + x5); }
  @Implementation public static boolean SignalChain_isConnected(long x0, SignalChain x1, int x2, int x3, int x4, int x5) { return linked(n(x0), x2, x3, x4, x5); }
  @Implementation public static boolean SignalChainBlock_isConnected(long x0, SignalChainBlock x1, int x2) { N b = n(x0); return linked(b.n("chain"), b.i("row"), b.i("column"), x2, b.i("column") + 1); }
  @Implementation public static void SignalChain_insertColumn(long x0, SignalChain x1, int x2) { shiftColumns(n(x0), x2, 1); }
  @Implementation public static void SignalChain_removeColumn(long x0, SignalChain x1, int x2) { shiftColumns(n(x0), x2, -1); }
  @Implementation public static int SignalChain_getFxNrForIdenticalNames(long x0, SignalChain x1, long x2, Insert x3) { int nr = 0; for (Object i : inOrder(n(x0))) { if (((N) i).s("name").equals(n(x2).s("name"))) nr++; if (i == n(x2)) return nr; }
      return 0; }
  @Implementation public static long SignalChain_getSignalChainBlock(long x0, SignalChain x1, int x2, int x3) { N ins = (N) slots(n(x0).n("bus")).get(x2 + "," + x3);
      // the first column holds the chain's input block, the last one its output block: fixed
      boolean io = ins == null && (x3 == 0 || x3 == n(x0).i("nrOfColumns") - 1);
      if (io) ins = n(x0).child(x3 == 0 ? "inputBlock" : "outputBlock", "eXtreamInsert").set("name", x3 == 0 ? "Input" : "Output");
      return h(new N("SignalChainBlock", "chain", n(x0), "row", x2, "column", x3, "insert", ins, "movable", ins != null && !io, "deletable", ins != null && !io)); }
  @Implementation public static int SignalChain_getNrOfRows(long x0, SignalChain x1) { return n(x0).i("nrOfRows"); }
  @Implementation public static int SignalChain_getNrOfColumns(long x0, SignalChain x1) { return n(x0).i("nrOfColumns"); }
  @Implementation public static long SignalChainBlock_getInsert(long x0, SignalChainBlock x1) { return h(part(n(x0), "insert", "Insert")); }
  @Implementation public static long SignalChain_getLastInsert(long x0, SignalChain x1) { return h(n(x0).child("outputBlock", "eXtreamInsert").set("name", "Output")); }
  @Implementation public static void SignalChain_getInsertFxRowColumnByNr(long x0, SignalChain x1, int x2, int[] x3, int[] x4) { x3[0] = 0; x4[0] = x2 + 1; }
  @Implementation public static boolean SignalChainBlock_isMovable(long x0, SignalChainBlock x1) { return n(x0).b("movable"); }
  @Implementation public static boolean SignalChainBlock_isDeletable(long x0, SignalChainBlock x1) { return n(x0).b("deletable"); }
  @Implementation public static void SoloParm_SetValue__SWIG_1(long x0, SoloParm x1, double x2, boolean x3, boolean x4, boolean x5) { setParm(n(x0), x2); }
  @Implementation public static void SoloParm_SetValue__SWIG_3(long x0, SoloParm x1, double x2, boolean x3) { setParm(n(x0), x2); }
  @Implementation public static long SoloParm_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long SplitMIDIRegionCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long SplitPieceCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void StdStringVector_clear(long x0, StdStringVector x1) { l(x0).clear(); }
  @Implementation public static void StdStringVector_doAdd__SWIG_0(long x0, StdStringVector x1, String x2) { l(x0).add(x2); }
  @Implementation public static void StdStringVector_doAdd__SWIG_1(long x0, StdStringVector x1, int x2, String x3) { l(x0).add(x2, x3); }
  @Implementation public static String StdStringVector_doRemove(long x0, StdStringVector x1, int x2) { return (String) l(x0).remove(x2); }
  @Implementation public static String StdStringVector_doGet(long x0, StdStringVector x1, int x2) { return (String) l(x0).get(x2); }
  @Implementation public static String StdStringVector_doSet(long x0, StdStringVector x1, int x2, String x3) { return (String) l(x0).set(x2, x3); }
  @Implementation public static int StdStringVector_doSize(long x0, StdStringVector x1) { return l(x0).size(); }
  @Implementation public static boolean StdStringVector_isEmpty(long x0, StdStringVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long StretchPieceCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static long StringStringMap_Iterator_getNextUnchecked(long x0, @ClassName("com.talridex.aenative.StringStringMap$Iterator") Object x1) { return h(((It) o(x0)).next()); }
  @Implementation public static boolean StringStringMap_Iterator_isNot(long x0, @ClassName("com.talridex.aenative.StringStringMap$Iterator") Object x1, long x2, @ClassName("com.talridex.aenative.StringStringMap$Iterator") Object x3) { return ((It) o(x0)).isNot((It) o(x2)); }
  @Implementation public static void StringStringMap_Iterator_setValue(long x0, @ClassName("com.talridex.aenative.StringStringMap$Iterator") Object x1, String x2) { ((It) o(x0)).map.put(((It) o(x0)).key(), x2); }
  @Implementation public static String StringStringMap_Iterator_getKey(long x0, @ClassName("com.talridex.aenative.StringStringMap$Iterator") Object x1) { return (String) ((It) o(x0)).key(); }
  @Implementation public static String StringStringMap_Iterator_getValue(long x0, @ClassName("com.talridex.aenative.StringStringMap$Iterator") Object x1) { return (String) ((It) o(x0)).map.get(((It) o(x0)).key()); }
  @Implementation public static long StringStringMap_begin(long x0, StringStringMap x1) { return h(it(m(x0), 0)); }
  @Implementation public static long StringStringMap_end(long x0, StringStringMap x1) { return h(it(m(x0), -1)); }
  @Implementation public static long StringStringMap_find(long x0, StringStringMap x1, String x2) { return h(it(m(x0), m(x0).containsKey(x2) ? new ArrayList<>(m(x0).keySet()).indexOf(x2) : -1)); }
  @Implementation public static void StringStringMap_clear(long x0, StringStringMap x1) { m(x0).clear(); }
  @Implementation public static int StringStringMap_sizeImpl(long x0, StringStringMap x1) { return m(x0).size(); }
  @Implementation public static boolean StringStringMap_isEmpty(long x0, StringStringMap x1) { return m(x0).isEmpty(); }
  @Implementation public static boolean StringStringMap_containsImpl(long x0, StringStringMap x1, String x2) { return m(x0).containsKey(x2); }
  @Implementation public static void StringStringMap_putUnchecked(long x0, StringStringMap x1, String x2, String x3) { m(x0).put(x2, x3); }
  @Implementation public static void StringStringMap_removeUnchecked(long x0, StringStringMap x1, long x2, @ClassName("com.talridex.aenative.StringStringMap$Iterator") Object x3) { m(x0).remove(((It) o(x2)).key()); }
  @Implementation public static void SetUpDirectories(String x0, String x1) { session().set("dataDirectory", x1); new File(x1, "Samples").mkdirs(); log("directories " + x0 + " " + x1); }
  @Implementation public static int TempoMarkerEntryVector_doSize(long x0, TempoMarkerEntryVector x1) { return l(x0).size(); }
  @Implementation public static boolean TempoMarkerEntryVector_isEmpty(long x0, TempoMarkerEntryVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long TempoMarkerEntry_SWIGUpcast(long x0) { return x0; }
  @Implementation public static double TempoMarkerEntry_m_bpm_get(long x0, TempoMarkerEntry x1) { return n(x0).d("bpm"); }
  @Implementation public static void TempoMarkerEntry_m_bpm_set(long x0, TempoMarkerEntry x1, double x2) { n(x0).set("bpm", x2); if (n(x0) == tempoMarker()) project().set("tempo", x2); }
  @Implementation public static double TempoMarkerEntry_m_endBeats_get(long x0, TempoMarkerEntry x1) { N nx = nextSegment(n(x0)); return nx == null ? 1e6 : secondsToBeats(nx.d("time")); }
  @Implementation public static double TempoMarkerEntry_m_endSeconds_get(long x0, TempoMarkerEntry x1) { N nx = nextSegment(n(x0)); return nx == null ? beatsToSeconds(1e6) : nx.d("time"); }
  static N nextSegment(N seg) { List<N> m = tempoMap(); int k = m.indexOf(seg); return k >= 0 && k + 1 < m.size() ? m.get(k + 1) : null; }
  @Implementation public static int TempoMarkerEntry_m_sigHigh_get(long x0, TempoMarkerEntry x1) { return n(x0).i("sigHigh"); }
  @Implementation public static void TempoMarkerEntry_m_sigHigh_set(long x0, TempoMarkerEntry x1, int x2) { n(x0).set("sigHigh", x2); }
  @Implementation public static int TempoMarkerEntry_m_sigLow_get(long x0, TempoMarkerEntry x1) { return n(x0).i("sigLow"); }
  @Implementation public static void TempoMarkerEntry_m_sigLow_set(long x0, TempoMarkerEntry x1, int x2) { n(x0).set("sigLow", x2); }
  @Implementation public static boolean TempoMarkerEntry_m_slopeToNextEvent_get(long x0, TempoMarkerEntry x1) { return n(x0).b("slopeToNextEvent"); }
  @Implementation public static void TempoMarkerEntry_m_slopeToNextEvent_set(long x0, TempoMarkerEntry x1, boolean x2) { n(x0).set("slopeToNextEvent", x2); }
  @Implementation public static int TempoMarkerEntry_m_startBars_get(long x0, TempoMarkerEntry x1) { return n(x0).i("startBars"); }
  @Implementation public static void TempoMarkerEntry_m_startBars_set(long x0, TempoMarkerEntry x1, int x2) { n(x0).set("startBars", x2); }
  @Implementation public static double TempoMarkerEntry_m_startSeconds_get(long x0, TempoMarkerEntry x1) { return n(x0).d("time"); }
  @Implementation public static void TempoMarkerEntry_setTimeFramesForMarkerMove(long x0, TempoMarkerEntry x1, int x2) { n(x0).set("time", x2 / (double) rate()); }
  @Implementation public static void TrackPtrVector_clear(long x0, TrackPtrVector x1) { l(x0).clear(); }
  @Implementation public static void TrackPtrVector_doAdd__SWIG_0(long x0, TrackPtrVector x1, long x2, Track x3) { l(x0).add(o(x2)); }
  @Implementation public static void TrackPtrVector_doAdd__SWIG_1(long x0, TrackPtrVector x1, int x2, long x3, Track x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long TrackPtrVector_doGet(long x0, TrackPtrVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long TrackPtrVector_doRemove(long x0, TrackPtrVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long TrackPtrVector_doSet(long x0, TrackPtrVector x1, int x2, long x3, Track x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int TrackPtrVector_doSize(long x0, TrackPtrVector x1) { return l(x0).size(); }
  @Implementation public static boolean TrackPtrVector_isEmpty(long x0, TrackPtrVector x1) { return l(x0).isEmpty(); }
  @Implementation public static long Track_GetBus(long x0, Track x1) { return h(part(n(x0), "bus", "Bus")); }
  @Implementation public static double Track_GetEndTime(long x0, Track x1) { return trackEnd(n(x0)); }
  @Implementation public static int Track_GetHeight(long x0, Track x1) { return n(x0).i("height"); }
  @Implementation public static float[] Track_RecLevel_get(long x0, Track x1) { return new float[8]; }
  @Implementation public static float[] Track_RecPeakHoldValues_get(long x0, Track x1) { return new float[8]; }
  @Implementation public static float[] Track_RecPeakValues_get(long x0, Track x1) { return new float[8]; }
  @Implementation public static float[] Track_RecReductionFactor_get(long x0, Track x1) { return new float[8]; }
  @Implementation public static void Track_SetHeight(long x0, Track x1, int x2) { n(x0).set("height", x2); }
  @Implementation public static int Track_TrackNr_get(long x0, Track x1) { return n(x0).i("trackNr"); }
  @Implementation public static int Track_getColor(long x0, Track x1) { return n(x0).i("color"); }
  @Implementation public static int Track_getType(long x0, Track x1) { return n(x0).i("type"); }
  @Implementation public static String Track_getUUID(long x0, Track x1) { return n(x0).s("uUID"); }
  @Implementation public static boolean Track_isClipPresentAtOrAfter(long x0, Track x1, int x2) { return trackEnd(n(x0)) > x2; }
  @Implementation public static int Track_isFrozen(long x0, Track x1) { return n(x0).i("frozen"); }
  @Implementation public static void Track_setColor(long x0, Track x1, int x2) { n(x0).set("color", x2); }
  @Implementation public static void Track_setUUID(long x0, Track x1, String x2) { n(x0).set("uUID", x2); }
  @Implementation public static boolean Transport_InitTransport(long x0, Transport x1, double x2, boolean x3, boolean x4, boolean x5, int x6, double x7, int x8, boolean x9, boolean x10, boolean x11, boolean x12, boolean x13, boolean x14, int x15, boolean x16) { if (x3) return render(n(x0), x2, x7, x8);
      n(x0).set("monitoringOnly", !x11 && !x12); // neither playback nor recording: the transport runs for input monitoring
      return startTransport(x12); }
  @Implementation public static void Transport_SetMasterOptions(long x0, Transport x1, String x2, int x3, String x4, int x5, boolean x6, boolean x7, boolean x8, boolean x9) { n(x0).set("renderType", x2).set("renderResolution", x3).set("renderPath", x4); }
  @Implementation public static boolean Transport_StartOboe(long x0, Transport x1, boolean x2, boolean x3, boolean x4) { return true; }
  @Implementation public static void Transport_StopTransport(long x0, Transport x1, boolean x2, boolean x3) { stopTransport(); }
  @Implementation public static int Transport_getAudioStreamTimeForMIDI(long x0, Transport x1) { return n(x0).i("audioStreamTimeForMIDI"); }
  @Implementation public static float Transport_getLastMasteredMaxAbsValue(long x0, Transport x1) { return (float) n(x0).d("lastMasteredMaxAbsValue"); }
  @Implementation public static double Transport_getSecondsBasedOnRecording(long x0, Transport x1) { return seconds(); }
  @Implementation public static boolean Transport_isCountingIn(long x0, Transport x1, boolean x2) { return n(x0).b("recording") && playing() && android.os.SystemClock.uptimeMillis() - playStartMs < n(x0).d("countInSeconds") * 1000; }
  @Implementation public static boolean Transport_isInternalCounterRunning(long x0, Transport x1) { return playing(); }
  @Implementation public static boolean Transport_isMonitoringOnly(long x0, Transport x1, boolean x2) { return n(x0).b("monitoring") && !playing() || playing() && n(x0).b("monitoringOnly"); }
  @Implementation public static boolean Transport_isOboeIdling(long x0, Transport x1) { return n(x0).b("oboeIdling"); }
  @Implementation public static boolean Transport_isPlaying(long x0, Transport x1) { return n(x0).b("playing") && !n(x0).b("monitoringOnly"); }
  @Implementation public static boolean Transport_isRecording(long x0, Transport x1) { return n(x0).b("recording"); }
  @Implementation public static void Transport_setMetronomeLeftChannelOnly(long x0, Transport x1, boolean x2) { n(x0).set("metronomeLeftChannelOnly", x2); }
  @Implementation public static void Transport_setPlayingAndMonitoring(long x0, Transport x1, boolean x2, boolean x3, boolean x4) { if (x2 && !playing()) startTransport(false); else if (!x2 && playing()) stopTransport();
      n(x0).set("monitoring", x3); }
  @Implementation public static void Transport_setTimeLineDisplay(long x0, Transport x1, long x2, TimeLineDisplayWrapper x3) { n(x0).set("timeLineDisplay", o(x2)); }
  @Implementation public static long TrimMIDIRegionCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void TrimPieceCommand_DoTrim(long x0, SamplePiece x1, int x2, int x3, boolean x4, boolean x5) { Cmds.trim(n(x0), x3, x4); }
  @Implementation public static long TrimPieceCommand_SWIGUpcast(long x0) { return x0; }
  @Implementation public static boolean TryToLoadSample2(String x0, long x1, boolean x2, boolean x3) { return loadSample(x0) != null; }
  @Implementation public static long USBAudioManager_getCurrentAudioDeviceAsAudioDevice(long x0, USBAudioManager x1) { return 0; }
  @Implementation public static boolean USBAudioManager_isAudioDevicePresent(long x0, USBAudioManager x1) { return n(x0).b("audioDevicePresent"); }
  @Implementation public static boolean USBAudioManager_isMidiDevicePresent(long x0, USBAudioManager x1) { return n(x0).b("midiDevicePresent"); }
  @Implementation public static boolean USBAudioManager_isUltraLowLatency(long x0, USBAudioManager x1) { return n(x0).b("ultraLowLatency"); }
  @Implementation public static void USBAudioManager_setUseCPUBooster(long x0, USBAudioManager x1, boolean x2) { n(x0).set("useCPUBooster", x2); }
  @Implementation public static void USBSelectorUnitVector_clear(long x0, USBSelectorUnitVector x1) { l(x0).clear(); }
  @Implementation public static void USBSelectorUnitVector_doAdd__SWIG_0(long x0, USBSelectorUnitVector x1, long x2, USBSelectorUnit x3) { l(x0).add(o(x2)); }
  @Implementation public static void USBSelectorUnitVector_doAdd__SWIG_1(long x0, USBSelectorUnitVector x1, int x2, long x3, USBSelectorUnit x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long USBSelectorUnitVector_doGet(long x0, USBSelectorUnitVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long USBSelectorUnitVector_doRemove(long x0, USBSelectorUnitVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long USBSelectorUnitVector_doSet(long x0, USBSelectorUnitVector x1, int x2, long x3, USBSelectorUnit x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int USBSelectorUnitVector_doSize(long x0, USBSelectorUnitVector x1) { return l(x0).size(); }
  @Implementation public static boolean USBSelectorUnitVector_isEmpty(long x0, USBSelectorUnitVector x1) { return l(x0).isEmpty(); }
  @Implementation public static int USBSelectorUnit_getNumberOfInputs(long x0, USBSelectorUnit x1) { return n(x0).i("numberOfInputs"); }
  @Implementation public static void VIPresetVector_clear(long x0, VIPresetVector x1) { l(x0).clear(); }
  @Implementation public static void VIPresetVector_doAdd__SWIG_0(long x0, VIPresetVector x1, long x2, VIPreset x3) { l(x0).add(o(x2)); }
  @Implementation public static void VIPresetVector_doAdd__SWIG_1(long x0, VIPresetVector x1, int x2, long x3, VIPreset x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long VIPresetVector_doGet(long x0, VIPresetVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long VIPresetVector_doRemove(long x0, VIPresetVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long VIPresetVector_doSet(long x0, VIPresetVector x1, int x2, long x3, VIPreset x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int VIPresetVector_doSize(long x0, VIPresetVector x1) { return l(x0).size(); }
  @Implementation public static boolean VIPresetVector_isEmpty(long x0, VIPresetVector x1) { return l(x0).isEmpty(); }
  @Implementation public static String VIPreset_m_presetName_get(long x0, VIPreset x1) { return n(x0).s("presetName"); }
  @Implementation public static int VIPreset_m_presetNr_get(long x0, VIPreset x1) { return n(x0).i("presetNr"); }
  @Implementation public static boolean VirtualInstrumentManager_assignDefaultInstrumentToSFBus(long x0, VirtualInstrumentManager x1, int x2, boolean x3, long x4, SFBus x5) { n(x4).set("virtualInstrumentPtr", new N("VirtualInstrument", "name", "GeneralUser")); return true; }
  @Implementation public static boolean VirtualInstrumentManager_assignFlowtonesToSFBus(long x0, VirtualInstrumentManager x1, long x2, SFTrack x3, int x4, int x5, boolean x6) { n(x2).n("bus").set("virtualInstrumentPtr", new N("FlowtonesVirtualInstrument", "name", "Flowtones")); return true; }
  @Implementation public static boolean VirtualInstrumentManager_assignLowtoneToSFBus(long x0, VirtualInstrumentManager x1, long x2, SFTrack x3, int x4, int x5, boolean x6) { n(x2).n("bus").set("virtualInstrumentPtr", new N("LowtoneVirtualInstrument", "name", "Lowtone")); return true; }
  @Implementation public static boolean VirtualInstrumentManager_assignPresetToSFBus__SWIG_0(long x0, VirtualInstrumentManager x1, long x2, VIPreset x3, long x4, SFBus x5) { n(x4).set("virtualInstrumentPtr", new N("VirtualInstrument", "name", n(x2).s("presetName"), "presetName", n(x2).s("presetName"), "presetNr", n(x2).i("presetNr"), "bankNr", n(x2).i("bankNr"), "instrumentFileName", n(x2).s("file"), "preset", n(x2))); return true; }
  @Implementation public static boolean VirtualInstrumentManager_assignSynthToSFBus(long x0, VirtualInstrumentManager x1, long x2, SFBus x3, int x4, int x5, boolean x6) { n(x2).set("virtualInstrumentPtr", new N("SynthVirtualInstrument", "name", "Synth")); return true; }
  @Implementation public static long VirtualInstrumentManager_getBankNrsForSoundFont(long x0, VirtualInstrumentManager x1, String x2) { List<Object> l = new ArrayList<>(); for (N p : soundFontPresets(x2)) if (!l.contains(p.i("bankNr"))) l.add(p.i("bankNr")); return h(l); }
  @Implementation public static long VirtualInstrumentManager_getPresetsForSoundFontBank(long x0, VirtualInstrumentManager x1, String x2, int x3) { List<Object> l = new ArrayList<>(); for (N p : soundFontPresets(x2)) if (p.i("bankNr") == x3) l.add(p); return h(l); }
  /** The engine's drum sound selection window (it draws it itself) opens on the track's drum row x4; x5 is called after a choice. */
  @Implementation public static void VirtualInstrumentManager_displayDrumSoundSelectionDialog(long x0, VirtualInstrumentManager x1, long x2, SFTrack x3, int x4, Object x5, boolean x6) { n(x0).set("drumSoundSelection", new N("DrumSoundSelectionDialog", "track", o(x2), "row", x4, "callback", x5, "firstTime", x6)); }
  @Implementation public static void VirtualInstrumentManager_setDefaultSoundFontFileName(long x0, VirtualInstrumentManager x1, String x2) { n(x0).set("defaultSoundFontFileName", x2); }
  @Implementation public static int VirtualInstrument_getBankNr(long x0, VirtualInstrument x1) { return n(x0).i("bankNr"); }
  /** The name of the drum sound a drum pattern row's instrument plays (its bus's mapper passes that note). */
  @Implementation public static String VirtualInstrument_getDrumsNoteNameFromMIDIMapper(long x0, VirtualInstrument x1, long x2, MIDIMapperFilter x3) { return n(x0).s("presetName"); }
  @Implementation public static String VirtualInstrument_getInstrumentFileName(long x0, VirtualInstrument x1) { return n(x0).s("instrumentFileName"); }
  @Implementation public static long VirtualInstrument_getParms(long x0, VirtualInstrument x1) { return h((n(x0).list("parms"))); }
  @Implementation public static String VirtualInstrument_getPresetName(long x0, VirtualInstrument x1) { return n(x0).s("presetName"); }
  @Implementation public static int VirtualInstrument_getPresetNr(long x0, VirtualInstrument x1) { return n(x0).i("presetNr"); }
  @Implementation public static int VocalTuneStudio_getCorrectionMode(long x0, VocalTuneStudio x1) { return n(x0).i("correctionMode"); }
  @Implementation public static String VocalTuneStudio_getState(long x0, VocalTuneStudio x1) { return n(x0).s("state"); }
  @Implementation public static long VolumeParm_SWIGUpcast(long x0) { return x0; }
  @Implementation public static void VolumeParm_SetValue__SWIG_1(long x0, VolumeParm x1, double x2, boolean x3, boolean x4, boolean x5) { setParm(n(x0), x2); }
  @Implementation public static void VolumeParm_SetValue__SWIG_3(long x0, VolumeParm x1, double x2, boolean x3) { setParm(n(x0), x2); }
  @Implementation public static boolean convertTo16bitWav(String x0, String x1) { return to16BitWav(x0, x1); }
  @Implementation public static double dBToLinear(double x0) { return Math.pow(10, x0 / 20); }
  @Implementation public static int dBToPixel(int x0, double x1) { return (int) Math.round(x0 * Math.min(1, Math.max(0, (6 - x1) / 66))); }
  @Implementation public static void deleteMIDIEvent(long x0, MIDIEvent x1) { drop(x0); }
  @Implementation public static void delete_AEMAudioDevice(long x0) { drop(x0); }
  @Implementation public static void delete_ActivityMirror(long x0) { drop(x0); }
  @Implementation public static void delete_AddAutomationEventCommand(long x0) { drop(x0); }
  @Implementation public static void delete_AddMIDIEventCommand(long x0) { drop(x0); }
  @Implementation public static void delete_AddMIDIEventsCommand(long x0) { drop(x0); }
  @Implementation public static void delete_AddMIDIRegionCommand(long x0) { drop(x0); }
  @Implementation public static void delete_AddTrackCommand(long x0) { drop(x0); }
  @Implementation public static void delete_AndroidMidiDevice(long x0) { drop(x0); }
  @Implementation public static void delete_ArmParm(long x0) { drop(x0); }
  @Implementation public static void delete_AudioBus(long x0) { drop(x0); }
  @Implementation public static void delete_AudioBusVector(long x0) { drop(x0); }
  @Implementation public static void delete_AudioChannel(long x0) { drop(x0); }
  @Implementation public static void delete_AudioChannelVector(long x0) { drop(x0); }
  @Implementation public static void delete_AudioDevice(long x0) { drop(x0); }
  @Implementation public static void delete_AudioDeviceManager(long x0) { drop(x0); }
  @Implementation public static void delete_AudioMode(long x0) { drop(x0); }
  @Implementation public static void delete_AudioTrack(long x0) { drop(x0); }
  @Implementation public static void delete_Automation(long x0) { drop(x0); }
  @Implementation public static void delete_AutomationEntry(long x0) { drop(x0); }
  @Implementation public static void delete_Bus(long x0) { drop(x0); }
  @Implementation public static void delete_BusVector(long x0) { drop(x0); }
  @Implementation public static void delete_ChangeArmStateRTAction(long x0) { drop(x0); }
  @Implementation public static void delete_ChangeMIDIEventsCommand(long x0) { drop(x0); }
  @Implementation public static void delete_ChangeManager(long x0) { drop(x0); }
  @Implementation public static void delete_ClearAutomationEventsCommand(long x0) { drop(x0); }
  @Implementation public static void delete_Clip(long x0) { drop(x0); }
  @Implementation public static void delete_ClipVector(long x0) { drop(x0); }
  @Implementation public static void delete_Command(long x0) { drop(x0); }
  @Implementation public static void delete_CommandHistory(long x0) { drop(x0); }
  @Implementation public static void delete_CompositeCommand(long x0) { drop(x0); }
  @Implementation public static void delete_CrossFadeCommand(long x0) { drop(x0); }
  @Implementation public static void delete_CutCommand(long x0) { drop(x0); }
  @Implementation public static void delete_DeleteAutomationEventCommand(long x0) { drop(x0); }
  @Implementation public static void delete_DeleteMIDIEventCommand(long x0) { drop(x0); }
  @Implementation public static void delete_DeleteMIDIEventsCommand(long x0) { drop(x0); }
  @Implementation public static void delete_DeleteMIDIRegionCommand(long x0) { drop(x0); }
  @Implementation public static void delete_DeleteTrackCommand(long x0) { drop(x0); }
  @Implementation public static void delete_DoubleVector(long x0) { drop(x0); }
  @Implementation public static void delete_DrumSoundSelectionDialog(long x0) { drop(x0); }
  @Implementation public static void delete_DynamicCompositeCommand(long x0) { drop(x0); }
  @Implementation public static void delete_ESDFileName(long x0) { drop(x0); }
  @Implementation public static void delete_ESDLFO(long x0) { drop(x0); }
  @Implementation public static void delete_ESDRect2(long x0) { drop(x0); }
  @Implementation public static void delete_FloatVector(long x0) { drop(x0); }
  @Implementation public static long new_StringStringMap__SWIG_0() { return h(new java.util.TreeMap<>()); }
  @Implementation public static long new_ClipVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_IntVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_DoubleVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_FloatVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_LongVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_StdStringVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_RTActionVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_ParmVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_MIDIEventPtrVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_VIPresetVector__SWIG_0() { return h(new ArrayList<>()); }
  @Implementation public static long new_PmEvent() { return h(new N("PmEvent")); }
  @Implementation public static long new_TimeLineDisplayWrapper(Object x0, Object x1, Object x2) { return h(new N("TimeLineDisplayWrapper", "display", x0)); }
  @Implementation public static void delete_TimeLineDisplayWrapper(long x0) { drop(x0); }
  @Implementation public static long new_AddMIDIRegionCommand__SWIG_0(long x0, TimeLineDisplayWrapper x1, int x2, double x3, double x4, boolean x5) { return Cmds.make("AddMIDIRegionCommand", o(x0), x2, x3, x4, x5); }
  @Implementation public static long new_AddMIDIRegionCommand__SWIG_1(long x0, TimeLineDisplayWrapper x1, int x2, long x3, MidiRegion x4, long x5, boolean x6) { return Cmds.make("AddMIDIRegionCommand", o(x0), x2, o(x3), x5, x6); }
  @Implementation public static long new_DeleteMIDIRegionCommand__SWIG_1(long x0, TimeLineDisplayWrapper x1, int x2, long x3, MidiRegion x4, long x5, boolean x6) { return Cmds.make("DeleteMIDIRegionCommand", o(x0), x2, o(x3), x5, x6); }
  @Implementation public static long new_MoveMIDIRegionCommand(long x0, TimeLineDisplayWrapper x1, int x2, int x3, double x4, double x5, boolean x6) { return Cmds.make("MoveMIDIRegionCommand", o(x0), x2, x3, x4, x5, x6); }
  @Implementation public static long new_TrimMIDIRegionCommand(long x0, TimeLineDisplayWrapper x1, int x2, double x3, double x4, double x5, double x6, boolean x7) { return Cmds.make("TrimMIDIRegionCommand", o(x0), x2, x3, x4, x5, x6, x7); }
  @Implementation public static long new_AddAutomationEventCommand__SWIG_1(long x0, TimeLineDisplayWrapper x1, int x2, long x3, Parm x4, double x5, double x6, boolean x7) { return Cmds.make("AddAutomationEventCommand", o(x0), x2, o(x3), x5, x6, x7); }
  @Implementation public static long new_MoveAutomationEventCommand(long x0, TimeLineDisplayWrapper x1, int x2, long x3, Parm x4, long x5, AutomationEntry x6, double x7, double x8, double x9, double x10, boolean x11) { return Cmds.make("MoveAutomationEventCommand", o(x0), x2, o(x3), o(x5), x7, x8, x9, x10, x11); }
  @Implementation public static long new_DeleteAutomationEventCommand__SWIG_1(long x0, TimeLineDisplayWrapper x1, int x2, long x3, Parm x4, long x5, AutomationEntry x6, boolean x7) { return Cmds.make("DeleteAutomationEventCommand", o(x0), x2, o(x3), o(x5), x7); }
  @Implementation public static long new_ClearAutomationEventsCommand(long x0, TimeLineDisplayWrapper x1, int x2, long x3, Parm x4, boolean x5) { return Cmds.make("ClearAutomationEventsCommand", o(x0), x2, o(x3), x5); }
  @Implementation public static long new_DynamicCompositeCommand(long x0, TimeLineDisplayWrapper x1, String x2, boolean x3) { return Cmds.make("DynamicCompositeCommand", o(x0), x2, x3); }
  @Implementation public static long new_SplitPieceCommand(long x0, TimeLineDisplayWrapper x1, long x2, SamplePiece x3, int x4, boolean x5) { return Cmds.make("SplitPieceCommand", o(x0), o(x2), x4, x5); }
  @Implementation public static long new_SplitMIDIRegionCommand(long x0, TimeLineDisplayWrapper x1, int x2, double x3, boolean x4) { return Cmds.make("SplitMIDIRegionCommand", o(x0), x2, x3, x4); }
  @Implementation public static long new_TrimPieceCommand(long x0, TimeLineDisplayWrapper x1, long x2, SamplePiece x3, int x4, boolean x5, boolean x6) { return Cmds.make("TrimPieceCommand", o(x0), o(x2), x4, x5, x6); }
  @Implementation public static long new_PasteCommand(long x0, TimeLineDisplayWrapper x1, int x2, int x3, double x4, int x5, boolean x6, boolean x7) { return Cmds.make("PasteCommand", o(x0), x2, x3, x4, x5, x6, x7); }
  @Implementation public static long new_CutCommand(long x0, TimeLineDisplayWrapper x1, int x2, int x3, double x4, double x5, int x6, int x7, boolean x8, boolean x9, boolean x10) { return Cmds.make("CutCommand", o(x0), x2, x3, x4, x5, x6, x7, x8, x9, x10); }
  @Implementation public static long new_RepeatPieceCommand(long x0, TimeLineDisplayWrapper x1, long x2, SamplePiece x3, int x4, int x5, boolean x6, int x7, boolean x8) { return Cmds.make("RepeatPieceCommand", o(x0), o(x2), x4, x5, x6, x7, x8); }
  @Implementation public static long new_RepeatMIDIRegionCommand(long x0, TimeLineDisplayWrapper x1, long x2, MidiRegion x3, int x4, int x5, int x6, boolean x7, int x8, boolean x9) { return Cmds.make("RepeatMIDIRegionCommand", o(x0), o(x2), x4, x5, x6, x7, x8, x9); }
  @Implementation public static long new_CrossFadeCommand(long x0, TimeLineDisplayWrapper x1, int x2, int x3, int x4, int x5, long x6, SamplePiece x7, boolean x8) { return Cmds.make("CrossFadeCommand", o(x0), x2, x3, x4, x5, o(x6), x8); }
  @Implementation public static long new_MoveTrackCommand(long x0, TimeLineDisplayWrapper x1, int x2, int x3, boolean x4) { return Cmds.make("MoveTrackCommand", o(x0), x2, x3, x4); }
  @Implementation public static long new_PostRecordCommand(long x0, TimeLineDisplayWrapper x1, int x2, boolean x3, boolean x4, int x5, int x6, int x7, boolean x8) { return Cmds.make("PostRecordCommand", o(x0), x2, x3, x4, x5, x6, x7, x8); }
  @Implementation public static long new_PostMIDIRecordCommand(long x0, TimeLineDisplayWrapper x1, int x2, boolean x3, boolean x4, double x5, double x6, boolean x7) { return Cmds.make("PostMIDIRecordCommand", o(x0), x2, x3, x4, x5, x6, x7); }
  @Implementation public static long new_StretchPieceCommand(long x0, TimeLineDisplayWrapper x1, long x2, SamplePiece x3, int x4, int x5, boolean x6, boolean x7, boolean x8, boolean x9) { return Cmds.make("StretchPieceCommand", o(x0), o(x2), x4, x5, x6, x7, x8, x9); }
  @Implementation public static long new_RealCompositeCommand(long x0, TimeLineDisplayWrapper x1, String x2, boolean x3) { return Cmds.make("RealCompositeCommand", o(x0), x2, x3); }
  @Implementation public static long new_LoadSampleAndPlacePieceCommand__SWIG_0(long x0, TimeLineDisplayWrapper x1, String x2, int x3, int x4, boolean x5, int x6, int x7) { return Cmds.make("LoadSampleAndPlacePieceCommand", o(x0), x2, x3, x4, x5, x6, x7); }
  @Implementation public static long new_AddTrackCommand(long x0, TimeLineDisplayWrapper x1, int x2, int x3, boolean x4) { return Cmds.make("AddTrackCommand", o(x0), x2, x3, x4); }
  @Implementation public static long new_DeleteTrackCommand(long x0, TimeLineDisplayWrapper x1, int x2, boolean x3) { return Cmds.make("DeleteTrackCommand", o(x0), x2, x3); }
  @Implementation public static long new_AddMIDIEventCommand(long x0, TimeLineDisplayWrapper x1, long x2, MIDIEvent x3, int x4, int x5, boolean x6) { return Cmds.make("AddMIDIEventCommand", o(x0), o(x2), x4, x5, x6); }
  @Implementation public static long new_AddMIDIEventsCommand(long x0, TimeLineDisplayWrapper x1, long x2, MIDIEventPtrVector x3, int x4, int x5, boolean x6) { return Cmds.make("AddMIDIEventsCommand", o(x0), o(x2), x4, x5, x6); }
  @Implementation public static long new_ChangeMIDIEventsCommand(long x0, TimeLineDisplayWrapper x1, long x2, MIDIEventMap x3, int x4, int x5, boolean x6) { return Cmds.make("ChangeMIDIEventsCommand", o(x0), o(x2), x4, x5, x6); }
  @Implementation public static long new_DeleteMIDIEventCommand(long x0, TimeLineDisplayWrapper x1, long x2, MIDIEvent x3, int x4, int x5, boolean x6) { return Cmds.make("DeleteMIDIEventCommand", o(x0), o(x2), x4, x5, x6); }
  @Implementation public static long new_DeleteMIDIEventsCommand(long x0, TimeLineDisplayWrapper x1, long x2, MIDIEventPtrVector x3, int x4, int x5, boolean x6) { return Cmds.make("DeleteMIDIEventsCommand", o(x0), o(x2), x4, x5, x6); }
  @Implementation public static long new_MergeMIDIRegionsCommand(long x0, TimeLineDisplayWrapper x1, int x2, int x3, int x4, boolean x5) { return Cmds.make("MergeMIDIRegionsCommand", o(x0), x2, x3, x4, x5); }
  @Implementation public static long new_MoveMIDIEventsDifferentOffsetsCommand(long x0, TimeLineDisplayWrapper x1, long x2, MIDIEventPtrVector x3, long x4, DoubleVector x5, int x6, int x7, boolean x8) { return Cmds.make("MoveMIDIEventsDifferentOffsetsCommand", o(x0), o(x2), o(x4), x6, x7, x8); }
  @Implementation public static long new_ImportMIDIFileCommand(long x0, TimeLineDisplayWrapper x1, int x2, int x3, long x4, MidiRegionVector x5, boolean x6) { return Cmds.make("ImportMIDIFileCommand", o(x0), x2, x3, o(x4), x6); }
  @Implementation public static long new_IChangedListener() { return h(new N("IChangedListener")); }
  @Implementation public static long new_LoadSampleCommand(long x0, TimeLineDisplayWrapper x1, String x2, boolean x3) { return Cmds.make("LoadSampleCommand", o(x0), x2, x3); }
  @Implementation public static long new_MultiCutCommand(long x0, TimeLineDisplayWrapper x1, long x2, ClipVector x3, long x4, IntVector x5, boolean x6, boolean x7, boolean x8) { return Cmds.make("MultiCutCommand", o(x0), o(x2), o(x4), x6, x7, x8); }
  @Implementation public static long new_RelocateClipsCommand(long x0, TimeLineDisplayWrapper x1, long x2, ClipVector x3, long x4, IntVector x5, int x6, double x7, int x8, boolean x9) { return Cmds.make("RelocateClipsCommand", o(x0), o(x2), o(x4), x6, x7, x8, x9); }
  @Implementation public static long new_MovePieceCommand__SWIG_0(long x0, TimeLineDisplayWrapper x1, long x2, SamplePiece x3, int x4, boolean x5) { return Cmds.make("MovePieceCommand", o(x0), o(x2), x4, x5); }
  @Implementation public static long new_IntStringStringMapMap__SWIG_0() { return h(new java.util.TreeMap<>()); }
  @Implementation public static void delete_IntStringStringMapMap(long x0) { drop(x0); }
  @Implementation public static long new_MIDIEventMap__SWIG_0() { return h(new java.util.LinkedHashMap<>()); }
  @Implementation public static void delete_MIDIEventMap(long x0) { drop(x0); }
  @Implementation public static void delete_MidiExport(long x0) { drop(x0); }
  @Implementation public static void delete_MidiImport(long x0) { drop(x0); }
  @Implementation public static void delete_Insert(long x0) { drop(x0); }
  @Implementation public static void delete_ImportMIDIFileCommand(long x0) { drop(x0); }
  @Implementation public static void delete_Preset(long x0) { drop(x0); }
  @Implementation public static void delete_MergeMIDIRegionsCommand(long x0) { drop(x0); }
  @Implementation public static void delete_SplitMIDIRegionCommand(long x0) { drop(x0); }
  @Implementation public static void delete_MovePieceCommand(long x0) { drop(x0); }
  @Implementation public static void delete_RemovePieceCommand(long x0) { drop(x0); }
  @Implementation public static void delete_MoveAutomationEventCommand(long x0) { drop(x0); }
  @Implementation public static void delete_LowtoneVirtualInstrument(long x0) { drop(x0); }
  @Implementation public static void delete_MidiVolumeParm(long x0) { drop(x0); }
  @Implementation public static void delete_MidiPanningParm(long x0) { drop(x0); }
  @Implementation public static void delete_MidiMuteParm(long x0) { drop(x0); }
  @Implementation public static void delete_SoloParm(long x0) { drop(x0); }
  @Implementation public static int querySampleRates(int x0) { return 44100; }
  @Implementation public static void delete_SFBusVector(long x0) { drop(x0); }
  @Implementation public static void setPackageName(String x0) { log("package " + x0); }
  @Implementation public static int getSampleRateOfFile(String x0) { try { return (int) AudioSystem.getAudioFileFormat(new File(x0)).getFormat().getSampleRate(); } catch (Exception e) { return 0; } }
  @Implementation public static void setSystemInitialized(boolean x0) { systemInitialized = x0; }
  @Implementation public static boolean getSystemInitialized() { return systemInitialized; }
  @Implementation public static int nrOfChannelsOfAudioFile(String x0) { try { return AudioSystem.getAudioFileFormat(new File(x0)).getFormat().getChannels(); } catch (Exception e) { return 0; } }
  @Implementation public static long getCurrentProject() { return h(project()); }
  @Implementation public static void delete_Project(long x0) { drop(x0); }
  @Implementation public static void delete_SFTrack(long x0) { drop(x0); }
  @Implementation public static void delete_MidiDevice(long x0) { drop(x0); }
  @Implementation public static long getFreeMemory() { return Runtime.getRuntime().freeMemory(); }
  @Implementation public static int getAvailableDiskSpace() { return 100000; }
  @Implementation public static int getFrameLengthOfAudioFile(String x0) { return fileFrames(x0); }
  @Implementation public static long getBroadcastOffset(String x0) { return broadcastOffset(x0); }
  @Implementation public static void delete_MIDIDeviceVector(long x0) { drop(x0); }
  @Implementation public static long getTracks() { return h(new ArrayList<>(tracks())); }
  @Implementation public static void delete_TrackPtrVector(long x0) { drop(x0); }
  @Implementation public static void delete_LockParmRTAction(long x0) { drop(x0); }
  @Implementation public static void delete_RTActionVector(long x0) { drop(x0); }
  @Implementation public static void delete_IntVector(long x0) { drop(x0); }
  @Implementation public static void delete_MIDIEvent(long x0) { drop(x0); }
  /** A note from x0 to x1 seconds (the piano roll and the drum pattern pass seconds). */
  @Implementation public static long newMIDIEvent__SWIG_1(double x0, double x1, int x2, int x3, int x4) { return h(newEvent(secondsToBeats(x0), secondsToBeats(x1), 0x90, x4 == 9 ? 0 : x4, x2, x3)); }
  /** An event from a PortMidi message at its timestamp (ms, as SecondsToPmTimestamp makes it). */
  @Implementation public static long newMIDIEvent__SWIG_2(long x0, PmEvent x1) { int m = n(x0).i("message"); double b = secondsToBeats(n(x0).i("timestamp") / 1000.0); return h(newEvent(b, b, m & 0xf0, m & 15, m >> 8 & 0xff, m >> 16 & 0xff)); }
  @Implementation public static long newMIDIEvent__SWIG_3(long x0, MIDIEvent x1) { N e = new N("MIDIEvent"); e.p.putAll(n(x0).p); return h(e); }
  @Implementation public static void delete_eXtreamInsert(long x0) { drop(x0); }
  @Implementation public static String eXtreamInsert_getUIClassName(long x0, eXtreamInsert x1) { return n(x0).s("uIClassName"); }
  @Implementation public static String eXtreamInsert_getPC(long x0, eXtreamInsert x1) { return n(x0).s("pC"); }
  @Implementation public static boolean eXtreamInsert_isReadable(long x0, eXtreamInsert x1, String x2) { return true; }
  @Implementation public static long eXtreamInsert_SWIGUpcast(long x0) { return x0; }
  @Implementation public static double eXtreamParm_getActualMinValue(long x0, eXtreamParm x1) { return n(x0).d("actualMinValue"); }
  @Implementation public static double eXtreamParm_getActualMaxValue(long x0, eXtreamParm x1) { return n(x0).d("actualMaxValue"); }
  @Implementation public static double eXtreamParm_getActualValue(long x0, eXtreamParm x1) { return n(x0).d("actualValue"); }
  @Implementation public static double eXtreamParm_GetValue(long x0, eXtreamParm x1) { return n(x0).d("value"); }
  @Implementation public static long eXtreamParm_SWIGUpcast(long x0) { return x0; }
  @Implementation public static String eXtreamInsert_getFxName(String x0) { return x0; }
  @Implementation public static String eXtreamInsert_getFxButtonName(long x0, eXtreamInsert x1) { return n(x0).s("fxButtonName"); }
  @Implementation public static void delete_eXtreamParmVector(long x0) { drop(x0); }
  @Implementation public static void eXtreamParmVector_doAdd__SWIG_1(long x0, eXtreamParmVector x1, int x2, long x3, eXtreamParm x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long eXtreamParmVector_doRemove(long x0, eXtreamParmVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long eXtreamParmVector_doGet(long x0, eXtreamParmVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static int eXtreamParmVector_doSize(long x0, eXtreamParmVector x1) { return l(x0).size(); }
  @Implementation public static void delete_USBAudioManager(long x0) { drop(x0); }
  @Implementation public static void delete_USBSelectorUnitVector(long x0) { drop(x0); }
  @Implementation public static void delete_USBSelectorUnit(long x0) { drop(x0); }
  @Implementation public static long getAllVolumeControllers() { return h(new ArrayList<>()); }
  @Implementation public static void delete_IVolumeControllerVector(long x0) { drop(x0); }
  @Implementation public static long getAllSelectorUnits() { return h(new ArrayList<>()); }
  @Implementation public static boolean eXtreamParmVector_isEmpty(long x0, eXtreamParmVector x1) { return l(x0).isEmpty(); }
  @Implementation public static void eXtreamParmVector_doAdd__SWIG_0(long x0, eXtreamParmVector x1, long x2, eXtreamParm x3) { l(x0).add(o(x2)); }
  @Implementation public static String eXtreamInsert_getSpecialValue(long x0, eXtreamInsert x1, int x2) { return n(x0).s("special" + x2); }
  @Implementation public static long eXtreamParm_m_eXtreamInsert_get(long x0, eXtreamParm x1) { return h(part(n(x0), "eXtreamInsert", "eXtreamInsert")); }
  @Implementation public static int eXtreamParm_m_parmNr_get(long x0, eXtreamParm x1) { return n(x0).i("parmNr"); }
  @Implementation public static void delete_Markers(long x0) { drop(x0); }
  @Implementation public static void delete_VirtualInstrument(long x0) { drop(x0); }
  @Implementation public static void delete_VirtualInstrumentManager(long x0) { drop(x0); }
  @Implementation public static void delete_PmEvent(long x0) { drop(x0); }
  @Implementation public static void delete_LockToTempoModifierClient(long x0) { drop(x0); }
  @Implementation public static void delete_Modifier(long x0) { drop(x0); }
  @Implementation public static void delete_InternalAudioDevice(long x0) { drop(x0); }
  @Implementation public static void delete_IntStringStringMapMap_Iterator(long x0) { drop(x0); }
  @Implementation public static void delete_StringStringMap_Iterator(long x0) { drop(x0); }
  @Implementation public static void delete_SamplePiece(long x0) { drop(x0); }
  @Implementation public static void delete_MidiRegion(long x0) { drop(x0); }
  @Implementation public static void delete_FlowtonesVirtualInstrument(long x0) { drop(x0); }
  @Implementation public static void delete_FxSend(long x0) { drop(x0); }
  @Implementation public static void delete_FxSendVector(long x0) { drop(x0); }
  @Implementation public static void delete_GlobalSession(long x0) { drop(x0); }
  @Implementation public static void delete_IChangedListener(long x0) { drop(x0); }
  @Implementation public static void delete_ITempoMapper(long x0) { drop(x0); }
  @Implementation public static void delete_IVolumeController(long x0) { drop(x0); }
  @Implementation public static void delete_LoadSampleAndPlacePieceCommand(long x0) { drop(x0); }
  @Implementation public static void delete_LoadSampleCommand(long x0) { drop(x0); }
  @Implementation public static void delete_LongVector(long x0) { drop(x0); }
  @Implementation public static void delete_MIDIEventMap_Iterator(long x0) { drop(x0); }
  @Implementation public static void delete_MIDIEventPtrVector(long x0) { drop(x0); }
  @Implementation public static void delete_MIDIMapperFilter(long x0) { drop(x0); }
  @Implementation public static void delete_MarkerEntry(long x0) { drop(x0); }
  @Implementation public static void delete_MarkerEntryVector(long x0) { drop(x0); }
  @Implementation public static void delete_MidiBus(long x0) { drop(x0); }
  @Implementation public static void delete_MidiRegionVector(long x0) { drop(x0); }
  @Implementation public static void delete_MidiTrack(long x0) { drop(x0); }
  @Implementation public static void delete_ModifierClient(long x0) { drop(x0); }
  @Implementation public static void delete_MoveMIDIEventsDifferentOffsetsCommand(long x0) { drop(x0); }
  @Implementation public static void delete_MoveMIDIRegionCommand(long x0) { drop(x0); }
  @Implementation public static void delete_MoveTrackCommand(long x0) { drop(x0); }
  @Implementation public static void delete_MultiCutCommand(long x0) { drop(x0); }
  @Implementation public static void delete_PanningParm(long x0) { drop(x0); }
  @Implementation public static void delete_Parm(long x0) { drop(x0); }
  @Implementation public static void delete_ParmVector(long x0) { drop(x0); }
  @Implementation public static void delete_PasteCommand(long x0) { drop(x0); }
  @Implementation public static void delete_PostMIDIRecordCommand(long x0) { drop(x0); }
  @Implementation public static void delete_PostRecordCommand(long x0) { drop(x0); }
  @Implementation public static void delete_RTAction(long x0) { drop(x0); }
  @Implementation public static void delete_RealCompositeCommand(long x0) { drop(x0); }
  @Implementation public static void delete_RelocateClipsCommand(long x0) { drop(x0); }
  @Implementation public static void delete_RemoteControlSetup(long x0) { drop(x0); }
  @Implementation public static void delete_RemoteControlSetup_RTAction(long x0) { drop(x0); }
  @Implementation public static void delete_RepeatMIDIRegionCommand(long x0) { drop(x0); }
  @Implementation public static void delete_RepeatPieceCommand(long x0) { drop(x0); }
  @Implementation public static void delete_SFBus(long x0) { drop(x0); }
  @Implementation public static void delete_Sample(long x0) { drop(x0); }
  @Implementation public static void delete_SignalChain(long x0) { drop(x0); }
  @Implementation public static void delete_SignalChainBlock(long x0) { drop(x0); }
  @Implementation public static void delete_SplitPieceCommand(long x0) { drop(x0); }
  @Implementation public static void delete_StdStringVector(long x0) { drop(x0); }
  @Implementation public static void delete_StretchPieceCommand(long x0) { drop(x0); }
  @Implementation public static void delete_StringStringMap(long x0) { drop(x0); }
  @Implementation public static void delete_SynthVirtualInstrument(long x0) { drop(x0); }
  @Implementation public static void delete_TempoMarkerEntry(long x0) { drop(x0); }
  @Implementation public static void delete_TempoMarkerEntryVector(long x0) { drop(x0); }
  @Implementation public static void delete_Track(long x0) { drop(x0); }
  @Implementation public static void delete_Transport(long x0) { drop(x0); }
  @Implementation public static void delete_TrimMIDIRegionCommand(long x0) { drop(x0); }
  @Implementation public static void delete_TrimPieceCommand(long x0) { drop(x0); }
  @Implementation public static void delete_VIPreset(long x0) { drop(x0); }
  @Implementation public static void delete_VIPresetVector(long x0) { drop(x0); }
  @Implementation public static void delete_VocalTuneStudio(long x0) { drop(x0); }
  @Implementation public static void delete_VolumeParm(long x0) { drop(x0); }
  @Implementation public static void delete_eXtreamParm(long x0) { drop(x0); }
  @Implementation public static float eXtreamInsert_getCPUUsage(long x0, eXtreamInsert x1) { return (float) n(x0).d("cPUUsage"); }
  @Implementation public static void eXtreamInsert_setSpecialValue(long x0, eXtreamInsert x1, int x2, String x3) { n(x0).set("special" + x2, x3); }
  @Implementation public static void eXtreamParmVector_clear(long x0, eXtreamParmVector x1) { l(x0).clear(); }
  @Implementation public static long eXtreamParmVector_doSet(long x0, eXtreamParmVector x1, int x2, long x3, eXtreamParm x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static long new_ESDFileName__SWIG_0(String x0) { return h(new N("ESDFileName", "path", x0)); }
  @Implementation public static long new_MidiExport() { return h(new N("MidiExport")); }
  @Implementation public static long new_MidiImport() { return h(new N("MidiImport")); }
  @Implementation public static long new_RemovePieceCommand(long x0, TimeLineDisplayWrapper x1, long x2, SamplePiece x3, boolean x4) { return Cmds.make("RemovePieceCommand", o(x0), o(x2), x4); }
  @Implementation public static long reserveMIDIRegionUID() { return reserveRegionUid(); }
  @Implementation public static void SampleVector_clear(long x0, SampleVector x1) { l(x0).clear(); }
  @Implementation public static void SampleVector_doAdd__SWIG_0(long x0, SampleVector x1, long x2, Sample x3) { l(x0).add(o(x2)); }
  @Implementation public static void SampleVector_doAdd__SWIG_1(long x0, SampleVector x1, int x2, long x3, Sample x4) { l(x0).add(x2, o(x3)); }
  @Implementation public static long SampleVector_doGet(long x0, SampleVector x1, int x2) { return h(l(x0).get(x2)); }
  @Implementation public static long SampleVector_doRemove(long x0, SampleVector x1, int x2) { return h(l(x0).remove(x2)); }
  @Implementation public static long SampleVector_doSet(long x0, SampleVector x1, int x2, long x3, Sample x4) { return h(l(x0).set(x2, o(x3))); }
  @Implementation public static int SampleVector_doSize(long x0, SampleVector x1) { return l(x0).size(); }
  @Implementation public static boolean SampleVector_isEmpty(long x0, SampleVector x1) { return l(x0).isEmpty(); }
  @Implementation public static void delete_SampleVector(long x0) { drop(x0); }
  @Implementation public static int VirtualInstrumentManager_size(long x0, VirtualInstrumentManager x1) { return 3; } // its built-in instruments: synth, Flowtones, Lowtone
  @Implementation public static String Project_isAtLeastOneTrackArmedOrMonitoring(long x0, Project x1) { for (N t : tracks()) if (t.n("bus").n("armParm").d("value") > 0.5) return t.n("bus").s("name2");
      return ""; }
  @Implementation public static boolean Automation_isWriteEnabled(long x0, Automation x1) { return n(x0).b("writeEnabled"); }
  @Implementation public static void Automation_setWriteEnabled(long x0, Automation x1, boolean x2) { n(x0).set("writeEnabled", x2); }
  @Implementation public static boolean Project_isLocked(long x0, Project x1) { return n(x0).b("locked"); }
  @Implementation public static boolean Project_hasInputAudio(long x0, Project x1) { return n(x0).b("inputAudio"); }
  @Implementation public static boolean Project_hasInputMonitoring(long x0, Project x1) { return n(x0).b("inputMonitoring"); }
  @Implementation public static String GlobalSession_getBaseDirectory(long x0, GlobalSession x1) { String d = n(x0).s("baseDirectory"); return d.isEmpty() ? n(x0).s("dataDirectory") : d; } // unset: the session's data folder
  @Implementation public static String VirtualInstrumentManager_getCredentials(long x0, VirtualInstrumentManager x1) { return n(x0).s("credentials"); }
  @Implementation public static String VirtualInstrumentManager_getDownloadBaseUrl(long x0, VirtualInstrumentManager x1) { return n(x0).s("downloadBaseUrl"); }
  @Implementation public static String VirtualInstrumentManager_getGeneralUserSoundFontUrl(long x0, VirtualInstrumentManager x1) { return n(x0).s("generalUserSoundFontUrl"); }
  @Implementation public static boolean Transport_prepareStart(long x0, Transport x1, boolean x2, int x3, double x4, int x5, long x6, int x7, int x8, int x9, boolean x10, int x11, int x12) { return true; }
  @Implementation public static void Project_setClipBoardLength__SWIG_1(long x0, Project x1, boolean x2) { n(x0).set("clipBoardLength", x2); }
  @Implementation public static boolean Transport_canStartPlayback(long x0, Transport x1, boolean x2) { return true; }
  @Implementation public static boolean AudioDeviceManager_isAudioDeviceManagerReady(long x0, AudioDeviceManager x1) { return true; }
  @Implementation public static String Project_checkRoutingLoop(long x0, Project x1, int x2) { return ""; }
  @Implementation public static void Project_setOutputActive(long x0, Project x1, boolean x2) { n(x0).set("outputActive", x2); }
  @Implementation public static boolean Project_isSampleRateLocked(long x0, Project x1) { for (N t : tracks()) if (isA(t, "AudioTrack") && !clips(t).isEmpty()) return true;
      return false; }
  @Implementation public static double Project_clampTime(long x0, Project x1, double x2, boolean x3) { return Math.max(0, x2); }
  @Implementation public static void Project_unfreezeTrack(long x0, Project x1, long x2, TimeLineDisplayWrapper x3, int x4) { Cmds.execute(new N("UnfreezeTrackCommand", "args", new Object[] {o(x2), x4, true}), false); }
  @Implementation public static boolean Track_isBeingDeleted(long x0, Track x1) { return n(x0).b("beingDeleted"); }
  @Implementation public static double Project_findMarkerTime(long x0, Project x1, double x2, boolean x3) { double best = x3 ? Double.MAX_VALUE : 0; for (Object m : n(x0).n("markers").list("markerList")) { double t = ((N) m).d("time"); if (x3 ? t > x2 + 1e-6 && t < best : t < x2 - 1e-6 && t > best) best = t; }
      return best == Double.MAX_VALUE ? x2 : best; }
  @Implementation public static void Project_setVersionList(long x0, Project x1, long x2, IntVector x3) { n(x0).set("versionList", o(x2)); }
  @Implementation public static boolean Project_isSaved(long x0, Project x1) { return n(x0).b("saved"); }
  @Implementation public static boolean Transport_requestStop(long x0, Transport x1, boolean x2) { if (playing()) stopTransport();
      return true; }
  @Implementation public static double GetMaxZoom() { return 1000.0; }
  @Implementation public static boolean SamplePiece_isHighlighted(long x0, SamplePiece x1) { return n(x0).b("highlighted"); }
}
