/*
 * Shared helpers for timeline displays: moving the playhead and scrolling the view, choosing
 * beat-grid spacing for a zoom level, marker dialogs and bus repaint requests. Each dialog first
 * collects the project's markers of the wanted types into a name array plus a parallel MarkerEntry
 * list. The click handler then maps the picked row back to its marker, acts on the project's
 * marker set and redraws the given IDisplay. Every helper reads the project through
 * CoreFactory.getCurrentProject() and the UI through the static AE5MobileActivity.m_activity, so
 * both must be set before any call. invalidateBus and askToAddLocator post their work to the UI
 * thread, so they can be called from other threads.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;
import android.widget.Toast;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MarkerEntry;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.TempoMarkerEntry;
import com.talridex.aenative.TransportMarkerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DisplayCommon {
	
	/**
	 * Tool modes for timeline editing.
	 */
	enum EditToolMode {MOVE_MODE, SPLIT_MODE, RANGE_MODE, DRAW_MODE, DELETE_MODE, EDIT_MODE, SELECT_MODE, LEVEL_MODE};
	
	/**
	 * The core transport time is set even when scrolling is off or display is null. Negative times
	 * are clamped to 0 first. The time-marker update and the final invalidate happen only inside
	 * the scroll branch, so they need both a display and scrollIntoView.
	 */
	public static void moveToTime(double seconds, boolean scrollIntoView, boolean updateTimeCode, boolean centerAroundSeconds, IDisplay display)
	{
		if (seconds < 0)
			seconds = 0;
		CoreFactory.setSeconds(seconds, true, true);
		
		if (scrollIntoView && display != null)
		{
			if (centerAroundSeconds)
			{
				// scroll such that playhead is centered within the view
				display.setTLWXOffset(Math.max(0,  (display.timeToPixel(seconds) - display.getVisiblePartX()/2)));
				if (display.getTLWXOffset() > (display.getVirtualTimeLineWidth() - display.getVisiblePartX()))
					display.setTLWXOffset(display.getVirtualTimeLineWidth() - display.getVisiblePartX());
				display.redrawTimeLine(true);					
			} else
			{
				display.scrollIntoView(seconds);
			}
							
			if (updateTimeCode && CoreFactory.getCurrentProject().getMarkers().getTimeMarker()!=null)
			{
				// The time marker stores whole frames, truncated to int, plus the beat position
				// taken from the tempo map at the same seconds.
				CoreFactory.getCurrentProject().getMarkers().getTimeMarker().setTime((int)CoreFactory.secondsToFrames(seconds), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(seconds));
				display.drawTimeCodeRastPort(true);
			}
			
			// Dereferences m_activity without a null check, unlike invalidateBus.
			AE5MobileActivity.m_activity.gfxView.invalidate();					
		}			
	}
	
	/*
	 * Returns step in beats, using sigHigh and zoomFactor,
	 * or -1 if no step could be found
	 */
	static double getBeatGridStep(double zoomFactor, TempoMarkerEntry te)
	{
		// mindX is the smallest spacing between grid lines that is allowed. Each tier below
		// doubles the 1/16-beat spacing until it reaches mindX.
		double mindX = GfxView.DipToPix(20);
		
		int sigHigh = te.getSigHigh();		
		int sigLow = te.getSigLow();
		
		double barLength_s = 60 / te.getBpm();			
		// With sigHigh cancelling, this equals 60/bpm times 4/sigLow. Example: 120 bpm in 4/4
		// gives 0.5 s.
		double beatLength_s = barLength_s * (sigHigh/(double)sigLow) * (4.0/sigHigh);
		// while tempo is fixed the beatLength_s can be computed before the loop
		// baseGridLineDistX_ps is the amount of pixels for resolution 1
		double baseGridLineDistX_ps = beatLength_s * zoomFactor / 16;
		
		// Example with a 20-pixel mindX at 120 bpm, 4/4: zoom 1000 gives 31.25 px, so the step is
		// 1/16. Zoom 200 gives 6.25, 12.5 and 25 px, so the third tier returns 1/4.
		if (baseGridLineDistX_ps >= mindX)
		{				
			// result has the highest precision
			return 1.0/(double)16;
		}
		else if ((baseGridLineDistX_ps * 2) >= mindX)
		{				
			return 1.0/(double)8;
		}
		else if ((baseGridLineDistX_ps * 2 * 2) >= mindX)
		{				
			return 1.0/(double)4;
		}
		else if ((baseGridLineDistX_ps * 2 * 2 * 2) >= mindX)
		{				
			return 1.0/(double)2;
		}
		else if ((baseGridLineDistX_ps * 2 * 2 * 2 * 2) >= mindX)
		{				
			return 1.0/(double)1;
		}
		else if ((baseGridLineDistX_ps * 2 * 2 * 2 * 2 * 2 * 2) >= mindX)
		{				
			return sigHigh;
		}
		// if the building of the grid is used correct the following code has no effects
		else 
		{
			// software error
			// TODO close application, otherwise there will be more errors
			return -1;
		}
	}
	
	/*
	 * Returns the distance in pixels between the displayed grid lines for the given zoom factor
	 * and stores the number of grid divisions per bar in sigHighhierarchy[0],
	 * or returns -1 if no grid was found
	 */
	static double computeSnappedTime(double beatInBars, int[] sigHighhierarchy, TempoMarkerEntry te, boolean compression) 
	{
		// Fills sigHighhierarchy[0] with the grid divisions per bar and returns their pixel
		// spacing. The array must have at least one element.
		double mindX = GfxView.DipToPix(20);
		
		int sigHigh = te.getSigHigh();
		int sigLow = te.getSigLow();
		
		double barLength_s = 60 / te.getBpm();
		// Bar length scaled by the meter. Example: 120 bpm in 4/4 gives (4/4) × 0.5 × 4 = 2.0.
		double barLengthInBeats_ps = (sigHigh/(double)sigLow) * barLength_s * 4;			
		double baseGridLineDistX_ps = barLength_s * beatInBars / 16;
		
		// Compression shrinks the test spacing by 1.5, and the tiers below multiply the division
		// count by 1.5 to match.
		if (compression) {
			baseGridLineDistX_ps = baseGridLineDistX_ps / 1.5;
		}
		
		// at first test the highest precision
		if (baseGridLineDistX_ps >= mindX)
		{				
			// Example: 4/4, 120 bpm, beatInBars 1000, no compression. The base is 31.25, so
			// divisions = 64, def = 64, and the method returns 2.0/64 × 1000 = 31.25. With
			// compression the base is 20.83, so def = 96, returning 20.83.
			double divisions = sigHigh * 64.0 / sigLow;
			// Adding 0.5 before the int cast rounds to the nearest whole division count.
			int def = (int)((compression ? divisions * 1.5 : divisions) + 0.5);
			sigHighhierarchy[0] = def;
			barLengthInBeats_ps = barLengthInBeats_ps / def;
		}
		else if ((baseGridLineDistX_ps * 2) >= mindX)
		{				
			double divisions = sigHigh * 32.0 / sigLow;
			int def = (int)((compression ? divisions * 1.5 : divisions) + 0.5);
			sigHighhierarchy[0] = def;
			barLengthInBeats_ps = barLengthInBeats_ps / def;
		}
		else if ((baseGridLineDistX_ps * 2 * 2) >= mindX)
		{				
			double divisions = sigHigh * 16.0 / sigLow;
			int def = (int)((compression ? divisions * 1.5 : divisions) + 0.5);
			sigHighhierarchy[0] = def;
			barLengthInBeats_ps = barLengthInBeats_ps / def;
		}
		else if ((baseGridLineDistX_ps * 2 * 2 * 2) >= mindX)
		{				
			double divisions = sigHigh * 8.0 / sigLow;
			int def = (int)((compression ? divisions * 1.5 : divisions) + 0.5);
			sigHighhierarchy[0] = def;
			barLengthInBeats_ps = barLengthInBeats_ps / def;
		}
		else if ((baseGridLineDistX_ps * 2 * 2 * 2 * 2) >= mindX)
		{				
			// No compression factor is applied from this tier down.
			int def = (int)(sigHigh * 4.0 / sigLow + 0.5);
			sigHighhierarchy[0] = def;
			barLengthInBeats_ps = barLengthInBeats_ps / def;	
		}
		else if ((baseGridLineDistX_ps * 2 * 2 * 2 * 2 * 2 * 2) >= mindX)
		{				
			// The last tier keeps one division per bar and leaves barLengthInBeats_ps undivided.
			sigHighhierarchy[0] = 1;
		}
		// if the building of the grid is used correct the following code has no effects
		else 
		{
			// software error
			return -1;
		}
		return barLengthInBeats_ps * beatInBars;
	}

	
	/**
	 * Show the dialog to let user jump to a marker
	 */
	public static void showJumpToMarkerDialog(final IDisplay display)
	{
		// Counts the six transport marker types first so the array can be sized exactly. The fill
		// loop below must use the same condition, or curEntry overruns or leaves null rows.
		MarkerEntryVector mev = CoreFactory.getCurrentProject().getMarkers().getMarkerList();
		int countLoadedLocators = 0;
		for (int t=0; t<mev.size(); t++)
		{
			if (mev.get(t).getType() == TransportMarkerType.TIME || 
					mev.get(t).getType() == TransportMarkerType.LOCATOR ||
					mev.get(t).getType() == TransportMarkerType.LOOP_START ||
					mev.get(t).getType() == TransportMarkerType.LOOP_STOP ||
					mev.get(t).getType() == TransportMarkerType.PUNCH_IN ||
					mev.get(t).getType() == TransportMarkerType.PUNCH_OUT)
				++countLoadedLocators;
		}

		CharSequence[] items = new CharSequence[countLoadedLocators+1]; // 1 is for main time line
		final List<MarkerEntry> mel = new ArrayList<MarkerEntry>();
		int curEntry = 0;

		// Row 0 is always the timeline start. Marker rows follow, so row n maps to mel[n-1].
		items[curEntry++] = (new String(AE5MobileActivity.m_activity.getResources().getString(StringIds.timeLineStartItem)));            
		for (int t=0; t<mev.size(); t++)
		{
			if (mev.get(t).getType() == TransportMarkerType.TIME || 
					mev.get(t).getType() == TransportMarkerType.LOCATOR ||
					mev.get(t).getType() == TransportMarkerType.LOOP_START ||
					mev.get(t).getType() == TransportMarkerType.LOOP_STOP ||
					mev.get(t).getType() == TransportMarkerType.PUNCH_IN ||
					mev.get(t).getType() == TransportMarkerType.PUNCH_OUT)
			{
				items[curEntry++] = mev.get(t).getName();
				mel.add(mev.get(t));
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.jumpToMarkerTitle));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				// Nothing happens while recording or without a project. Playback is stopped before
				// moving and restarted afterwards.
				if (CoreFactory.getCurrentProject() == null || CoreFactory.getCurrentProject().getTransport().isRecording())
					return;

				boolean wasPlaying = CoreFactory.getCurrentProject().getTransport().isPlaying();
				boolean restartPlayback = false;
				if (wasPlaying)
				{
					AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
					restartPlayback = true;
				}

				// The start row jumps to 0 without centering. Marker rows jump to the marker's
				// frame time converted to seconds and center it in the view.
				if (arg1 == 0)
					moveToTime(0.0, true, true, false, display);
				else
				{
					MarkerEntry me = (MarkerEntry) mel.get(arg1-1); // shift by 1
					if (me!=null)
					{
						moveToTime(CoreFactory.framesToSeconds(me.getTimeFrames()), true, true, true, display);
					}
				}					

				if (restartPlayback)
					AE5MobileActivity.m_activity.m_audioPlayer.PlayCommand(true);
			}
		});
		builder.create().show();	
	}
	
	/**
	 * Show a dialog to let the user lock/unlock markers.
	 */
	public static void showLockMarkerDialog(final IDisplay display)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.lockMarkersTitle));
		final MarkerEntryVector markers = CoreFactory.getCurrentProject().getMarkers().getMarkerList();

		// Holds the positions in the full marker list of each locator and tempo/time-signature
		// marker. Dialog row t refers to marker markerIndices[t].
		Vector<Integer> markerIndices = new Vector<Integer>();
		{
			for (int t=0; t<markers.size(); ++t)
			{
				if (markers.get(t).getType() == TransportMarkerType.LOCATOR  || markers.get(t).getType() == TransportMarkerType.TEMPO_TIME_SIG)
				{
					markerIndices.add(t);		    					
				}
			}
		}

		if (markerIndices.size() == 0)
		{
			MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noLockableMarkersMessage));
			return;
		}
		String[] markerNameArray = new String[markerIndices.size()];
		{
			for (int t=0; t<markerIndices.size(); ++t)
			{
				MarkerEntry me = markers.get(markerIndices.get(t));
				if (me.getType() == TransportMarkerType.LOCATOR)
					markerNameArray[t] = me.getName();
				else
				{
					TempoMarkerEntry te = CoreFactory.castToTempoMarkerEntry(me);
					// Tempo rows show bpm, meter and a 1-based bar number (getStartBars()+1).
					markerNameArray[t] = String.format("Tempo %.1f %d/%d at bar %d", te.getBpm(), te.getSigHigh(), te.getSigLow(), te.getStartBars()+1);		    					
				}
			}
		}

		final Vector<Integer> checkedIndices = new Vector<Integer>(markerIndices.size());
		for (int t=0; t<markerIndices.size(); ++t)
		{
			checkedIndices.add(markerIndices.get(t));
		}

		// No initial checked array is given, because the checks are set on the ListView after
		// show(), once the list exists.
		builder.setMultiChoiceItems(markerNameArray, null, null);

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id) {
				try
				{
					ListView lv = ((AlertDialog) dialog).getListView();
					SparseBooleanArray checkStates = lv.getCheckedItemPositions();

					// first reset all to unlocked
					for (int t=0; t<checkedIndices.size(); ++t)
					{
						int markerListIndex = checkedIndices.get(t);
						markers.get(markerListIndex).setLocked(false);
					}

					// now lock the ticked ones
					for (int t=0; t< checkStates.size(); ++t)
					{
						int markerListIndex = checkedIndices.get(t);
						markers.get(markerListIndex).setLocked(checkStates.get(t));
					}

					dialog.dismiss();
					display.drawTimeCodeRastPort(true);
				} catch (Exception e)
				{
					MiscGui.ShowException("in onLockMarker", e, true);
				}
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();          	
			}
		});

		AlertDialog ad = builder.create();	    
		ad.show();

		ListView lv = ad.getListView();
		// Shows each marker's current lock state. This needs ad.show() to have run, because
		// getListView has no list before that.
		for (int t=0; t<markerIndices.size(); ++t)
		{
			lv.setItemChecked(t, markers.get(markerIndices.get(t)).isLocked());
		}
	}

	/**
	 * Show a dialog to let the user delete a previous recorded marker.
	 */
	public static void showDeleteMarkerDialog(final IDisplay display)
	{
		// Only LOCATOR markers are offered. With none, a short toast is shown and no dialog opens.
		MarkerEntryVector mev = CoreFactory.getCurrentProject().getMarkers().getMarkerList();
		int countLoadedLocators = 0;
		for (int t=0; t<mev.size(); t++)
		{
			if (mev.get(t).getType() == TransportMarkerType.LOCATOR)
				++countLoadedLocators;
		}

		if (countLoadedLocators == 0)
		{
			final Toast toast = AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.noMarkersToDeleteMessage), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		CharSequence[] items = new CharSequence[countLoadedLocators];
		final List<MarkerEntry> mel = new ArrayList<MarkerEntry>();
		int curEntry = 0;

		for (int t=0; t<mev.size(); t++)
		{
			if (mev.get(t).getType() == TransportMarkerType.LOCATOR)
			{
				items[curEntry++] = mev.get(t).getName();
				mel.add(mev.get(t));
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.deleteMarkerTitle));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				// Rows and mel share indices with no offset, unlike the jump dialog.
				MarkerEntry me = (MarkerEntry) mel.get(arg1);
				if (me!=null)
				{
					CoreFactory.getCurrentProject().getMarkers().deleteLocator(me);
					display.redrawTimeLine(true);
				}
			}
		});
		builder.create().show();	
	}

	/**
	 * Show a dialog to let the user rename a previous recorded marker.
	 */
	public static void showRenameMarkerDialog(final IDisplay display)
	{
		// Collects LOCATOR markers only, in list order, using the same count-then-fill scheme as
		// the delete dialog.
		MarkerEntryVector mev = CoreFactory.getCurrentProject().getMarkers().getMarkerList();
		int countLoadedLocators = 0;
		for (int t=0; t<mev.size(); t++)
		{
			if (mev.get(t).getType() == TransportMarkerType.LOCATOR)
				++countLoadedLocators;
		}

		if (countLoadedLocators == 0)
		{
			final Toast toast = AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.noMarkersToRenameMessage), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		CharSequence[] items = new CharSequence[countLoadedLocators];
		final List<MarkerEntry> mel = new ArrayList<MarkerEntry>();
		int curEntry = 0;

		for (int t=0; t<mev.size(); t++)
		{
			if (mev.get(t).getType() == TransportMarkerType.LOCATOR)
			{
				items[curEntry++] = mev.get(t).getName();
				mel.add(mev.get(t));
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(AE5MobileActivity.m_activity.getString(StringIds.renameMarkerTitle));
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				final MarkerEntry me = (MarkerEntry) mel.get(arg1);
				if (me!=null)
				{
					// Pre-fills the prompt with the marker's current name.
					MiscGui.askForText(AE5MobileActivity.m_activity.getString(StringIds.renameMarkerTitle), 
							me.getName(), AE5MobileActivity.m_activity, me.getName().length(), new MessageListener() {

						@Override
						public void onResult(String str) {
							try
							{
								// A null or empty answer leaves the name unchanged, and exceptions
								// during the rename are logged.
								if (str != null && str.length()>0)
								{
									me.setName(str);
									display.redrawTimeLine(true);
								}
							} catch (Exception e)
							{
								Progress.logE("onRenameMarker", e);
							}
						}

						@Override
						public void onDismiss()
						{
						}
					}, null);
				}
			}
		});
		builder.create().show();	
	}
	
	/**
	 * Invalidate bus (or master) strip so it repaints properly
	 */
	public static void invalidateBus(final boolean masterBus, final int busId)
	{			
		// Returns silently when there is no activity. Otherwise the repaint runs on the UI thread,
		// because it touches views.
		if (AE5MobileActivity.m_activity == null)
			return;
		AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
			public void run() {		
				try
				{
					PaneHandler v = AE5MobileActivity.m_activity.gfxView.getViewer();
					if (v!=null)
					{
						if (v instanceof TimeLineDisplay)
						{
							if (!masterBus)
							{
								// On the timeline, only a non-master bus is refreshed, and only
								// when it is the selected track or busId is -1, which matches any
								// bus. A master-bus request does nothing in this view.
								if (AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay().GetSelectedTrack() == busId || busId == -1)
								{
									TimeLineLeftPane timeLineLeftPane = AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane();
									if (timeLineLeftPane != null)
									{
										timeLineLeftPane.invalidateArea();			
									} 
								}
							}							
						} else if (v instanceof MixerBusView)
						{
							// The mixer view gets both the master flag and the bus id. The
							// arranger view ignores both and invalidates its keys.
							MixerBusView mv = (MixerBusView)v;
							mv.refreshStrip(masterBus,  busId);			
						} else if (v instanceof ArrangerViewer)
						{
							ArrangerViewer av = (ArrangerViewer)v;
							av.invalidateKeys();
						}
					} 

				} catch (Exception e)
				{
					AE5MobileActivity.logErrorLine("Exception in invalidateBus " + e);
				}
			}
		});
	}

	/**
	 * Ask for a locator name and add it
	 * @param display Target display will be invalidated after the locator was added
	 */
	public static void askToAddLocator(final IDisplay display)
	{
		AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				final long position;
				// When recording is not prompt-free, the locator goes at the time marker's frame.
				// Otherwise it goes at the current transport seconds converted to frames.
				if (!AudioPlayer.canRecordWithoutPrompt())
				{
					position = CoreFactory.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames();
				} else
					position = CoreFactory.secondsToFrames(CoreFactory.getSeconds());
				
				// The new locator's ID is taken before the prompt and is also used in the
				// suggested name, prefix plus number.
				int markerNumber = CoreFactory.getCurrentProject().getMarkers().getNewLocatorID();
				
				MiscGui.askForText(AE5MobileActivity.m_activity.getString(StringIds.addLocatorTitle), 
						AE5MobileActivity.m_activity.getString(StringIds.locatorNamePrefix) + markerNumber, AE5MobileActivity.m_activity, -1, new MessageListener() {

					@Override
					public void onResult(String str) {
						// Unlike rename, an empty name is accepted and only null is ignored. The
						// long position is truncated to int for addLocator.
						if (str != null)
						{
							CoreFactory.getCurrentProject().getMarkers().addLocator(markerNumber, false, (int)position, true, str);
							// Without a given display, it falls back to the current viewer, but
							// only if that viewer implements IDisplay.
							if (display != null)
							{
								display.drawTimeCodeRastPort(true);
							} else
							{
								if (AE5MobileActivity.m_activity.gfxView.getViewer()!=null &&
										AE5MobileActivity.m_activity.gfxView.getViewer() instanceof IDisplay)
								{	
									IDisplay display = (IDisplay)(AE5MobileActivity.m_activity.gfxView.getViewer());
									display.drawTimeCodeRastPort(true);
								}
							}
						}
					}

					@Override
					public void onDismiss() {
					}
				}, null);
			}

		});
	}

}
