package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.AutomationEntry;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.Parm;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TimeLineDisplayWrapper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The TimeLineDisplay shows the tracks on a time axis
 *
 */
public class TimeLineDisplay extends IDisplay implements PaneHandler {

	// Holds a reference to the actual activity
	final WeakReference<AE5MobileActivity> activityRef;

	// The native display
	public TimeLineDisplayWrapper nativeDisplay;

	// Radio button for the move mode
	public RadioButton moveModeButton;
		
    public ArrayList<TouchSample> items;

	double zoomFactor;

	int scrollOffset;

	private int beginRangeTrack;

	public boolean hasToolbar;
	
	private int lastY;

	boolean editMode;

	boolean deleteMode;

	boolean isDirty;

	private boolean initialized = false;

	boolean selectMode;

	boolean altMode;

	MarkerController markerController;

	ImageButton modeButton;
	
	// Radio button for draw mode
	RadioButton drawModeButton;

	// Radio button for split mode
	RadioButton splitModeButton;

	// Radio button for range mode
	RadioButton rangeModeButton;

	ImageButton splitButton;

	// Radio button for delete mode
	RadioButton deleteModeButton;
	
	ImageButton deleteButton;

	// Button for select mode
	ImageButton selectModeButton;

	// Button for automation
	ImageButton autoModeButton;

	private ImageButton moreButton;
	
	// Size of the automation handles in pixels
	static int automationHandleSize = 9;

	private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

	final long trackId;

	private double scrollPosition;

	private boolean lastRegionsDebug;

	private int minHandleHeight;

