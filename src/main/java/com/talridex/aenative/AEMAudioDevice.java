/*
 * Wraps a native audio device behind the AudioDevice type. The superclass gets the upcast pointer,
 * and this class keeps the original pointer, which getCPtr returns and delete uses to release the
 * native object.
 */
package com.talridex.aenative;

public class AEMAudioDevice extends AudioDevice {
    private transient long nativePtr2;
    public AEMAudioDevice(long cPtr, boolean cMemoryOwn) {
        super(CoreJNI.AEMAudioDevice_SWIGUpcast(cPtr), cMemoryOwn);
        nativePtr2 = cPtr;
    }

    public static long getCPtr(AEMAudioDevice obj) {
        return (obj == null) ? 0 : obj.nativePtr2;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        // Frees the native object only when this wrapper owns it. The ownership flag is inherited,
        // so clearing it first is also seen by the superclass's delete. Zeroing the pointer makes
        // later calls, including the one from finalize, skip the release.
        if (nativePtr2 != 0) {
            if (ownsNative) {
                ownsNative = false;
                CoreJNI.delete_AEMAudioDevice(nativePtr2);
            }
            nativePtr2 = 0;
        }
        super.delete();
    }

}
