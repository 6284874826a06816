/*
 * Turns touch gestures in a piano-roll MIDI editor into edits. Notes can be added, moved,
 * stretched, selected and deleted, and velocity, control change, program change, channel pressure
 * and pitch bend events can be drawn. onActionDown records the touch and schedules selectTimer,
 * which calls beginEditAt to grab an event; when nothing is grabbed it schedules longTapTimer,
 * which may draw a note or start a rectangle selection. onActionMove drags whatever beginEditAt
 * set up, and onActionUp turns the snapshots collected in originalEvents, changedEvents and
 * addedEvents into undoable commands. Notes are played as they are edited through the track's
 * output device or its SFTrack, with note offs sent on release or by noteOffRunnable.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.talridex.aenative.AddMIDIEventCommand;
import com.talridex.aenative.AddMIDIEventsCommand;
import com.talridex.aenative.ChangeMIDIEventsCommand;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteMIDIEventCommand;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.DynamicCompositeCommand;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventMap;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.Project;
import com.talridex.aenative.SFTrack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class MidiDrawController implements MarkerInputHandler, LevelListener
{
    /**
     * True while a gesture is editing events; onActionMove changes nothing unless it is set, and
     * onActionUp clears it.
     */
    private boolean dragActive = false;
    /**
     * Time under the finger when an edit begins, raw or snapped depending on the project's
     * piano-roll grid option; addNewNote uses it as the start of a new note.
     */
    private double anchorTime = -1;
    /**
     * End time for a newly added note: anchorTime plus the left pane's note length, or plus one
     * grid step in draw mode.
     */
    private double anchorEndTime = -1;
    /**
     * Note number last shown and played; onActionMove compares the current row with it to decide
     * whether the dragged note changed pitch and must be played again.
     */
    private int lastNote = -1;
    /**
     * Start time of the grabbed event when it was grabbed; together with originalEnd it gives the
     * duration that is kept while the note is moved.
     */
    private double anchorStartTime = 0;
    private double originalEnd = 0;
    /**
     * How far after the event's start the finger grabbed it; onActionMove subtracts it from the
     * finger time so the note does not jump to the finger. Example: a note at 2.0 s grabbed at 2.3
     * s gives 0.3, so a finger at 3.3 s puts the start at 3.0 s.
     */
    private double grabOffset = 0;
    /**
     * Timestamp of the last action down; selectTimer uses it to size the long-tap delay and
     * onActionUp uses it to treat a long tap released within 200 ms as a tap.
     */
    private long downTime = 0;
    /**
     * Set when sendMidiEventDirty actually sent a note on, and cleared by every sendMidiEvent;
     * onActionUp sends a note off for the current event only while it is set.
     */
    private boolean eventsDirty = false;
    /**
     * Note offs for notes inserted by addNewNote; noteOffRunnable sends and empties them.
     */
    Vector<PmEvent> pendingNoteOffs = new Vector<>();
    /**
     * Delay passed to postDelayed for noteOffRunnable after each note added by addNewNote.
     */
    private final long noteOffDelayMs = 250; // Adjust this value to send note offs sooner or later


    /**
     * Phase of the current gesture; set to SHORT_TAP_EVENT on each normal action down and to
     * TAP_HANDLED at action up, so timers that fire late see a changed state and do nothing.
     */
    private TouchState state = TouchState.ADD_EVENT_DOWN;
    /**
     * Margin in pixels handed to yToNote and noteToY when converting between a vertical position
     * and a value; every constructor recomputes this shared static field.
     */
    public static int tolerancePx = GfxView.DipToPix(14.0F);

    /**
     * Created with no Looper argument, so the timer runnables run on the looper of the thread that
     * built the controller.
     */
    private final Handler handler = new Handler();

    /**
     * Timer to check for long tap add other event type than notes
     */
    private final Runnable longTapTimer = new Runnable()
    {
        // Runs only when selectTimer found nothing to grab, at about twice the time the select
        // delay actually took after the down event.
        @Override
        public void run()
        {
            try
            {
                // A move beyond tapSlop or a release already changed the state, so a stale timer
                // leaves the gesture alone.
                if (state != MidiDrawController.TouchState.SHORT_TAP_EVENT)
                    return;

                try
                {
                    // In case a region is destroyed in the meantime
                    if (view.midiRegion == null)
                        return;

                    // TAP_HANDLED makes onActionUp match none of its editing branches, so this
                    // touch ends with the common cleanup only.
                    if (AE5MobileActivity.m_activity.gfxView.isZooming())
                    {
                        // No long tap if zooming!!!
                        state = MidiDrawController.TouchState.TAP_HANDLED;
                    } else
                    {
                        // The state is set before beginEditAt, which may replace it with
                        // STRETCHING_NOTE_EVENT when draw mode adds a note, or with
                        // SELECT_EVENTS_RECTANGLE when nothing is hit.
                        state = MidiDrawController.TouchState.LONG_TAP_EVENT;

                        // The timer has no touch event of its own, so it uses the position and
                        // track stored by onActionDown; passing true lets beginEditAt create a
                        // note or start a rectangle selection.
                        beginEditAt(downX, downY, downTrack, true);
                    }
                } catch (Exception e)
                {
                    // Errors from the edit are shown to the user; the outer catch only logs, so a
                    // failure in showing the error does not leave the runnable.
                    MiscGui.ShowException("in m_addEventTimer", e, true);
                }
            }
            catch (Exception e)
            {
                Logger.logError("Exception in MIDIDrawController::m_addEventTimer" + e.toString());
            }
        }
    };

    private long selectTimeMs;

    /**
     * Timer to check for long tap select event
     */
    private final Runnable selectTimer = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // Same guard as the long-tap timer: the finger must still be down and within the
                // tap slop.
                if (state != MidiDrawController.TouchState.SHORT_TAP_EVENT)
                    return;

                try
                {
                    // In case a region is destroyed in the meantime
                    if (view.midiRegion == null)
                        return;

                    // The else-if condition repeats a state check the guard above already settled,
                    // so only the zoom test decides between the two branches.
                    if (AE5MobileActivity.m_activity.gfxView.isZooming())
                    {
                        // No long tap if zooming!!!
                        state = MidiDrawController.TouchState.TAP_HANDLED;
                    } else if (state != MidiDrawController.TouchState.TAP_HANDLED)
                    {
                        // First check if we hit an event
                        MidiTrack track = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(downTrack),true);
                        // With createIfNotFound false nothing new is drawn unless draw mode is on.
                        // The result is false in note mode when no note lies under the finger and
                        // none was drawn, or when the track or left pane is missing; in that case
                        // the long-tap timer decides what happens.
                        if (!beginEditAt(downX, downY, downTrack, false))
                        {
                            // The second delay equals the time already spent since the down event.
                            // Example: with the default 100 ms select time, this runs about 100 ms
                            // after the down event, so longTapTimer fires about 200 ms after it.
                            long timeDiff = (SystemClock.uptimeMillis() - downTime);
                            handler.postDelayed(longTapTimer, timeDiff);
                        } else
                        {
                            if (track != null)
                            {
                                // For non-note edit types beginEditAt has already applied the
                                // edit. LONG_TAP_EVENT makes onActionUp collect everything
                                // recorded in the gesture into one composite command, while notes
                                // keep the MOVING or STRETCHING state beginEditAt chose.
                                if (track.getEventTypeForEditing() != MidiTrack.EditEventType.EDIT_NOTE_EVENT)
                                {
                                    state = MidiDrawController.TouchState.LONG_TAP_EVENT;
                                }

                            }
                        }
                    }
                } catch (Exception e)
                {
                    MiscGui.ShowException("in m_eventSelectTimer", e, true);
                }
            }
            catch (Exception e)
            {
                Logger.logError("Exception in MIDIDrawController::m_eventSelectTimer" + e.toString());
            }
        }
    };


    /**
     * Position and track of the last normal action down, read by both timers, by the tap branch of
     * onActionUp and by noteOffRunnable.
     */
    private int downX, downY, downTrack;
    private MidiEditDisplay view;

    /**
     * Event being dragged, drawn or shown in the status bar. It is the region's own event, except
     * in keyboard mode, where it is a free event created only to be played.
     */
    private MIDIEvent currentEvent;
    /**
     * Maps each edited event to a copy taken before the edit; ChangeMIDIEventsCommand receives
     * these pairs so the change can be undone.
     */
    private HashMap<MIDIEvent, MIDIEvent> originalEvents;
    /**
     * Copies of existing CC, channel pressure and pitch bend events taken before a drag changes
     * them; rememberChanged leaves out events that were added during the same gesture.
     */
    private HashMap<MIDIEvent, MIDIEvent> changedEvents;
    /**
     * Events inserted into the region during the gesture, recorded at release through
     * AddMIDIEventsCommand; beginEditAt empties it at the start of each edit.
     */
    private MIDIEventPtrVector addedEvents;

    /**
     * Event whose start and end the edit markers and the level callbacks act on;
     * updateEventControls sets it.
     */
    public MIDIEvent selectedEvent; // Not a copy!!
    /**
     * Distance in pixels the finger may move before a pending tap is given up and the view takes
     * over the move; read from the pop-up menu range preference.
     */
    public int tapSlop;
    /**
     * Hit radius for notes in dip; it is turned into pixels and divided by the zoom level to get
     * the time tolerance passed to findNoteEvent.
     */
    private int pickRange;

    /**
     * Applies the same start or end change to every other selected note, leaving the reference
     * event and all non-note events alone. A change that would leave a note 1 ms long or less is
     * skipped for that note. Example: a note from 1.0 s to 1.5 s with an end delta of -0.6 would
     * end at 0.9 s, which is not above 1.001 s, so it is left as it is.
     */
    private void trimNeighborEvents(MIDIEvent selectedEvent, double delta, boolean startEnd)
    {
        MIDIEventPtrVector rawPtrs = view.getRegionEventEditor().getSelectedEvents();
        for(int i = 0; i < rawPtrs.size(); i++)
        {
            // The reference event is recognised by comparing native addresses through getCPtr
            // rather than by the Java wrapper objects.
            if (MIDIEvent.getCPtr(rawPtrs.get(i)) != MIDIEvent.getCPtr(selectedEvent))
            {
                if (rawPtrs.get(i).getType() == MIDIEvent.EventType.NOTE)
                {
                    if (startEnd)
                    {
                        if (rawPtrs.get(i).getSeconds() + delta < rawPtrs.get(i).getEndSeconds() - 0.001)
                            rawPtrs.get(i).setSeconds(rawPtrs.get(i).getSeconds() + delta);
                    }
                    else
                    {
                        if (rawPtrs.get(i).getEndSeconds() + delta > rawPtrs.get(i).getSeconds() + 0.001)
                            rawPtrs.get(i).setEndSeconds(rawPtrs.get(i).getEndSeconds() + delta);
                    }
                }
            }
        }
    }

    /**
     * Reads three preferences: the pop-up menu range becomes tapSlop in pixels, MIDISelectTime
     * (default 100 ms) becomes the select delay, and MIDIEditorPickRange (default 10 dip) becomes
     * the hit radius. The edit markers are hidden because no event is selected yet.
     */
    public MidiDrawController(MidiEditDisplay view)
    {
        super();

        this.view = view;
        // Resets the shared static tolerance each time a controller is built.
        tolerancePx = GfxView.DipToPix(14.0F);
        originalEvents = new HashMap<>();
        changedEvents = new HashMap<>();
        addedEvents = new MIDIEventPtrVector();
        selectedEvent = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        tapSlop = GfxView.DipToPix(GfxView.readPopUpMenuRange(prefs));
        selectTimeMs = prefs.getInt("MIDISelectTime", 100);

        CoreFactory.getCurrentProject().getMarkers().hideEditMarkers();

        pickRange = prefs.getInt("MIDIEditorPickRange", 10);
    }

    /**
     * Starts an edit at a touch position. It clears the gesture's snapshots, works out the anchor
     * times and then branches on the track's edit type. For notes it grabs a hit note for moving
     * or stretching, draws a new note in draw mode, or starts a rectangle selection when
     * createIfNotFound is true. Other types apply their edit at once. It returns true when a note
     * was grabbed or drawn, or when a non-note edit was applied.
     */
    private boolean beginEditAt(int x, int y, int trackNumber, boolean createIfNotFound)
    {
        dragActive = true;
        eventsDirty = false;
        changedEvents.clear();
        originalEvents.clear();
        addedEvents.clear();
        selectedEvent = null;
        // In note editing the row under y is the note number.
        int lineNr = view.rowAtY(y);

        MidiTrack track = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackNumber),true);
        if (track == null)
            return false;

        currentEvent = null;
        int channelNr = track.getChannelNrForEditing();

        double timeAtX = view.pixelToTime(x);

        // The time is snapped only under SNAP_TO_GRID; the last snapTime argument is true for
        // every edit type except notes.
        if(CoreFactory.getCurrentProject().getPianoRollGridOption() != Project.GridOption.SNAP_TO_GRID)
        {
            anchorTime = timeAtX;
        }
        else
            anchorTime = view.snapTime(timeAtX, false, track.getEventTypeForEditing() != MidiTrack.EditEventType.EDIT_NOTE_EVENT);

        MidiEditLeftPane leftPane = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
        if (leftPane == null)
            return false;

        // Local value that shadows the field until it is copied into it below, after draw mode has
        // had a chance to change it.
        double anchorEndTime = anchorTime + leftPane.getNoteLengthInSeconds(anchorTime);
        boolean drawToggle = false;
        // In draw mode a new note is one grid step long instead of the left pane's note length.
        if (leftPane.isDrawSelected() && track.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT)
        {
            // Draw mode to add notes
            drawToggle = true;
            anchorEndTime = anchorTime + CoreFactory.getCurrentProject().getDynamicPianoRollGridSeconds();
        }
        this.anchorEndTime = anchorEndTime;
        anchorStartTime = anchorTime;

        if (track.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT)
        {
            // Searches the row for a note within the pick tolerance of the finger time, limited to
            // the visible time range from pixel 0 to the visible width.
            MIDIEvent hit = view.midiRegion.findNoteEvent(lineNr, view.pixelToTime(x), GfxView.DipToPix(pickRange) / view.zoomLevel, 1, view.pixelToTime(0), view.pixelToTime(view.getVisiblePartX()));
            lastNote = lineNr;
            if (hit != null)
            {
                currentEvent = hit;
                // From here lastNote follows the hit note's pitch instead of the row.
                lastNote = currentEvent.getData1();
                anchorStartTime = currentEvent.getSeconds();

                double hitSeconds = view.pixelToTime(x);
                double eventStartSeconds = hit.getSeconds();
                double eventDuration = hit.getDuration();

                double relativeGrabPos = (hitSeconds - eventStartSeconds);

                // The tolerance can report a hit slightly before the note starts, which would give
                // a negative offset; the offset is clamped to zero.
                grabOffset = Math.max(0, relativeGrabPos);

                // Keeps the ratio below from dividing by zero for a zero-length note.
                if (eventDuration < 0.000001) eventDuration = 0.000001;

                int xEnd = view.timeToPixelAbsolute(eventStartSeconds + eventDuration);
                int xHit = view.timeToPixelAbsolute(hitSeconds);
                int pixelsToEnd = xEnd - xHit;

                // Example: a 1 s note grabbed 0.8 s in gives 0.8, so nearFront is false; it
                // stretches if its end is also less than 75 dip away on screen, otherwise it
                // moves.
                boolean nearFront = (relativeGrabPos / eventDuration) < 0.75;

                // Stretch only when grabbed in the back part and close to the end
                boolean nearBack = !nearFront && pixelsToEnd < GfxView.DipToPix(75.0F);

                if (nearBack) { state = MidiDrawController.TouchState.STRETCHING_NOTE_EVENT; }
                else { state = MidiDrawController.TouchState.MOVING_EVENT; }

                // Keeps the pre-drag end so moving preserves the duration originalEnd minus
                // anchorStartTime.
                originalEnd = currentEvent.getEndSeconds();
                showNoteText(lastNote);

                // Plays the grabbed note and sets eventsDirty so the release sends its note off.
                sendMidiEventDirty(track, currentEvent.getPmEvent(), true);

                updateEventControls(currentEvent);
                // A selected note is dragged with its whole selection, so every selected event is
                // snapshotted; an unselected note is snapshotted alone.
                if (currentEvent.isSelected())
                    saveSelectionState();
                else
                    originalEvents.put(currentEvent, CoreFactory.copyMidiEvent(currentEvent));
            } else
            {
                if (drawToggle)
                {
                    // Inserts the note at once with doNoteOff false and puts it straight into
                    // stretching, so the drag that follows sets its end.
                    MIDIEvent newEvent = addNewNote(channelNr, track, lineNr, trackNumber, false);
                    if (newEvent != null)
                    {
                        currentEvent = newEvent;
                        state = MidiDrawController.TouchState.STRETCHING_NOTE_EVENT;
                        lastNote = currentEvent.getData1();
                        anchorStartTime = currentEvent.getSeconds();
                        double hitSeconds = view.pixelToTime(x);
                        double eventStartSeconds = currentEvent.getSeconds();
                        grabOffset = Math.max(0, hitSeconds - eventStartSeconds);

                        originalEnd = currentEvent.getEndSeconds();
                        showNoteText(lastNote);

                        // Returns before the redraw below; addNewNote has already redrawn the time
                        // code.
                        return true;
                    }
                }
                else if (createIfNotFound)
                {
                    // The region editor receives this touch and the moves and release that follow,
                    // as long as this state lasts.
                    state = MidiDrawController.TouchState.SELECT_EVENTS_RECTANGLE;
                    view.getRegionEventEditor().onActionDown(x, y, 0, 0, 0, 0);
                }

                return false;
            }
        } else if (track.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_VELOCITY)
        {
            // Velocity is written right away at the down position; later moves keep writing it.
            dragActive = true;
            editVelocity(track, x, y);
        } else if (track.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CC_EVENT)
        {
            anchorStartTime = anchorTime;
            // Adds a CC event here only if none with the track's CC number lies near this time.
            editControlChange(track, y, anchorStartTime, channelNr);
        } else if (track.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PC_EVENT)
        {
            addProgramChange(track, y, anchorTime, channelNr);
        } else if (track.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CHANNEL_PRESSURE_EVENT)
        {
            editChannelPressure(track, y, anchorTime, channelNr);
        } else if (track.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PITCH_BEND_EVENT)
        {
            editPitchBend(track, y, anchorTime, channelNr);
        }

        view.redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.invalidate();

        return true;
    }

    /**
     * Copies the pairs into the native map that the command constructors take; the key is the
     * edited event and the value its snapshot. The order follows the HashMap's iteration.
     */
    public static MIDIEventMap toEventMap(HashMap<MIDIEvent,MIDIEvent> mapIn)
    {
        MIDIEventMap mapOut = new MIDIEventMap();

        for (Map.Entry<MIDIEvent, MIDIEvent> entry : mapIn.entrySet()) {
            MIDIEvent key = entry.getKey();
            MIDIEvent value = entry.getValue();
            mapOut.put(key, value);
        }

        return mapOut;
    }

    /**
     * Moves every other selected event by timeDelta. Notes and program changes also shift data1 by
     * noteDelta, and notes shift their end as well. The reference event is skipped because the
     * caller has already placed it.
     */
    private void shiftSelectedEvents(MIDIEvent refEvent, double timeDelta, int noteDelta)
    {
        MIDIEventPtrVector rawPtrs = view.getRegionEventEditor().getSelectedEvents();
        for(int i = 0; i < rawPtrs.size(); i++)
        {
            if (MIDIEvent.getCPtr(rawPtrs.get(i)) != MIDIEvent.getCPtr(refEvent))
            {
                rawPtrs.get(i).setSeconds( rawPtrs.get(i).getSeconds() + timeDelta);
                if (rawPtrs.get(i).getType() == MIDIEvent.EventType.NOTE) {
                    rawPtrs.get(i).setData1((short) (rawPtrs.get(i).getData1() + noteDelta));
                    rawPtrs.get(i).setEndSeconds( rawPtrs.get(i).getEndSeconds() + timeDelta);
                }
                else if (rawPtrs.get(i).getType() == MIDIEvent.EventType.PC)
                {
                    rawPtrs.get(i).setData1((short) (rawPtrs.get(i).getData1() + noteDelta));
                }
            }
        }
    }

    /**
     * Snapshots every selected event into originalEvents so a later change command can restore the
     * whole group.
     */
    private void saveSelectionState()
    {
        MIDIEventPtrVector rawPtrs = view.getRegionEventEditor().getSelectedEvents();
        for(int i = 0; i < rawPtrs.size(); i++) {
            originalEvents.put(rawPtrs.get(i), CoreFactory.copyMidiEvent(rawPtrs.get(i)));
        }
    }

    /**
     * Plays an event at once, with timestamp 0. When the track has a channel modifier of 0 or
     * more, the low four bits of the message are replaced by it. In the PortMidi layout the status
     * byte is the lowest byte, so this changes the channel: status 0x90 with modifier 3 becomes
     * 0x93. Without an output device the event goes to the track's SFTrack, if any.
     */
    private void sendMidiEvent(MidiTrack track, PmEvent pmEvent, boolean noteOn)
    {
        pmEvent.setTimestamp(0);
        // Send the event to the registered output device if available
        if (track.getOutputDevice() != null)
        {
            int outChannel = track.getMidiOutputChannelModifier();
            if (outChannel > -1)
            {
                int message = pmEvent.getMessage();
                message &= ~(0x0F);
                message |= outChannel;
                pmEvent.setMessage(message);
            }

            track.getOutputDevice().sendMsgNow(pmEvent);
        }
        else
        {
            SFTrack sfTrack = CoreFactory.castToSfTrack(track);
            if ( sfTrack != null)
            {
                sfTrack.sendEventNow(pmEvent);
            }
        }

        // Cleared after every call, even when there was nowhere to send the event, which marks the
        // pending note off as handled.
        eventsDirty = false;
    }

    /**
     * Same sending path as sendMidiEvent, but it highlights the row and sets eventsDirty only when
     * the event was actually sent.
     */
    private void sendMidiEventDirty(MidiTrack track, PmEvent pmEvent, boolean noteOn)
    {
        // Highlight the row of the note being sent
        int nodeId = Misc.getGreenComponent(pmEvent.getMessage());
        view.setHoverRow(nodeId);

        pmEvent.setTimestamp(0);
        // Send the event to the registered output device if available
        if (track.getOutputDevice() != null)
        {
            int outChannel = track.getMidiOutputChannelModifier();
            if (outChannel > -1)
            {
                int message = pmEvent.getMessage();
                message &= ~(0x0F);
                message |= outChannel;
                pmEvent.setMessage(message);
            }

            track.getOutputDevice().sendMsgNow(pmEvent);
            eventsDirty = true;
        }
        else
        {
            SFTrack sfTrack = CoreFactory.castToSfTrack(track);
            if ( sfTrack != null)
            {
                sfTrack.sendEventNow(pmEvent);
                eventsDirty = true;
            }
        }
    }

    /**
     * Makes the event the target of the edit markers and level callbacks; its start and end are
     * converted to frames and placed on the two edit markers together with their beat positions.
     * null hides the markers instead.
     */
    private void updateEventControls(MIDIEvent event)
    {
        if (event == null)
        {
            selectedEvent = null;
            CoreFactory.getCurrentProject().getMarkers().hideEditMarkers();
        }
        else
        {
            selectedEvent = event;
            CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().setTime((int)CoreFactory.secondsToFrames(selectedEvent.getSeconds()), selectedEvent.getBeats());
            CoreFactory.getCurrentProject().getMarkers().getEditEndMarker().setTime((int)CoreFactory.secondsToFrames(selectedEvent.getEndSeconds()), selectedEvent.getEndBeats());
            CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().setVisible(true);
            CoreFactory.getCurrentProject().getMarkers().getEditEndMarker().setVisible(true);
        }
    }

    /**
     * Snapshots an event only the first time it is touched in a gesture, so repeated velocity
     * strokes still restore the value from before the gesture.
     */
    private void rememberOriginal(MIDIEvent oEvent) {
        for (Map.Entry<MIDIEvent,MIDIEvent> entry : originalEvents.entrySet()) {
            if (MIDIEvent.getCPtr(entry.getKey()) == MIDIEvent.getCPtr(oEvent))
                return;
        }

        originalEvents.put(oEvent, CoreFactory.copyMidiEvent(oEvent));
    }


    /**
     * Finds the notes on any channel at the finger time and sets all their velocities to the value
     * under y, scaled to 0–127; with no notes there, nothing changes and no status text is shown.
     */
    public void editVelocity(MidiTrack track, int x, int y)
    {
        MIDIEventPtrVector rawPtrs = view.midiRegion.findNoteEventsNoChannel(view.pixelToTime(x), view.pixelToTime(view.getVisiblePartX()));
        if (rawPtrs.size() > 0) {
            for (int i = 0; i < rawPtrs.size(); i++)
                rememberOriginal(rawPtrs.get(i));
            int velocity = view.yToNote(y, 128.0, tolerancePx);
            view.midiRegion.setEvents2ndValue(rawPtrs, (short) velocity);

            AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Velocity",Integer.toString(velocity),"");
        }
    }

    /**
     * For a selected event the other selected notes are trimmed by the same delta first, measured
     * from the old end and applied whether or not this event's own change is accepted. The event's
     * own end moves only if it stays more than 1 ms after its start; with a start of 2.0 s, an end
     * of 2.0005 s is refused.
     */
    public void setEventEnd(double endSeconds)
    {
        if (selectedEvent != null)
        {
            if(selectedEvent.isSelected())
            {
                double delta = endSeconds - selectedEvent.getEndSeconds();
                trimNeighborEvents(selectedEvent, delta, false);
            }

            if(endSeconds > (selectedEvent.getSeconds() + 0.001))
                selectedEvent.setEndSeconds(endSeconds);
        }
    }

    /**
     * Moves the current event to the given time and sets its data1 to the value under the vertical
     * position, which arrives in value as a pixel and is scaled to 0–127.
     */
    public void editProgramValue(int value, double bars)
    {
        if (currentEvent != null) {
            value = view.yToNote(value, 128.0, tolerancePx);
            currentEvent.setSeconds(bars);
            currentEvent.setData1((short)value);

            AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Program ch.",
                    "Value = " + Integer.toString(value),
                    MiscGui.formatBarPosition(bars));
        }
    }

    /**
     * Mirror of setEventEnd: the start is accepted only if it stays more than 1 ms before the end.
     */
    public void setEventStart(double startSeconds)
    {
        if (selectedEvent != null)
        {
            if(selectedEvent.isSelected())
            {
                double delta = startSeconds - selectedEvent.getSeconds();
                trimNeighborEvents(selectedEvent, delta, true);
            }

            if(startSeconds < (selectedEvent.getEndSeconds() - 0.001))
                selectedEvent.setSeconds(startSeconds);
        }
    }

    /**
     * Shows the name of the note passed in, followed by the lastNote field in brackets, plus
     * currentEvent's position; currentEvent must not be null.
     */
    void showNoteText(int m_lastNote)
    {
        // Show a tooltip to indicate the note
        String toShow = MidiTrack.getNoteName(m_lastNote, true) + " (" + lastNote + ")";

        String timeString = MiscGui.formatBarPosition(currentEvent.getSeconds());

        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Note", toShow, timeString);
    }

    @Override
    public boolean consumesEvents() {
        return true;
    }

    @Override
    public boolean onDoubleTap(int x, int y, int trackside) {
        // No double-tap
        return false;
    }

    /**
     * Ends a gesture according to the state it reached. A rectangle selection is handed on; a
     * non-note long tap becomes one composite command; a quick tap adds, deletes or offers a menu;
     * a move or stretch is checked and recorded. A keyboard note gets its note off. Every path
     * except the early returns finishes with the common cleanup at the bottom.
     */
    @Override
    public boolean onActionUp(int x, int y, int track, long eventTime, int trackIndex) {
        handler.removeCallbacks(longTapTimer);
        handler.removeCallbacks(selectTimer);

        // The last event in the selection becomes current and gets the edit markers.
        if (state == TouchState.SELECT_EVENTS_RECTANGLE)
        {
            view.getRegionEventEditor().onActionUp(x, y, track, eventTime, trackIndex);

            MIDIEventPtrVector rawPtrs = view.getRegionEventEditor().getSelectedEvents();
            if(rawPtrs.size() > 0){
                currentEvent = rawPtrs.get(rawPtrs.size() -1);
                updateEventControls(currentEvent);
                view.redrawTimeLine(true);
            }
        }
        else
        {
            // Keyboard mode skips all editing and only stops the played note.
            boolean drawToggle = (state == TouchState.DUMMY_EVENT_KEYBOARD);

            MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(track),true);
            if (mt == null)
                return false;

            int channelNr = mt.getChannelNrForEditing();

            if (!drawToggle) {
                // A long tap on a non-note type may have changed, added and modified events;
                // gathering them in one composite lets a single undo revert the whole stroke.
                if ((state == TouchState.LONG_TAP_EVENT) &&
                        (mt.getEventTypeForEditing() != MidiTrack.EditEventType.EDIT_NOTE_EVENT)) {
                    // Perform all command in one sequential composite command for undo purposes
                    DynamicCompositeCommand command = new DynamicCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, "Composite MIDIDrawController commands", true);
                    // After swigReleaseOwnership the Java wrapper no longer deletes the native
                    // command, which stays with the history it is added to.
                    command.swigReleaseOwnership();
                    if (originalEvents.size() > 0) {
                        Command changeCmd = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                toEventMap(originalEvents),
                                track,
                                mt.getRegionNr(view.midiRegion), true);
                        changeCmd.swigReleaseOwnership();
                        command.AddSubCommand(changeCmd);
                        // Time edits can leave the region out of order, so it is sorted after each
                        // recorded change.
                        view.midiRegion.sort();
                    } else if (addedEvents.size() > 0) {
                        Command addCmd = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                addedEvents,
                                track,
                                mt.getRegionNr(view.midiRegion), true);
                        addCmd.swigReleaseOwnership();
                        command.AddSubCommand(addCmd);
                        view.midiRegion.sort();
                    }
                    if (changedEvents.size() > 0) {
                        Command changeCmd = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                toEventMap(changedEvents),
                                track,
                                mt.getRegionNr(view.midiRegion), true);
                        changeCmd.swigReleaseOwnership();
                        command.AddSubCommand(changeCmd);
                        view.midiRegion.sort();
                    }
                    // The edits were already made on the region during the gesture, so the
                    // composite goes into history instead of being executed like the delete
                    // commands below.
                    command.AddToHistory();
                } else if ((state == TouchState.SHORT_TAP_EVENT) ||
                        ((state == TouchState.LONG_TAP_EVENT) && ((eventTime - downTime) <= 200))) {
                    // beginEditAt may never have run for this touch, so the anchor times are
                    // recomputed from the down position before a note can be added.
                    int lineNr = view.rowAtY(downY);

                    currentEvent = null;

                    double timeAtX = view.pixelToTime(downX);
                    if(CoreFactory.getCurrentProject().getPianoRollGridOption() != Project.GridOption.SNAP_TO_GRID)
                    {
                        anchorTime = timeAtX;
                    }
                    else
                        anchorTime = view.snapTime(timeAtX, false, mt.getEventTypeForEditing() != MidiTrack.EditEventType.EDIT_NOTE_EVENT);

                    MidiEditLeftPane leftPane = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
                    if (leftPane == null)
                        return false;

                    double anchorEndTime = anchorTime + leftPane.getNoteLengthInSeconds(anchorTime);
                    this.anchorEndTime = anchorEndTime;
                    anchorStartTime = anchorTime;

                    if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT) {
                        MIDIEvent hit = view.midiRegion.findNoteEvent(lineNr, view.pixelToTime(downX), GfxView.DipToPix(pickRange) / view.zoomLevel, 0, view.pixelToTime(0), view.pixelToTime(view.getVisiblePartX()));
                        // A tap on empty space first clears an existing selection; only a tap with
                        // nothing selected adds a note, with doNoteOff true.
                        if (hit == null) {
                            MIDIEventPtrVector sels = view.getRegionEventEditor().getSelectedEvents();
                            if (sels.size() > 0) {
                                view.getRegionEventEditor().clearSelection();
                                view.redrawTimeLine(true);
                            } else {
                                addNewNote(channelNr, mt, lineNr, track, true);
                            }
                        } else {
                            // Tapping an unselected note deletes it at once; tapping a selected
                            // one opens a menu for the selection.
                            if (!hit.isSelected()) {
                                DeleteMIDIEventCommand delCmd = new DeleteMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                        hit,
                                        track,
                                        mt.getRegionNr(view.midiRegion), true);
                                delCmd.swigReleaseOwnership();
                                delCmd.Execute(false);

                                CoreFactory.getCurrentProject().getMarkers().hideEditMarkers();
                            } else {
                                // The order of these entries gives the indices 0 to 3 tested in
                                // onClick.
                                final CharSequence[] items = {AE5MobileActivity.m_activity.getResources().getString(StringIds.deleteSelectedEvents),
                                        AE5MobileActivity.m_activity.getResources().getString(StringIds.copy),
                                        AE5MobileActivity.m_activity.getResources().getString(StringIds.deleteEvents),
                                        AE5MobileActivity.m_activity.getResources().getString(StringIds.editOrShowQuestion)};

                                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                                builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.selectedEventsTitle));
                                builder.setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int item) {
                                        try {
                                            if (item == 0)
                                                view.deleteSelectedEvents();
                                            else if (item == 1)
                                                view.OnCopy();
                                            else if (item == 2) {
                                                MIDIEventPtrVector rawPtrs = view.getRegionEventEditor().getSelectedEvents();
                                                MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(track),true);
                                                DeleteMIDIEventsCommand delCmd = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, rawPtrs, track, mt.getRegionNr(view.midiRegion), true);
                                                delCmd.swigReleaseOwnership();
                                                delCmd.Execute(false);
                                                view.redrawTimeLine(true);
                                            }
                                            else if (item == 3) {
                                                view.onEditOrShowQuestion();
                                            }
                                        } catch (Exception ex) {
                                            MiscGui.ShowException("in MIDIDrawController 1", ex, true);
                                        }
                                    }
                                });
                                AlertDialog alert = builder.create();
                                // Keeps the list's scrollbar visible instead of letting it fade.
                                alert.getListView().setScrollbarFadingEnabled(false);
                                alert.show();
                            }
                        }
                    } else if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PC_EVENT) {

                        // Deletes the first program change within twice the tolerance, divided by
                        // the zoom level, of the release position.
                        MIDIEventPtrVector rawPtrs = view.midiRegion.findOtherEventsNoChannel(view.pixelToTime(x), view.pixelToTime(view.getVisiblePartX()), (tolerancePx * 2) / view.zoomLevel, MIDIEvent.EventType.PC);

                        if (rawPtrs.size() > 0) {
                            DeleteMIDIEventCommand delCmd = new DeleteMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                    rawPtrs.get(0),
                                    track,
                                    mt.getRegionNr(view.midiRegion), true);
                            delCmd.swigReleaseOwnership();
                            delCmd.Execute(false);
                        }
                    } else if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_VELOCITY) {
                        // Applies the velocity at the release position and records one change
                        // command for the notes it snapshotted.
                        editVelocity(mt, x, y);
                        if (originalEvents.size() > 0)
                        {
                            Command changeCmd = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                    toEventMap(originalEvents),
                                    track,
                                    mt.getRegionNr(view.midiRegion), true);
                            changeCmd.swigReleaseOwnership();
                            changeCmd.AddToHistory();
                            view.redrawTimeLine(true);
                        }
                    }
                }
                else if ((state == TouchState.MOVING_EVENT) || (state == TouchState.STRETCHING_NOTE_EVENT)) {
                    if (currentEvent != null) {
                        if (eventsDirty)
                            sendMidiEvent(mt, currentEvent.getPmEventNoteOff(), true);

                        // A snapshot means an existing note was edited; without one, currentEvent
                        // is recorded through an AddMIDIEventCommand added to history.
                        if (originalEvents.size() > 0) {
                            // There were original(s) so the user have been editing
                            // the event directly
                            if ((state == TouchState.MOVING_EVENT) &&
                                    (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT) &&
                                    (addedEvents.size() == 0) &&
                                    (originalEvents.size() == 1)) {
                                // Check if it actually moved
                                Iterator<Map.Entry<MIDIEvent, MIDIEvent>> iterator = originalEvents.entrySet().iterator();
                                if (iterator.hasNext()) {
                                    Map.Entry<MIDIEvent, MIDIEvent> entry = iterator.next();

                                    // Access the key
                                    MIDIEvent originalEvent = entry.getKey();
                                    MIDIEvent fromMap = entry.getValue();

                                    // Makes the touched note the only selected event, in the
                                    // region and in the editor's list, and shows its velocity in
                                    // the left pane.
                                    view.midiRegion.unselectAllEvents();
                                    MIDIEventPtrVector sels = view.getRegionEventEditor().getSelectedEvents();
                                    sels.clear();
                                    MIDIEvent inRegion = view.midiRegion.lookUpEvent(originalEvent);
                                    if (inRegion != null) {
                                        inRegion.setSelected(true);
                                        sels.add(inRegion);
                                        MidiEditLeftPane leftPane = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
                                        if (leftPane != null) {
                                            NoteEditPanel nep = leftPane.getNoteLayer();
                                            if (nep != null)
                                                nep.setVelocity(inRegion.getData2());
                                        }
                                    }

                                    // If all five fields still match the snapshot, the note did
                                    // not move and the tap counts as a selection. The snapshot is
                                    // dropped and the method returns early after doing the same
                                    // cleanup as at the end.
                                    if ((originalEvent.getStatus() == fromMap.getStatus()) &&
                                            (originalEvent.getData1() == fromMap.getData1()) &&
                                            (originalEvent.getData2() == fromMap.getData2()) &&
                                            (originalEvent.getSeconds() == fromMap.getSeconds()) &&
                                            (originalEvent.getEndSeconds() == fromMap.getEndSeconds())) {
                                        // It didn't move so it was selected. Just quit here
                                        originalEvents.clear();
                                        dragActive = false;
                                        view.setHoverRow(-1);
                                        state = TouchState.TAP_HANDLED;
                                        AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
                                        return true;
                                    }

                                    view.redrawTimeLine(true);
                                }
                            }
                            // onReset records originalEvents as a change, or as a delete when the
                            // edit start marker is at or after the end marker, and empties it; it
                            // does nothing while selectedEvent is null.
                            onReset();
                        } else {
                            Command addCmd = new AddMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                    currentEvent,
                                    track,
                                    mt.getRegionNr(view.midiRegion), true);
                            addCmd.swigReleaseOwnership();
                            addCmd.AddToHistory();
                        }

                        // The edited or added note may now be out of time order.
                        view.midiRegion.sort();
                    }

                    // Records whatever is still left: snapshots that onReset did not consume, or
                    // else events added during the gesture.
                    if (originalEvents.size() > 0) {
                        Command changeCmd = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                toEventMap(originalEvents),
                                track,
                                mt.getRegionNr(view.midiRegion), true);
                        changeCmd.swigReleaseOwnership();
                        changeCmd.AddToHistory();
                        view.midiRegion.sort();
                    } else if (addedEvents.size() > 0) {
                        Command addCmd = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                addedEvents,
                                track,
                                mt.getRegionNr(view.midiRegion), true);
                        addCmd.swigReleaseOwnership();
                        addCmd.AddToHistory();
                        view.midiRegion.sort();
                    }
                }
            } else {
                // Note played from the keyboard dialog

                if(eventsDirty)
                    sendMidiEvent(mt, currentEvent.getPmEventNoteOff(), true);
            }
        }

        // Common end of a gesture: dragging stops, the row highlight is cleared and TAP_HANDLED
        // makes any timer that is still running do nothing.
        dragActive = false;
        view.setHoverRow(-1);
        state = TouchState.TAP_HANDLED;

        AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();

        return true;
    }

    /**
     * Starts a gesture. Pending timers and the previous gesture's snapshots are dropped first;
     * addedEvents is emptied later by beginEditAt.
     */
    @Override
    public boolean onActionDown(int x, int y, int track, int headerOrRuler, long eventTime, int trackIndex)
    {
        handler.removeCallbacks(longTapTimer);
        handler.removeCallbacks(selectTimer);

        originalEvents.clear();
        changedEvents.clear();

        downTime = eventTime;

        MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(track),true);
        // A negative x marks a note played from the keyboard in the left pane; for a track not in
        // note editing the touch is refused.
        if(x < 0)
        {
            // Potentially adding a note from MIDI Keyboard Dialog
            if (mt.getEventTypeForEditing() != MidiTrack.EditEventType.EDIT_NOTE_EVENT)
                return false;

            int channelNr = mt.getChannelNrForEditing();

            lastNote = view.rowAtY(y);

            int velocity = 100;
            MidiEditLeftPane leftPane = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
            if (leftPane != null)
            {
                NoteEditPanel editPanel = leftPane.getNoteLayer();
                if (editPanel != null)
                    velocity = editPanel.getVelocity();
            }

            // The event is not added to the region; it exists only to be played and moved in
            // pitch, and its note off is sent at release.
            currentEvent = CoreFactory.createMidiEvent(0.0, 1.0, lastNote, velocity, channelNr);
            showNoteText(lastNote);
            // Also send the event to play the note
            sendMidiEventDirty(mt, currentEvent.getPmEvent(), true);

            dragActive = true;
            state = MidiDrawController.TouchState.DUMMY_EVENT_KEYBOARD;
 
            view.redrawTimeLine(true);

            return true;
        }

        // Normal touch: nothing is edited until selectTimer fires after selectTimeMs, and it does
        // nothing if the finger has moved away or lifted by then.
        state = MidiDrawController.TouchState.SHORT_TAP_EVENT;
        handler.postDelayed(selectTimer, selectTimeMs);
        downX = x;
        downY = y;
        downTrack = track;

        // Cleared so a drag without a grabbed note does not reuse the previous offset.
        grabOffset = 0;
        return true;
    }

    /**
     * Drives the edit set up by the timers or by keyboard mode. Without dragActive it returns
     * false and leaves the move to the caller.
     */
    @Override
    public boolean onActionMove(int x, int y, int track, long moveTime)
    {
        // Example: with a tapSlop of 20 px, a move of 25 px in either direction before selectTimer
        // fires gives up the tap and lets the view take over the move.
        if (state == TouchState.SHORT_TAP_EVENT)
        {
            if (Math.abs(x - downX) > tapSlop ||
                    Math.abs(y - downY) > tapSlop )
            {
                state = TouchState.TAP_HANDLED;
                view.setMoveOverride(true, x, y);

                return false;
            }
        }
        else if(state == TouchState.SELECT_EVENTS_RECTANGLE)
        {
            // The region editor draws and updates the selection rectangle.
            return view.getRegionEventEditor().onActionMove(x, y, track, moveTime);
        }

        if (dragActive)
        {
            MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(track),true);

            // Example: a grab offset of 0.3 s with the finger at 0.2 s gives -0.1 s, clamped to 0
            // s before snapping.
            double seconds = view.pixelToTime(x);
            seconds -= grabOffset;
            if (seconds < 0) {
                seconds = 0;
            }
            seconds = CoreFactory.getCurrentProject().snapToPianoRollGridSeconds(seconds);

            if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT) {
                if (currentEvent != null) {
                    int le = view.rowAtY(y);

                    // The deltas are taken before currentEvent changes, so the rest of the
                    // selection moves by exactly the same amount.
                    double deltaTime = seconds - currentEvent.getSeconds();
                    int deltaNote = le - currentEvent.getData1();

                    if ((state == TouchState.MOVING_EVENT) ||
                            (state == TouchState.DUMMY_EVENT_KEYBOARD)) {
                        // Move the event to the left or to the right
                        currentEvent.setSeconds(seconds);
                        // Keeps the duration: a note from 2.0 s to 2.5 s moved to 3.0 s ends at
                        // 3.5 s.
                        currentEvent.setEndSeconds(seconds + (originalEnd - anchorStartTime));
                        // On a pitch change the old pitch's note off is sent before data1 changes
                        // and the new pitch's note on after, so what is heard follows the drag.
                        if ((le - lastNote != 0) && (currentEvent.getType() == MIDIEvent.EventType.NOTE))
                            sendMidiEvent(mt, currentEvent.getPmEventNoteOff(), false);

                        currentEvent.setData1( (short)le );
                        if ((le - lastNote != 0) && (currentEvent.getType() == MIDIEvent.EventType.NOTE))
                            sendMidiEventDirty(mt, currentEvent.getPmEvent(), false);

                        // The keyboard note is not part of the region, so no selection moves with
                        // it and no markers are set.
                        if(currentEvent.isSelected() && (state != TouchState.DUMMY_EVENT_KEYBOARD))
                            shiftSelectedEvents(currentEvent, deltaTime, deltaNote);

                        if(state != TouchState.DUMMY_EVENT_KEYBOARD)
                            updateEventControls(currentEvent);
                    } else if (state == TouchState.STRETCHING_NOTE_EVENT) {
                        // Move the end of the event
                        double seconds2 = view.pixelToTime(x);
                        double toSet = CoreFactory.getCurrentProject().snapToPianoRollGridSeconds(seconds2);

                        setEventEnd(toSet);
                        updateEventControls(currentEvent);
                    }

                    lastNote = le;
                    view.redrawTimeLine(true);
                    showNoteText(lastNote);
                }
            }
            else if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_VELOCITY) {
                editVelocity(mt, x, y);

                view.redrawTimeLine(true);
            }
            else if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CC_EVENT) {
                // Adds a CC at the new time whenever none with the track's CC number lies nearby,
                // so a drag draws a trail of events.
                editControlChange(mt, y, seconds, mt.getChannelNrForEditing()); // CC is an edit event
                view.redrawTimeLine(true);
            }
            else if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PC_EVENT) {
                // The vertical position is passed on and turned into a program number inside
                // editProgramValue.
                editProgramValue(y, seconds);
                view.redrawTimeLine(true);
            }
            else if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CHANNEL_PRESSURE_EVENT) {
                editChannelPressure(mt, y, seconds, mt.getChannelNrForEditing());
                view.redrawTimeLine(true);
            }
            else if (mt.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PITCH_BEND_EVENT) {
                editPitchBend(mt, y, seconds, mt.getChannelNrForEditing());
                view.redrawTimeLine(true);
            }

            return true;
        }
        else
            return false;
    }

    /**
     * Removes all three runnables from the handler so none of them runs after the controller is
     * discarded.
     */
    @Override
    public void cleanUp()
    {
        if ((handler != null) && (longTapTimer != null))
            handler.removeCallbacks(longTapTimer);

        if ((handler != null) && (selectTimer != null))
            handler.removeCallbacks(selectTimer);

        if ((handler != null) && (noteOffRunnable != null))
            handler.removeCallbacks(noteOffRunnable);
    }

    /**
     * Live change from the level control: true moves the start and false the end, with the same 1
     * ms minimum and neighbour trimming as the drag.
     */
    @Override
    public void onLevelChanged(boolean leftRight, double value)
    {
        if (selectedEvent != null) {
            if (leftRight)
                setEventStart(value);
            else
                setEventEnd(value);

            if (view != null)
                view.redrawTimeLine(true);
        }
    }

    /**
     * Rebuilds originalEvents from the events' current state, the selected event alone when it is
     * unselected plus the whole selection, then writes the final value directly without the 1 ms
     * check.
     */
    @Override
    public void onLevelCommitted(boolean leftRight, double value)
    {
        originalEvents.clear();
        if(selectedEvent != null)
        {
            if(!selectedEvent.isSelected())
                originalEvents.put(selectedEvent, CoreFactory.copyMidiEvent(selectedEvent));

            saveSelectionState();

            if(leftRight)
            {
                selectedEvent.setSeconds(value);
            }
            else
            {
                selectedEvent.setEndSeconds(value);
            }

            view.redrawTimeLine(true);
        }
    }

    /**
     * Records the originals of the last edit and empties originalEvents; nothing happens without
     * selectedEvent or snapshots.
     */
    @Override
    public void onReset()
    {
        if(selectedEvent != null)
        {
            if (originalEvents.size() > 0)
            {
                // Region number for the track shown in the view.
                int regionNr = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(view.trackIndex)).getRegionNr(view.midiRegion);
                // A start marker at or after the end marker leaves no length, so the edited events
                // get their original times back and a delete command is executed, built from the
                // snapshot copies.
                if (CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().getTimeFrames() >= CoreFactory.getCurrentProject().getMarkers().getEditEndMarker().getTimeFrames())
                {
                    // Special case with Set Ins and Outs
                    MIDIEventPtrVector rawPtrs = new MIDIEventPtrVector();
                    for (Map.Entry<MIDIEvent, MIDIEvent> entry : originalEvents.entrySet()) {
                        // Access the key
                        MIDIEvent originalEvent = entry.getKey();
                        MIDIEvent fromMap = entry.getValue();

                        // Restore the original times on the edited event
                        originalEvent.setSeconds(fromMap.getSeconds());
                        originalEvent.setEndSeconds(fromMap.getEndSeconds());

                        rawPtrs.add(fromMap);

                    }
                    DeleteMIDIEventsCommand delCmd = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                            rawPtrs,
                            view.trackIndex, regionNr, true);
                    delCmd.swigReleaseOwnership();
                    delCmd.Execute(false);
                    CoreFactory.getCurrentProject().getMarkers().hideEditMarkers();
                } else
                {
                    Command changeCmd = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                            toEventMap(originalEvents),
                            view.trackIndex,
                            regionNr, true);
                    changeCmd.swigReleaseOwnership();
                    changeCmd.AddToHistory();
                }
                originalEvents.clear();
                view.redrawTimeLine(true);
            }
        }
    }


    /**
     * The second parameter is the vertical pixel position, since callers pass y. A CC with the
     * track's CC number is added only when none lies within 2 divided by the zoom level of the
     * time; existing ones are left as they are. Example: channel 2 gives status 0xB0 | 2 = 0xB2.
     */
    public void editControlChange(MidiTrack track, int x, double bars, int channel) {
        MIDIEventPtrVector rawPtrs = view.midiRegion.findCCEventsNoChannel(bars, view.pixelToTime(view.getVisiblePartX()), 2.0 / view.zoomLevel, (short)track.getCCNrForEditing());
        int value = view.yToNote(x, 128.0, tolerancePx);

        if (rawPtrs.size() == 0) {
            PmEvent ev = new PmEvent();
            ev.setTimestamp(CoreFactory.secondsToPmTimestamp(bars));
            ev.setMessage(Misc.packRgb(0xb0 | channel, track.getCCNrForEditing(), value));

            MIDIEvent toAdd = CoreFactory.createMidiEventFromPm(ev);
            MIDIEvent addedEvent = view.midiRegion.addEvent(toAdd);
            addedEvents.add(addedEvent);
        }

        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.",
                "Nr = " + Integer.toString(track.getCCNrForEditing()),
                "Value = " + Integer.toString(value));
    }

    /**
     * Adds a channel pressure event with status 0xD0 | channel when none is near the time on this
     * channel; otherwise the existing ones are snapshotted and their data1 set to the value under
     * y.
     */
    public void editChannelPressure(MidiTrack track, int x, double bars, int channel) {
        MIDIEventPtrVector rawPtrs = view.midiRegion.findOtherEvents(bars, view.pixelToTime(view.getVisiblePartX()), 2.0 / view.getZoomLevel(), MIDIEvent.EventType.CHANNEL_PRESSURE, (short)channel);
        int value = view.yToNote(x, 128.0, tolerancePx);

        if (rawPtrs.size() == 0) {
            PmEvent ev = new PmEvent();
            ev.setTimestamp(CoreFactory.secondsToPmTimestamp(bars));
            ev.setMessage(Misc.packRgb(0xd0 | channel, value, 0));

            MIDIEvent toAdd = CoreFactory.createMidiEventFromPm(ev);
            MIDIEvent addedEvent = view.midiRegion.addEvent(toAdd);
            addedEvents.add(addedEvent);
        } else {
            for (int i = 0; i < rawPtrs.size(); i++)
                rememberChanged(rawPtrs.get(i));
            view.midiRegion.setEvents1stValue(rawPtrs, (short)value);
        }

        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Channel pr.",
                "Value = " + Integer.toString(value),
                MiscGui.formatBarPosition(bars));
    }

    /**
     * Skips events that were added in this gesture, since their undo is the add command, and
     * events already snapshotted; the match is by native address.
     */
    void rememberChanged(MIDIEvent rawEvent) {
        // Counts with long against the vector size and casts back to int for get.
        long it = 0;
        long endIt = addedEvents.size();
        for (; it != endIt; it++) {
            if (MIDIEvent.getCPtr(rawEvent) == MIDIEvent.getCPtr(addedEvents.get((int)it)))
                return;
        }

        for (Map.Entry<MIDIEvent,MIDIEvent> entry : changedEvents.entrySet()) {
            if (MIDIEvent.getCPtr(entry.getKey()) == MIDIEvent.getCPtr(rawEvent))
                return;
        }

        changedEvents.put(rawEvent, CoreFactory.copyMidiEvent(rawEvent));
    }

    /**
     * Inserts a note from anchorTime to anchorEndTime with pitch lineNr and the left pane's
     * velocity, 100 when no note panel is shown, and executes the add command at once. The
     * inserted event gets the edit markers, is played, and its note off is queued for
     * noteOffRunnable. Returns the inserted event, or null when the command reports none.
     */
    MIDIEvent addNewNote(int channelNr, MidiTrack hostedBy, int lineNr, int trackNumber, boolean doNoteOff)
    {
        int velocity = 100;
        MidiEditLeftPane leftPane = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
        if (leftPane != null) {
            NoteEditPanel editPanel = leftPane.getNoteLayer();
            if (editPanel != null)
                velocity = editPanel.getVelocity();
        }

        MIDIEvent midiEvent = CoreFactory.createMidiEvent(anchorTime, anchorEndTime, lineNr, velocity, channelNr);

        AddMIDIEventCommand addCmd = new AddMIDIEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                midiEvent,
                trackNumber,
                hostedBy.getRegionNr(view.midiRegion), doNoteOff);
        addCmd.swigReleaseOwnership();
        addCmd.Execute(false);

        // The event the command inserted is the region's own, so markers and playback use it
        // rather than the local event.
        MIDIEvent lastAddedEvent = addCmd.getLastAddedEvent();

        if(lastAddedEvent != null)
        {
            updateEventControls(lastAddedEvent);

            // Send the first midi note on to the midi output device
            sendMidiEventDirty(hostedBy, lastAddedEvent.getPmEvent(), true);

            pendingNoteOffs.add(lastAddedEvent.getPmEventNoteOff());
        }

        // Posted even when no event was added; with an empty queue the runnable sends nothing.
        handler.postDelayed(noteOffRunnable, noteOffDelayMs);


        // To update the timeline
        view.drawTimeCodeRastPort(true);

        return lastAddedEvent;
    }

    /**
     * Always adds a new program change at the given time, with the program under the vertical
     * position, and makes it currentEvent so the drag that follows moves it.
     */
    public void addProgramChange(MidiTrack track, int x, double bars, int channel) {
        int value = view.yToNote(x, 128.0, tolerancePx);

        // Add a program change event at this position
        PmEvent ev = new PmEvent();
        ev.setTimestamp(CoreFactory.secondsToPmTimestamp(bars));
        ev.setMessage(Misc.packRgb(0xc0 | channel, value, 0));

        MIDIEvent toAdd = CoreFactory.createMidiEventFromPm(ev);
        currentEvent = view.midiRegion.addEvent(toAdd);
        addedEvents.add(currentEvent);

        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Program ch.",
                "Nr = " + Integer.toString(value),
                MiscGui.formatBarPosition(bars));

    }

    /**
     * Pitch bend is 14-bit, 0 to 16383, with 8192 as the centre. It is sent as LSB value & 0x7f
     * and MSB value / 128: 10000 gives 16 and 78. Events already near the time on this channel are
     * snapshotted and overwritten; otherwise a new one is added.
     */
    public void editPitchBend(MidiTrack track, int x, double bars, int channel) {
        MIDIEventPtrVector rawPtrs = view.midiRegion.findOtherEvents(bars, view.pixelToTime(view.getVisiblePartX()), 2.0 / view.getZoomLevel(), MIDIEvent.EventType.PITCH_BEND, (short)channel);
        // Screen height of the centre value, used for the 8 dip band that snaps to 8192.
        int displayMiddle = view.noteToY((short)8192, 16384.0, tolerancePx);
        int value = 8192;
        // Only snap to 0 when we are very near 0, else the user cannot
        // change the value
        if (!((x >= (displayMiddle - GfxView.DipToPix(8.0F))) &&
                (x <= (displayMiddle + GfxView.DipToPix(8.0F)))))
            value = view.yToNote(x, 16384.0, tolerancePx);

        if (rawPtrs.size() == 0) {
            // Add a PitchBend event at this position
            PmEvent ev = new PmEvent();
            ev.setTimestamp(CoreFactory.secondsToPmTimestamp(bars));
            ev.setMessage(Misc.packRgb(0xe0 | channel, value & 0x7f, value / 128));

            MIDIEvent toAdd = CoreFactory.createMidiEventFromPm(ev);
            MIDIEvent addedEvent = view.midiRegion.addEvent(toAdd);
            addedEvents.add(addedEvent);
        } else {
            for (int i = 0; i < rawPtrs.size(); i++)
                rememberChanged(rawPtrs.get(i));
            view.midiRegion.setEvents1stValue(rawPtrs, (short)(value & 0x7f));
            view.midiRegion.setEvents2ndValue(rawPtrs, (short)(value / 128));
        }

        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Pitch bend",
                "Value = " + Integer.toString(value),
                MiscGui.formatBarPosition(bars));
    }

    public MidiDrawController.TouchState getState() {
        return state;
    }

    /**
     * Phases of one gesture. ADD_EVENT_DOWN is only the initial value; SHORT_TAP_EVENT lasts from
     * the down event until a timer, a move or the release decides; TAP_HANDLED marks a finished or
     * abandoned gesture.
     */
    enum TouchState
    {
        ADD_EVENT_DOWN, SHORT_TAP_EVENT, LONG_TAP_EVENT, MOVING_EVENT, STRETCHING_NOTE_EVENT, SELECT_EVENTS_RECTANGLE,
        DUMMY_EVENT_KEYBOARD, // As part of coupling to MidiKeyboard dialog (left pane)
        TAP_HANDLED
    }

    /**
     * Sends the pending note offs after a short delay
     */
    private final Runnable noteOffRunnable = new Runnable()
    {
        @Override
        public void run() {
            try {
                // Uses the track of the last normal down event.
                MidiTrack track = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(downTrack), true);
                if (track != null)
                {
                    // sendMidiEvent clears eventsDirty, so it is saved and restored to keep a
                    // pending note off for a dragged note from being lost.
                    boolean wasDirty = eventsDirty;
                    for (int eventCtr = 0; eventCtr < pendingNoteOffs.size(); eventCtr++)
                    {
                        sendMidiEvent(track, pendingNoteOffs.get(eventCtr), true);
                    }
                    // Emptied only after all queued note offs have been sent; if the track is
                    // missing they stay queued.
                    pendingNoteOffs.clear();
                    eventsDirty = wasDirty;
                }
            }
            catch (Exception e)
            {
                Logger.logError("Exception in MIDIDrawController::runNoteOffRunnable" + e.toString());
            }
        }
    };
}
