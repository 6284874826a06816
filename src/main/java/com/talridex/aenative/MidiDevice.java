/*
 * Wraps a native MIDI device and exposes its name, immediate sending of a PmEvent, and setting
 * another device as its thru device, each through CoreJNI. delete, also run by finalize, frees the
 * native device only when this wrapper owns it.
 */
package com.talridex.aenative;

public class MidiDevice {
    protected transient boolean memOwn;
    private transient long nativePtr;

    public MidiDevice(long nativePtr, boolean ownsMemory) {
        this.memOwn = ownsMemory;
        this.nativePtr = nativePtr;
    }

    public synchronized void delete() {
        if (this.nativePtr != 0L) {
            if (this.memOwn) {
                this.memOwn = false;
                CoreJNI.delete_MidiDevice(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

    }

    /**
     * Null gives zero, so a missing device reaches native code as a null pointer.
     */
    public static long getCPtr(MidiDevice device) {
        return device == null ? 0L : device.nativePtr;
    }

    public String getName() {
        return CoreJNI.MidiDevice_GetName(this.nativePtr, this);
    }

    public void sendMsgNow(PmEvent event) {
        CoreJNI.MidiDevice_SendMsgNow(this.nativePtr, this, PmEvent.getCPtr(event), event);
    }

    public void setThruDevice(MidiDevice device) {
        // Passes the other device by its native address, so a null argument becomes zero.
        CoreJNI.MidiDevice_SetThruDevice(this.nativePtr, this, getCPtr(device), device);
    }

    protected void finalize() {
        this.delete();
    }
}
