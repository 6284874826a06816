/*
 * Wraps one native marker and reads and writes its ID, name, lock and visibility flags, type and
 * position through CoreJNI. The position exists both in frames and in beats: setTime writes the
 * two together, while getTimeFrames and getTimeBeats read them back separately. The native marker
 * is freed only when this wrapper owns it.
 */
package com.talridex.aenative;

public class MarkerEntry {
    protected transient boolean memOwn;
    private transient long nativePtr;

    /**
     * Entries handed out by Markers and MarkerEntryVector pass false, so deleting those wrappers
     * leaves the native marker in place.
     */
    public MarkerEntry(long nativePtr, boolean handleOwnsMemory) {
        this.memOwn = handleOwnsMemory;
        this.nativePtr = nativePtr;
    }

    public synchronized void delete() {
        if (this.nativePtr != 0L) {
            if (this.memOwn) {
                this.memOwn = false;
                CoreJNI.delete_MarkerEntry(nativePtr);
            }

            nativePtr = 0L;
        }

    }

    public static long getCPtr(MarkerEntry marker) {
        return marker == null ? 0L : marker.nativePtr;
    }

    public int getID() {
        return CoreJNI.MarkerEntry_ID_get(nativePtr, this);
    }

    public boolean isLocked() {
        return CoreJNI.MarkerEntry_Locked_get(nativePtr, this);
    }

    public String getName() {
        return CoreJNI.MarkerEntry_Name_get(nativePtr, this);
    }

    public double getTimeBeats() {
        return CoreJNI.MarkerEntry_getTimeBeats(nativePtr, this);
    }

    protected void finalize() {
        delete();
    }

    public int getTimeFrames() {
        return CoreJNI.MarkerEntry_getTimeFrames(nativePtr, this);
    }

    public TransportMarkerType getType() {
        // The native type arrives as an int and is turned into the enum by fromOrdinal.
        return TransportMarkerType.fromOrdinal(CoreJNI.MarkerEntry_Type_get(nativePtr, this));
    }

    public boolean isVisible() {
        return CoreJNI.MarkerEntry_getVisible(nativePtr, this);
    }

    public void setLocked(boolean locked) {
        CoreJNI.MarkerEntry_Locked_set(nativePtr, this, locked);
    }

    public void setName(String name) {
        CoreJNI.MarkerEntry_Name_set(nativePtr, this, name);
    }

    /**
     * Takes the frame position as the int and the beat position as the double, the same types that
     * getTimeFrames and getTimeBeats return.
     */
    public void setTime(int f, double t) {
        CoreJNI.MarkerEntry_setTime(nativePtr, this, f, t);
    }

    public void setVisible(boolean visible) {
        CoreJNI.MarkerEntry_setVisible(nativePtr, this, visible);
    }
}
