/*
 * Lets the user erase MIDI events by touching or dragging over them and records the erasure as one
 * undoable command. A press starts a fresh pending vector, and each press or move calls
 * collectEvents. That method removes the hit events from the edited region at once and keeps
 * copies in pendingEvents. On release, those copies are handed to a DeleteMIDIEventsCommand that
 * goes into the history. pendingEvents is the shared state: while it is null, collectEvents does
 * nothing, so events are only collected after onActionDown has run.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.Track;

public class MidiEventSelector implements MarkerInputHandler
{
    private MidiEditDisplay editor;
    private MIDIEventPtrVector pendingEvents;

    public MidiEventSelector(MidiEditDisplay _editor)
    {
        editor = _editor;
    }

    /**
     * Collect all events at the given coordinates in the event to delete vector
     * @return true if any event was found
     */
    private boolean collectEvents(int x, int y, int itemNr)
    {
        // Null means no gesture is in progress, for example a move that arrives without a
        // preceding press.
        if (pendingEvents == null)
            return false;

        boolean somethingChanged = false;
        boolean result = false;

        // Note lookup uses the row under y together with the time under x, whereas the CC and
        // other-event lookups below use only time.
        int y_pix = editor.rowAtY(y);
        Track track = CoreFactory.getTracks().get(itemNr);
        final MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(track, true);
        if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT)
        {
            MIDIEvent event = editor.midiRegion.findNoteEventNoChannel(y_pix, editor.pixelToTime(x));
            if (event != null)
            {
                result = true;
                if (event.isSelected())
                    somethingChanged = true;
                // The copy is taken before deleteEvent because the region removes the original,
                // and the copy is what the command later needs.
                MIDIEvent eventCopy = CoreFactory.copyMidiEvent(event);
                pendingEvents.add(eventCopy);
                editor.midiRegion.deleteEvent(event);
            }
        }
        else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CC_EVENT)
        {
            // Searches around the time under x, using the time at the visible left edge. The
            // tolerance is in pixels and divided by zoomLevel, so it is looser in time when
            // zoomed out.
            MIDIEventPtrVector events = editor.midiRegion.findCCEventsNoChannel(editor.pixelToTime(x), editor.pixelToTime(editor.getVisiblePartX()), MidiDrawController.tolerancePx / editor.zoomLevel, (short)midiTrack.getCCNrForEditing());
            if (events.size() > 0)
            {
                result = true;
                
                for (int i=0; i < events.size(); i++)
                {
                    if (events.get(i).isSelected())
                        somethingChanged = true;

                    MIDIEvent eventCopy = CoreFactory.copyMidiEvent(events.get(i));
                    pendingEvents.add(eventCopy);
                }
                editor.midiRegion.deleteMidiEvents(events);
            }
        }
        else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CHANNEL_PRESSURE_EVENT)
        {
            // channel pressure events are not handled
        }
        else
        {
            // The edit type chosen on the track is converted to a MIDI event type, so only events
            // of that one kind are found near the touched time.
            MIDIEventPtrVector events = editor.midiRegion.findOtherEventsNoChannel(editor.pixelToTime(x), editor.pixelToTime(editor.getVisiblePartX()), MidiDrawController.tolerancePx / editor.zoomLevel, MidiTrack.toMidiEventType(midiTrack.getEventTypeForEditing()));
            if (events.size() > 0)
            {
                result = true;

                for (int i=0; i < events.size(); i++)
                {
                    if (events.get(i).isSelected())
                        somethingChanged = true;

                    MIDIEvent eventCopy = CoreFactory.copyMidiEvent(events.get(i));
                    pendingEvents.add(eventCopy);
                }
                editor.midiRegion.deleteMidiEvents(events);
            }
        }

        if (somethingChanged)
        {
            // a selected event was hit: delete all selected events as well
            MIDIEventPtrVector allSelectedEvents = editor.midiRegion.getAllSelectedEvents();
            for (int i=0; i < allSelectedEvents.size(); i++)
            {
                MIDIEvent eventCopy = CoreFactory.copyMidiEvent(allSelectedEvents.get(i));
                pendingEvents.add(eventCopy);
            }
            editor.midiRegion.deleteMidiEvents(allSelectedEvents);
            editor.getRegionEventEditor().selectAllInRegion();
        }

        return result;
    }

    @Override
    public void cleanUp()
    {
    }

    @Override
    public boolean consumesEvents()
    {
        // Returning true keeps touches in the editor from being passed on while this selector is
        // active.
        return true;
    }

    @Override
    public boolean onActionUp(int x, final int y, final int itemNr, long downTime, int pointerId)
    {
        // Nothing is recorded when the gesture hit no events, so an empty drag adds no history
        // entry.
        if (pendingEvents != null)
        {
            if (pendingEvents.size() > 0)
            {
                {

                    Track track = CoreFactory.getTracks().get(itemNr);
                    MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(track, true);
                    // The command receives the collected copies plus the track and region index,
                    // so undo can put the events back into the same region.
                    Command deleteCommand = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                            pendingEvents, itemNr, midiTrack.getRegionNr(editor.midiRegion), true);
                    // Gives ownership of the native command object to the native side, so that
                    // Java garbage collection does not free it while the history holds it.
                    deleteCommand.swigReleaseOwnership();
                    deleteCommand.AddToHistory();
                    // Clearing the vector ends the gesture, so later moves collect nothing until
                    // the next press.
                    pendingEvents = null;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onActionDown(final int x, final int y, final int itemNr, final int index, long downTime, int pointerId)
    {
        // start collecting the events to delete
        pendingEvents = new MIDIEventPtrVector();

        if (collectEvents(x, y, itemNr))
        {
            editor.redrawTimeLine(true);
        }
        return true;
    }

    @Override
    public boolean onActionMove(int x, int y, int itemNr, long downTime)
    {
        if (collectEvents(x, y, itemNr))
        {
            editor.redrawTimeLine(true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(int x, int y, int itemNr)
    {
        return false;
    }
}
