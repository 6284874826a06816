/*
 * Turns touch gestures on a timeline display into marker drags and playhead moves. onActionDown
 * picks the nearest visible, unlocked marker within pick range; with none, it moves the play
 * position instead. onActionMove repositions the picked marker and redraws it, and onActionUp
 * applies the result for that marker's type, then clears the drag state. dragMarker, lowerBound,
 * upperBound and originalPosition are set on down, used during moves and reset on up, so the calls
 * must come in that order. On a DrumPatternDisplay, pixels are converted to time through beats and
 * the tempo mapper instead of the display's own pixelToTime.
 */
package com.talridex.aeshared;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MarkerEntry;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.TempoMarkerEntry;
import com.talridex.aenative.TransportMarkerType;

public class MarkerController2 implements MarkerInputHandler {
    IDisplay display;
    /**
     * Fixed in the constructor. When true, each x is converted with pixelToBeatsRaw and then the
     * tempo mapper's beatsToSeconds.
     */
    boolean isDrumDisplay = false;

    /**
     * Allowed bar range for a tempo marker drag, set on down. Both bounds are -1 when no tempo
     * drag is active.
     */
    private int lowerBound = -1;
    private int upperBound = -1;
    /**
     * Frame position of the tempo marker before the drag, restored when the drop is rejected.
     */
    private int originalPosition = 0;

    MarkerController2(IDisplay display) {
        this.display = display;

        if (display instanceof DrumPatternDisplay)
            isDrumDisplay = true;
    }

    // Dragging
    private MarkerEntry dragMarker = null;  // this is the marker we're dragging

    /**
     * Linear scan over the project's markers that skips invisible and locked ones and measures
     * pixel distance from x. A TIME marker gets 0.05 added, so it loses an exact tie; for example,
     * with x=102, a loop marker at 100 (2) beats a time marker at 100 (2.05). Among equal
     * distances otherwise, the earlier list entry wins because the test is strict.
     */
    private MarkerEntry findNearestMarker(int x, IDisplay display) {
        MarkerEntryVector markerList = CoreFactory.getCurrentProject().getMarkers().getMarkerList();
        MarkerEntry nearestMarker = null;

        this.display.pixelToTime(x);

        // Starts far larger than any on-screen distance, so the first eligible marker always
        // becomes the candidate.
        double minDist = 1000000;

        for (int i = 0; i < markerList.size(); i++) {
            if (markerList.get(i).isVisible() == true && markerList.get(i).isLocked() == false) {
                int xPos = display.timeToPixelRaw(CoreFactory.framesToSeconds(markerList.get(i).getTimeFrames()));
                double testDist = Math.abs(x - xPos);
                // Add some bias to time markers
                if (markerList.get(i).getType() == TransportMarkerType.TIME) {
                    testDist = testDist + 0.05;
                }
                if (testDist < minDist) {
                    minDist = testDist;
                    nearestMarker = markerList.get(i);
                }
            }
        }

        // The nearest marker counts only if it lies within pickRangePixels plus 2 dp of the touch.
        if (nearestMarker != null && minDist < IDisplay.pickRangePixels + GfxView.DipToPix(2.0f)) {
            return nearestMarker;
        }

        return null;
    }

