/*
 * Maps a stored target to native track and bus objects. The target is a master flag, a slot index
 * and a bus slot. The objects are looked up again through CoreFactory on every call, never cached.
 * setTarget sets the three fields. resolveBus and resolveTrack read those fields, check them
 * against bounds, and return null when a slot is out of range. The typed accessors cast those
 * results. Subclasses supply the drawing, bounds and touch handling through the abstract methods.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.BusVector;
import com.talridex.aenative.MidiBus;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFBusVector;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Track;

/** Resolves a track slot or master bus, plus an optional multi-bus,
 *  to the corresponding native track and bus objects on every call. */
abstract class TrackTarget {
    /**
     * -1 means no slot; any negative index makes both resolvers return null.
     */
    protected int slotIndex = -1;
    protected boolean useMaster = false;
    /**
     * -1 selects the project's track bus list; 0 or more picks one of the track's multi-busses.
     */
    protected int busSlot = -1;

    protected void setTarget(boolean useMaster, int slotIndex, int busSlot) {
        this.useMaster = useMaster;
        this.slotIndex = slotIndex;
        this.busSlot = busSlot;
    }

    protected Bus resolveBus() {
        // Without an open project there is nothing to index, so the bus is null.
        if (com.talridex.aenative.CoreFactory.getCurrentProject() == null) return null;

        BusVector sp = null;
        // In master mode busSlot is ignored and slotIndex indexes the master bus list.
        if(useMaster)
            sp = com.talridex.aenative.CoreFactory.getMasterBusList();
        else
        {
            // Determine the BusVector to use
            // -1 => the project's busses, otherwise a multi-bus of the track
            if (this.busSlot == -1)
                sp = com.talridex.aenative.CoreFactory.getCurrentProject().getTrackBusList();
            else {
                // slotIndex names the track and busSlot the bus within it. For example, slotIndex
                // 2 with busSlot 1 yields the second multi-bus of the third track.
                SFTrack st = com.talridex.aenative.CoreFactory.castToSfTrack(resolveTrack());
                if (st != null) {
                    SFBusVector sfb = st.getMultiBusses();
                    // An out-of-range busSlot, or a track that does not cast to SFTrack, falls
                    // through with sp still null, so the method returns null.
                    if (this.busSlot >= 0 && this.busSlot < sfb.size())
                        return sfb.get(this.busSlot);
                }
            }
        }
                        
        // Reached for the master and project bus lists; slotIndex must lie in [0, size).
        if (sp != null && slotIndex >= 0 && slotIndex < sp.size())
            return sp.get(slotIndex);

        return null;
    }

    protected Track resolveTrack() {
        // A master target never resolves to a track, so the track accessors then pass null to
        // their casts.
        if (!useMaster && slotIndex >= 0 && slotIndex < com.talridex.aenative.CoreFactory.getTracks().size())
            return com.talridex.aenative.CoreFactory.getTracks().get(slotIndex);
        return null;
    }

    /**
     * Each call resolves the bus again, so results follow the current project and target.
     */
    protected MidiBus midiBus() { return com.talridex.aenative.CoreFactory.castToMidiBus(resolveBus()); }
    protected AudioBus audioBus() { return com.talridex.aenative.CoreFactory.castToAudioBus(resolveBus()); }
    protected final MidiTrack midiTrack() { return com.talridex.aenative.CoreFactory.castToMidiTrack(resolveTrack()); }
    protected final AudioTrack audioTrack() { return com.talridex.aenative.CoreFactory.castToAudioTrack(resolveTrack()); }
    protected final SFTrack sfTrack() { return com.talridex.aenative.CoreFactory.castToSfTrack(resolveTrack()); }

    /** True for the first master bus. */
    boolean isMasterFirst() { return useMaster && slotIndex == 0; }

    protected abstract int kind();
    protected abstract String title();
    protected abstract int state();
    protected abstract boolean onPress(int cx, int cy, int pointerId);
    protected abstract void onHold(int pointerId);
    protected abstract void onLongPress(int pointerId);
    protected abstract Rect bounds();
    protected abstract boolean onTap(int cx, int cy);
    protected abstract boolean onDrag(int cx, int cy);
    protected abstract boolean onTouch(int cx, int cy);
    protected abstract void draw(Canvas canvas, Paint paint);
}
