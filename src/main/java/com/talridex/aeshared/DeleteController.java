/*
 * Implements the eraser touch mode of the main timeline: a down on a track deletes what lies under
 * the finger, and moves keep deleting while they stay on that track. deleteAt does the work for
 * both, trying an audio piece first and a MIDI region only when no piece is found, running a
 * native command for the removal and then redrawing. lastTrack and isTracking carry the state from
 * down to move and are reset on up.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Command;
import com.talridex.aenative.DeleteMIDIRegionCommand;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.RemovePieceCommand;
import com.talridex.aenative.SamplePiece;

/**
 * Eraser of the main timeline: deletes the audio piece or MIDI region under the finger on down,
 * and each one the finger passes over on the same track while it moves.
 */
public class DeleteController implements MarkerInputHandler {
    /**
     * Track of the accepted down; moves on any other track are ignored.
     */
    private int lastTrack = -1;
    private boolean isTracking = false;

    private void deleteAt(int x, int track) {
        TimeLineDisplay timeLine = AE5MobileActivity.m_activity.getTimeLineDisplay();
        // One-element arrays serve as output parameters of the native lookups.
        boolean[] failure = new boolean[1];
        boolean[] insideRegion = new boolean[1];
        boolean[] hotZone = new boolean[1];
        try {
            SamplePiece piece = timeLine.findPieceAtTime(x, track, failure, insideRegion, true, hotZone);
            if (piece != null) {
                Command cmd = new RemovePieceCommand(timeLine.nativeDisplay, piece, true);
                // Hands the native object's ownership to the native side, so the Java proxy does
                // not delete it after Execute.
                cmd.swigReleaseOwnership();
                cmd.Execute(false);
            } else {
                // The pick tolerance is turned from pixels into seconds by dividing by the zoom in
                // pixels per second; for example 20 px at 100 px/s allows 0.2 s.
                MidiRegion region = timeLine.findRegionAt(x, track, failure, insideRegion, IDisplay.pickRangePixels / timeLine.zoomLevel, hotZone);
                if (region != null) {
                    Command cmd = new DeleteMIDIRegionCommand(timeLine.nativeDisplay, track, region, region.getUid(), true);
                    cmd.swigReleaseOwnership();
                    cmd.Execute(false);
                }
            }
            // Redraws after every attempt, also when nothing was found.
            timeLine.redrawTimeLine(true);
        } catch (Exception e) {
            // Failures are logged and swallowed, so one bad lookup does not end the drag.
            Progress.logE("DeleteController::deleteAt", e);
        }
    }

    @Override
    public boolean onDoubleTap(int x, int y, int id) {
        return false;
    }

    @Override
    public boolean onActionUp(int x, int y, int id, long time, int downPointerID) {
        isTracking = false;
        return true;
    }

    @Override
    public boolean onActionDown(int x, int y, int id, int downPointerID, long time, int pointerID) {
        // Cleared first so a rejected down also stops any earlier drag.
        isTracking = false;
        // A negative id means the touch is not on a track; the event is left to others.
        if (id < 0)
            return false;
        lastTrack = id;
        isTracking = true;
        deleteAt(x, id);
        return true;
    }

    @Override
    public boolean onActionMove(int x, int y, int id, long time) {
        // Only moves on the track where the touch began delete.
        if (!isTracking || lastTrack != id)
            return false;
        deleteAt(x, id);
        return true;
    }

    @Override
    public void cleanUp() {
    }

    @Override
    public boolean consumesEvents() {
        return false;
    }
}
