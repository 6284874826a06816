/*
 * Handles touches on the timeline marker area. A press either picks the nearest visible, unlocked
 * marker for dragging or, when none is close enough, moves the play position to the snapped touch
 * time. Moves then drag the picked marker along the grid; a tempo/time-signature marker stays
 * within a bar range fetched at press time. Release commits the position, reorders loop markers
 * and restarts playback that the press stopped. The fields activeMarker, wasPlaying, the tempo bar
 * range and the original marker frame carry state from down to move to up, so the handlers rely on
 * that order.
 */
package com.talridex.aeshared;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MarkerEntry;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.TempoMarkerEntry;
import com.talridex.aenative.TransportMarkerType;

public class MarkerController implements MarkerInputHandler {

    MarkerController() {
    }

    @Override
    public void cleanUp() {

    }

    /**
     * Set when a press stopped playback to drag a time or tempo marker, so that release can start
     * playback again.
     */
    private boolean wasPlaying = false;
    private int minTempoIndex=-1, maxTempoIndex=-1; // allowed bar range of the tempo marker being dragged
    /**
     * Frame position of the dragged tempo marker at press time; release puts the marker back here
     * when it is not committed to a new bar.
     */
    private int startMarkerFrame = 0;
    /**
     * Marker currently being dragged, or null; while it is null, move and release do nothing
     * marker-specific.
     */
    MarkerEntry activeMarker = null;

    @Override
    public boolean onActionUp(int x, int y, int pointerId, long downTime, int metaState) {
        if (activeMarker != null) {
            // The release x is converted to time and snapped with the same magnet margin as during
            // moves, so the committed position matches the one shown while dragging.
            double t = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
            double tSnap = CoreFactory.getCurrentProject().snapToGridSeconds(t, MiscGui.getRegionMagnetMarginFrames());

            // Loop start and stop may have been dragged past each other; the swap puts them back
            // in order.
            if ((activeMarker.getType() == TransportMarkerType.LOOP_START) || (activeMarker.getType() == TransportMarkerType.LOOP_STOP)) {
                // Move any loop
                CoreFactory.getCurrentProject().getMarkers().swapLoopMarkersIfNecessary();
            } else if (activeMarker.getType() == TransportMarkerType.TIME) {
                // Playback that is still running without recording is stopped, moved to the
                // snapped time and started again.
                if (CoreFactory.getCurrentProject().getTransport().isPlaying() && !CoreFactory.getCurrentProject().getTransport().isRecording()) {
                    // If not recording, set time and start
                    AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                    // move to the new time
                    CoreFactory.setSeconds(tSnap, true, true);
                    AE5MobileActivity.m_activity.m_audioPlayer.PlayCommand(true);
                }

                // When the press stopped playback, the snapped time becomes the position from
                // which playback resumes below.
                if (wasPlaying) {
                    CoreFactory.setSeconds(tSnap, true, true); // Define the new starting position
                }
            } else if (activeMarker.getType() == TransportMarkerType.TEMPO_TIME_SIG) {
                TempoMarkerEntry tme = CoreFactory.castToTempoMarkerEntry(activeMarker);
                int currentBarIndex = CoreFactory.getCurrentProject().getTempoMapper().secondsToBars(tSnap);

                // snap position
                if ((currentBarIndex >= minTempoIndex) && (currentBarIndex <= maxTempoIndex) && (tme.getStartBars() != currentBarIndex)) {
                    tme.setStartBars(currentBarIndex); // move to the snapped position

                    // After the start bar changes, derived tempo values are recalculated, the
                    // project is told of the tempo change, and the timeline is redrawn.
                    CoreFactory.getCurrentProject().getMarkers().recalcDerivedTempoMarkerValues();
                    CoreFactory.getCurrentProject().handleTempoChange();
                    AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                } else {
                    // move back to original spot
                    tme.setTimeFramesForMarkerMove(startMarkerFrame);
                }
            }

            if (wasPlaying) {
                AE5MobileActivity.m_activity.m_audioPlayer.startPlainPlayback();
            }

            AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
            AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.getTimeLineDisplay().getTimeCodeRect());
        }

        // Drag state is cleared on every release, even when no marker was held.
        activeMarker = null;
        minTempoIndex = maxTempoIndex = -1;

