package com.talridex.aeshared;

import android.content.Context;
import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The Android MIDI manager: opens the MIDI devices Android reports, also those attached later,
 * and closes them again when they go away or when it is cancelled.
 */
class BackgroundTask {
    private MidiManager midiManager = null;
    private final ArrayList<MidiDevice> openDevices = new ArrayList<>();

    private final MidiManager.DeviceCallback deviceCallback = new MidiManager.DeviceCallback() {
        @Override
        public void onDeviceAdded(MidiDeviceInfo info) {
            open(info);
        }

        @Override
        public void onDeviceRemoved(MidiDeviceInfo info) {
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
        midiManager.registerDeviceCallback(deviceCallback, new Handler(Looper.getMainLooper()));
    }

    void cancel() {
        if (midiManager != null)
            midiManager.unregisterDeviceCallback(deviceCallback);
        for (MidiDevice device : openDevices)
            close(device);
        openDevices.clear();
    }

    private void open(MidiDeviceInfo info) {
        midiManager.openDevice(info, new MidiManager.OnDeviceOpenedListener() {
            @Override
            public void onDeviceOpened(MidiDevice device) {
                if (device != null)
                    openDevices.add(device);
                else
                    Progress.appendErrorLog("Could not open Android MIDI device " + info.getId());
            }
        }, new Handler(Looper.getMainLooper()));
    }

    private void close(MidiDevice device) {
        try {
            device.close();
        } catch (IOException e) {
            Progress.appendErrorLog("Could not close Android MIDI device: " + e);
        }
    }
}
