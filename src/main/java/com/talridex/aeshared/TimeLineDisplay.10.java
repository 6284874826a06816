package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.talridex.aenative.ChangeMIDIEventsCommand;
import com.talridex.aenative.Clip;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.RealCompositeCommand;
import com.talridex.aenative.RepeatMIDIRegionCommand;
import com.talridex.aenative.RepeatPieceCommand;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TimeLineDisplayWrapper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Timeline display of the tracks.
 */
public class TimeLineDisplay extends IDisplay implements PaneHandler {

	private int firstTrack;

	private boolean layoutPending = false;

	final long nativeHandle;

	public ArrayList<TimeLineItem> items;

	/**
	 * The repeat dialogs store their last accepted values in lastVisibleX (count), repeatInterval,
	 * lastVisibleY (placement index) and hasSelection (copy event selection). Both the MIDI and
	 * the sample dialog read and write the same fields, so each one opens with whatever was last
	 * accepted in either.
	 */
	private int lastVisibleX;
	private int repeatInterval;
	private int lastVisibleY;
	private boolean hasSelection;

	int dragTrack;
	boolean dragging;
	int transposeSemitones;
	int dragStartX;
	boolean scrolling;
	float lastTouchX;
	boolean touchDown;
	private RectF selectionRect;
	boolean selectionActive;
	private double dragStartTime;

	// true: tracks are laid out as rows of varying height, scrolled by the virtual Y offset
	private boolean trackRowsLayout;

	final WeakReference<AE5MobileActivity> activityRef;

	public TimeLineDisplayWrapper nativeDisplay;

	private int visibleCount;

	int selectedTrack;

	boolean altMode;

	int minMarkerWidth;

	/**
	 * Show dialog to repeat MIDI events
	 */
	void showRepeatMidiDialog(final MidiRegion originalRegion, final int originalFirstIndex) {

		LayoutInflater inflater = LayoutInflater.from(activityRef.get());

		final View myView = inflater.inflate(LayoutIds.repeat_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());

		builder.setTitle(activityRef.get().getString(StringIds.repeat_title));

		builder.setView(myView);

		final AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setWindowAnimations(ResourceIds3.resIdPrimary);

		final Button okButton = (Button) myView.findViewById(ViewIds.repeat_ok_button);
		final Button cancelButton = (Button) myView.findViewById(ViewIds.repeat_cancel_button);

		final EditText countBox = (EditText) myView.findViewById(ViewIds.repeat_count);
		final EditText intervalBox = (EditText) myView.findViewById(ViewIds.repeat_interval);
		final Spinner regionPlacementSpinner = (Spinner) myView.findViewById(ViewIds.region_placement_spinner);
		final CheckBox copyEventSelectionBox = (CheckBox) myView.findViewById(ViewIds.copy_event_selection);

		// Fill region placement spinner
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.region_placement_options, android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

		regionPlacementSpinner.setAdapter(adapter);

		// A null locale means no localization is applied, so the prefilled text stays in plain
		// digits that Integer.parseInt can read back.
		countBox.setText(String.format((java.util.Locale) null, "%d", lastVisibleX));
		intervalBox.setText(String.format((java.util.Locale) null, "%d", repeatInterval));
		regionPlacementSpinner.setSelection(lastVisibleY);
		copyEventSelectionBox.setChecked(hasSelection);

		okButton.setOnClickListener(new View.OnClickListener()
		{	    
			public void onClick(View v)
			{
				// Do everything in a try/catch to make sure we can recover on error

				try
				{
					// Fields are assigned one by one. If the interval fails to parse, the new
					// count has already been kept and the dialog stays open, because dismiss() is
					// only reached after Execute.
					lastVisibleX = Integer.parseInt(countBox.getText().toString());
					repeatInterval = Integer.parseInt(intervalBox.getText().toString());
					lastVisibleY = regionPlacementSpinner.getSelectedItemPosition();
					hasSelection = copyEventSelectionBox.isChecked();

					RepeatMIDIRegionCommand rrc = new RepeatMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, originalRegion, originalFirstIndex, lastVisibleX, repeatInterval, hasSelection, lastVisibleY, true);
					// Releases the Java proxy's ownership so its finalizer does not delete the
					// native command, which must outlive this handler.
					rrc.swigReleaseOwnership();
					rrc.Execute(false);

					dialog.dismiss();
				}
				catch (NumberFormatException nfe)
				{
					MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.invalid_number));
				}
				catch (Exception e)
				{
					MiscGui.ShowException("in ShowRepeatDialog", e, true);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener()
		{	    
			public void onClick(View v)
			{
				dialog.dismiss();	        	
			}
		});

		dialog.show();	  	
	}

