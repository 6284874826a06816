package com.talridex.aeshared;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Build;
import android.widget.ImageButton;
import android.widget.RadioButton;
import com.talridex.aenative.Command;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.CutCommand;
import com.talridex.aenative.DeleteMIDIRegionCommand;
import com.talridex.aenative.MergeMIDIRegionsCommand;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PasteCommand;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TimeLineDisplayWrapper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Represents a vertical display with a lot of tracks in it
 */
public class TimeLineDisplay extends IDisplay implements TrackViewListener
{
	private RectF bounds;

	MarkerController m_markerController;

	final WeakReference<AE5MobileActivity> activityRef;

	boolean hasPendingChange;

	public boolean hasToolbar;

	public boolean loopEnabled;

	private boolean hasSelection;

	private double scrollPosition;

	float dragStartX;

	/** The selected track */
	int selectedTrack;

	boolean altMode;

	boolean isDirty;

	/** The touch handler for the current edit mode */
	MarkerInputHandler m_controller;

	private boolean clipMode;

	int transposeSemitones;

	boolean editMode;

	public TimeLineDisplayWrapper m_nativeDisplay;

	private boolean trackRowsLayout;

	/** How many tracks should be visible */
	private int visibleCount;

	public ArrayList<TouchSample> m_items;

	final long m_FrameOffset;

	public RadioButton m_moveModeButton;
	ImageButton m_selectModeButton;
	RadioButton m_splitModeButton, m_rangeModeButton, m_deleteModeButton, m_drawModeButton;
	ImageButton m_autoModeButton;
	ImageButton m_splitButton, m_deleteButton;
	boolean m_selectMode;
	boolean m_deleteMode;

