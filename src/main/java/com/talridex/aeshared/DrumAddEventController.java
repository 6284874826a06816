/*
 * Turns touch gestures on a drum pattern display into note, control change, pitch bend or velocity
 * edits on its MIDI region. A press records its position and schedules a hold job after
 * holdDelayMs. Moving past slopPx before then cancels the gesture and hands the move to scrolling;
 * otherwise the job, or a release that comes first, does the first edit and confirms the state so
 * later moves keep editing. Added events collect in pendingEvents, and velocity edits keep their
 * originals in changedEvents. On release one command is added to history from changedEvents, or
 * else from pendingEvents, and both are cleared.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.talridex.aenative.AddMIDIEventsCommand;
import com.talridex.aenative.ChangeMIDIEventsCommand;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteMIDIEventCommand;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.ITempoMapper;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventMap;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;

public class DrumAddEventController implements MarkerInputHandler
{

	/**
	 * Static, so all instances share it; each constructor reassigns it, and it is passed to
	 * yToVelocity as its third argument.
	 */
	static int baseSize = GfxView.DipToPix(14);

	private DrumPatternDisplay display;

	private boolean inGesture = false;
	/**
	 * Despite its name, holds seconds, converted from beats at the press x by the tempo mapper.
	 */
	private double pressBeat = -1.0;
	/**
	 * End time for new notes, always pressBeat + 0.5.
	 */
	private double releaseBeat = -1.0;
	/**
	 * Row of the last added note; a note landing on a different row first sends the previous
	 * note's note-off.
	 */
	private int lastRow = -1;
	/**
	 * Set by sendImmediate only when an output device or sound font track took the note-on;
	 * onActionUp sends the note-off only if it is set.
	 */
	private boolean eventSent = false;
	/**
	 * Maps each event edited in this gesture to a copy taken before its first change.
	 */
	private MIDIEventMap changedEvents;
	/**
	 * Events added to the region during this gesture, handed to AddMIDIEventsCommand on release.
	 */
	private MIDIEventPtrVector pendingEvents;
	/**
	 * Last note added; its note-off is sent on a row change or on release.
	 */
	private MIDIEvent pendingEvent;
	/**
	 * Press position and track, saved for the hold job and for a release that comes before it.
	 */
	private int pressX;
	private int pressY;
	private int pressTrack;

    private final double timeTolerance = 0.5;
    private boolean isNewEvent = true;
    /**
     * Movement in pixels beyond which a press becomes a scroll; set to 10 dip in the constructor.
     */
    private int slopPx;
    /**
     * The constructor overwrites this default with the preference value plus 40.
     */
    private long holdDelayMs = 200L;

	/**
	 * DOWN means pressed and waiting for the hold; CONFIRMED means moves keep editing; CANCELLED
	 * means idle or turned into a scroll.
	 */
	enum AddEventState {ADD_EVENT_DOWN, ADD_EVENT_POSSIBLE, ADD_EVENT_CONFIRMED, ADD_EVENT_CANCELLED}

	private AddEventState state = AddEventState.ADD_EVENT_DOWN;

    /**
     * Adds one control change for the track's editing CC number unless findCCEventsNoChannel
     * reports existing ones; the status text is shown either way.
     */
    private void addControlChange(MidiTrack track, int yPos, double seconds, int channel)
    {
        ITempoMapper tp = CoreFactory.getCurrentProject().getTempoMapper();
        double xd = display.pixelToBeatsRaw(display.getVisiblePartX());

        double snappedSeconds = tp.beatsToSeconds(xd);
        double stepwidth = 2.0/ display.zoomLevel;

        MIDIEventPtrVector existing = display.midiRegion.findCCEventsNoChannel(seconds, snappedSeconds,
                stepwidth, (short) track.getCCNrForEditing());
        int newValue = display.yToVelocity(yPos, 128, baseSize);
        if (existing.size() == 0)
        {
            PmEvent newPmEvent = new PmEvent();
            // encode timestamp
            newPmEvent.setTimestamp(CoreFactory.secondsToPmTimestamp(seconds));
            // 0xB0 is the control change status, ORed with the channel; for channel 0, CC 7 and
            // value 100 the bytes are 0xB0, 7, 100.
            newPmEvent.setMessage(Misc.packRgb(0xB0 | channel, track.getCCNrForEditing(), newValue));

            MIDIEvent newMIDIEvent = CoreFactory.createMidiEventFromPm(newPmEvent);
            MIDIEvent newAddedEvent = display.midiRegion.addEvent(newMIDIEvent);
            pendingEvents.add(newAddedEvent);
        }
        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.", "Nr = " + Integer.toString(track.getCCNrForEditing()),
                "Value = " + Integer.toString(newValue));
    }

    /**
     * Keeps only the first snapshot per event, so several velocity changes in one gesture still
     * record the value from before the gesture.
     */
    private void rememberOriginal(MIDIEvent e)
    {
        if (changedEvents.containsKey(e))
            return;

        MIDIEvent mc = CoreFactory.copyMidiEvent(e);
        changedEvents.put(e, mc);
    }

    /**
     * Looks for a drum event in the row under py within 0.002 s of the time at px. If one is found
     * and the gesture began on a note, it is deleted at once; if none is found and the gesture
     * began on empty space, an event of the track's editing type is added. An existing event met
     * during an adding gesture is left alone.
     */
    private void addOrDeleteNote(int px, int py, int trackNr)
    {
        if (display.displayMode != DrumPatternDisplay.DisplayMode.DISPLAY_NOTES)
        {
            Logger.logError("Error: wrong mode in addOrDeleteNote!");
            return;
        }

        int row = display.rowAtY(py);
        if (row < 0)
            return;

        MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackNr), true);
        if (mt == null)
            return;

        ITempoMapper tp = CoreFactory.getCurrentProject().getTempoMapper();
        pressBeat = tp.beatsToSeconds(display.pixelToBeatsRaw(px));
        releaseBeat = pressBeat + 0.5;

        MIDIEvent currentEvent = display.midiRegion.findDrumEvent(row, pressBeat, stepLength(px), pressBeat-0.002, pressBeat+0.002);
        if (currentEvent != null)
        {
            if (!isNewEvent)
            {
                DeleteMIDIEventCommand delEventCommand = new DeleteMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, currentEvent, trackNr,
                        mt.getRegionNr(display.midiRegion), true);
                // Hands ownership of the native command object to the native side so the Java
                // wrapper does not free it.
                delEventCommand.swigReleaseOwnership();
                delEventCommand.Execute(false);
            }
        }
        else if (isNewEvent)
        {
            if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT)
            {
                // Only the row change triggers the note-off, so dragging along one row keeps the
                // preview note sounding until release.
                if (pendingEvent != null && row - lastRow != 0)
                {
                    sendDelayed(mt, pendingEvent.getPmEventNoteOff(), false);
                }
                new PmEvent().setTimestamp(CoreFactory.secondsToPmTimestamp(releaseBeat));
                lastRow = row;
                int drumPatternRow = display.rowAtPixel(py);
                // default value
                int velocity = 100;
                SFTrack sft = CoreFactory.castToSfTrack(mt);
                if (sft != null)
                {
                    // Sound font tracks supply a per-row velocity instead of 100.
                    velocity = sft.getDrumPatternVelocity(drumPatternRow);
                }

                // 0x9 is the MIDI note-on status nibble.
                pendingEvent = CoreFactory.createMidiEvent(pressBeat, releaseBeat, lastRow, velocity, 0x9);

                MIDIEvent newAddedEvent = display.midiRegion.addEvent(pendingEvent);
                // Previews the new note at once; eventSent records whether it reached a
                // destination.
                sendImmediate(mt, pendingEvent.getPmEvent(), true);
                pendingEvents.add(newAddedEvent);
            }
            else if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CC_EVENT)
            {
                addControlChange(mt,py, pressBeat, 0);
            } else if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PITCH_BEND_EVENT)
            {
                addPitchBend(mt,py, pressBeat, 0);
            }
            // if we may have added an event, expand region
            DrumPatternDisplay.expandMidiRegionWhenNecessary(pressBeat, display.track, display.midiRegion);
            display.ResizeTimeLine(true, display.getZoomLevel(), false);
        }
        display.setSelectedRow(display.rowAtPixel(display.rowOfInstrumentPixel(row)));
        display.redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    /**
     * Always adds a new event, with no check for one already there. The y value, with 16384 as the
     * range argument, is split into 7-bit halves: 8192 gives lsb 0 and msb 64.
     */
    private void addPitchBend(MidiTrack track, int yPos, double seconds, int channel) {
        int newValue = display.yToVelocity(yPos, 16384, baseSize);

        PmEvent newPmEvent = new PmEvent();
        // encode timestamp
        newPmEvent.setTimestamp(CoreFactory.secondsToPmTimestamp(seconds));
        int lsb = newValue & 0x7F;
        int msb = newValue / 128;
        newPmEvent.setMessage(Misc.packRgb(0xE0 | channel, lsb, msb));

        MIDIEvent newMIDIEvent = CoreFactory.createMidiEventFromPm(newPmEvent);
        MIDIEvent newAddedEvent = display.midiRegion.addEvent(newMIDIEvent);
        pendingEvents.add(newAddedEvent);

        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Pitch bend", "Value = " + Integer.toString(newValue),
                MiscGui.formatBarPosition(seconds));
    }

    /**
     * The row comes from the selected instrument, not from py, because py sets the velocity. The
     * change is made on the event directly and is only recorded in history on release.
     */
    private void setVelocity(int px, int py)
    {
        // find note event to set velocity
        int row = display.getInstrumentIdAt(display.getSelectedRow(), display.getTrack());
        if (row < 0)
            return;

        ITempoMapper tp = CoreFactory.getCurrentProject().getTempoMapper();
        double xd = display.pixelToBeatsRaw(px);
        pressBeat = tp.beatsToSeconds(xd);
        MIDIEvent currentEvent = display.midiRegion.findDrumEvent(row, pressBeat, stepLength(px), pressBeat - 0.002, pressBeat + 0.002);
        if (currentEvent != null)
        {
            rememberOriginal(currentEvent);
            int velocity = display.yToVelocity(py, 128, DrumAddEventController.baseSize);
            currentEvent.setData2((short) velocity);
            AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Velocity", Integer.toString(velocity), "");
            display.redrawTimeLine(true);
        }
    }

    /**
     * Returns false when the display, region or row is gone. A press on an existing note clears
     * isNewEvent, so the whole gesture deletes instead of adding. Returns true even when nothing
     * was added.
     */
    private boolean tryAddNoteFromHold()
    {
        if (display == null || display.midiRegion == null)
            return false;

        int row = display.rowAtY(pressY);
        if (row < 0)
            return false;

        MIDIEvent currentEvent = display.midiRegion.findDrumEvent(row, pressBeat, stepLength(pressX), pressBeat-0.002, pressBeat+0.002);
        if (currentEvent != null)
            isNewEvent = false;


        addOrDeleteNote(pressX, pressY, pressTrack);

        return true;
    }

    /**
     * Step length used in MidiRegion.findDrumEvent
     */
    private double stepLength(int px)
    {

        double smallestSnap = 0.01;

        ITempoMapper tp= CoreFactory.getCurrentProject().getTempoMapper();
        // Bar index from the scrolled x divided by the pixels per bar; the result is one hundredth
        // of that bar's length in seconds, so a 2 s bar gives 0.02 s.
        int barNr = (int) ((px + display.tlwxOffset) / display.zoomLevel);
        double sb= tp.beatsToSeconds(display.pixelToBeatsOffset(barNr));
        double eb= tp.beatsToSeconds(display.pixelToBeatsOffset(barNr + 1));
        return (eb - sb) * smallestSnap;
    }

    /**
     * Posts the hold job to the looper of the thread that built this controller.
     */
    private Handler m_addEventTimer = new Handler();

    /**
     * Runs holdDelayMs after a press. It acts only if the press is still in DOWN, so a move past
     * the slop, a release or cancelAdd stops it. It returns without confirming when the track or
     * region has gone.
     */
    private Runnable m_checkHandlerJob = new Runnable()
    {
        public void run()
        {
            try
            {
                if (state == AddEventState.ADD_EVENT_DOWN)
                {
                    try
                    {
                        if (display.displayMode == DrumPatternDisplay.DisplayMode.DISPLAY_NOTES)
                        {
                            // make sure we haven't deleted the track or region while we should handle the timer
                            if (!tryAddNoteFromHold())
                                return;
                        }
                        else if (display.displayMode == DrumPatternDisplay.DisplayMode.DISPLAY_VELOCITY)
                        {
                            // make sure we haven't deleted the track while we should handle the timer
                            MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(pressTrack), true);
                            if (mt == null)
                                return;

                            setVelocity(pressX, pressY);
                        }

                        // From here on, onActionMove edits instead of scrolling.
                        state = AddEventState.ADD_EVENT_CONFIRMED;
                    } catch (Exception e) {
                        MiscGui.ShowException("in m_addEventTimer", e, true);
                    }
                }
            }
            catch (Exception e)
            {
                Logger.logError("Exception in MIDIDrawController::run" + e.toString());
            }
        }
    };

    @Override
	public boolean onActionUp(int cx, int cy, int trackNr, long timestamp, int pointerId)
	{


        // Removes the hold job first so it cannot fire after the gesture ends.
        m_addEventTimer.removeCallbacks(m_checkHandlerJob);

        MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackNr), true);
        if (mt == null)
            return false;

        // A release before the hold job ran still counts as a tap, so the edit is done here.
        if (state == AddEventState.ADD_EVENT_DOWN)
        {
            if (display.displayMode == DrumPatternDisplay.DisplayMode.DISPLAY_NOTES)
            {
                tryAddNoteFromHold();
            }
            else if (display.displayMode == DrumPatternDisplay.DisplayMode.DISPLAY_VELOCITY)
            {
                setVelocity(pressX, pressY);
            }
        }

		if (pendingEvent != null && eventSent)
		{
			sendDelayed(mt, pendingEvent.getPmEventNoteOff(), true);
		}

		// The edits were already made on the region, so the command is only recorded with
		// AddToHistory. Velocity changes take priority, and added events are recorded only when
		// none were changed.
		if (changedEvents.size() > 0)
		{
            ChangeMIDIEventsCommand changeEventsCommand = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, changedEvents, trackNr,
                    mt.getRegionNr(display.midiRegion), true);
			changeEventsCommand.swigReleaseOwnership();
			changeEventsCommand.AddToHistory();
            display.midiRegion.sort();
		}
		else if (pendingEvents.size() > 0)
		{
            AddMIDIEventsCommand addEventsCommand = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, pendingEvents, trackNr,
                    mt.getRegionNr(display.midiRegion), true);
			addEventsCommand.swigReleaseOwnership();
			addEventsCommand.AddToHistory();
            display.midiRegion.sort();
		}
		pendingEvent = null;
		inGesture = false;
		AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
		pendingEvents.clear();

        // Leaves the controller idle until the next press.
        state = AddEventState.ADD_EVENT_CANCELLED;  // reset state
		return true;
	}

	/**
	 * Clears the previous gesture's data and cancels any pending job. The state stays CANCELLED if
	 * the track cannot be cast, so a missing track leaves nothing scheduled.
	 */
	@Override
	public boolean onActionDown(int cx, int cy, int trackNr, int parentViewHeight, long timestamp, int pointerId)
	{
		inGesture = true;
		eventSent = false;
		changedEvents.clear();
		pendingEvents.clear();

        state = AddEventState.ADD_EVENT_CANCELLED;
        m_addEventTimer.removeCallbacks(m_checkHandlerJob);

		MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackNr), true);
		if (mt == null)
			return false;

		ITempoMapper tp = CoreFactory.getCurrentProject().getTempoMapper();
        double xd = display.pixelToBeatsRaw(cx);
        pressBeat = tp.beatsToSeconds(xd);
        releaseBeat = pressBeat + 0.5;

        isNewEvent = true;
        state = AddEventState.ADD_EVENT_DOWN;


        m_addEventTimer.postDelayed(m_checkHandlerJob, holdDelayMs);

        pressX = cx;
        pressY = cy;
        pressTrack = trackNr;

        return true;
	}

	@Override
    public boolean onActionMove(int cx, int cy, int trackNr, long timestamp)
    {
        // Returns false whether or not the slop is exceeded, so the canvas can scroll; beyond the
        // slop the press is cancelled and setMoveOverride takes over the move.
        if( state == AddEventState.ADD_EVENT_DOWN )
        {
            if (Math.abs(cx - pressX) > slopPx || Math.abs(cy - pressY) > slopPx)
            {
                state = AddEventState.ADD_EVENT_CANCELLED;
                display.setMoveOverride(true, cx, cy);
            }
            return false;   // fall through to canvas scrolling
        }
        // After confirmation each move adds, deletes or sets velocity at the new point and
        // consumes the event.
        if( state == AddEventState.ADD_EVENT_CONFIRMED )
        {
            if (inGesture)
            {
                if (display.displayMode == DrumPatternDisplay.DisplayMode.DISPLAY_NOTES)
                {
                    addOrDeleteNote(cx, cy, trackNr);
                }
                else if (display.displayMode == DrumPatternDisplay.DisplayMode.DISPLAY_VELOCITY)
                {
                    setVelocity(cx, cy);
                }
                return true;
            }
        }


        return false;
	}

	@Override
	public void cleanUp()
	{
        if (m_addEventTimer != null && m_checkHandlerJob != null)
            m_addEventTimer.removeCallbacks(m_checkHandlerJob);
	}

    /**
     * Stops a pending hold job from acting and stops moves from editing.
     */
    void cancelAdd()
    {
        state = AddEventState.ADD_EVENT_CANCELLED;
    }

    @Override
    public boolean onDoubleTap(int cx, int cy, int trackNr)
    {
        return false;
    }

    @Override
    public boolean consumesEvents()
    {
        return true;
    }

    /**
     * With no stored MIDISelectTime the hold delay is 100 + 40 = 140 ms.
     */
    DrumAddEventController(DrumPatternDisplay display)
	{
		this.display = display;
        baseSize= GfxView.DipToPix(14);
		changedEvents = new MIDIEventMap();
		pendingEvents = new MIDIEventPtrVector();
		slopPx = GfxView.DipToPix(10);

        // Get default MIDISelectTime from preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        holdDelayMs = prefs.getInt("MIDISelectTime", 100)+40;
	}

	/**
	 * Times the message 250 units after the current audio stream time. It prefers the output
	 * device and falls back to a sound font track, then clears eventSent.
	 */
	private void sendDelayed(MidiTrack mt, PmEvent event, boolean isNoteOff)
	{
        event.setTimestamp(GlobalSession.getInstance().getCurrentProject().getTransport().getAudioStreamTimeForMIDI()+250);

        if (mt.getOutputDevice() != null)
        {
            mt.getOutputDevice().sendMsgNow(event);
        }
        else
        {
            SFTrack sft = CoreFactory.castToSfTrack(mt);
            if (sft != null)
            {
                sft.sendEventNow(event);
            }
        }
        eventSent = false;
    }

    /**
     * Timestamp 0 sends the note-on at once.
     */
    private void sendImmediate(MidiTrack mt, PmEvent event, boolean useDefaultChannel)
    {
        event.setTimestamp(0);

        if (mt.getOutputDevice() != null)
        {
            mt.getOutputDevice().sendMsgNow(event);
            eventSent = true;
        }
        else
        {
            SFTrack sft = CoreFactory.castToSfTrack(mt);
            if (sft != null)
            {
                sft.sendEventNow(event);
                eventSent = true;
            }
        }
	}

}
