/*
 * Keeps the Android MIDI devices connected to the audio engine for as long as it runs. initialize
 * gets the MIDI service, opens each device already listed and registers a callback, so later
 * additions and removals arrive on the main looper. Opening is asynchronous: only devices that
 * open successfully enter openDevices, and connect then creates one engine device per port and
 * refreshes the engine's port list. close and cancel undo this by removing the engine devices
 * under the device's name, refreshing the ports and closing the Android device; cancel also
 * unregisters the callback.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiManager;
import android.media.midi.MidiOutputPort;
import android.media.midi.MidiReceiver;
import android.os.Handler;
import android.os.Looper;

import com.talridex.aenative.AndroidMidiDevice;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.PmEvent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The Android MIDI manager: opens the MIDI devices Android reports, also those attached later,
 * and closes them again when they go away or when it is cancelled. Each port of an open device is
 * an engine MIDI device of the device's name: its output ports are MIDI inputs, whose messages go
 * to the engine, and its input ports MIDI outputs, which the engine sends to.
 */
class BackgroundTask {
    /**
     * Stays null when the system has no MIDI service; open must not run in that case, which
     * initialize ensures by returning before any device is opened.
     */
    private MidiManager midiManager = null;
    /**
     * Holds only devices whose open succeeded; it is added to in the open listener and trimmed by
     * the removal callback and cancel.
     */
    private final ArrayList<MidiDevice> openDevices = new ArrayList<>();

    private final MidiManager.DeviceCallback deviceCallback = new MidiManager.DeviceCallback() {
        @Override
        public void onDeviceAdded(MidiDeviceInfo info) {
            open(info);
        }

        @Override
        public void onDeviceRemoved(MidiDeviceInfo info) {
            // Walks backwards so that remove(i) does not shift entries that are still to be
            // checked; every entry with the removed id is closed.
            for (int i = openDevices.size() - 1; i >= 0; i--) {
                if (openDevices.get(i).getInfo().getId() == info.getId())
                    close(openDevices.remove(i));
            }
        }
    };

    void initialize(AE5MobileActivity activity) {
        midiManager = (MidiManager) activity.getSystemService(Context.MIDI_SERVICE);
        if (midiManager == null)
            return;
        for (MidiDeviceInfo info : midiManager.getDevices())
            open(info);
        // The callback is registered after the existing devices are opened, and with a main-looper
        // handler, so its add and remove calls run on that thread.
        midiManager.registerDeviceCallback(deviceCallback, new Handler(Looper.getMainLooper()));
    }

    void cancel() {
        if (midiManager != null)
            midiManager.unregisterDeviceCallback(deviceCallback);
        // Each device is closed before the list is cleared, so every engine device created for it
        // is removed first.
        for (MidiDevice device : openDevices)
            close(device);
        openDevices.clear();
    }

    private void open(MidiDeviceInfo info) {
        // The result arrives later through the listener on the main looper, not before openDevice
        // returns.
        midiManager.openDevice(info, new MidiManager.OnDeviceOpenedListener() {
            @Override
            public void onDeviceOpened(MidiDevice device) {
                // A null device means the open failed; it is logged and never tracked, so no close
                // is attempted for it.
                if (device != null) {
                    openDevices.add(device);
                    connect(device);
                } else
                    Progress.appendErrorLog("Could not open Android MIDI device " + info.getId());
            }
        }, new Handler(Looper.getMainLooper()));
    }

    private static String nameOf(MidiDevice device) {
        // This name is the key the engine devices are created and later removed under.
        return device.getInfo().getProperties().getString(MidiDeviceInfo.PROPERTY_NAME);
    }

    private void connect(MidiDevice device) {
        for (int i = 0; i < device.getInfo().getOutputPortCount(); i++) {
            // An Android output port carries messages from the device, so it becomes an engine
            // input, created with true.
            MidiOutputPort port = device.openOutputPort(i);
            final AndroidMidiDevice input = CoreFactory.createAndroidMidiDevice(true, nameOf(device), port);
            port.connect(new MidiReceiver() {
                @Override
                public void onSend(byte[] msg, int offset, int count, long timestamp) {
                    // packed as PortMidi does: status, data1 << 8, data2 << 16
                    int message = 0;
                    // Bytes beyond the third are not packed. Example: note-on 0x90, key 0x3C,
                    // velocity 0x64 gives 0x90 | 0x3C00 | 0x640000 = 0x643C90.
                    for (int b = 0; b < count && b < 3; b++)
                        message |= (msg[offset + b] & 0xff) << (8 * b);
                    PmEvent event = new PmEvent();
                    event.setMessage(message);
                    // Each message is handed to the engine device created for this port.
                    input.inputCallback(event);
                }
            });
        }
        // Android input ports receive data, so they become engine outputs, created with false.
        for (int i = 0; i < device.getInfo().getInputPortCount(); i++)
            CoreFactory.createAndroidMidiDevice(false, nameOf(device), device.openInputPort(i));
        // Refreshed once, after all ports of the device exist, rather than once per port.
        CoreFactory.updateMidiPorts(true, true);
    }

    private void close(MidiDevice device) {
        // Removal goes by name, the same name connect gave every port of this device.
        CoreFactory.removeAndroidMidiDevice(nameOf(device));
        CoreFactory.updateMidiPorts(true, true);
        try {
            device.close();
        } catch (IOException e) {
            // A failed close is only logged, so cancel and the removal loop go on with the other
            // devices.
            Progress.appendErrorLog("Could not close Android MIDI device: " + e);
        }
    }
}