	/**
	 * Draw a single MIDI note within a midi track
	 */
	void drawMidiNote(MIDIEvent midiEvent, boolean midiEventSelected, boolean inSelectedRegion, MidiTrack midiTrack, int offsetPixel, MidiRegion midiRegion, int highestNote, int lowestNote)
	{
		short nr = midiEvent.getData1();			
		double ys = (double)midiTrack.getHeight() - 9;
		// Each note gets one row of noteSize pixels, with 9 pixels of track height left unused.
		// For example, height 50 and range 0..127 gives 41/128 = 0, which is clamped to 1. Height
		// 200 and range 60..71 gives 191/12 = 15, which is capped at 7 with yo = (200-9-84)/2 =
		// 53. The code assumes highestNote >= lowestNote.
		int noteSize = (int)(ys/(highestNote - lowestNote + 1));
		int yo = 0;
		if (noteSize < 1) 
		{
			noteSize = 1;
		}
		else if (noteSize > 7)
		{				
			// center the note range vertically
			yo = (midiTrack.getHeight() - 9 - (highestNote - lowestNote + 1)*7)/2;

			noteSize = 7;
		}				

		int trackColor = MiscGui.darkHueColors[midiTrack.getTrackNr() % MiscGui.darkHueColors.length];
		int midiNoteColor = MiscGui.darkHueColors[midiTrack.getTrackNr() % MiscGui.darkHueColors.length];	
		// Notes of a selected region take the track color. A frozen track overrides both colors
		// with gray.
		if (midiRegion.isSelected())
			midiNoteColor = getTrackColor(midiTrack.getTrackNr());

		if (midiTrack.isFrozen() == 1)
		{
			trackColor = Color.rgb(90, 90, 90);
			midiNoteColor = trackColor;
		}					

		double startTimeInSeconds = midiEvent.getSeconds();
		double endTimeInSeconds = midiEvent.getEndSeconds();

		// Higher notes are drawn nearer the top, one row per semitone counted down from
		// highestNote.
		int yy = offsetPixel + (int)((highestNote - nr)*noteSize) + yo;
		
		int startPixel = timeToPixelRaw(startTimeInSeconds);
		// A note never extends past the end of its region.
		int endPixel = timeToPixelRaw(Math.min(endTimeInSeconds, CoreFactory.framesToSeconds(midiRegion.getEndTimeFrames())));

		// The pixel values are compared directly against 0 and the visible width, so the note is
		// clipped to the view on both sides.
		if (startPixel < 0) startPixel = 0;			

		int endX = endPixel;

		if (endX > this.getVisiblePartX() - 1) endX = this.getVisiblePartX() - 1; // clip X if outside window

		// Because width counts both end pixels, the fill reaches endX + 1, and the outline is
		// inset by one pixel so it stays inside the fill.
		int width = endX - startPixel + 1;
		int height = noteSize;

		// Draw the note
		timeLinePaint.setColor(midiNoteColor);						
		timeLinePaint.setStyle(Paint.Style.FILL);						
		timeLineCanvas.drawRect(startPixel, (float) yy, startPixel + width, yy + height, timeLinePaint);
		timeLinePaint.setStyle(Paint.Style.STROKE);
		timeLinePaint.setColor(MiscGui.penColors[1]); 
		timeLineCanvas.drawRect(startPixel, (float) yy, startPixel + width - 1, yy + height - 1, timeLinePaint);
	}

