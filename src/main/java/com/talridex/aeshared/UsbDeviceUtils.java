package com.talridex.aeshared;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.preference.PreferenceManager;

/**
 * Queries about attached USB devices and the MIDI driver choice.
 */
class UsbDeviceUtils {

    /** True when the user chose the Android MIDI driver instead of the built-in USB MIDI one. */
    static boolean isAndroidMidiSelected(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("UseAndroidMIDIDriver", false);
    }

    /** True when an attached USB device has an audio interface (class 1). */
    static boolean hasUsbAudioDevice(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null)
            return false;
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO)
                    return true;
            }
        }
        return false;
    }

    /** True when the device can act as USB host and a USB audio device is attached. */
    static boolean isUsbAudioSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST) && hasUsbAudioDevice(context);
    }
}
