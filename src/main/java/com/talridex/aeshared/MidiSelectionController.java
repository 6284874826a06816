/*
 * Lets the MIDI editor select events by dragging a rectangle. onActionDown anchors the rectangle
 * and shows a 40 dip square, onActionMove resizes it toward the finger, and onActionUp either
 * clears the selection after a short tap or selects the events inside. When a drag finds nothing
 * and the timeline clipboard holds tracks, a small drag offers a paste menu. Selection is kept
 * both as a flag on each event and in selectedEvents, and every change also sets the left pane's
 * edit-layer visibility.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;

/**
 * Rectangle selection of MIDI events in the MIDI editor.
 */
public class MidiSelectionController implements MarkerInputHandler 
{
    /**
     * Events this controller has flagged selected; an event is only added when it was not already
     * selected, so the list holds no duplicates.
     */
    private MIDIEventPtrVector selectedEvents;
    private MidiEditDisplay editor;  // reference to parent editor
    
    /**
     * Touch-down point in view pixels, the fixed corner of the rectangle.
     */
    private int anchorX, anchorY;
    
    public MidiSelectionController(MidiEditDisplay en, int standardRegion) 
    {
    	editor = en;
    	selectedEvents = new MIDIEventPtrVector();
	}
    
    /**
     * Normalizes the rectangle, converts its x span to ticks as (tlwxOffset + x) / zoomLevel and
     * its y span to note rows, then scans the region's events from the first one in range. For
     * example, offset 1000, x 200 and zoom 2 give 600. Notes are selected when their pitch lies
     * between the two rows and their start or end falls in the span; other events when the y of
     * their value and their start fall inside. Returns true if a note was newly selected or any
     * non-note event was scanned.
     */
    private boolean selectEventsInRect(int posX, int posY, int id)
    {
    	int xmin = anchorX<=posX?anchorX:posX;
		int ymin = anchorY<=posY?anchorY:posY;
		int xmax = anchorX>posX?anchorX:posX;
		int ymax = anchorY>posY?anchorY:posY;
		    	
		int noteAtYRow1 = editor.rowAtY(ymin);
		// The pitch test treats the note at ymin as the upper bound and the note at ymax as the
		// lower one.
		int noteAtYRow2 = editor.rowAtY(ymax);

        // Pixel to time: (tlwxOffset + x) / zoomLevel.
        double mouseTickMin = (editor.tlwxOffset + xmin) / editor.zoomLevel;
    	double mouseTickMax = (editor.tlwxOffset + xmax) / editor.zoomLevel;
    	double mouseEndTickMin = mouseTickMin;
    	double mouseEndTickMax = mouseTickMax;
    	
    	// Now go through the events in the time range
    	MidiRegion midiRegion = editor.midiRegion;
		boolean foundMIDIEvent = false;

		MIDIEvent midiEvent = midiRegion.findFirstEventInRange(mouseTickMin, mouseTickMax, true);

        while (midiEvent != null)
        {
        	// Once an event starts at or beyond the right edge, no later event is examined.
        	if (midiEvent.getSeconds() >= mouseTickMax)
        		break;          		

        	if (midiEvent.getType() == MIDIEvent.EventType.NOTE)
			{
    			// Only proceed when this event is "within"
    			if (midiEvent.getData1() >= noteAtYRow2 && midiEvent.getData1() <= noteAtYRow1)
    			{
    				if (((midiEvent.getSeconds() >= mouseTickMin && midiEvent.getSeconds() <= mouseTickMax) ||
                            (midiEvent.getEndSeconds() >= mouseEndTickMin && midiEvent.getEndSeconds() <= mouseEndTickMax)))
                    {
    					if (!midiEvent.isSelected())
    					{
	    					midiEvent.setSelected(true);
                            selectedEvents.add(midiEvent);
                            foundMIDIEvent = true;
    					}
    				}
    			}
			}
        	else if (midiEvent.getType() == MIDIEvent.EventType.PITCH_BEND)
        	{
        		// Selected by vertical position and start time
        		int eventYTop = editor.noteToY((short)(midiEvent.getData1() + midiEvent.getData2() * 128), 16384.0, 8);

        		if (eventYTop >= ymin && eventYTop <= ymax && !midiEvent.isSelected() &&
                        midiEvent.getSeconds() >= mouseTickMin && midiEvent.getSeconds() <= mouseTickMax)
        		{
    				midiEvent.setSelected(true);
                    selectedEvents.add(midiEvent);
        		}
                // Any scanned pitch bend counts as found even when it was not selected, which also
                // suppresses the paste menu.
                foundMIDIEvent = true;
        	}
        	else
        	{
        		// Other events: selected by the vertical position of their value and start time
        		int eventYTop = editor.noteToY(midiEvent.getData1(), 128.0, 8);
                
                if (eventYTop >= ymin && eventYTop <= ymax && !midiEvent.isSelected() &&
                        midiEvent.getSeconds() >= mouseTickMin && midiEvent.getSeconds() <= mouseTickMax)
        		{
    				midiEvent.setSelected(true);
                    selectedEvents.add(midiEvent);
        		}

                foundMIDIEvent = true;
        	}
        	
    		midiEvent = midiRegion.getNextEventInRange();
        }
		
        try
        {
	        // Visibility follows the whole list, including events selected by earlier drags.
	        if (selectedEvents.size() <= 0)
	        	AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane().setEditLayerVisible(false);
	        else
	        	AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane().setEditLayerVisible(true);
        }
        catch (Exception e)
        {
        	// Ignore since there may be no left pane available
        }

		return foundMIDIEvent;
    }


    
	private boolean busy = false;
	/**
	 * Stays true until the finger moves past popUpMenuRange from the anchor; a quick release while
	 * it is true clears the selection.
	 */
	private boolean tapPending = true;
	/**
	 * Press time recorded by onActionDown for the tap test.
	 */
	private long downTime = 0;
	