	/**
	 * Show dialog to repeat samples
	 */
	void showRepeatPieceDialog(final SamplePiece originalPiece) {

		LayoutInflater inflater = LayoutInflater.from(activityRef.get());

		final View myView = inflater.inflate(LayoutIds.repeat_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());

		builder.setTitle(activityRef.get().getString(StringIds.repeat_title));

		builder.setView(myView);

		final AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setWindowAnimations(ResourceIds3.resIdPrimary);

		final Button okButton = (Button) myView.findViewById(ViewIds.repeat_ok_button);
		final Button cancelButton = (Button) myView.findViewById(ViewIds.repeat_cancel_button);

		final EditText countBox = (EditText) myView.findViewById(ViewIds.repeat_count);
		final EditText intervalBox = (EditText) myView.findViewById(ViewIds.repeat_interval);
		final Spinner regionPlacementSpinner = (Spinner) myView.findViewById(ViewIds.region_placement_spinner);
		final CheckBox copyEventSelectionBox = (CheckBox) myView.findViewById(ViewIds.copy_event_selection);

		// Fill region placement spinner
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.region_placement_options, android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

		regionPlacementSpinner.setAdapter(adapter);

		countBox.setText(String.format((java.util.Locale) null, "%d", lastVisibleX));
		intervalBox.setText(String.format((java.util.Locale) null, "%d", repeatInterval));
		regionPlacementSpinner.setSelection(lastVisibleY);
		copyEventSelectionBox.setChecked(hasSelection);

		okButton.setOnClickListener(new View.OnClickListener()
		{	    
			public void onClick(View v)
			{
				// Do everything in a try/catch to make sure we can recover on error

				try
				{
					lastVisibleX = Integer.parseInt(countBox.getText().toString());
					repeatInterval = Integer.parseInt(intervalBox.getText().toString());
					lastVisibleY = regionPlacementSpinner.getSelectedItemPosition();
					hasSelection = copyEventSelectionBox.isChecked();

					RepeatPieceCommand rrc = new RepeatPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, originalPiece, lastVisibleX, repeatInterval, hasSelection, lastVisibleY, true);
					rrc.swigReleaseOwnership();
					rrc.Execute(false);
					dialog.dismiss();
				}
				catch (NumberFormatException nfe)
				{
					MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.invalid_number));
				}
				catch (Exception e)
				{
					MiscGui.ShowException("in ShowRepeatDialog", e, true);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener()
		{	    
			public void onClick(View v)
			{
				dialog.dismiss();	        	
			}
		});

		dialog.show();	  	

	}

    /**
     * Show dialog to transpose a MIDI region, or all regions of a MIDI track
     * @param selectedTrackNr track to work on
     * @param midiRegion region within the track, null for the entire track
     */
    protected void showTransposeDialog(final int selectedTrackNr, final MidiRegion midiRegion) {
        LayoutInflater inflater = LayoutInflater.from(activityRef.get());
        final View myView = inflater.inflate(LayoutIds.transpose_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get()); 
        builder.setTitle(StringIds.transpose_title);

        builder.setView(myView);

        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setWindowAnimations(ResourceIds3.resIdPrimary);
          
        final Button okButton = (Button) myView.findViewById(ViewIds.transpose_ok_button);
        final Button cancelButton = (Button) myView.findViewById(ViewIds.transpose_cancel_button);

        final TextView valueText = (TextView) myView.findViewById(ViewIds.transpose_value_text);
        final SeekBar transposeSeekBar = (SeekBar) myView.findViewById(ViewIds.transpose_seekbar);
        final SeekBar tuneSeekBar = (SeekBar) myView.findViewById(ViewIds.tune_seekbar);
        valueText.setText(String.format((java.util.Locale) null, "%d", transposeSemitones));
        // seek bar progress 0..24 maps to -12..+12 semitones
        transposeSeekBar.setProgress(transposeSemitones + 12);
        tuneSeekBar.setEnabled(false);

        transposeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
           @Override
           public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                   valueText.setText(String.format((java.util.Locale) null, "%d", progress - 12));
           }

