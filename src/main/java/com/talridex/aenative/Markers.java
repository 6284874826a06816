/*
 * Gives access to a native marker set: locators, typed markers, edit, loop and time markers,
 * punch-in and punch-out times, and tempo markers, each call going to CoreJNI on the held pointer.
 * Single markers come back as non-owning MarkerEntry wrappers, or as null when native code returns
 * zero. Times appear both as frames (int) and beats (double), and the setters take the two
 * together. delete frees the native set only when this wrapper owns it.
 */
package com.talridex.aenative;

public class Markers {
    protected transient boolean memOwn;
    private transient long nativePtr;

    public Markers(long nativePtr, boolean ownsMemory) {
        this.memOwn = ownsMemory;
        this.nativePtr = nativePtr;
    }

    public MarkerEntry addLocator(int id, boolean locked, int timeFrames, boolean visible, String name) {
        // The new entry comes back unowned, so deleting the returned wrapper does not free the
        // native locator; a zero result gives null.
        long entryPtr = CoreJNI.Markers_AddLocator(this.nativePtr, this, id, locked, timeFrames, visible, name);
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    public MarkerEntry addMarker(int id, TransportMarkerType type, boolean locked, int timeFrames, boolean visible, String name) {
        // The enum crosses to native code as its ordinal, so a null type throws
        // NullPointerException before any native call.
        long entryPtr = CoreJNI.Markers_AddMarker(this.nativePtr, this, id, type.getOrdinal(), locked, timeFrames, visible, name);
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    public MarkerEntry getEditEndMarker() {
        // Each single-marker getter wraps the native address without ownership and maps zero to
        // null.
        long entryPtr = CoreJNI.Markers_GetEditEndMarker(this.nativePtr, this);
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    public MarkerEntry getEditStartMarker() {
        long entryPtr = CoreJNI.Markers_GetEditStartMarker(this.nativePtr, this);
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    public MarkerEntry getLoopEndMarker() {
        long entryPtr = CoreJNI.Markers_GetLoopEndMarker(this.nativePtr, this);
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    public MarkerEntry getLoopStartMarker() {
        long entryPtr = CoreJNI.Markers_GetLoopStartMarker(this.nativePtr, this);
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    public MarkerEntry getTimeMarker() {
        long entryPtr = CoreJNI.Markers_GetTimeMarker(this.nativePtr, this);
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    /**
     * Frees the native set only when owned and then zeroes the pointer, so repeated calls do
     * nothing.
     */
    public synchronized void delete() {
        if (this.nativePtr != 0L) {
            if (this.memOwn) {
                this.memOwn = false;
                CoreJNI.delete_Markers(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

    }

    public void recalcDerivedTempoMarkerValues() {
        CoreJNI.Markers_recalcDerivedTempoMarkerValues(this.nativePtr, this);
    }

    /**
     * Sets both loop ends at once, each given as frames and as beats.
     */
    public void setLoopMarkersTimeFramesAndEnable(int startFrames, int endFrames, double startBeats, double endBeats) {
        CoreJNI.Markers_setLoopMarkersTimeFramesAndEnable(this.nativePtr, this, startFrames, endFrames, startBeats, endBeats);
    }

    public void setPunchInTime(int timeFrames, double timeBeats) {
        CoreJNI.Markers_setPunchInTime(this.nativePtr, this, timeFrames, timeBeats);
    }

    public void setPunchOutTime(int timeFrames, double timeBeats) {
        CoreJNI.Markers_setPunchOutTime(this.nativePtr, this, timeFrames, timeBeats);
    }

    public boolean areLoopMarkersVisible() {
        return CoreJNI.Markers_AreLoopMarkersVisible(this.nativePtr, this);
    }

    /**
     * The locator passes by its native address; a null locator becomes zero.
     */
    public void deleteLocator(MarkerEntry locator) {
        CoreJNI.Markers_DeleteLocator(this.nativePtr, this, MarkerEntry.getCPtr(locator), locator);
    }

    protected void finalize() {
        this.delete();
    }

    public int getNewLocatorID() {
        return CoreJNI.Markers_GetNewLocatorID(this.nativePtr, this);
    }

    public int getTimeFramesFromLocator(int locatorId) {
        return CoreJNI.Markers_GetTimeFramesFromLocator(this.nativePtr, this, locatorId);
    }

    public boolean getUsePunch() {
        return CoreJNI.Markers_GetUsePunch(this.nativePtr, this);
    }

    public void hideEditMarkers() {
        CoreJNI.Markers_HideEditMarkers(this.nativePtr, this);
    }

    public void setLoopMarkersVisible(boolean visible) {
        CoreJNI.Markers_SetLoopMarkersVisible(this.nativePtr, this, visible);
    }

    public void setPunchInOutFlag(boolean usePunch) {
        CoreJNI.Markers_SetPunchInOutFlag(this.nativePtr, this, usePunch);
    }

    public void swapLoopMarkersIfNecessary() {
        CoreJNI.Markers_SwapLoopMarkersIfNecessary(this.nativePtr, this);
    }

    public double getLoopStartTimeBeats() {
        return CoreJNI.Markers_getLoopStartTimeBeats(this.nativePtr, this);
    }

    public double getLoopStopTimeBeats() {
        return CoreJNI.Markers_getLoopStopTimeBeats(this.nativePtr, this);
    }

    public MarkerEntryVector getMarkerList() {
        // Returns an owned wrapper, so each call gives a separate vector that frees its native
        // storage on delete or finalization.
        return new MarkerEntryVector(CoreJNI.Markers_getMarkerList(this.nativePtr, this), true);
    }

    public void getMoveRangeInBarsForTempoMarker(TempoMarkerEntry entry, int[] minBars, int[] maxBars) {
        // Results come back through minBars and maxBars, which native code fills, instead of
        // through a return value.
        CoreJNI.Markers_getMoveRangeInBarsForTempoMarker(this.nativePtr, this, TempoMarkerEntry.getCPtr(entry), entry, minBars, maxBars);
    }

    public double getPunchInTimeBeats() {
        return CoreJNI.Markers_getPunchInTimeBeats(this.nativePtr, this);
    }

    public int getPunchInTimeFrames() {
        return CoreJNI.Markers_getPunchInTimeFrames(this.nativePtr, this);
    }

    public double getPunchOutTimeBeats() {
        return CoreJNI.Markers_getPunchOutTimeBeats(this.nativePtr, this);
    }

    public int getPunchOutTimeFrames() {
        return CoreJNI.Markers_getPunchOutTimeFrames(this.nativePtr, this);
    }

    public TempoMarkerEntryVector getTempoMarkers() {
        // Unlike getMarkerList, this vector is not owned, so deleting it leaves the tempo markers
        // with the native marker set.
        return new TempoMarkerEntryVector(CoreJNI.Markers_getTempoMarkers(this.nativePtr, this), false);
    }
}
