/*
 * Handles a press, drag and release on the timeline for one SamplePiece. onActionDown arms
 * dragPending only on an audio track while the transport is stopped, and draws a vertical line.
 * onActionMove redraws that line at the grid-snapped x. onActionUp, if armed, turns the release
 * point into a grid-snapped frame position, opens the stretch dialog for the piece and disarms. A
 * release without an armed press shows a hint instead.
 */
package com.talridex.aeshared;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TrackType;

/** Handles stretch-drag gestures on audio regions. */
public class StretchDragHandler implements MarkerInputHandler {
    /**
     * Set only by onActionDown and cleared only after a completed release.
     */
    private boolean dragPending = false;
    SamplePiece samplePiece;

    public StretchDragHandler(SamplePiece sp)
    {
        samplePiece = sp;
    }

    @Override
    public boolean onDoubleTap(int x, int y, int trackID) { return false; }
    @Override
    public boolean consumesEvents() { return false; }
    @Override
    public void cleanUp() {}

    @Override
    public boolean onActionUp(int x, int y, int yGlobal, long now_ms, int pointerId) {
        // Touch state is cleared on every release, armed or not.
        AE5MobileActivity.m_activity.getTimeLineDisplay().clearTouchState();

        if (dragPending) {
            // The position is snapped twice with the same margin: first in seconds, then back to
            // pixels and time, and again in frames. The frame count is cast to int for the second
            // snap.
            double time = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
            double timeMagnet = CoreFactory.getCurrentProject().snapToGridSeconds(time, MiscGui.getRegionMagnetMarginFrames());
            int x_magnet = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixel(timeMagnet);
            long frames = CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x_magnet));
            // This result is the stretch target passed to the dialog.
            frames = CoreFactory.getCurrentProject().snapToGrid((int) frames, MiscGui.getRegionMagnetMarginFrames(), null);

            if (samplePiece != null) {
                AE5MobileActivity.m_activity.getTimeLineDisplay().ShowStretchDialog(samplePiece, frames);
            }

            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            dragPending = false;
            return true;
        } else {
            String message = AE5MobileActivity.m_activity.getResources().getString(StringIds.stretchDragHint);
            MiscGui.DoMessage(message);
            return false;
        }
    }

    @Override
    public boolean onActionDown(int x, int y, int trackID, int yGlobal, long now_ms, int touchSlop) {
        // Starts only on an audio track while playback is stopped; any other press leaves the
        // handler unarmed.
        if (CoreFactory.getTracks().get(trackID).getType() == TrackType.AUDIO && !CoreFactory.getCurrentProject().getTransport().isPlaying()) {
            dragPending = true;
            AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(x);
            return true;
        }
        return false;
    }

    @Override
    public boolean onActionMove(int x, int y, int trackID, long timeDiffMs) {
        // The track index is bounds-checked here, and the line is only redrawn for x inside the
        // visible part.
        if (dragPending && trackID < CoreFactory.getTracks().size() && CoreFactory.getTracks().get(trackID).getType() == TrackType.AUDIO) {
            if (x >= 0 && x < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX()) {
                double time = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
                double timeMagnet = CoreFactory.getCurrentProject().snapToGridSeconds(time,MiscGui.getRegionMagnetMarginFrames());
                int x_magnet = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixel(timeMagnet);

                // Skips the redraw when the snapped x matches the previous line position, so small
                // moves inside one grid step cause no invalidation.
                if (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != x_magnet)
                    AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(x_magnet);
            }
        }
        // Returns false in every case.
        return false;
    }
}