	public void DoMode()
	{
		// Brings the toolbar in line with displayHelper. Edit mode uses the ImageButton selected
		// state, other modes check the RadioButton. Only the move and draw buttons are
		// null-checked.
		if (displayHelper == DisplayCommon.EditToolMode.MOVE_MODE)
		{
			if (m_moveModeButton != null)
				m_moveModeButton.setChecked(true);
		}
		else if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE)
		{
			if (m_drawModeButton != null)
				m_drawModeButton.setChecked(true);
		}
		else if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE)
		{
			if (editMode)
			{
				if (getToolbarStyle() == 1)
					m_splitButton.setSelected(isDirty);
			}
			else
				m_splitModeButton.setChecked(true);
		}
		else if (displayHelper == DisplayCommon.EditToolMode.RANGE_MODE)
		{
			if (editMode)
			{
				followEnabled = true;
			}
			else
				m_rangeModeButton.setChecked(true);

			// Range mode is reapplied every time, which also replaces the touch controller and
			// redraws.
			DoRangeMode();
		}
		else if (displayHelper == DisplayCommon.EditToolMode.DELETE_MODE)
		{
			if (editMode)
				m_deleteButton.setSelected(m_deleteMode);
			else
				m_deleteModeButton.setChecked(true);
		}
		else if (displayHelper == DisplayCommon.EditToolMode.SELECT_MODE)
		{
			if (editMode)
				m_selectModeButton.setSelected(m_selectMode);
		}

		if (loopEnabled)
			RethinkLoopButton();
		
		updateDrawModeButton();		
		updateSplitButtonIcon();		
	}

	public void DoMoveMode()
	{
		// Edit mode has no separate move tool, so it falls through to draw mode.
		if (editMode)
			DoDrawMode();
		else
		{
			// Nothing changes if the activity is gone or has no status bar yet.
			if (activityRef.get() == null || activityRef.get().getStatusBarView() == null)
				return;
	
			updateModeButtons();
			displayHelper = DisplayCommon.EditToolMode.MOVE_MODE;
			updateCCPButtons();
			redrawTimeLine(true);
			m_controller = new TimelineTouchHandler();
			
			// An out-of-range selectedTrack, such as -1, refreshes the mixer channel instead of
			// the left pane.
			if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())			
				activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getTrackType(), false);
			else
				activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
		}
	}

	public void DoRangeMode()
	{
		updateModeButtons();
		displayHelper = DisplayCommon.EditToolMode.RANGE_MODE;
		activityRef.get().getStatusBarView().setClockMode(StatusBarView.ClockMode.RANGE);
		activityRef.get().getStatusBarView().invalidate();

		updateCCPButtons();
		
		// In edit mode, entering range mode stops playback and turns follow on.
		if (editMode)
		{
			followEnabled = true;
			stopPlayback();
		}
			
		m_controller = new EditRange2();
		redrawTimeLine(true);
		
		if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())			
			activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getTrackType(), false);
		else
			activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
	}

	public void DoRedo()
	{
		// Undo and redo are skipped entirely while canRecordWithoutPrompt() is true.
		if (AudioPlayer.canRecordWithoutPrompt())
		{
			return;
		}
		// The MonitorControl is created before the history change and resumeAfterMonitor is called
		// after it; keep this order.
		MonitorControl mc = new MonitorControl();
		CommandHistory.getInstance().redo();
		mc.resumeAfterMonitor();
	}

	public void DoUndo()
	{
		if (AudioPlayer.canRecordWithoutPrompt())
		{
			return;
		}
		
		MonitorControl mc = new MonitorControl();
		CommandHistory.getInstance().undo();
		mc.resumeAfterMonitor();
	}

	void setSplitEnabled(boolean enabled)
	{
	    if (m_splitButton != null)
	    {
	    	// Only toolbar style 1 reflects the argument, graying the icon with a MULTIPLY filter;
	    	// a null filter restores it. Other styles always leave the button enabled.
	    	if (getToolbarStyle() == 1)
	    	{
			    m_splitButton.setEnabled(enabled);
				ColorFilter cf = null;
				if (enabled == false)
				{
					int color = Color.GRAY;
					cf = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
				}
				m_splitButton.setColorFilter(cf);
	    	}
	    	else
	    		m_splitButton.setEnabled(true);
	    }
	}
	
	void DoSplitMode()
	{
		// With toolbar style 1 in edit mode, split is handled by m_splitButton, so this call is
		// refused and logged.
		if (editMode && getToolbarStyle() == 1)
		{
			AE5MobileActivity.log("DoSplitMode called in V5 mode!");
			return;
		}

		if (editMode)
		{
			if (altMode)
			{
				// do nothing
				return;
			}
		}
		
		updateModeButtons();
		displayHelper = DisplayCommon.EditToolMode.SPLIT_MODE;
		updateCCPButtons();
		redrawTimeLine(true);
		
		// In alt mode, outside edit mode, the split slot drives automation editing instead of the
		// split tool.
		if (!altMode)
			m_controller = new SplitTool();
		else
			m_controller = new AutomationEditController();
		
		updateSplitButtonIcon();
		
		if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())			
			activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getTrackType(), false);
		else
			activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
	}

	/**
	 * Update the split button icon based on the current state
	 */
	void updateSplitButtonIcon()
	{
		// Style 1 edit-mode icons are left untouched here. In alt mode the icon changes only
		// outside edit mode.
		if (editMode && getToolbarStyle() == 1)
			return;
		
		if (altMode)
		{
			if (!editMode)
			{
				if (m_splitModeButton == null)
					Logger.logError("m_splitButton == null");
				else
				{
					if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE)
					{
						m_splitModeButton.setButtonDrawable(ResourceIds2.altSplitModeActiveIcon);
					}
					else
					{
						m_splitModeButton.setButtonDrawable(ResourceIds2.altSplitModeIcon);					
					}
				}
			}
		}
		else
		{
			if (!editMode)
			{
				if (m_splitModeButton == null)
					Logger.logError("m_splitButton == null");
				else
				{
					if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE)
					{
						m_splitModeButton.setButtonDrawable(ResourceIds2.splitModeActiveIcon);
					}
					else
					{
						m_splitModeButton.setButtonDrawable(ResourceIds2.splitModeIcon);					
					}
				}
			}
			else
			{
				if (m_splitButton == null)
					Logger.logError("m_splitButtonV5 == null");
				else
				{
					if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE)
					{
						m_splitButton.setImageResource(ResourceIds2.splitModeActiveIcon);
					}
					else
					{
						// Leaving split mode also clears the selected highlight on the edit-mode
						// button.
						m_splitButton.setSelected(false);
						m_splitButton.setImageResource(ResourceIds2.splitModeIcon);					
					}
				}
			}
		}
	}

	void showSamplePopupMenu(final int currTrack, SamplePiece currentSample, final long cursorPositionFrame)
	{
		ArrayList<String> labels = new ArrayList<String>();

		// Clipboard
		if (CoreFactory.getCurrentProject().getClipboard().size() > 0)
			if (PasteCommand.verifyIfPasteIsPossible(currTrack, false))
				labels.add(activityRef.get().getString(StringIds.paste));

		// Offered only on Android 9 (API 28) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			labels.add("Vocal Tune Studio");

		labels.add(activityRef.get().getString(StringIds.explodeMidi));

		labels.add(activityRef.get().getString(android.R.string.cut));
		labels.add(activityRef.get().getString(StringIds.delete));
		labels.add(activityRef.get().getString(android.R.string.copy));
		labels.add(activityRef.get().getString(StringIds.rename));
		labels.add(activityRef.get().getString(StringIds.remove));
		
		labels.add(activityRef.get().getString(StringIds.repeat));
		labels.add(activityRef.get().getString(StringIds.vampPlugins));
		labels.add(activityRef.get().getString(StringIds.vibrato));
		labels.add(activityRef.get().getString(StringIds.pitchCorrection));
		labels.add(activityRef.get().getString(StringIds.detune));
		
		labels.add(activityRef.get().getString(StringIds.setPanLaw));
		// Join is offered only when selected clips follow this one and the project edit state is
		// not locked.
		if (hasSelectedClipsAfter(currentSample, currTrack))
			if (!CoreFactory.getCurrentProject().getEditState().isLocked())
				labels.add(activityRef.get().getString(StringIds.joinSelected));

		labels.add(activityRef.get().getString(StringIds.loopTime));
		labels.add(activityRef.get().getString(StringIds.splitTime));
		labels.add(activityRef.get().getString(StringIds.trackOptions)); 
		
		// ClipPopupClickListener receives the same labels list, so the order and text added here
		// must stay in step with what it matches on.
		final CharSequence[] items = labels.toArray(new CharSequence[labels.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
		builder.setTitle(activityRef.get().getString(StringIds.clipOptions));
		builder.setItems(items, new ClipPopupClickListener(this, labels, items, cursorPositionFrame, currentSample, currTrack));
		AlertDialog alert = builder.create();
		alert.getListView().setScrollbarFadingEnabled(false);
		alert.setCanceledOnTouchOutside(true);
		alert.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
		alert.show();
	}

	void drawTrackSeparators()
	{

		// Draw a horizontal line for the separator between tracks
		timeLinePaint.setStyle(Paint.Style.STROKE);
		timeLinePaint.setColor(MiscGui.penColors[8]);
		
		// Each separator is drawn as two 1-pixel lines at y and y+1, giving a 2-pixel rule. This
		// branch draws the top of each visible lane from the first track on, then one closing line
		// below the last.
		if (!trackRowsLayout)
		{
			int currentY = 0; 
			
			for (int i = 0; i < visibleCount; i++)
			{
				if (getFirstTrack() + i < getLaneCount())
				{
					int lh = getLaneHeight(getFirstTrack()+i);
					
					timeLineCanvas.drawLine(0, currentY, getVisiblePartX(), currentY, timeLinePaint);
					timeLineCanvas.drawLine(0, currentY + 1, getVisiblePartX(), currentY + 1, timeLinePaint);
					
					currentY += lh;
				}
			}
			timeLineCanvas.drawLine(0, currentY, getVisiblePartX(), currentY, timeLinePaint);
			timeLineCanvas.drawLine(0, currentY + 1, getVisiblePartX(), currentY + 1, timeLinePaint);		
		}
		else
		{
			int currentY = 0;
			
			int lastVisibleTrack = -1;
			// Every lane's height is added whether visible or not, so y stays in virtual
			// coordinates before the scroll offset is subtracted. Example: lane heights 100 and 80
			// with offset 30 give lines at -30 and 70, and a closing line at 150.
			for (int i = 0; i < getLaneCount(); i++)
			{
				if (isTrackVisible(i))
				{
					int y = currentY - getVirtualYOffset();
					timeLineCanvas.drawLine(0, y, this.getVisiblePartX(), y, timeLinePaint);
					timeLineCanvas.drawLine(0, y + 1, this.getVisiblePartX(), y + 1, timeLinePaint);
					
					lastVisibleTrack = i;
				}
				currentY += getLaneHeight(i);
			}
			
			// The closing line is drawn only when at least one track was visible.
			if (lastVisibleTrack >= 0)
			{
				int y = currentY - getVirtualYOffset();
				timeLineCanvas.drawLine(0, y, this.getVisiblePartX(), y, timeLinePaint);
				timeLineCanvas.drawLine(0, y + 1, this.getVisiblePartX(), y + 1, timeLinePaint);
			}
		}		
	}
	
	void showMidiRegionPopupMenu(final int currTrack, final MidiRegion region, final long cursorPositionFrame)
	{
		ArrayList<String> labels = new ArrayList<String>();

		// Clipboard
		if (CoreFactory.getCurrentProject().getClipboard().size() > 0)
			if (PasteCommand.verifyIfPasteIsPossible(currTrack, false))
				labels.add(activityRef.get().getString(StringIds.paste));

		labels.add(activityRef.get().getString(StringIds.edit));

		labels.add(activityRef.get().getString(android.R.string.cut));
		labels.add(activityRef.get().getString(StringIds.delete));
		labels.add(activityRef.get().getString(android.R.string.copy));
		labels.add(activityRef.get().getString(StringIds.rename));
		labels.add(activityRef.get().getString(StringIds.remove));
		labels.add(activityRef.get().getString(StringIds.repeat));
		labels.add(activityRef.get().getString(StringIds.loopTime));
		labels.add(activityRef.get().getString(StringIds.transpose));
		labels.add(activityRef.get().getString(StringIds.mergeMidiRegions));
		labels.add(activityRef.get().getString(StringIds.quantize));
		labels.add(activityRef.get().getString(StringIds.trackMenu));
		
		final CharSequence[] items = labels.toArray(new CharSequence[labels.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
		builder.setTitle(activityRef.get().getString(StringIds.clipOptions));
		// The handler dispatches on label text rather than index, because the list is built
		// conditionally (Paste may be absent). Every label added above needs a matching branch
		// here and must differ from the others.
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
				try
				{ 
					if (which >= 0 && which < items.length)
					{
						String label = labels.get(which);
						if (label.compareTo(activityRef.get().getString(StringIds.paste)) == 0)
						{
							OnPaste(true,false,cursorPositionFrame,selectedTrack,true);
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.edit)) == 0)
						{
							activityRef.get().gfxView.setMIDIEditDisplay(currTrack, region, CoreFactory.framesToSeconds(region.getStartTimeFrames()));
						}
						else if (label.compareTo(activityRef.get().getString(android.R.string.cut)) == 0 
								|| label.compareTo(activityRef.get().getString(StringIds.delete)) == 0)
						{
							// The last CutCommand argument is true for Delete and false for Cut.
							boolean isCut = label.compareTo(activityRef.get().getString(StringIds.delete)) == 0;
							Command command = new CutCommand(m_nativeDisplay, region.getStartTimeFrames(), 
									region.getEndTimeFrames(),
									region.getStartTimeBeats(),
									region.getEndTimeBeats(), 
									currTrack, currTrack, true, true, isCut);
							// SWIG call: the Java wrapper gives up ownership, so collecting it
							// never frees the native command after Execute.
							command.swigReleaseOwnership();
							command.Execute(false);
							RethinkTrackList();
						}
						else if (label.compareTo(activityRef.get().getString(android.R.string.copy)) == 0)
						{
							CoreFactory.copyAudio(currTrack, currTrack, 
									region.getStartTimeFrames(), region.getEndTimeFrames(),
									region.getStartTimeBeats(), region.getEndTimeBeats());
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.rename)) == 0)
						{
							AskToRenameClip(region, currTrack);
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.remove)) == 0)
						{
							DeleteMIDIRegionCommand command = new DeleteMIDIRegionCommand(m_nativeDisplay, currTrack, region, region.getUid(), true);
							command.swigReleaseOwnership();
							command.Execute(false);
							RethinkTrackList();
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.repeat)) == 0)
						{ 
							showRepeatMidiDialog(region, currTrack);
						} 
						else if (label.compareTo(activityRef.get().getString(StringIds.loopTime)) == 0) // Move loop region
						{
							CoreFactory.getCurrentProject().getLoopRegion().setRange(
									region.getStartTimeFrames(), region.getEndTimeFrames(),
									region.getStartTimeBeats(), region.getEndTimeBeats());
							loopEnabled = false;
							DoLoop();
						} 
						else if (label.compareTo(activityRef.get().getString(StringIds.transpose)) == 0)
						{
							showTransposeDialog(currTrack, region);
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.mergeMidiRegions)) == 0) // Merge
						{
							MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(currTrack));
							if (mt != null)
							{
								// Merging needs another region that overlaps this one; without it
								// the user only gets a message.
								MidiRegion mr2 = mt.checkRegionOverlaps(region);
								if (mr2 != null)
								{
									int reg1Nr = mt.getRegionNr(region);
									int reg2Nr = mt.getRegionNr(mr2);
									
									Command command = new MergeMIDIRegionsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().m_nativeDisplay, currTrack, reg1Nr, reg2Nr, true);
									command.swigReleaseOwnership();
									command.Execute(false);
								}
								else
									MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noOverlappingRegion));
							}
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.quantize)) == 0)
						{
							MidiEditDisplay.showQuantizeDialog(region.getAllEvents(true), currTrack, region);
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.trackMenu)) == 0)
						{
							ShowTrackPopupMenu(currTrack, true, cursorPositionFrame);
						}
					}
				}
				catch (Exception ex)
				{
					MiscGui.ShowException("in showAudioClipPopupMenu", ex, true);
				}
		    }
		});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.getListView().setScrollbarFadingEnabled(false);
		alert.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
		alert.show();
	}
		
	/**
	 * Finds the MIDI region near the pixel position.
	 * 
	 * @param screenx
	 *            Pixel position to search for
	 * @param iTrack
	 *            The track nr to check
	 * @param hitLeft
	 *            True if the hit was close to the left
	 * @param hitRight
	 *            True if the hit was close to the right
	 * @param timeRange
	 *            The range in seconds to search for
	 * @param leftClosest
	 *            True if the hit was closer to the left than to the right
	 * 
	 * @return The found region, or null if none
	 */
	MidiRegion findRegionAt(int screenx, int iTrack, boolean hitLeft[], boolean hitRight[], double timeRange, 
			boolean[] leftClosest)
	{
		if (iTrack >= CoreFactory.getTracks().size())
			return null;
		
		MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(iTrack));
		if (mt == null)
			return null;
		
		// Candidates are only regions whose beat range contains the clicked time; among them a
		// pixel-range hit wins at once, otherwise the nearest start or end pixel decides. Results
		// go out through the first element of each array argument, and leftClosest is written only
		// when a region is returned.
		float x = (float) pixelToTime(screenx);

		hitLeft[0] = false;
		hitRight[0] = false;

		int nrOfRegions = mt.getNrOfMidiRegions();
		// Starting value larger than any on-screen pixel distance, so the first candidate edge
		// always replaces it.
		int nearestPixelDiff = 1000000;

		int wantedPixel = timeToVisiblePixel(x);
		
		Vector<Integer> closestRegionNrs = new Vector<Integer>();
		
		double wantedBeatPoint = CoreFactory.getCurrentProject().getTempoMap().secondsToBeats(x);
		for (int i = 0; i < nrOfRegions; i++)
		{
			if (wantedBeatPoint >= mt.getMidiRegion(i).getStartTimeBeats() && wantedBeatPoint <= mt.getMidiRegion(i).getEndTimeBeats())
				closestRegionNrs.add(i);
		}

		int closestRegionNr = -1;
		for (int j = 0; j < closestRegionNrs.size(); j++)
		{
			int i = closestRegionNrs.get(j);

            // Get the pixel range
            int startPixel = timeToVisiblePixel(CoreFactory.framesToSeconds(mt.getMidiRegion(i).getStartTimeFrames()));
            int endPixel = timeToVisiblePixel(CoreFactory.framesToSeconds(mt.getMidiRegion(i).getEndTimeFrames()));
            
            // Easy case where we hit the area within the region itself
            if (wantedPixel >= startPixel && wantedPixel <= endPixel)
            {
            	closestRegionNr = i;
            	break;
            }
            
            // Still possible that our closest snap point is actually here
			int startDiff = wantedPixel - startPixel;
			if (Math.abs(startDiff) < nearestPixelDiff)
			{
				nearestPixelDiff = Math.abs(startDiff);
				closestRegionNr = i;
			}

			int endDiff = wantedPixel - endPixel;
			if (Math.abs(endDiff) < nearestPixelDiff)
			{
				nearestPixelDiff = Math.abs(endDiff);
				closestRegionNr = i;
			}
		}

		if (closestRegionNr >= 0)
		{
			// Get its pixel positions
			int startPixelPos = timeToVisiblePixel(CoreFactory.framesToSeconds(mt.getMidiRegion(closestRegionNr).getStartTimeFrames()));
			int endPixelPos = timeToVisiblePixel(CoreFactory.framesToSeconds(mt.getMidiRegion(closestRegionNr).getEndTimeFrames()));

			// A region whose edges, widened by timeRange seconds on each side, do not reach x
			// yields null rather than a region without edge hits.
			if (CoreFactory.framesToSeconds(mt.getMidiRegion(closestRegionNr).getStartTimeFrames()) - timeRange > x || CoreFactory.framesToSeconds(mt.getMidiRegion(closestRegionNr).getEndTimeFrames()) + timeRange < x)
			{
				// Drop pixel distance check if too far away
			}
			else
			{	
				int leftDiff = 0;
				int rightDiff = 0;				
				
				// Clips narrower than 60 dip get an inner grab zone of only 5 dip per edge, so the
				// two edge zones don't swallow the whole clip. The outer zone stays
				// pickRangePixels either way.
				float dipWidth = GfxView.PixToDip(endPixelPos - startPixelPos);
				boolean areClipsSmall = dipWidth < 60.f;
				int trimPixelRange = IDisplay.pickRangePixels;
				if (areClipsSmall)
					trimPixelRange = GfxView.DipToPix(5.0F);
				
				// An edge at pixel -1 never counts as a hit. Both hitLeft and hitRight can be set
				// at once on a narrow region.
				if (startPixelPos != -1 && 
						startPixelPos - IDisplay.pickRangePixels < wantedPixel && wantedPixel < startPixelPos + trimPixelRange)
				{
					hitLeft[0] = true;
					leftDiff = Math.abs(wantedPixel - startPixelPos);
				}

				if (endPixelPos != -1 && 
						endPixelPos - trimPixelRange < wantedPixel && wantedPixel < endPixelPos + IDisplay.pickRangePixels)
				{
					hitRight[0] = true;
					rightDiff = Math.abs(wantedPixel - endPixelPos);
				}

				leftClosest[0] = leftDiff < rightDiff;
								
				return mt.getMidiRegion(closestRegionNr);
			}
		}

		return null;
	}

	
}