    /**
     * Handle marker handler dragging actions ending
     */
    @Override
    public boolean onActionUp(int whichPointer, int x, int y, long eventTime, int flags) {
        // The type-specific commit runs only if onActionDown picked a marker.
        if (dragMarker != null) {
            if (dragMarker.getType() == TransportMarkerType.LOOP_START || dragMarker.getType() == TransportMarkerType.LOOP_STOP) {
                // Dragging one loop marker past the other is allowed, and the pair is reordered on
                // release.
                CoreFactory.getCurrentProject().getMarkers().swapLoopMarkersIfNecessary();
            }  else if (dragMarker.getType() == TransportMarkerType.TIME) {
                // Dropping the TIME marker while playing but not recording restarts playback from
                // the drop point.
                if (CoreFactory.getCurrentProject().getTransport().isPlaying() && (CoreFactory.getCurrentProject().getTransport().isRecording() == false) ) {

                    double newTime = 0;

                    if ( isDrumDisplay == false )
                        newTime = display.pixelToTime(x);
                    else {
                        newTime = CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(((DrumPatternDisplay) display).pixelToBeatsRaw(x));
                    }

                    CoreFactory.getCurrentProject().getTransport().setSetSecondsOwnerByPlayRec(false, false); // no matter what the setting is, now we must have this effective

                    CoreFactory.setSeconds(newTime, true, true);
                    display.drawTimeCodeRastPort(true);
                    AE5MobileActivity.m_activity.m_audioPlayer.PlayCommand( true);
                }
            } else if ((dragMarker.getType() == TransportMarkerType.EDIT_START || dragMarker.getType() == TransportMarkerType.EDIT_END) && AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed() == false) {
                // We're not in MIDI edit mode
                // Do nothing
            } else if (dragMarker.getType() == TransportMarkerType.EDIT_START || dragMarker.getType() == TransportMarkerType.EDIT_END) {
                // Releasing an edit marker in the MIDI edit view resets a mode handler that is a
                // LevelListener.
                MidiEditDisplay midiDisplay = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
                if (midiDisplay != null) {
                    MarkerInputHandler modeHandler = midiDisplay.getModeHandler();
                    if (modeHandler instanceof LevelListener) {
                        LevelListener levelListener = (LevelListener) modeHandler;
                        levelListener.onReset();
                    }
                }
            } else if (dragMarker.getType() == TransportMarkerType.TEMPO_TIME_SIG) {
                double newTime = 0;
                if ( isDrumDisplay == false )
                    newTime = display.pixelToTime(x);
                else {
                    newTime = CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(((DrumPatternDisplay) display).pixelToBeatsRaw(x));
                }

                // Tempo markers land only on bar boundaries.
                double snappedTime = CoreFactory.getCurrentProject().snapToBars(newTime, true);

                int bar = CoreFactory.getCurrentProject().getTempoMapper().secondsToBars(snappedTime);

                TempoMarkerEntry tempoMarkerEntry = CoreFactory.castToTempoMarkerEntry(dragMarker);

                // Accepted only within the range fetched on down and only if the bar changed. For
                // example, with a range of 2..8, a marker moved from bar 3 to bar 5 is set and the
                // tempo is recalculated, while a drop on bar 9 restores originalPosition.
                if (bar >= lowerBound && bar <= upperBound && tempoMarkerEntry.getStartBars() != bar) {
                    tempoMarkerEntry.setStartBars(bar);

                    CoreFactory.getCurrentProject().getMarkers().recalcDerivedTempoMarkerValues();
                    CoreFactory.getCurrentProject().handleTempoChange();

                    display.centerOnTime(tempoMarkerEntry.getStartSeconds());
                } else {
                    tempoMarkerEntry.setTimeFramesForMarkerMove(originalPosition);
                }
            }
        }

        // Drag state and the vertical guide line are cleared on every release, even when no marker
        // was dragged.
        display.resetVertLine();
        dragMarker = null;
        lowerBound = -1;
        upperBound = -1;

        display.redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.invalidate();

        // Always returns false.
        return false;
    }

