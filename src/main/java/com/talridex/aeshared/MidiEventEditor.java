/*
 * Turns touch gestures on a MIDI region editor into edits of MIDI events. A short press-and-hold
 * timer decides whether a gesture edits an event, opens a paste menu, or starts a selection
 * rectangle that the region event editor handles. Depending on the track's editing type, a drag
 * moves or transposes notes, sets velocities, moves or sets controller and program change events,
 * or sets channel pressure and pitch bend, while sounding the dragged note on the track's output.
 * Copies of changed events are stored in originalEvents, and on release those copies feed an
 * undoable ChangeMIDIEventsCommand. Edit start and end markers show the current note and, through
 * the LevelListener calls, resize it or, when collapsed, delete it.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.talridex.aenative.ChangeMIDIEventsCommand;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.Project;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Track;

import java.util.HashMap;
import java.util.Map;

/**
 * Expects down, move and up calls in that order; editState, set by onActionDown and by the two
 * timers, gates what onActionMove and onActionUp do.
 */
public class MidiEventEditor implements MarkerInputHandler, LevelListener {
	/**
	 * True once a gesture has found something to edit; onActionMove only changes events while it
	 * is set, and both onActionDown and onActionUp clear it.
	 */
	private boolean active = false;
	/**
	 * Press time in seconds, snapped to the grid when snapping is on; set by beginEdit and used as
	 * the start time for controller, pressure and pitch bend edits.
	 */
	private double pressTime = -1;
	/**
	 * Row the dragged note last sounded at, so onActionMove retriggers the preview only when the
	 * row changes.
	 */
	private int lastPitch = -1;
	/**
	 * Holds the x coordinate passed as pointerId at touch down; onActionMove measures the
	 * horizontal drag distance from it.
	 */
	private int pointerId = 0;
	/**
	 * Start and end in seconds of the picked note when the drag began; endPos minus startPos keeps
	 * a moved note's length fixed.
	 */
	private double startPos = 0.0;
	private double endPos = 0.0;

	/**
	 * Set when a preview note actually reached an output device or SoundFont track, so onActionUp
	 * knows it must send the matching note off.
	 */
	private boolean eventInserted = false;

	/**
	 * Event under the finger for the current gesture; null when nothing was hit.
	 */
	private MIDIEvent selectedEvent;

	/**
	 * Pixel distance a finger may drift during the hold before the press is treated as a scroll;
	 * the constructor overwrites it from preferences.
	 */
	public int touchSlop = 4;

	private MidiEditDisplay editor;

	/**
	 * Maps each live event touched in this gesture to a copy of its state before the change; the
	 * copies become the before-state of the undo command, and every touch down clears the map.
	 */
	private HashMap< MIDIEvent, MIDIEvent> originalEvents;
	/**
	 * Event whose bounds the edit markers currently show; marker drags in onLevelChanged and
	 * onLevelCommitted act on it.
	 */
	public MIDIEvent currentEvent;
	
	/**
	 * Pick distance in dip for hitting a note; beginEdit converts it to pixels and then to
	 * seconds.
	 */
	private int pickRange;
	
	public MidiEventEditor(MidiEditDisplay editor)
	{
		this.editor = editor;
		this.originalEvents = new HashMap<MIDIEvent, MIDIEvent>();
		currentEvent = null;
		
		// The activity's default preferences supply both the slop, converted from dip to pixels,
		// and the note pick range.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
		touchSlop = GfxView.DipToPix(GfxView.readPopUpMenuRange(prefs));

		// Markers start hidden; showEventValues turns them on once a note is picked.
		CoreFactory.getCurrentProject().getMarkers().hideEditMarkers();
		
		// Defaults to 10 dip when the preference is not set.
		pickRange = prefs.getInt("MIDIEditorPickRange", 10);
	}
	
    /**
     * Moves every other selected event by the same time and value deltas as the dragged one,
     * comparing native pointers because two Java wrappers may refer to the same native event.
     * Notes shift start, end and pitch, program changes shift time and number, and other types
     * only move in time. Example: dragging a note 0.25 s later and two rows up moves a selected
     * note at 1.0–1.5 s, pitch 60, to 1.25–1.75 s, pitch 62.
     */
    private void shiftOtherEvents(MIDIEvent excludedEvent, double secondsDiff, int dataDiff)
    {
    	MIDIEventPtrVector otherEvents = editor.getRegionEventEditor().getSelectedEvents();
        for(int i=0;i<otherEvents.size(); i++)
        {
        	if (MIDIEvent.getCPtr(otherEvents.get(i)) != MIDIEvent.getCPtr(excludedEvent))
        	{
    			otherEvents.get(i).setSeconds(otherEvents.get(i).getSeconds() + secondsDiff);
    			if (otherEvents.get(i).getType() == MIDIEvent.EventType.NOTE)
    			{
	    			otherEvents.get(i).setData1((short) (otherEvents.get(i).getData1() + dataDiff));
	    			otherEvents.get(i).setEndSeconds(otherEvents.get(i).getEndSeconds() + secondsDiff);
    			}
    			else if (otherEvents.get(i).getType() == MIDIEvent.EventType.PC)
    			{
	    			otherEvents.get(i).setData1((short) (otherEvents.get(i).getData1() + dataDiff));
    			}
        	}
        }  
    }
    
