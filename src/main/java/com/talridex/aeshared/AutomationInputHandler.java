/*
 * Turns touches on a track's automation lane into deletions of automation events for the parameter
 * that the track's bus currently shows. A down from the row's own pointer records the track,
 * starts tracking and deletes the event under the touch. Each later move on that same track
 * deletes whatever event lies under the new point, so a drag erases along its path, and an up ends
 * tracking. Both deletion paths queue their work in a callback passed with a LockParmRTAction to
 * the project's change manager. findAutomationEntry chooses the event by turning the touch's x
 * into a time and its y into a value through valueAtPosition.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AutomationEntry;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteAutomationEventCommand;
import com.talridex.aenative.LockParmRTAction;
import com.talridex.aenative.Parm;

public class AutomationInputHandler implements MarkerInputHandler {
    /**
     * Track index taken from the last accepted down; onActionMove ignores moves on any other
     * track. It is -1 until the first down.
     */
    private int lastTrack = -1;
    /**
     * Set only between an accepted down and the next up or down, and it gates every deletion done
     * by onActionMove.
     */
    private boolean isTracking = false;

    private void lockAndDeleteAutomation(int x, int y, int id, int downPointerID) {
        final Parm parm = CoreFactory.getTracks().get(id).getBus().getAutomationMode();
        // pick the visible automation event that is going to be deleted

        final double[] value = {0};
        final double[] time = {0};
        // The hit test runs before the lock with snapping off, so only an event close in both time
        // and value is chosen. If no event is found, or the track shows no automation parameter,
        // nothing is queued.
        final AutomationEntry ae = findAutomationEntry(x, (int) y, id, value, time, false);
        if (ae == null || parm == null)
            return;

        // Detaches the parameter's current automation entry before the deletion is queued.
        parm.setCurrentAutoEntry(null);

        final LockParmRTAction action = LockParmRTAction.createForParm(parm);

        // The deletion itself is deferred to the callback handed over with the lock action, and it
        // captures the entry found above.
        CoreFactory.getCurrentProject().getChangeManager().addRTAction(action, new AfterCallback() {

            @Override
            public void go() {
                try {
                    Command myCommand = new DeleteAutomationEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, id,
                            parm, ae, true);
                    // The Java proxy gives up ownership of the native command before Execute runs;
                    // any exception is logged and not rethrown.
                    myCommand.swigReleaseOwnership();
                    myCommand.Execute(false);
                } catch (Exception e) {
                    Progress.logE("AutomationDeleteController::HandleSelectDownAuto", e);
                }

            }
        });
    }

    @Override
    public boolean onDoubleTap(int x, int y, int id) {
        return false;
    }

    @Override
    public boolean onActionUp(int x, int y, int id, long time, int downPointerID) {
        isTracking = false;
        AE5MobileActivity.m_activity.gfxView.invalidate();

        return true;
    }

    @Override
    public boolean onActionDown(int x, int y, final int id, int downPointerID, long time, int pointerID) {
        isTracking = false;
        AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);

        // A down from a pointer other than this row's id only selects the track and is not
        // consumed, and tracking stays off.
        if (pointerID != id) {
            AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(id, false);
            return false;
        }

        lastTrack = id;

        isTracking = true;
        lockAndDeleteAutomation(x, y, id, downPointerID);

        return true;
    }

    @Override
    public boolean onActionMove(final int x, final int y, final int id, long time) {
        // Moves do nothing unless a down on this same track started tracking.
        if (!isTracking || lastTrack != id)
            return false;

        final Parm parm = CoreFactory.getTracks().get(lastTrack).getBus().getAutomationMode();
        final LockParmRTAction action = LockParmRTAction.createForParm(parm);

        // Unlike the down path, the hit test runs inside the callback with snapping on, so it uses
        // the wider 10-pixel time window and an unbounded value range.
        CoreFactory.getCurrentProject().getChangeManager().addRTAction(action, new AfterCallback() {

            @Override
            public void go() {
                try {

                    final double[] value = {0};
                    final double[] time = {0};
                    AutomationEntry ae = findAutomationEntry(x, (int) y, id, time, value, true);
                    if (ae != null) {
                        Command myCommand = new DeleteAutomationEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, id,
                                parm, ae, true);
                        myCommand.swigReleaseOwnership();
                        myCommand.Execute(false);
                    }
                } catch (Exception e) {
                    Progress.logE("AutomationDeleteController::OnActionMoveDown", e);
                }

            }
        });

        return false;
    }

    /**
     * Maps a y pixel in track id's lane to a value of parm. The usable height leaves out the
     * handle and a 2-pixel margin, and cursorPos counts from half a handle plus 2 below the track
     * top, so the top of the band gives max and the bottom gives min. Example: min 0, max 1,
     * usable height 100 and cursorPos 25 give 1 - 25/100 = 0.75.
     */
    double valueAtPosition(int y, int id, Parm parm) {
        int pos = y - AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(id);

        int nAutoSize = TimeLineDisplay.automationHandleSize / 2;

        int height = AE5MobileActivity.m_activity.getTimeLineDisplay().getLaneHeight(id) - TimeLineDisplay.automationHandleSize - 2;

        int cursorPos = pos - (nAutoSize + 2);
        double dPos = (parm.getMax() - ((cursorPos * (parm.getMax() - parm.getMin())) / height));

        double val = dPos;

        // we can't map to min or max yet because possible error in conversion to dB and back
        // so, we have to do this mapping below AFTER possible conversion to dB

        if (parm.isSwitched()) {
            // Switched parameters snap to max above the 0.5 mark and to min otherwise, and they
            // return before clamping.
            if (val > 0.5)
                val = parm.getMax();
            else
                val = parm.getMin();
            return val;
        } else if (parm.isDecibel()) {
            // For decibel parameters the top third of the lane lies above a reference line and the
            // rest below it. Example with height 90: zerodbheight is 30 and negdbheight is 61, and
            // cursorPos 61 gives 1 - 31/61 ≈ 0.49 before linearToDb. A fraction at or below 0
            // falls to min.
            int zerodbheight = height / 3;
            int negdbheight = height - zerodbheight + 1;
            if (cursorPos >= zerodbheight) {
                val = 1 - ((double) (cursorPos - zerodbheight) / (double) negdbheight);
                if (val > 0.0)
                    val = CoreFactory.linearToDb(val);
                else
                    val = parm.getMin();
            } else {
                // Above the line the same fraction is measured from the distance upward, and the
                // converted result is negated.
                val = 1 - ((double) (zerodbheight - cursorPos) / (double) negdbheight);
                val = -CoreFactory.linearToDb(val);
            }
        }

        // We can't map to min or max yet. It's possible that in the conversion from
        // lin to dB we got a value that is slightly higher than max or lower than min!
        // So, we HAVE to do this below after conversion


        if (val < parm.getMin())
            val = parm.getMin();
        else if (val > parm.getMax())
            val = parm.getMax();

        return val;

    }


    /**
     * Hit-tests parm's automation at the touch and writes the touch time and value into slot 0 of
     * the two arrays, even when no entry matches. It returns null early, leaving the arrays
     * untouched, if the track has no automation parameter. Without snapping, the time window is
     * IDisplay.pickRangePixels over zoomLevel and the value window spans the values 3 pixels above
     * and below y. With snapping or a switched parameter, the time window widens to 10 pixels, and
     * the value window is unbounded when snapping and 1 otherwise.
     */
    AutomationEntry findAutomationEntry(int x, int y, int id, double[] timeInAuto, double[] valueInAuto, boolean bAllowSnap) {
        double time = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
        Parm parm = CoreFactory.getTracks().get(id).getBus().getAutomationMode();
        if (parm == null)
            return null;

        //the value from the y coordinate

        // Calculate time range in seconds
        double inputRange = IDisplay.pickRangePixels / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;

        double inputValue = valueAtPosition(y, id, parm);

        double valueRange = bAllowSnap ? Double.MAX_VALUE : 1;
        if (parm.isSwitched() || bAllowSnap) {
            inputRange = 10.0 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
        } else {
            double offset = 3;
            double valuePlus, valueMinus;

            // Calculate value range based on 3 pixels

            valuePlus = valueAtPosition(y + (int) offset, id, parm);
            valueMinus = valueAtPosition(y - (int) offset, id, parm);

            // In the linear mapping a higher point on screen gives a larger value, so the value 3
            // pixels up comes first.
            valueRange = valueMinus - valuePlus;
        }

        // Find the visible automation event that should be modified.
        //
        AutomationEntry ae = parm.findAutomationEvent(time, inputRange, inputValue,
                valueRange);

        timeInAuto[0] = time;
        valueInAuto[0] = inputValue;
        return ae;
    }

    @Override
    public boolean consumesEvents() {
        return false;
    }

    @Override
    public void cleanUp() {

    }
}