        AE5MobileActivity.m_activity.getTimeLineDisplay().resetVertLine();
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.invalidate();
        return false;
    }

    @Override
    public boolean onActionDown(int pixelX, int pixelY, int pointerId, int actionMasked, long downTime, int metaState) {
        // wasPlaying is reset on each press, so a stale value from an earlier drag never restarts
        // playback.
        wasPlaying = false;
        // A negative x ignores the press entirely and returns false.
        if (pixelX >= 0) {
            activeMarker = findMarkerNear(pixelX, AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset, true);
            if (activeMarker != null) {
                // Only time and tempo markers stop playback while they are dragged; other marker
                // types are dragged while playback continues.
                if ((activeMarker.getType() == TransportMarkerType.TIME) || (activeMarker.getType() == TransportMarkerType.TEMPO_TIME_SIG)) {
                    boolean bPlaying = CoreFactory.getCurrentProject().getTransport().isPlaying();
                    if (bPlaying) {
                        AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
                        wasPlaying = true;
                    }
                }

                // Returning true here starts a drag; every other path through this method returns
                // false.
                if (!activeMarker.isLocked()) {
                    AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(pixelX);
                    // The vertical guide is drawn at the marker's own position, not at the touch
                    // x.
                    int markerX = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(CoreFactory.framesToSeconds(activeMarker.getTimeFrames()));
                    AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(markerX);
                    if (activeMarker.getType() == TransportMarkerType.TEMPO_TIME_SIG) {
                        TempoMarkerEntry tme = CoreFactory.castToTempoMarkerEntry(activeMarker);
                        // These one-element arrays receive the allowed start and end bar from the
                        // range call.
                        int[] start = {0};
                        int[] end = {1};
                        CoreFactory.getCurrentProject().getMarkers().getMoveRangeInBarsForTempoMarker(tme, start, end);
                        minTempoIndex = start[0];
                        maxTempoIndex = end[0];

                        startMarkerFrame = activeMarker.getTimeFrames(); // save original position
                    }
                    return true;
                }
            } else {
                // no marker found
                // set time
                double t = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(pixelX);
                double tSnap = CoreFactory.getCurrentProject().snapToGridSeconds(t, MiscGui.getRegionMagnetMarginFrames());

                boolean bPlaying = CoreFactory.getCurrentProject().getTransport().isPlaying();
                boolean bJamming = !bPlaying && CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true);

                if (bJamming) {
                    // If not recording, set time and start
                    if (CoreFactory.getCurrentProject().getTransport().isPlaying() && !CoreFactory.getCurrentProject().getTransport().isRecording()) {
                        AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                        // move to the new time
                        CoreFactory.setSeconds(tSnap, true, true);
                        AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
                        AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.getTimeLineDisplay().getTimeCodeRect());
                        AE5MobileActivity.m_activity.m_audioPlayer.PlayCommand(true);
                    }
                } else {
                    // Move to this spot
                    MonitorControl trackCtrl = new MonitorControl();

                    // move to the new time
                    CoreFactory.setSeconds(tSnap, true, true);

                    AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
                    // Invalidate the area of the timecode
                    AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.getTimeLineDisplay().getTimeCodeRect());

                    AE5MobileActivity.m_activity.getStatusBarView().invalidate();

                    trackCtrl.resumeAfterMonitor();
                }
            }
        }

        return false;
    }

    @Override
    public boolean onActionMove(int pixelX, int pixelY, int pointerId, long eventTime) {
        // Acts only while a marker is held, x has changed since the last handled move, and x is
        // not negative; otherwise it returns true without doing anything.
        if ((activeMarker != null) && (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != pixelX) && (pixelX >= 0)) {
            try {
                double t = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(pixelX);
                double tSnap = CoreFactory.getCurrentProject().snapToGridSeconds(t, MiscGui.getRegionMagnetMarginFrames());

                // A tempo marker's snapped time passes through clampTime before it is used.
                if (activeMarker.getType() == TransportMarkerType.TEMPO_TIME_SIG)
                    tSnap = CoreFactory.getCurrentProject().clampTime(tSnap, true);

                // Non-tempo markers take the snapped time directly, set as frames and as beats.
                if (activeMarker.getType() != TransportMarkerType.TEMPO_TIME_SIG)
                    activeMarker.setTime((int) CoreFactory.secondsToFrames(tSnap), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(tSnap));
                else {
                    // The current bar comes from the marker's frames divided by the main sample
                    // rate; for example, 96000 frames at 48000 Hz gives 2.0 s, which is then
                    // converted to bars.
                    int currentBarIndex = CoreFactory.getCurrentProject().getTempoMapper().secondsToBars((double) activeMarker.getTimeFrames() / CoreFactory.getMainSampleRate());
                    int newBarIndex = CoreFactory.getCurrentProject().getTempoMapper().secondsToBars(tSnap);

                    TempoMarkerEntry tme = CoreFactory.castToTempoMarkerEntry(activeMarker);
                    // A tempo marker moves only when the touch enters a different bar inside the
                    // allowed range. Its frame is set from the unsnapped, clamped touch time,
                    // while the bar itself is committed on release.
                    if ((newBarIndex != currentBarIndex) && (newBarIndex >= minTempoIndex) && (newBarIndex <= maxTempoIndex)) {
                        double tSnapUnsnapped = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(pixelX);
                        double tSnapUnsnappedSeconds = CoreFactory.getCurrentProject().clampTime(tSnapUnsnapped, false);
                        int tSnapUnsnappedFrames = (int) CoreFactory.secondsToFrames(tSnapUnsnappedSeconds);
                        tme.setTimeFramesForMarkerMove(tSnapUnsnappedFrames);
                    }
                }
                // Dragging the time marker scrubs the play position live, except when the
                // transport is only monitoring.
                if ((activeMarker.getType() == TransportMarkerType.TIME) && !CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true)) {
                    CoreFactory.setSeconds(CoreFactory.framesToSeconds(activeMarker.getTimeFrames()), true, false);
                    AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
                }
                int pixel = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(CoreFactory.framesToSeconds(activeMarker.getTimeFrames()));
                // The guide line is drawn only when the marker's pixel lies inside the visible
                // width.
                if ((pixel >= 0) && (pixel < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX()))
                    AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(pixel);

                // Storing x makes later events at the same x skip all work.
                AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(pixelX);

                AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
            } catch (Exception e) {
                MiscGui.ShowException(" in MarkerController.OnActionMoveDown", e, true);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the visible, unlocked marker closest in time to x. The time distance is scaled by
     * the display's zoomLevel and must be below the pick range plus 2 dp converted to pixels;
     * otherwise the result is null.
     */
    MarkerEntry findMarkerNear(int x, double zoomLevel, int tlwxOffset, boolean checkTypes) {
        // The large starting value lets the first eligible marker win. Because the comparison is
        // strict, a tie keeps the earlier marker in the list.
        double minDist = 1000000;
        MarkerEntryVector markers = CoreFactory.getCurrentProject().getMarkers().getMarkerList();
        double t = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);

        MarkerEntry last = null;
        for (int i = 0; i < markers.size(); i++) {
            // Only visible, unlocked markers; tempo markers only from frame 10000 on
            if (markers.get(i).isVisible() && !markers.get(i).isLocked() && (markers.get(i).getType() != TransportMarkerType.TEMPO_TIME_SIG || markers.get(i).getTimeFrames() >= 10000)) {
                // Find marker at hand
                double markerX = (double) CoreFactory.framesToSeconds(markers.get(i).getTimeFrames());
                double dist = Math.abs(t - markerX);
                if (dist < minDist) {
                    last = markers.get(i);
                    minDist = dist;
                }
            }
        }

        if ((last != null) && ((AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel * minDist) < (IDisplay.pickRangePixels + GfxView.DipToPix(2.0f))))
            return last;
        else
            return null;
    }

    /**
     * Can be called from any thread, because the work is posted to the UI thread. Nothing happens
     * while the transport is stopped and only monitoring. Otherwise the snapped time goes through
     * DisplayCommon.moveToTime when gfxView has a timeline display, or is set directly and the
     * timecode redrawn.
     */
    public static void moveTimeMarker(final double time) {
        AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean bPlaying = CoreFactory.getCurrentProject().getTransport().isPlaying();
                    if (!bPlaying && CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true)) {
                        return;
                    }

                    // snap to grid
                    double tSnap = CoreFactory.getCurrentProject().snapToGridSeconds(time, MiscGui.getRegionMagnetMarginFrames());

                    if (AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay() != null)
                        // move to the new time
                        DisplayCommon.moveToTime(tSnap, true, true, false, AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay());
                    else {
                        CoreFactory.setSeconds(tSnap, true, true);

                        AE5MobileActivity.m_activity.getTimeLineDisplay().drawTimeCodeRastPort(true);
                        // Invalidate the area of the timecode
                        AE5MobileActivity.m_activity.gfxView.invalidate(AE5MobileActivity.m_activity.getTimeLineDisplay().getTimeCodeRect());
                    }
                } catch (Exception e) {
                    MiscGui.ShowException("moveTimeMarker", e, true);
                }
            }
        });
    }

    @Override
    public boolean onDoubleTap(int pixelX, int pixelY, int pointerId) {
        // Claims the double tap so that other handlers do not act on it.
        return true; // avoid grabbing the double tap event
    }

    @Override
    public boolean consumesEvents() {
        return true;
    }
}