    /**
     * Backs up every event currently selected in the region event editor, so moving or resizing
     * the whole selection can be undone as one command.
     */
    private void saveOriginalEvents()
    {
    	MIDIEventPtrVector otherEvents = editor.getRegionEventEditor().getSelectedEvents();
        for(int i=0;i<otherEvents.size(); i++)
        {
        	MIDIEvent event = otherEvents.get(i);        	
        	originalEvents.put(event, CoreFactory.copyMidiEvent(event));
        }        	
    }
    
    /**
     * Stops the preview by sending the message at once (timestamp 0) to the track's MIDI output if
     * it has one, otherwise to its SoundFont track when the cast succeeds. A channel modifier
     * above -1 replaces the low four bits, the channel nibble of the status byte, so a 0x80 note
     * off with modifier 3 goes out as 0x83. eventInserted is cleared whether or not anything was
     * sent.
     */
    private void removeEventFromTrack(MidiTrack track, PmEvent pmEvent, boolean useUI) {
		pmEvent.setTimestamp(0);
    	if (track.getOutputDevice() != null)
    	{
    		int outputChannel = track.getMidiOutputChannelModifier();
    		if (outputChannel > -1)
    			pmEvent.setMessage((pmEvent.getMessage() & 0xfffffff0) | outputChannel); 
			
    		track.getOutputDevice().sendMsgNow(pmEvent);
    	}
    	else
    	{
    		SFTrack sfTrack = CoreFactory.castToSfTrack(track);
    		if (sfTrack != null)
    			sfTrack.sendEventNow(pmEvent);
    	}
    	eventInserted = false;
    }

	/**
	 * Counterpart of removeEventFromTrack: sounds the event at once on the same output path with
	 * the same channel override and highlights a row taken from the message. eventInserted is set
	 * only when some output actually received the event.
	 */
	private void addEventToTrack(MidiTrack track, PmEvent pmEvent, boolean useUI) {
		pmEvent.setTimestamp(0);
		editor.setHoverRow(Misc.getGreenComponent(pmEvent.getMessage()));
		if (track.getOutputDevice() != null)
		{
			int outputChannel = track.getMidiOutputChannelModifier();
    		if (outputChannel > -1)
    			pmEvent.setMessage((pmEvent.getMessage() & 0xfffffff0) | outputChannel); 
			
			track.getOutputDevice().sendMsgNow(pmEvent);
			eventInserted = true;
		}
		else
		{
			SFTrack sfTrack = CoreFactory.castToSfTrack(track);
			if (sfTrack != null)
			{
				sfTrack.sendEventNow(pmEvent);
				eventInserted = true;
			}
		}
	}

    /**
     * Places the edit start and end markers on the event's start and end, converting seconds to
     * frames and passing the beat positions, then makes both visible; null hides them.
     * currentEvent follows, so the marker callbacks know which event they act on.
     */
    private void showEventValues(MIDIEvent event)
    {
    	if (event == null)
    	{
    		currentEvent = null;
    		CoreFactory.getCurrentProject().getMarkers().hideEditMarkers();
    	}
    	else
    	{
    		currentEvent = event;
    		
    		CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().setTime((int)CoreFactory.secondsToFrames(event.getSeconds()), event.getBeats());
    		CoreFactory.getCurrentProject().getMarkers().getEditEndMarker().setTime((int)CoreFactory.secondsToFrames(event.getEndSeconds()), event.getEndBeats());
    		CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().setVisible(true);    		
    		CoreFactory.getCurrentProject().getMarkers().getEditEndMarker().setVisible(true);
    	}
    }
	
