// Host stand-in: Android's MIDI service, which Robolectric lacks: registered as the "midi" system service, with one MIDI device a test attaches, plays on and detaches.
package com.talridex.stubs;

import android.content.Context;
import android.media.midi.IMidiDeviceListener;
import android.media.midi.IMidiDeviceOpenCallback;
import android.media.midi.IMidiDeviceServer;
import android.media.midi.IMidiManager;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiInputPort;
import android.media.midi.MidiOutputPort;
import android.media.midi.MidiReceiver;
import android.os.Binder;
import android.os.Bundle;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The MIDI service that MidiManager talks to: it reports the device, tells the registered
 * listeners when it comes and goes, and opens it. The device has one input port, whose messages
 * (from the app) are kept in {@link #received}, and one output port, whose messages ({@link #play})
 * go to the receivers that the app connects to it. Ports are the two shadows below.
 */
@DoNotInstrument
public class MidiHost {
  public static final List<byte[]> received = new ArrayList<>();
  static final List<MidiReceiver> connected = new ArrayList<>();
  static final List<IMidiDeviceListener> listeners = new ArrayList<>();
  static MidiDeviceInfo device;

  /** Registers the service with a device of this name attached; call before the app starts. */
  public static void attach(String name) {
    Bundle props = new Bundle();
    props.putString(MidiDeviceInfo.PROPERTY_NAME, name);
    device = new MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, 1, 1, 1, new String[] {"in"}, new String[] {"out"}, props, false, MidiDeviceInfo.PROTOCOL_UNKNOWN);
    received.clear();
    connected.clear();
    listeners.clear();
    IMidiDeviceServer server = proxy(IMidiDeviceServer.class, (m, a) -> m.equals("asBinder") ? new Binder() : m.startsWith("open") ? new FileDescriptor() : null);
    ShadowServiceManager.addBinderService(Context.MIDI_SERVICE, IMidiManager.class, proxy(IMidiManager.class, (m, a) -> {
      if (m.equals("getDevices")) return device == null ? new MidiDeviceInfo[0] : new MidiDeviceInfo[] {device};
      if (m.equals("registerListener")) listeners.add((IMidiDeviceListener) a[1]);
      if (m.equals("openDevice")) ((IMidiDeviceOpenCallback) a[2]).onDeviceOpened(server, new Binder());
      return null;
    }));
  }

  /** The device is unplugged. */
  public static void detach() throws Exception {
    for (IMidiDeviceListener l : listeners) l.onDeviceRemoved(device);
    device = null;
  }

  /** The device sends a message to the app. */
  public static void play(byte... msg) throws IOException {
    for (MidiReceiver r : new ArrayList<>(connected)) r.send(msg, 0, msg.length);
  }

  interface Call {
    Object answer(String method, Object[] args) throws Exception;
  }

  static <T> T proxy(Class<T> type, Call call) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> call.answer(m.getName(), a)));
  }

  /** The device's input port: what the app sends arrives at the device. */
  @DoNotInstrument
  @Implements(MidiInputPort.class)
  public static class InputPort {
    @Implementation
    protected void onSend(byte[] msg, int offset, int count, long timestamp) {
      received.add(Arrays.copyOfRange(msg, offset, offset + count));
    }
  }

  /** The device's output port: the app connects its receiver to it. */
  @DoNotInstrument
  @Implements(MidiOutputPort.class)
  public static class OutputPort {
    @Implementation
    protected void onConnect(MidiReceiver receiver) {
      connected.add(receiver);
    }
  }
}
