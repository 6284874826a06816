package com.talridex.aeshared;
import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Clip;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DynamicCompositeCommand;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.SplitMIDIRegionCommand;
import com.talridex.aenative.SplitPieceCommand;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Class that does the graphics (using Canvas) at the TimeLine.
 */
public class TimeLineDisplay extends IDisplay implements PaneHandler {

	boolean altMode = false;

	private int lastY = 0;
	private long lastEdgeScrollTime = 0;

	double zoomFactor;
	int selectedTrack = 0;
	
    private RectF bounds = null;	
	
    /** Mode buttons */
	ImageButton modeButton;
	public RadioButton moveModeButton;
	
	/** Drag controller */
	TimelineTouchHandler dragController;

	/** Controller */
	MarkerInputHandler controller;
	
	/** Virtual y offset for track mode */
	private int zoomBaseOffset = 0;

	int scrollOffset;

	/** Marker controller */
	MarkerController markerController = null;
	
	/** Flag for edit mode or not */ 
	boolean editMode = false;
	
	private boolean headerTouched = false;
	
	private boolean initialized = false;
	private boolean hasPendingChange = false;	

	/** Keep last 3 samples of events containing x-offset and time */
	public ArrayList<TouchSample> items;

    /** Weak reference to the activity */
    final WeakReference<AE5MobileActivity> activityRef;

	private boolean trackRowsLayout;

	private double scrollPosition;

	float dragStartX;

	private int visibleCount;

