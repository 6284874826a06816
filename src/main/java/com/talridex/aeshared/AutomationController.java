/*
 * Turns touch gestures on a timeline bus lane into edits of that bus's automation parameter.
 * onActionDown records the touch, and beginEdit with createEntry grabs an existing entry near the
 * finger. If nothing was grabbed, a delayed longPressTask creates an entry. onActionMove drags the
 * grabbed entry through moveEntry or hands the gesture to the timeline's move override, and
 * onActionUp adds an entry for a quick tap or re-adds the dragged one. valueAt maps a y pixel to a
 * parameter value for all of these, and every change runs inside an AfterCallback queued behind a
 * LockParmRTAction on the project's change manager.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.talridex.aenative.AddAutomationEventCommand;
import com.talridex.aenative.AutomationEntry;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.LockParmRTAction;
import com.talridex.aenative.Parm;

public class AutomationController implements MarkerInputHandler{
    /**
     * Entry grabbed by the current gesture; null means nothing is grabbed, which is what lets
     * longPressTask create a new entry.
     */
    private AutomationEntry pendingEntry = null;
    /**
     * Bus of the current gesture; -1 until the first accepted touch-down, and onActionUp bails out
     * while it is still negative.
     */
    private int busIndex = -1;

    private boolean dragging = false;
    private long downTime = 0;
    private int downX = -1, downY = -1;
    /**
     * Snapped time and value under the touch-down point (or of the grabbed entry), set by
     * beginEdit and used by longPressTask to place the new entry.
     */
    private double startTime;
    private double startValue;
    /**
     * Milliseconds between touch-down and longPressTask; onActionUp and the next onActionDown
     * cancel it if they come first.
     */
    private long longPressDelay = 200;

    private Handler handler = new Handler();
    // On a long press without an entry under the finger, adds a new automation entry at the touch-down position
    private Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Skips creation when a touch-down already grabbed an entry or when the gesture
                // has been handed to the timeline's move override by onActionMove.
                if (pendingEntry == null && !AE5MobileActivity.m_activity.getTimeLineDisplay().isMoveOverride()) {

                    final Parm parm = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(busIndex).getAutomationMode();
                    final LockParmRTAction action = LockParmRTAction.createForParm(parm);
                    CoreFactory.getCurrentProject().getChangeManager().addRTAction(action, new AfterCallback() {
                                @Override
                                public void go() {
                                    try {
                                        parm.addAutomationEntry(startTime, startValue);
                                        // The new entry is found again by its exact time and value
                                        // with a tiny tolerance, so the following moves drag the
                                        // entry just created.
                                        pendingEntry = parm.findAutomationEvent(startTime, 0.0001, startValue, 0.0001);
                                        parm.setCurrentAutoEntry(pendingEntry);
                                        AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(busIndex, true);

                                        GfxView gv = AE5MobileActivity.m_activity.gfxView;
                                        gv.invalidate(gv.getTimeLineLeftPane().getBounds());
                                    } catch (Exception e1) {
                                        Progress.logE("AutomationController::m_longEventTimer", e1);
                                    }
                                }
                            }
                    );
                }
            } catch (Exception e) {
                Progress.logE("AutomationController::m_longEventTimer2", e);
            }
        }
    };


    /**
     * Distance in pixels the finger may travel from the down point before an ungrabbed gesture is
     * handed to the timeline move override.
     */
    private int touchSlop;

    AutomationController(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // The pop-up menu range preference is reused as the slop and converted to pixels with
        // GfxView.DipToPix.
        float mmRange = GfxView.readPopUpMenuRange(prefs);
        touchSlop = GfxView.DipToPix(mmRange);
    }

    // Converts a y position within the bus lane to a parameter value
    private double valueAt(int y, int busIndex){
        if(CoreFactory.getCurrentProject() == null)
            return 0;
        final Bus bus = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(busIndex);
        if(bus == null)
            return 0;
        final Parm parm = bus.getAutomationMode();

        // The y offset inside the lane, less half the handle and a 2 pixel margin, gives pixels
        // below the top of the usable range; the top maps to getMax() and the bottom to getMin().
        // For example, with a handle size of 10 and a lane height of 112, rangeInPixels is 100,
        // and y 57 pixels below the lane top gives valueInPixels 50, so a 0..1 parameter gets 0.5.
        int heightAdjusted = y - AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(busIndex);
        final int rangeInPixels = (AE5MobileActivity.m_activity.getTimeLineDisplay().getLaneHeight(busIndex) - TimeLineDisplay.automationHandleSize - 2);
        int valueInPixels = heightAdjusted - (TimeLineDisplay.automationHandleSize / 2 + 2);
        double result = parm.getMax() - valueInPixels * (parm.getMax() - parm.getMin()) / rangeInPixels;
        // Switched parameters snap to max above 0.5 and to min otherwise, so only two values can
        // come out.
        if (parm.isSwitched()){
            if (result > 0.5)
                result = parm.getMax();
            else
                result = parm.getMin();
        }
        else if (parm.isDecibel()){
            // For decibel parameters, the top third of the range lies above the zero point. With
            // rangeInPixels 100, zeroPixel is 33 and rangeOutsideZeroPixel is 68. valueInPixels 50
            // gives a linear factor of 1 - 17/68 = 0.75, which is passed to linearToDb.
            // valueInPixels 0 gives 1 - 33/68 and the negated result. A factor of zero or less
            // falls back to min or max.
            final int zeroPixel = rangeInPixels / 3;
            final int rangeOutsideZeroPixel = rangeInPixels - zeroPixel + 1;
            if (valueInPixels >= zeroPixel){
                final double dB = 1.0 - (valueInPixels - zeroPixel) / (double)rangeOutsideZeroPixel;
                if (dB > 0)
                    result = CoreFactory.linearToDb(dB);
                else
                    result = parm.getMin();
            }
            else{
                final double dB = 1.0 - (zeroPixel - valueInPixels) / (double)rangeOutsideZeroPixel;
                if (dB > 0)
                    result = -CoreFactory.linearToDb(dB);
                else
                    result = parm.getMax();
            }
        }
        // Clamping keeps touches outside the lane, or rounding at the edges, inside the
        // parameter's range.
        if (result < parm.getMin())
            result = parm.getMin();
        else if (result > parm.getMax())
            result = parm.getMax();
        return result;
    }

    // Looks up the automation entry near the given position and returns the snapped time and value
    private AutomationEntry createEntry(int x, int y, final int busIndex, double[] timeNew, double[] valueNew, boolean preserveSecond){
        if(CoreFactory.getCurrentProject() == null)
            return null;
        double timeX = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
        final double time = CoreFactory.getCurrentProject().snapToGridSeconds(timeX, MiscGui.getRegionMagnetMarginFrames());

        Bus bus = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(busIndex);
        if(bus == null)
            return null;
        final Parm parm = bus.getAutomationMode();

        if(parm != null) {
            double timeRangeDb = IDisplay.pickRangePixels / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
            final double value = valueAt(y, busIndex);
            double divider;
            if (!parm.isSwitched()) {
                double one = valueAt(y + GfxView.DipToPix(10.0f), busIndex);
                double two = valueAt(y - GfxView.DipToPix(10.0f), busIndex);
                divider = two - one;
                if (preserveSecond) {
                    timeRangeDb /= 5;
                    divider /= 5;
                }
            }
            else {
                // Switched parameters only have two values, so any value matches (divider 1.0) and
                // the time window is a fixed 10 pixels.
                timeRangeDb = 10.0 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
                divider = 1.0;
            }
            AutomationEntry entry = parm.findAutomationEvent(time, timeRangeDb, value, divider);
            timeNew[0] = time;
            valueNew[0] = value;
            return entry;
        }
        else
            return null;
    }

    /**
     * Drags the entry to the snapped time under x and the value under y. Nothing happens when the
     * snapped time's pixel is off screen, so an entry is never dragged outside the visible
     * timeline.
     */
    private void moveEntry(int x, int y, final int busIndex, final AutomationEntry entry){
        if(CoreFactory.getCurrentProject() == null)
            return;
        double timeX = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
        final double time = CoreFactory.getCurrentProject().snapToGridSeconds(timeX, MiscGui.getRegionMagnetMarginFrames());
        int timePix = (int) (time * AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel);
        if(AE5MobileActivity.m_activity.getTimeLineDisplay().isPixelVisible(timePix)){

            final Bus bus = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(busIndex);
            if(bus != null) {
                final Parm parm = bus.getAutomationMode();

                if(parm != null) {
                    if (entry != null) {
                        final double value = valueAt(y, busIndex);

                        final LockParmRTAction action = LockParmRTAction.createForParm(parm);
                        CoreFactory.getCurrentProject().getChangeManager().addRTAction(action, new AfterCallback() {
                                    @Override
                                    public void go() {
                                        try {
                                            // Runs only after the parameter lock action has been
                                            // queued; x is then stored as the previous move
                                            // position for the timeline.
                                            parm.handleAutoChange(entry, value, time);
                                            AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(busIndex, true);
                                            AE5MobileActivity.m_activity.gfxView.invalidate();

                                            GfxView gv = AE5MobileActivity.m_activity.gfxView;
                                            gv.invalidate(gv.getTimeLineLeftPane().getBounds());
                                            AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);
                                        } catch (Exception e1) {
                                            Progress.logE("AutomationController::HandleMoveAuto", e1);
                                        }
                                    }
                                }
                        );
                    }
                }
            }
        }
    }

    /**
     * Prepares a gesture. If createEntry finds an entry near the touch, that entry becomes the
     * parameter's current one and its own time and value become the start point. Otherwise the
     * snapped touch position and its value are stored for a possible long press.
     */
    private void beginEdit(int x, int y, int busIndex){
        if(CoreFactory.getCurrentProject() == null)
            return;
        Parm parm = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(busIndex).getAutomationMode();
        if(parm != null){
            double [] timeNew = {0.0};
            double [] valueNew = {0.0};
            pendingEntry = createEntry(x, y, busIndex, timeNew, valueNew, false);
            if(pendingEntry == null) {
                double timeX = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
                startTime = CoreFactory.getCurrentProject().snapToGridSeconds(timeX, MiscGui.getRegionMagnetMarginFrames());
                startValue = valueAt(y, busIndex);
            }
            else{
                parm.setCurrentAutoEntry(pendingEntry);
                startTime = pendingEntry.getStartTime();
                startValue = pendingEntry.getData();
            }
        }
    }



    @Override
    public boolean onDoubleTap(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean onActionDown(int x, int y, int busIndex, int pointer, long downTime, int activeBusIndex) {
        // Cancels a long press still pending from an earlier gesture before a new one starts.
        handler.removeCallbacks(longPressTask);
        AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);

        // A touch on a bus other than the active one only selects that track and declines the
        // event, so automation is edited only on the active bus.
        if (activeBusIndex != busIndex) {
            AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(busIndex, false);
            return false;
        }

        pendingEntry = null;
        this.busIndex = busIndex;
        dragging = true;
        this.downTime = downTime;
        this.downX = x;
        this.downY = y;
        // Popups are blocked so the held finger is treated as an automation gesture.
        AE5MobileActivity.m_activity.gfxView.blockPopup();
        beginEdit(x, y, this.busIndex);

        // Queued after beginEdit so that pendingEntry and startTime/startValue are already set
        // when the task checks them.
        handler.postDelayed(longPressTask, longPressDelay);

        return true;
    }


    @Override
    public boolean onActionMove(int x, int y, int pointer, long when) {
        if(dragging) {
            // With no entry grabbed, moving beyond touchSlop passes the gesture to the timeline's
            // move override. The long-press task then sees the override and adds nothing.
            if (pendingEntry == null && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                AE5MobileActivity.m_activity.getTimeLineDisplay().setMoveOverride(true, x, y);
                return false;
            }

            if(pendingEntry != null) {
                // A grabbed entry starts following the finger only after 300 ms, so small jitter
                // on a tap does not move it.
                long delta = when - downTime;
                if (delta > 300)
                    moveEntry(x, y, busIndex, pendingEntry);
            }
            else {
                long delta = when - downTime;
                // Holding without a grabbed entry for more than 200 ms also hands over to the move
                // override, even inside the slop.
                if(delta > 200)
                    AE5MobileActivity.m_activity.getTimeLineDisplay().setMoveOverride(true, x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onActionUp(int x, int y, int pointer, long when, int nrHandlers) {
        handler.removeCallbacks(longPressTask);

        if(CoreFactory.getCurrentProject() == null || busIndex < 0) {
            pendingEntry = null;
            dragging = false;
            return false;
        }
        final Bus bus = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(busIndex);
        if(bus == null){
            return false;
        }
        final Parm parm = bus.getAutomationMode();

        if(dragging){
            // A release within 200 ms counts as a tap. If no entry lies under the down point with
            // the narrower tolerance, one is added there through an AddAutomationEventCommand and
            // made current.
            if(when - downTime < 200) {
                double [] timeNew = {0};
                double [] valueNew = {0};
                AutomationEntry currentEntry = createEntry(downX, downY, busIndex, timeNew, valueNew, true);
                if(currentEntry == null) {
                    double timeX = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(downX);
                    final double time = CoreFactory.getCurrentProject().snapToGridSeconds(timeX, MiscGui.getRegionMagnetMarginFrames());
                    final double value = valueAt(downY, busIndex);
                    final LockParmRTAction action = LockParmRTAction.createForParm(parm);
                    CoreFactory.getCurrentProject().getChangeManager().addRTAction(action, new AfterCallback() {
                                @Override
                                public void go() {
                                    try {
                                        AddAutomationEventCommand aaec =
                                                new AddAutomationEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, busIndex, parm,
                                                        time, value, true);
                                        // Hands ownership of the native command object to the
                                        // native side, so the Java proxy does not free it when it
                                        // is collected.
                                        aaec.swigReleaseOwnership();
                                        if (aaec.Execute(false)) {
                                            parm.setCurrentAutoEntry(aaec.getLastAddedEntry());
                                        }
                                    } catch (Exception e1) {
                                        Progress.logE("AutomationController::OnActionMoveUp", e1);
                                    }
                                }
                            }
                    );
                }
            }
            else{
                // After a longer hold, a grabbed entry that is still in the parameter is removed
                // and added again with its final time and value through AddAutomationEventCommand.
                // The index is read before queuing, so the callback removes the entry found at
                // release.
                if(pendingEntry != null){
                    final int index = parm.getIndexOfAutomationEntry(pendingEntry);
                    if(index != -1){
                        final double time = pendingEntry.getStartTime();
                        final double value = pendingEntry.getData();

                        final LockParmRTAction action = LockParmRTAction.createForParm(parm);
                        CoreFactory.getCurrentProject().getChangeManager().addRTAction(action, new AfterCallback() {
                                    @Override
                                    public void go() {
                                        try {
                                            parm.removeEventEntryByIndex(index);
                                            AddAutomationEventCommand aaec =
                                                    new AddAutomationEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, busIndex, parm,
                                                            time, value, true);
                                            aaec.swigReleaseOwnership();
                                            if (aaec.Execute(false)) {
                                                parm.setCurrentAutoEntry(aaec.getLastAddedEntry());
                                            }
                                        } catch (Exception e1) {
                                            Progress.logE("AutomationController::OnActionMoveUp2", e1);
                                        }
                                    }
                                }
                        );
                    }
                }
            }
        }

        // Per-gesture state is cleared on every release path reaching here, so the next touch
        // starts without a grabbed entry.
        pendingEntry = null;
        dragging = false;
        return true;
    }

    @Override
    public boolean consumesEvents() {
        return false;
    }

    @Override
    public void cleanUp() {
    }
}