	/**
	 * A release less than 200 ms after the recorded press, with no large movement, clears the
	 * selection. Otherwise the rectangle selects; if nothing is found, the clipboard is not empty
	 * and the movement stayed within the pop-up range on at least one axis, a paste menu is shown
	 * for posX. The rectangle is always hidden and the timeline redrawn.
	 */
	@Override
	public boolean onActionUp(int posX, int posY, int id, long downTime, int operation)
	{
		if (!busy)
		{
			if (tapPending &&(downTime - this.downTime) < 200)
			{
				clearSelection();
			}
			else
			{
				if (!selectEventsInRect(posX, posY, id))
				{
					// Only show this if there is material in the time-line clipboard
					if (CoreFactory.getCurrentProject().getClipboardTracks().size() > 0)
					{
				        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
						// Here the range comes from the settings and is converted from dip, while
						// onActionMove uses gfxView.popUpMenuRange.
						int popUpMenuRange = GfxView.DipToPix(GfxView.readPopUpMenuRange(settings));
										
						if (Math.abs(posX-anchorX) <= popUpMenuRange || Math.abs(posY-anchorY) <= popUpMenuRange)
						{
							CharSequence [] optionItems = {AE5MobileActivity.m_activity.getResources().getString(StringIds.paste)};

							AlertDialog.Builder alt_bld = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
							alt_bld.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.options));
							alt_bld.setItems(optionItems, new DialogInterface.OnClickListener()
							{            
								@Override
								public void onClick(DialogInterface dialog, int item) 
								{
									if (item == 0)
									{
										try
										{										
											editor.pasteAtRow(posX);
										}
										catch(Exception ex)
										{
											MiscGui.ShowException("in MIDIDrawController 1", ex, true);
										}
									}
								}
							});
							AlertDialog alert11 = alt_bld.create();
							alert11.getListView().setScrollbarFadingEnabled(false);

							alert11.show();
						}
					}
				}
			}
			
