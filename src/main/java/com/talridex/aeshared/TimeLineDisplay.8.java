package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PasteCommand;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.VocalTuneStudio;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Draws the track rows of the timeline and hosts the stretch, track-menu and add-track dialogs.
 * The activity is held through a WeakReference, so this display does not keep it alive.
 */
public class TimeLineDisplay extends IDisplay implements PaneHandler {    

    double zoomTarget;
    private long lastTapTime;
    private int lastTouchX;
    boolean dragging;
    int dragTrack;
    int stretchQuality;
    boolean stretchOptionEnabled;
    boolean showClipHandles;
    float touchDownX;
    final WeakReference<AE5MobileActivity> activityRef;
    boolean altMode;
    /**
     * Rows this height or lower never get the three-dot clip handle.
     */
    private int minHandleTrackHeight;
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

	/**
	 * Draws one timeline row. An index past the last track draws an empty grey row, which ALT mode
	 * fills with pending track names.
	 */
	public void ShowSampleBox(int trackNr, boolean drawAddTracks)
	{
	    int nextTrack = trackNr + 1;

	    try
	    {
	        // A row runs from the top of this track to the top of the next. The top 2 pixels are
	        // left as a gap between rows.
	        int bottom = trackTopPixel(nextTrack);
	        int top = trackTopPixel(trackNr) + 2;

            timeLinePaint.setAntiAlias(false);
	    	
	    	int selStart, selEnd;
	        
	        if (trackNr < CoreFactory.getTracks().size())
	        {
	        	// Only audio tracks take the path below. A MIDI track is drawn by drawTrack, and
	        	// any other type draws nothing. Both return early, so the delete button, range
	        	// boundary lines and invalidation at the end are skipped for these rows.
	        	if (CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackNr)) == null)
	        	{
	        		MidiTrack hpTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackNr));
	        		if (hpTrack != null)
	        		{
	        			drawTrack(hpTrack, drawAddTracks);
	        		}
	        		return;
	        	}
	        	
	        	// Check if the TLW is visible
	            if (!isTrackVisible(trackNr))
	            {
	            	return;
	            }
            
            	// Draw background box for track
	            int[] selectionRange = {0,0};
		        drawTrackBackground(trackNr, top, bottom, selectionRange);
		        selStart = selectionRange[0];
		        selEnd = selectionRange[1];

		        Vector<SamplePiece> samplePieces = getOrderedSamplePieces(trackNr);            
	            
	            int leftX = 0;
	            int rightX = 0;
	            
	            for (int j=0;j<samplePieces.size();j++)
	            {
	            	SamplePiece samplePiece = samplePieces.get(j);
	            	double durationSeconds = CoreFactory.framesToSeconds(samplePiece.getLengthFrames());
		            
                    // zoomLevel converts seconds to pixels. For example, at zoom 100 a piece at
                    // offset 2 s lasting 1.5 s gives startPixel 200, startXpixel 201, endXpixel
                    // 349, and its right line at 350. The lines sit just outside the filled area.
                    int startPixel = (int)(zoomLevel * CoreFactory.framesToSeconds(samplePiece.getOffsetFrames()));
                    int startXpixel = startPixel + 1;
                    int endXpixel = (int)(zoomLevel * durationSeconds - 1.0 + startPixel);
                    boolean drawWaveform;
	            	if (overlapsVisible(startXpixel, endXpixel))
	            	{
	            		// Convert timeline pixels to view pixels and clamp them to 0 ..
	            		// getVisiblePartX()-1, so partly scrolled-out clips fill only their
	            		// visible part.
	            		if (startXpixel >= tlwxOffset)
	            			leftX = startXpixel - tlwxOffset;
	            		else
	            			leftX = 0;
	            		
	            		if (endXpixel < (tlwxOffset+getVisiblePartX()))
	            			rightX = endXpixel - tlwxOffset;
	            		else
	            			rightX = getVisiblePartX()-1;

	            		// A piece one pixel wide or less gets no fill, but drawWaveform is still
	            		// set, so its waveform is drawn anyway.
	            		if (rightX > leftX)
	            		{
	            			timeLinePaint.setStyle(Paint.Style.FILL);
		            		int color = getTrackColor(samplePiece.getChannel());
		            		if (samplePiece.isSelected())
		            		{
                                // The piece's channel is used as a track index here and in
                                // getTrackColor.
                                if (CoreFactory.getTracks().get(samplePiece.getChannel()).getLengthFrames() == 0)
		            		      color = MiscGui.clipColors[samplePiece.getChannel()%MiscGui.clipColors.length];
                                else
                                  color = MiscGui.paletteColors[1];
		            		}
                            // Freeze state 1 overrides every other colour, including the selection
                            // colour.
                            if (CoreFactory.getTracks().get(trackNr).getFreezeState() == 1)
                                color = Color.argb(255,128,128,128);

                            timeLinePaint.setColor(color);
		            		timeLineCanvas.drawRect(leftX, top, rightX+1, bottom, timeLinePaint);
		            		
		            		// Paint the selection over this clip when its start or end lies inside
		            		// the clip, or when it spans the whole clip. A negative selEnd, as set
		            		// for rows past the last track, paints nothing.
		            		if ((((selStart >= leftX) && (selStart < rightX)) || ((selEnd >= leftX) && (selEnd < rightX)) || ((selStart < leftX) && (selEnd >= rightX))) && (selEnd > -1e-2))
		            		{
                                timeLinePaint.setStyle(Paint.Style.FILL);
                                timeLinePaint.setColor(MiscGui.paletteColors[3]);
                                // Clamp the selection to the clip. The right edge gets +1 because
                                // drawRect excludes its right bound.
                                timeLineCanvas.drawRect((selStart >= leftX) ? selStart : leftX, top, (selEnd < rightX) ? selEnd + 1 : rightX + 1, bottom, timeLinePaint);
		            		}
		            		timeLinePaint.setStyle(Paint.Style.STROKE);
	            		}
	            		drawWaveform = true;
	            	}
	            	else
	            	{
	            		drawWaveform = false;
	            	}
	            	
	            	// Right line
	            	int rightLinePixel = endXpixel + 1;
                    if (isPixelVisible(rightLinePixel))
	            	{
	            		timeLinePaint.setColor(MiscGui.paletteColors[1]);
	            		timeLineCanvas.drawLine(rightLinePixel-tlwxOffset, top, rightLinePixel-tlwxOffset, bottom, timeLinePaint);
	            	}
                            
                    // Left Line
                    if (isPixelVisible(startPixel))
                    {
                        timeLinePaint.setColor(MiscGui.paletteColors[1]);
                        timeLineCanvas.drawLine(startPixel-tlwxOffset, top, startPixel-tlwxOffset, bottom, timeLinePaint);
                    }
                            
	            	// Calculate the graphical sample data when needed
	            	if (!samplePiece.getRef().isCalculated() && (zoomLevel <= 256.0))
	            		CoreFactory.calculateGraphicalSampleData(samplePiece.getRef(), zoomLevel);

	            	// Draw samples
	            	if (drawWaveform)
	            		drawSampleWaveform(samplePiece, leftX, rightX);

	            	// This is the same product as endXpixel with the factors swapped, so the leftX
	            	// and rightX below match the fill block. Keep both formulas in step.
	            	int clipEndPixel = (int)(durationSeconds * zoomLevel - 1.0 + startPixel);
	            	if (overlapsVisible(startXpixel, clipEndPixel))
	            	{
	            		if (startXpixel >= tlwxOffset)
	            			leftX = startXpixel - tlwxOffset;
	            		else
	            			leftX = 0;

	            		if (clipEndPixel < (tlwxOffset+getVisiblePartX()))
	            			rightX = clipEndPixel - tlwxOffset;
	            		else
	            			rightX = getVisiblePartX()-1;

	            		if (rightX > leftX)
	            		{
	            			// Outline of a selected clip
	            			if (samplePiece.isSelected() && displayHelper == DisplayCommon.EditToolMode.DRAW_MODE)
	            			{
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setColor(getTrackColor(samplePiece.getChannel()));
	            				timeLineCanvas.drawRect(leftX - 1, top, rightX + 1, bottom - 1, timeLinePaint);
	            				if (samplePiece.isHighlighted())
	            				{
	            					timeLinePaint.setStrokeWidth(GfxView.DipToPix(3.0F));
	            					timeLineCanvas.drawRect(leftX, top + 1, rightX, bottom - 2, timeLinePaint);
	            					// A stroke width of 0 restores hairline strokes, which the
	            					// other outlines and lines in this method expect.
	            					timeLinePaint.setStrokeWidth(0.0F);
	            				}
	            			}

	            			// Handles are drawn only in draw or select mode, outside ALT mode,
	            			// and, when clip handles are shown, only on selected clips.
	            			if ((!showClipHandles || samplePiece.isSelected()) && !altMode)
	            			{
	            				DisplayCommon.EditToolMode mode = displayHelper;
	            				if (mode == DisplayCommon.EditToolMode.DRAW_MODE || mode == DisplayCommon.EditToolMode.SELECT_MODE)
	            				{
	            					int handleTop = top + 2;
	            					int handleBottom = bottom - 2;
	            					int clipWidth = rightX - leftX;
	            					float centerX = leftX + clipWidth / 2.0F;
	            					if (!isRecording())
	            					{
	            						drawFadeHandles(top, bottom, leftX, rightX, startPixel, rightLinePixel, samplePiece);
	            					}

	            					// The three-dot handle needs a clip wider than 50 dp and a row
	            					// taller than minHandleTrackHeight. Otherwise the else branch
	            					// clears the handle rect, so no rect from an earlier draw
	            					// remains.
	            					if (showClipHandles && !isRecording() && !samplePiece.isHighlighted() && clipWidth > GfxView.DipToPix(50.0F) && bottom - top > minHandleTrackHeight)
	            					{
	            						// Draw the three dots of the clip handle
	            						timeLinePaint.setColor(Color.rgb(200, 200, 200));
	            						timeLinePaint.setStyle(Paint.Style.FILL);
	            						// Anti-aliasing is switched on only for the circles and
	            						// switched off again. The rects and lines here are drawn
	            						// with it off, as set at the top.
	            						timeLinePaint.setAntiAlias(true);
	            						for (int dot = -1; dot < 2; dot++)
	            						{
	            							timeLineCanvas.drawCircle(centerX + GfxView.DipToPix(9.0F) * dot,
	            									handleBottom - GfxView.DipToPix(14.0F), GfxView.DipToPix(2.5F), timeLinePaint);
	            						}
	            						timeLinePaint.setAntiAlias(false);
	            						timeLinePaint.setStyle(Paint.Style.STROKE);
	            						// The handle rect is 60 dp wide, centred on the visible
	            						// part of the clip, and at most 40 dp tall. Its top is
	            						// clamped to handleTop for short rows.
	            						samplePiece.setHandleRect(centerX - GfxView.DipToPix(30.0F),
	            								Math.max(handleTop, handleBottom - GfxView.DipToPix(40.0F)),
	            								centerX + GfxView.DipToPix(30.0F), handleBottom);
	            					}
	            					else
	            					{
	            						samplePiece.setHandleRect(0.0F, 0.0F, 0.0F, 0.0F);
	            					}
	            				}
	            			}
	            		}

	            		// The tuning icon needs a visible clip width above 16 dp and a row height
	            		// above 43 dp. The pitch icon reaches 27 dp above the row bottom.
	            		if (samplePiece.getVocalTuneStudio() != null && rightX - leftX > GfxView.DipToPix(16.0F) && bottom - top > GfxView.DipToPix(43.0F))
	            		{
	            			if (samplePiece.getVocalTuneStudio().getMode() == VocalTuneStudio.Mode.PITCH)
	            			{
	            				timeLinePaint.setARGB(255, 255, 255, 255);
	            				timeLinePaint.setAntiAlias(true);
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setStrokeWidth(GfxView.DipToPix(2.0F));
	            				Path path = new Path();
	            				int iconLeft = leftX + GfxView.DipToPix(4.0F);
	            				int iconBottom = bottom - GfxView.DipToPix(2.0F);
	            				int iconWidth = GfxView.DipToPix(6.0F);
	            				int iconTop = iconBottom - GfxView.DipToPix(25.0F);
	            				float left = iconLeft;
	            				float topY = iconTop;
	            				path.moveTo(left, topY);
	            				path.lineTo(left, GfxView.DipToPix(8.0F) + iconTop);
	            				path.quadTo(left, GfxView.DipToPix(12.5F) + iconTop, iconWidth / 2 + iconLeft,
	            						GfxView.DipToPix(12.5F) + iconTop);
	            				float right = iconLeft + iconWidth;
	            				path.quadTo(right, GfxView.DipToPix(12.5F) + iconTop, right, GfxView.DipToPix(8.0F) + iconTop);
	            				path.lineTo(right, topY);
	            				path.moveTo(iconWidth / 2 + iconLeft, GfxView.DipToPix(12.5F) + iconTop);
	            				path.lineTo(iconWidth / 2 + iconLeft, GfxView.DipToPix(20.0F) + iconTop);
	            				timeLineCanvas.drawPath(path, timeLinePaint);
	            				path.reset();
	            				timeLinePaint.setStyle(Paint.Style.FILL);
	            				path.addCircle(iconLeft + iconWidth / 2, iconTop + GfxView.DipToPix(20.0F), GfxView.DipToPix(2.0F),
	            						Path.Direction.CW);
	            				timeLineCanvas.drawPath(path, timeLinePaint);
	            				timeLinePaint.setAntiAlias(false);
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setStrokeWidth(0.0F);
	            			}
	            			else
	            			{
	            				timeLinePaint.setColor(Color.rgb(255, 255, 255));
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setAntiAlias(true);
	            				timeLinePaint.setStrokeWidth(GfxView.DipToPix(2.0F));
	            				int iconLeft = leftX + GfxView.DipToPix(4.0F);
	            				int iconBottom = bottom - GfxView.DipToPix(4.0F);
	            				int iconWidth = GfxView.DipToPix(10.0F);
	            				Path path = new Path();
	            				path.setFillType(Path.FillType.EVEN_ODD);
	            				float left = iconLeft;
	            				float bottomY = iconBottom;
	            				path.moveTo(left, bottomY);
	            				float middle = left + iconWidth / 2.0F;
	            				path.lineTo(middle, iconBottom - GfxView.DipToPix(15.0F));
	            				float right = iconLeft + iconWidth;
	            				path.lineTo(right, bottomY);
	            				path.close();
	            				timeLineCanvas.drawPath(path, timeLinePaint);
	            				timeLinePaint.setStyle(Paint.Style.FILL);
	            				timeLineCanvas.drawLine(middle, bottomY, right, iconBottom - GfxView.DipToPix(9.0F), timeLinePaint);
	            				timeLineCanvas.drawCircle(right, iconBottom - GfxView.DipToPix(9.0F), GfxView.DipToPix(2.0F), timeLinePaint);
	            				timeLinePaint.setAntiAlias(false);
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setStrokeWidth(0.0F);
	            			}
	            		}
	            	}
	            }
	            
	            // Drawn after the loop, so it paints on top of every clip drawn above.
	            drawSamplePieces(trackNr, top, bottom);

	            // The track name appears only on an empty track, outside ALT mode, while the
	            // project has a selection.
	            if ((samplePieces.size() == 0) && (!altMode) && (!CoreFactory.getCurrentProject().getSelection().isEmpty()))
	            {
	            	drawTrackName(trackNr, top);
	            }

	            // Draw panel icon
	            if (CoreFactory.getTracks().get(trackNr).getFreezeState() == 2)
	            {
	            	Rect r1= new Rect(0,0,ImageProvider.getInstance().panelIcon.getWidth(),ImageProvider.getInstance().panelIcon.getHeight());
	            	Rect r2 = new Rect(GfxView.DipToPix(2.0F),bottom-GfxView.DipToPix(2.0F)-ImageProvider.getInstance().panelIcon.getHeight(), GfxView.DipToPix(2.0F)+ImageProvider.getInstance().panelIcon.getWidth(),bottom-GfxView.DipToPix(2.0F));
	            	timeLineCanvas.drawBitmap(ImageProvider.getInstance().panelIcon, r1, r2, timeLinePaint);
	            }  
	            
	            // Gray out muted tracks
	            if (CoreFactory.getTracks().get(trackNr).getBus().getMuteParameter().getValue() > 0.50 || CoreFactory.getTracks().get(trackNr).getBus().getSoloMuteState().getLevel() > 0.0)
	            {
	    			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
	    			if (prefs.getBoolean("BlurMutedTracks", false))
	    			{
		            	timeLinePaint.setStyle(Paint.Style.FILL);
	            	    timeLinePaint.setARGB(140, 128, 128, 128);
		            	timeLineCanvas.drawRect(0.0F, top, getVisiblePartX()-1, bottom, timeLinePaint);
		            	timeLinePaint.setStyle(Paint.Style.STROKE);
	    			}
	            }
	        }
	        else
	        {	        
	            // Draw gray background
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(MiscGui.paletteColors[10]);
	            timeLineCanvas.drawRect(0.0F, top, getVisiblePartX()-1, bottom, timeLinePaint);
	            timeLinePaint.setStyle(Paint.Style.STROKE);

	            // fill it with proposed track names during ALT mode
				if (altMode)
					drawPendingTrackNames();
				
				// -1 marks "no selection" for the boundary lines drawn below for rows past the
				// last track.
				selEnd = -1;
				selStart = -1;
	        }            
        
            updateDeleteButton(trackNr);
        
			if (altMode)
			{
				drawAutomation(trackNr);
			}

	        if (displayHelper==DisplayCommon.EditToolMode.RANGE_MODE)
	        {
	        	 if ((trackNr >= getBeginRangeTrack()) && (trackNr <= getEndRangeTrack()))
	        	 {
	        		 drawBoundaryLines(top, bottom,  selStart, selEnd);
	        	 }
	        }
				            
            if (drawAddTracks)
			{
				// Invalidate only this row. It is moved into view coordinates by adding the left
				// offset and timeCodeTop, then clipped to the timeline area.
				Rect timelineRegion = new Rect(getLeftTimeLineOffset(), timeCodeTop, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + getVisiblePartY() );
				Rect invalidRegion = new Rect(getLeftTimeLineOffset(), timeCodeTop + top, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + bottom);
				invalidRegion.intersect(timelineRegion);
		        activityRef.get().gfxView.invalidate(invalidRegion);
			}
	    } catch (Exception e)
	    {
			// Any exception while drawing a row is logged and swallowed, so one failing track does
			// not stop the others from drawing.
			DebugLog.logError("TLW exception: " + e.getMessage() + ", TrackNr = " + trackNr);
	    }
	}

    public void ShowStretchDialog(SamplePiece samplePiece, long endFrame)
    {
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.stretch_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        builder.setTitle(activityRef.get().getString(R.string.time_stretch));
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.getWindow().setWindowAnimations(R.style.PopupAnimation);
        Button okButton = (Button) view.findViewById(R.id.stretchOkButton);
        Button cancelButton = (Button) view.findViewById(R.id.stretchCancelButton);
        Button resetButton = (Button) view.findViewById(R.id.stretchResetButton);
        CheckBox optionBox = (CheckBox) view.findViewById(R.id.stretchCheckBox);
        // The dialog starts from the option and quality stored in this display.
        optionBox.setChecked(stretchOptionEnabled);
        SeekBar qualityBar = (SeekBar) view.findViewById(R.id.stretchQualitySeekBar);
        qualityBar.setProgress(stretchQuality);

        // -100 means no end position was given
        double factor;
        // -100 is the only sentinel value. Any other endFrame is turned into a ratio. For example,
        // offset 1000, length 4000 and endFrame 9000 give a factor of 2.0.
        if (endFrame != -100L)
        {
            double lengthFrames = samplePiece.getLengthFrames();
            factor = (endFrame - samplePiece.getOffsetFrames()) / lengthFrames;
        }
        else
        {
            factor = 1.0;
        }
        // Factors below 0.05 are raised to 0.05, so a clip is never squeezed below 5 % of its
        // length.
        double stretchFactor = factor < 0.05 ? 0.05 : factor;

        EditText factorText = (EditText) view.findViewById(R.id.stretchFactorText);
        factorText.clearFocus();
        factorText.setText(Double.toString(stretchFactor));

        resetButton.setOnClickListener(new StretchResetClickListener(this, samplePiece, alert));
        okButton.setOnClickListener(new StretchApplyClickListener(this, factorText, qualityBar, optionBox, samplePiece, alert));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Menu entries are built as localized strings. The whole list and the array go to
     * TrackPopupClickListener, which receives them in this order. Cancel is always last.
     */
    public void ShowTrackPopupMenu(int trackIndex, boolean forBothChannels, long time) 
    {
          ArrayList<CharSequence> options = new ArrayList<CharSequence>();
          
          // Paste is offered only for both-channel taps, with a non-empty clipboard, where
          // PasteCommand accepts the target track.
          if (forBothChannels && (CoreFactory.getCurrentProject().getClipboard().size() > 0) && PasteCommand.verifyIfPasteIsPossible(trackIndex, false))
				options.add(activityRef.get().getString(R.string.paste)); 

          options.add(activityRef.get().getString(R.string.undo));
          options.add(activityRef.get().getString(R.string.redo));
          options.add(activityRef.get().getString(R.string.add_meter_marker));
          options.add(activityRef.get().getString(R.string.add_tempo_marker));
          options.add(activityRef.get().getString(R.string.lock_for_render));
           
  		  MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
  		  SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
          AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackIndex));
  		  if (mt != null)
  			{
  			  options.add(activityRef.get().getString(R.string.insert_pattern));
  			  
  			  final TrackType trackType = mt.getType();
  			  if (trackType != TrackType.SF_DRUM_PATTERN)
  			  {
  				options.add(activityRef.get().getString(R.string.value_automation));
                options.add(activityRef.get().getString(R.string.transpose));
                // A non-drum MIDI track gets the instrument plugin entry only when it is plain
                // MIDI without an SF track. An SF track gets Edit instead.
                if ((sfTrack == null) && (mt.getType() == TrackType.MIDI))
                {
        			  options.add(activityRef.get().getString(R.string.open_instrument_plugin));                  	
                } else if (sfTrack != null)
                {
        			  options.add(activityRef.get().getString(R.string.edit));                	
                }  				  
  			  } else if ((sfTrack != null) && (mt.getType() == TrackType.SF_DRUM_PATTERN))
  			  {
  				options.add(activityRef.get().getString(R.string.open_instrument_plugin));
  				options.add(activityRef.get().getString(R.string.draw_mode));
  			  }

            if (sfTrack != null)
            {
                options.add(activityRef.get().getString(R.string.send_piano_roll));
            }                
  			} else if ((at != null) && (at.getFirstSample() != null) && (at.getChannels() == 2))
  				options.add(activityRef.get().getString(R.string.stereo_phase_detection));
              
          if ((sfTrack != null) || ((at != null) && (at.getFirstSample() != null)))
          {
              // Check if the track is a frozen track or not
              boolean isFrozenTrack = false;
              if (at != null)
              {
                  if (at.getReferencedFrozenTrackID() >= 0)
                  {
                      isFrozenTrack = true;
                  }
              }
              // Freeze is offered only on an unfrozen track that does not reference a frozen
              // track. Any nonzero freeze state offers Unfreeze.
              if (CoreFactory.getTracks().get(trackIndex).getFreezeState() == 0)
              {
                if (!isFrozenTrack)
                {
                  options.add(activityRef.get().getString(R.string.freeze_track));
                }                
              } else
              {
                options.add(activityRef.get().getString(R.string.unfreeze_track));
              }
              options.add(activityRef.get().getString(R.string.add_vst_fx));
            } 
          options.add(activityRef.get().getString(R.string.cancel));       
  			
		CharSequence[] charSequenceItems = options.toArray(new CharSequence[options.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
		builder.setTitle(activityRef.get().getString(R.string.track_menu) );
		
		builder.setItems(charSequenceItems, new TrackPopupClickListener(this, options, charSequenceItems, time, trackIndex, mt, sfTrack));
		AlertDialog alert = builder.create();     
	    alert.getWindow().setWindowAnimations(R.style.PopupAnimation);
	    alert.setCanceledOnTouchOutside(true);
	    alert.show();
    }

    /**
     * Only the null check uses sp. The scan starts from the track's first selected clip. It
     * returns true only when at least one more selected clip follows it and no selected clip comes
     * after an unselected one. For example, S S N gives true, S N S gives false and S N gives
     * false.
     */
    boolean hasSelectedClipsAfter(SamplePiece sp, int trackIndex)
    {
      if ((trackIndex < 0) || (trackIndex >= CoreFactory.getTracks().size()) || (sp == null))
        return(false);
      
      AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackIndex));
      if (at == null)
        return(false);
      
      // Find out if there are other selected clips after us
      else
      {
        SamplePiece csp = at.getFirstSample();
        while (csp != null)
        {
          if (csp.isSelected())
            break;
          else
            csp = csp.getNext();
        }
        
        if (csp != null)
        {
          csp = csp.getNext();
          if (csp == null)
            return(false);
        }
        else
        {
          DebugLog.logError("No selected clip");
          return(false);
        }
        
        boolean foundNonSelected = false;
        int selectedCount = 0;
        while (csp != null)
        {
          if (csp.isSelected())
          {
            selectedCount++;
          }

          if (!csp.isSelected())
            foundNonSelected = true;
          else if (foundNonSelected == true)
            return(false);

          csp = csp.getNext();
          
        }
        
        return (selectedCount > 0);
      }
    }

	void showAddTrackDialog()
	{
		// Returns without showing the dialog when AudioPlayer.canRecordWithoutPrompt() is true.
		// Otherwise monitoring is disarmed before the dialog opens.
		if (AudioPlayer.canRecordWithoutPrompt())
		{
			return;
		}
		MonitorControl.disarmWithMessage();
		
        final ArrayList<CharSequence> options = new ArrayList<CharSequence>();
        options.add(activityRef.get().getString(R.string.audio_file));
        options.add(activityRef.get().getString(R.string.sf_instrument));
        options.add(activityRef.get().getString(R.string.drumpattern_track));
        options.add(activityRef.get().getString(R.string.midi_buffer));
        
        CharSequence[] cs = options.toArray(new CharSequence[options.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
    	builder.setTitle(activityRef.get().getString(R.string.add_track));
    	builder.setItems(cs, new DialogInterface.OnClickListener() {
      	     @Override
      	     public void onClick(DialogInterface dialog, int item) {
               try {
					// Item 0 is matched by position. The other items are matched by comparing
					// against the same resource strings, so their order in the list does not
					// matter.
					if (item == 0)
                    	MiscGui.askToAddTracks(((AE5MobileActivity)activityRef.get()).gfxView.getContext(), TrackType.AUDIO);
					else 
                	{
                		final String selectedString = (String) options.get(item);
                		if (selectedString.compareTo(((AE5MobileActivity) activityRef.get()).getString(R.string.midi_buffer)) == 0)
                		{
                        	MiscGui.askToAddTracks(((AE5MobileActivity)activityRef.get()).gfxView.getContext(), TrackType.MIDI);                		
                		} else if (selectedString.compareTo(((AE5MobileActivity) activityRef.get()).getString(R.string.sf_instrument)) == 0)
                		{
                        	MiscGui.askToAddTracks(((AE5MobileActivity)activityRef.get()).gfxView.getContext(), TrackType.SF_VIRTUAL_INSTRUMENT);
                		} else if (selectedString.compareTo(((AE5MobileActivity) activityRef.get()).getString(R.string.drumpattern_track)) == 0)
                		{
                        	MiscGui.askToAddTracks(((AE5MobileActivity)activityRef.get()).gfxView.getContext(), TrackType.SF_DRUM_PATTERN);
                		}
               	}
               } catch (Exception e)
               {
            	    // Errors from track creation are shown through MiscGui instead of escaping the
            	    // click handler.
            	    MiscGui.ShowException("in ShowAddTrackPopupMenu onClick", e, true);
               }
      	    }
        });
      AlertDialog alert = builder.create();
      alert.setCanceledOnTouchOutside(true);
      alert.getWindow().setWindowAnimations(R.style.PopupAnimation);
      alert.show();        	
	}
}
