/*
 * Lets the user define and adjust a begin/end time range on the time ruler by touch, storing the
 * times in the owning DrumPatternDisplay. onActionDown picks what the touch does: drag the begin
 * edge (mode 1), drag the end edge (mode 2), open the range options popup, or start a new range.
 * onActionMove moves the chosen edge while a drag is pending, and onActionUp fixes its final
 * position, swaps the edges so that begin <= end, and redraws. On a drum pattern track the press
 * always drags the begin edge. Past a slop distance it switches the display into move override
 * instead; a tap without movement opens the paste popup. Pixels become times by going through raw
 * beats and the project's tempo mapper to seconds.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.TrackType;

public class EditRange implements MarkerInputHandler 
{
	
	/** mode holds an indication of what range is being defined (1 = begin, 2 = end) */
	private int mode = 0;
	/** Flag for move not completed yet */
	private boolean pending = false;

	/**
	 * Holds the range: every begin and end time is read and written through it. A negative begin
	 * time means no range exists yet, and a negative end time is treated as unset.
	 */
	private DrumPatternDisplay display;
	
	/**
	 * Editing range is used in the time ruler to define a selected range of time
	 * @param dpDisplay drum pattern display the range belongs to
	 */
	public EditRange(DrumPatternDisplay dpDisplay) 
	{	
		display = dpDisplay;
		// Movement threshold in pixels, read from the popup-menu range preference and converted
		// from dip. onActionMove uses it only for drum pattern tracks.
		slop = GfxView.DipToPix(GfxView.readPopUpMenuRange(PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity)));
	}
	/**
	 * True only when the selected track is a drum pattern track.
	 */
	static boolean isSingleRangeSelected() {
		// The index is compared with the track count first, so the short-circuit && keeps get()
		// from being called with an index past the end of the list.
		return AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack() < CoreFactory.getTracks().size() &&
	CoreFactory.getTracks().get(AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack()).getType() ==
		TrackType.SF_DRUM_PATTERN;
	}

	private void showPastePopup() {
				// Paste popup with options
		final CharSequence[] items = new CharSequence[] {
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.paste),
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.paste_special),
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.clear_selection)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.range_options));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    // The item index follows the order of the items array: 0 is paste, 1 is paste special
		    // (second argument true), 2 clears the selection.
		    public void onClick(DialogInterface dialog, int item) {

		    	try {
			        switch (item)
			        {
			        case(0):
			            display.OnPaste(false,false);
			            break;
			        case(1):
			        	display.OnPaste(false,true);
			            break;
			        case(2):
						display.clearSelection();
						break;
			        }
		    	} catch (Exception e) {
					MiscGui.ShowException("in showRangePastePopupMenu DrumPattern", e,true);
				}
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();			
	}
	
	private void showRangePopup() {
				// Range popup with edit options
		final CharSequence[] items = new CharSequence[] {
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.cut),
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.cut_special),
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.copy),
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.repeat),
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.clear_selection),
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.select_song),
	    		AE5MobileActivity.m_activity.getResources().getString(R.string.loop_range)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.range_options));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    // The indices match the seven entries of the items array in order, so adding or
		    // reordering an entry means changing both.
		    public void onClick(DialogInterface dialog, int item) {
		    	try {
			        switch (item)
			        {
			        case(0):
			            display.OnCut(false,false);
			            break;
			        case(1):
			            display.OnCut(false,true);
			            break;
			        case(2):
			            display.OnCopy();
			            break;
			        case(3):
			        	display.showRepeatDialog();
			        	break;
			        case(4):
			            display.clearSelection();
			            break;
			        case(5):
			        	// Get entire song
			    		double beginSongTime = 0.0;
			    		// The whole song runs from zero to the longest track. An empty project
			    		// gives a duration of 0, which fails the check below and shows the
			    		// invalid-range message.
			    		double endSongTime = CoreFactory.getCurrentProject().getLargestTrackDuration();
	
			    		if (beginSongTime >= 0 && endSongTime > 0 && endSongTime > beginSongTime)
			    		{
			    			display.setBeginTime(beginSongTime);
			    			display.setEndTime(endSongTime);
			    			display.redrawTimeLine(true);
			    		}
			    		else
			    		{
			    			MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.invalid_song_range));
			    		}
			            break;
			        case(6):
			        	// Loop markers get both frame positions (seconds converted and truncated
			        	// to int) and beat positions for the current begin and end.
			        	CoreFactory.getCurrentProject().getMarkers().setLoopMarkersTimeFramesAndEnable((int)CoreFactory.secondsToFrames(display.getBeginTime()), (int)CoreFactory.secondsToFrames(display.getEndTime()), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(display.getBeginTime()), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(display.getEndTime()));
			        	AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled = false;
			        	display.DoLoop();
			            break;
			        }
		    	} catch (Exception e) {
					MiscGui.ShowException("in showRangePopupMenu", e,true);
				}
		    }
		});
		AlertDialog alert = builder.create();
		alert.getListView().setScrollbarFadingEnabled(false);
	    alert.show();
	}
	
	private int slop;
	/**
	 * Recorded only on the drum pattern path of onActionDown and measured against in onActionMove.
	 */
	private int dragStartX, dragStartY;
	/**
	 * Set once a drum pattern drag exceeds the slop. It keeps onActionUp from opening the paste
	 * popup after a real drag.
	 */
	private boolean moved;

	@Override
	public boolean onActionUp(int pointerID, int sampleX, int numPointers, long time, int x) {
		try {

			if (pending )
			{
				if (mode == 1 ) {
					display.setBeginTime(CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(display.pixelToBeatsRaw(x)));
					// Dropping the begin after an existing end swaps them so that begin <= end.
					if (display.getEndTime() >= 0 && display.getEndTime() < display.getBeginTime())
					{
						double oldEndTime = display.getEndTime();
						display.setEndTime(display.getBeginTime());
						display.setBeginTime(oldEndTime);
					}
					// On a drum pattern track the press set mode 1. So a plain tap lands here, and
					// only an unmoved tap opens the paste popup.
					if (isSingleRangeSelected() && !moved) showPastePopup();
				}
				else if (mode == 2 ) {
					display.setEndTime(CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(display.pixelToBeatsRaw(x)));
					// Dropping the end before the begin swaps them so that begin <= end.
					if (display.getEndTime() < display.getBeginTime())
					{
						double oldBeginTime = display.getBeginTime();
						display.setBeginTime(display.getEndTime());
						display.setEndTime(oldBeginTime);	
					}
				}				
				// Clearing the flag disarms onActionMove until the next press arms a drag again.
				pending = false;
		
				display.redrawTimeLine(true);
				
				AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
				
			}
		} catch (Exception e) {
			MiscGui.ShowException("in EditRange.OnActionMoveUp",e,true);
		}

		return false;
	}

	@Override
	public boolean onActionDown(int x, int y, int pointerID, int numPointers, long time, int sampleX) {
		// Both flags are reset on every press, so state left over from an earlier gesture cannot
		// leak into this one.
		pending = false;
		moved = false;
		    try {
				// When recording is not possible now, the press is not handled and no drag is
				// armed.
				if (!AudioPlayer.canRecordNow()) {
					return false;
				}

				display.setPrevMoveX(x);
				mode = 0;
			
				// The current edges are converted to pixel offsets so they can be compared with
				// the touch x.
				int beginPixel = display.beatsToPixelOffset(CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(display.getBeginTime()));  
				int endPixel = display.beatsToPixelOffset(CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(display.getEndTime())); 

				if(!isSingleRangeSelected()) {
					if (display.getBeginTime() < 0) {
						startNewRange(x);
					}
					else if (isNear(beginPixel, x) )
					{	
						mode = 1;
						pending = true;
					}
			
					else  if (isNear(endPixel, x))
					{
						mode = 2;
						pending = true;
					}

					else if ( x > beginPixel && x < endPixel)
					{
						pending = false;
						showRangePopup();

					} 
					else {
						startNewRange( x);
					}

				}
				else {
				
					// Drum pattern path: the end is cleared to -1 and the start point is kept for
					// the slop test in onActionMove.
					mode = 1;
					pending = true;
					

					display.setEndTime(-1.0);
					dragStartX = x;
					dragStartY = y;
					
				}
			
				return true;
					
			} catch (Exception e) {
				MiscGui.ShowException("in EditRange.OnActionDown", e,true);

			}
		return false;
	}

	@Override
	public boolean onActionMove(int sampleX, int y, int numPointers, long time)  {

		try {
			if (pending)
			{
				if (display.getPrevMoveX() != sampleX )
				{
					double newTime = CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(display.pixelToBeatsRaw(sampleX));
					if (mode == 1 ) {
						if (isSingleRangeSelected()) {
							// Either axis can trigger the switch. Example: with a slop of 20 px,
							// moving from x 100 to 125 gives 25 > 20, so move override starts and
							// moved is set. The range times are never changed on this path.
							if (Math.abs(sampleX - dragStartX) > slop || Math.abs(y - dragStartY) > slop) {
								display.setMoveOverride(true, sampleX, y);
								moved = true;
							}
							return false;
						}
						display.setBeginTime(newTime);
						AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
					}
					else if (mode == 2 ) {
						display.setEndTime(newTime);
						AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
						
					}
					display.redrawTimeLine(true);
				}
				return true;
			}
		} catch (Exception e) { 
			MiscGui.ShowException("in EditRange.OnActionMoveDown",e,true);
		}
		return false;
	}

	/**
	 * For a drum pattern track, drops the current selection and move override, then turns the
	 * gesture into a new range anchored at x.
	 */
	void onActionRangeDrag(int x, int y) {
		if (isSingleRangeSelected()) {
			display.clearSelection();
			display.setMoveOverride(false, 0, 0);
			startNewRange(x);
		}
	}

	/**
	 * Places begin at x and arms mode 2, so the following moves and the release set the end edge.
	 */
	private void startNewRange(int x)
	{
		mode = 2;
		pending = true;
		display.setBeginTime(CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(display.pixelToBeatsRaw(x)));
		AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
	}

	@Override
	public void cleanUp() {
	}

	@Override
	public boolean onDoubleTap(int x, int y, int pointerID) {
		return false;
	}

	@Override
	public boolean consumesEvents() {
		return false;
	}

	/**
	 * Strict comparison of two horizontal positions. Example: with a pick range of 10, 95 against
	 * 100 is near (5 < 10), but 90 against 100 is not.
	 */
	public boolean isNear(int x, int y) {
		return Math.abs(x - y) < IDisplay.pickRangePixels;
	}

}
