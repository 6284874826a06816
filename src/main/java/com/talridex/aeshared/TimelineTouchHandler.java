/*
 * Pans the timeline while a single finger drags and opens an editor for the region under a double
 * tap. onActionDown arms a drag and records the anchor point, onActionMove shifts the timeline
 * horizontally by pixel deltas and vertically either smoothly or one track at a time, and
 * onActionUp ends the drag. All view state lives in the activity's timeline display, reached
 * through the static activity reference; this handler keeps only the anchor point and the drag
 * flag.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.SamplePiece;

/**
 * Touch handler to drag the timeline horizontally and vertically and to open regions on a double tap
 *
 */
public class TimelineTouchHandler implements MarkerInputHandler
{
    /**
     * Last x and y coordinates while dragging
     */
    private int lastX = 0, lastY = 0;
    /**
     * currently dragging
     */
    private boolean dragging = false;
    /**
     * pixel units before a track changes
     */
    private final int scrollThreshold = 30;

	@Override
    public boolean consumesEvents()
    {
    	return true;
    }
    

	@Override
	public void cleanUp() {		
	}



	@Override
	public boolean onActionDown(int x, int y, int pointerID, int touches,long eventTimeMicrosecs, int buttonMask) 
	{
		dragging = false;
		
		// Only a first pointer (touches == 0) starts a drag; a later pointer clears dragging, so a
		// second finger stops panning. Both cases return false.
		if (touches == 0)
		{
			dragging = true;
			lastX = x;
			lastY = y;
		}
		
		return false;
	}

	@Override
	public boolean onActionMove(int x, int y, int pointerID, long eventTimeMicrosecs) 
	{
		if (dragging)
		{
			if (x != lastX)
			{
				// Dragging right lowers the offset, so the content moves with the finger; the
				// offset is kept between 0 and the virtual timeline width.
				AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset -= (x-lastX);
				if (AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset < 0)
					AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset = 0;
				else if (AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset > AE5MobileActivity.m_activity.getTimeLineDisplay().getVirtualTimeLineWidth())
					AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset = AE5MobileActivity.m_activity.getTimeLineDisplay().getVirtualTimeLineWidth();
				lastX = x;
			}
			if (y != lastY)
			{
				if (!AE5MobileActivity.m_activity.getTimeLineDisplay().getSmoothYScroll())
				{
					// In step mode lastY only moves when a step happens, so small moves add up:
					// three 10 px moves reach the 30 px threshold and change the selected track by
					// one. At the first or last lane nothing changes.
					if (Math.abs(y-lastY) >= scrollThreshold)
					{
						if (y > lastY)
						{
							// User swipes downwards; track numbers are thus also going down
							if (AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack() > 0)
								AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack()-1, false);
						}
						else
						{
							if (AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack() < AE5MobileActivity.m_activity.getTimeLineDisplay().getLaneCount() - 1)
								AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack()+1, false);
						}	                        					
						AE5MobileActivity.m_activity.getTimeLineDisplay().CalcVisibleTracks();
						lastY = y;
					}
				}
				else
				{
					// Smooth mode scrolls by the exact pixel delta, with the same sign convention
					// as horizontal panning.
					AE5MobileActivity.m_activity.getTimeLineDisplay().setVirtualYOffset(AE5MobileActivity.m_activity.getTimeLineDisplay().getVirtualYOffset() - (y-lastY));
					lastY = y;
				}
			}
			
			// Redraws on every move while dragging, even when neither coordinate changed.
			AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
			
			return true;
		}
		else
			return false;	
	}

	@Override
	public boolean onActionUp(int x, int y, int pointerID, long eventTimeMicrosecs, int buttonMask) {
		dragging = false;
		return true;
	}

	@Override
	public boolean onDoubleTap(int x, int y, int hitIndex) 
	{
        // Double taps outside the track list, on frozen tracks, or on tracks that are neither MIDI
        // nor audio return false.
        if ((hitIndex >= 0) && (hitIndex < CoreFactory.getTracks().size()))
        {
            if (CoreFactory.getTracks().get(hitIndex).isFrozen() > 0)
            {
                return false;
            }
        	else if (CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(hitIndex)) != null)
        	{
                // Single-element arrays let the lookup write results back; their values are not
                // read here.
                boolean []over = {false};
                boolean []selected = {false};
                boolean []trimByDragging = {true};
                // The hit tolerance is twice pickRangePixels divided by the zoom level, and the
                // editor opens at the time under the tap.
                MidiRegion midiRegion = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(x, hitIndex, over, selected, IDisplay.pickRangePixels*2/AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, trimByDragging);
                if (midiRegion != null)
                {
					AE5MobileActivity mainActivity = AE5MobileActivity.m_activity;
					mainActivity.gfxView.setMIDIEditDisplay(hitIndex, midiRegion, mainActivity.getTimeLineDisplay().pixelToTime(x));
                	return true;
                }
        	}
            else if (CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(hitIndex)) != null)
            {
                boolean []over = {false};
                boolean []selected = {false};
                boolean []trimByDragging = {true};
                SamplePiece samplePiece = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(x, hitIndex, over, selected, true, trimByDragging);
                // For audio tracks the dialog opens only when the DoubleTapVTS preference is on,
                // which defaults to true, but the tap is reported as handled even when no piece is
                // found.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                if (samplePiece != null && prefs.getBoolean("DoubleTapVTS", true)) {
                    VtsStudioMode.openVtsDialog(samplePiece, hitIndex, AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x));
                }
                return true;
            }
        }
        
		return false;
	}
	
	/**
	 * Returns the vertical anchor, which in step mode lags the finger until the threshold is
	 * crossed.
	 */
	int getLastY() {
		return lastY;
	}

}