			editor.setShowSelectionRectangle(false);
			editor.redrawTimeLine(true);
		}
		
		busy = false;
		return true;
	}
	
	/**
	 * Starts a gesture: stores anchor and time, resets the flags, and shows a 40 dip square whose
	 * bottom-left corner is the anchor.
	 */
	@Override
	public boolean onActionDown(int posX, int posY, int id, int operation, long downTime, int direction)
	{
        editor.setShowSelectionRectangle(true);
        anchorX = posX;
        anchorY = posY;
        busy = false;
        tapPending = true;
        this.downTime = downTime;
        
        editor.setSelectionRectangle(anchorX, anchorY-GfxView.DipToPix(40), anchorX+GfxView.DipToPix(40), anchorY);
        editor.redrawTimeLine(true);
        
		return true;
	}
	
	/**
	 * While both spans are under 40 dip, shows a 40 dip square from the anchor toward the finger's
	 * quadrant; beyond that, the real rectangle. For example, anchor (100, 100) and finger (90,
	 * 110), with 40 dip as 40 px, give x 60..100 and y 100..140.
	 */
	@Override
	public boolean onActionMove(int posX, int posY, int id, long downTime)
	{
		if (Math.abs(posX-anchorX) > AE5MobileActivity.m_activity.gfxView.popUpMenuRange ||
			Math.abs(posY-anchorY) > AE5MobileActivity.m_activity.gfxView.popUpMenuRange)
		{
			if (tapPending)
			{
				tapPending = false;
			}
		}
		
		if (!busy)
		{
			int xmin = anchorX<=posX?anchorX:posX;
			int xmax = anchorX>posX?anchorX:posX;
			int ymin = anchorY<=posY?anchorY:posY;
			int ymax = anchorY>posY?anchorY:posY;
			
			if (xmax-xmin < GfxView.DipToPix(40) && ymax-ymin < GfxView.DipToPix(40))
			{
				int x1 = anchorX, x2=anchorX, y1=anchorY, y2=anchorY;
				if (posX < anchorX)
				{
					x1 -= GfxView.DipToPix(40);
					x2 = anchorX;
				}
				else
				{
					x1 = anchorX;
					x2 += GfxView.DipToPix(40);
				}

				if (posY < anchorY)
				{
					y1 -= GfxView.DipToPix(40);
					y2 = anchorY;
				}
				else
				{
					y1 = anchorY;
					y2 += GfxView.DipToPix(40);
				}
				
				editor.setSelectionRectangle(x1, y1, x2, y2);
			}
			else
			{
				editor.setSelectionRectangle(xmin, ymin, xmax, ymax);
			}
			
			editor.redrawTimeLine(true);
			return true;
		}
			
		return false;
	}

	/**
	 * Double taps are not handled here.
	 */
	@Override
	public boolean onDoubleTap(int posX, int posY, int id)
	{
		return false;
	}

	@Override
	public void cleanUp()
	{
		// Nothing to clean up
	}

	/**
	 * Empties the list and, when a region is open, calls unselectAllEvents on it and hides the
	 * edit layer; with no region only the list is emptied.
	 */
	public void clearSelection()
	{
		selectedEvents.clear();

		if (editor.midiRegion != null)
		{
			editor.midiRegion.unselectAllEvents();
			
			try
	        {
				AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane().setEditLayerVisible(false);
	        }
	        catch (Exception e)
	        {
	        	// Ignore since there may be no left pane available
	        }
		}
	}
	
	/**
	 * Rebuilds the list from the events the region already reports as selected; no event's flag is
	 * changed here.
	 */
	public void selectAllInRegion()
	{
		selectedEvents.clear();
		
		if (editor.midiRegion != null)
		{
			MIDIEventPtrVector theEvents = editor.midiRegion.getAllSelectedEvents();
			for(int i=0; i<theEvents.size(); i++)
			{
				selectedEvents.add(theEvents.get(i));
			}
			
			try
	        {
				AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane().setEditLayerVisible(selectedEvents.size()>0?true:false);
	        }
	        catch (Exception e)
	        {
	        	// Ignore since there may be no left pane available
	        }
		}
	}
	
	public MIDIEventPtrVector getSelectedEvents()
	{
		return selectedEvents;
	}
	
	@Override
	public boolean consumesEvents()
	{
		return true;
	}

}