	/**
	 * Offers Paste and Refresh in a dialog; Paste passes the received value to pasteAtRow and
	 * Refresh redraws the timeline. Exceptions in the click handler are shown through MiscGui
	 * instead of reaching the dialog.
	 */
	private void showRangeMenu(final int row) {
		CharSequence[] items = {AE5MobileActivity.m_activity.getString(StringIds.paste), AE5MobileActivity.m_activity.getString(StringIds.refresh)};
		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuTitle));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (which == 0)
						editor.pasteAtRow(row);
					else if (which == 1)
					{
						editor.redrawTimeLine(true);
					}
				} catch (Exception ex) {
					MiscGui.ShowException("in ShowRangePopupMenu onClick", ex, true);
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Keep a backup of an event
	 */
	private void rememberOriginal(MIDIEvent event)
	{
	    // Skips events already backed up: comparing native pointers keeps a second wrapper for the
	    // same native event from replacing the first, pre-change copy.
	    for (Map.Entry<MIDIEvent, MIDIEvent> entry : originalEvents.entrySet()) {
	        if (MIDIEvent.getCPtr(entry.getKey()) == MIDIEvent.getCPtr(event))
	        {
	        	return;
	        }
	    }
	
	    originalEvents.put(event, CoreFactory.copyMidiEvent(event));		
	}
    
    /**
     * Resizes every other selected note by the dragged note's delta, moving starts when
     * startAdjust is set and ends otherwise, and skips any note that would be left 1 ms or
     * shorter. Example: for a note at 1.0–1.5 s, a start delta of +0.6 would give 1.6, which is
     * not before 1.499, so that note keeps its start.
     */
    private void adjustOtherEvents(MIDIEvent event, double secondsDiff, boolean startAdjust)
    {
    	MIDIEventPtrVector otherEvents = editor.getRegionEventEditor().getSelectedEvents();
        for(int i=0;i<otherEvents.size(); i++)
        {
        	if (MIDIEvent.getCPtr(otherEvents.get(i)) == MIDIEvent.getCPtr(event))
        		continue;
        	
        	// Only note events are resized
        	if (otherEvents.get(i).getType() == MIDIEvent.EventType.NOTE)
        	{
        		if (startAdjust)
        		{
		        	if ((otherEvents.get(i).getSeconds() + secondsDiff) < (otherEvents.get(i).getEndSeconds() - 0.001))
		        		otherEvents.get(i).setSeconds(otherEvents.get(i).getSeconds() + secondsDiff);
        		}
        		else
        		{
	        		if ((otherEvents.get(i).getEndSeconds() + secondsDiff) > (otherEvents.get(i).getSeconds() + 0.001))
	        			otherEvents.get(i).setEndSeconds(otherEvents.get(i).getEndSeconds() + secondsDiff);
        		}
        	}
        }  
    }  

	/**
	 * Runs when the hold timer fires and decides, from the track's editing type, what the press
	 * hits; pointerId and y here are the press x and y. Notes and program changes need an event
	 * near the press, while the other types edit whatever events lie there. The result tells
	 * editTimer whether the gesture became an edit; false leads to the paste menu or the selection
	 * rectangle.
	 */
	private boolean beginEdit(int pointerId, int y, int trackIndex) {
		int row = editor.rowAtY(y);
		Track track = CoreFactory.getTracks().get(trackIndex);
		MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(track, true);
		boolean consumeEvents = true;

		// Forgets the previous gesture's event before searching.
		selectedEvent = null;
		this.currentEvent = null;		

		int channel = midiTrack.getChannelNrForEditing();
		
		double startTimePixel = editor.pixelToTime(pointerId);
		
		// Without grid snapping the raw press time is used; otherwise it is snapped, passing
		// whether the track edits something other than notes.
		if (CoreFactory.getCurrentProject().getPianoRollGridOption() != Project.GridOption.SNAP_TO_GRID)
			pressTime = startTimePixel;
		else
			pressTime = editor.snapTime(startTimePixel, false, midiTrack.getEventTypeForEditing() != MidiTrack.EditEventType.EDIT_NOTE_EVENT);

		lastPitch = row;

		PmEvent pmEvent = new PmEvent();
		pmEvent.setTimestamp(CoreFactory.secondsToPmTimestamp(pressTime));

		if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT) {
			MidiRegion midiRegion = editor.midiRegion;

			// Convert the pick range in px to seconds
			double toleranceSeconds = GfxView.DipToPix(pickRange) / editor.zoomLevel; 
			
			int trackChannel = 1;
			// Looks for a note on this row within the tolerance of the press time, searching only
			// the visible span from pixel 0 to getVisiblePartX, with the channel argument fixed at
			// 1. For example, 10 dip giving 20 px at a zoomLevel of 100 px per second is a
			// tolerance of 0.2 s.
			selectedEvent = midiRegion.findNoteEvent(row, startTimePixel, toleranceSeconds, trackChannel, editor.pixelToTime(0), editor.pixelToTime(editor.getVisiblePartX()));
			// On a hit, the note's span is kept, the note is previewed, the markers show it, and
			// backups are taken.
			if (selectedEvent != null) {
				startPos = selectedEvent.getSeconds();
				endPos = selectedEvent.getEndSeconds();
				active = true;

				String rowName = MidiTrack.getNoteName(row, true);
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Note move", rowName + " (" + Integer.toString(selectedEvent.getData1()) + ")", MiscGui.formatBarPosition(startPos));
				addEventToTrack(midiTrack, selectedEvent.getPmEvent(), true);
				showEventValues(selectedEvent);

				// A selected note drags the whole selection, so every selected event needs a
				// backup for undo.
				if (selectedEvent.isSelected())
					saveOriginalEvents();
				else
					originalEvents.put(selectedEvent, CoreFactory.copyMidiEvent(selectedEvent));
			} else
				consumeEvents = false;
		} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_VELOCITY) {
			// Velocity editing starts without a hit test; setVelocity changes whatever notes lie
			// under the press.
			active = true;
			setVelocity(midiTrack, pointerId, y);
		} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CC_EVENT) {
			active = true;
			startPos = pressTime;
			// For CC the gesture only counts as an edit when changeControl finds events near the
			// press.
			consumeEvents = changeControl(midiTrack, y, startPos, channel, true);
		} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PC_EVENT) {
			startPos = pressTime;
			// Tolerance is twice tolerancePx, in pixels, converted to seconds in the search below.
			int tolerance = MidiDrawController.tolerancePx * 2;

			MidiRegion midiRegion = editor.midiRegion;

			// Takes the first program change on any channel within the tolerance of the press,
			// searching up to the visible right edge.
			MIDIEventPtrVector events = midiRegion.findOtherEventsNoChannel(startTimePixel, editor.pixelToTime(editor.getVisiblePartX()), tolerance / editor.zoomLevel, MIDIEvent.EventType.PC);

			if (events.size() > 0) {
				selectedEvent = events.get(0);
				active = true;

				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Program ch.", "Nr = " + Integer.toString(selectedEvent.getData1()), MiscGui.formatBarPosition(selectedEvent.getSeconds()));

				if (selectedEvent.isSelected())
					saveOriginalEvents();
				else
					originalEvents.put(selectedEvent, CoreFactory.copyMidiEvent(selectedEvent));
			} else
				consumeEvents = false;
		} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CHANNEL_PRESSURE_EVENT) {
			active = true;

			startPos = pressTime;
			// Channel pressure and pitch bend count as handled even with no event nearby, because
			// their return values are ignored here.
			changeChannelPressure(midiTrack, y, startPos);
		} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PITCH_BEND_EVENT) {
			active = true;

			startPos = pressTime;
			changePitchBend(midiTrack, y, startPos);
		} else
			consumeEvents = false;

		// Redraws in every case, since currentEvent was reset and values or markers may have
		// changed.
		editor.redrawTimeLine(true);
		AE5MobileActivity.m_activity.gfxView.invalidate();

		return consumeEvents;
	}

	/**
	 * Sets the end of the picked note, as the end marker does. The delta for the other selected
	 * notes comes from the old end, before the note changes, and the note's own change is skipped
	 * if it would leave it 1 ms or shorter.
	 */
	public void resizeNoteEnd(double timeInSec) {
		if (selectedEvent != null) {
			if (selectedEvent.isSelected()) {
				double diffSec = timeInSec - selectedEvent.getEndSeconds();
				adjustOtherEvents(selectedEvent, diffSec, false);
			}

			if (timeInSec > (selectedEvent.getSeconds() + 0.001))
				selectedEvent.setEndSeconds(timeInSec);
		}
	}

	/**
	 * Moves the picked program change to the drag time and sets its number from the finger's
	 * height on a 128-value scale, passing the same deltas to the other selected events. Deltas
	 * are taken before the update, so moving from program 10 to 14 shifts the rest by 4.
	 */
	public void changeProgram(MidiTrack midiTrack, int y, double timeInSec) {
		if (selectedEvent != null) {
			int value = editor.yToNote(y, 128, MidiDrawController.tolerancePx);
			double diffSec = timeInSec - selectedEvent.getSeconds();
			int dataDiff = value - selectedEvent.getData1();

			if (selectedEvent.isSelected())
				shiftOtherEvents(selectedEvent, diffSec, dataDiff);

			selectedEvent.setSeconds(timeInSec);
			selectedEvent.setData1((short) value);

			AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Program ch.", "Nr = " + Integer.toString(value), MiscGui.formatBarPosition(selectedEvent.getSeconds()));
		}
	}
	
	/**
	 * Sets every pitch bend event near timeInSec to a 14-bit value read from y after backing the
	 * events up, and returns false when there are none.
	 */
	public boolean changePitchBend(MidiTrack midiTrack, int y, double timeInSec) {
		int tolerance = MidiDrawController.tolerancePx * 2;

		// Search for near events with pitchbend
		MidiRegion midiRegion = editor.midiRegion;

		MIDIEventPtrVector events = midiRegion.findOtherEventsNoChannel(timeInSec, editor.pixelToTime(editor.getVisiblePartX()), tolerance / editor.zoomLevel, MIDIEvent.EventType.PITCH_BEND);
		int value;
		if (events.size() > 0) {
			for (int i = 0;i < events.size(); i++)
				rememberOriginal(events.get(i));

			// Values span 0 to 16383 (1 << 14); within 8 dip of the line for 8192, the centre, the
			// value snaps to 8192 so the no-bend position is easy to hit.
			int intRange = 1 << 14;
			int halfTolerance = GfxView.DipToPix(8);
			int middle = editor.noteToY((short) 8192, intRange, MidiDrawController.tolerancePx);
			if ((y >= (middle - halfTolerance)) && (y <= (middle + halfTolerance)))
				value = 8192;
			else
				value = editor.yToNote(y, intRange, MidiDrawController.tolerancePx);

			// Pitch bend carries the low 7 bits in the first data byte and the high 7 in the
			// second, so 10000 becomes 16 and 78, since 78 * 128 + 16 = 10000.
			editor.midiRegion.setEvents1stValue(events, (short) (value & 0x7f));
			editor.midiRegion.setEvents2ndValue(events, (short) (value / (1 << 7)));

			AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Pitch bend", "Value = " + Integer.toString(value), MiscGui.formatBarPosition(timeInSec));

			return true;
		} else
			return false;
	}
	
	/**
	 * Start counterpart of resizeNoteEnd; the new start is applied only while it stays more than 1
	 * ms before the note's end.
	 */
	public void resizeNoteStart(double timeInSec) {
		if (selectedEvent != null) {
			if (selectedEvent.isSelected()) {
				double diffSec = timeInSec - selectedEvent.getSeconds();
				adjustOtherEvents(selectedEvent, diffSec, true);
			}

			if (timeInSec < (selectedEvent.getEndSeconds() - 0.001))
				selectedEvent.setSeconds(timeInSec);
		}
	}

	/**
	 * Ends a gesture. A release within rectangleDelayMs of a press that was not cancelled counts
	 * as a short tap and clears the selection; released 300 ms after the press, for example.
	 * Rectangle releases go to the region event editor; otherwise the preview note is stopped and,
	 * unless the press came from the keyboard, the backups become one undoable command.
	 */
	@Override
	public boolean onActionUp(int pointerId, int pointerMaxId, int trackIndex, long eventTime, int posIndex) {
		if (editState != EditState.EDIT_EVENT_CANCELLED && (eventTime - downTime) < rectangleDelayMs)
		{
			// Short tap
			editor.getRegionEventEditor().clearSelection();
		}

		// Both timers are removed so a pending edit start or rectangle cannot fire after the
		// release.
		if (editState == EditState.EDIT_EVENT_RECTANGLE) {
			editState = EditState.EDIT_EVENT_CANCELLED;
			handler.removeCallbacks(editTimer);
			handler.removeCallbacks(rectangleTimer);
			active = false;
			editor.setHoverRow(-1);
			return editor.getRegionEventEditor().onActionUp(pointerId, pointerMaxId, trackIndex, eventTime, posIndex);
		}
		
        MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackIndex), true);

        handler.removeCallbacks(editTimer);
        handler.removeCallbacks(rectangleTimer);

		// eventInserted means a note on went out, so the matching note off stops the sound.
		if (eventInserted)
			removeEventFromTrack(midiTrack, selectedEvent.getPmEventNoteOff(), true);

		// Keyboard presses only preview a note, so no undo entry is made for them.
		if (editState != EditState.EDIT_EVENT_DUMMY_KEYBOARD) {
		
			// Add the change to the undo history
	        if (originalEvents.size() > 0)
	        {
				// The command takes the map of live events to their pre-change copies;
				// swigReleaseOwnership hands the native object over so the Java wrapper does not
				// free it while the history holds it.
				Command c = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, MidiDrawController.toEventMap(originalEvents), trackIndex, midiTrack.getRegionNr(editor.midiRegion), true);
				c.swigReleaseOwnership();
				c.AddToHistory();
	        	
				// Moved events may be out of time order, so the region is sorted after the change.
				editor.midiRegion.sort();
				
	        }
		}	
		else
			selectedEvent = null;
		
		// Resets the gesture so later moves are ignored until the next press.
		editState = EditState.EDIT_EVENT_CANCELLED;
		active = false;
		editor.setHoverRow(-1);
		
		AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
	
		editor.redrawTimeLine(true);
		return true;
	}

	/**
	 * Starts a gesture. A negative pointerId marks a press on the piano keyboard, where
	 * pointerMaxId is the y position, and a note sounds at once. Otherwise pointerId and
	 * pointerMaxId are the press x and y, and editing waits for editTimer.
	 */
	@Override
	public boolean onActionDown(int pointerId, int pointerMaxId, int trackIndex, int posIndex, long eventTime, int posFlags) {
		// Per-gesture state is reset first, including the backups, so the next undo entry holds
		// only this gesture's changes.
		active = false;
		this.pointerId = pointerId;
		eventInserted = false;
		controlPointHit = false;
		originalEvents.clear();
	        
        if (pointerId < 0)
        {
        	// Add note to playing track
        	MidiTrack track = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackIndex), true);
        	
    		MidiTrack.EditEventType editEventType = track.getEventTypeForEditing();
    		// Keyboard presses only sound notes when the track edits notes.
    		if (editEventType != MidiTrack.EditEventType.EDIT_NOTE_EVENT)
    			return false;

        	int channelNr = track.getChannelNrForEditing();        
        	// Uses velocity 100 unless the left pane's note layer supplies one.
        	int velocity = 100;
        	
        	lastPitch = editor.rowAtY(pointerMaxId);
            MidiEditLeftPane md = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane(); 
            if (md != null)
            {
            	NoteEditPanel noteEditPanel = md.getNoteLayer();
            	if (noteEditPanel != null)
            		velocity = noteEditPanel.getVelocity();
            }
            
            int row = lastPitch;
            
    		// Creates a note event at the pressed row on the edited channel; it is sounded here,
    		// onActionMove can move it, and onActionUp sends its note off.
    		selectedEvent = CoreFactory.createMidiEvent(0, 1.0, lastPitch, velocity, channelNr);

    		String rowName = MidiTrack.getNoteName(row, true);
    		AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Note", rowName + " (" + Integer.toString(lastPitch) + ")", MiscGui.formatBarPosition(selectedEvent.getSeconds()));

    		addEventToTrack(track, selectedEvent.getPmEvent(), true);
    		
    		active = true;
    		// DUMMY_KEYBOARD lets onActionMove follow the finger across rows while skipping marker
    		// updates.
    		editState = EditState.EDIT_EVENT_DUMMY_KEYBOARD;
            editor.redrawTimeLine(true);
            
	        return true;
        }
        
        {
	        // Event editing can start here
	    	handler.removeCallbacks(editTimer);
			// Clears timers left from an earlier press, then waits longPressMs before editTimer
			// decides what the press does; moving past touchSlop before then makes it a scroll.
			handler.removeCallbacks(rectangleTimer);
    		editState = EditState.EDIT_EVENT_DOWN;
		    handler.postDelayed(editTimer, longPressMs);
		    // The press time and position are kept for the timers and for the short-tap test in
		    // onActionUp.
		    downTime = eventTime;
	        downX = pointerId;
	        downY = pointerMaxId;
	        downTrack = trackIndex;
	        return true;
        }
	}
	
	/**
	 * Gesture stage: DOWN until a timer or a move decides, CONFIRMED while an event edit runs,
	 * RECTANGLE while selecting, CANCELLED when the gesture is ignored, DUMMY_KEYBOARD for
	 * keyboard presses.
	 */
	private EditState editState = EditState.EDIT_EVENT_DOWN;
    /**
     * Runs the two timers on the looper of the thread that created this editor.
     */
    private Handler handler = new Handler();
    // Delay before a press starts editing an event
    private final long longPressMs = 100;
    // Delay before a press starts a selection rectangle
    private final long rectangleDelayMs = 500;
    
    /**
     * downX and downY are the press coordinates and downTrack its track index.
     */
    private int downX, downY, downTrack;
    private long downTime = 0;

	enum EditState
	{
		EDIT_EVENT_DOWN, EDIT_EVENT_POSSIBLE, EDIT_EVENT_CONFIRMED, EDIT_EVENT_CANCELLED, EDIT_EVENT_RECTANGLE, EDIT_EVENT_DUMMY_KEYBOARD
	}

    public EditState getEditState()
    {
    	return editState;
    }
    
	/**
	 * In DOWN, a move of more than touchSlop on either axis cancels editing and hands the gesture
	 * to the editor's move override; with touchSlop 8, a 9 px drift does so. In editing states the
	 * drag updates events by the track's editing type, and in any other state it returns false.
	 */
	@Override
	public boolean onActionMove(int x, int y, int trackIndex, long eventTime) {
		if (editState == EditState.EDIT_EVENT_DOWN) {
			if (Math.abs(x - downX) > touchSlop ||
				Math.abs(y - downY) > touchSlop) {
				editState = EditState.EDIT_EVENT_CANCELLED;
				editor.setMoveOverride(true, x, y);
	            return false;
			}
		} else if (editState == EditState.EDIT_EVENT_CONFIRMED ||
				   editState == EditState.EDIT_EVENT_RECTANGLE ||
				   editState == EditState.EDIT_EVENT_DUMMY_KEYBOARD) {
			// Update
		} else {
			return false;
		}
		
		// Rectangle drags go to the region event editor, which updates the selection.
		if (editState == EditState.EDIT_EVENT_RECTANGLE)
		{
			// Update rectangle contents
			return editor.getRegionEventEditor().onActionMove(x, y, trackIndex, eventTime);
		}
		
		if (active) {
			MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackIndex), true);

			// Drag time is the horizontal distance from the press in seconds plus the start: press
			// x 200, now 250, zoomLevel 100 px per second and startPos 2.0 give 2.5 s, which is
			// then clamped at 0 and snapped.
			double timeInSec = (double) (x - this.pointerId) / editor.zoomLevel + startPos;
			if (timeInSec < 0) timeInSec = 0;
			
	    	timeInSec = editor.snapTime(timeInSec, false, midiTrack.getEventTypeForEditing() != MidiTrack.EditEventType.EDIT_NOTE_EVENT);
			if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT) {
				if (selectedEvent != null) {
					// The row under the finger is the new pitch; deltas are taken before the note
					// changes so the rest of the selection follows by the same amount.
					int row = editor.rowAtY(y);

					String rowName = MidiTrack.getNoteName(row, true);
					double diffSec = timeInSec - selectedEvent.getSeconds();
					int dataDiff = row - selectedEvent.getData1();

					selectedEvent.setSeconds(timeInSec);
					selectedEvent.setEndSeconds(timeInSec + (endPos - startPos)); // Note length must be maintained

					// On a row change the old pitch's note off goes out before data1 changes and
					// the new pitch's note on after it, so the preview follows the finger without
					// hanging notes.
					if ((row - lastPitch) != 0 && selectedEvent.getType() == MIDIEvent.EventType.NOTE)
						removeEventFromTrack(midiTrack, selectedEvent.getPmEventNoteOff(), false);

					selectedEvent.setData1((short) row);

					if ((row - lastPitch) != 0 && selectedEvent.getType() == MIDIEvent.EventType.NOTE)
						addEventToTrack(midiTrack, selectedEvent.getPmEvent(), false);

					if (selectedEvent.isSelected())
						shiftOtherEvents(selectedEvent, diffSec, dataDiff);

					AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Note move", rowName + " (" + Integer.toString(selectedEvent.getData1()) + ")", MiscGui.formatBarPosition(selectedEvent.getSeconds()));

					if (editState != EditState.EDIT_EVENT_DUMMY_KEYBOARD)
						showEventValues(selectedEvent);

					lastPitch = row;

					editor.redrawTimeLine(true);
				}
			} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_VELOCITY) {
				// Velocity uses the current x to find notes under the finger, not the drag time.
				setVelocity(midiTrack, x, y);
				editor.redrawTimeLine(true);
			} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CC_EVENT) {
				changeControl(midiTrack, y, timeInSec, midiTrack.getChannelNrForEditing(), false);
				editor.redrawTimeLine(true);
			} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PC_EVENT) {
				changeProgram(midiTrack, y, timeInSec);
				editor.redrawTimeLine(true);
			} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CHANNEL_PRESSURE_EVENT) {
				changeChannelPressure(midiTrack, y, timeInSec);
				editor.redrawTimeLine(true);
			} else if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PITCH_BEND_EVENT) {
				changePitchBend(midiTrack, y, timeInSec);
				editor.redrawTimeLine(true);
			}

			return true;
		} else
			return false;
	}

	@Override
	public void cleanUp() {
		if (handler != null && rectangleTimer != null)
			handler.removeCallbacks(rectangleTimer);
		if (handler != null && editTimer != null)
			handler.removeCallbacks(editTimer);
	}

	@Override
	public boolean onDoubleTap(int pointerId, int pointerMaxId, int trackIndex) {		
		return false;
	}
	
	@Override
	public boolean consumesEvents()
	{
		return true;
	}

	/**
	 * Called while an edit marker is dragged: the start marker resizes the note's start and the
	 * end marker its end, together with the other selected notes; ignored while no note is picked.
	 */
	@Override
	public void onLevelChanged(boolean startSel, double timeInSec) {
		if (currentEvent == null || selectedEvent == null)
			return;
		
		if (startSel)
			resizeNoteStart(timeInSec);
		else
			resizeNoteEnd(timeInSec);
		editor.redrawTimeLine(true);
	}

	/**
	 * Called when a marker drag ends: backups are rebuilt from the current events, then the final
	 * time is set on currentEvent.
	 */
	@Override
	public void onLevelCommitted(boolean startSel, double timeInSec) {
		this.originalEvents.clear();
		if (currentEvent != null)
        {
	        if (!currentEvent.isSelected())
	        	originalEvents.put(currentEvent, CoreFactory.copyMidiEvent(currentEvent));
	        saveOriginalEvents();
	        
	        if (startSel)
	        	this.currentEvent.setSeconds(timeInSec);
	        else
	        	this.currentEvent.setEndSeconds(timeInSec);
	        
			editor.redrawTimeLine(true);
        }
	}

	/**
	 * Finishes a marker edit when there is a current event and at least one backup. With the start
	 * marker at or after the end marker, the backed-up times are written back, a
	 * DeleteMIDIEventsCommand built from the backup copies runs, and the markers hide; otherwise
	 * the change goes into the undo history.
	 */
	@Override
	public void onReset() {
		if (currentEvent != null && originalEvents.size() > 0)
        {														
			// Region number of the edited region in the editor's track, passed to both commands.
			int regionNr = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(editor.trackIndex)).getRegionNr(editor.midiRegion);
			if (CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().getTimeFrames() >= CoreFactory.getCurrentProject().getMarkers().getEditEndMarker().getTimeFrames())
			{
				// Start is at or past the end: restore the events and delete them
				MIDIEventPtrVector events = new MIDIEventPtrVector();
			    for (Map.Entry<MIDIEvent, MIDIEvent> entry : originalEvents.entrySet()) {
			        MIDIEvent event = entry.getValue();  
			        
			    	entry.getKey().setSeconds(event.getSeconds());
			        entry.getKey().setEndSeconds(event.getEndSeconds());
	
			        events.add(event);
			    }
			    
				DeleteMIDIEventsCommand c = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, events, editor.trackIndex, regionNr, true);
				c.swigReleaseOwnership();
				c.Execute(false);
				
				CoreFactory.getCurrentProject().getMarkers().hideEditMarkers();				
			}
			else
			{
				// Add the change to the undo history
				Command c = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, MidiDrawController.toEventMap(originalEvents), editor.trackIndex, regionNr, true);
				c.swigReleaseOwnership();
				c.AddToHistory();
			}
		      
			originalEvents.clear();
			editor.redrawTimeLine(true);
        }
	}

	/**
	 * Sets the velocity, the second data byte, of every note on any channel at the time under x,
	 * from y on a 128-value scale, backing the notes up first; does nothing when no note is there.
	 */
	public void setVelocity(MidiTrack midiTrack, int x, int y) {
		MidiRegion midiRegion = editor.midiRegion;

		double timeInSec = editor.pixelToTime(x);
		MIDIEventPtrVector events = midiRegion.findNoteEventsNoChannel(timeInSec, editor.pixelToTime(editor.getVisiblePartX()));
		if (events.size() > 0)
		{				
			for(int i=0;i<events.size(); i++)
			{
				rememberOriginal(events.get(i));
			}		
			
			int value = editor.yToNote(y, 128, MidiDrawController.tolerancePx);
			editor.midiRegion.setEvents2ndValue(events, (short) value);

			AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Velocity", Integer.toString(value), "");
		}
	}

	/**
	 * Set on touch down when the press lands on a CC event's point; while set, drags move that
	 * event in time instead of changing values.
	 */
	private boolean controlPointHit = false;
	
	/**
	 * Handles CC edits for the controller number being edited. On touch down it looks for an event
	 * point within 2 dip plus the tolerance of y and picks it for moving; otherwise the value from
	 * y goes into every nearby event. Returns false when no event is near, which makes beginEdit
	 * report no edit.
	 */
	public boolean changeControl(MidiTrack midiTrack, int y, double timeInSec, int channel, boolean touchDown) {
		if (controlPointHit)
		{
			// Moving a control point of a CC event
			if (selectedEvent != null)
			{
				// Only time changes here; a dataDiff of 0 keeps the other selected events' values.
				double diffSec = timeInSec - selectedEvent.getSeconds();

				if (selectedEvent.isSelected())
					shiftOtherEvents(selectedEvent, diffSec, 0);

				selectedEvent.setSeconds(timeInSec);

				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.", "Nr = " + Integer.toString(midiTrack.getCCNrForEditing()), MiscGui.formatBarPosition(selectedEvent.getSeconds()));
			}

			return true;
		}
		else		
		{
			// No control point hit, set the value of nearby events
			int tolerance = MidiDrawController.tolerancePx * 2;

			// Search for near events with control
			MidiRegion midiRegion = editor.midiRegion;

			MIDIEventPtrVector events = midiRegion.findCCEventsNoChannel(timeInSec, editor.pixelToTime(editor.getVisiblePartX()), tolerance / editor.zoomLevel, (short) midiTrack.getCCNrForEditing());

			if (events.size() > 0)
			{
				int value = editor.yToNote(y, 128, MidiDrawController.tolerancePx);
				
				if (touchDown)
				{
					controlPointHit = false;
					for(int i=0;i<events.size(); i++)
					{
						short value2 = events.get(i).getData1();
						// Compares y with the position noteToY gives for each event's getData1;
						// the first event in range is picked.
						int yvalue = editor.noteToY(value2, 128, editor.getVisiblePartY() / 128);
						if (y >= (yvalue - (GfxView.DipToPix(2) + tolerance)) &&
							y <= (yvalue + (GfxView.DipToPix(2) + tolerance)))
						{
							controlPointHit = true;
							
							selectedEvent = events.get(i);
							if (selectedEvent.isSelected())
					        	saveOriginalEvents();
					        else
					        	originalEvents.put(selectedEvent, CoreFactory.copyMidiEvent(selectedEvent));							
							break;
						}
					}
				}
				
				// No point was hit, so all nearby events are backed up and get the value in their
				// second data byte.
				if (!controlPointHit)
				{ 
					for(int i=0;i<events.size(); i++)
						rememberOriginal(events.get(i));
			   
				
					editor.midiRegion.setEvents2ndValue(events, (short) value);
				}

				if (!controlPointHit)
				{
					AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.", "Nr = " + Integer.toString(midiTrack.getCCNrForEditing()), "Value = " + Integer.toString(value));
				}
				else
				{
					AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Control ch.", "Nr = " + Integer.toString(midiTrack.getCCNrForEditing()), MiscGui.formatBarPosition(selectedEvent.getSeconds()));
				}
				return true;
			} else
				return false;
		}
	}

	/**
	 * Sets every channel pressure event near timeInSec from y on a 128-value scale, in the first
	 * data byte because that message has only one data byte; returns false when none is near.
	 */
	public boolean changeChannelPressure(MidiTrack midiTrack, int y, double timeInSec) {
		int tolerance = MidiDrawController.tolerancePx * 2;
		// Search for near events with channel pressure
		MidiRegion midiRegion = editor.midiRegion;

		MIDIEventPtrVector events = midiRegion.findOtherEventsNoChannel(timeInSec, editor.pixelToTime(editor.getVisiblePartX()), tolerance / editor.zoomLevel, MIDIEvent.EventType.CHANNEL_PRESSURE);

		if (events.size() > 0)
		{
			for(int i=0;i<events.size(); i++)
			{
				rememberOriginal(events.get(i));
			}		
			int value = editor.yToNote(y, 128, MidiDrawController.tolerancePx);
			
			editor.midiRegion.setEvents1stValue(events, (short) value);

			AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Channel pr.", "Value = " + Integer.toString(value), MiscGui.formatBarPosition(timeInSec));
			return true;
		} else
			return false;
	}
	
	/**
	 * Fires rectangleDelayMs after editTimer found nothing to edit, about 600 ms after the press;
	 * if the press is still in DOWN and the view is not zooming, it starts a selection rectangle.
	 */
	private Runnable rectangleTimer = new Runnable() {
		 @Override
		 public void run() {
			 if (editState == EditState.EDIT_EVENT_DOWN) {
			   	try {
			   		if (AE5MobileActivity.m_activity.gfxView.isZooming())
			   		{
			   			// In case we're zooming don't try to move things or create new things
			   			editState = EditState.EDIT_EVENT_CANCELLED;
			   		}
			   		else
			   		{
				    	editState = EditState.EDIT_EVENT_RECTANGLE;
				    	// Forwards a synthetic press at the press position to the region event
				    	// editor, which also receives the later moves and the release.
				    	editor.getRegionEventEditor().onActionDown(downX, downY, 0, 0, 0, 0);				   	
			   		}
				} catch (Exception e) {
					MiscGui.ShowException("in m_selectionRectangleTimer", e, true);
				}
			 }
		}
    };
    
    /**
     * Fires longPressMs after a press that has not moved past touchSlop. A successful beginEdit
     * confirms editing; otherwise it cancels and shows the paste menu when the clipboard holds
     * events, or schedules rectangleTimer when it does not. Zooming cancels the gesture.
     */
    private Runnable editTimer = new Runnable() {
		 @Override
		 public void run() {
			 if (editState == EditState.EDIT_EVENT_DOWN) {
			   	try {
			   		if (AE5MobileActivity.m_activity.gfxView.isZooming())
			   		{
			   			// In case we're zooming don't try to move things or create new things
			   			editState = EditState.EDIT_EVENT_CANCELLED;
			   		}
			   		else {			    	
			   			if (beginEdit(downX, downY, downTrack))
			   				editState = EditState.EDIT_EVENT_CONFIRMED;			   				
			   			else
			   			{
			   				if (editor.checkEventsInClipboard())
			   				{
			   					editState = EditState.EDIT_EVENT_CANCELLED;
			   					
			   					showRangeMenu(downX);
			   				}
			   				else
			   				{
		    			       	handler.removeCallbacks(rectangleTimer);
		    			       	handler.postDelayed(rectangleTimer, rectangleDelayMs);
			   				}
			   			}
			   		}
				} catch (Exception e) {
					MiscGui.ShowException("in m_editEventTimer", e, true);
				}
			 }
		}
    };

}