    /**
     * Handle marker handler dragging actions beginning
     */
    @Override
    public boolean onActionDown(int whichPointer, int pointerIndex, int x, int y, long eventTime, int flags) {
        // A negative x is ignored, and the method returns false.
        if (x >= 0) {
            dragMarker = findNearestMarker(x, display);

            double newTime = 0;

            if ( isDrumDisplay == false )
                newTime = display.pixelToTime(x);
            else {
                newTime = CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(((DrumPatternDisplay) display).pixelToBeatsRaw(x));
            }

            // No marker selected
            if (dragMarker == null) {
                // With no marker hit, the playhead moves to the touch when playback can start or
                // no track is armed or monitoring. A MonitorControl is created before the position
                // change, and its resumeAfterMonitor is called after it.
                if (CoreFactory.getCurrentProject().getTransport().canStartPlayback(true) || CoreFactory.isAtLeastOneTrackArmedOrMonitoring() == false) {
                    MonitorControl monitorControl = new MonitorControl();

                    CoreFactory.setSeconds(newTime, true, true);
                    display.drawTimeCodeRastPort(true);
                    AE5MobileActivity.m_activity.gfxView.invalidate();

                    monitorControl.resumeAfterMonitor();
                    return true;
                } else if (CoreFactory.getCurrentProject().getTransport().isPlaying() && (CoreFactory.getCurrentProject().getTransport().isRecording() == false) ) {
                    CoreFactory.getCurrentProject().getTransport().setSetSecondsOwnerByPlayRec(false, false); // no matter what the setting is, now we must have this effective
                    CoreFactory.setSeconds(newTime, true, true);
                    display.drawTimeCodeRastPort(true);
                    AE5MobileActivity.m_activity.m_audioPlayer.PlayCommand( true);
                    return true;
                }
            } else {
                // Marker selected - allow dragging
                if (dragMarker.isLocked() == false) {
                    // Recording x lets onActionMove ignore later events at the same x.
                    display.setPrevMoveX(x);

                    // Draws the guide line at the marker's current beat position, not at the
                    // touch.
                    int xPos = display.timeToPixelRaw(CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(dragMarker.getTimeBeats()));
                    display.DrawAndInvalidateVertLine(xPos);

                    // Edit markers in the MIDI edit view report the touch time through
                    // onLevelCommitted, with true for EDIT_START.
                    if ((dragMarker.getType() == TransportMarkerType.EDIT_START || dragMarker.getType() == TransportMarkerType.EDIT_END) && AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed()) {
                        MidiEditDisplay midiDisplay = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
                        if (midiDisplay != null) {
                            MarkerInputHandler modeHandler = midiDisplay.getModeHandler();
                            if (modeHandler instanceof LevelListener) {
                                LevelListener levelListener = (LevelListener) modeHandler;
                                levelListener.onLevelCommitted(dragMarker.getType() == TransportMarkerType.EDIT_START, newTime);
                            }
                        }
                    }

                    if (dragMarker.getType() == TransportMarkerType.TEMPO_TIME_SIG) {
                        TempoMarkerEntry tempoMarkerEntry = CoreFactory.castToTempoMarkerEntry(dragMarker);
                        // One-element arrays act as out parameters for
                        // getMoveRangeInBarsForTempoMarker. They shadow the fields, so the fields
                        // are set through this.
                        int lowerBound[] = {0};
                        int upperBound[] = {1};


                        CoreFactory.getCurrentProject().getMarkers().getMoveRangeInBarsForTempoMarker(tempoMarkerEntry, lowerBound, upperBound);

                        this.lowerBound = lowerBound[0];
                        this.upperBound = upperBound[0];

                        // Saved so onActionUp can restore the marker if the drop is out of range.
                        originalPosition = dragMarker.getTimeFrames();
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Handle the dragging of a marker handler
     */
    @Override
    public boolean onActionMove(int whichPointer, int x, int y, long eventTime) {
        // Sanity checking
        if (dragMarker == null || display.getPrevMoveX() == x || x < 0)
            return true;

        try {
            // Calculate the new marker handler position
            double newTime = 0;

            if ( isDrumDisplay == false )
                newTime = display.pixelToTime(x);
            else {
                newTime = CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(((DrumPatternDisplay) display).pixelToBeatsRaw(x));
            }

            // Snapping happens before the bar comparison, so a tempo marker moves in whole-bar
            // steps.
            if (dragMarker.getType() == TransportMarkerType.TEMPO_TIME_SIG) {
                double snappedTime = CoreFactory.getCurrentProject().snapToBars(newTime, true);

                newTime = snappedTime;
            }

            if (dragMarker.getType() != TransportMarkerType.TEMPO_TIME_SIG) {
                // Other markers follow the touch directly, storing both frames and beats derived
                // from the same time.
                dragMarker.setTime((int) CoreFactory.secondsToFrames(newTime), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(newTime));
            } else {
                // If our current time is the same as the last time, don't try to do anything

                // Current marker position in time
                int oldTimeBars = CoreFactory.getCurrentProject().getTempoMapper().secondsToBars((double) dragMarker.getTimeFrames() / CoreFactory.getMainSampleRate());
                int newTimeBars = CoreFactory.getCurrentProject().getTempoMapper().secondsToBars(newTime);

                // A tempo marker moves only when the bar changes and stays inside the range. For
                // example, with bounds 2..8, a drag from bar 4 toward bar 9 leaves it at bar 4.
                if (newTimeBars != oldTimeBars && newTimeBars >= lowerBound && newTimeBars <= upperBound) {
                    TempoMarkerEntry tempoMarkerEntry = CoreFactory.castToTempoMarkerEntry(dragMarker);

                    tempoMarkerEntry.setTimeFramesForMarkerMove((int) CoreFactory.secondsToFrames(newTime));
                }
            }

            boolean redrawEverything = false;

            // A dragged TIME marker moves the playhead live, but only when no track is armed or
            // monitoring.
            if (dragMarker.getType() == TransportMarkerType.TIME && CoreFactory.isAtLeastOneTrackArmedOrMonitoring() == false) {
                CoreFactory.setSeconds(CoreFactory.framesToSeconds(dragMarker.getTimeFrames()), true, false);
                AE5MobileActivity.m_activity.gfxView.invalidate();
            } else if ((dragMarker.getType() == TransportMarkerType.EDIT_START || dragMarker.getType() == TransportMarkerType.EDIT_END) && AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed()) {
                MidiEditDisplay midiDisplay = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
                if (midiDisplay != null) {
                    MarkerInputHandler modeHandler = midiDisplay.getModeHandler();
                    if (modeHandler instanceof LevelListener) {
                        LevelListener levelListener = (LevelListener) modeHandler;

                        // dragging left edit marker cannot go past the right edit marker. And vice versa
                        if (dragMarker.getType() == TransportMarkerType.EDIT_START) {
                            // EDIT_START is not allowed past the last entry of the tempo marker
                            // list; it is clamped there, and newTime is updated so the listener
                            // gets the clamped time.
                            if (dragMarker.getTimeFrames() > CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().get(CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().size() - 1).getTimeFrames()) {
                                int lastTimeFrames = CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().get(CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().size() - 1).getTimeFrames();
                                double lastTimeBeats = CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().get(CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().size() - 1).getTimeBeats();

                                dragMarker.setTime(lastTimeFrames, lastTimeBeats);

                                newTime = CoreFactory.framesToSeconds(lastTimeFrames);
                            }
                        } else {
                            // EDIT_END is not allowed before the first tempo marker entry and is
                            // clamped to that marker's frames and beats.
                            if (dragMarker.getTimeFrames() < CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().get(0).getTimeFrames()) {
                                int firstTimeFrames = CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().get(0).getTimeFrames();
                                double firstTimeBeats = CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().get(0).getTimeBeats();

                                dragMarker.setTime(firstTimeFrames, firstTimeBeats);

                                newTime = CoreFactory.framesToSeconds(firstTimeFrames);
                            }
                        }

                        levelListener.onLevelChanged(dragMarker.getType() == TransportMarkerType.EDIT_START, newTime);

                        // Edit marker changes trigger a full timeline redraw instead of only the
                        // timecode area.
                        redrawEverything = true;
                    }
                }
            }

            // Redraw marker handler as it's being moved
            int xPos = display.timeToPixelRaw(CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(dragMarker.getTimeBeats()));
            // The guide line is drawn only while the marker lies within the visible width.
            if (xPos >= 0 && xPos < display.getVisiblePartX()) {
                display.DrawAndInvalidateVertLine(xPos);
            }
            display.setPrevMoveX(x);

            if ( redrawEverything == false )
                display.drawTimeCodeRastPort(true);
            else
                display.redrawTimeLine(true);
        } catch (Exception ex) {
            // Any exception during the move is shown, and the method returns false instead of
            // true.
            MiscGui.ShowException(" in MarkerController.OnActionMoveDown", ex, true);
            return false;
        }

        return true;
    }

    /**
     * Holds nothing to release, and drag state is reset only in onActionUp.
     */
    @Override
    public void cleanUp() {

    }

    @Override
    public boolean onDoubleTap(int whichPointer, int x, int y) {
        // Double taps are not handled here and are left to other handlers.
        return false;
    }

    @Override
    public boolean consumesEvents() {
        // Always returns true.
        return true;
    }
}