	/**
	 * Draws the notes of a MIDI region that fall in the given time window, then its label, clip
	 * and popup handle clipped to the visible part.
	 */
	private void drawMidiRegion(final int iTrack, final MidiRegion ar, final double p_dStartTimeSeconds, final double p_dEndTimeSeconds, final MidiTrack mt, final int y, final int bottom,
			final int left, final int right, final int iTap, final int iNote) {
		MIDIEvent me = ar.findFirstEventInRange(p_dStartTimeSeconds, p_dEndTimeSeconds, true);

		// Single-element arrays serve as out parameters filled by isNoteEventInRange.
		final boolean selectedHandle[] = new boolean[1];
		selectedHandle[0] = false;
		final boolean[] highlightedHandle = new boolean[1];
		highlightedHandle[0] = false;
		// The start is moved 1 ms earlier so that an event lying exactly on the region start is
		// not dropped by the "< regionStartSeconds" test below. regionLeft is computed from this
		// shifted value too.
		final double regionStartSeconds = CoreFactory.framesToSeconds(ar.getStartTimeFrames()) - 0.001;
		final double regionEndSeconds = CoreFactory.framesToSeconds(ar.getEndTimeFrames());
		// The loop stops at the window end or the region end, whichever comes first.
		for (; me != null && me.getSeconds() < p_dEndTimeSeconds
				&& me.getSeconds() < regionEndSeconds; me = ar.getNextEventInRange()) {
			if (me.getSeconds() < regionStartSeconds)
				continue; // event before region

			if (me.getType() == MIDIEvent.EventType.NOTE) {
				if (MIDIEvent.isNoteEventInRange(me, p_dStartTimeSeconds, p_dEndTimeSeconds, selectedHandle, highlightedHandle))
					drawMidiNote(me, selectedHandle[0], highlightedHandle[0], mt, y, ar, iTap, iNote);
			}
		}

		final int regionLeft = timeToPixelAbsolute(regionStartSeconds);
		final int regionRight = timeToPixelAbsolute(regionEndSeconds);

        final int minY = y+2;
        final int maxY = bottom-2;
        
		// These are absolute pixels clamped to the visible part. With tlwxOffset 1000,
		// getVisiblePartX() 800, regionLeft 900 and regionRight 2000, the result is startOffset 0
		// and endOffset 799. That gives width 799 and fCenter 399.5.
		final int startOffset = regionLeft >= tlwxOffset ? regionLeft - tlwxOffset : 0;
		final int endOffset = regionRight < (tlwxOffset + getVisiblePartX()) ? regionRight - tlwxOffset : getVisiblePartX() - 1;

		final int width = endOffset - startOffset;
		final float centerXOffset = width / 2.0f;

		final float fCenter = startOffset + centerXOffset;

		drawRegionLabel(timeLineCanvas, timeLinePaint, startOffset, endOffset,  y, iTrack, ar);

		// The clip and the handle are drawn for all regions outside edit mode, but only for
		// selected regions in edit mode, and only in draw or select mode without alt.
		if ((!editMode || ar.isSelected()) && !altMode && (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE || displayHelper == DisplayCommon.EditToolMode.SELECT_MODE)) {
			final SFTrack ft = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(iTrack));
			if (ft != null) {
				final int iStartTimePixel = (int) (zoomLevel * CoreFactory.framesToSeconds(ar.getStartTimeFrames()));
				// The end pixel is inclusive. With zoomLevel 100 and a region starting at 2 s and
				// lasting 1.5 s, iStartTimePixel is 200 and iEndTimePixel is 200 + 150 - 1 = 349.
				final int iEndTimePixel = (int) (CoreFactory.framesToSeconds(ar.getLengthFrames()) * zoomLevel - 1.0 + iStartTimePixel);

				drawClip(y, bottom, startOffset, endOffset, iStartTimePixel, iEndTimePixel, ar);
			}

			// The popup handle needs a region wider than 50 dp and a lane taller than
			// minHandleHeight, and is not offered while paste is selected.
			if (editMode && !isPasteButtonSelected() && !ar.getMoveAllowed() && width > GfxView.DipToPix(50.0f) && bottom - y > minHandleHeight) {
				// Draw the popup menu handle dots and register their touch area

				timeLinePaint.setColor(Color.rgb(200, 200, 200));
				timeLinePaint.setStyle(Paint.Style.FILL); // filled handles
				timeLinePaint.setAntiAlias(true);

				// Three dots at -9, 0 and +9 dp around the visible centre, 14 dp above the lane's
				// inner bottom.
				for (int p = -1; p < 2; p++)
					timeLineCanvas.drawCircle(fCenter + GfxView.DipToPix(9.0f) * p, (float) (maxY - GfxView.DipToPix(14.0f)), (float) (GfxView.DipToPix(2.5f)), timeLinePaint);

				timeLinePaint.setAntiAlias(false);
				timeLinePaint.setStyle(Paint.Style.STROKE);
                // The touch area is 60 dp wide and up to 40 dp tall, clamped at minY so it never
                // extends above the lane.
                ar.setPopupMenuRect((float)(fCenter-GfxView.DipToPix(30.0f)), (float)(Math.max(minY, maxY - GfxView.DipToPix(40.0f))), (float)(fCenter+GfxView.DipToPix(30.0f)), (float)(maxY));
			} else {
				// An empty rectangle clears any touch area left from an earlier draw.
				ar.setPopupMenuRect(0,0,0,0);
			}
			
		}
	}	
		
	/**
	 * Draws the region name at startOffset+2, baseline y+22, cut to the visible width minus 2 px.
	 * Without a name it falls back to the frozen instrument name when source type is 1, otherwise
	 * to the bus's virtual instrument name. If neither exists, no label is drawn.
	 */
	private void drawRegionLabel(Canvas canvas, Paint textPaint, int startOffset, int endOffset, int y,  int iTrack, MidiRegion ar) {
		{
			int width2 = endOffset - startOffset - 2;
			if (width2>0) {
				if (iTrack == GetSelectedTrack())
					textPaint.setColor(MiscGui.penColors[2]);
				else
					textPaint.setColor(MiscGui.penColors[11]);
				textPaint.setTextSize(26);
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);

				float maxWidth = width2;
				
				String regionName = null;
				if (ar.getName().length() > 0)
    				regionName = ar.getName();
				else {
    				SFTrack ft = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(iTrack));
    				if (ft != null) {
    					if (ft.getSourceType() == 1) {
    						regionName = ft.getFrozenVirtualInstrumentName();
    					} else if (ft.getSFBus().getVirtualInstrument() != null) {
    						regionName = ft.getSFBus().getVirtualInstrument().getName();
    					}
    				}
				}
				if (regionName == null)
					return;
				// breakText returns how many leading characters fit within maxWidth, so the name
				// is truncated rather than overflowing the region.
				int nrOfC = textPaint.breakText(regionName, true, maxWidth, null);
				String text = regionName.substring(0, nrOfC);
				textPaint.setAntiAlias(true);
				textPaint.setStyle(Paint.Style.FILL);
				canvas.drawText(text,  (float)(startOffset+2), y+22, textPaint);
				textPaint.setAntiAlias(false);
				textPaint.setStyle(Paint.Style.STROKE);
				textPaint.setTypeface(Typeface.DEFAULT);
			}
		}
	}

	/**
	 * Same layout as drawRegionLabel. The highlight colour is chosen by comparing the sample's
	 * channel with the selected track, and an unnamed piece uses its reference's name.
	 */
	private void drawSampleLabel(Canvas canvas, Paint textPaint, int startOffset, int endOffset, int y, SamplePiece sp) {
		{
			int width2 = endOffset - startOffset - 2;
			if (width2>0) {
   				if (sp.getChannel() == GetSelectedTrack())
					textPaint.setColor(MiscGui.penColors[2]);
    			else
					textPaint.setColor(MiscGui.penColors[11]);
				textPaint.setTextSize(26);
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);

				float maxWidth = width2;
				
                String sampleName = null;
                if (sp.getName().length() > 0)
                    sampleName = sp.getName();
                else {
                    sampleName = sp.getRef().getName();
                }
				int nrOfC = textPaint.breakText(sampleName, true, maxWidth, null);
				String text = sampleName.substring(0, nrOfC);
                textPaint.measureText(text);
				textPaint.setAntiAlias(true);
				textPaint.setStyle(Paint.Style.FILL);
				canvas.drawText(text,  (float)(startOffset+2), (float)(y+22), textPaint);
				textPaint.setAntiAlias(false);
				textPaint.setStyle(Paint.Style.STROKE);
				textPaint.setTypeface(Typeface.DEFAULT);
			}
		}
	}
 	
	/**
	 * Updates mode-related buttons for the current tool. In edit mode the standalone buttons are
	 * used instead of the radio buttons.
	 */
	private void updateModeButtons() {
		if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE) {
			if (!editMode) {
	    		if (altMode)
	    			splitModeButton.setButtonDrawable(DrawableIds.splitAlt);
	    		else
	    			splitModeButton.setButtonDrawable(DrawableIds.splitNormal);
			} else {
				splitButton.setImageDrawable(AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.split));
			}
		}
    	else if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) {
			if (!editMode) {
	    		if (altMode)
	    			drawModeButton.setButtonDrawable(DrawableIds.drawAlt);
	    		else
	    			drawModeButton.setButtonDrawable(DrawableIds.drawNormal);					
			}
		}
		else if (displayHelper == DisplayCommon.EditToolMode.RANGE_MODE || (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && altMode)) {
			// The activity is held weakly and may already be gone.
			if (activityRef.get() == null) return;
			
			activityRef.get().getStatusBar().setClockMode(StatusBarView.ClockMode.TAPE);

			// In edit mode followButton serves as the Range button, so leaving range mode resets
			// it to its normal image.
			if (editMode) {
				followEnabled = false;
				if (followButton != null) {
					followButton.setSelected(false);
					followButton.setImageResource(DrawableIds.rangeNormal);
				}
			}
		} else if (displayHelper == DisplayCommon.EditToolMode.SELECT_MODE) {
			if (editMode) {
				selectMode = false;
				updateSelectButton();
			}
		} else if (displayHelper == DisplayCommon.EditToolMode.DELETE_MODE) {
			if (editMode) {
				deleteMode = false;
				updateDeleteButton();
			}
		}
    }   
	
	private void updateDeleteButton() {
		if (deleteButton != null) {
			if (deleteMode) {
				deleteButton.setImageResource(DrawableIds.deleteActive);
			} else {
				deleteButton.setSelected(false);
				deleteButton.setImageResource(DrawableIds.deleteNormal);
			}
		}
	}
	
	private void updateSelectButton() {
		if (selectModeButton != null) {
			if (selectMode) {
				selectModeButton.setImageResource(DrawableIds.selectActive);
			} else {
				selectModeButton.setSelected(false);
				selectModeButton.setImageResource(DrawableIds.selectNormal);
			}
		}
	}
	
	private void updateSplitButton() {
		if (splitButton != null) {
			if (isDirty) {
				splitButton.setImageResource(DrawableIds.splitActive);
			} else {
				splitButton.setSelected(false);
				splitButton.setImageResource(DrawableIds.splitNormal);
			}
		}
	}
	
	final void unfreezeTrack(final int iTrack) {

		// Out-of-range indices are ignored.
		if (iTrack < 0 || iTrack >= CoreFactory.getTracks().size())
			return;

		final AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(iTrack));

		boolean alreadyTweaked = false;

		// Confirmation is asked for an audio track unless it has exactly one clip and raw volume
		// and pan are both 0.0. Zero clips also count as changed. Tracks that are not audio tracks
		// are unfrozen without asking.
		if (at != null) {
			final int iNrOfClips = at.getNrOfClips();
			if (iNrOfClips == 1) {
				if (at.getAudioBus().getVolume().getRawValue() != 0.0 || at.getAudioBus().getPan().getRawValue() != 0.0)
					alreadyTweaked = true;
			} else
				alreadyTweaked = true;
		}

		if (alreadyTweaked) {

			MiscGui.askQuestion(activityRef.get(), activityRef.get().getString(StringIds.unfreezeChangesQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes),
					AE5MobileActivity.m_activity.getString(android.R.string.cancel), new ConfirmCallback() {

						@Override
						public void onPositiveResult() {
							// Errors in the confirmed path are shown to the user. The direct path
							// below lets them propagate.
							try {
								MonitorControl.disarmWithMessage();
								CoreFactory.getCurrentProject().unfreezeTrackInDisplay(nativeDisplay, iTrack);
							} catch (Exception e) {
								MiscGui.ShowException("in checkUnFreezeChangesAndUnfreeze", e, true);
							}
						}

						@Override
						public void onNegativeResult() {
						}

					}, -1, false);
		} else {
			MonitorControl.disarmWithMessage();
			CoreFactory.getCurrentProject().unfreezeTrackInDisplay(nativeDisplay, iTrack);
		}
	}

	private void drawAutomation(final int iTrack) {
		final Bus t = CoreFactory.getCurrentProject().getBusAt(iTrack);

		if (t == null)
			return;

		final Parm tp = t.getAutomationMode();

		if (tp == null)
			return;

		final int iHalfHandleSize = automationHandleSize / 2;

		final int iTrackY = 2;
		// Usable height leaves room for a full handle plus a 2 px margin.
		final int iTrackDY = getLaneHeight(iTrack) - automationHandleSize - 2;

		final double dRange = tp.getMax() - tp.getMin();
		final boolean isSwitched = tp.isSwitched();

		int stepCount  = 3;
		int step =iTrackDY/stepCount;

		// The iterator is reset to the first entry. That entry is compared with each drawn entry
		// by native pointer rather than by Java reference.
		tp.setAutoIterator(0);
		AutomationEntry mainParmAe = tp.getCurrentAutoEntry();
		
		// Indices past the track list are drawn in white, tracks in black.
		final int iColor = iTrack >= CoreFactory.getTracks().size() ? Color.WHITE : Color.BLACK;

		timeLinePaint.setStrokeWidth(GfxView.DipToPix(1.0f));

		final double dDefaultValue = tp.getDefaultValue();
		// Linear parameters map max to y 0 and min to y iTrackDY. With min 0, max 1, iTrackDY 90
		// and value 0.25, y is 67. Decibel parameters use step (iTrackDY/3) as the point where
		// dBToLinear gives 1.0. Positive values lie above it and negative values below it.
		final int iDefaultYValueMainParm = tp.isDecibel() ? (dDefaultValue > 0 ?  (int)(step - (iTrackDY-step+1) * (1.0 - (CoreFactory.dBToLinear(-dDefaultValue) ))) : (int)(step + (iTrackDY-step+1) * (1.0 - (CoreFactory.dBToLinear(dDefaultValue) )))) : (int)(iTrackDY * (tp.getMax() - dDefaultValue) / dRange);
		final int iDefaultOffsetY = trackTopPixel(iTrack) + iDefaultYValueMainParm;

		timeLinePaint.setColor(Color.rgb(160, 160, 160));
		// The initial dash lengths are replaced by dp-scaled ones, so the pattern looks the same
		// on any density.
		final float dashes[] = { 8f, 4f };
		dashes[0]=GfxView.DipToPix(6.0f);
		dashes[1]=GfxView.DipToPix(18.0f);		
        timeLinePaint.setPathEffect(new DashPathEffect( dashes,
		 0));
		timeLineCanvas.drawLine(0, iDefaultOffsetY, getVisiblePartX(), iDefaultOffsetY, timeLinePaint);
        timeLinePaint.setPathEffect(null);

		// When a modifier drives the parameter, the automation line itself is drawn dashed with
		// shorter dashes.
		if (tp.getModifierClient() != null) {
			dashes[0]=GfxView.DipToPix(4.0f);
			dashes[1]=GfxView.DipToPix(10.0f);		
	        timeLinePaint.setPathEffect(new DashPathEffect( dashes,
			 0));
		}

		int iLastX = -1;
		int iLastMainParmY = -1;
		boolean wasVisibleMainParm = false;
		AutomationEntry lastMainParmAe = null;
		// getAutoEntry() returns the entry at the parameter's iterator, and only
		// incrementAutoIterator() at the end of the body advances it. Every path through the body
		// must reach that call, or the loop never ends.
		for (AutomationEntry ae = tp.getAutoEntry(); ae != null; ae = tp.getAutoEntry()) {
			
			final double dValueMainParm = ae.getData();

			final int iYValueMainParm = tp.isDecibel() ? (dValueMainParm > 0 ?  (int) (step - (iTrackDY-step+1) * (1.0 - (CoreFactory.dBToLinear(-dValueMainParm) ))) : (int)(step + (iTrackDY-step+1) * (1.0 - (CoreFactory.dBToLinear(dValueMainParm) )))) : (int)(iTrackDY * (tp.getMax() - dValueMainParm) / dRange);

			// Offsets a value's y to the handle centre within the lane.
			final int iAddOffsetY = iHalfHandleSize + iTrackY + trackTopPixel(iTrack);
			final int iAeOffsetYMainParm = iYValueMainParm + iAddOffsetY;

			final int iCurYMainParm = iAeOffsetYMainParm;

			// Now process the current parameter; the flag tells whether the handle is on screen
			boolean isHandlerPixels[] = new boolean[1];
			isHandlerPixels[0] = false;
			
			// drawMarker sets isHandlerPixels[0] when this entry's handle is on screen, and that
			// flag drives the clipping below.
			drawMarker(timeLineCanvas, ae.getStartTime(), iCurYMainParm - iHalfHandleSize, isHandlerPixels, tp, AutomationEntry.getCPtr(mainParmAe) == AutomationEntry.getCPtr(ae), iColor);
			int iTimePixelMainParm = (int)(ae.getStartTime() * zoomLevel);
			
			// The first entry has no previous point, so only its visibility is recorded.
			if (iLastX != -1) {	
				
				if (overlapsVisible(iLastX, iTimePixelMainParm)) {
					int y1, y2;
					
					// A switched parameter holds its previous value until the next point, so the
					// segment is drawn flat at the old level instead of sloping toward the new
					// value.
					if (isSwitched && (lastMainParmAe != null && lastMainParmAe.getData() != dValueMainParm)) {
						y1 = iLastMainParmY;
						y2 = iLastMainParmY;
					} else {
						y1 = iLastMainParmY;
						y2 = iCurYMainParm;					
					}
								
					int x1 = iLastX;
					int x2 = iTimePixelMainParm;
	
					// clip the line to the left edge of the visible part
					if (!wasVisibleMainParm) {
						final float dSlope = (float) (y2 - y1) / (float) (x2 - x1);
						y1 = (int)(dSlope * tlwxOffset + y1 - dSlope * x1);
						x1 = tlwxOffset;
					} 
	
					// clip the line to the right edge of the visible part
					if (!isHandlerPixels[0]) {
						final float dSlope = (float) (y2 - y1) / (float) (x2 - x1);
						y2 = (int)(dSlope * (tlwxOffset + getVisiblePartX() - 1) + y2 - dSlope * x2);
						x2 = tlwxOffset + getVisiblePartX() - 1;
					}
	
					timeLinePaint.setColor(iColor);
					// Absolute pixels are turned into view coordinates by subtracting tlwxOffset.
					timeLineCanvas.drawLine(x1-tlwxOffset, y1, x2-tlwxOffset, y2, timeLinePaint);
				}
				wasVisibleMainParm = isHandlerPixels[0];
			} else
				wasVisibleMainParm = isPixelVisible(iTimePixelMainParm);
			
			tp.incrementAutoIterator();
			lastMainParmAe = ae;
			iLastMainParmY = iCurYMainParm;
			iLastX = iTimePixelMainParm;
		}
		
		// reset the path effects and stroke width to what we expect
		timeLinePaint.setStrokeWidth(0);
		timeLinePaint.setPathEffect(null);

		// Highlight modifiers
		if (tp.getModifierClient() != null) {
			timeLinePaint.setColor(Color.rgb(160, 160, 160));
			timeLinePaint.setAntiAlias(true);
			timeLinePaint.setStyle(Paint.Style.FILL);
			timeLineCanvas.drawText(String.format(activityRef.get().getString(StringIds.modifierFormat), tp.getModifierClient().getDisplayName()), GfxView.DipToPix(13.0f),
					trackTopPixel(iTrack) + iTrackDY - GfxView.DipToPix(4.0f), timeLinePaint);
			timeLinePaint.setAntiAlias(false);
			timeLinePaint.setStyle(Paint.Style.STROKE);
		}
	}

	private void addMoreButton(ButtonBar buttons) {
		moreButton = new ImageButton(activityRef.get());
		moreButton.setContentDescription("More");
		buttons.tryAddButton(moreButton, DrawableIds.more, 0);				
	}
	
	/**
	 * Outside edit mode the tools are radio buttons in one group. In edit mode they are separate
	 * image buttons, and followButton is created as the Range button.
	 */
	private void createToolbarButtons() 
	{
		final ButtonBar buttons = activityRef.get().getButtonBar();
		if (buttons == null) return;
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

		if (!editMode) {
			final RadioGroup rgMoreButtonsGroup = buttons.createRadioGroup(activityRef.get());

			moveModeButton= new RadioButton(activityRef.get());
			moveModeButton.setContentDescription("Move");
			buttons.addRadioButton(rgMoreButtonsGroup, moveModeButton, DrawableIds.move);				
			
			drawModeButton= new RadioButton(activityRef.get());
			drawModeButton.setContentDescription("Edit");
			buttons.addRadioButton(rgMoreButtonsGroup, drawModeButton, DrawableIds.edit);				

			splitModeButton= new RadioButton(activityRef.get());
			splitModeButton.setContentDescription("Split");
			buttons.addRadioButton(rgMoreButtonsGroup, splitModeButton, DrawableIds.split);				

			rangeModeButton= new RadioButton(activityRef.get());
			rangeModeButton.setContentDescription("Range");
			buttons.addRadioButton(rgMoreButtonsGroup, rangeModeButton, DrawableIds.range);				

			deleteModeButton= new RadioButton(activityRef.get());
			deleteModeButton.setContentDescription("Delete");
			buttons.addRadioButton(rgMoreButtonsGroup, deleteModeButton, DrawableIds.delete);				

			autoModeButton = new ImageButton(activityRef.get());
			autoModeButton.setContentDescription("Automation");
			buttons.tryAddButton(autoModeButton, DrawableIds.automation, 0);				

	    	if (altMode) 
	    		autoModeButton.setImageResource(DrawableIds.automationAlt);
		} else {
			// The Scroll button exists only when the "ScrollMode2" preference is set. Otherwise
			// modeButton is null.
			final boolean scrollMode = sharedPref.getBoolean("ScrollMode2", false);
			
			if (scrollMode) {
				modeButton = new ImageButton(activityRef.get());
				modeButton.setContentDescription("Scroll");
				buttons.tryAddButton(modeButton, DrawableIds.move, 0);				
			} else 
				modeButton = null;
			
			splitButton = new ImageButton(activityRef.get());
			// Split is enabled only while getSplitState() is 0.
			setSplitEnabled(getSplitState() == 0);
			splitButton.setContentDescription("Split");
			buttons.tryAddButton(splitButton, DrawableIds.split, 0);	
			
			followButton = new ImageButton(activityRef.get());
			followButton.setContentDescription("Range");
			buttons.tryAddButton(followButton, DrawableIds.range, 0);				

			
			deleteButton = new ImageButton(activityRef.get());
			deleteButton.setContentDescription("Delete");
			buttons.tryAddButton(deleteButton, DrawableIds.delete, 0);				

			selectModeButton = new ImageButton(activityRef.get());
			selectModeButton.setContentDescription("Select");
			buttons.tryAddButton(selectModeButton, DrawableIds.select, 0);				
			
			autoModeButton = new ImageButton(activityRef.get());
			autoModeButton.setContentDescription("Automation");
			buttons.tryAddButton(autoModeButton, DrawableIds.automation, 0);				

	    	// With alt mode in edit mode, move, split and edit are disabled.
	    	if (altMode) {
	    		autoModeButton.setImageResource(DrawableIds.automationAlt);
	    		setMoveEnabled(false);
				setSplitEnabled(false);				
				setEditEnabled(false);
				selectMode = selectMode;
	    	}
		}
		
		// hasToolbar is set only when some button was added and is never cleared here.
		if (buttons.getButtonCount() > 0) {
			hasToolbar = true;
			if (buttons.getButtonCount() > 2) {
				undoButton = new ImageButton(activityRef.get());
				undoButton.setContentDescription("Undo");
				buttons.tryAddButton(undoButton, DrawableIds.undo, 0);				
				redoButton = new ImageButton(activityRef.get());
				redoButton.setContentDescription("Redo");
				buttons.tryAddButton(redoButton, DrawableIds.redo, 0);				
				
				// Cut, copy and paste are added only when at least 8 buttons are already present.
				if (buttons.getButtonCount() >= 8) {
					cutButton= new ImageButton(activityRef.get());
					cutButton.setContentDescription(AE5MobileActivity.m_activity.getString(StringIds.cut));
					buttons.tryAddButton(cutButton, DrawableIds.cut, 0);				
					copyButton = new ImageButton(activityRef.get());
					copyButton.setContentDescription("Copy");
					buttons.tryAddButton(copyButton, DrawableIds.copy, 0);				
					pasteButton = new ImageButton(activityRef.get());
					pasteButton.setContentDescription(AE5MobileActivity.m_activity.getString(StringIds.paste));
					buttons.tryAddButton(pasteButton, DrawableIds.paste, 0);				
				}	

				// Each further button is added only while getButtonCount() stays above 1. Every
				// branch ends with the More button.
				if (buttons.getButtonCount() > 1) {
					loopButton = new ImageButton(activityRef.get());
					loopButton.setContentDescription("Loop");
					buttons.tryAddButton(loopButton, DrawableIds.loop, 0);				
					if (buttons.getButtonCount() > 1) {
						zoomInButton = new ImageButton(activityRef.get());
						zoomInButton.setContentDescription("Grid");
						buttons.tryAddButton(zoomInButton, DrawableIds.grid, 0);				
						if (buttons.getButtonCount() > 1) {
							zoomOutButton = new ImageButton(activityRef.get());
							zoomOutButton.setContentDescription("Jump to");
							buttons.tryAddButton(zoomOutButton, DrawableIds.jumpTo, 0);
							if (buttons.getButtonCount() > 1) {
								scrollLeftButton = new ImageButton(activityRef.get());
								scrollLeftButton.setContentDescription("Add marker");
								buttons.tryAddButton(scrollLeftButton, DrawableIds.addMarker, 0);
								if (buttons.getButtonCount() > 1) {
									scrollRightButton = new ImageButton(activityRef.get());
									scrollRightButton.setContentDescription("Tempo");
									buttons.tryAddButton(scrollRightButton, DrawableIds.tempo, 0);
									if (buttons.getButtonCount() > 1) {
										selectAllButton = new ImageButton(activityRef.get());
										selectAllButton.setContentDescription("Settings");
										buttons.tryAddButton(selectAllButton, DrawableIds.settings, 0);				
										addMoreButton(buttons);
									} else {
										addMoreButton(buttons);										
									}																	
								} else {
									addMoreButton(buttons);										
								}									
							} else {
								addMoreButton(buttons);								
							}									
						} else {
							addMoreButton(buttons);							
						}									
					} else {
						addMoreButton(buttons);						
					}										
				}	else {
					addMoreButton(buttons);					
				}									
			} else {
				if (buttons.getButtonCount() > 1) {
					loopButton = new ImageButton(activityRef.get());
					loopButton.setContentDescription("Loop");
					buttons.tryAddButton(loopButton, DrawableIds.loop, 0);				
				}
				addMoreButton(buttons);
			}
		}		
	}
}
