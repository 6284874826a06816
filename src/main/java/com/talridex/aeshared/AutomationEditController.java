/*
 * Lets the user drag an existing automation point on a track's automation lane. A touch down finds
 * the point under the finger through findEntry and selectEntryAt, which make it the parm's current
 * entry and save its start fields. Each move turns the finger position into a grid-snapped time
 * and a value through computeValue, and queues the change behind a LockParmRTAction. A release
 * after a drag queues a MoveAutomationEventCommand through commitMove. The moving and dragActive
 * flags, selectedEntry and selectedTrack carry the gesture between these calls, so touch down must
 * come before move and up, and onActionUp clears them all.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AutomationEntry;
import com.talridex.aenative.Bus;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.LockParmRTAction;
import com.talridex.aenative.MoveAutomationEventCommand;
import com.talridex.aenative.Parm;

public class AutomationEditController implements MarkerInputHandler
{
    /**
     * Entry picked at touch down; non-null means the gesture started on an existing point.
     */
    AutomationEntry selectedEntry = null;
    private int selectedTrack = -1;

    /**
     * moving is set only when touch down found an entry. dragActive becomes true on the first move
     * after that, so onActionUp commits only when the finger actually moved.
     */
    private boolean moving = false;
    private boolean dragActive = false;
    /**
     * Filled from the entry at selection and passed to MoveAutomationEventCommand as the position
     * before the drag when the move is committed.
     */
    double startValue, startTime;



    /**
     * Moves the entry to the finger position while dragging. x is converted to seconds and snapped
     * to the grid with the region magnet margin. The snapped time is turned back into a pixel, and
     * the update is skipped if that pixel is not visible. The change runs in the AfterCallback
     * that the change manager calls for the queued parm lock, so the value is computed and the
     * lane repainted inside that callback. Failures there are only logged.
     */
    private void applyMove(final int x, final int pointY, final int track, final AutomationEntry entry)
    {
        double newTimeRaw = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
        final double newTime = CoreFactory.getCurrentProject().snapToGridSeconds(newTimeRaw, MiscGui.getRegionMagnetMarginFrames());
        // Example: a snapped time of 2.5 s at a zoomLevel of 100 gives newX 250.
        int newX = (int) (newTime * AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel);

        if (AE5MobileActivity.m_activity.getTimeLineDisplay().isPixelVisible(newX))
        {
            final Parm parm = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(track).getAutomationMode();
            if (parm != null && entry != null)
            {
                LockParmRTAction action = LockParmRTAction.createForParm(parm);
                CoreFactory.getCurrentProject().getChangeManager().addRTAction(action, new AfterCallback()
                {
                    @Override
                    public void go()
                    {
                        try
                        {
                            double newValue = computeValue(pointY, track, parm);

                            parm.handleAutoChange(entry, newValue, newTime);

                            AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(track, false);
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                            // Stores this x as the last move position, the same value onActionDown
                            // seeds at touch down.
                            AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);
                        }
                        catch (Exception ex)
                        {
                            Progress.appendErrorLog("Exception in AutomationEditController::HandleMoveAuto" + ex.toString());
                        }

                    }
                });
            }
        }

    }

    /**
     * Hit-tests the lane at (x, y) through findEntry, with adding at the end turned off. On a hit,
     * the entry becomes both the parm's current entry and selectedEntry, and its fields are saved
     * for commitMove. On a miss, or when the bus has no automation parm, the selection is cleared
     * on both sides and false is returned. pointerId is not used.
     */
    private boolean selectEntryAt(int x, int y, int track, int pointerId)
    {
        Parm parm = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(track).getAutomationMode();
        double[] time = {0.0};
        double[] value = {0.0};
        AutomationEntry entry = findEntry(x, y, track, time, value, false);
        if (entry != null && parm != null)
        {
            parm.setCurrentAutoEntry(entry);
            selectedEntry = entry;
            startValue = entry.getStartTime();
            startTime = entry.getData();

            return true;
        } else
        {
            selectedEntry = null;
            if (parm != null)
                parm.setCurrentAutoEntry(null);
            return false;
        }
    }

    @Override
    public boolean onActionUp(int i_x, int i_y, int i_delta, long eventTime, int i_pointerId)
    {
        // A drag commits the entry the parm holds as its current entry, which selectEntryAt set. A
        // tap without movement only repaints the left pane.
        if (dragActive)
        {
            if (moving)
            {
                if (selectedEntry != null)
                {
                    Parm parm = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(selectedTrack).getAutomationMode();
                    commitMove(i_x, i_y, selectedTrack, parm.getCurrentAutoEntry(), parm);
                }
            }
        }
        else
        {
            // Select
            if (AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane() != null)
            {
                GfxView gfxView = AE5MobileActivity.m_activity.gfxView;
                gfxView.invalidate(gfxView.getTimeLineLeftPane().getBounds());
            }
        }

        // Reset after every release, so a later move without a new touch down does nothing.
        selectedEntry = null;
        moving = false;
        dragActive = false;
        return true;
    }

    @Override
    public boolean onActionDown(int i_x, int i_y, int i_delta, int i_buttonState, long eventTime, int i_pointerId)
    {
        moving = false;
        dragActive = false;

        // Seeded before any early return, so the first move is measured from this touch.
        AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(i_x);

        // i_delta is used as the track number. When it differs from i_pointerId, the touch only
        // selects that track and is not consumed. Otherwise the point under the finger is looked
        // up, with i_buttonState passed on as the pointer id.
        if (i_pointerId != i_delta)
        {
            AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(i_delta, false);
            return false;
        }

        // check if we found an existing entry to modify
        if (selectEntryAt(i_x, i_y, i_delta, i_buttonState))
        {
            selectedTrack = i_delta;
            moving = true;
            return true;
        } else
            return false;
    }

    @Override
    public boolean onActionMove(int i_x, int i_y, int i_delta, long eventTime)
    {
        if (moving)
        {
            if (selectedEntry != null)
            {
                // The first move of a gesture marks it as a drag, which makes onActionUp commit.
                dragActive = true;
                Parm parm = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(selectedTrack).getAutomationMode();
                applyMove(i_x, i_y, selectedTrack, parm.getCurrentAutoEntry());
            }
        }

        // Always returns false, even while dragging.
        return false;
    }

    @Override
    public void cleanUp()
    {

    }

    @Override
    public boolean onDoubleTap(int i_x, int i_y, int i_delta)
    {
        return false;
    }

    /**
     * Converts a screen y inside a track lane to a parameter value. y is made lane-relative, then
     * offset by half the handle size plus 2. It is scaled over the lane height minus the handle
     * size and 2 pixels, with the top of the lane mapping to max. Example with a handle size of 8,
     * a lane top of 100, a lane height of 106, min 0 and max 1: the usable height is 96, and y 150
     * gives displayY 44 and a linear value of 1 - 44/96 ≈ 0.542.
     */
    double computeValue(int i_pixelY, int i_selectedTrack, Parm i_parm)
    {
        int localY = i_pixelY - AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(i_selectedTrack);
        int halfHandle = TimeLineDisplay.automationHandleSize / 2;
        int heightWithHandles = AE5MobileActivity.m_activity.getTimeLineDisplay().getLaneHeight(i_selectedTrack) - TimeLineDisplay.automationHandleSize - 2;
        int heightWithoutHandles = heightWithHandles;
        int displayY = localY;
        displayY -= halfHandle + 2;

        // Map y to the parameter's min..max range
        double invertedY = i_parm.getMax() - (double)(displayY * (i_parm.getMax() - i_parm.getMin())) / (double)heightWithoutHandles;
        double valueY = invertedY;

        // Switched parameters snap to max or min at 0.5 of the linear value, and they skip the
        // clamp below.
        if (i_parm.isSwitched())
        {
            valueY = (invertedY > 0.5) ? i_parm.getMax() : i_parm.getMin();
        } else
        {
            // Decibel parameters split the usable height: the top third (integer division) lies
            // above the reference line, and the rest plus one pixel is the dB span. In the
            // example, nonDbHeight is 32 and dBheight is 65, so displayY 44 gives fract 1 - 12/65
            // ≈ 0.815, which goes to linearToDb. Points in the top third use the mirrored distance
            // and the negated result. A fract at or below 0 falls back to min or max.
            if (i_parm.isDecibel())
            {
                double nonDbHeight = heightWithoutHandles / 3;
                double dBheight = heightWithoutHandles - nonDbHeight + 1;

                if (displayY >= nonDbHeight)
                {
                    double fract = 1.0 - (double)(displayY - nonDbHeight) / dBheight;
                    if (fract > 0)
                        valueY = CoreFactory.linearToDb(fract);
                    else
                        valueY = i_parm.getMin();
                } else
                {
                    double fract = 1.0 - (double)(nonDbHeight - displayY) / dBheight;
                    if (fract > 0)
                        valueY = -CoreFactory.linearToDb(fract);
                    else
                        valueY = i_parm.getMax();
                }
            }
            // The clamp keeps drags above or below the lane inside the parameter range.
            if (valueY < i_parm.getMin())
                valueY = i_parm.getMin();
            else if (valueY > i_parm.getMax())
                valueY = i_parm.getMax();
        }

        return valueY;
    }

    /**
     * Finds the automation event of the track's parm near a screen point. x is grid-snapped to
     * seconds as in applyMove, and the time window is twice the pick range converted to seconds by
     * zoomLevel. For continuous parameters, the value tolerance is the difference between the
     * values at y minus and y plus the pick range, so it follows the lane's scale, including the
     * dB curve. The snapped time and the value at y are written into element 0 of i_time and
     * i_value. When the bus has no automation parm, null is returned and both arrays are left
     * untouched.
     */
    AutomationEntry findEntry(int i_x, int i_y, int i_selectedTrack, double[] i_time, double[] i_value, boolean allowAddAtEnd)
    {
        double newTimeRaw = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(i_x);
        double newTime = CoreFactory.getCurrentProject().snapToGridSeconds(newTimeRaw, MiscGui.getRegionMagnetMarginFrames());

        Parm areaParm = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(i_selectedTrack).getAutomationMode();
        if (areaParm != null)
        {
            double margin = 2.0 * IDisplay.pickRangePixels / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;

            double newValue = computeValue(i_y, i_selectedTrack, areaParm);

            double heightRange;
            // Switched parameters accept any event within a value span of 1.0, and with
            // allowAddAtEnd the value span is unbounded. Both cases use a fixed time margin of 10
            // pixels.
            if (areaParm.isSwitched() || allowAddAtEnd)
            {
                heightRange = allowAddAtEnd ? Double.MAX_VALUE : 1.0;
                margin = 10.0 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
            } else
            {
                double newValueBottom = computeValue(i_y + IDisplay.pickRangePixels, i_selectedTrack, areaParm);
                double newValueTop = computeValue(i_y - IDisplay.pickRangePixels, i_selectedTrack, areaParm);
                heightRange = newValueTop - newValueBottom;
            }

            AutomationEntry entry = areaParm.findAutomationEvent(newTime,
                    margin, newValue, heightRange);

            i_time[0] = newTime;
            i_value[0] = newValue;
            return entry;
        }

        return null;
    }

    /**
     * Records the entry's current time and data as the new position, against startValue and
     * startTime as the old one. The bus comes from i_selectedTrack.
     */
    public void commitMove(int i_x, int i_y, final int i_selectedTrack, final AutomationEntry i_selectedEntry, Parm parm)
    {
        if (i_selectedEntry != null)
        {
            // a modification was/is in progress, save the results!

            LockParmRTAction action = LockParmRTAction.createForParm(parm);
            // The command is built inside the callback, so startValue and startTime are read from
            // this controller when the callback runs, not when it is queued. The entry's current
            // start time and data are passed as the new position.
            CoreFactory.getCurrentProject().getChangeManager().addRTAction(action, new AfterCallback()
            {
                @Override
                public void go()
                {
                    try
                    {
                        Bus bus = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(i_selectedTrack);

                        Command command = new MoveAutomationEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, i_selectedTrack, bus.getAutomationMode(), i_selectedEntry, i_selectedEntry.getStartTime(), i_selectedEntry.getData(), startValue, startTime, true);
                        // swigReleaseOwnership stops the Java wrapper from deleting the native
                        // command, leaving its lifetime to the native side.
                        command.swigReleaseOwnership();
                        command.Execute(false);

                        AE5MobileActivity.m_activity.gfxView.invalidateTimeLineLeftPane();
                    }
                    catch (Exception ex)
                    {
                        Progress.logE("AutomationEditController::HandleSelectUpAuto", ex);
                    }
                }
            });
        }
    }

    @Override
    public boolean consumesEvents()
    {
        return false;
    }
}