    /**
     * Helper function to show the dialog for editing the name
     */
    void showNameDialog() {
    	LayoutInflater factory        = LayoutInflater.from(activityRef.get());
    	View onAddView  = factory.inflate(LayoutIds.nameDialog, null);    	    	

    	AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
    	builder.setTitle(StringIds.nameDialogTitle);
		// Set the dialog content to the view in onAddView
		builder.setView(onAddView);		    	
        
		// Create the dialog
		final AlertDialog dialog = builder.create();
		dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
		
    	Button saveButton = (Button) onAddView.findViewById(ViewIds.saveButton);    	
    	final EditText nameField = (EditText)onAddView.findViewById(ViewIds.nameField);
    	
    	nameField.setText(CoreFactory.getProject().getName());
    	
    	saveButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				try {
					String newName = nameField.getText().toString();
					// If setName throws, the exception is dropped and the dialog stays open.
					CoreFactory.getProject().setName(newName);
					
					dialog.dismiss();
				}
				catch (Exception ex) {					
				}				
			}        	        
        });        
        // Display the name dialog
        dialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The dialog is sized after show(), to 80% of the screen width and 85% of its height.
        lp.width = (int)(displayMetrics.widthPixels * 0.8);
        lp.height = (int)(displayMetrics.heightPixels * 0.85);
        dialog.getWindow().setAttributes(lp);
    }

	
	/**
	 * Find the sample piece on a given track at a given time
	 */
	SamplePiece findPieceAtTime(int x, int trackLayout, boolean[] returnValueBoolean0, boolean[] returnValueBoolean1, boolean forDelete, 
			boolean[] startNearer) {
		
		if (trackLayout >= CoreFactory.getTracks().size())
			return null;
		
		AudioTrack at = CoreFactory.toAudioTrack(CoreFactory.getTracks().get(trackLayout));
		
		if (at == null)
			return null;
	
		SamplePiece current = at.getFirstSample();
	
			float xTime = (float) pixelToTime(x);
			
			// Optionally allow some tolerance around the piece edges
			double tolerance = forDelete ? (double) IDisplay.pickRangePixels / zoomLevel : 0;			
			
			SamplePiece nearestSatisfyingOne = null;
			double nearestSatisfyingDiff = 10000000;
			
			// Both flags are reset only here. The early returns above leave them as the caller
			// passed them.
			returnValueBoolean0[0] = false;
			returnValueBoolean1[0] = false;
			
			while ( current != null) {
				
				double startTime = CoreFactory.framesToSeconds(current.getStartTimeFrames());
				double endTime = CoreFactory.framesToSeconds(current.getEndTimeFrames());
				
				if (xTime >= startTime && xTime <= endTime)
					break;
					
				double diff = xTime - startTime;
				// Ties use <=, so when two edges are equally far the later piece in the list wins.
				// Only pieces that do not contain xTime reach this point.
				if (Math.abs(diff) <= nearestSatisfyingDiff) {
					nearestSatisfyingDiff = Math.abs(diff);
					nearestSatisfyingOne = current;
				}
					
				diff = xTime - endTime;
				if (Math.abs(diff) <= nearestSatisfyingDiff) {
					nearestSatisfyingDiff = Math.abs(diff);
					nearestSatisfyingOne = current;
				}
				
				current = current.getNext();
			}
			
			if (current == null) {
				// Then consider the one as found pretty close
				current = nearestSatisfyingOne;
			}
				
			if (current != null) {
				int xPos = timeToVisiblePixel(xTime);
				int offsetX = timeToPixelOffset(CoreFactory.framesToSeconds(current.getOffsetFrames()));
				int endX = timeToPixelOffset(CoreFactory.framesToSeconds(current.getEndTimeFrames()));
				
				if ((CoreFactory.framesToSeconds(current.getStartTimeFrames()) - tolerance <= xTime) && (CoreFactory.framesToSeconds(current.getEndTimeFrames()) + tolerance >= xTime)) {
					int dStart = 0;
					
					// The start edge is measured from the offset frames, and -1 from
					// timeToPixelOffset means no pixel position.
					if (offsetX != -1 && offsetX - IDisplay.pickRangePixels < xPos && offsetX + IDisplay.pickRangePixels > xPos) {
						returnValueBoolean0[0] = true;
						
						dStart = Math.abs(xPos - offsetX);
					}
						
					int dEnd = 0; 
					if (endX != -1 && endX - IDisplay.pickRangePixels < xPos && endX + IDisplay.pickRangePixels > xPos) {
						returnValueBoolean1[0] = true;
						dEnd = Math.abs(xPos - endX);
							
					}
							
					// Whether the start edge is nearer than the end edge
					startNearer[0] = dStart < dEnd;			
					
					return current;					
				}
			}
			
			return null;
	
	}


	/**
	 * Let the user pick the color of a track
	 */
	void showTrackParameterDialog(final int trackIndex) {

    	int color = getTrackColor(trackIndex);

    	ColorPickerDialog ad = new ColorPickerDialog(activityRef.get(), color, new ColorPickerDialog.OnColorPickedListener() {
			@Override
			public void onColorPicked(ColorPickerDialog dialog, int color) {
				 // Store the color with the track!
				 CoreFactory.getTracks().get(trackIndex).setColor(color);
				 						 
				 // Redraw!
				 redrawTimeLine(true);				
			}
			
			@Override
			public void onColorCancelled(ColorPickerDialog dialog) {									
			}
		});
    	
    	ad.show();
		
	}


	/**
	 * Get track at given y-position
	 */
	int trackAtY(int y) {
		if (!trackRowsLayout) {
			int sum = 0;
			int index;
			// Counting starts at the first visible track and stops after visibleCount lanes. A y
			// below all of them returns one past the last lane counted.
			for (index = 0; index < visibleCount && getFirstTrack() + index < getLaneCount(); ++index) {
				sum += getLaneHeight(getFirstTrack() + index);
				if (y < sum) break;
			}
			return index + getFirstTrack();
		}
		else {
			int virtualY = y;
			virtualY += getVirtualYOffset();
			int sum = 0;
			int index;
			// Adds the virtual scroll offset so y is measured from the top of track 0. A y below
			// every lane returns getLaneCount(), which callers treat as the area below the tracks.
			for (index = 0; index < getLaneCount(); ++index) {
				sum += getLaneHeight(index);
				if (virtualY < sum) break;
			}
			return index;
		}
	}
	
	/**
	 * Split the selected clips at the edit cursor
	 */
	void splitSelectedClips() {
		Vector<Clip> selectedClips = EditController.getSelectedClips();
		
		if (selectedClips.size() > 0) {
			int editCursorFrame = CoreFactory.getProject().getTransport().getCursorPosition().getFrames();
			double editCursorBeat = CoreFactory.getProject().getTransport().getCursorPosition().getBeats();

			DynamicCompositeCommand commands = new DynamicCompositeCommand(AE5MobileActivity.m_activity.getAudioEngine().nativeEngine, "Composite splitSelectedClips commands", true);
			// The native command tree takes ownership. Without this the Java proxy would also
			// delete the native object when collected.
			commands.swigReleaseOwnership();
			boolean atLeastOne = false;
			
			for (Clip c : selectedClips) 
			{	
				if (c instanceof SamplePiece)
				{
					SamplePiece sp = (SamplePiece)c;
					
					// A split is made only when the cursor is more than 512 frames inside both the
					// offset and the end of the piece. This avoids very short pieces. With offset
					// 1000 and end 5000, the cursor must be between 1512 and 4488 exclusive.
					if (sp.getOffsetFrames()+512 < editCursorFrame &&
							sp.getEndTimeFrames()-512 > editCursorFrame) {
						Command command = new SplitPieceCommand(AE5MobileActivity.m_activity.getAudioEngine().nativeEngine, sp, editCursorFrame, true);
						command.swigReleaseOwnership();
						commands.AddSubCommand(command);
						atLeastOne = true;
					}
				} else if (c instanceof MidiRegion)
				{
					MidiRegion mr = (MidiRegion)c;
					
					boolean near0 = false, near1 = false;
					
					
					// The pixel pick range is converted to timeline time. With pickRangePixels 20
					// and zoomLevel 100 this gives 0.2. A cursor that close to either edge of the
					// region blocks the split.
					double threshold = (double) IDisplay.pickRangePixels / zoomLevel;
				
					if (mr.getStartTimeFrames() <= editCursorFrame && mr.getEndTimeFrames() >= editCursorFrame)
					{
						if (CoreFactory.framesToSeconds(editCursorFrame) < CoreFactory.framesToSeconds(mr.getStartTimeFrames()) + threshold)
							near0 = true;
						else if (CoreFactory.framesToSeconds(editCursorFrame) > CoreFactory.framesToSeconds(mr.getEndTimeFrames()) - threshold)
							near1 = true;
					}
						
					if (!near0 && !near1) {
						
						if (editCursorBeat > mr.getStartTimeBeats() && editCursorBeat < mr.getEndTimeBeats())
						{
							int clipIndex = CoreFactory.getProject().getClipIndex(c);
							if (clipIndex >= 0)
							{
								Command command = new SplitMIDIRegionCommand(AE5MobileActivity.m_activity.getAudioEngine().nativeEngine, clipIndex, editCursorBeat, true);
								command.swigReleaseOwnership();
								commands.AddSubCommand(command);
								atLeastOne = true;
							}
						}
						else
							DebugLog.logError("Nothing to split!");
							
					}
				} else
					Progress.appendErrorLog("splitSelectedClips unknown clip type!");					
			}
			
			// The composite runs only when it holds at least one split, so an empty command is
			// never executed.
			if (atLeastOne)
				commands.Execute(false);
		}
	}


	/**
	 * Top pixel of a track relative to the visible area
	 */
	int trackTopPixel(int track) {
		if (getLaneCount() == 0)
		{
			AE5MobileActivity.logMessage("Queried when 0!");
			return 0;
		}

		// Only indices above the lane count are clamped. track == getLaneCount() falls through and
		// gives the bottom of the last lane.
		if (track > getLaneCount())
			return trackTopPixel(getLaneCount()-1);
		
		if (!trackRowsLayout) {
			int sum = 0;
			for (int i=getFirstTrack(); i<track; i++)
				sum += getLaneHeight(i);
			return sum;
		} else {
			return sumTrackHeights(track) - zoomBaseOffset;
		}
	}

	
	/// <summary>
	/// Zoom so that everything fits in the visible width
	/// </summary>
	void zoomToFit() {
		double pixelsPerSecond = CoreFactory.getProject().getZoomLimit();
		
		// Only when tracks exist & the limit is above 1
		// 
		if (CoreFactory.getTracks().size() > 0 && pixelsPerSecond > 1)
		{
			zoomLevel = (double) getVisiblePartX() / pixelsPerSecond;
			tlwxOffset = 0;
			ResizeTimeLine(true, zoomLevel, false);
		}
	}

	/**
	 * Sum of the heights of all tracks above the given track
	 */
	int sumTrackHeights(int track) {
		if (track > getLaneCount())
			return sumTrackHeights(getLaneCount()-1);
		
		int sum = 0;
		// Heights of tracks 0 to track-1. With heights 40 and 60, track 2 gives 100.
		for (int i=0; i<track; i++)
			sum += getLaneHeight(i);
		return sum;
	}

	/**
	 * Function that gets called when the finger first touches the device screen
	 * @param x0 The x coordinate
	 * @param y0 The y coordinate
	 * @return true if the event gets processed
	 */
	@Override
	public boolean OnActionDown(int x0, int y0, long timeMillis, MotionEvent event) {		
		int x = x0 - getLeftTimeLineOffset();
		int y = y0 - timeCodeTop;
		
		lastY = y;
		
		int track = trackAtY(y);

		items.clear();
		
		if (controller == null) {		
			Log.v("TLW", "OnActionDown, track = " + track);
			Log.v("TLW", "this = " + this + ", m_controller = " + controller);
			
			return false;
		}

		// The add track button area is tested with the untranslated coordinates
        if (x0 >= bounds.left && y0 >= bounds.top) {
        	showAddTrackDialog();          
            headerTouched = true;
            
        } else if (y0 < timeCodeTop) {
        	// Start the marker action based on event starting in time code drawing area
        	initialized= markerController.onTouchDown(x, y0, track, 0, timeMillis, selectedTrack);
       		return initialized;
        }
		else if ((track >= 0 && track < getLaneCount()) || controller.worksOutsideTracks() ) {
			// Possibly change track
			boolean handled = false;
			
			int lastSel = selectedTrack;
			// The selection changes only outside edit mode or while pasting. lastSel still passes
			// the previous selection to the handlers.
			if (!editMode || isPasteButtonSelected())
				SetSelectedTrack(track, false);
				
			if (modeButton != null && modeButton.isSelected()) {
				dragController.onTouchDown(x, y, track, 0, timeMillis, lastSel); 
				hasPendingChange = true;
				return true;
			}		
			else
			{
				// Tracks frozen with a value of 1 get no touch from the controller, except from
				// TimelineTouchHandler.
				if (track >= CoreFactory.getTracks().size() || CoreFactory.getTracks().get(track).isFrozen() != 1 || controller instanceof TimelineTouchHandler)
					handled = controller.onTouchDown(x, y, track, 0, timeMillis, lastSel);
			}			
			
			if (!handled) {
				// An unhandled touch in these clip-editing modes becomes a drag of the view.
				if (controller.getClass() == ClipEditController.class || 
						controller.getClass() == EditController.class ||						 
						(controller.getClass() == AutomationController.class && editMode)) {
					dragController.onTouchDown(x, y, track, 0, timeMillis, lastSel);
					hasPendingChange = true;
				}
			}
			
			return handled;
		} else if (track >= getLaneCount())
		{
			dragController.onTouchDown(x, y, track, 0, timeMillis, selectedTrack);
			hasPendingChange = true;
		}
		
		return false;
	}

	/**
	 * Function that gets called when user moves his finger over the device screen
	 * @param x0 The x coordinate
	 * @param y1 The y coordinate
	 * @return true if the event gets processed
	 */
	@Override
	public boolean OnActionMoveDown(int x0, int y1, long timeMillis, MotionEvent event) {
		
		int x = Math.max(0, x0 - getLeftTimeLineOffset());
		int y = y1 - timeCodeTop;

		int track = trackAtY(y);
		// x ends up clamped to the visible width, so the marker and edge-scroll checks see an
		// in-range pixel.
		x = Math.min(x, getVisiblePartX()-1);

		if (controller == null)
			return false;

		boolean handled = false;
				
		if (x >= 0 && initialized) {
			markerController.onTouchMove(x, y1, track, timeMillis);
			handled = true;
			
		} else if (hasPendingChange) {
			if (dragController != null)
				dragController.onTouchMove(x, y, track, timeMillis);
		}
		else if ( (x >= 0 && track >= 0) || controller.worksOutsideTracks() ) {
			controller.onTouchMove(x, y, track, timeMillis);
		}
		
		if (getPrevMoveX() != x0 && x >= 0) {
			// Only hold half of it
			if (items.size() > 2)
				items.remove(0);
			items.add(new TouchSample(x, y, timeMillis));
		}
			
		if ((controller.getClass() != TimelineTouchHandler.class && !headerTouched && 
				controller.getClass() != MarkerController.class) || handled) {
			// Scroll horizontally near the left & right edges
			if (x > getVisiblePartX() - GfxView.DipToPix(20)) {
				// The view moves 16 dp per move event while the finger is within 20 dp of an edge.
				// The offset is kept between 0 and the virtual width.
				tlwxOffset += GfxView.DipToPix(16);
				if (tlwxOffset > getVirtualTimeLineWidth())
					tlwxOffset = getVirtualTimeLineWidth();
				redrawTimeLine(true);
			} else if (x < GfxView.DipToPix(20)) {
				tlwxOffset -= GfxView.DipToPix(16);
				if (tlwxOffset < 0)
					tlwxOffset = 0;
				redrawTimeLine(true);
			} else if (controller.getClass() == EditRange2.class || 
					controller.getClass() == ClipEditController.class || controller.getClass() == EditController.class) {
				// Edge scrolling
				long millis = timeMillis;
				
				// Vertical scrolling moves one track per 300 ms at most. It happens only while the
				// finger moves toward the top or bottom edge.
				if (millis - lastEdgeScrollTime > 300) {
					
					if (y > getVisiblePartY() - GfxView.DipToPix(30) && y > lastY) {
						if (getFirstTrack() < CoreFactory.getTracks().size()-1) {
							setFirstTrack(getFirstTrack() + 1);
							redrawTimeLine(true);
						}
					} else if ( y < GfxView.DipToPix(30) && y < lastY) {
						if (getFirstTrack() > 0) {
							setFirstTrack(getFirstTrack() - 1);
							redrawTimeLine(true);							
						}
					}
					
					lastEdgeScrollTime = millis;
				}
			}				
			
		}
		
		lastY = y;
		
		return true;
	}


	/**
	 * Function that gets called when the finger has been lifted from the device screen
	 * @param x2 The x coordinate
	 * @param y2 The y coordinate
	 */
	@Override
	public boolean OnActionMoveUp(int x2, int y2, long timeMillis, MotionEvent event) {
		int x = x2 - getLeftTimeLineOffset();

		int y = y2 - timeCodeTop;

		int track = trackAtY(y);
		
		// Take the position of the last sample older than 300 ms
		int direction = x;
		if (items.size() > 0) {
			// Samples are in time order, so the loop stops at the first one newer than 300 ms.
			// With samples at 1000, 1200 and 1500 ms and lift-off at 1600, direction becomes the
			// 1200 ms position. With no older sample it stays x.
			for (int k=0; k<items.size() && timeMillis - items.get(k).timeMillis > 300; k++) {
				direction= items.get(k).position;
			}
		}
		
		if (!hasPendingChange) {
			if (initialized && markerController != null)
				markerController.onTouchUp(x, y2, track, timeMillis, direction);
			else {
				if (controller != null) {
					if ( track >= 0 || controller.worksOutsideTracks() ) {				
						controller.onTouchUp(x, y, track, timeMillis, direction);
					}
				}
			}
		}
			
		// The pinch base is synced to the current zoom so the next pinch starts from it.
		scrollPosition = zoomLevel;

		initialized = false;
		hasPendingChange = false;
		
		if (controller != null) {
			// A stretch drag lasts for one gesture. Afterwards the tool returns to range mode with
			// the move button checked.
			if (controller.getClass() == StretchDragHandler.class) {
				displayHelper = DisplayCommon.EditToolMode.RANGE_MODE;
				DoMoveMode();	
				if (moveModeButton != null)
					moveModeButton.setChecked(true);
			}
		}
		
		headerTouched = false;
		
		return true;
	}
	
	/**
	 * Function that gets called when the 2nd finger touches the device screen
	 * @param x0 The x coordinate
	 * @param y0 The y coordinate
	 */
	@Override
	public void OnActionZoomStart(int x0, int y0) {
		zoomFactor = pixelToTime(x0 - getLeftTimeLineOffset());
		scrollOffset = y0;
		
		// Mimic start of drag
		dragController.onTouchDown(x0, y0, 0, 0, 0, 0);
		
		if (CoreFactory.getTracks().size() > 0) {
			// Seeds the base that OnActionZoomY multiplies, with a floor of 30.
			dragStartX = CoreFactory.getTracks().get(0).getClipVolume();
			if (dragStartX < 30)
				dragStartX = 30;
		}				
		
	}
	
	/**
	 * Function that gets called when the user is moving his fingers with two fingers over the device screen
	 * @param factor The zoom factor 
	 */
	@Override
	public void OnActionZoomX(float factor, int trackIndex) {
		 scrollPosition *= factor;

		 // The accumulated zoom is kept between 1.0 and CoreFactory.getMaxZoom().
		 if (scrollPosition < 1.0)
			 scrollPosition = 1.0;
		 else if (scrollPosition > CoreFactory.getMaxZoom()) 
			 scrollPosition = CoreFactory.getMaxZoom(); 				
		 
		 ResizeTimeLineOnPoint(scrollPosition);		 
		 
		 if (trackIndex >= 0) {
			 // Continue the drag at the given x position
			 dragController.onTouchMove(trackIndex, dragController.getLastY(), 0, 0);
		 }
	}

	@Override
	public void OnActionZoomY(float factor) {		
		int nrTracks = CoreFactory.getTracks().size();
		// Skips the resize when there are no tracks or the base is too small to scale.
		if (nrTracks <= 0 || dragStartX <= 1)
			return;
		
		boolean atTopLimit = false;
		
		// Adjust tracks height		 
		for (int t=0; t<nrTracks; t++) {					
			float newHeight = dragStartX * factor;							
			
			// Heights of 30 or less are skipped, so those tracks keep their old height. Larger
			// heights are capped at the visible height.
			if (newHeight > 30) {
				if (newHeight > this.getVisiblePartY()) {
					atTopLimit = true;
					newHeight = getVisiblePartY();										
				}				
				
				CoreFactory.getTracks().get(t).setHeight((int)newHeight);
			}
		}
		
		float oldHeight = dragStartX;
		// The base is multiplied on every call, so each factor compounds on the previous height.
		// With base 60 and factor 1.5 the next base is 90.
		dragStartX = dragStartX * factor;
		
		float diffFactor = dragStartX / oldHeight;
		
		if (!atTopLimit && nrTracks > 1) {
			// Adjust offset of tracks
			int newOffset = (int) ((zoomBaseOffset + scrollOffset) * diffFactor) - scrollOffset;					
			setVirtualYOffset(newOffset);											
		}
		
		redrawTimeLine(true);
		
	}


	/**
	 * Function to cut the selected region
	 */
	public void OnCut(boolean askFirst, boolean includeMidi) {
		
		// When editing clips, cut without asking
		if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && !altMode && (controller instanceof ClipEditController || controller instanceof EditController) ) {
			// Clip editing in draw mode cuts at once and leaves out MIDI.
			askFirst = false;
			includeMidi = false;
		}
		
		// No cut is done while canRecordWithoutPrompt() is true.
		if (AudioPlayer.canRecordWithoutPrompt())
			return;
		
		// A cut needs either a selected range or clip-edit draw mode.
		if (getEndTime() > 0 || ( displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && !altMode && (controller instanceof ClipEditController || controller instanceof EditController) ) )  {						
			
			if (askFirst) {
				MiscGui.askQuestion(activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.cutQuestion), AE5MobileActivity.m_activity.getString(StringIds.cutAnswerYes), 
						AE5MobileActivity.m_activity.getString(StringIds.cutAnswerNo),
						new QuestionCallback() {
					
					@Override
					public void onPositiveResult() {
						// Answering yes includes MIDI in the cut.
						performCutCommand(true);					
					}
					
					@Override
					public void onNegativeResult() {
						performCutCommand(false);					
					}
				}, -1.0f, false);
			}
			else
				performCutCommand(includeMidi);			
		}
		
	}	
	
	/**
	 * Function to copy selected range to clipboard
	 */
	public void OnCopy() {
		if ( (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE || displayHelper == DisplayCommon.EditToolMode.SELECT_MODE) && !altMode && (controller instanceof ClipEditController || controller instanceof EditController) ) {
			if (controller instanceof ClipEditController)
				((ClipEditController)controller).multiCut(false, true);
			else if (controller instanceof EditController)
				((EditController)controller).multiCutSelected(false, true);
		}
		else if (getEndTime() > 0) {
			// Copy selected data to clipboard
			CoreFactory.copyRange(getBeginRangeTrack(), getEndRangeTrack(), CoreFactory.secondsToFrames(getBeginTime()), CoreFactory.secondsToFrames(getEndTime()),
					CoreFactory.getProject().getTimeGrid().toSeconds(getBeginTime()),
					CoreFactory.getProject().getTimeGrid().toSeconds(getEndTime()));
	
			// Deselect range
			setBeginTime(-1);
			setEndTime(-1);
			
			// Redraw
			redrawTimeLine(true);
		}
	}	

	public boolean OnDoubleTap(int x0, int y0) {
		x0 -= getLeftTimeLineOffset();
		y0 -= timeCodeTop;
		
		int track = trackAtY(y0);
		
		if (controller != null) {
			
			if (track >= 0 && track < CoreFactory.getTracks().size()) {				
				if (y0 > 0) {
					return controller.onDoubleTap(x0, y0, track);
				}
			}
		}
		
		// After translation, y0 <= 0 lies in the time code strip.
		if (y0 <= 0 && markerController != null) {
			showTimeCodePopupMenu(x0);	
			return true;
		}
		
		return false;		
	}

	/**
	 * Called by the system to render on the canvas
	 */
	@Override
	public void OnPaint(Canvas canvas, Paint paint, Rect clipBounds) {
		if (timeLineCanvas == null)
			return;

		Rect target = canvas.getClipBounds();

		// The source is in bitmap coordinates, clamped at 0. Only the exposed strip is copied,
		// shifted right by the left offset and down to timeCodeTop.
		int left = Math.max(0, target.left - getLeftTimeLineOffset());

		int right = Math.max(0, target.right - getLeftTimeLineOffset());
		
		Rect src = new Rect(left, 0, right, getVisiblePartY());
		
		Rect dst = new Rect(left+getLeftTimeLineOffset(), timeCodeTop, right+getLeftTimeLineOffset(), timeCodeTop+getVisiblePartY());
		
		canvas.drawBitmap(timeLineBitmap, src, dst, paint);

		drawAddButton(canvas, paint);

		if (IsExposed(target, getTimeCodeRect())) {
			// Now the time code
			canvas.drawBitmap(timeCodeBitmap, getLeftTimeLineOffset(), timeCodeTop-timeCodeHeight,
					paint);

		}
		
		int xx = lastVertLineX;
		// A negative lastVertLineX means no vertical line is drawn.
		if (xx >= 0)
			DrawVertDottedLine(canvas, xx);
		
	}	


}
