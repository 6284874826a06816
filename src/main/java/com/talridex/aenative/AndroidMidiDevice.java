/*
 * Wraps a native MIDI device as a MidiDevice. The upcast pointer goes to the superclass, and this
 * class keeps its own pointer for the calls below and for release. sendMsgNow and inputCallback
 * each pass a PmEvent to the native side as its pointer plus the Java object.
 */
package com.talridex.aenative;

public class AndroidMidiDevice extends MidiDevice {
    private transient long nativePtr3;
    public AndroidMidiDevice(long cPtr, boolean cMemoryOwn) {
        super(CoreJNI.AndroidMidiDevice_SWIGUpcast(cPtr), cMemoryOwn);
        nativePtr3 = cPtr;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (nativePtr3 != 0) {
            // memOwn is the inherited ownership flag, so clearing it before the native delete is
            // also seen by the superclass's delete.
            if (memOwn) {
                memOwn = false;
                CoreJNI.delete_AndroidMidiDevice(nativePtr3);
            }
            nativePtr3 = 0;
        }
        super.delete();
    }

    @Override
    public void sendMsgNow(PmEvent pmEvent) {
        // The lowercase Java method maps to the native SendMsgNow.
        CoreJNI.AndroidMidiDevice_SendMsgNow(nativePtr3, this, PmEvent.getCPtr(pmEvent), pmEvent);
    }

    public void inputCallback(PmEvent pmEvent) {
        CoreJNI.AndroidMidiDevice_inputCallback(nativePtr3, this, PmEvent.getCPtr(pmEvent), pmEvent);
    }

}
