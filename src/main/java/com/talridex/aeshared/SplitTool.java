package com.talridex.aeshared;

import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.SplitMIDIRegionCommand;
import com.talridex.aenative.SplitPieceCommand;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;

/**
 * Pressing arms the tool and draws a snapped vertical guide line. Moving updates the line.
 * Releasing splits the audio piece or MIDI region under the snapped position.
 */
public class SplitTool implements MarkerInputHandler
{

    /**
     * Called when a down event on a track is received
     *
     * @param _x     x-position on screen
     * @param _y     y-position on screen
     * @param track  track index
     * @param fingerId
     * @param time
     * @return true if this handler consumes this or all future events or false if other handlers can get those events
     */
    @Override
    public boolean onActionDown(int _x, int _y, int track, int fingerId, long time, int buttonState)
    {
        // The tool only arms when canRecordNow() allows it. Otherwise false leaves the event
        // unconsumed.
        if (AudioPlayer.canRecordNow())
        {
            double time2 = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToFrames(_x);

            // Get magnetized time
            double magnetizedFrames = CoreFactory.getCurrentProject().snapToGrid((int) time2, MiscGui.getRegionMagnetMarginFrames(), null);
            // Determine x position
            int x2 = AE5MobileActivity.m_activity.getTimeLineDisplay().framesToPixel(magnetizedFrames);
            armed = true;
            AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x2);
            AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(x2);
            return true;
        }
        return false;
    }

    private boolean armed = false;

    /**
     * Called when an action up was received
     *
     * @param x        x-position on screen
     * @param y        y-position on screen
     * @param track    track index
     * @param time     time in frames
     * @param splitX   x-position at which the split is made
     * @return value defined in MarkerInputHandler
     */
    @Override
    public boolean onActionUp(int x, int y, int track, long time, int splitX)
    {
        // Disarm and remove the guide line before any validation, so every release ends the
        // gesture, including invalid ones.
        boolean wasArmed = armed;
        armed = false;
        AE5MobileActivity.m_activity.getTimeLineDisplay().resetVertLine();

        if (wasArmed)
        {
            // The split position must lie in the visible area, the track index must be valid, and
            // y must be non-negative. An armed release still redraws and returns true even when
            // these fail.
            if
            (
                       track >= 0
                    && track < CoreFactory.getTracks().size()
                    && splitX >= 0
                    && splitX < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX()
                    && y >= 0
            )
            {
                Track t = CoreFactory.getTracks().get(track);

                // Single-element arrays act as out parameters, filled in by getSamplePieceAt and
                // getMidiRegionAt.
                boolean[] _brPlaysCont = new boolean[1];
                _brPlaysCont[0] = false;
                boolean[] _brRecordsCont = new boolean[1];
                _brRecordsCont[0] = false;
                boolean[] _prIsEmpty = new boolean[1];
                _prIsEmpty[0] = true;

                // splitX is snapped the same way as in onActionDown and onActionMove. This makes
                // the split land on the drawn line.
                double time2 = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToFrames(splitX);

                double magnetizedFrames = CoreFactory.getCurrentProject().snapToGrid((int) time2, MiscGui.getRegionMagnetMarginFrames(), null);
                int x2 = AE5MobileActivity.m_activity.getTimeLineDisplay().framesToPixel(magnetizedFrames);

                if (t.getType() == TrackType.AUDIO)
                {
                    SamplePiece p = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(x2, track, _brPlaysCont, _brRecordsCont, true, _prIsEmpty);
                    if (p != null)
                    {
                        // No split while the track reports continuous playback or recording at
                        // this spot.
                        if (!_brPlaysCont[0] && !_brRecordsCont[0])
                        {
                            // The position must be strictly inside the piece. A position equal to
                            // its offset or end frame splits nothing.
                            if
                            (
                                    (int) magnetizedFrames > p.getOffsetFrames()
                                            && (int) magnetizedFrames < p.getEndTimeFrames()

                            )
                            {
                                Command s = new SplitPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, p,(int) magnetizedFrames, true);
                                // Ownership passes to the native side before Execute, so the Java
                                // proxy will not delete the command.
                                s.swigReleaseOwnership();
                                s.Execute(false);
                            }
                        }
                    }
                }
                else
                {
                    if (CoreFactory.castToMidiTrack(t) != null)
                    {
                        // Pick tolerance scales with zoom: pickRangePixels divided by zoomLevel.
                        if (AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(x2, track, _brPlaysCont, _brRecordsCont, IDisplay.pickRangePixels / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, _prIsEmpty) != null)
                        {
                            if (!_brPlaysCont[0] && !_brRecordsCont[0])
                            {
                                double beats = CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(CoreFactory.framesToSeconds((long) magnetizedFrames));
                                MidiRegion p = CoreFactory.castToMidiTrack(t).findRegionAtTime(beats);
                                if (p != null)
                                {
                                    // A split exactly at the region start would produce an empty
                                    // part, so it is only logged.
                                    if (beats > p.getStartTimeBeats())
                                    {
                                        SplitMIDIRegionCommand s = new SplitMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, track, beats, true);
                                        s.swigReleaseOwnership();
                                        s.Execute(false);
                                    }
                                    else
                                    {
                                        Logger.logError("Nothing to split!");
                                    }
                                }

                            }
                        }
                    }
                }
            }

            // Redraw after any armed release, with or without a split, so the removed guide line
            // disappears.
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            return true;
        }

        return false;
    }

    /**
     * Called when a motion was received
     *
     * @param x     x-position on screen
     * @param y     y-position on screen
     * @param track track index
     * @param time  time in frames
     * @return true if further motion should be consumed, false if not
     */
    @Override
    public boolean onActionMove(int x, int y, int track, long time)
    {
        if (armed) {
            double time2 = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToFrames(x);
            // Get magnetized time
            double magnetizedFrames = CoreFactory.getCurrentProject().snapToGrid((int) time2, MiscGui.getRegionMagnetMarginFrames(), null);
            // Determine x position
            int x2 = AE5MobileActivity.m_activity.getTimeLineDisplay().framesToPixel(magnetizedFrames);
            // Redraw only when the snapped x changes, which avoids an invalidate on every move
            // event.
            if (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != x2)
            {
                AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(x2);
                AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x2);
            }
        }
        // Always false: moves are never consumed, even while armed.
        return false;
    }

    /**
     * Called when a double tap was received
     *
     * @param x          x-position on screen
     * @param y          y-position on screen
     * @param pointerId
     * @return true if this event was consumed completely or false if it should be passed to others
     */
    @Override
    public boolean onDoubleTap(int x, int y, int pointerId)
    {
        return false;
    }

    /**
     * Called when the handler should clean up, i.e. free resources, etc.
     */
    @Override
    public void cleanUp()
    {

    }

    /**
     * Returns true if this handler consumes all handler or false (default) if not
     *
     * @return true if this handler consumes all or false if it plays along with any possible handler in the future
     */
    @Override
    public boolean consumesEvents() {
        return false;
    }
}