           @Override
           public void onStartTrackingTouch(SeekBar seekBar) {}

           @Override
           public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        
        okButton.setOnClickListener(new View.OnClickListener()
        {            
			public void onClick(View v)
            {
           		 transposeSemitones = transposeSeekBar.getProgress() - 12;

            	if (transposeSemitones == 0)
            	{
            		MiscGui.DoMessage(activityRef.get().getString(StringIds.transpose_amount_zero));
            		return;
            	}

				// The transposed copies are built on a background thread. The commands are created
				// and executed in onPostExecute on the UI thread.
				final class TransposeTask extends AsyncTask<Void, Double, Boolean>
				{
					Vector<MidiRegion> regions = new Vector<>();	
					// Transposed event mapped to its original, per region
					HashMap<MidiRegion, HashMap<MIDIEvent, MIDIEvent>> regionEventMap = new HashMap<>();

					protected Boolean doInBackground(Void... voids)
					{
						try
						{  
							GlobalSession.associateName("Transpose MIDI");

							// A null region means every region of the track.
							if (midiRegion != null)
							{
								regions.add(midiRegion);
							}
							else
							{
								MidiTrack track = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(selectedTrackNr), true);
								for (int i = 0; i < track.getNrOfMidiRegions(); i++)
									regions.add(track.getMidiRegion(i)); 
							}

							for (int r_nr = 0; r_nr < regions.size(); r_nr++)
							{
								MidiRegion r = regions.get(r_nr);
								MIDIEventPtrVector allMIDI = r.getAllEvents(true);      	

								HashMap<MIDIEvent, MIDIEvent> thisRegionEventMap = new HashMap<>();

								for (int i = 0; i < allMIDI.size(); i++)
								{
									// Both sides of the map are copies, so the region itself is
									// unchanged until the command runs. A region with no events
									// never gets a map entry and therefore gets no command.
									MIDIEvent mev = CoreFactory.copyMidiEvent(allMIDI.get(i));
									mev.transpose(transposeSemitones);
									thisRegionEventMap.put(mev, CoreFactory.copyMidiEvent(allMIDI.get(i)));
									regionEventMap.put(regions.get(r_nr), thisRegionEventMap);
								}
							}

							GlobalSession.clearAssociatedName();
						}
						catch (Exception e)
						{      	  
							// The exception is shown on the UI thread. doInBackground still
							// returns true, so onPostExecute applies whatever regions were mapped
							// before the failure.
							if (activityRef != null && activityRef.get() != null)
							{
								activityRef.get().runOnUiThread(new Runnable() {
									public void run() {
										MiscGui.ShowException(" in transposing", e, true);
									}
								});
							}
						}

						return true;
					}  

					@Override
					protected void onProgressUpdate(Double... progress) {
					}

					@Override
					protected void onPostExecute(Boolean result) {
						// The result flag is ignored. Only the emptiness of the map decides
						// whether anything is applied.
						if (regionEventMap.size() > 0)
						{   	              	            		           		
							MidiTrack track = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(selectedTrackNr), true);

							// Change the events through ChangeMIDIEventsCommands so the change can be undone
							ChangeMIDIEventsCommand cemec;
							// All region changes go into one composite, so the whole transpose is
							// a single command. Regions are added in HashMap order, which is
							// arbitrary.
							RealCompositeCommand composite = new RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, "Transpose composite", true);
							composite.swigReleaseOwnership();
							// Transpose each region in track selectedTrackNr
							for (Map.Entry<MidiRegion, HashMap<MIDIEvent, MIDIEvent>> entry : regionEventMap.entrySet())
							{
								MidiRegion r = entry.getKey();
								HashMap<MIDIEvent, MIDIEvent> thisRegionEventMap = entry.getValue();
								cemec = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, MidiDrawController.toEventMap(thisRegionEventMap), selectedTrackNr, track.getRegionNr(r), true);
								cemec.swigReleaseOwnership();
								composite.AddSubCommand(cemec);
							}

							if (composite.Execute(false) == false)
							{
								MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.transpose_failed));            
							}
							else
							{
								AppToast.makeText(activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.transpose_done), 0).show();
							}
						}
						else
						{
							AppToast.makeText(activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.nothing_to_transpose), 0).show();
						}
					}

					@Override
					protected void onPreExecute() {   
					}

				}

				new TransposeTask().execute();
 
				// The dialog closes as soon as the task starts. The outcome is reported later by
				// toast or error dialog.
				dialog.dismiss();
            }
    });
        
    cancelButton.setOnClickListener(new View.OnClickListener()
    {	    
		public void onClick(View v)
        {
    		dialog.dismiss();
        }
   	});
    
    dialog.show();

    DisplayMetrics metrics = new DisplayMetrics();
    activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    WindowManager.LayoutParams params  = new WindowManager.LayoutParams();
    params.copyFrom(dialog.getWindow().getAttributes());
    // After show(), the dialog is widened to 75% of the screen width, for example 1080 px becomes
    // 810.
    params.width = (int) (metrics.widthPixels*0.75);
    dialog.getWindow().setAttributes(params);        
	}  

	/**
	 * Drawing region edges (top, bottom)
	 * @param region 
	 * @param offsetPixel top pixel
	 * @param bottomPixel bottom pixel 
	 * @param trackNr  
	 */
	void drawRegionEdges(MidiRegion region, int offsetPixel, int bottomPixel, int trackNr)
	{
		// These are absolute pixel positions. tlwxOffset is subtracted to get view x before
		// drawing.
		int startPixel = timeToPixelAbsolute(CoreFactory.framesToSeconds(region.getStartTimeFrames()));			
		int endPixel = timeToPixelAbsolute(CoreFactory.framesToSeconds(region.getEndTimeFrames()));
		if (isPixelVisible(startPixel))
		{
			timeLinePaint.setColor(MiscGui.penColors[1]);				
			timeLineCanvas.drawLine(startPixel - tlwxOffset, offsetPixel , startPixel  - tlwxOffset, bottomPixel, timeLinePaint);
		}

		if (isPixelVisible(endPixel))
		{
			timeLinePaint.setColor(MiscGui.penColors[1]);				
			timeLineCanvas.drawLine(endPixel  - tlwxOffset, offsetPixel, endPixel  - tlwxOffset, bottomPixel, timeLinePaint);
		}

		// The edge lines are already drawn above. This check only skips the selection box.
		if (!overlapsVisible(startPixel, endPixel))
		{
			return;
		}

		if (region.isSelected()) // draw box around content if selected
		{
			if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE)
			{
				// The box is clamped to the view and drawn one pixel outside the region.
				int startX = startPixel >= tlwxOffset ? startPixel - tlwxOffset : 0;
				int endX = endPixel < tlwxOffset + this.getVisiblePartX() ? endPixel - tlwxOffset : this.getVisiblePartX() - 1;
				timeLinePaint.setStyle(Paint.Style.STROKE);
				timeLinePaint.setColor(getTrackColor(trackNr));
				timeLineCanvas.drawRect(startX - 1, offsetPixel, endX + 1, bottomPixel - 1, timeLinePaint);														

				if (region.isMoveAllowed())
				{
					// Draw a thicker rectangle if the region may be moved
					float lineWidth = 3;
					timeLinePaint.setStrokeWidth(GfxView.DipToPix(lineWidth));

					timeLineCanvas.drawRect(startX, offsetPixel + 1, endX, bottomPixel - 2, timeLinePaint);
					// timeLinePaint is shared with other drawing, so the stroke width is reset to
					// 0 (hairline) after the thick box.
					timeLinePaint.setStrokeWidth(0);
				}
			}
		}
	}

	/**
	 * Check if track is visible
	 * @param t
	 * @return true if visible, false otherwise
	 */
	boolean isTrackVisible(int t) {
		// Are we in track rows mode (vertical) or not?
		if (trackRowsLayout == false) // vertical
		{
			// In this mode visibility depends only on the index, within [firstTrack, firstTrack +
			// visibleCount).
			return (t >= getFirstTrack() && t < getFirstTrack() + this.visibleCount);					
		}
		else // track rows mode ==> rows of varying height, use Y offset as well
		{
			int startYPos = sumTrackHeights(t); 
			int h = getLaneHeight(t);
			int endYPos = startYPos + h;					
			int yOffsetCorrected = getVirtualYOffset() + getVisiblePartY();
			// A track is visible if its top or bottom lies inside the view (bounds inclusive), or
			// if it spans the whole view. For example, with the view at 300..800, a track at
			// 200..900 is visible.
			boolean result = !(
					(startYPos < getVirtualYOffset() || startYPos > yOffsetCorrected) &&  
					(endYPos < getVirtualYOffset() || endYPos > yOffsetCorrected) &&
					(startYPos > getVirtualYOffset() || endYPos < yOffsetCorrected)
					);

			return result;
		}
	}

	
	/**
	 * Double the heights of all tracks 
	 */
	void doubleTrackHeights()
	{
		for (int i = 0; i < CoreFactory.getTracks().size(); i++)
		{
			// Heights are capped at the visible height. For example, with a view of 500, a height
			// of 300 becomes 500, not 600.
			if (CoreFactory.getTracks().get(i).getHeight() * 2 > getVisiblePartY())
				CoreFactory.getTracks().get(i).setHeight(getVisiblePartY()); // max size equal to Y view size
			else
				CoreFactory.getTracks().get(i).setHeight(CoreFactory.getTracks().get(i).getHeight() * 2);
		}

		// visibleCount depends on the heights, so it is recalculated before redrawing.
		CalcVisibleTracks();
		redrawTimeLine(true);    	
	}

	/**
	 * Scroll to a certain track number
	 * @param trackNumber
	 */
	void scrollToTrack(int trackNumber)
	{
		if (trackRowsLayout)
		{
			// Out-of-range track numbers reset the view to the top.
			if (trackNumber >= CoreFactory.getTracks().size())
			{
				setVirtualYOffset(0);
				redrawTimeLine(true);
			}			
			else
			{
				int trackHeight = this.getLaneHeight(trackNumber);
				int yTopPosition = sumTrackHeights(trackNumber);
				int yBottomPosition = yTopPosition + trackHeight;

				// When scrolling down, the track's bottom lands on the view bottom. When scrolling
				// up, its top lands on the view top. Scrolling up happens only when the whole
				// track is above the view.
				if (yBottomPosition > getVirtualYOffset() + getVisiblePartY() ) // track is at the bottom beyond the current view?
				{					
					setVirtualYOffset(Math.max(0, yBottomPosition - getVisiblePartY()));
					redrawTimeLine(true);
				}
				else if (yBottomPosition < getVirtualYOffset()) // track is at the top beyond the current view?
				{
					setVirtualYOffset(Math.max(0, yTopPosition));
					redrawTimeLine(true);
				}
			}
		}
		else // we are using vertical layout of tracks
		{
			if (trackNumber >= CoreFactory.getTracks().size() || firstTrack >= CoreFactory.getTracks().size())
			{				
				setFirstTrack(0);
				redrawTimeLine(true);
			}
			else
			{
				int trackHeight = this.getLaneHeight(trackNumber);
				int yTopPosition = trackTopPixel(trackNumber);
				int yBottomPosition = yTopPosition + trackHeight;

				int firstTrackStartPixel = trackTopPixel(firstTrack);
				int lastTrackStartPixel = firstTrackStartPixel + getVisiblePartY();
				
				if (yBottomPosition > lastTrackStartPixel) // track is at the bottom beyond the current view?
				{
					// Calculate the number of tracks up to the track that we want to view
					int numberOfTracks = (int) Math.ceil(((double)(yBottomPosition - lastTrackStartPixel) / (double) trackHeight));
					setFirstTrack(firstTrack + numberOfTracks);
					redrawTimeLine(true);
				}
				else if (yBottomPosition < firstTrackStartPixel) // track is at the top beyond the current view?
				{
					// Calculate the number of tracks up to the track that we want to view
					int numberOfTracks = (int) Math.ceil(((double)(firstTrackStartPixel - yTopPosition) / (double)trackHeight));
					setFirstTrack(Math.max(0, firstTrack - numberOfTracks));
					redrawTimeLine(true);
				}
			}
		}
	}

	/**
	 * Check if an audio track is selected
	 * @return true if an audio track is selected, false otherwise
	 */
	public boolean isAudioTrackSelected()
	{
		// The range check also covers selectedTrack = -1. A non-null audio cast is what counts as
		// an audio track.
		if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())
			return CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(selectedTrack)) != null;		

		return false;
	}	
	
	/**
	 * Halve the heights of all tracks 
	 */
	void halveTrackHeights()
	{
		for (int i = 0; i < CoreFactory.getTracks().size(); i++)
		{
			int initialHeight = CoreFactory.getTracks().get(i).getHeight();
			// Heights never drop below 31 dip. A track already under twice that is raised to the
			// minimum, not halved. For example, at 2 px per dip the minimum is 62 px, so 100 px
			// becomes 62.
			if (initialHeight / 2 < GfxView.DipToPix(31))
				CoreFactory.getTracks().get(i).setHeight(GfxView.DipToPix(31));
			else
				CoreFactory.getTracks().get(i).setHeight(CoreFactory.getTracks().get(i).getHeight() / 2);
		}
		CalcVisibleTracks();
		redrawTimeLine(true);    	
	}

	/**
	 * Get the point for the clip label
	 * @param c clip
	 * @param trackNr track
	 * @return point
	 */	
	Point getClipLabelPoint(Clip c, int trackNr)
	{
		double duration = CoreFactory.framesToSeconds(c.getLengthFrames());
		// zoomLevel is pixels per second here. For example, zoom 100 with a clip at 2.0 s of
		// length 1.5 s gives startPixel 201 and endPixel 349.
		int clipStartPixel = (int) (zoomLevel * CoreFactory.framesToSeconds(c.getStartTimeFrames()));
		int startPixel = clipStartPixel + 1;
		int endPixel = (int) (duration * zoomLevel - 1.0 + clipStartPixel);
		Point p = new Point(-1, -1); // no valid point return value if clip not visible

		if (overlapsVisible(startPixel, endPixel))
		{				
			// Clip begin
			int clipLeftVisible;
			if (startPixel >= tlwxOffset) // start of the volume line is in view	            	
				clipLeftVisible = startPixel - tlwxOffset;
			else // before view, use left most position in view
				clipLeftVisible = 0;

			// Clip end
			int clipRightVisible;
			if (endPixel < tlwxOffset + this.getVisiblePartX()) // end of the volume line is in view	            	
				clipRightVisible = endPixel  - tlwxOffset;
			else // beyond view, use right most position in view
				clipRightVisible = this.getVisiblePartX() - 1;

			// The point stays (-1, -1) unless the clip is visible, wider than minMarkerWidth,
			// altMode is off and draw mode is active.
			if (clipRightVisible > clipLeftVisible && altMode == false && displayHelper == DisplayCommon.EditToolMode.DRAW_MODE)
			{
				int lineWidth = clipRightVisible - clipLeftVisible;
				if (lineWidth > minMarkerWidth)
				{										
					int bottomLine = trackTopPixel(trackNr + 1) - 2; 
					int topLine = trackTopPixel(trackNr) + 4;
					
					// y position follows the clip volume line
					float alphaLine = 1.0f - c.getClipVolume();
					int activeHeight = bottomLine - topLine - GfxView.DipToPix(11);
					p.x = (int)(clipLeftVisible + lineWidth / 2.0f);
					p.y = (int)(topLine + alphaLine*activeHeight);
				}					
			}

		}
		return p;	    
	}

}
